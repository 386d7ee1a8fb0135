/*
 * Connects MyMessageActivity's annotated view fields to views in its layout by id and clears them
 * on unbind. The constructor searches under a root view and assigns each field. unbind nulls the
 * same fields and throws if it is called a second time.
 */
package com.soldalix.accompanying.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.accompanying.R;

public class MyMessageActivity_ViewBinding implements Unbinder {
  private MyMessageActivity target;

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target) {
    // Searches the window's decor view, which contains the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target, View source) {
    this.target = target;

    target.backBtnIV = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'backBtnIV'", ImageView.class);
    target.titleACTV = Utils.findRequiredViewAsType(source, R.id.actv_title_content, "field 'titleACTV'", AppCompatTextView.class);
    // The divider is typed only as View, so the untyped lookup is used; it still throws if the id
    // is missing.
    target.topLineView = Utils.findRequiredView(source, R.id.view_my_invitation_line1, "field 'topLineView'");
    target.invitationContentLayoutSrl = Utils.findRequiredViewAsType(source, R.id.srl_my_invitation_content_layout, "field 'invitationContentLayoutSrl'", SwipeRefreshLayout.class);
    target.invitationContentRv = Utils.findRequiredViewAsType(source, R.id.rv_my_invitation_content, "field 'invitationContentRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageActivity target = this.target;
    // Guards against a second unbind; target is cleared before the fields so the binder stops
    // referring to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtnIV = null;
    target.titleACTV = null;
    target.topLineView = null;
    target.invitationContentLayoutSrl = null;
    target.invitationContentRv = null;
  }
}

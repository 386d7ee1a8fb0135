/*
 * Looks up MyCommentsActivity's back button, title, refresh layout and list from a view tree and
 * assigns them to its fields. unbind nulls those fields again. The one-argument constructor
 * searches the window's decor view. Each lookup passes the field's name so that a missing or
 * wrongly typed view can be reported.
 */
package com.soldalix.accompanying.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.accompanying.R;

public class MyCommentsActivity_ViewBinding implements Unbinder {
  private MyCommentsActivity target;

  public MyCommentsActivity_ViewBinding(MyCommentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCommentsActivity_ViewBinding(MyCommentsActivity target, View source) {
    this.target = target;

    target.backBtnIV = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'backBtnIV'", ImageView.class);
    target.titleACTV = Utils.findRequiredViewAsType(source, R.id.actv_title_content, "field 'titleACTV'", AppCompatTextView.class);
    target.invitationContentLayoutSrl = Utils.findRequiredViewAsType(source, R.id.srl_my_invitation_content_layout, "field 'invitationContentLayoutSrl'", SwipeRefreshLayout.class);
    target.invitationContentRv = Utils.findRequiredViewAsType(source, R.id.rv_my_invitation_content, "field 'invitationContentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyCommentsActivity target = this.target;
    // A second unbind throws, because the first one already cleared target and so released the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtnIV = null;
    target.titleACTV = null;
    target.invitationContentLayoutSrl = null;
    target.invitationContentRv = null;
  }
}

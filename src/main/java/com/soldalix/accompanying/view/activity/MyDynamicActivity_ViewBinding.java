/*
 * Connects MyDynamicActivity's annotated view fields to the views in its layout and clears them
 * again on unbind. The constructor looks up each id under a root view and assigns the result to
 * the matching field. unbind nulls those same fields and can succeed only once.
 */
package com.soldalix.accompanying.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.accompanying.R;
import com.google.android.material.tabs.TabLayout;

public class MyDynamicActivity_ViewBinding implements Unbinder {
  private MyDynamicActivity target;

  @UiThread
  public MyDynamicActivity_ViewBinding(MyDynamicActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDynamicActivity_ViewBinding(MyDynamicActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has a
    // different type. A layout change therefore fails at bind time rather than at first use.
    target.backBtnIv = Utils.findRequiredViewAsType(source, R.id.iv_my_dynamic_backBtn, "field 'backBtnIv'", ImageView.class);
    target.userHeaderIv = Utils.findRequiredViewAsType(source, R.id.iv_my_dynamic_userHeader, "field 'userHeaderIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.tv_my_dynamic_userName, "field 'userNameTv'", TextView.class);
    target.createAndAttentionTv = Utils.findRequiredViewAsType(source, R.id.tv_my_dynamic_attentionFan, "field 'createAndAttentionTv'", TextView.class);
    target.editBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_my_dynamic_editBtn, "field 'editBtnTv'", TextView.class);
    target.createAndCollectionTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_my_dynamic_createOrCollection, "field 'createAndCollectionTabLayout'", TabLayout.class);
    target.creationAndCollectionVp = Utils.findRequiredViewAsType(source, R.id.vp_my_dynamic_listContent, "field 'creationAndCollectionVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDynamicActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the binder's reference before the fields, so the binder no longer holds the activity.
    this.target = null;

    target.backBtnIv = null;
    target.userHeaderIv = null;
    target.userNameTv = null;
    target.createAndAttentionTv = null;
    target.editBtnTv = null;
    target.createAndCollectionTabLayout = null;
    target.creationAndCollectionVp = null;
  }
}

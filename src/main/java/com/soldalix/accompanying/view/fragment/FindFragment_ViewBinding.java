/*
 * Links FindFragment's tab bar, add button and pager fields to views in the inflated layout, and
 * clears them when unbind is called.
 */
package com.soldalix.accompanying.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.accompanying.R;
import com.google.android.material.tabs.TabLayout;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  @UiThread
  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from the layout, or the view has a different
    // type, binding fails with the quoted field name.
    target.topTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_fragment_find_topLab, "field 'topTabLayout'", TabLayout.class);
    target.addCreationBtnIv = Utils.findRequiredViewAsType(source, R.id.iv_fragment_find_addBtn, "field 'addCreationBtnIv'", ImageView.class);
    target.contentVp = Utils.findRequiredViewAsType(source, R.id.vp_fragment_find_content, "field 'contentVp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    // Unbinding twice throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTabLayout = null;
    target.addCreationBtnIv = null;
    target.contentVp = null;
  }
}

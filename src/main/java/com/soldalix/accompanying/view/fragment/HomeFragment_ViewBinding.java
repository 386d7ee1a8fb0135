/*
 * Sets HomeFragment's content RecyclerView from the layout by id and fails if the view is missing
 * or not a RecyclerView. unbind clears the field, and unbinding twice throws.
 */
package com.soldalix.accompanying.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.accompanying.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.contentRv = Utils.findRequiredViewAsType(source, R.id.rv_fragment_home_content, "field 'contentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentRv = null;
  }
}

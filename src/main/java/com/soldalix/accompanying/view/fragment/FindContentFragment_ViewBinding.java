/*
 * Links FindContentFragment's two @BindView fields to views in the inflated layout, and clears
 * them when unbind is called.
 */
package com.soldalix.accompanying.view.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.accompanying.R;

public class FindContentFragment_ViewBinding implements Unbinder {
  private FindContentFragment target;

  @UiThread
  public FindContentFragment_ViewBinding(FindContentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the id under source and casts it to the given class; the quoted
    // field name is used in the error raised when the view is missing.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.srl_find_content_layout, "field 'contentLayout'", SwipeRefreshLayout.class);
    target.contentRv = Utils.findRequiredViewAsType(source, R.id.rv_find_content_list, "field 'contentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FindContentFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.contentRv = null;
  }
}

/*
 * Assigns SelfFragment's avatar, user-name and entry-list fields from the fragment's view by id,
 * and each lookup fails if its view is missing or of another type. unbind nulls those three fields
 * and forgets the target, so a second unbind throws IllegalStateException.
 */
package com.soldalix.accompanying.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.accompanying.R;

public class SelfFragment_ViewBinding implements Unbinder {
  private SelfFragment target;

  public SelfFragment_ViewBinding(SelfFragment target, View source) {
    this.target = target;

    target.userHeaderIv = Utils.findRequiredViewAsType(source, R.id.iv_self_userHeader, "field 'userHeaderIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.tv_self_userName, "field 'userNameTv'", TextView.class);
    target.otherItemRv = Utils.findRequiredViewAsType(source, R.id.rv_self_otherItem, "field 'otherItemRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeaderIv = null;
    target.userNameTv = null;
    target.otherItemRv = null;
  }
}

/*
 * Looks up MainActivity's three tab radio buttons from a view tree and assigns them to its fields.
 * The one-argument constructor uses the window's decor view as the source, and unbind nulls the
 * fields again.
 */
package com.soldalix.accompanying.view.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.accompanying.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.homeBtnRb = Utils.findRequiredViewAsType(source, R.id.rb_main_bottom_tab_home, "field 'homeBtnRb'", RadioButton.class);
    target.findBtnRb = Utils.findRequiredViewAsType(source, R.id.rb_main_bottom_tab_find, "field 'findBtnRb'", RadioButton.class);
    target.selfBtnRb = Utils.findRequiredViewAsType(source, R.id.rb_main_bottom_tab_self, "field 'selfBtnRb'", RadioButton.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one already set target to null and so released the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeBtnRb = null;
    target.findBtnRb = null;
    target.selfBtnRb = null;
  }
}

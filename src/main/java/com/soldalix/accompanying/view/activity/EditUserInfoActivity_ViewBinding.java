/*
 * Binds EditUserInfoActivity's four views by their ids from a root view and clears them on unbind.
 * The one-argument constructor takes the window's decor view as that root.
 */
package com.soldalix.accompanying.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.accompanying.R;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
    private EditUserInfoActivity target;

    public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target, View source) {
        this.target = target;

        // Each lookup throws if its view is missing or of another type, naming the field in the
        // message.
        target.backBtnIV = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'backBtnIV'", ImageView.class);
        target.titleACTV = Utils.findRequiredViewAsType(source, R.id.actv_title_content, "field 'titleACTV'", AppCompatTextView.class);
        target.rightLayoutRl = Utils.findRequiredViewAsType(source, R.id.rl_right_btn, "field 'rightLayoutRl'", RelativeLayout.class);
        target.editContentEt = Utils.findRequiredViewAsType(source, R.id.et_edit_userInfo_content, "field 'editContentEt'", EditText.class);
    }

    @Override
    public void unbind() {
        EditUserInfoActivity target = this.target;
        // A second unbind throws, since the target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtnIV = null;
        target.titleACTV = null;
        target.rightLayoutRl = null;
        target.editContentEt = null;
    }
}

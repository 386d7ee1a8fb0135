/*
 * Links UserInfoActivity's five annotated view fields to the views of its layout and clears them
 * again. The constructor looks each one up by id in source and fails with a message naming the
 * field if a view is missing or of the wrong type. unbind nulls the fields and may run only once.
 */
package com.soldalix.accompanying.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.accompanying.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    private UserInfoActivity target;

    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        this.target = target;

        target.backBtnIV = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'backBtnIV'", ImageView.class);
        target.titleACTV = Utils.findRequiredViewAsType(source, R.id.actv_title_content, "field 'titleACTV'", AppCompatTextView.class);
        target.userHeaderIv = Utils.findRequiredViewAsType(source, R.id.iv_user_info_userHeader, "field 'userHeaderIv'", ImageView.class);
        target.nicknameLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_user_info_nicknameLabel, "field 'nicknameLabelTv'", TextView.class);
        target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_info_nickname, "field 'nicknameTv'", TextView.class);
    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtnIV = null;
        target.titleACTV = null;
        target.userHeaderIv = null;
        target.nicknameLabelTv = null;
        target.nicknameTv = null;
    }
}

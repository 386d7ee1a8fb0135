/*
 * Shows the user's avatar and nickname from the locally saved login data and lets the user edit
 * the nickname. initView sets up the status bar, the back button and the title, wires the nickname
 * click, and then fills the views. Tapping the nickname opens EditUserInfoActivity with request
 * code 206, passing the label and the current nickname. A RESULT_OK reply for that code refreshes
 * the views from saved data and posts EventMessage 114 on the global bus.
 */
package com.soldalix.accompanying.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.base.BaseActivity;
import com.soldalix.accompanying.bean.LoginCallbackData;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.mvp.presenter.AccompanyingPresentImpl;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.UiUtils;
import com.soldalix.accompanying.utils.eventbus.EventMessage;
import com.soldalix.accompanying.utils.eventbus.GlobalEventBus;
import com.soldalix.accompanying.utils.imageloaderutils.ImageLoadUtils;
import com.soldalix.accompanying.utils.statusbar.QMUIStatusBarHelper;

/**
 * 个人资料：显示保存的头像和昵称，点击昵称进入修改，修改成功后通知114
 */
public class UserInfoActivity extends BaseActivity<IViewCallback, AccompanyingPresentImpl> {

    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;
    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;
    @BindView(R.id.iv_user_info_userHeader)
    ImageView userHeaderIv;
    @BindView(R.id.tv_user_info_nicknameLabel)
    TextView nicknameLabelTv;
    @BindView(R.id.tv_user_info_nickname)
    TextView nicknameTv;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected AccompanyingPresentImpl setPresenter() {
        // No presenter: the screen only reads saved data.
        return null;
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        backBtnIV.setOnClickListener(v -> finish());
        titleACTV.setText(UiUtils.getString(R.string.Self_Label_UserInfo));
        nicknameTv.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("sendEditTitleKey", nicknameLabelTv.getText().toString());
            bundle.putString("sendEditContentKey", nicknameTv.getText().toString());
            openActivityForResult(EditUserInfoActivity.class, bundle, 206);
        });
        updateView();
    }

    /**
     * With no saved login data the views keep their layout defaults. An empty avatar URL shows the
     * default head drawable; otherwise the URL loads as a circle with the same drawable as its
     * placeholder.
     */
    private void updateView() {
        LoginCallbackData.DataBean loginData = CommonUtils.getSaveLoginData(this);
        if (loginData == null) {
            return;
        }
        if (CommonUtils.isEmptyString(loginData.getUser_info().getAvatar())) {
            userHeaderIv.setImageResource(R.drawable.ic_head_photo_default);
        } else {
            ImageLoadUtils.loadCircleImageWithUrl(this, loginData.getUser_info().getAvatar(), R.drawable.ic_head_photo_default, userHeaderIv);
        }
        nicknameTv.setText(loginData.getUser_info().getNickname());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned Intent is not read, and other request codes or cancelled edits change
        // nothing.
        if (requestCode == 206 && resultCode == RESULT_OK) {
            updateView();
            GlobalEventBus.getBus().post(new EventMessage(114));
        }
    }
}

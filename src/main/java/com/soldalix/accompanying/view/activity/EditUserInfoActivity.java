/*
 * Edits the user's nickname. The title and current name arrive as intent extras; confirm checks
 * the new name and sends userEdit("nickname", name). On a 200 "user/edit" reply the saved login
 * data gets the new nickname, RESULT_OK is set and the screen finishes. changeNameStr carries the
 * name from the click to updateDbData, which runs after the reply.
 */
package com.soldalix.accompanying.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.base.BaseActivity;
import com.soldalix.accompanying.bean.BaseCallbackData;
import com.soldalix.accompanying.bean.LoginCallbackData;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.mvp.presenter.AccompanyingPresentImpl;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.UiUtils;
import com.soldalix.accompanying.utils.statusbar.QMUIStatusBarHelper;

public class EditUserInfoActivity extends BaseActivity<IViewCallback, AccompanyingPresentImpl> implements IViewCallback {
    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;
    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;
    @BindView(R.id.rl_right_btn)
    RelativeLayout rightLayoutRl;
    @BindView(R.id.et_edit_userInfo_content)
    EditText editContentEt;

    /**
     * Stay null when the intent has no extras; initView sets the views only when they are
     * non-empty.
     */
    private String editTitleStr;
    private String editContentStr;

    @Override
    protected void init() {
        Bundle extrasBundle = getIntent().getExtras();
        if (extrasBundle != null) {
            editTitleStr = extrasBundle.getString("sendEditTitleKey");
            editContentStr = extrasBundle.getString("sendEditContentKey");
        }
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(EditUserInfoActivity.this);
        QMUIStatusBarHelper.setStatusBarLightMode(EditUserInfoActivity.this);

        backBtnIV.setOnClickListener(v -> {
            CommonUtils.hideInputSoftKey(EditUserInfoActivity.this, editContentEt);
            finish();
        });

        if (!CommonUtils.isEmptyString(editTitleStr)) {
            titleACTV.setText(editTitleStr);
        }
        if (!CommonUtils.isEmptyString(editContentStr)) {
            editContentEt.setText(editContentStr);
        }
        TextView confirmTv = new TextView(EditUserInfoActivity.this);
        confirmTv.setText(UiUtils.getString(R.string.Common_Label_Confirm));
        confirmTv.setTextSize(16);
        confirmTv.setTextColor(UiUtils.getColor(R.color.black_text_404040));
        // Height matches the parent, so this gravity centres the text within the bar.
        confirmTv.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        confirmTv.setLayoutParams(layoutParams);
        rightLayoutRl.addView(confirmTv);
        rightLayoutRl.setVisibility(View.VISIBLE);

        confirmTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Kept in a field because updateDbData reads it later, when the server replies.
                changeNameStr = editContentEt.getText().toString();
                if (TextUtils.isEmpty(changeNameStr)) {
                    showToast("请输入名称");
                    return;
                }

                // An unchanged name is refused: with current text "abc" and input "abc", a toast
                // asks for a new name.
                if (changeNameStr.equals(editContentStr)) {
                    showToast("请输入新名称");
                    return;
                }

                sendChangeNickNameCmd(changeNameStr);
            }
        });

    }

    private void sendChangeNickNameCmd(String changeNameStr) {
        showCenterProgressDialog(true);
        mPresenter.userEdit("nickname", changeNameStr);
    }


    @Override
    protected AccompanyingPresentImpl setPresenter() {
        return new AccompanyingPresentImpl();
    }

    @Override
    public void statusChange(int status, String interfaceName, Object data) {
        // Hides the dialog for a reply from any interface, not only "user/edit".
        showCenterProgressDialog(false);
        if (CommonUtils.interfaceNameIsSame("user/edit", interfaceName)) {
            showCenterProgressDialog(false);
            if (status == 200) {
                showToast("昵称修改成功");
                // Updates the saved copy before setResult and finish, so the stored nickname
                // matches the server.
                updateDbData();
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(((BaseCallbackData) data).getMsg());
            }
        }
    }

    /**
     * Reads the saved login data, sets the new nickname on its user info and writes it back.
     */
    private void updateDbData() {
         LoginCallbackData.DataBean loginData = CommonUtils.getSaveLoginData(EditUserInfoActivity.this);
         loginData.getUser_info().setNickname(changeNameStr);
         CommonUtils.saveLoginDataToDb(EditUserInfoActivity.this, loginData);
    }

    private String changeNameStr;

    @Override
    public void showNetworkError(String errMsg) {
        // Hides the dialog and shows the network error text.
        showCenterProgressDialog(false);
        showToast(errMsg);
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_edit_user_info;
    }
}

/*
 * Lists the current user's messages in a pull-to-refresh list, where a tap opens the related
 * post's detail page and marks the message read on return. The list is loaded with
 * presenter.news(), and replies are routed by interface name in statusChange. A tap stores the
 * message id in readMessageID and starts the detail page with request code 205. onActivityResult
 * then sends presenter.read for that id, and a successful "read" reply reloads the list so the
 * read state shows.
 */
package com.soldalix.accompanying.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.base.BaseActivity;
import com.soldalix.accompanying.bean.BaseCallbackData;
import com.soldalix.accompanying.bean.MyMessageCallbackBean;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.mvp.presenter.AccompanyingPresentImpl;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.UiUtils;
import com.soldalix.accompanying.utils.statusbar.QMUIStatusBarHelper;
import com.soldalix.accompanying.view.adapter.MessageRvAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:个人消息 Activity
 */
public class MyMessageActivity extends BaseActivity<IViewCallback, AccompanyingPresentImpl> implements IViewCallback {

    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;
    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;
    @BindView(R.id.view_my_invitation_line1)
    View topLineView;
    @BindView(R.id.rv_my_invitation_content)
    RecyclerView invitationContentRv;
    @BindView(R.id.srl_my_invitation_content_layout)
    SwipeRefreshLayout invitationContentLayoutSrl;
    private MessageRvAdapter mMessageRvAdapter;
    /**
     * The adapter keeps this same list instance, so replies must change it in place rather than
     * replace it.
     */
    private List<MyMessageCallbackBean.DataBean.ListBean> messageData = new ArrayList<>();
    /**
     * -1 means no read report is pending.
     */
    private int readMessageID = -1;//已读消息的id

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_invitation;
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        backBtnIV.setOnClickListener(v -> MyMessageActivity.this.finish());
        titleACTV.setText(UiUtils.getString(R.string.Self_Label_MyMessage));
        topLineView.setVisibility(View.VISIBLE);
        mMessageRvAdapter = new MessageRvAdapter(messageData);
        invitationContentRv.setLayoutManager(new LinearLayoutManager(this));
        invitationContentRv.setAdapter(mMessageRvAdapter);
        // A pull-to-refresh gesture reloads the whole list; statusChange or showNetworkError stops
        // the spinner.
        invitationContentLayoutSrl.setOnRefreshListener(() -> MyMessageActivity.this.sendGetMessageCmd());
        initListener();
    }

    private void sendGetMessageCmd() {
        showCenterProgressDialog(true);
        mPresenter.news();
    }

    private void initListener() {
        mMessageRvAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The id is saved before leaving, because only onActivityResult reports it after the
            // detail page closes.
            readMessageID = messageData.get(position).getId();
            //被点中的item跳转查看这条帖子的详情
            Bundle sendData = new Bundle();
            sendData.putInt("sendInvitationId", messageData.get(position).getPost_id());
            // Request code 205 is what onActivityResult matches to send the read report.
            openActivityForResult(FindDetailActivity.class, sendData, 205);
        });
    }

    @Override
    protected void initData() {
        sendGetMessageCmd();
    }

    @Override
    protected AccompanyingPresentImpl setPresenter() {
        return new AccompanyingPresentImpl();
    }

    @Override
    public void statusChange(int status, String callbackInterface, Object data) {
        // Every reply, for either "news" or "read", hides the dialog and stops the refresh spinner
        // before branching.
        showCenterProgressDialog(false);
        if(invitationContentLayoutSrl.isRefreshing()){
            invitationContentLayoutSrl.setRefreshing(false);
        }
        if (CommonUtils.interfaceNameIsSame("news", callbackInterface)) {
            if (status == 200) {
                // The list is cleared first so a reload replaces the rows instead of appending a
                // second copy.
                messageData.clear();
                MyMessageCallbackBean messageCallbackBean = (MyMessageCallbackBean) data;
                CommonUtils.listAddAllAvoidNPE(messageData, messageCallbackBean.getData().getList());
                mMessageRvAdapter.notifyDataSetChanged();
            } else {
                showToast(((BaseCallbackData) data).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("read", callbackInterface)) {
            if (status == 200) {
                //获取最新消息（已更新阅读数）
                readMessageID = -1;
                sendGetMessageCmd();
            } else {
                showToast(((BaseCallbackData) data).getMsg());
            }
        }
    }

    @Override
    public void showNetworkError(String errorMsg) {
        showCenterProgressDialog(false);
        if(invitationContentLayoutSrl.isRefreshing()){
            invitationContentLayoutSrl.setRefreshing(false);
        }
        showToast(errorMsg);
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The read report is sent whatever resultCode the detail page returned.
        if(requestCode ==205){
            //从详情页面返回时
            if(readMessageID !=-1){
                // This request does not show the progress dialog; its reply still runs the hide
                // calls at the top of statusChange.
                mPresenter.read(readMessageID);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Lists the user's comments in a list with pull-to-refresh and no paging. The first load and every
 * pull both call sendGetOrderListCmd, which shows a progress dialog and asks the presenter for the
 * comments. statusChange then hides the dialog, stops the refresh indicator and, on success,
 * replaces commentsData with the returned list. Tapping a child view in a row opens the detail
 * screen of the post that the comment belongs to.
 */
package com.soldalix.accompanying.view.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.base.BaseActivity;
import com.soldalix.accompanying.bean.BaseCallbackData;
import com.soldalix.accompanying.bean.MyCommentsCallbackBean;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.mvp.presenter.AccompanyingPresentImpl;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.UiUtils;
import com.soldalix.accompanying.utils.statusbar.QMUIStatusBarHelper;
import com.soldalix.accompanying.view.adapter.CommentsRvAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCommentsActivity extends BaseActivity<IViewCallback, AccompanyingPresentImpl> implements IViewCallback {

    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;
    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;
    @BindView(R.id.srl_my_invitation_content_layout)
    SwipeRefreshLayout invitationContentLayoutSrl;
    @BindView(R.id.rv_my_invitation_content)
    RecyclerView invitationContentRv;
    /**
     * Shared with the adapter and refilled in place, so the adapter must be notified after each
     * change.
     */
    private List<MyCommentsCallbackBean.DataBean.ListBean> commentsData = new ArrayList<>();
    private CommentsRvAdapter mCommentsRvAdapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_invitation;
    }

    @Override
    protected AccompanyingPresentImpl setPresenter() {
        return new AccompanyingPresentImpl();
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        backBtnIV.setOnClickListener(v -> finish());
        titleACTV.setText(UiUtils.getString(R.string.Self_Label_MyComments));
        mCommentsRvAdapter = new CommentsRvAdapter(commentsData);
        invitationContentRv.setLayoutManager(new LinearLayoutManager(this));
        invitationContentRv.setAdapter(mCommentsRvAdapter);
        // A pull reloads the whole list, since there are no pages.
        invitationContentLayoutSrl.setOnRefreshListener(this::sendGetOrderListCmd);
        initListener();
    }
    private void initListener() {
        // Only child-view clicks are handled. The detail screen is opened with the comment's
        // post_id, not the comment's own id.
        mCommentsRvAdapter.setOnItemChildClickListener((adapter, view, position) -> {
        Bundle mBundle = new Bundle();
        mBundle.putInt("sendInvitationId",commentsData.get(position).getPost_id());
        openActivity(FindDetailActivity.class,mBundle);});
    }

    @Override
    protected void initData() {
        sendGetOrderListCmd();
    }

    private void sendGetOrderListCmd() {
        showCenterProgressDialog(true);
        // Unlike the collection screen, this request passes no user id or page arguments.
        mPresenter.myComments();
    }
    @Override
    public void statusChange(int ecode, String interfaceName, Object data) {
        // This runs for every presenter result, so the dialog and refresh indicator are cleared
        // even on failure.
        showCenterProgressDialog(false);
        if (invitationContentLayoutSrl.isRefreshing()) {
            invitationContentLayoutSrl.setRefreshing(false);
        }
        if(CommonUtils.interfaceNameIsSame("my/comments",interfaceName)){
            if(ecode == 200){
                MyCommentsCallbackBean mCommentsBean = (MyCommentsCallbackBean) data;
                // each response carries the whole list, so replace the old one
                commentsData.clear();
                CommonUtils.listAddAllAvoidNPE(commentsData, mCommentsBean.getData().getList());
                mCommentsRvAdapter.notifyDataSetChanged();
            }else{
                // Results with any other code carry a BaseCallbackData, and its message is shown.
                BaseCallbackData bean = (BaseCallbackData) data;
                showToast(bean.getMsg());
            }
        }
    }

    @Override
    public void showNetworkError(String message) {
        // On a network error the current list is left as it was.
        showCenterProgressDialog(false);
        if (invitationContentLayoutSrl.isRefreshing()) {
            invitationContentLayoutSrl.setRefreshing(false);
        }
        showToast(message);
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }
}

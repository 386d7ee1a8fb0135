/*
 * Shows the signed-in user's collected posts in a paged list, with pull-to-refresh and load-more
 * on scroll. refreshData resets to page 1 and asks the presenter for collects. statusChange
 * receives every presenter result: it appends each page to collectionData and advances curPage, or
 * it stops paging once a later page comes back empty. Tapping an item opens its post's detail. The
 * row's more button fills the shared CommonUtils.SELECTITEMS list and opens a selection screen for
 * a result; onActivityResult then either copies the post text or opens a report dialog.
 * optPosition carries the tapped row from the click through to that reply and to the report
 * request.
 */
package com.soldalix.accompanying.view.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.base.BaseActivity;
import com.soldalix.accompanying.bean.BaseCallbackData;
import com.soldalix.accompanying.bean.LoginCallbackData;
import com.soldalix.accompanying.bean.MyCollectsBean;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.mvp.presenter.AccompanyingPresentImpl;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.UiUtils;
import com.soldalix.accompanying.utils.statusbar.QMUIStatusBarHelper;
import com.soldalix.accompanying.view.adapter.CollectionRvAdapter;
import com.soldalix.accompanying.view.custom.BottomSelectDialogActivity;
import com.soldalix.accompanying.view.custom.IBtnClickListenerRecall;
import com.soldalix.accompanying.view.custom.ReportDialog;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity<IViewCallback, AccompanyingPresentImpl> implements IViewCallback {

    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;
    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;
    @BindView(R.id.srl_my_invitation_content_layout)
    SwipeRefreshLayout collectionContentLayoutSrl;
    @BindView(R.id.rv_my_invitation_content)
    RecyclerView invitationContentRv;
    /**
     * Backing list shared with the adapter. It is changed in place and the adapter is notified,
     * and it is never replaced.
     */
    private List<MyCollectsBean.DataBean.ListsBean> collectionData = new ArrayList<>();
    /**
     * The next page to request, starting at 1. It grows by one after each page of items is added.
     */
    private int curPage = 1;
    private int pageSize = 10;
    private CollectionRvAdapter mCollectionRvAdapter;
    /**
     * Set when a page after the first returns no items. While it is true, reaching the bottom
     * sends no more requests; refreshData clears it.
     */
    private boolean isLoadFinish;
    //点在哪一个矩上
    private int optPosition = -1;
    private ReportDialog mReportDialog;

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
        titleACTV.setText(UiUtils.getString(R.string.Self_Label_MyCollection));
        mCollectionRvAdapter = new CollectionRvAdapter(collectionData);
        invitationContentRv.setLayoutManager(new LinearLayoutManager(this));
        invitationContentRv.setAdapter(mCollectionRvAdapter);
        invitationContentRv.addOnScrollListener(mOnScrollListener);
        // A pull reloads from page 1.
        collectionContentLayoutSrl.setOnRefreshListener(this::refreshData);
        initListener();
    }
    private void initListener() {
        mCollectionRvAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle mBundle = new Bundle();
            // The detail screen receives the collected post's id, not the id of the collection
            // entry itself.
            mBundle.putInt("sendInvitationId", collectionData.get(position).getPost().getId());
            openActivity(FindDetailActivity.class, mBundle);
        });
        mCollectionRvAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            optPosition = position;
            switch (view.getId()){
                case R.id.iv_item_find_content_moreInfoBtn://更多点击
                    // The shared static list is cleared and refilled with the two labels before
                    // the selection screen opens. onActivityResult later compares the returned
                    // name against these same strings.
                    CommonUtils.SELECTITEMS.clear();
                    //首先发送消息赋值,再弹框
                    CommonUtils.SELECTITEMS.add(0,UiUtils.getString(R.string.FindItem_Label_CopyText));
                    CommonUtils.SELECTITEMS.add(1,UiUtils.getString(R.string.FindItem_Label_Report));
                    // Request code 204 is the value onActivityResult checks to recognise this
                    // screen's reply.
                    openActivityForResult(BottomSelectDialogActivity.class,204);
                    break;
                case R.id.view_item_find_content_rv_override:
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("sendInvitationId", collectionData.get(position).getPost().getId());
                    openActivity(FindDetailActivity.class, mBundle);
                    break;
                default:
                    break;
            }
        });
    }
    @Override
    protected void initData() {
        refreshData();
    }
    private void refreshData() {
        // Paging is reset before the request, so statusChange sees curPage 1 and clears the old
        // list.
        curPage = 1;
        isLoadFinish = false;
        sendGetOrderListCmd();
    }

    private void sendGetOrderListCmd() {
        LoginCallbackData.DataBean mSaveLoginData = CommonUtils.getSaveLoginData(this);
        if(mSaveLoginData==null) return;
        // If no login data is saved, no request is sent and no progress dialog shows.
        showCenterProgressDialog(true);
        // Sends the saved user's id with the current page number and a page size of 10.
        mPresenter.myCollects(mSaveLoginData.getUser_info().getId(),curPage,pageSize);
    }
    @Override
    public void statusChange(int ecode, String interfaceName, Object data) {
        // Every result, success or failure, first hides the progress dialog and ends any running
        // pull-refresh, whichever request it belongs to.
        showCenterProgressDialog(false);
        if (collectionContentLayoutSrl.isRefreshing()) {
            collectionContentLayoutSrl.setRefreshing(false);
        }
        if(CommonUtils.interfaceNameIsSame("my/collects",interfaceName)){
            if(ecode == 200){
                MyCollectsBean mMyCollectsBean = (MyCollectsBean) data;
                //刷新的时候就清空，且不是刷新的时候都看数量就行了
                if (curPage == 1)collectionData.clear();
                //不是第一页且没有数据
                isLoadFinish = curPage != 1 && (mMyCollectsBean == null || mMyCollectsBean.getData() == null || mMyCollectsBean.getData().getLists() == null
                        || mMyCollectsBean.getData().getLists().size() == 0);
                // Example: with curPage 3, an empty list returns here with a toast and leaves both
                // the list and curPage unchanged. On page 1 an empty result never counts as
                // finished.
                if (isLoadFinish) {
                    showToast(UiUtils.getString(R.string.Common_Msg_DataLoadFinish));
                    return;
                }
                // When getData() is null, null is passed on and listAddAllAvoidNPE is relied on to
                // add nothing.
                CommonUtils.listAddAllAvoidNPE(collectionData, mMyCollectsBean.getData() == null ? null : mMyCollectsBean.getData().getLists());
                mCollectionRvAdapter.notifyDataSetChanged();
                // After page 1 loads, curPage becomes 2, so the next bottom-of-list scroll fetches
                // the second page.
                curPage++;
            }else{
                // On any other code, the data is read as a BaseCallbackData and its message is
                // shown.
                BaseCallbackData bean = (BaseCallbackData) data;
                showToast(bean.getMsg());
            }
        }else if(CommonUtils.interfaceNameIsSame("report",interfaceName)){
            if(ecode == 200){
                showToast("举报成功");
            }else{
                BaseCallbackData bean = (BaseCallbackData) data;
                showToast(bean.getMsg());
            }
        }
    }

    @Override
    public void showNetworkError(String message) {
        // A network failure also stops both indicators without touching curPage or the list. The
        // same page is therefore requested again next time.
        showCenterProgressDialog(false);
        if (collectionContentLayoutSrl.isRefreshing()) {
            collectionContentLayoutSrl.setRefreshing(false);
        }
        showToast(message);
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }
    /**
     * Load-more trigger. It acts only when scrolling comes to rest.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItem = -1;
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    // Example: with 10 items at positions 0 to 9, a request fires when item 9 is
                    // the last one visible.
                    if (lastVisibleItem != -1
                            && lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // Once isLoadFinish is set, stopping at the bottom does nothing until a
                        // pull refresh.
                        if (!isLoadFinish) {
                            sendGetOrderListCmd();
                            //Do pull up refresh logic
                        }
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING: //手指拖动状态
                case RecyclerView.SCROLL_STATE_SETTLING: //Automatic rolling state
                default:
                    //Do nothing

                    break;

            }
        }
    };

    private IBtnClickListenerRecall mDialogClickListener = new IBtnClickListenerRecall() {
        @Override
        public void cancelBtnClickListener() {
            // Cancel closes the dialog only when it is showing.
            if(mReportDialog!=null&&mReportDialog.isShowing()) mReportDialog.dismiss();
        }

        @Override
        public void okBtnClickListener(int id) {
            // Maps the tapped reason to the report type sent with the request: spam 1, obscene
            // content 2, harmful information 3, content error 4. Any other id sends 0.
            int labelType = 0;
            switch(id){
                case R.id.tv_report_HarmfulInformation:
                    labelType = 3;
                    break;
                case R.id.tv_report_ObsceneContent:
                    labelType = 2;
                    break;
                case R.id.tv_report_Spam:
                    labelType = 1;
                    break;
                case R.id.tv_report_ContentError:
                    labelType = 4;
                    break;
                default:
            }
            showCenterProgressDialog(true);
            // The post reported is the one in the row whose more button was tapped last.
            mPresenter.report(collectionData.get(optPosition).getPost().getId(),labelType);
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to request code 204 that carries an Intent is handled.
        boolean isDialogSelectNotice = requestCode==204 && resultCode== Activity.RESULT_OK && data!=null;
        if(isDialogSelectNotice){
            String mSelectName = data.getStringExtra("clickItemName");
            String mCopy = UiUtils.getString(R.string.FindItem_Label_CopyText);
            String mReport = UiUtils.getString(R.string.FindItem_Label_Report);
            // A value of -1 means no row has been tapped yet, so there is no post to act on.
            if(optPosition ==-1) return;
            // The choice is matched by label text, so these strings must equal the ones placed in
            // SELECTITEMS.
            if(mCopy.equals(mSelectName)){
                String currentTitle = collectionData.get(optPosition).getPost().getContent();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if(clipboard == null) return;
                ClipData clip = ClipData.newPlainText("Label", currentTitle);
                clipboard.setPrimaryClip(clip);
                showToast("复制成功");
            }else if(mReport.equals(mSelectName)){
                // The report dialog is built once and reused for later reports.
                if(mReportDialog == null) mReportDialog = new ReportDialog(this,mDialogClickListener);
                mReportDialog.show();
            }
        }
    }
}

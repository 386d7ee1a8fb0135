/*
 * Shows one tab of the find screen as a paged, pull-to-refresh list, where the label passed in the
 * arguments picks either the post list or the subscription list. That same label chooses the
 * adapter, the presenter call and which list each answer fills. A refresh (on resume, on pull-down
 * or on event 115) resets to page 1, and stopping the scroll on the last row asks for curPage.
 * Answers come back through statusChange, which clears the list for page 1, appends later pages
 * and ends paging on an empty later page. A row's more button records optPosition and opens a
 * bottom menu whose result either copies the row's text or opens the report dialog, whose choice
 * posts a report.
 */
package com.soldalix.accompanying.view.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.base.BaseFragment;
import com.soldalix.accompanying.bean.BaseCallbackData;
import com.soldalix.accompanying.bean.PostListBean;
import com.soldalix.accompanying.bean.SubscriptionBean;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.mvp.presenter.AccompanyingPresentImpl;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.LogUtil;
import com.soldalix.accompanying.utils.UiUtils;
import com.soldalix.accompanying.utils.eventbus.EventMessage;
import com.soldalix.accompanying.view.activity.FindDetailActivity;
import com.soldalix.accompanying.view.adapter.FindContentRvAdapter;
import com.soldalix.accompanying.view.adapter.SubscriptionRvAdapter;
import com.soldalix.accompanying.view.custom.BottomSelectDialogActivity;
import com.soldalix.accompanying.view.custom.IBtnClickListenerRecall;
import com.soldalix.accompanying.view.custom.ReportDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现界面的嵌套fragment 作为通用的 需要有一个标识符来判断是哪个界面
 */
public class FindContentFragment extends BaseFragment<IViewCallback, AccompanyingPresentImpl> implements IViewCallback {
    /**
     * Bound by FindContentFragment_ViewBinding; initAdapter sets its refresh listener, and
     * statusChange and showNetworkError stop its spinner.
     */
    @BindView(R.id.srl_find_content_layout)
    SwipeRefreshLayout contentLayout;
    @BindView(R.id.rv_find_content_list)
    RecyclerView contentRv;

    private String titleStr;    //区分fragment的标识符

    /**
     * The find adapter holds this same list instance, so it is only cleared and appended in place,
     * never reassigned, and notifyDataSetChanged then redraws it.
     */
    private List<PostListBean.DataBean.ListBean> findData = new ArrayList<>();
    private FindContentRvAdapter mFindContentRvAdapter;
    /**
     * The subscription adapter holds this same list instance, so it is changed in place in the
     * same way as findData.
     */
    private List<SubscriptionBean.DataBean.ListBean> subscriptionData = new ArrayList<>();
    private SubscriptionRvAdapter mSubscriptionRvAdapter;
    /**
     * The next page to ask for: refreshData resets it to 1 and a non-empty answer sets it to
     * loadingPage + 1. Example: page 1 returns 10 rows, curPage becomes 2, and the next scroll to
     * the end asks for page 2.
     */
    private int curPage = 1;    //默认请求第一页数据
    private int pageSize = 10;  //默认一页10条数据
    /**
     * Set when a page after the first comes back empty. It stops the scroll listener from asking
     * for more pages; refreshData clears it.
     */
    private boolean isLoadFinish;
    /**
     * The page the last list request asked for; its answer is read as that page. Two refreshes
     * in flight both ask page 1, so each answer replaces the list instead of being appended.
     */
    private int loadingPage = 1;

    /**
     * Index into the shown list of the row whose child view was tapped last; onActivityResult and
     * the report callback read it through getOptItem, and it stays -1 until the first child click.
     */
    private int optPosition = -1;   //保存当前需要操作项的索引值

    @Override
    public void init() {
        // The key must match the one FindFragment.getViewPageData writes; without arguments
        // titleStr stays null.
        Bundle args = getArguments();
        if (args != null){
            titleStr = args.getString("sendFindContentFragmentTitle");//读取当前fragment的标识符
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_find_content;
    }

    @Override
    public AccompanyingPresentImpl setPresenter() {
        return new AccompanyingPresentImpl();
    }

    @Override
    public void initView(View v) {
        LogUtil.i("initView()");
        if (this.getActivity() == null){
            return;
        }

        // The report dialog is built once here with the shared click listener; onActivityResult
        // builds it again only if it is null.
        mReportDialog = new ReportDialog(getContext(), mDialogClickListener);

        initAdapter();
    }

    private void initAdapter() {
        // The label is compared with the two tab strings FindFragment hands out; a label that
        // matches neither leaves the list with no adapter, no scroll listener and no refresh
        // listener.
        if (titleStr.equals(UiUtils.getString(R.string.MainView_Label_Find))){
            //发现
            //传入本地数据源，构造适配器
            mFindContentRvAdapter = new FindContentRvAdapter(findData);
            //修改列表样式，此处是 线性布局
            contentRv.setLayoutManager(new LinearLayoutManager(this.getContext()));
            //设置适配器
            contentRv.setAdapter(mFindContentRvAdapter);
            //设置上拉事件
            contentRv.addOnScrollListener(mOnScrollListener);
            //下拉刷新事件
            contentLayout.setOnRefreshListener(this::refreshData);
            //设置rv的item点击事件
            mFindContentRvAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The post id of the tapped row is the only data FindDetailActivity receives.
                Bundle bundle = new Bundle();
                bundle.putInt("sendInvitationId", findData.get(position).getId());
                openActivity(FindDetailActivity.class, bundle);
            });
            //设置item中控件的点击事件
            mFindContentRvAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // Saved before the menu opens, so the later activity result knows which row it
                // applies to.
                optPosition = position;
                int id = view.getId();
                // CommonUtils.SELECTITEMS is a shared list, so it is emptied and refilled each
                // time to give the menu exactly the copy and report labels, in that order, that
                // onActivityResult compares against.
                if (id == R.id.iv_item_find_content_moreInfoBtn){
                    //点击了更多菜单
                    //先清空菜单栏的items
                    CommonUtils.SELECTITEMS.clear();
                    //向列表中添加项
                    CommonUtils.SELECTITEMS.add(0, UiUtils.getString(R.string.FindItem_Label_CopyText));   //复制文本
                    CommonUtils.SELECTITEMS.add(1, UiUtils.getString(R.string.FindItem_Label_Report));     //举报
                    // Request code 204 is the one onActivityResult checks for.
                    openActivityForResult(BottomSelectDialogActivity.class, 204);
                }else if (id == R.id.view_item_find_content_rv_override){
                    Bundle bundle = new Bundle();
                    bundle.putInt("sendInvitationId", findData.get(position).getId());
                    openActivity(FindDetailActivity.class, bundle);
                }
            });
        }else if (titleStr.equals(UiUtils.getString(R.string.MainView_Label_Subscribe))){
            //订阅
            //传入本地数据源，构造适配器
            mSubscriptionRvAdapter = new SubscriptionRvAdapter(subscriptionData);
            //修改列表样式，此处是 线性布局
            contentRv.setLayoutManager(new LinearLayoutManager(this.getContext()));
            //设置适配器
            contentRv.setAdapter(mSubscriptionRvAdapter);
            //设置上拉事件
            contentRv.addOnScrollListener(mOnScrollListener);
            //下拉刷新事件
            contentLayout.setOnRefreshListener(this::refreshData);
            //设置rv的item点击事件
            mSubscriptionRvAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The try keeps a failing lookup, such as a stale position, from escaping the
                // click handler; the exception is only printed.
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("sendInvitationId", subscriptionData.get(position).getId());
                    openActivity(FindDetailActivity.class, bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
            //设置item中控件的点击事件
            mSubscriptionRvAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // Same flow as the find tab, but indexes into subscriptionData.
                optPosition = position;
                int id = view.getId();
                if (id == R.id.iv_item_find_content_moreInfoBtn){
                    //点击了更多菜单
                    //先清空菜单栏的items
                    CommonUtils.SELECTITEMS.clear();
                    //向列表中添加项
                    CommonUtils.SELECTITEMS.add(0, UiUtils.getString(R.string.FindItem_Label_CopyText));   //复制文本
                    CommonUtils.SELECTITEMS.add(1, UiUtils.getString(R.string.FindItem_Label_Report));     //举报
                    openActivityForResult(BottomSelectDialogActivity.class, 204);
                }else if (id == R.id.view_item_find_content_rv_override){
                    Bundle bundle = new Bundle();
                    bundle.putInt("sendInvitationId", subscriptionData.get(position).getId());
                    openActivity(FindDetailActivity.class, bundle);
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Because FindFragment's pager resumes only the current page, this runs each time this tab
        // becomes current, so switching tabs reloads page 1.
        super.onResume();
        LogUtil.i("FindContentFragment onResume() title = "+titleStr);
        refreshData();
    }

    private void refreshData() {
        curPage = 1;    //刷新列表就是需要重新定位到第一页
        // Cleared so scrolling can load pages again after an earlier empty page ended paging.
        isLoadFinish = false;
        sendGetListCmd();
    }

    private void sendGetListCmd() {
        // Recorded before sending so the answer is read as the page that was asked, whatever
        // curPage is when it arrives.
        loadingPage = curPage;
        //开始弹出进度条
        if (titleStr.equals(UiUtils.getString(R.string.MainView_Label_Find))){
            //获取发现列表
            showCenterProgressDialog(true);
            // The first argument is 2 here, while HomeFragment passes 1 to the same call.
            mPresenter.postList(2, curPage, pageSize);
        }else if (titleStr.equals(UiUtils.getString(R.string.MainView_Label_Subscribe))){
            //订阅列表
            showCenterProgressDialog(true);
            mPresenter.subscription(curPage, pageSize);
        }
    }

    /**
     * Every presenter answer lands here: the progress dialog and any refresh spinner are closed
     * first, then interfaceName picks the branch. A status of 200 carries a typed bean; any other
     * status is read as BaseCallbackData and its message is toasted.
     */
    @Override
    public void statusChange(int curStatusType, String interfaceName, Object data) {
        //关闭进度
        showCenterProgressDialog(false);
        if (contentLayout != null && contentLayout.isRefreshing()) {
            //表示下拉刷新执行完毕
            contentLayout.setRefreshing(false);
        }

        if (CommonUtils.interfaceNameIsSame("post/list", interfaceName)) {
            //联网请求 获取到列表数据
            if (curStatusType == 200){
                //清空原先的数据，新增当前的数据
                if (loadingPage == 1){
                    // Page 1 replaces the list, so it is cleared even when the answer turns out to
                    // be empty.
                    findData.clear();
                }
                mHasLoadedOnce = true;
                PostListBean postListBean = (PostListBean) data;
                // An empty later page ends paging: the list is left unchanged, curPage is not
                // advanced, and isLoadFinish blocks further scroll loads. An empty first page
                // falls through, leaving the cleared list empty.
                if (loadingPage != 1 && (postListBean.getData() == null || postListBean.getData().getList() == null || postListBean.getData().getList().size() == 0)){
                    //加载数据不等于第一页，并且最新拉取的的数据是null，则说明加载完所有数据了
                    showToast(UiUtils.getString(R.string.Common_Msg_DataLoadFinish));
                    isLoadFinish = true;
                    return;
                }
                // Missing data is passed as null to listAddAllAvoidNPE rather than dereferenced.
                CommonUtils.listAddAllAvoidNPE(findData, postListBean.getData() == null ? null : postListBean.getData().getList());
                //刷新列表
                mFindContentRvAdapter.notifyDataSetChanged();
                // Example: an answer for loadingPage 3 that has rows sets curPage to 4.
                curPage = loadingPage + 1;
            }else {
                BaseCallbackData baseCallbackData = (BaseCallbackData) data;
                showToast(baseCallbackData.getMsg());
            }
        }else if (CommonUtils.interfaceNameIsSame("subscription", interfaceName)){
            //订阅列表
            if (curStatusType == 200){
                // Same page handling as the post/list branch, applied to subscriptionData and its
                // adapter.
                SubscriptionBean subscriptionBean = (SubscriptionBean) data;
                //如果是第一页，清空原有数据，添加新的数据 其余直接添加数据
                if (loadingPage == 1){
                    //清空原先的数据，新增当前的数据
                    subscriptionData.clear();
                }
                mHasLoadedOnce = true;
                //判断加载的数据是否有效
                if (loadingPage != 1 && (subscriptionBean.getData() == null || subscriptionBean.getData().getList() == null || subscriptionBean.getData().getList().size() == 0)){
                    //加载数据不等于第一页，并且最新拉取的的数据是null，则说明加载完所有数据了
                    showToast(UiUtils.getString(R.string.Common_Msg_DataLoadFinish));
                    isLoadFinish = true;
                    return;
                }
                CommonUtils.listAddAllAvoidNPE(subscriptionData, subscriptionBean.getData() == null ? null : subscriptionBean.getData().getList());
                //刷新列表
                mSubscriptionRvAdapter.notifyDataSetChanged();
                // Advances from the page that was asked, as in the post/list branch.
                curPage = loadingPage + 1;
            }else {
                //请求失败
                BaseCallbackData baseCallbackData = (BaseCallbackData) data;
                showToast(baseCallbackData.getMsg());
            }
        }else if (CommonUtils.interfaceNameIsSame("report", interfaceName)){
            //举报
            if (curStatusType == 200){
                // The reply to mPresenter.report sent from the report dialog's OK button.
                showToast("举报成功");
            }else {
                //请求失败
                BaseCallbackData baseCallbackData = (BaseCallbackData) data;
                showToast(baseCallbackData.getMsg());
            }
        }
    }

    @Override
    public void showNetworkError(String err) {
        // Closes both the progress dialog and the pull-down spinner, so neither stays up after a
        // failed request.
        showCenterProgressDialog(false);
        //关闭刷新状态
        if (contentLayout != null && contentLayout.isRefreshing()) {
            //表示下拉刷新执行完毕
            contentLayout.setRefreshing(false);
        }
        showToast(err);
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached and resumed.
        return isAdded() && isResumed();
    }

    /**
     * Shared by both tabs; it acts only when scrolling settles to idle.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            LogUtil.i("onScrollStateChanged() newState = "+newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE://空闲状态
                    int lastVisibleItemPosition = -1;
                    //判断是当前layoutManager是否为LinearLayoutManager
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        //强制转化
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        //获取最后一个可见view的位置
                        lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    }
                    // Loads the next page when the user stops on the last row, unless an empty
                    // page has ended paging. Example: with 10 rows, a last visible position of 9
                    // equals 10 - 1, so page curPage is asked; the position is -1 when no row is
                    // visible, and nothing is sent.
                    if (lastVisibleItemPosition != -1
                            && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1 && !isLoadFinish) {//判断是否滑动到了最后一个item
                        //加载更多
                        sendGetListCmd();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:  //拖动状态
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING: //惯性滑动状态
                    break;
                default:
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessageHandler(EventMessage event) {
        // Message type 115 reloads this tab from page 1.
        switch (event.getMsgType()){
            case 115:
                //当前fragment中也需要做刷新
                refreshData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data from the menu opened under code 204 is handled, and
        // clickItemName is compared with the same two labels initAdapter put into SELECTITEMS.
        if (requestCode == 204 && resultCode == Activity.RESULT_OK && data != null){
            String clickItemName = data.getStringExtra("clickItemName");
            String copyTextStr = UiUtils.getString(R.string.FindItem_Label_CopyText);//复制文本
            String reportStr = UiUtils.getString(R.string.FindItem_Label_Report);//举报

            // -1 means no row has been tapped yet, so there is nothing to copy or report.
            if (optPosition == -1){
                //防止越界
                return;
            }

            if (copyTextStr.equals(clickItemName)){
                //复制
                String readyCopyStr = getOptItem().getContent();
                if (this.getContext() == null){
                    //防止空指针
                    return;
                }
                ClipboardManager cm = (ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm == null){
                    //防止空指针
                    return;
                }
                // Puts the row's content on the clipboard as plain text.
                ClipData mClipData = ClipData.newPlainText("Label", readyCopyStr);
                cm.setPrimaryClip(mClipData);
                showToast("复制成功");
            }else if (reportStr.equals(clickItemName)){
                //举报
                if (mReportDialog == null){
                    // Built here again only when initView did not create it.
                    mReportDialog = new ReportDialog(getContext(), mDialogClickListener);
                }
                mReportDialog.show();
            }
        }
    }

    /**
     * The row at optPosition of the list this fragment shows.
     */
    private PostListBean.DataBean.ListBean getOptItem() {
        // Which list is used depends on whether the subscription adapter exists, and initAdapter
        // builds that adapter only on the subscribe tab.
        return mSubscriptionRvAdapter != null ? subscriptionData.get(optPosition) : findData.get(optPosition);
    }

    private ReportDialog mReportDialog;
    private IBtnClickListenerRecall mDialogClickListener = new IBtnClickListenerRecall() {
        @Override
        public void cancelBtnClickListener() {
            if (mReportDialog != null && mReportDialog.isShowing()){
                mReportDialog.dismiss();
            }
        }

        @Override
        public void okBtnClickListener(int id) {
            // The four dialog ids map to report types 1 to 4 as noted; any other id sends 0.
            int reportType = 0;
            switch (id){
                case R.id.tv_report_Spam:
                    reportType = 1;//垃圾广告
                    break;
                case R.id.tv_report_ObsceneContent:
                    reportType = 2;//色情低俗
                    break;
                case R.id.tv_report_HarmfulInformation:
                    reportType = 3;//有害信息
                    break;
                case R.id.tv_report_ContentError:
                    reportType = 4;//内容有误
                    break;
                default:
                    break;
            }

            // The progress dialog is closed again by statusChange or showNetworkError.
            showCenterProgressDialog(true);
            // Sends the id of this tab's row at optPosition. The result comes back through the
            // "report" branch of statusChange.
            mPresenter.report(getOptItem().getId(), reportType);
        }
    };
}

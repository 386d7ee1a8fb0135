/*
 * Shows a paged list of either the user's own posts or their collected posts, chosen by comparing
 * the title argument with two string resources; init, the adapter setup, loading, deleting and the
 * dialog result all branch on that title the same way. onResume and swipe-to-refresh restart at
 * page 1, and scrolling to the last row asks the presenter for the next page. Replies arrive in
 * statusChange, keyed by interface name, which fills or trims the list and advances curPage. A
 * row's more-info button opens a bottom dialog activity under request code 204, whose result
 * copies the row's text to the clipboard or sends a delete.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.base.BaseFragment;
import com.soldalix.accompanying.bean.BaseCallbackData;
import com.soldalix.accompanying.bean.MyCollectsBean;
import com.soldalix.accompanying.bean.PostsBean;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.mvp.presenter.AccompanyingPresentImpl;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.LogUtil;
import com.soldalix.accompanying.utils.UiUtils;
import com.soldalix.accompanying.view.activity.FindDetailActivity;
import com.soldalix.accompanying.view.adapter.CollectionSampleAdapter;
import com.soldalix.accompanying.view.adapter.CreationOrCollectionRvAdapter;
import com.soldalix.accompanying.view.custom.BottomSelectDialogActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布过 / 我收藏过 列表Fragment
 */
public class CreationOrCollectionFragment extends BaseFragment<IViewCallback, AccompanyingPresentImpl> implements IViewCallback {

    @BindView(R.id.srl_find_content_layout)
    SwipeRefreshLayout contentLayout;
    @BindView(R.id.rv_find_content_list)
    RecyclerView contentRv;

    /**
     * Only the adapter matching titleStr is created; the other stays null, so each reply branch
     * touches only its own adapter.
     */
    private CreationOrCollectionRvAdapter mCreationOrCollectionRvAdapter;
    private CollectionSampleAdapter mCollectionRvAdapter;

    private String titleStr;
    /**
     * The adapter is built on this same list object, so changes made here show on screen after
     * notifyDataSetChanged.
     */
    private List<PostsBean.DataBean.ListBean> creationData = new ArrayList<>();
    private List<MyCollectsBean.DataBean.ListsBean> collectionData = new ArrayList<>();
    /**
     * Stays -1 only when there are no arguments; Bundle.getInt gives 0 when the arguments lack
     * "sendUserId".
     */
    private int userId = -1;
    /**
     * Next page to request: reset to 1 by refreshData and incremented only after a page is
     * applied, e.g. after pages 1 and 2 have loaded it is 3.
     */
    private int curPage = 1;
    private int pageSize = 10;
    /**
     * Set when a row's more-info button is tapped. It is read again when the option dialog returns,
     * indexing whichever list titleStr selects.
     */
    private int optPosition = -1;    //具体操作的Item的Position
    /**
     * Post id of the delete that was sent. The reply removes the row by this id: the refresh of
     * onResume, after the option dialog closed, may already have replaced the rows optPosition
     * indexed.
     */
    private int deleteId;
    /**
     * Set when a page after the first comes back empty, which stops the scroll listener asking for
     * more; the next reply for page 1 sets it false again.
     */
    private boolean isLoadFinish = false;
    private boolean isFirstRun = true;

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            LogUtil.i("onScrollStateChanged() newState = " + newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:  //列表滚动停止的时候进行数据 分页加载
                    int lastVisibleItem = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } //如果有一些瀑布流之类的话需要我们自己扩展，这里置-1
                    // The load fires only when the last visible position is the adapter's last
                    // index, e.g. 9 of 10 rows; layout managers other than LinearLayoutManager
                    // never trigger paging.
                    if (lastVisibleItem != -1 && lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        //如果列表最后一项可见
                        if (!isLoadFinish) {
                            sendGetListCmd();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Must run before initView, since initAdapter and every later step return early or do nothing
     * when titleStr is empty or matches neither label.
     */
    @Override
    public void init() {
        Bundle arrBundle = getArguments();
        if (arrBundle != null) {
            titleStr = arrBundle.getString("sendFindContentFragmentTitle");
            userId = arrBundle.getInt("sendUserId");
        }
    }

    @Override
    public AccompanyingPresentImpl setPresenter() {
        return new AccompanyingPresentImpl();
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_find_content;
    }

    @Override
    public void initView(View rootView) {
        LogUtil.i("initView()");
        if (getActivity() == null)
            return;
        initAdapter();
        initListener();
    }

    private void initAdapter() {
        LogUtil.i("initAdapter() titleStr = " + titleStr);
        if (CommonUtils.isEmptyString(titleStr))
            return;

        if (titleStr.equals(UiUtils.getString(R.string.Self_Label_Creation))) {
            mCreationOrCollectionRvAdapter = new CreationOrCollectionRvAdapter(creationData);
            contentRv.setLayoutManager(new LinearLayoutManager(getContext()));
            contentRv.setAdapter(mCreationOrCollectionRvAdapter);
            // Opens the detail screen with the post id; collection rows take the id from their
            // nested post instead.
            mCreationOrCollectionRvAdapter.setOnItemClickListener((adapter, view, position) -> {
                Bundle arrBundle = new Bundle();
                arrBundle.putInt("sendInvitationId", creationData.get(position).getId());
                openActivity(FindDetailActivity.class, arrBundle);
            });
            mCreationOrCollectionRvAdapter.setOnItemChildClickListener((adapter, v, position) -> {
                // The position is saved before the dialog opens because the choice only comes back
                // later in onActivityResult.
                optPosition = position;
                switch (v.getId()) {
                    case R.id.iv_create_or_collection_moreInfoBtn:
                        showOptDialog();
                        break;
                    default:
                        break;
                }
            });
        } else if (titleStr.equals(UiUtils.getString(R.string.Self_Label_Collection))) {
            mCollectionRvAdapter = new CollectionSampleAdapter(collectionData);
            contentRv.setLayoutManager(new LinearLayoutManager(getContext()));
            contentRv.setAdapter(mCollectionRvAdapter);
            mCollectionRvAdapter.setOnItemClickListener((adapter, view, position) -> {
                Bundle arrBundle = new Bundle();
                arrBundle.putInt("sendInvitationId", collectionData.get(position).getPost().getId());
                openActivity(FindDetailActivity.class, arrBundle);
            });
            mCollectionRvAdapter.setOnItemChildClickListener((adapter, v, position) -> {
                optPosition = position;
                switch (v.getId()) {
                    case R.id.iv_create_or_collection_moreInfoBtn:
                        showOptDialog();
                        break;
                    default:
                        break;
                }
            });
        }
    }

    //显示底部操作选择框
    private void showOptDialog() {
        // SELECTITEMS is a shared static list, so it is cleared and refilled to hold exactly copy
        // at index 0 and delete at index 1; onActivityResult compares the returned name against
        // these same two strings.
        CommonUtils.SELECTITEMS.clear();
        CommonUtils.SELECTITEMS.add(0, UiUtils.getString(R.string.FindItem_Label_CopyText));
        CommonUtils.SELECTITEMS.add(1, UiUtils.getString(R.string.Common_Label_Delete));
        // 204 is the request code that onActivityResult checks for.
        openActivityForResult(BottomSelectDialogActivity.class, 204);
    }

    private void initListener() {
        contentLayout.setOnRefreshListener(this::refreshData);
        // Paging is driven only by this scroll listener; the list itself never asks for more rows.
        contentRv.addOnScrollListener(mOnScrollListener);    //添加列表滚动的监听事件
    }

    /* Fragment相关 */

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, including after returning from the detail screen or the
        // option dialog.
        refreshData();
    }

    /**
     * Restarting at page 1 makes the reply clear the list before adding, so a refresh replaces the
     * rows instead of appending them.
     */
    private void refreshData() {
        curPage = 1;
        sendGetListCmd();
    }

    /**
     * Shows the progress dialog and asks for page curPage with pageSize rows; a title matching
     * neither label sends nothing, so no reply will hide a dialog.
     */
    private void sendGetListCmd() {
        LogUtil.i("sendGetListCmd() titleStr = " + titleStr);
        if (CommonUtils.isEmptyString(titleStr))
            return;

        if (titleStr.equals(UiUtils.getString(R.string.Self_Label_Creation))) {
            showCenterProgressDialog(true);
            mPresenter.posts(userId, curPage, pageSize);
        } else if (titleStr.equals(UiUtils.getString(R.string.Self_Label_Collection))) {
            showCenterProgressDialog(true);
            mPresenter.myCollects(userId, curPage, pageSize);
        }
    }

    /* 接口回调相关 */

    @Override
    public void statusChange(int code, String interfaceName, Object o) {
        // The progress dialog and refresh spinner are closed for every reply, whichever interface
        // it belongs to.
        showCenterProgressDialog(false);
        if (contentLayout != null && contentLayout.isRefreshing())
            contentLayout.setRefreshing(false);
        if (CommonUtils.interfaceNameIsSame("posts", interfaceName)) {
            if (code == 200) {
                PostsBean data = (PostsBean) o;
                // Clearing on page 1 is what turns a refresh into a full replace.
                if (curPage == 1)
                    creationData.clear();
                // An empty first page is not counted as finished: page 1 with no rows leaves an
                // empty list and isLoadFinish false, while an empty page 3 shows the finished
                // toast and leaves curPage at 3.
                isLoadFinish = (curPage != 1) && (data == null || data.getData() == null
                        || data.getData().getList() == null || data.getData().getList().size() == 0);
                if (isLoadFinish) {
                    showToast(UiUtils.getString(R.string.Common_Msg_DataLoadFinish));
                    return;
                }

                // When the body has no data part, null is passed here, so nothing is added and the
                // page still counts as loaded.
                CommonUtils.listAddAllAvoidNPE(creationData, data.getData() == null ? null : data.getData().getList());
                mCreationOrCollectionRvAdapter.notifyDataSetChanged();
                curPage++;
            } else {
                // On a non-200 code the reply object is read as BaseCallbackData to show its
                // message.
                showToast(((BaseCallbackData) o).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("my/collects", interfaceName)) {
            if (code == 200) {
                MyCollectsBean data = (MyCollectsBean) o;
                if (curPage == 1)
                    collectionData.clear();
                isLoadFinish = (curPage != 1) && (data == null || data.getData() == null
                        || data.getData().getLists() == null || data.getData().getLists().size() == 0);
                if (isLoadFinish) {
                    showToast(UiUtils.getString(R.string.Common_Msg_DataLoadFinish));
                    return;
                }

                CommonUtils.listAddAllAvoidNPE(collectionData, data.getData() == null ? null : data.getData().getLists());
                mCollectionRvAdapter.notifyDataSetChanged();
                curPage++;
            } else {
                showToast(((BaseCallbackData) o).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("order/delete", interfaceName)) {
            // Deletes from both lists share order/delete. The list is chosen by titleStr.
            if (code == 200) {
                if (CommonUtils.isEmptyString(titleStr))
                    return;

                if (titleStr.equals(UiUtils.getString(R.string.Self_Label_Creation))) {
                    // Walking backwards keeps the indices still to visit valid after a removal;
                    // every row whose id matches deleteId is removed, not only the first.
                    for (int i = creationData.size() - 1; i >= 0; i--) {
                        if (creationData.get(i).getId() == deleteId)
                            creationData.remove(i);
                    }
                    mCreationOrCollectionRvAdapter.notifyDataSetChanged();
                } else if (titleStr.equals(UiUtils.getString(R.string.Self_Label_Collection))) {
                    // Collection rows are matched on their nested post id, the same id that was
                    // sent for deletion.
                    for (int i = collectionData.size() - 1; i >= 0; i--) {
                        if (collectionData.get(i).getPost().getId() == deleteId)
                            collectionData.remove(i);
                    }
                    mCollectionRvAdapter.notifyDataSetChanged();
                }
            } else {
                showToast(((BaseCallbackData) o).getMsg());
            }
        }
    }

    /**
     * Network failures close the same progress dialog and spinner as a normal reply, and leave
     * curPage and the lists unchanged.
     */
    @Override
    public void showNetworkError(String errorStr) {
        showCenterProgressDialog(false);
        if (contentLayout != null && contentLayout.isRefreshing())
            contentLayout.setRefreshing(false);
        showToast(errorStr);
    }

    @Override
    public boolean isActive() {
        // Reports the fragment as active only while it is both attached and resumed.
        return isAdded() && isResumed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the option dialog's request code with RESULT_OK and a returned intent is handled; a
        // dismissed dialog does nothing.
        boolean isSuccess = (requestCode == 204 && resultCode == Activity.RESULT_OK && data != null);
        if (!isSuccess || optPosition == -1 || CommonUtils.isEmptyString(titleStr))
            return;
        // "clickItemName" holds the text of the item picked in the dialog, matched below against
        // the copy and delete labels.
        String changeRemarkStr = data.getStringExtra("clickItemName");
        String copyStr = UiUtils.getString(R.string.FindItem_Label_CopyText);
        String deleteStr = UiUtils.getString(R.string.Common_Label_Delete);

        String copyContentStr;
        //我发布过 或 我收藏过 相关操作
        if (titleStr.equals(UiUtils.getString(R.string.Self_Label_Creation))) {
            if (copyStr.equals(changeRemarkStr)) {
                //复制发布的内容
                copyContentStr = creationData.get(optPosition).getContent();
                // Copy needs a context for the clipboard service; without one the copy is dropped
                // silently.
                if (getContext() == null)
                    return;
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb == null)
                    return;
                cmb.setPrimaryClip(ClipData.newPlainText("Label", copyContentStr));
                showToast("复制成功");
            } else if (deleteStr.equals(changeRemarkStr)) {
                //删除发布的内容
                showCenterProgressDialog(true);
                // deleteId is stored before the request so the order/delete reply can find the row
                // by id rather than by position.
                deleteId = creationData.get(optPosition).getId();
                mPresenter.orderDelete(deleteId);
            }
        } else if (titleStr.equals(UiUtils.getString(R.string.Self_Label_Collection))) {
            if (copyStr.equals(changeRemarkStr)) {
                //复制收藏的内容
                copyContentStr = collectionData.get(optPosition).getPost().getContent();
                if (getContext() == null)
                    return;
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb == null)
                    return;
                cmb.setPrimaryClip(ClipData.newPlainText("Label", copyContentStr));
                showToast("复制成功");
            } else if (deleteStr.equals(changeRemarkStr)) {
                //删除收藏的内容
                showCenterProgressDialog(true);
                // For collections the delete sends the nested post's id, the same id the reply
                // uses to remove the row.
                deleteId = collectionData.get(optPosition).getPost().getId();
                mPresenter.orderDelete(deleteId);
            }
        }
    }
}

/*
 * Shows the home post list as a horizontal, paged RecyclerView. refreshData asks for page 1 on
 * resume and whenever the fragment is shown again, and stopping the scroll on the last item asks
 * for curPage. statusChange reads each post/list answer by loadingPage: it replaces the list for
 * page 1, appends later pages, and ends paging on an empty later page. Tapping share, comments or
 * like on a row opens FindDetailActivity for that post.
 */
package com.soldalix.accompanying.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.base.BaseFragment;
import com.soldalix.accompanying.bean.BaseCallbackData;
import com.soldalix.accompanying.bean.PostListBean;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.mvp.presenter.AccompanyingPresentImpl;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.LogUtil;
import com.soldalix.accompanying.utils.UiUtils;
import com.soldalix.accompanying.view.activity.FindDetailActivity;
import com.soldalix.accompanying.view.adapter.HomeRvAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<IViewCallback, AccompanyingPresentImpl> implements IViewCallback {
    @BindView(R.id.rv_fragment_home_content)
    RecyclerView contentRv;

    private HomeRvAdapter mHomeRvAdapter;
    /**
     * The adapter holds this same list instance, so it is changed only in place.
     */
    private List<PostListBean.DataBean.ListBean> listData = new ArrayList<>();

    /**
     * Reset to 1 by refreshData and set to loadingPage + 1 after a non-empty answer; for example,
     * a page 2 that returns rows makes it 3.
     */
    private int curPage = 1;    //默认请求第一页数据
    private int pageSize = 10;  //默认一页10条数据
    /**
     * Set by an empty later page to stop scroll loading; refreshData clears it.
     */
    private boolean isLoadFinish;
    // The page the last request asked for; its answer is read as that page, so two page-1
    // answers in flight each replace the list.
    private int loadingPage = 1;

    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_main_home;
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

        //传入本地数据源，构造适配器
        mHomeRvAdapter = new HomeRvAdapter(listData);
        //修改列表样式，此处是 线性布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        // Because the list is horizontal, the end-of-list check in mOnScrollListener fires at the
        // rightmost item.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        contentRv.setLayoutManager(linearLayoutManager);
        //设置适配器
        contentRv.setAdapter(mHomeRvAdapter);
        //设置上拉事件
        contentRv.addOnScrollListener(mOnScrollListener);
        //设置item中控件的点击事件
        mHomeRvAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only these three child views open the detail screen; taps anywhere else on the row
            // do nothing.
            int id = view.getId();
            if (id == R.id.iv_fragment_home_share || id == R.id.tv_fragment_home_commentsContent
                    || id == R.id.tv_fragment_home_likeContent){
                //点击了分享、评论或点赞
                Bundle bundle = new Bundle();
                bundle.putInt("sendInvitationId", listData.get(position).getId());
                openActivity(FindDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, replacing the list when the answer arrives.
        refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when a fragment transaction shows or hides this fragment; only showing it
        // triggers a reload.
        if (!hidden) {
            refreshData();
        }
    }

    private void refreshData() {
        curPage = 1;    //刷新列表就是需要重新定位到第一页
        isLoadFinish = false;
        sendGetListCmd();
    }

    private void sendGetListCmd() {
        // Recorded before sending so the answer is read as the page that was asked.
        loadingPage = curPage;
        //开始弹出进度条
        showCenterProgressDialog(true);
        // The first argument is 1 here, while FindContentFragment passes 2 to the same call.
        mPresenter.postList(1, curPage, pageSize);
    }

    /**
     * The progress dialog is closed for every answer; only post/list answers change the list, and
     * any status other than 200 is read as BaseCallbackData and its message is toasted.
     */
    @Override
    public void statusChange(int curStatusType, String interfaceName, Object data) {
        //关闭进度
        showCenterProgressDialog(false);

        if (CommonUtils.interfaceNameIsSame("post/list", interfaceName)) {
            //联网请求 获取到列表数据
            if (curStatusType == 200){
                //清空原先的数据，新增当前的数据
                if (loadingPage == 1){
                    listData.clear();
                }
                mHasLoadedOnce = true;
                PostListBean postListBean = (PostListBean) data;
                // An empty later page leaves the list and curPage unchanged and blocks further
                // scroll loads, while an empty first page leaves the cleared list empty.
                if (loadingPage != 1 && (postListBean.getData() == null || postListBean.getData().getList() == null || postListBean.getData().getList().size() == 0)){
                    //加载数据不等于第一页，并且最新拉取的的数据是null，则说明加载完所有数据了
                    showToast(UiUtils.getString(R.string.Common_Msg_DataLoadFinish));
                    isLoadFinish = true;
                    return;
                }
                CommonUtils.listAddAllAvoidNPE(listData, postListBean.getData() == null ? null : postListBean.getData().getList());
                //刷新列表
                mHomeRvAdapter.notifyDataSetChanged();
                // Advances from the page that was asked, not from the current value of curPage.
                curPage = loadingPage + 1;
            }else {
                BaseCallbackData baseCallbackData = (BaseCallbackData) data;
                showToast(baseCallbackData.getMsg());
            }
        }
    }

    @Override
    public void showNetworkError(String err) {
        // There is no pull-down spinner to stop here, only the progress dialog.
        showCenterProgressDialog(false);
        showToast(err);
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached and resumed.
        return isAdded() && isResumed();
    }

    /**
     * 滑动监听器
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
                    // Loads the next page when the last visible position is the last adapter
                    // position and paging has not ended; -1 means nothing is visible, and no
                    // request is sent.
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

}

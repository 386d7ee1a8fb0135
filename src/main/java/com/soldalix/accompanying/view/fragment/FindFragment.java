/*
 * Hosts the find screen: a tab bar over a pager that holds one FindContentFragment per entry in
 * tabs, plus a button that opens CreateDynamicActivity. Each child gets its tab's label string as
 * its identifier, and FindContentFragment compares that string with the same resources to choose
 * which list to load.
 */
package com.soldalix.accompanying.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.base.BaseFragment;
import com.soldalix.accompanying.base.BasePresenter;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.utils.LogUtil;
import com.soldalix.accompanying.utils.UiUtils;
import com.soldalix.accompanying.view.activity.CreateDynamicActivity;
import com.soldalix.accompanying.view.adapter.FragmentAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment {
    @BindView(R.id.tl_fragment_find_topLab)
    TabLayout topTabLayout;
    @BindView(R.id.iv_fragment_find_addBtn)
    ImageView addCreationBtnIv;
    @BindView(R.id.vp_fragment_find_content)
    ViewPager contentVp;

    private boolean isFirstRun;

    //标签数据
    private int[] tabs = {R.string.MainView_Label_Find, R.string.MainView_Label_Subscribe};
    /**
     * Built once in initView from vpData and tabs.
     */
    private FragmentAdapter mFindFragmentAdapter;

    //列表数据
    private List<Fragment> vpData = new ArrayList<>();

    public FindFragment() {
        // Required empty public constructor
    }

    public static FindFragment newInstance() {
        FindFragment fragment = new FindFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_main_find;
    }

    @Override
    public BasePresenter<IViewCallback> setPresenter() {
        // No presenter, since this fragment sends no requests of its own.
        return null;
    }

    @Override
    public void initView(View v) {
        LogUtil.i("initView()");
        if (this.getActivity() == null){
            return;
        }

        getTabs();

        // The child fragments are built in the same order as tabs, so page i carries the label of
        // tab i.
        vpData = getViewPageData();
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page reaches the resumed
        // state, so a child's onResume refresh runs when its tab is shown.
        mFindFragmentAdapter = new FragmentAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, vpData, tabs);

        //绑定适配器
        contentVp.setAdapter(mFindFragmentAdapter);
        //绑定vp与tl
        topTabLayout.setupWithViewPager(contentVp);
        // Moves the tab indicator to the first tab straight away.
        topTabLayout.setScrollPosition(0, 0f, true);

        // 按钮点击事件
        addCreationBtnIv.setOnClickListener(view -> openActivity(CreateDynamicActivity.class));
    }

    @Override
    public void onResume() {
        if (isFirstRun){
            isFirstRun = false;
        }
        super.onResume();
    }

    private List<Fragment> getViewPageData(){
        List<Fragment> tempVpData = new ArrayList<>();

        for (int tab : tabs) {
            FindContentFragment findContentFragment = new FindContentFragment();
            //赋值标识符 以便菜单创建的fragment能够识别自己
            Bundle bundle = new Bundle();
            // The label is looked up from the resource each time, and FindContentFragment matches
            // it against the same lookup.
            bundle.putString("sendFindContentFragmentTitle", UiUtils.getString(tab));
            findContentFragment.setArguments(bundle);
            tempVpData.add(findContentFragment);
        }
        return tempVpData;
    }

    //获取Tabs
    private void getTabs() {
        //设置Tab
        for (int tab : tabs) {
            // Adds one tab per label resource, in the order of tabs.
            topTabLayout.addTab(topTabLayout.newTab().setText(UiUtils.getString(tab)));
        }
    }
}

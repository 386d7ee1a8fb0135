/*
 * Hosts three bottom tabs, each a fragment placed in one container, and switches between them
 * through radio buttons. initView sets up the status bar, rebuilds the fragment instances, wires
 * the buttons and shows the home tab first. Every later click goes through switchFragment, which
 * keeps each visited fragment added, only toggles visibility, and tracks the visible one in
 * curFragment. The activity also listens on the event bus on the main thread. For one message type
 * it clears the stored login data and opens WxLoginActivity.
 */
package com.soldalix.accompanying.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.base.BaseActivity;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.mvp.presenter.AccompanyingPresentImpl;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.eventbus.EventMessage;
import com.soldalix.accompanying.utils.statusbar.QMUIStatusBarHelper;
import com.soldalix.accompanying.view.fragment.FindFragment;
import com.soldalix.accompanying.view.fragment.HomeFragment;
import com.soldalix.accompanying.view.fragment.SelfFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<IViewCallback, AccompanyingPresentImpl> implements IViewCallback {

    @BindView(R.id.rb_main_bottom_tab_home)
    RadioButton homeBtnRb;
    @BindView(R.id.rb_main_bottom_tab_find)
    RadioButton findBtnRb;
    @BindView(R.id.rb_main_bottom_tab_self)
    RadioButton selfBtnRb;
    FindFragment mFindFragment;
    HomeFragment mHomeFragment;
    SelfFragment mSelfFragment;
    /**
     * The fragment currently shown. It is null until the first switch, and switchFragment hides it
     * before showing another.
     */
    private Fragment curFragment;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected AccompanyingPresentImpl setPresenter() {
        // Returns null, so none of this class's own code touches mPresenter.
        return null;
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initFragments();
        initListener();
        // Order matters here. The fragments must exist before the first switch, and checking the
        // home button afterwards keeps the radio group in step with what is shown.
        switchFragment(mHomeFragment);
        homeBtnRb.setChecked(true);
    }

    private void initListener() {
        // DebouncingOnClickListener drops repeated clicks posted in quick succession, so a fast
        // double tap does not start two transactions.
        homeBtnRb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                switchFragment(mHomeFragment);
            }
        });
        findBtnRb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                switchFragment(mFindFragment);
            }
        });
        selfBtnRb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                switchFragment(mSelfFragment);
            }
        });
    }

    /**
     * The first visit to a fragment adds it to the container. Later visits hide the current
     * fragment and show the target. A switch never removes or replaces a fragment.
     */
    private void switchFragment(Fragment fragment) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            if (curFragment != null) {
                transaction.hide(curFragment);
            }
            transaction.add(R.id.fl_main_fragment_container, fragment);
        } else {
            // curFragment is non-null here because a fragment is only added through an earlier
            // switch. Re-tapping the visible tab hides and then shows the same fragment, which
            // leaves it visible.
            transaction.hide(curFragment).show(fragment);
        }
        // Comparing class names means curFragment is only replaced when the target is a different
        // tab type. For example, tapping Home while Home is shown keeps the existing reference.
        if (curFragment == null || !curFragment.getClass().getName().equals(fragment.getClass().getName())) {
            curFragment = fragment;
        }
        // commitAllowingStateLoss lets a tap made after the state has been saved still commit
        // instead of throwing, but this change is not kept in the saved state.
        transaction.commitAllowingStateLoss();
    }

    private void initFragments() {
        // After a recreation the manager brings back the tabs added before; they are dropped so
        // that only the fresh tabs below are shown.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.fl_main_fragment_container) {
                transaction.remove(restored);
            }
        }
        // commitNow runs the removals synchronously, so they finish before the first switch adds
        // the fresh instances.
        transaction.commitNow();
        mHomeFragment = HomeFragment.newInstance();
        mFindFragment = FindFragment.newInstance();
        mSelfFragment = SelfFragment.newInstance();
    }


    @Override
    public void showNetworkError(String message) {

    }

    @Override
    public boolean isActive() {
        // The activity counts as active until it starts finishing.
        return !isFinishing();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessageHandler(EventMessage message) {
        // Only message type 105 is handled. The stored login data is cleared before
        // WxLoginActivity opens with sendIsReLogin set to 1.
        if(message.getMsgType()== 105){
            CommonUtils.clearLoginData(MainActivity.this);
            Bundle mBundle = new Bundle();
            mBundle.putInt("sendIsReLogin",1);
            openActivity(WxLoginActivity.class,mBundle);
        }
    }

    @Override
    public void statusChange(int ecode, String interfaceName, Object data) {

    }
}

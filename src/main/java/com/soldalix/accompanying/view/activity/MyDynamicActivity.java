/*
 * Shows a user's profile and two tabbed lists (creations and collections) for the uid passed in
 * the "sendUserId" extra, and lets the viewer either edit their own profile or follow or unfollow
 * someone else. The intent extra is read into sendUseId first. initView then builds the pages,
 * wires the buttons and asks the presenter for the user's info. Presenter replies arrive in
 * statusChange and are drawn by updateUserInfo, which also relabels the action button. The label
 * then decides what the next tap does. A "fans" reply re-requests the user info so the button and
 * counters refresh, and an event with type 114 redraws the header from the saved login data when
 * it belongs to the shown user.
 */
package com.soldalix.accompanying.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.base.BaseActivity;
import com.soldalix.accompanying.bean.BaseCallbackData;
import com.soldalix.accompanying.bean.LoginCallbackData;
import com.soldalix.accompanying.bean.SelfInfoBean;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.mvp.presenter.AccompanyingPresentImpl;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.UiUtils;
import com.soldalix.accompanying.utils.eventbus.EventMessage;
import com.soldalix.accompanying.utils.imageloaderutils.ImageLoadUtils;
import com.soldalix.accompanying.utils.statusbar.QMUIStatusBarHelper;
import com.soldalix.accompanying.view.adapter.FragmentAdapter;
import com.soldalix.accompanying.view.fragment.CreationOrCollectionFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function:显示uid用户信息的Activity（当uid==现在登录的用户id时，可以编辑，  否则只能查看关注/取消关注）
 */
public class MyDynamicActivity extends BaseActivity<IViewCallback, AccompanyingPresentImpl> implements IViewCallback {

    /**
     * The order of these ids sets the order of both the tabs and the pages: index 0 is Creation
     * and index 1 is Collection.
     */
    private int[] mTitleIds = new int[]{R.string.Self_Label_Creation, R.string.Self_Label_Collection};
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentAdapter mFragmentAdapter;
    @BindView(R.id.iv_my_dynamic_backBtn)
    ImageView backBtnIv;
    @BindView(R.id.iv_my_dynamic_userHeader)
    ImageView userHeaderIv;
    @BindView(R.id.tv_my_dynamic_userName)
    TextView userNameTv;
    @BindView(R.id.tv_my_dynamic_attentionFan)
    TextView createAndAttentionTv;
    @BindView(R.id.tv_my_dynamic_editBtn)
    TextView editBtnTv;
    @BindView(R.id.tl_my_dynamic_createOrCollection)
    TabLayout createAndCollectionTabLayout;
    @BindView(R.id.vp_my_dynamic_listContent)
    ViewPager creationAndCollectionVp;
    /**
     * Set from the intent extra. When it is -1, both the user-info and follow requests are
     * skipped.
     */
    private int sendUseId = -1;//根据uid显示数据时用，且本uid不为-1

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_dynamic;
    }

    @Override
    protected void init() {
        // Bundle.getInt returns 0 for a missing key, so -1 survives only when the intent carries
        // no extras at all.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sendUseId = bundle.getInt("sendUserId");
        }
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        getTabs();
        mFragments = getFragments();
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state; the page titles come from the same mTitleIds.
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragments, mTitleIds);
        creationAndCollectionVp.setAdapter(mFragmentAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles and keeps tab
        // selection and paging in step.
        createAndCollectionTabLayout.setupWithViewPager(creationAndCollectionVp);
        // Moves the indicator to the first tab and marks it selected, matching the pager's
        // starting page.
        createAndCollectionTabLayout.setScrollPosition(0, 0, true);
        initListener();
        // Runs last so the views and listeners are ready before any reply can arrive.
        sendGetUserInfoCmd();
    }

    private void sendGetUserInfoCmd() {
        if (sendUseId == -1) {
            return;
        }
        showCenterProgressDialog(true);
        mPresenter.user(sendUseId);
    }

    @Override
    protected void initData() {

    }

    /**
     * 根据Title获取创建的Fragment（有默认参数而动态传参是在new对象后才设置好）
     *
     * 一定要为每个getArguments设置一个Bundle（，而不是共用一个，否则会导致值变为最后一个Fragment的值（是同一个地址值），且要写在set前面）
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        for (@StringRes int titleId : mTitleIds) {
            Fragment fragment = new CreationOrCollectionFragment();
            Bundle sendValue = new Bundle();
            sendValue.putString("sendFindContentFragmentTitle", UiUtils.getString(titleId));
            // Both pages get the same uid and differ only by the title string, which tells each
            // fragment which list to load.
            sendValue.putInt("sendUserId", sendUseId);
            fragment.setArguments(sendValue);
            CommonUtils.listAddAvoidNull(fragmentList, fragment);
        }
        return fragmentList;
    }

    private void getTabs() {
        for (@StringRes int titleId : mTitleIds) {
            createAndCollectionTabLayout.addTab(createAndCollectionTabLayout.newTab().setText(UiUtils.getString(titleId)));
        }
    }

    private void initListener() {
        // The debouncing listener drops repeat taps that arrive before the previous click has
        // finished being handled.
        backBtnIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                MyDynamicActivity.this.finish();
            }
        });
        editBtnTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                String editStr = UiUtils.getString(R.string.Common_Label_Edit);
                String attentionStr = UiUtils.getString(R.string.Common_Label_Attention);
                String cancelAttentionStr = UiUtils.getString(R.string.Common_Label_CancelAttention);
                // The action is chosen from the text updateUserInfo last set. If the text matches
                // none of the three labels (for example, before the first reply), a tap does
                // nothing.
                String btnName = editBtnTv.getText().toString();
                if (btnName.equals(editStr)) {
                    MyDynamicActivity.this.openActivity(UserInfoActivity.class);
                } else if (btnName.equals(attentionStr) || btnName.equals(cancelAttentionStr)) {
                    sendFansCmd();
                }
            }
        });
    }

    private void sendFansCmd() {
        if (sendUseId == -1) {
            return;
        }
        showCenterProgressDialog(true);
        // The progress dialog stays up on success because statusChange chains straight into a new
        // user-info request, whose reply hides it.
        mPresenter.fans(sendUseId);
    }

    @Override
    protected AccompanyingPresentImpl setPresenter() {
        return new AccompanyingPresentImpl();
    }

    @Override
    public void statusChange(int status, String callbackInterface, Object data) {
        // A "user" reply always hides the dialog. A successful "fans" reply leaves it showing for
        // the follow-up user request, and a failed one hides it here.
        if (CommonUtils.interfaceNameIsSame("user", callbackInterface)) {
            showCenterProgressDialog(false);
            if (status == 200) {
                // On success data is cast to SelfInfoBean; on failure it is cast to
                // BaseCallbackData to read the server message.
                updateUserInfo(((SelfInfoBean) data).getData().getUserInfo());
            } else {
                showToast(((BaseCallbackData) data).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("fans", callbackInterface)) {
            if (status == 200) {
                sendGetUserInfoCmd();
            } else {
                showCenterProgressDialog(false);
                showToast(((BaseCallbackData) data).getMsg());
            }
        }
    }

    private void updateUserInfo(SelfInfoBean.DataBean.UserInfoBean userInfoBean) {
        if (userInfoBean != null) {
            if (CommonUtils.isEmptyString(userInfoBean.getAvatar())) {
                userHeaderIv.setImageResource(R.drawable.ic_head_photo_default);
            } else {
                ImageLoadUtils.loadCircleImageWithUrl(this, userInfoBean.getAvatar(), R.drawable.ic_head_photo_default, userHeaderIv);
            }
            userNameTv.setText(userInfoBean.getNickname());
        }
        if (userInfoBean == null) {
            return;
        }
        // The server value picks the label: 0 shows Follow, 1 shows Unfollow and 2 means the shown
        // user is the viewer, so Edit is shown. Any other value keeps the current label.
        switch (userInfoBean.getIs_fans()) {
            case 0:
                //未关注(显示关注）
                editBtnTv.setText(UiUtils.getString(R.string.Common_Label_Attention));
                break;
            case 1:
                //已关注（显示取消关注）
                editBtnTv.setText(UiUtils.getString(R.string.Common_Label_CancelAttention));
                break;
            case 2:
                //本人（显示编辑）
                editBtnTv.setText(UiUtils.getString(R.string.Common_Label_Edit));
                break;
        }
        // For like_count 3 and fans_count 12, this yields "<Attention> 3 | <Fan> 12", with both
        // labels read from string resources.
        String createContent = UiUtils.getString(R.string.Common_Label_Attention) + " " + userInfoBean.getLike_count() + " | " + UiUtils.getString(R.string.Self_Label_Fan) + " " + userInfoBean.getFans_count();
        createAndAttentionTv.setText(createContent);
    }

    @Override
    public void showNetworkError(String errorMsg) {
        showCenterProgressDialog(false);
        showToast(errorMsg);
    }

    @Override
    public boolean isActive() {
        // Reports false once finish() has been called, so callers can tell the screen is closing.
        return !isFinishing();
    }

    /**
     * Delivered on the main thread, so the handler can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessageHandler(EventMessage eventMessage) {
        // 114: 用户信息已更新
        if (eventMessage.getMsgType() == 114) {
            updateViewFormDbData();
        }
    }

    /**
     * 数据库数据改变而通知界面对应的View Encapsulation to update view data
     */
    private void updateViewFormDbData() {
        // This reads the saved login data and changes nothing when none is stored or when this
        // screen shows another user (sendUseId).
        LoginCallbackData.DataBean userInfo = CommonUtils.getSaveLoginData(this);
        // Only the avatar and nickname are redrawn; the follow label and counters keep the values
        // from the last server reply.
        if (userInfo != null && userInfo.getUser_info().getId() == sendUseId) {
            if (CommonUtils.isEmptyString(userInfo.getUser_info().getAvatar())) {
                userHeaderIv.setImageResource(R.drawable.ic_head_photo_default);
            } else {
                ImageLoadUtils.loadCircleImageWithUrl(this, userInfo.getUser_info().getAvatar(), R.drawable.ic_head_photo_default, userHeaderIv);
            }
            userNameTv.setText(userInfo.getUser_info().getNickname());
        }
    }
}

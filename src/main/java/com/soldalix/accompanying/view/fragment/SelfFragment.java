/*
 * The "me" tab shows the saved user's avatar and nickname above a list of three entries. Tapping
 * the avatar or the name opens MyDynamicActivity with the saved user's id under "sendUserId".
 * Tapping an entry opens the activity at the same index of itemActivities. The header is refreshed
 * from saved login data whenever the fragment resumes or becomes visible again, so edits made
 * elsewhere appear on return.
 */
package com.soldalix.accompanying.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.base.BaseFragment;
import com.soldalix.accompanying.bean.LoginCallbackData;
import com.soldalix.accompanying.bean.OtherViewItemBean;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.mvp.presenter.AccompanyingPresentImpl;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.UiUtils;
import com.soldalix.accompanying.utils.imageloaderutils.ImageLoadUtils;
import com.soldalix.accompanying.view.activity.MyCollectionActivity;
import com.soldalix.accompanying.view.activity.MyCommentsActivity;
import com.soldalix.accompanying.view.activity.MyDynamicActivity;
import com.soldalix.accompanying.view.activity.MyMessageActivity;
import com.soldalix.accompanying.view.adapter.OtherItemRvAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的：头像和昵称进入自己的主页，下面的条目进入我的消息、我的评论、我的收藏
 */
public class SelfFragment extends BaseFragment<IViewCallback, AccompanyingPresentImpl> {

    @BindView(R.id.iv_self_userHeader)
    ImageView userHeaderIv;
    @BindView(R.id.tv_self_userName)
    TextView userNameTv;
    @BindView(R.id.rv_self_otherItem)
    RecyclerView otherItemRv;

    /**
     * Indexed by list position, so its order must match the order in which initView adds the
     * items: message, comments, collection.
     */
    private final Class<?>[] itemActivities = {MyMessageActivity.class, MyCommentsActivity.class, MyCollectionActivity.class};

    public static SelfFragment newInstance() {
        SelfFragment fragment = new SelfFragment();
        // An empty Bundle, so getArguments() is never null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_main_self;
    }

    @Override
    public AccompanyingPresentImpl setPresenter() {
        return null;
    }

    @Override
    public void initView(View v) {
        List<OtherViewItemBean> itemData = new ArrayList<>();
        itemData.add(new OtherViewItemBean(R.drawable.ic_self_message, UiUtils.getString(R.string.Self_Label_MyMessage)));
        itemData.add(new OtherViewItemBean(R.drawable.ic_self_comments, UiUtils.getString(R.string.Self_Label_MyComments)));
        itemData.add(new OtherViewItemBean(R.drawable.ic_self_collection, UiUtils.getString(R.string.Self_Label_MyCollection)));
        OtherItemRvAdapter otherItemRvAdapter = new OtherItemRvAdapter(itemData);
        otherItemRv.setLayoutManager(new LinearLayoutManager(getContext()));
        otherItemRv.setAdapter(otherItemRvAdapter);
        // Position 0 opens MyMessageActivity and position 2 opens MyCollectionActivity.
        otherItemRvAdapter.setOnItemClickListener((adapter, view, position) -> openActivity(itemActivities[position]));
        View.OnClickListener userClickListener = view -> {
            // Login data is read at click time, not when the view is built; with none saved, the
            // click does nothing.
            LoginCallbackData.DataBean loginData = CommonUtils.getSaveLoginData(getContext());
            if (loginData != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("sendUserId", loginData.getUser_info().getId());
                openActivity(MyDynamicActivity.class, bundle);
            }
        };
        userHeaderIv.setOnClickListener(userClickListener);
        userNameTv.setOnClickListener(userClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
    }

    /**
     * A fragment shown again by a transaction's show/hide gets no onResume, so this covers
     * switching back to the tab.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            updateUserInfo();
        }
    }

    /**
     * Follows the same rules as UserInfoActivity.updateView: nothing changes without saved login
     * data, and an empty avatar URL shows the default head drawable instead of a loaded circular
     * image.
     */
    private void updateUserInfo() {
        LoginCallbackData.DataBean loginData = CommonUtils.getSaveLoginData(getContext());
        if (loginData == null) {
            return;
        }
        if (CommonUtils.isEmptyString(loginData.getUser_info().getAvatar())) {
            userHeaderIv.setImageResource(R.drawable.ic_head_photo_default);
        } else {
            ImageLoadUtils.loadCircleImageWithUrl(getContext(), loginData.getUser_info().getAvatar(), R.drawable.ic_head_photo_default, userHeaderIv);
        }
        userNameTv.setText(loginData.getUser_info().getNickname());
    }
}

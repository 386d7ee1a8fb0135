/*
 * Shows one post, loaded by the id passed in the launching intent, and lets the user like it,
 * collect it, comment on it, reply to a comment, page in more replies, open profiles, copy the
 * text or delete it. init reads the id, and initView builds the comment list, attaches listeners
 * and requests the post. Every presenter call raises the centre progress dialog, and each answer
 * returns through statusChange, which dispatches on the interface name. updateView stores the post
 * in showInfo and refills commentData. Later handlers read that shared state, together with
 * likeStatus, collectionStatus, curCommentId and curGetReplyPosition.
 */
package com.soldalix.accompanying.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.base.BaseActivity;
import com.soldalix.accompanying.bean.BaseCallbackData;
import com.soldalix.accompanying.bean.CommentReplyBean;
import com.soldalix.accompanying.bean.InvitationBean;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.mvp.presenter.AccompanyingPresentImpl;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.UiUtils;
import com.soldalix.accompanying.utils.imageloaderutils.ImageLoadUtils;
import com.soldalix.accompanying.utils.statusbar.QMUIStatusBarHelper;
import com.soldalix.accompanying.view.adapter.UserCommentRvAdapter;
import com.soldalix.accompanying.view.custom.BottomSelectDialogActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own presenter callback: results arrive in statusChange and failures in
 * showNetworkError, and both dismiss the progress dialog that each request raised.
 */
public class FindDetailActivity extends BaseActivity<IViewCallback, AccompanyingPresentImpl> implements IViewCallback {
    @BindView(R.id.iv_back_btn)
    ImageView backBtnIv;
    @BindView(R.id.actv_title_content)
    AppCompatTextView titleActv;

    // content layout
    @BindView(R.id.iv_find_detail_userHeader)
    ImageView userHeaderIv;
    @BindView(R.id.tv_find_detail_userName)
    TextView userNameTv;
    @BindView(R.id.tv_find_detail_releaseTime)
    TextView releaseTimeTv;
    @BindView(R.id.iv_find_detail_moreInfoBtn)
    ImageView moreInfoBtnIv;
    @BindView(R.id.tv_find_detail_invitationContent)
    TextView invitationContentTv;
    @BindView(R.id.iv_find_detail_likeIv)
    ImageView likeIv;
    @BindView(R.id.tv_find_detail_likeContent)
    TextView likeContentTv;
    @BindView(R.id.iv_find_detail_commentsIv)
    ImageView commentsIv;
    @BindView(R.id.tv_find_detail_commentsContent)
    TextView commentsContentTv;
    @BindView(R.id.iv_find_detail_collectionIv)
    ImageView collectionIv;
    @BindView(R.id.tv_find_detail_collectionContent)
    TextView collectionContentTv;
    @BindView(R.id.iv_find_detail_shareIv)
    ImageView shareIv;

    @BindView(R.id.rv_find_detail_commentsContent)
    RecyclerView commentContentRv;

    @BindView(R.id.tv_find_detail_commentLabel)
    TextView commentBtnTv;

    @BindView(R.id.view_user_invitation_inputComment_group)
    Group inputCommentGroupLayout;
    @BindView(R.id.view_user_invitation_comment_placeHolder)
    View emptyPlaceHolderView;
    @BindView(R.id.et_comment_sendInput)
    EditText inputCommentContentEt;
    @BindView(R.id.tv_comment_releaseBtn)
    TextView releaseInvitationBtnTv;

    /**
     * The number of replies asked for on each "more" tap; each comment's own replyPage counter
     * picks which page is fetched.
     */
    private static int REPLY_PAGE_SIZE = 5;

    /**
     * -1 means no id was received, and both sendGetInvitationCmd and onActivityResult then do
     * nothing.
     */
    private int invitationID = -1;
    // 展示的动态详情信息
    private InvitationBean.DataBean.InfoBean showInfo;
    // 当前需要回复的评论 id
    private int curCommentId;
    // 当次获取回复的评论position
    private int curGetReplyPosition = -1;

    // 评论相关
    private List<InvitationBean.DataBean.InfoBean.CommentsBean> commentData = new ArrayList<>();
    private UserCommentRvAdapter mUserCommentRvAdapter;

    // 点赞、收藏状态（0 未选中，1 选中，2 不可点击）
    private int likeStatus = 0;
    private int collectionStatus = 0;

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when extras exist but lack this key, so in that case the id
            // becomes 0 rather than staying -1.
            invitationID = bundle.getInt("sendInvitationId");
        }
    }

    @Override
    protected void initView() {
        // Draws the layout under a translucent status bar and switches the status bar to dark
        // icons.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // 初始化标题
        titleActv.setText(UiUtils.getString(R.string.FindDetail_Label_Detail));

        // This must come before initListener, which attaches the item-child listener to
        // mUserCommentRvAdapter and would find it null otherwise.
        initCommentRv();
        initListener();
        // 发送命令获取动态内容
        sendGetInvitationCmd();
    }

    /**
     * 添加点击事件
     */
    private void initListener() {
        // 返回上一界面
        backBtnIv.setOnClickListener(v -> {
            // Closes the soft keyboard and the input row before leaving, so the keyboard is not
            // left open over the previous screen.
            hideInputCommentLayout();
            finish();
        });
        moreInfoBtnIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                showOptDialog();
            }
        });
        likeIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Status 2 marks the like as not clickable, so no request is sent and no dialog is
                // shown.
                if (likeStatus == 2) {
                    return;
                }

                showCenterProgressDialog(true);
                // The local status and count change only when statusChange receives a 200 for
                // "like"; the server result is not re-read.
                mPresenter.like(invitationID);
            }
        });
        collectionIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (collectionStatus == 2) {
                    return;
                }

                showCenterProgressDialog(true);
                mPresenter.collect(invitationID);
            }
        });
        shareIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The share screen opens without any extras, so it is not told which post is
                // shown.
                openActivity(ShareActivity.class);
            }
        });

        commentBtnTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                commentBtnClickHandler();
            }
        });

        // The adapter was given commentData itself, so an adapter position indexes straight into
        // that list.
        mUserCommentRvAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_all_comment_userHeader:
                case R.id.tv_all_comment_userName:
                    Bundle bundle = new Bundle();
                    // Opens the profile of the comment's author, not the profile of the post's
                    // author.
                    bundle.putSerializable("sendUserId",
                            commentData.get(position).getUser_info().getId());
                    openActivity(MyDynamicActivity.class, bundle);
                    break;
                case R.id.tv_all_comment_lockMoreBtn:
                    // The reply arrives later in statusChange, which appends to this comment and
                    // then resets the position to -1. Until then the progress dialog keeps another
                    // tap from changing the position.
                    curGetReplyPosition = position;
                    showCenterProgressDialog(true);
                    // 获取更多回复
                    mPresenter.commentList(invitationID, commentData.get(curGetReplyPosition).getId(),
                            commentData.get(curGetReplyPosition).getReplyPage(), REPLY_PAGE_SIZE);
                    break;
                case R.id.tv_all_comment_revertLabel:
                    // Sets the reply target and opens the input row. The send button then posts
                    // with this id, which stays set until hideInputCommentLayout resets it to 0.
                    curCommentId = commentData.get(position).getId();
                    commentBtnClickHandler();
                    break;
                default:
                    break;
            }
        });
        // 点击空内容区域隐藏软件弹出窗口
        emptyPlaceHolderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                hideInputCommentLayout();
            }
        });
        // 点击评论中的发出按钮
        releaseInvitationBtnTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                releaseCommentHandler();
            }
        });
    }

    private void initCommentRv() {
        mUserCommentRvAdapter = new UserCommentRvAdapter(commentData);
        commentContentRv.setLayoutManager(new LinearLayoutManager(this));
        commentContentRv.setAdapter(mUserCommentRvAdapter);
    }

    /**
     * 展示自身的操作Dialog
     */
    private void showOptDialog() {
        // 传输dialog显示内容
        CommonUtils.SELECTITEMS.clear();
        CommonUtils.SELECTITEMS.add(0, UiUtils.getString(R.string.FindItem_Label_CopyText));
        CommonUtils.SELECTITEMS.add(1, UiUtils.getString(R.string.Common_Label_Delete));
        // onActivityResult matches on request code 204 to handle the item the user picked.
        openActivityForResult(BottomSelectDialogActivity.class, 204);
    }

    /**
     * 发送评论请求
     */
    private void releaseCommentHandler() {
        String invitationValue = inputCommentContentEt.getText().toString();
        // Only a zero-length input is rejected; text made only of spaces is still sent.
        if (invitationValue.isEmpty()) {
            showToast("请输入要评论内容");
            return;
        }
        showCenterProgressDialog(true);
        // A curCommentId of 0 is sent when the user comments through commentBtnTv without choosing
        // a reply target first.
        mPresenter.comment(invitationID, invitationValue, curCommentId);
    }

    /**
     * 点击回复按钮的操作
     */
    private void commentBtnClickHandler() {
        // The input row and keyboard are shown only when the row is hidden, so repeat taps do
        // nothing while it is open.
        if (inputCommentGroupLayout.getVisibility() != View.VISIBLE) {
            inputCommentGroupLayout.setVisibility(View.VISIBLE);
            // 显示软键盘
            CommonUtils.showInputSoftKey(this, inputCommentContentEt);
        }
    }

    @OnClick({R.id.iv_find_detail_userHeader, R.id.tv_find_detail_userName})
    public void userInfoClickHandler() {
        // showInfo stays null until the first successful post/show, so taps before then are
        // ignored.
        if (showInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("sendUserId", showInfo.getUser_id());
        openActivity(MyDynamicActivity.class, bundle);
    }

    /**
     * 发送获取动态数据请求
     */
    private void sendGetInvitationCmd() {
        // The dialog is raised only when a request actually goes out, so it is never left spinning
        // with no response coming.
        if (invitationID != -1) {
            showCenterProgressDialog(true);
            mPresenter.postShow(invitationID);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_find_detail;
    }

    @Override
    protected AccompanyingPresentImpl setPresenter() {
        return new AccompanyingPresentImpl();
    }

    @Override
    public void statusChange(int code, String interfaceName, Object o) {
        // Every response dismisses the dialog, whether or not its interface name is handled below.
        showCenterProgressDialog(false);
        // 显示某个动态内容
        if (CommonUtils.interfaceNameIsSame("post/show", interfaceName)) {
            showCenterProgressDialog(false);
            if (code == 200) {
                // On 200 the payload is cast to the success bean; on any other code it is read as
                // BaseCallbackData for its message.
                InvitationBean.DataBean.InfoBean infoBean = ((InvitationBean) o).getData().getInfo();
                updateView(infoBean);
            } else {
                showToast(((BaseCallbackData) o).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("comment", interfaceName)) {
            if (code == 200) {
                // Hiding the input also clears the reply target. The reload then rebuilds
                // commentData from the server, which drops any reply pages loaded by hand.
                hideInputCommentLayout();
                // 重新获取动态内容及评论列表
                sendGetInvitationCmd();
            } else {
                showCenterProgressDialog(false);
                showToast(((BaseCallbackData) o).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("comment/list", interfaceName)) {
            showCenterProgressDialog(false);
            if (code == 200) {
                CommentReplyBean commentReplyBean = (CommentReplyBean) o;
                // An empty or missing page marks the comment as fully shown. Otherwise the replies
                // are appended and the page number is advanced: for example, replyPage 1 becomes
                // 2, and the next tap asks for page 2.
                if (commentReplyBean.getData().getList() == null || commentReplyBean.getData().getList().size() == 0) {
                    commentData.get(curGetReplyPosition).setReplyIsShowAll(true);
                } else {
                    CommonUtils.listAddAllAvoidNPE(commentData.get(curGetReplyPosition).getReplys(),
                            commentReplyBean.getData().getList());
                    commentData.get(curGetReplyPosition)
                            .setReplyPage(commentData.get(curGetReplyPosition).getReplyPage() + 1);
                }
                // Only the row that asked for replies is redrawn. The reset to -1 follows it,
                // because the redraw needs the index.
                mUserCommentRvAdapter.notifyItemChanged(curGetReplyPosition);
                curGetReplyPosition = -1;
            } else {
                showToast(((BaseCallbackData) o).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("like", interfaceName)) {
            if (code == 200) {
                // The toggle maps 1 to 0 and any other value to 1. For example, status 0 with a
                // count of 7 becomes status 1 with a count of 8 and the selected icon.
                if (likeStatus == 1) {
                    likeStatus = 0;
                } else {
                    likeStatus = 1;
                }
                if (likeStatus == 0) {
                    likeIv.setImageResource(R.drawable.ic_find_like_normal);
                    showInfo.setLike_count(showInfo.getLike_count() - 1);
                    likeContentTv.setText(String.valueOf(showInfo.getLike_count()));
                } else {
                    likeIv.setImageResource(R.drawable.ic_find_like_selected);
                    showInfo.setLike_count(showInfo.getLike_count() + 1);
                    likeContentTv.setText(String.valueOf(showInfo.getLike_count()));
                }
            } else {
                showToast(((BaseCallbackData) o).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("collect", interfaceName)) {
            if (code == 200) {
                // Mirrors the like branch: the status flips, the count moves by one, and the icon
                // and text are updated without reloading the post.
                if (collectionStatus == 1) {
                    collectionStatus = 0;
                } else {
                    collectionStatus = 1;
                }
                if (collectionStatus == 0) {
                    collectionIv.setImageResource(R.drawable.ic_find_collection_normal);
                    showInfo.setCollect_count(showInfo.getCollect_count() - 1);
                    collectionContentTv.setText(String.valueOf(showInfo.getCollect_count()));
                } else {
                    collectionIv.setImageResource(R.drawable.ic_find_collection_selected);
                    showInfo.setCollect_count(showInfo.getCollect_count() + 1);
                    collectionContentTv.setText(String.valueOf(showInfo.getCollect_count()));
                }
            } else {
                showToast(((BaseCallbackData) o).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("order/delete", interfaceName)) {
            // The list this screen came from reloads when it resumes.
            if (code == 200) {
                // On a successful delete the screen closes; on failure the server message is shown
                // and the post stays open.
                finish();
            } else {
                showToast(((BaseCallbackData) o).getMsg());
            }
        }
    }

    /**
     * 刷新内容
     */
    private void updateView(InvitationBean.DataBean.InfoBean infoBean) {
        // The post is kept because the profile tap, the like and collect counters, copying and
        // deleting all read it later.
        showInfo = infoBean;
        // 设置头像
        if (CommonUtils.isEmptyString(infoBean.getUser_info().getAvatar())) {
            userHeaderIv.setImageResource(R.drawable.ic_head_photo_default);
        } else {
            ImageLoadUtils.loadCircleImageWithUrl(this, infoBean.getUser_info().getAvatar(),
                    R.drawable.ic_head_photo_default, userHeaderIv);
        }
        // 设置用户昵称
        userNameTv.setText(infoBean.getUser_info().getNickname());
        // 设置发布时间
        releaseTimeTv.setText(infoBean.getCreated_at());
        // 设置动态内容
        invitationContentTv.setText(infoBean.getContent());
        // 设置是否为点赞
        likeStatus = infoBean.getIs_like();
        // Status 2 draws the same normal icon as 0; it differs only in blocking the click in
        // initListener.
        if (likeStatus == 2 ||
                likeStatus == 0) {
            likeIv.setImageResource(R.drawable.ic_find_like_normal);
        } else {
            likeIv.setImageResource(R.drawable.ic_find_like_selected);
        }
        // 设置是否是收藏状态
        collectionStatus = infoBean.getIs_collect();
        if (collectionStatus == 2 ||
                collectionStatus == 0) {
            collectionIv.setImageResource(R.drawable.ic_find_collection_normal);
        } else {
            collectionIv.setImageResource(R.drawable.ic_find_collection_selected);
        }
        // The counters come straight from the server here, which replaces any value changed
        // locally by like or collect.
        likeContentTv.setText(String.valueOf(infoBean.getLike_count()));
        commentsContentTv.setText(String.valueOf(infoBean.getComment_count()));
        collectionContentTv.setText(String.valueOf(infoBean.getCollect_count()));
        // 刷新评论内容
        commentData.clear();
        CommonUtils.listAddAllAvoidNPE(commentData, infoBean.getComments());
        mUserCommentRvAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏评论操作
     */
    private void hideInputCommentLayout() {
        // 隐藏软件键盘
        CommonUtils.hideInputSoftKey(FindDetailActivity.this, inputCommentContentEt);
        // 清空评论内容
        inputCommentContentEt.setText("");
        // 评论操作界面隐藏
        inputCommentGroupLayout.setVisibility(View.GONE);
        // 清空回复评论ID
        curCommentId = 0;
    }

    @Override
    public void showNetworkError(String message) {
        // A network failure dismisses the dialog and shows the message; no state such as
        // curGetReplyPosition is reset.
        showCenterProgressDialog(false);
        showToast(message);
    }

    @Override
    public boolean isActive() {
        // Reports the view as active until finish has been called.
        return !isFinishing();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is accepted only for request 204, when the dialog returned RESULT_OK and an
        // intent.
        boolean isSuccess = requestCode == 204 && resultCode == RESULT_OK && data != null;
        // The copy and delete actions also need a loaded post, since both read showInfo.
        if (isSuccess && invitationID != -1 && showInfo != null) {
            String clickItemName = data.getStringExtra("clickItemName");
            String copyText = UiUtils.getString(R.string.FindItem_Label_CopyText);
            String deleteText = UiUtils.getString(R.string.Common_Label_Delete);
            // The dialog returns the label of the chosen item, which is compared with the same
            // string resources that showOptDialog put into SELECTITEMS.
            if (copyText.equals(clickItemName)) {
                String content = showInfo.getContent();
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // If the clipboard service is unavailable, the method returns silently and shows
                // no toast.
                if (clipboardManager == null) {
                    return;
                }
                //创建ClipData对象
                ClipData clipData = ClipData.newPlainText("Label", content);
                //添加ClipData对象到剪切板中
                clipboardManager.setPrimaryClip(clipData);
                showToast("复制成功");
            } else if (deleteText.equals(clickItemName)) { // 删除
                showCenterProgressDialog(true);
                // The delete uses the id from the loaded post, not invitationID; the
                // "order/delete" branch of statusChange closes the screen on success.
                mPresenter.orderDelete(showInfo.getId());
            }
        }
    }
}

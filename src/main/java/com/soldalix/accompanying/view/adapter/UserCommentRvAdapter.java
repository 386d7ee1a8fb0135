/*
 * Binds each comment under a post: the commenter's avatar, nickname, content and send time, plus a
 * nested list of replies rendered by UserCommentRevertRvAdapter. The reply list and the "more
 * replies" button are shown or hidden per comment. Avatar, nickname, reply label and the more
 * button are child click targets for the hosting screen.
 */
package com.soldalix.accompanying.view.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.accompanying.R;
import com.soldalix.accompanying.bean.InvitationBean;
import com.soldalix.accompanying.bean.ReplysBean;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.imageloaderutils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章下面的评论用户列表的Adapter
 */

public class UserCommentRvAdapter extends BaseQuickAdapter<InvitationBean.DataBean.InfoBean.CommentsBean, BaseViewHolder> {

    /**
     * Reassigned only when a comment has replies, so it points at the reply list of the last such
     * row bound.
     */
    private RecyclerView revertContentRv;

    public UserCommentRvAdapter(List<InvitationBean.DataBean.InfoBean.CommentsBean> data) {
        super(R.layout.item_all_comment_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvitationBean.DataBean.InfoBean.CommentsBean item) {
        //评论的用户图片
        ImageView userHeaderIv = helper.getView(R.id.iv_all_comment_userHeader);
        // Unlike MessageRvAdapter, no empty check comes first; the avatar URL and default head
        // drawable go straight to the loader.
        ImageLoadUtils.loadCircleImageWithUrl(mContext,item.getUser_info().getAvatar(),
                R.drawable.ic_head_photo_default,userHeaderIv);

        //评论用户名称
        helper.setText(R.id.tv_all_comment_userName,item.getUser_info().getNickname());
        //评论的文章内容
        helper.setText(R.id.tv_all_comment_content,item.getContent());
        //发送时间
        helper.setText(R.id.tv_all_comment_sendTime,item.getCreated_at());

        //控制“更多回复”控件的显示
        //如果回复不为0才进行赋值，否则隐藏回复列表和“更多回复”
        if (item.getReplys().size()>0){
            //创建回复列表的Adapter
            List<ReplysBean> revertDatas = new ArrayList<>();
            // Replies are copied into a fresh list, and a new reply adapter is built on every
            // bind.
            revertContentRv = helper.getView(R.id.rv_all_comment_revertContent);
            CommonUtils.listAddAllAvoidNPE(revertDatas,item.getReplys());
            UserCommentRevertRvAdapter userCommentRevertRvAdapter = new UserCommentRevertRvAdapter(revertDatas);

            //是否展开了所有回复
            if (item.isReplyIsShowAll()){
                // The more button shows only while isReplyIsShowAll is false; the reply list
                // itself shows every reply it was given either way.
                helper.setVisible(R.id.tv_all_comment_lockMoreBtn,false);
            }else{
                helper.setVisible(R.id.tv_all_comment_lockMoreBtn,true);
            }

            revertContentRv.setLayoutManager(new LinearLayoutManager(mContext));
            revertContentRv.setAdapter(userCommentRevertRvAdapter);
            helper.setVisible(R.id.rv_all_comment_revertContent,true);
        }else if (item.getReplys().size() == 0){
            helper.setVisible(R.id.tv_all_comment_lockMoreBtn,false);
            helper.setVisible(R.id.rv_all_comment_revertContent,false);
        }

        //控件的点击事件
        helper.addOnClickListener(R.id.iv_all_comment_userHeader);
        helper.addOnClickListener(R.id.tv_all_comment_userName);
        helper.addOnClickListener(R.id.tv_all_comment_revertLabel);
        helper.addOnClickListener(R.id.tv_all_comment_lockMoreBtn);
    }
}

/*
 * Renders each reply under a comment as one text line in item_comment_revert_rv.
 */
package com.soldalix.accompanying.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.accompanying.R;
import com.soldalix.accompanying.bean.ReplysBean;

import java.util.List;

/**
 * 文章下面的用户回复列表的 Adapter
 */

public class UserCommentRevertRvAdapter extends BaseQuickAdapter<ReplysBean, BaseViewHolder> {

    public UserCommentRevertRvAdapter(List<ReplysBean> data) {
        super(R.layout.item_comment_revert_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplysBean item) {
        // Nickname and content are joined with ": ", so a reply "ok" from nickname "user1" shows
        // as "user1: ok".
        helper.setText(R.id.tv_item_comment_revert_content,item.getUser_info().getNickname() + ": " + item.getContent());
    }
}

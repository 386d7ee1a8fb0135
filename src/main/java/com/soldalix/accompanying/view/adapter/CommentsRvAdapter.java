/*
 * Lists the user's comments, putting each comment's content and creation time into the row's text
 * views. The view with id tv_item_message_content_releaseTime is registered for child clicks,
 * which the adapter's item child click listener receives.
 */
package com.soldalix.accompanying.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.accompanying.R;
import com.soldalix.accompanying.bean.MyCommentsCallbackBean;

import java.util.List;

public class CommentsRvAdapter extends BaseQuickAdapter<MyCommentsCallbackBean.DataBean.ListBean, BaseViewHolder> {
    public CommentsRvAdapter(List<MyCommentsCallbackBean.DataBean.ListBean> data) {
        super(R.layout.item_my_comments_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCommentsCallbackBean.DataBean.ListBean item) {

        helper.setText(R.id.tv_item_message_contents_content, item.getContent());
        helper.setText(R.id.tv_item_message_content_dynamic, item.getCreated_at());
        helper.addOnClickListener(R.id.tv_item_message_content_releaseTime);
    }
}

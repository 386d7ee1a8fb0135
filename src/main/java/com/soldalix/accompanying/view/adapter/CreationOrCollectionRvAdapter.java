/*
 * Shows the user's own posts with the same row layout as CollectionSampleAdapter. The values come
 * straight from each list item rather than from a nested post. The more button reports child
 * clicks, and the counts are wrapped in String.valueOf so setText treats them as text.
 */
package com.soldalix.accompanying.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.accompanying.R;
import com.soldalix.accompanying.bean.PostsBean;

import java.util.List;

public class CreationOrCollectionRvAdapter extends BaseQuickAdapter<PostsBean.DataBean.ListBean, BaseViewHolder> {

    public CreationOrCollectionRvAdapter(List<PostsBean.DataBean.ListBean> data) {
        super(R.layout.item_creation_or_collection_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostsBean.DataBean.ListBean item) {
        helper.addOnClickListener(R.id.iv_create_or_collection_moreInfoBtn);

        helper.setText(R.id.tv_create_or_collection_invitationContent, item.getContent());
        helper.setText(R.id.tv_create_or_collection_releaseTime, item.getCreated_at());

        helper.setText(R.id.tv_create_or_collection_likeContent, String.valueOf(item.getLike_count()));
        helper.setText(R.id.tv_create_or_collection_commentsContent, String.valueOf(item.getComment_count()));
        helper.setText(R.id.tv_create_or_collection_collectionContent, String.valueOf(item.getCollect_count()));


    }
}

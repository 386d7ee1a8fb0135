/*
 * Shows each collected post as a compact row with its text, time and like, comment and collect
 * counts, all read from the post nested in the item. It uses the same row layout as
 * CreationOrCollectionRvAdapter, and only the more button reports clicks, as a child click.
 */
package com.soldalix.accompanying.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.accompanying.R;
import com.soldalix.accompanying.bean.MyCollectsBean;

import java.util.List;

public class CollectionSampleAdapter extends BaseQuickAdapter<MyCollectsBean.DataBean.ListsBean, BaseViewHolder> {
    public CollectionSampleAdapter(List<MyCollectsBean.DataBean.ListsBean> data) {
        super(R.layout.item_creation_or_collection_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCollectsBean.DataBean.ListsBean item) {

        // Every value comes through getPost(), so each item must carry its post.
        helper.setText(R.id.tv_create_or_collection_invitationContent, item.getPost().getContent());
        helper.setText(R.id.tv_create_or_collection_releaseTime, item.getPost().getCreated_at());

        helper.setText(R.id.tv_create_or_collection_likeContent, String.valueOf(item.getPost().getLike_count()));
        helper.setText(R.id.tv_create_or_collection_commentsContent, String.valueOf(item.getPost().getComment_count()));
        // The counts are wrapped in String.valueOf so that setText does not treat them as resource
        // ids.
        helper.setText(R.id.tv_create_or_collection_collectionContent, String.valueOf(item.getPost().getCollect_count()));
        helper.addOnClickListener(R.id.iv_create_or_collection_moreInfoBtn);
    }
}

/*
 * Shows each photo URL of a post with two or more photos as one rounded grid cell;
 * SubscriptionRvAdapter creates it with one column per photo and adds spacing between the cells.
 */
package com.soldalix.accompanying.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.accompanying.R;
import com.soldalix.accompanying.utils.imageloaderutils.ImageLoadUtils;

import java.util.List;

/**
 * mul图片
 */

public class InvitationItemMultiPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public InvitationItemMultiPhotoAdapter(List<String> data) {
        super(R.layout.item_invitation_photo_rv1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        //设置圆角图片的写法
        ImageView photoIv = helper.getView(R.id.iv_user_invitation_multiPhoto);
        // Uses the same radius 5 and default drawable as the single-photo adapter; only the layout
        // and view id differ.
        ImageLoadUtils.loadRoundedImageWithUrl(mContext,item,5, R.drawable.ic_home_top_photo_default
                ,photoIv);
    }
}

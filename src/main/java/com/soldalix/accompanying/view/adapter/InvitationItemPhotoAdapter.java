/*
 * Shows the one photo of a single-photo post as a rounded image; SubscriptionRvAdapter picks it
 * when the photo string yields exactly one URL and adds no spacing decoration for it.
 */
package com.soldalix.accompanying.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.accompanying.R;
import com.soldalix.accompanying.utils.imageloaderutils.ImageLoadUtils;

import java.util.List;

/**
 * 只有一张图
 */

public class InvitationItemPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public InvitationItemPhotoAdapter(List<String> data) {
        super(R.layout.item_invitation_photo_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Radius 5 and ic_home_top_photo_default are passed straight to the loader.
        ImageView photoIv = helper.getView(R.id.iv_user_invitation_photo);
        ImageLoadUtils.loadRoundedImageWithUrl(mContext,item,5, R.drawable.ic_home_top_photo_default
                ,photoIv);
    }
}

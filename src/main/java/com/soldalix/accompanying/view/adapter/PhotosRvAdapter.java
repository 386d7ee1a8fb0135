/*
 * Lays out the travel album's photo tiles. An item flagged isAddIcon is drawn as the add button,
 * and every other item as a center-cropped photo with a delete button.
 */
package com.soldalix.accompanying.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.accompanying.R;
import com.soldalix.accompanying.bean.UploadPhotoBean;
import com.soldalix.accompanying.utils.imageloaderutils.ImageLoadUtils;

import java.util.List;

/**
 * 为你的旅游相册添加图片
 */

public class PhotosRvAdapter extends BaseQuickAdapter<UploadPhotoBean, BaseViewHolder> {
    public PhotosRvAdapter(List<UploadPhotoBean> data) {
        super(R.layout.item_travel_pic_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UploadPhotoBean item) {
        //判断是不是添加按钮
        if (item.isAddIcon()){
            // Each branch sets the delete button's visibility, so a recycled row that switches
            // between add tile and photo tile never keeps the wrong state.
            helper.setImageResource(R.id.iv_item_restroom_pic_content,R.drawable.ic_find_photo_add);
            helper.setVisible(R.id.iv_item_restroom_pic_deleteBtn,false);
        }else{
            // The photo tile loads getImgUrl() center-cropped, while the add tile uses a fixed
            // drawable and needs no loader.
            ImageView photosIv = helper.getView(R.id.iv_item_restroom_pic_content);
            ImageLoadUtils.loadImageWithCenterCrop(mContext,item.getImgUrl(),photosIv);
            helper.setVisible(R.id.iv_item_restroom_pic_deleteBtn,true);
        }

        //设置按钮的点击事件
        helper.addOnClickListener(R.id.iv_item_restroom_pic_deleteBtn);
    }
}

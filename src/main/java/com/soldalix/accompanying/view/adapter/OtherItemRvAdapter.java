/*
 * Renders one entry per OtherViewItemBean as an icon plus a line of text in the
 * item_self_other_item layout.
 */
package com.soldalix.accompanying.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.accompanying.R;
import com.soldalix.accompanying.bean.OtherViewItemBean;
import com.soldalix.accompanying.utils.imageloaderutils.ImageLoadUtils;

import java.util.List;

/**
 * 其他条目
 */

public class OtherItemRvAdapter extends BaseQuickAdapter<OtherViewItemBean, BaseViewHolder> {

    public OtherItemRvAdapter(List<OtherViewItemBean> data) {
        super(R.layout.item_self_other_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OtherViewItemBean item) {
        // The icon value comes from getImgResId() and goes through ImageLoadUtils.loadImage, the
        // same loader HomeRvAdapter calls with a URL string, rather than through setImageResource.
        ImageView imageView = helper.getView(R.id.iv_self_rv_item_icon);
        //设置图标
        ImageLoadUtils.loadImage(mContext,item.getImgResId(),imageView);
        //设置文字
        helper.setText(R.id.tv_self_rv_item_content,item.getContent());
    }
}

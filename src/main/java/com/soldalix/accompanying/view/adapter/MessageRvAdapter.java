/*
 * Fills each message row with the sender's avatar, nickname, remark and message content from one
 * message list item.
 */
package com.soldalix.accompanying.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.accompanying.R;
import com.soldalix.accompanying.bean.MyMessageCallbackBean;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.imageloaderutils.ImageLoadUtils;

import java.util.List;

/**
 * 消息页面的请求回调Adapter
 */

public class MessageRvAdapter extends BaseQuickAdapter<MyMessageCallbackBean.DataBean.ListBean, BaseViewHolder> {

    public MessageRvAdapter(List<MyMessageCallbackBean.DataBean.ListBean> data) {
        super(R.layout.item_message_content_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyMessageCallbackBean.DataBean.ListBean item) {

        // An empty avatar sets the default head drawable directly instead of calling the loader,
        // while a non-empty one loads as a circle with that same drawable passed along. Both
        // branches set the image, so a recycled row never keeps a previous sender's avatar.
        ImageView userHeaderIv = helper.getView(R.id.iv_item_message_content_userHeader);
        //头像为null的话
        if (CommonUtils.isEmptyString(item.getAvatar())){
            userHeaderIv.setImageResource(R.drawable.ic_head_photo_default);
        }else{
            ImageLoadUtils.loadCircleImageWithUrl(mContext,item.getAvatar(),
                    R.drawable.ic_head_photo_default,userHeaderIv);
        }

        // Nickname and remark go to setText exactly as they come from the item, with no empty
        // check.
        helper.setText(R.id.tv_item_message_content_userName,item.getNickname());
        helper.setText(R.id.tv_item_message_content_dynamic,item.getRemark());
        //消息
        helper.setText(R.id.tv_item_message_content_articleContent,item.getContent());
    }
}

/*
 * Binds each find-partner post: author avatar and nickname, release time, content, a nested photo
 * grid, and like, comment and collect counts, plus child clicks for the overlay view and the more
 * button. The photos string is split on commas. One URL goes to InvitationItemPhotoAdapter, more
 * go to InvitationItemMultiPhotoAdapter with a spacing decoration, and an empty string leaves the
 * grid without an adapter. Because rows and their nested RecyclerView are recycled, each bind
 * replaces the layout manager, the decoration and the adapter.
 */
package com.soldalix.accompanying.view.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.accompanying.R;
import com.soldalix.accompanying.bean.SubscriptionBean;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.UiUtils;
import com.soldalix.accompanying.utils.imageloaderutils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 填充的是找搭子页面的Adapter
 */

public class SubscriptionRvAdapter extends BaseQuickAdapter<SubscriptionBean.DataBean.ListBean, BaseViewHolder> {

    /**
     * Both fields are replaced on each bind that takes their branch, so they only refer to the
     * adapter created most recently across all rows.
     */
    private InvitationItemPhotoAdapter mInvitationItemPhotoAdapter;
    private InvitationItemMultiPhotoAdapter mInvitationItemMultiPhotoAdapter;

    public SubscriptionRvAdapter(List<SubscriptionBean.DataBean.ListBean> data) {
        super(R.layout.item_find_content_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscriptionBean.DataBean.ListBean item) {
        //设置用户头像
        ImageView userHeaderIv = helper.getView(R.id.iv_item_find_content_userHeader);
        // Both branches set the avatar, so a recycled row never keeps another author's picture.
        if (CommonUtils.isEmptyString(item.getUser_info().getAvatar())){
            //为null时加载默认头像
            userHeaderIv.setImageResource(R.drawable.ic_head_photo_default);
        }else{
            //如果不为空则加载对应的头像
            ImageLoadUtils.loadCircleImageWithUrl(mContext,item.getUser_info().getAvatar(),
                    R.drawable.ic_head_photo_default,userHeaderIv);
        }

        //赋值
        helper.setText(R.id.tv_item_find_content_userName,item.getUser_info().getNickname());
        helper.setText(R.id.tv_item_find_content_releaseTime,item.getCreated_at());
        helper.setText(R.id.tv_item_find_content_invitationContent,item.getContent());

        //加载图片数据
        RecyclerView photoRv = helper.getView(R.id.rv_item_find_content_invitationPhoto);
        if (!CommonUtils.isEmptyString(item.getPhotos())){
            List<String> photoList = new ArrayList<>();
            CommonUtils.listAddAllAvoidNPE(photoList,getPhotoData(item.getPhotos()));
            // Columns equal the photo count, so all photos sit in one row: "a,b,c" gives three
            // columns and three cells.
            int spanCount = photoList.size();
            //设置表格管理者,列数等于图片数
            photoRv.setLayoutManager(new GridLayoutManager(mContext,spanCount));
            // The RecyclerView is reused across rows, so the spacing made for another row's photo
            // count is taken off first.
            if (photoRv.getItemDecorationCount() > 0){
                // Removing only index 0 is enough, because this method adds at most one decoration
                // per bind.
                photoRv.removeItemDecorationAt(0);
            }
            //如果是单图
            if (spanCount == 1){
                mInvitationItemPhotoAdapter = new InvitationItemPhotoAdapter(photoList);
                photoRv.setAdapter(mInvitationItemPhotoAdapter);
            }else{
                //添加水平和垂直间距为10
                photoRv.addItemDecoration(new SpaceItemDecoration(UiUtils.dip2px(10),spanCount));
                mInvitationItemMultiPhotoAdapter = new InvitationItemMultiPhotoAdapter(photoList);
                photoRv.setAdapter(mInvitationItemMultiPhotoAdapter);
            }
        }else{
            // A post without photos shows none, also on a reused row that showed another post's.
            photoRv.setAdapter(null);
        }

        //设置下面的三个按钮
        helper.setText(R.id.tv_item_find_content_likeContent,String.valueOf(item.getLike_count()));
        // String.valueOf turns each count into text, so a count of 0 shows as "0".
        helper.setText(R.id.tv_item_find_content_commentsContent,String.valueOf(item.getComment_count()));
        helper.setText(R.id.tv_item_find_content_collectionContent,String.valueOf(item.getCollect_count()));


        //设置控件点击事件
        //View的点击事件
        helper.addOnClickListener(R.id.view_item_find_content_rv_override);
        //更多按钮
        helper.addOnClickListener(R.id.iv_item_find_content_moreInfoBtn);
    }

    /**
     * Splits the same way as HomeRvAdapter: trailing empty pieces are dropped, so "a,b," yields
     * two URLs.
     */
    private List<String> getPhotoData(String photos){
        List<String> photoList = new ArrayList<>();
        String[] split = photos.split(",");
        for (String url : split){
            CommonUtils.listAddAvoidNull(photoList,url);
        }
        return photoList;
    }

}

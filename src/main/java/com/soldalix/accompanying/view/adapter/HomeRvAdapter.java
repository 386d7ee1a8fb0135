/*
 * Binds each post of the home feed to one item_home_rv row. Comment and like counts, date, title,
 * content and the author's nickname go into text views. The first URL of the comma-separated
 * photos string becomes the top cover image, and the comment, like and share views are registered
 * as child click targets. Rows are recycled, so both branches of the photo check set or clear the
 * cover view.
 */
package com.soldalix.accompanying.view.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.accompanying.R;
import com.soldalix.accompanying.bean.PostListBean;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.imageloaderutils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页的Adapter类
 */

public class HomeRvAdapter extends BaseQuickAdapter<PostListBean.DataBean.ListBean, BaseViewHolder> {

    /**
     * Reassigned on every bind, so it only ever refers to the cover view of the row bound last.
     */
    private ImageView photosIv;

    public HomeRvAdapter(List<PostListBean.DataBean.ListBean> data) {
        super(R.layout.item_home_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostListBean.DataBean.ListBean item) {
        //赋值
        helper.setText(R.id.tv_fragment_home_commentsContent,String.valueOf(item.getComment_count()));
        helper.setText(R.id.tv_fragment_home_likeContent,String.valueOf(item.getLike_count()));
        helper.setText(R.id.tv_fragment_home_date,String.valueOf(item.getCreated_at()));
        helper.setText(R.id.tv_fragment_home_articleTitle,item.getTitle());
        helper.setText(R.id.tv_fragment_home_articleContent,String.valueOf(item.getContent()));
        helper.setText(R.id.tv_fragment_home_articleSrc,item.getUser_info().getNickname());

        photosIv = helper.getView(R.id.iv_fragment_home_topPhoto);
        //加载图片，如果为null就不加载
        if (!CommonUtils.isEmptyString(item.getPhotos())){
            // Only index 0 is shown: for "a.jpg,b.jpg" the cover loads "a.jpg", and the rest of
            // the list is not used here.
            List<String> photoList = new ArrayList<>();
            CommonUtils.listAddAllAvoidNPE(photoList,getPhotoData(item.getPhotos()));
            ImageLoadUtils.loadImage(mContext,photoList.get(0),photosIv);
        }else {
            // A reused row would keep the cover of the post it showed before.
            Glide.with(mContext).clear(photosIv);
        }

        //控件点击事件
        helper.addOnClickListener(R.id.tv_fragment_home_commentsContent);
        helper.addOnClickListener(R.id.tv_fragment_home_likeContent);
        helper.addOnClickListener(R.id.iv_fragment_home_share);
    }

    /**
     * Splits on commas, and Java's split drops trailing empty pieces, so "a,b," gives two entries.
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

/*
 * Fills each row of a collected-posts list from the post nested in the item: author avatar and
 * name, time, text, counts and a photo grid. The post's comma-separated photo string becomes a
 * list, and the row's inner RecyclerView gets a grid with one column per photo. A single photo
 * uses InvitationItemPhotoAdapter without spacing, while several photos use
 * InvitationItemMultiPhotoAdapter with a 10 dp SpaceItemDecoration. Clicks on the row overlay and
 * the more button go out as child clicks.
 */
package com.soldalix.accompanying.view.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.accompanying.R;
import com.soldalix.accompanying.bean.MyCollectsBean;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.UiUtils;
import com.soldalix.accompanying.utils.imageloaderutils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionRvAdapter extends BaseQuickAdapter<MyCollectsBean.DataBean.ListsBean, BaseViewHolder> {

    /**
     * Each field holds the adapter last built in convert and is replaced whenever another row
     * needs one.
     */
    private InvitationItemPhotoAdapter mInvitationItemPhotoAdapter;
    private InvitationItemMultiPhotoAdapter mInvitationItemMultiPhotoAdapter;
    /**
     * Points to the photo list of the row that was bound last.
     */
    private RecyclerView photoRv;

    public CollectionRvAdapter(List<MyCollectsBean.DataBean.ListsBean> data) {
        super(R.layout.item_find_content_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCollectsBean.DataBean.ListsBean item) {
        //加载用户头像
        ImageView userHeaderIv = helper.getView(R.id.iv_item_find_content_userHeader);
        // An empty avatar URL shows the default head picture. Otherwise the URL is loaded as a
        // circle image, with the same drawable passed along.
        if (CommonUtils.isEmptyString(item.getPost().getUser_info().getAvatar())) {
            userHeaderIv.setImageResource(R.drawable.ic_head_photo_default);
        } else {
            ImageLoadUtils.loadCircleImageWithUrl(mContext, item.getPost().getUser_info().getAvatar(), R.drawable.ic_head_photo_default, userHeaderIv);
        }
        helper.setText(R.id.tv_item_find_content_userName, item.getPost().getUser_info().getNickname());
        helper.setText(R.id.tv_item_find_content_releaseTime, item.getPost().getCreated_at());
        helper.setText(R.id.tv_item_find_content_invitationContent, item.getPost().getContent());

        if (!CommonUtils.isEmptyString(item.getPost().getPhotos())) {
            photoRv = helper.getView(R.id.rv_item_find_content_invitationPhoto);
            List<String> photoData = new ArrayList<>();
            CommonUtils.listAddAllAvoidNPE(photoData, getPhotoData(item.getPost().getPhotos()));
            int size = photoData.size();
            // The column count equals the photo count, so all photos sit in one row. For example,
            // "a.jpg,b.jpg,c.jpg" gives three columns.
            photoRv.setLayoutManager(new GridLayoutManager(mContext, size));
            // A reused row keeps the spacing made for another photo count, so it is made anew.
            if (photoRv.getItemDecorationCount() > 0) {
                photoRv.removeItemDecorationAt(0);
            }
            // One photo fills the row alone, so no spacing decoration is added.
            if (size == 1) {
                mInvitationItemPhotoAdapter = new InvitationItemPhotoAdapter(photoData);
                photoRv.setAdapter(mInvitationItemPhotoAdapter);
            } else {
                // size tells the decoration how many columns it has to space.
                photoRv.addItemDecoration(new SpaceItemDecoration(UiUtils.dip2px(10), size));
                mInvitationItemMultiPhotoAdapter = new InvitationItemMultiPhotoAdapter(photoData);
                photoRv.setAdapter(mInvitationItemMultiPhotoAdapter);
            }
        } else {
            // A post without photos shows none, also on a reused row that showed another post's.
            ((RecyclerView) helper.getView(R.id.rv_item_find_content_invitationPhoto)).setAdapter(null);
        }

        // String.valueOf makes setText use its text overload, since a bare int would be taken as a
        // string resource id.
        helper.setText(R.id.tv_item_find_content_likeContent, String.valueOf(item.getPost().getLike_count()));
        helper.setText(R.id.tv_item_find_content_commentsContent, String.valueOf(item.getPost().getComment_count()));
        helper.setText(R.id.tv_item_find_content_collectionContent, String.valueOf(item.getPost().getCollect_count()));
        // Both ids reach the adapter's item child click listener, which tells the overlay from the
        // more button by view id.
        helper.addOnClickListener(R.id.view_item_find_content_rv_override);
        helper.addOnClickListener(R.id.iv_item_find_content_moreInfoBtn);

    }


    /**
     * Splits on commas. String.split drops trailing empty parts, so "a.jpg,b.jpg," yields two
     * entries.
     */
    private List<String> getPhotoData(String photo) {
        List<String> list = new ArrayList<>();
        String[] split = photo.split(",");
        for (String s : split) {
            CommonUtils.listAddAvoidNull(list, s);
        }
        return list;
    }
}

/*
 * Connects FindDetailActivity's annotated fields to the views in its layout, and gives the avatar
 * and nickname views debounced click listeners that both call userInfoClickHandler. The
 * constructor does all the lookups against a root view, and unbind reverses them. unbind clears
 * every field, detaches the two listeners and clears the stored target, so a second unbind throws.
 */
package com.soldalix.accompanying.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldalix.accompanying.R;

public class FindDetailActivity_ViewBinding implements Unbinder {
  /**
   * This reference is set to null by unbind, which is how a repeated unbind is detected.
   */
  private FindDetailActivity target;

  /**
   * The clickable avatar view is kept so that unbind can remove its listener.
   */
  private View view2131230906;

  /**
   * The clickable nickname view is kept for the same reason as the avatar view.
   */
  private View view2131231102;

  public FindDetailActivity_ViewBinding(FindDetailActivity target) {
    // For an activity, lookups start at the window's decor view, which contains the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public FindDetailActivity_ViewBinding(final FindDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing or the
    // view has another type, so a layout mismatch shows up as soon as the screen binds.
    target.backBtnIv = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'backBtnIv'", ImageView.class);
    target.titleActv = Utils.findRequiredViewAsType(source, R.id.actv_title_content, "field 'titleActv'", AppCompatTextView.class);
    // The view is found once and then cast, because the same object must both fill the field and
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.iv_find_detail_userHeader, "field 'userHeaderIv' and method 'userInfoClickHandler'");
    target.userHeaderIv = Utils.castView(view, R.id.iv_find_detail_userHeader, "field 'userHeaderIv'", ImageView.class);
    view2131230906 = view;
    // The debouncing listener ignores a click that closely follows another one, so a double tap
    // does not open the profile screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfoClickHandler();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_detail_userName, "field 'userNameTv' and method 'userInfoClickHandler'");
    target.userNameTv = Utils.castView(view, R.id.tv_find_detail_userName, "field 'userNameTv'", TextView.class);
    view2131231102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfoClickHandler();
      }
    });
    target.releaseTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_find_detail_releaseTime, "field 'releaseTimeTv'", TextView.class);
    target.moreInfoBtnIv = Utils.findRequiredViewAsType(source, R.id.iv_find_detail_moreInfoBtn, "field 'moreInfoBtnIv'", ImageView.class);
    target.invitationContentTv = Utils.findRequiredViewAsType(source, R.id.tv_find_detail_invitationContent, "field 'invitationContentTv'", TextView.class);
    target.likeIv = Utils.findRequiredViewAsType(source, R.id.iv_find_detail_likeIv, "field 'likeIv'", ImageView.class);
    target.likeContentTv = Utils.findRequiredViewAsType(source, R.id.tv_find_detail_likeContent, "field 'likeContentTv'", TextView.class);
    target.commentsIv = Utils.findRequiredViewAsType(source, R.id.iv_find_detail_commentsIv, "field 'commentsIv'", ImageView.class);
    target.commentsContentTv = Utils.findRequiredViewAsType(source, R.id.tv_find_detail_commentsContent, "field 'commentsContentTv'", TextView.class);
    target.collectionIv = Utils.findRequiredViewAsType(source, R.id.iv_find_detail_collectionIv, "field 'collectionIv'", ImageView.class);
    target.collectionContentTv = Utils.findRequiredViewAsType(source, R.id.tv_find_detail_collectionContent, "field 'collectionContentTv'", TextView.class);
    target.shareIv = Utils.findRequiredViewAsType(source, R.id.iv_find_detail_shareIv, "field 'shareIv'", ImageView.class);
    target.commentContentRv = Utils.findRequiredViewAsType(source, R.id.rv_find_detail_commentsContent, "field 'commentContentRv'", RecyclerView.class);
    target.commentBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_find_detail_commentLabel, "field 'commentBtnTv'", TextView.class);
    target.inputCommentGroupLayout = Utils.findRequiredViewAsType(source, R.id.view_user_invitation_inputComment_group, "field 'inputCommentGroupLayout'", Group.class);
    // This field is declared as a plain View, so it is assigned without any type cast.
    target.emptyPlaceHolderView = Utils.findRequiredView(source, R.id.view_user_invitation_comment_placeHolder, "field 'emptyPlaceHolderView'");
    target.inputCommentContentEt = Utils.findRequiredViewAsType(source, R.id.et_comment_sendInput, "field 'inputCommentContentEt'", EditText.class);
    target.releaseInvitationBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_releaseBtn, "field 'releaseInvitationBtnTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FindDetailActivity target = this.target;
    // A second unbind fails here instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.backBtnIv = null;
    target.titleActv = null;
    target.userHeaderIv = null;
    target.userNameTv = null;
    target.releaseTimeTv = null;
    target.moreInfoBtnIv = null;
    target.invitationContentTv = null;
    target.likeIv = null;
    target.likeContentTv = null;
    target.commentsIv = null;
    target.commentsContentTv = null;
    target.collectionIv = null;
    target.collectionContentTv = null;
    target.shareIv = null;
    target.commentContentRv = null;
    target.commentBtnTv = null;
    target.inputCommentGroupLayout = null;
    target.emptyPlaceHolderView = null;
    target.inputCommentContentEt = null;
    target.releaseInvitationBtnTv = null;

    // The listeners are removed before the references are dropped, so the views no longer call
    // back into the unbound activity.
    view2131230906.setOnClickListener(null);
    view2131230906 = null;
    view2131231102.setOnClickListener(null);
    view2131231102 = null;
  }
}

/*
 * Checks the post detail screen against posts, comments, likes and collections created directly on
 * the API server. Each test opens the detail with a post id extra and waits for the content text,
 * since the screen fills it from an async request. Menus are answered through chooseInMenu, which
 * launches the bottom-sheet activity and hands its result back. The reader is logged in last, so
 * the app acts as that reader, not as the post's author.
 */
package com.soldalix.accompanying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldalix.accompanying.bean.LoginCallbackData;
import com.soldalix.accompanying.view.activity.FindDetailActivity;
import com.soldalix.accompanying.view.activity.MyCollectionActivity;
import com.soldalix.accompanying.view.activity.MyDynamicActivity;
import com.soldalix.accompanying.view.activity.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 9 and 10: the post detail with its comments and replies, likes, collections, the more
 * menu, and sharing.
 */
public class DetailTest extends AppTestSupport {

    private int authorId;
    private LoginCallbackData.DataBean me;
    private int postId;

    @Before
    public void makePost() {
        // Logging the reader in second leaves the reader's login saved, so the app treats the
        // author's post as someone else's.
        authorId = login("openid-author", "作者").getUser_info().getId();
        me = login("openid-me", "读者");
        postId = API.createPost(authorId, "山间", "山间的清晨", "http://127.0.0.1:9/a.jpg").id;
    }

    private FindDetailActivity openDetail(int id) {
        Bundle bundle = new Bundle();
        // The detail screen reads the post id from the "sendInvitationId" extra.
        bundle.putInt("sendInvitationId", id);
        FindDetailActivity detail = launch(FindDetailActivity.class, bundle);
        waitFor("the post", () -> text(detail, R.id.tv_find_detail_invitationContent).length() > 0);
        return detail;
    }

    private static RecyclerView replies(FindDetailActivity detail) {
        // Replies are a nested list inside the first comment's row, not a list of their own.
        return row(detail.findViewById(R.id.rv_find_detail_commentsContent), 0).findViewById(R.id.rv_all_comment_revertContent);
    }

    @Test
    public void showsPostCommentsAndRepliesAndOpensTheAuthor() {
        // A parent id of 0 makes a top-level comment; the second call replies to it.
        int commentId = API.comment(authorId, postId, 0, "欢迎来看").id;
        API.comment(me.getUser_info().getId(), postId, commentId, "拍得真好");
        FindDetailActivity detail = openDetail(postId);

        assertEquals("作者", text(detail, R.id.tv_find_detail_userName));
        assertEquals("山间的清晨", text(detail, R.id.tv_find_detail_invitationContent));
        // The count shown is 2: the top-level comment plus its reply.
        assertEquals("2", text(detail, R.id.tv_find_detail_commentsContent));
        View comment = row(detail.findViewById(R.id.rv_find_detail_commentsContent), 0);
        assertEquals("欢迎来看", ((TextView) comment.findViewById(R.id.tv_all_comment_content)).getText().toString());
        // A reply row's first text joins the replier's nickname and the reply text with ": ".
        assertEquals("读者: 拍得真好", texts(row(replies(detail), 0)).get(0));

        click(detail.findViewById(R.id.iv_find_detail_userHeader));
        // Tapping the author's avatar opens their posts screen, with the author's id in
        // "sendUserId".
        assertEquals(authorId, next(MyDynamicActivity.class).getIntent().getExtras().getInt("sendUserId"));
    }

    @Test
    public void likeThenUnlikeMovesTheCount() {
        FindDetailActivity detail = openDetail(postId);
        click(detail.findViewById(R.id.iv_find_detail_likeIv));
        waitFor("liked", () -> "1".equals(text(detail, R.id.tv_find_detail_likeContent)));
        click(detail.findViewById(R.id.iv_find_detail_likeIv));
        waitFor("unliked", () -> "0".equals(text(detail, R.id.tv_find_detail_likeContent)));
        // Reopening the detail reads the count back from the server, so the unlike must really
        // have been stored, not only shown.
        assertEquals("0", text(openDetail(postId), R.id.tv_find_detail_likeContent));
    }

    @Test
    public void collectedPostIsInMyCollection() {
        FindDetailActivity detail = openDetail(postId);
        click(detail.findViewById(R.id.iv_find_detail_collectionIv));
        waitFor("collected", () -> "1".equals(text(detail, R.id.tv_find_detail_collectionContent)));

        // The collection screen loads from the server, so its single row proves the collect
        // request was stored.
        RecyclerView collection = launch(MyCollectionActivity.class, (Bundle) null).findViewById(R.id.rv_my_invitation_content);
        waitFor("my collection", () -> collection.getAdapter().getItemCount() == 1);
    }

    @Test
    public void replyThenMoreRepliesPageByPage() {
        // One comment with 6 replies; the reader's reply below raises the total to 8.
        int commentId = API.comment(authorId, postId, 0, "楼主").id;
        for (int i = 1; i <= 6; i++) {
            API.comment(authorId, postId, commentId, "回复" + i);
        }
        FindDetailActivity detail = openDetail(postId);
        click(row(detail.findViewById(R.id.rv_find_detail_commentsContent), 0).findViewById(R.id.tv_all_comment_revertLabel));
        // Sending with an empty input is refused with a toast before any request is made.
        click(detail.findViewById(R.id.tv_comment_releaseBtn));
        waitForToast("请输入要评论内容");
        ((EditText) detail.findViewById(R.id.et_comment_sendInput)).setText("我也来回复");
        click(detail.findViewById(R.id.tv_comment_releaseBtn));
        waitFor("reloaded with 8 comments", () -> "8".equals(text(detail, R.id.tv_find_detail_commentsContent)));
        // The first page shows only 5 of the 7 replies.
        assertEquals(5, replies(detail).getAdapter().getItemCount());

        View more = row(detail.findViewById(R.id.rv_find_detail_commentsContent), 0).findViewById(R.id.tv_all_comment_lockMoreBtn);
        // Clicked without idling, so the loading dialog is checked while the request is still
        // open.
        assertTrue(more.performClick());
        assertTrue("no other tap while the replies load", ShadowDialog.getLatestDialog().isShowing());
        // The second page adds the remaining 2 replies, making 7, and the dialog closes once they
        // arrive.
        waitFor("second page of replies", () -> replies(detail).getAdapter().getItemCount() == 7);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Row 6 is the last reply, the one the reader just sent.
        assertEquals("读者: 我也来回复", texts(row(replies(detail), 6)).get(0));
        click(row(detail.findViewById(R.id.rv_find_detail_commentsContent), 0).findViewById(R.id.tv_all_comment_lockMoreBtn));
        // A further tap finds no more replies: the "more" button hides and the count stays at 7.
        waitFor("no more replies", () -> row(detail.findViewById(R.id.rv_find_detail_commentsContent), 0)
                .findViewById(R.id.tv_all_comment_lockMoreBtn).getVisibility() != View.VISIBLE);
        assertEquals(7, replies(detail).getAdapter().getItemCount());
    }

    @Test
    public void moreMenuCopiesAndDeletesOwnPost() {
        // A post owned by the logged-in reader, so its menu offers both copying and deleting.
        int ownPost = API.createPost(me.getUser_info().getId(), "我的", "我的文字", "http://127.0.0.1:9/m.jpg").id;
        FindDetailActivity detail = openDetail(ownPost);
        click(detail.findViewById(R.id.iv_find_detail_moreInfoBtn));
        chooseInMenu(detail, "复制文本");
        assertEquals("我的文字", clipboardText());

        click(detail.findViewById(R.id.iv_find_detail_moreInfoBtn));
        chooseInMenu(detail, "删除");
        // Both must hold: the server no longer has the post, and the detail screen has closed
        // itself.
        waitFor("post deleted, detail closed", () -> API.posts.stream().noneMatch(post -> post.id == ownPost) && detail.isFinishing());

        // On the author's post the same delete is refused with a toast instead.
        FindDetailActivity others = openDetail(postId);
        click(others.findViewById(R.id.iv_find_detail_moreInfoBtn));
        chooseInMenu(others, "删除");
        waitForToast("无权删除");
    }

    @Test
    public void shareHandsTheRequestToWeChat() {
        // Registering a package with WeChat's package name makes the app find WeChat installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        FindDetailActivity detail = openDetail(postId);
        click(detail.findViewById(R.id.iv_find_detail_shareIv));
        ShareActivity share = next(ShareActivity.class);
        // ShareActivity finishes at once after handing off, so launch() has already ended it.
        assertTrue(share.isFinishing());

        Intent toWeChat = nextIntent();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The request to WeChat must carry a scene value of 0; -1 is only the default for a
        // missing extra.
        assertEquals(0, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }
}

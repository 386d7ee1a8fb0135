/*
 * Fills the API server with posts, comments, follows and collections, then checks the app's lists:
 * paging of 10 at a time, refreshes, row reuse, menus and taps that open a post. Lists load over
 * the network, so each check waits with waitFor; row() lays a list out before a row is read. Which
 * user the app acts as is whoever login() saved last, so a test that logs in another user must log
 * the reader in again. pullToRefresh triggers a refresh directly, without any gesture.
 */
package com.soldalix.accompanying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.soldalix.accompanying.bean.LoginCallbackData;
import com.soldalix.accompanying.view.activity.FindDetailActivity;
import com.soldalix.accompanying.view.activity.MainActivity;
import com.soldalix.accompanying.view.activity.MyCollectionActivity;
import com.soldalix.accompanying.view.activity.MyCommentsActivity;
import com.soldalix.accompanying.view.activity.MyMessageActivity;
import com.soldalix.accompanying.view.custom.ReportDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 5, 6, 7, 12, 13 and 14: the lists, filled through the API server stand-in.
 */
public class ListsTest extends AppTestSupport {

    private LoginCallbackData.DataBean me;
    private int authorId;

    @Before
    public void logInAndMakeAuthor() {
        // The reader is logged in last, so the app acts as the reader.
        authorId = login("openid-author", "作者").getUser_info().getId();
        me = login("openid-me", "我");
    }

    /** Posts by the author, oldest first. */
    private List<Integer> makePosts(int count) {
        // Ids are returned in creation order, so the last id is the newest post.
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            ids.add(API.createPost(authorId, "标题" + i, "内容" + i, "http://127.0.0.1:9/" + i + ".jpg").id);
        }
        return ids;
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * Assumes the pager's child at index tab is that tab's page, so tab 0 is Find and tab 1 is
     * Subscribe.
     */
    private RecyclerView findTabList(MainActivity main, int tab) {
        click(main.findViewById(R.id.rb_main_bottom_tab_find));
        ViewPager pager = main.findViewById(R.id.vp_fragment_find_content);
        pager.setCurrentItem(tab);
        idle();
        return pager.getChildAt(tab).findViewById(R.id.rv_find_content_list);
    }

    @Test
    public void homeListsTenPostsAndLoadsNextPageAtTheEnd() {
        // 12 posts fill a first page of 10 and a second page of 2.
        List<Integer> ids = makePosts(12);
        MainActivity main = launch(MainActivity.class, (Bundle) null);
        RecyclerView home = main.findViewById(R.id.rv_fragment_home_content);
        waitFor("first page", () -> count(home) == 10);

        scrollToEnd(home);
        waitFor("second page", () -> count(home) == 12);
        scrollToEnd(home);
        // A third scroll finds nothing more, and the app says so with a toast.
        waitForToast("数据已全部加载");
        ids.add(API.createPost(authorId, "新标题", "新内容", "http://127.0.0.1:9/n.jpg").id);
        // Leaving Home and coming back reloads page 1; with 13 posts that holds 10 rows, which is
        // why the wait checks for a count other than 12.
        click(main.findViewById(R.id.rb_main_bottom_tab_find));
        click(main.findViewById(R.id.rb_main_bottom_tab_home));
        waitFor("page 1 again", () -> count(home) != 12);
        scrollToEnd(home);
        // Page 2 now adds the other 3, giving 13.
        waitFor("paging again", () -> count(home) == 13);
        click(row(home, 0).findViewById(R.id.tv_fragment_home_likeContent));
        // Row 0 is the newest post, ids.get(12), and tapping its like count opens its detail.
        assertEquals((int) ids.get(12), next(FindDetailActivity.class).getIntent().getIntExtra("sendInvitationId", 0));
    }

    @Test
    public void findListRefreshesPagesAndSaysWhenAllIsLoaded() throws Exception {
        makePosts(12);
        MainActivity main = launch(MainActivity.class, (Bundle) null);
        RecyclerView find = findTabList(main, 0);
        waitFor("first page", () -> count(find) == 10);
        scrollToEnd(find);
        waitFor("second page", () -> count(find) == 12);
        scrollToEnd(find);
        waitForToast("数据已全部加载");

        int newId = API.createPost(authorId, "新标题", "新内容", "http://127.0.0.1:9/n.jpg").id;
        pullToRefresh(find);
        waitFor("refreshed list", () -> count(find) != 12);
        scrollToEnd(find);
        waitFor("paging again", () -> count(find) == 13);
        assertEquals("新内容", ((TextView) row(find, 0).findViewById(R.id.tv_item_find_content_invitationContent)).getText().toString());

        click(row(find, 0).findViewById(R.id.view_item_find_content_rv_override));
        assertEquals(newId, next(FindDetailActivity.class).getIntent().getIntExtra("sendInvitationId", 0));
    }

    @Test
    public void postWithoutPhotosShowsNoneOnARowThatShowedPhotos() {
        // A real JPEG is stored under cover.jpg so the image loader can decode it and set a
        // drawable.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        QINIU.files.put("cover.jpg", jpeg.toByteArray());
        API.createPost(authorId, "有图", "有图内容", QINIU.url() + "/cover.jpg");
        MainActivity main = launch(MainActivity.class, (Bundle) null);
        RecyclerView home = main.findViewById(R.id.rv_fragment_home_content);
        waitFor("the cover", () -> count(home) == 1
                && ((ImageView) row(home, 0).findViewById(R.id.iv_fragment_home_topPhoto)).getDrawable() != null);
        RecyclerView find = findTabList(main, 0);
        waitFor("the photo", () -> count(find) == 1 && photoCount(row(find, 0)) == 1);

        // A post with no photos, which will take row 0 in both lists after the reload.
        API.createPost(authorId, "无图", "无图内容", null);
        click(row(find, 0).findViewById(R.id.view_item_find_content_rv_override));
        // Opening and then ending the detail resumes the main screen, which reloads both lists.
        destroy(next(FindDetailActivity.class));
        waitFor("both lists reloaded", () -> count(find) == 2 && count(home) == 2);
        // Row 0 showed photos before the reload; it must now show none, so nothing is left over
        // from the earlier post.
        assertEquals(0, photoCount(row(find, 0)));
        assertEquals(1, photoCount(row(find, 1)));
        assertNull(((ImageView) row(home, 0).findViewById(R.id.iv_fragment_home_topPhoto)).getDrawable());
    }

    private static int photoCount(View row) {
        RecyclerView photos = row.findViewById(R.id.rv_item_find_content_invitationPhoto);
        // A photo list that was never given an adapter counts as 0 photos.
        return photos.getAdapter() == null ? 0 : photos.getAdapter().getItemCount();
    }

    @Test
    public void recreatedMainScreenShowsOneTabAtATimeAndItsList() {
        makePosts(1);
        MainActivity main = launch(MainActivity.class, (Bundle) null);
        RecyclerView find = findTabList(main, 0);
        waitFor("the Find list", () -> count(find) == 1);

        // Recreated as after a rotation; the restored fragments must not leave two tabs visible at
        // once.
        MainActivity recreated = recreate(main);
        assertEquals(1, visibleTabs(recreated));
        RecyclerView findAgain = findTabList(recreated, 0);
        waitFor("the Find list again", () -> count(findAgain) == 1);
        assertEquals(1, visibleTabs(recreated));
    }

    private static long visibleTabs(MainActivity main) {
        // Counts the fragments in the main container that are visible, which should be exactly
        // one.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab.getId() == R.id.fl_main_fragment_container && tab.isVisible()).count();
    }

    /** The pull of a user on the list's SwipeRefreshLayout. */
    private static void pullToRefresh(RecyclerView list) throws Exception {
        // Reads SwipeRefreshLayout's private listener field by name, so it depends on the
        // library's internals; the list's direct parent must be that layout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
    }

    @Test
    public void subscribeListShowsFollowedUsersAndActsOnItsOwnRows() {
        int postId = makePosts(1).get(0);
        int otherId = login("openid-other", "路人").getUser_info().getId();
        // A post by a user the reader does not follow, which the Subscribe list must leave out.
        API.createPost(otherId, "别人的", "不该出现", "http://127.0.0.1:9/x.jpg");
        // Logging the reader in again is needed because the last login saved the other user's
        // data.
        me = login("openid-me", "我");
        API.follow(me.getUser_info().getId(), authorId);
        MainActivity main = launch(MainActivity.class, (Bundle) null);
        RecyclerView subscribe = findTabList(main, 1);
        waitFor("subscribed posts", () -> count(subscribe) == 1);

        View row = row(subscribe, 0);
        click(row.findViewById(R.id.iv_item_find_content_moreInfoBtn));
        // The menu result goes to the main activity, which hosts the list's fragment.
        chooseInMenu(main, "复制文本");
        assertEquals("内容1", clipboardText());

        click(row.findViewById(R.id.iv_item_find_content_moreInfoBtn));
        chooseInMenu(main, "举报");
        waitFor("the list reloaded on return", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Picks the report dialog among every dialog shown, since the latest one may be a
        // different dialog.
        click(ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ReportDialog).findFirst().get().findViewById(R.id.tv_report_Spam));
        waitForToast("举报成功");
        // The report is stored as the post id and the chosen option's code, joined by a colon.
        assertEquals(postId + ":1", API.reports.get(0));
    }

    @Test
    public void myCollectionListsCollectedPosts() throws Exception {
        int postId = makePosts(2).get(0);
        // Only the first of the two posts is collected, so the list must show exactly one row.
        API.collect(me.getUser_info().getId(), postId);
        MyCollectionActivity activity = launch(MyCollectionActivity.class, (Bundle) null);
        RecyclerView list = activity.findViewById(R.id.rv_my_invitation_content);
        waitFor("collected post", () -> count(list) == 1);

        click(row(list, 0));
        FindDetailActivity detail = next(FindDetailActivity.class);
        assertEquals(postId, detail.getIntent().getIntExtra("sendInvitationId", 0));
        destroy(detail);
        // A second collected post without photos; after the refresh it comes first and takes a row
        // that showed photos before.
        API.collect(me.getUser_info().getId(), API.createPost(authorId, "无图", "无图内容", null).id);
        pullToRefresh(list);
        waitFor("both collected posts", () -> count(list) == 2);
        assertEquals("a reused row shows no photos of another post", 0, photoCount(row(list, 0)));
        assertEquals(1, photoCount(row(list, 1)));
    }

    @Test
    public void myCommentsRowOpensItsPost() {
        int postId = makePosts(1).get(0);
        // A top-level comment by the reader, which is what the My Comments list shows.
        API.comment(me.getUser_info().getId(), postId, 0, "写得好");
        MyCommentsActivity activity = launch(MyCommentsActivity.class, (Bundle) null);
        RecyclerView list = activity.findViewById(R.id.rv_my_invitation_content);
        waitFor("my comment", () -> count(list) == 1);

        // Even a tap on the row's release time opens the post the comment belongs to.
        click(row(list, 0).findViewById(R.id.tv_item_message_content_releaseTime));
        assertEquals(postId, next(FindDetailActivity.class).getIntent().getIntExtra("sendInvitationId", 0));
    }

    @Test
    public void myMessageIsMarkedReadOnReturnFromItsPost() {
        // The author's comment on the reader's post creates one unread message for the reader.
        int postId = API.createPost(me.getUser_info().getId(), "我的", "我的内容", "http://127.0.0.1:9/m.jpg").id;
        API.comment(authorId, postId, 0, "来看看");
        MyMessageActivity activity = launch(MyMessageActivity.class, (Bundle) null);
        RecyclerView list = activity.findViewById(R.id.rv_my_invitation_content);
        waitFor("my message", () -> count(list) == 1);

        click(row(list, 0));
        Intent request = nextIntent();
        assertEquals(postId, request.getIntExtra("sendInvitationId", 0));
        // Returning with RESULT_CANCELED and no data must still mark the message read.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        waitFor("message read", () -> API.messages.get(0).read);
        // Marking the message read keeps its row in the list.
        assertTrue(count(list) == 1);
    }
}

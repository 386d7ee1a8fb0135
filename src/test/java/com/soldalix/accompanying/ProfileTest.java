/*
 * Checks the main tabs, the Self tab, profiles with follow and unfollow, the Creation list's menu
 * and nickname editing, each against the fake server reached through AppTestSupport. Before each
 * test, logIn logs in two users. The second, me, is the one the app then treats as the current
 * user, and otherId is the user whose profile gets followed. Screens are launched directly and
 * checked through their views, the intents they start and the server's state, with waits wherever
 * an answer arrives later.
 */
package com.soldalix.accompanying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.soldalix.accompanying.bean.LoginCallbackData;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.view.activity.EditUserInfoActivity;
import com.soldalix.accompanying.view.activity.MainActivity;
import com.soldalix.accompanying.view.activity.MyCollectionActivity;
import com.soldalix.accompanying.view.activity.MyCommentsActivity;
import com.soldalix.accompanying.view.activity.MyDynamicActivity;
import com.soldalix.accompanying.view.activity.MyMessageActivity;
import com.soldalix.accompanying.view.activity.UserInfoActivity;
import com.soldalix.accompanying.view.fragment.FindFragment;
import com.soldalix.accompanying.view.fragment.HomeFragment;
import com.soldalix.accompanying.view.fragment.SelfFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 4, 15, 16 and 17: the main tabs, the Self tab, profiles with follow, and the nickname.
 */
public class ProfileTest extends AppTestSupport {

    /**
     * Id of the user who gets followed and whose post should then reach the Subscribe list.
     */
    private int otherId;
    private LoginCallbackData.DataBean me;

    @Before
    public void logIn() {
        // Order matters here: me logs in last, so the Self tab and the own-profile checks see me's
        // saved login.
        otherId = login("openid-other", "山友").getUser_info().getId();
        me = login("openid-me", "旅人");
    }

    /**
     * Opens the profile screen for the user id passed as sendUserId. It returns only once the
     * top-right button has text, which is filled when the profile has loaded.
     */
    private MyDynamicActivity openProfile(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("sendUserId", userId);
        MyDynamicActivity profile = launch(MyDynamicActivity.class, bundle);
        waitFor("the profile", () -> text(profile, R.id.tv_my_dynamic_editBtn).length() > 0);
        return profile;
    }

    /**
     * Finds the added fragment of the given class; an AssertionError means MainActivity has not
     * added one.
     */
    private static Fragment shown(MainActivity main, Class<?> cls) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @Test
    public void mainTabsSwitchAndKeepEachFragment() {
        MainActivity main = launch(MainActivity.class, (Bundle) null);
        Fragment home = shown(main, HomeFragment.class);
        click(main.findViewById(R.id.rb_main_bottom_tab_find));
        Fragment find = shown(main, FindFragment.class);
        // Tabs switch by hiding and showing the fragments rather than replacing them.
        assertTrue(home.isHidden() && !find.isHidden());
        click(main.findViewById(R.id.rb_main_bottom_tab_self));
        assertTrue(find.isHidden() && !shown(main, SelfFragment.class).isHidden());
        click(main.findViewById(R.id.rb_main_bottom_tab_home));
        // assertSame proves the Home fragment is the same instance after a round trip, so its
        // state survives tab switches.
        assertSame(home, shown(main, HomeFragment.class));
        assertFalse(home.isHidden());
        assertTrue(shown(main, SelfFragment.class).isHidden());
    }

    @Test
    public void selfTabShowsTheUserAndOpensItsScreens() {
        MainActivity main = launch(MainActivity.class, (Bundle) null);
        click(main.findViewById(R.id.rb_main_bottom_tab_self));
        assertEquals("旅人", text(main, R.id.tv_self_userName));

        click(main.findViewById(R.id.iv_self_userHeader));
        // Tapping the avatar asks for a profile with my own id.
        assertEquals(me.getUser_info().getId(), nextIntent().getIntExtra("sendUserId", 0));
        RecyclerView rows = main.findViewById(R.id.rv_self_otherItem);
        // Rows 0 to 2 of the list must carry these labels in this order and open these screens;
        // labels and screens are paired by index.
        Class<?>[] screens = {MyMessageActivity.class, MyCommentsActivity.class, MyCollectionActivity.class};
        String[] labels = {"我的消息", "我的评论", "我的收藏"};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(labels[i], texts(row(rows, i)).get(0));
            click(row(rows, i));
            assertEquals(screens[i].getName(), nextIntent().getComponent().getClassName());
        }
    }

    @Test
    public void followAndUnfollowAnotherUser() {
        // The other user needs a post so that the Subscribe list has something to show once they
        // are followed.
        API.createPost(otherId, "山顶", "山顶的风", "http://127.0.0.1:9/s.jpg");
        MyDynamicActivity profile = openProfile(otherId);
        assertEquals("关注", text(profile, R.id.tv_my_dynamic_editBtn));
        // The line reads follows | fans. Following raises only the fan count shown on the other
        // user's profile, from 0 to 1.
        assertEquals("关注 0 | 粉丝 0", text(profile, R.id.tv_my_dynamic_attentionFan));

        click(profile.findViewById(R.id.tv_my_dynamic_editBtn));
        waitFor("followed", () -> "取消关注".equals(text(profile, R.id.tv_my_dynamic_editBtn)));
        assertEquals("关注 0 | 粉丝 1", text(profile, R.id.tv_my_dynamic_attentionFan));
        // A new MainActivity is launched while the profile stays open, and the unfollow below is
        // done on that same profile.
        MainActivity main = launch(MainActivity.class, (Bundle) null);
        click(main.findViewById(R.id.rb_main_bottom_tab_find));
        ViewPager pager = main.findViewById(R.id.vp_fragment_find_content);
        // Page 1 of the Find pager is taken as the Subscribe list; idle lets the pager build it
        // before child 1 is read.
        pager.setCurrentItem(1);
        idle();
        RecyclerView subscribe = pager.getChildAt(1).findViewById(R.id.rv_find_content_list);
        waitFor("their post in Subscribe", () -> subscribe.getAdapter().getItemCount() == 1);

        // Pressing the same button again unfollows, and the fan count falls back to 0.
        click(profile.findViewById(R.id.tv_my_dynamic_editBtn));
        waitFor("unfollowed", () -> "关注 0 | 粉丝 0".equals(text(profile, R.id.tv_my_dynamic_attentionFan)));
        assertEquals("关注", text(profile, R.id.tv_my_dynamic_editBtn));
    }

    @Test
    public void creationTabListsCopiesAndDeletesOwnPost() throws InterruptedException {
        API.createPost(me.getUser_info().getId(), "山间", "山间的傍晚", "http://127.0.0.1:9/s.jpg");
        // Only the second post's id is kept. It is the newer post, and it shows in row 0, which is
        // where the copy and delete act.
        int postId = API.createPost(me.getUser_info().getId(), "湖边", "湖边的早晨", "http://127.0.0.1:9/h.jpg").id;
        MyDynamicActivity profile = openProfile(me.getUser_info().getId());
        // Page 0 of the profile's pager holds the Creation list.
        RecyclerView creation = ((ViewPager) profile.findViewById(R.id.vp_my_dynamic_listContent)).getChildAt(0).findViewById(R.id.rv_find_content_list);
        waitFor("my posts", () -> creation.getAdapter().getItemCount() == 2);

        // Each action reopens the row's more menu; chooseInMenu then picks an entry by its label.
        click(row(creation, 0).findViewById(R.id.iv_create_or_collection_moreInfoBtn));
        chooseInMenu(profile, "复制文本");
        // Copying puts the post's body text on the clipboard, not its title.
        assertEquals("湖边的早晨", clipboardText());
        click(row(creation, 0).findViewById(R.id.iv_create_or_collection_moreInfoBtn));
        chooseInMenu(profile, "删除");
        waitFor("row removed", () -> creation.getAdapter().getItemCount() == 1);
        // The delete must have reached the server as well as the list.
        assertTrue(API.posts.stream().noneMatch(post -> post.id == postId));
        // Waits past the row removal for the later answers, the reload and the delete's reply,
        // before checking that the one row left is the older post.
        Thread.sleep(300);
        idle();
        assertEquals("the reload and the delete's answer leave the other post", "山间的傍晚",
                ((TextView) row(creation, 0).findViewById(R.id.tv_create_or_collection_invitationContent)).getText().toString());
    }

    @Test
    public void nicknameChangedFromTheProfile() {
        MyDynamicActivity profile = openProfile(me.getUser_info().getId());
        // On my own profile this button opens UserInfoActivity instead of following.
        click(profile.findViewById(R.id.tv_my_dynamic_editBtn));
        UserInfoActivity userInfo = next(UserInfoActivity.class);
        assertEquals("旅人", text(userInfo, R.id.tv_user_info_nickname));

        click(userInfo.findViewById(R.id.tv_user_info_nickname));
        // Tapping the nickname starts EditUserInfoActivity for a result. The same request intent
        // both launches the editor and carries its result back.
        Intent request = nextIntent();
        EditUserInfoActivity edit = launch(EditUserInfoActivity.class, request);
        assertEquals("昵称", text(edit, R.id.actv_title_content));
        ((EditText) edit.findViewById(R.id.et_edit_userInfo_content)).setText("远行者");
        // The save action is the first child of the title bar's right-button area.
        click(((RelativeLayout) edit.findViewById(R.id.rl_right_btn)).getChildAt(0));
        waitFor("saved", edit::isFinishing);
        // Hands the editor's result to UserInfoActivity, as the system would once the editor
        // finishes.
        deliverResult(userInfo, request, edit);

        // One save must update the server, the saved login, the info screen and the profile still
        // open beneath it.
        assertEquals("远行者", API.user(me.getUser_info().getId()).nickname);
        assertEquals("远行者", CommonUtils.getSaveLoginData(RuntimeEnvironment.getApplication()).getUser_info().getNickname());
        assertEquals("远行者", text(userInfo, R.id.tv_user_info_nickname));
        assertEquals("远行者", text(profile, R.id.tv_my_dynamic_userName));
    }

    @Test
    public void emptyOrUnchangedNicknameIsRefused() {
        Bundle bundle = new Bundle();
        // Supplies the title and current value through the editor's own extra keys, so the value
        // starts out unchanged.
        bundle.putString("sendEditTitleKey", "昵称");
        bundle.putString("sendEditContentKey", "旅人");
        EditUserInfoActivity edit = launch(EditUserInfoActivity.class, bundle);
        EditText input = edit.findViewById(R.id.et_edit_userInfo_content);
        assertEquals("旅人", input.getText().toString());
        // Saving the unchanged value is refused with a toast asking for a new name, and an empty
        // value with one asking for a name. In both cases the editor stays open.
        click(((RelativeLayout) edit.findViewById(R.id.rl_right_btn)).getChildAt(0));
        waitForToast("请输入新名称");
        input.setText("");
        click(((RelativeLayout) edit.findViewById(R.id.rl_right_btn)).getChildAt(0));
        waitForToast("请输入名称");
        assertFalse(edit.isFinishing());
    }
}

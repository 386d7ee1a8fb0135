/*
 * Drives WeChat login end to end under Robolectric. A test opens WxLoginActivity and taps login,
 * then answerAuth plays the WeChat app: it sends a SendAuth answer through the SDK, which starts
 * WXEntryActivity to pass the code to the app. loginAs chains these steps and waits for the login
 * screen to close, after which the tests check the saved login, the fake server's user and token,
 * and the next screen. shadowIntents empties Robolectric's started-activity queue on each call, so
 * the order of calls decides which starts a later check sees.
 */
package com.soldalix.accompanying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.soldalix.accompanying.bean.LoginCallbackData;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.view.activity.MainActivity;
import com.soldalix.accompanying.view.activity.WxLoginActivity;
import com.soldalix.accompanying.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 2 and 3: WeChat login from WeChat's answer to MainActivity, and logging in again.
 */
public class LoginTest extends AppTestSupport {

    /**
     * Turns off the expiring-code mode that invalidWeChatTokenIsRefreshed switches on, so tests
     * that run after it get working tokens.
     */
    @After
    public void resetWeChat() {
        WECHAT.codeTokensExpire = false;
    }

    /** Plays the WeChat app: answers the auth request through the SDK's own channel. */
    private void answerAuth(int errCode, String code) {
        // errCode decides between success and the failure toast, and code is what the app trades
        // for a login.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "none";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The receiving SDK checks this token key before it passes the answer on to the app's
        // handler.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // Targeting the app's own package makes the SDK start its WXEntryActivity with this
        // bundle, as WeChat would.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        WXEntryActivity entry = next(WXEntryActivity.class);
        // WXEntryActivity only relays the answer, so it has to be finishing once it has passed the
        // answer on.
        assertTrue(entry.isFinishing());
    }

    /**
     * Runs one whole login as the given nickname and returns the login screen once it is
     * finishing. The extras reach WxLoginActivity unchanged, which is how a re-login passes
     * sendIsReLogin.
     */
    private WxLoginActivity loginAs(String nickname, Bundle extras) {
        WxLoginActivity activity = launch(WxLoginActivity.class, extras);
        click(activity.findViewById(R.id.tv_wx_login_loginBtn));
        // issueCode ties a fresh code to this nickname, so the login that trades the code lands on
        // that user.
        answerAuth(BaseResp.ErrCode.ERR_OK, WECHAT.issueCode(nickname, "http://127.0.0.1:9/avatar.png"));
        waitFor("login to finish", activity::isFinishing);
        return activity;
    }

    @Test
    public void weChatAnswerLogsInAndOpensMain() {
        loginAs("旅行者小王", null);

        // After one login, the saved login, the fake server's user and the token in CommonUtils
        // must all agree.
        LoginCallbackData.DataBean saved = CommonUtils.getSaveLoginData(RuntimeEnvironment.getApplication());
        assertEquals("旅行者小王", saved.getUser_info().getNickname());
        assertEquals("旅行者小王", API.user(saved.getUser_info().getId()).nickname);
        assertEquals(saved.getToken(), CommonUtils.LAST_LOGIN_TOKEN_CONTENT);

        // The post is made before MainActivity is taken, so its first home load should already
        // hold exactly this one row.
        API.createPost(saved.getUser_info().getId(), "第一篇", "正文", "http://127.0.0.1:9/p.jpg");
        MainActivity main = next(MainActivity.class);
        RecyclerView homeList = main.findViewById(R.id.rv_fragment_home_content);
        waitFor("home list", () -> homeList.getAdapter().getItemCount() == 1);
    }

    @Test
    public void invalidWeChatTokenIsRefreshed() {
        // From now on, issued codes give a WeChat token that the app finds invalid. Login succeeds
        // only if the app refreshes the token, and the counter checks that it does so exactly
        // once.
        WECHAT.codeTokensExpire = true;
        loginAs("刷新用户", null);

        assertEquals(1, WECHAT.refreshes.get());
        assertEquals("刷新用户", CommonUtils.getSaveLoginData(RuntimeEnvironment.getApplication()).getUser_info().getNickname());
    }

    @Test
    public void deniedAuthShowsToast() {
        WxLoginActivity activity = launch(WxLoginActivity.class, (Bundle) null);
        // Taps the button's background view rather than the button, checking that this view also
        // starts authorisation.
        click(activity.findViewById(R.id.view_wx_login_loginBtnBg));
        answerAuth(BaseResp.ErrCode.ERR_AUTH_DENIED, null);

        // A refused answer must leave the user on the login screen with nothing saved.
        waitForToast("微信授权失败，请重试！");
        assertFalse(activity.isFinishing());
        assertNull(CommonUtils.getSaveLoginData(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void expiredTokenLeadsToReLoginThatOnlyCloses() {
        loginAs("重登用户", null);
        LoginCallbackData.DataBean first = CommonUtils.getSaveLoginData(RuntimeEnvironment.getApplication());
        MainActivity main = next(MainActivity.class);
        // Once the token has expired on the server, the Find tab's request fails. The user is then
        // sent to a re-login screen marked with sendIsReLogin 1, and the saved login is cleared.
        API.expireToken(first.getToken());
        click(main.findViewById(R.id.rb_main_bottom_tab_find));

        // shadowIntents drains the queue on each poll, so the check after the re-login sees only
        // activities started after this wait ends.
        waitFor("re-login screen", () -> shadowIntents().stream().anyMatch(i -> i.getIntExtra("sendIsReLogin", 0) == 1));
        assertNull(CommonUtils.getSaveLoginData(RuntimeEnvironment.getApplication()));

        Bundle reLogin = new Bundle();
        reLogin.putInt("sendIsReLogin", 1);
        // Logging in again under the same nickname must give back the same user id.
        loginAs("重登用户", reLogin);
        assertEquals(first.getUser_info().getId(), CommonUtils.getSaveLoginData(RuntimeEnvironment.getApplication()).getUser_info().getId());
        // A re-login only closes its own screen and returns to the MainActivity still open below
        // it; it must not start a second one.
        for (Intent started : shadowIntents()) {
            assertFalse(MainActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        assertFalse(main.isFinishing());
    }

    /** Every activity started since the last look. */
    private static List<Intent> shadowIntents() {
        // getNextStartedActivity removes each intent as it returns it, so this loop empties the
        // queue, and a second call straight after gives an empty list.
        List<Intent> intents = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intents.add(i);
        }
        return intents;
    }
}

/*
 * Calls AccompanyingPresentImpl directly with a recording view, then checks what reaches the fake
 * server and what the view is told. Each answer arrives as a status code plus the request's name.
 * attach logs in and attaches the view before each test, and detach brings the server back up and
 * detaches the view afterwards. Other tests call the Retrofit service and the signing helpers
 * without the presenter, launch a screen with the network down, or listen on the global event bus
 * for the 105 event on an expired token.
 */
package com.soldalix.accompanying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.soldalix.accompanying.bean.BaseCallbackData;
import com.soldalix.accompanying.bean.LoginCallbackData;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.mvp.presenter.AccompanyingPresentImpl;
import com.soldalix.accompanying.utils.eventbus.EventMessage;
import com.soldalix.accompanying.utils.eventbus.GlobalEventBus;
import com.soldalix.accompanying.utils.retrofit.ErrorCallBackException;
import com.soldalix.accompanying.utils.retrofit.MyRetroiftUtil;
import com.soldalix.accompanying.utils.retrofit.RetrofitClientCustom;
import com.soldalix.accompanying.view.activity.MyCommentsActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Job 18 (calls without a screen) and the rules the requests rest on: signing, the 200/300
 * mapping, the error body, the network-error toast and 105 on an expired token.
 */
public class RequestRulesTest extends AppTestSupport {

    /** A view that records what the presenter reports. */
    public static class RecordingView implements IViewCallback {
        /**
         * Each answer is stored as status and message joined by a space, such as "200 feedback";
         * data holds the matching payload at the same index.
         */
        final List<String> calls = new ArrayList<>();
        final List<Object> data = new ArrayList<>();

        @Override
        public void showNetworkError(String msg) {
            calls.add("network " + msg);
        }

        @Override
        public void statusChange(int status, String message, Object d) {
            calls.add(status + " " + message);
            data.add(d);
        }

        @Override
        public boolean isActive() {
            // Always answers true, so the presenter always finds the view ready to take a report.
            return true;
        }
    }

    /** Receives the app's events. */
    public static class EventRecorder {
        /**
         * Message types in the order they arrive. The recorder must be registered on
         * GlobalEventBus to receive anything.
         */
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMessage message) {
            types.add(message.getMsgType());
        }
    }

    private final RecordingView view = new RecordingView();
    private final AccompanyingPresentImpl presenter = new AccompanyingPresentImpl();
    private LoginCallbackData.DataBean me;

    @Before
    public void attach() {
        me = login("openid-rules", "规则");
        presenter.attachView(view);
    }

    @After
    public void detach() {
        // Brings the fake server back up in case a test such as
        // failedNetworkShowsTheNetworkErrorToast took it down.
        API.down = false;
        presenter.detachView();
    }

    @Test
    public void feedbackAndLogoutReachTheServer() {
        presenter.feedback("很好用");
        waitFor("feedback", () -> view.calls.contains("200 feedback"));
        // The server records feedback as the user id and the text joined by a colon.
        assertEquals(me.getUser_info().getId() + ":很好用", API.feedback.get(0));

        presenter.logout();
        waitFor("logout", () -> view.calls.contains("200 logout"));
        // After logout the same token is refused, so the presenter reports 300 with the server's
        // message.
        presenter.feedback("再来一次");
        waitFor("refusal", () -> view.calls.contains("300 feedback"));
        assertEquals("token无效，请重新登录", ((BaseCallbackData) view.data.get(view.data.size() - 1)).getMsg());
    }

    @Test
    public void signJoinsParametersInKeyOrderAndServerRefusesAMismatch() {
        // The TreeMap hands sign its pairs in key order, so the expected string has content first,
        // although timestamp went in first.
        Map<String, Object> params = new TreeMap<>();
        params.put("timestamp", "9");
        params.put("content", "a");
        assertEquals("content=a&timestamp=9", MyRetroiftUtil.sign(params));

        try {
            RetrofitClientCustom.getInstance().getApiServer()
                    .feedback("Bearer " + me.getToken(), MyRetroiftUtil.encryption("content=b&timestamp=9"), "a", "9").blockingFirst();
            fail("a wrong sign was taken");
        } catch (RuntimeException e) {
            ErrorCallBackException error = (ErrorCallBackException) e.getCause();
            assertEquals("RequestErrorCallback", error.getMessage());
            assertTrue(error.getJsonContent(), error.getJsonContent().contains("签名错误"));
        }
    }

    @Test
    public void serverErrorReachesTheViewAs300WithItsMessage() {
        int postId = API.createPost(me.getUser_info().getId(), "t", "c", "p").id;
        // The server refuses report type 0 with its own message, while type 4 is accepted and
        // stored as post id and type.
        presenter.report(postId, 0);
        waitFor("report refused", () -> view.calls.contains("300 report"));
        assertEquals("举报类型错误", ((BaseCallbackData) view.data.get(0)).getMsg());

        presenter.report(postId, 4);
        waitFor("report taken", () -> view.calls.contains("200 report"));
        assertEquals(postId + ":4", API.reports.get(0));
    }

    @Test
    public void failedNetworkShowsTheNetworkErrorToast() {
        API.down = true;
        // With the server down, the comments screen's first request fails and the shared
        // network-error toast appears.
        launch(MyCommentsActivity.class, (Bundle) null);
        waitForToast("网络请求异常，请稍后重试");
    }

    @Test
    public void expiredTokenPostsReLoginEvent() {
        EventRecorder recorder = new EventRecorder();
        GlobalEventBus.getBus().register(recorder);
        try {
            API.expireToken(me.getToken());
            presenter.news();
            // Both must arrive: the 105 event on the bus and the presenter's own 300 answer to the
            // view.
            waitFor("105 and the answer", () -> recorder.types.contains(105) && !view.calls.isEmpty());
            assertEquals("300 news", view.calls.get(0));
        } finally {
            // Unregistering in finally keeps this recorder off the global bus for later tests,
            // even after a failed assertion.
            GlobalEventBus.getBus().unregister(recorder);
        }
    }
}

package com.soldalix.accompanying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.soldalix.accompanying.bean.LoginCallbackData;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.retrofit.RetrofitClientCustom;
import com.soldalix.accompanying.utils.wechat.NetworkUtil;
import com.soldalix.accompanying.utils.qiniu.QnUploadHelper;
import com.soldalix.accompanying.view.custom.BottomSelectDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ApiServerStandIn;
import standin.QiniuUploadStandIn;
import standin.WeChatOAuthStandIn;

/**
 * Starts the stand-ins of stubs/ on 127.0.0.1, points the app's settings at them, and runs the
 * app's screens under Robolectric: launching, clicking, waiting for answers, delivering results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static final ApiServerStandIn API = new ApiServerStandIn();
    protected static final WeChatOAuthStandIn WECHAT = new WeChatOAuthStandIn();
    protected static final QiniuUploadStandIn QINIU = new QiniuUploadStandIn();

    static {
        System.setProperty(RetrofitClientCustom.API_URL_SETTING, API.url() + "/");
        System.setProperty(NetworkUtil.WECHAT_URL_SETTING, WECHAT.url());
        System.setProperty(QnUploadHelper.UPLOAD_HOST_SETTING, QINIU.hostPort());
        System.setProperty(QnUploadHelper.PHOTO_URL_SETTING, QINIU.url() + "/");
    }

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void resetStandIns() {
        API.reset();
        QINIU.files.clear();
        QINIU.uploadsLeft.set(Integer.MAX_VALUE);
    }

    @After
    public void closeActivities() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            close(controllers.get(i));
        }
    }

    /** Ends a finished activity as the system does: it pauses, the one beneath resumes, it is destroyed. */
    protected void destroy(Activity activity) {
        for (ActivityController<?> controller : new ArrayList<>(controllers)) {
            if (controller.get() == activity) {
                controllers.remove(controller);
                controller.pause();
                if (!controllers.isEmpty()) {
                    controllers.get(controllers.size() - 1).resume();
                }
                close(controller);
            }
        }
        idle();
    }

    private static void close(ActivityController<?> controller) {
        try {
            controller.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // already ended
        }
    }

    /** Starts an activity over the one on top, which pauses as the system's does; one that finishes at once ends. */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (!controllers.isEmpty()) {
            controllers.get(controllers.size() - 1).pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        idle();
        if (controller.get().isFinishing()) {
            destroy(controller.get());
        }
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return launch(cls, intent);
    }

    /** Recreates an activity as the system does after a rotation; returns the new instance. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.recreate();
                idle();
                return (T) controller.get();
            }
        }
        throw new AssertionError("not started here: " + activity);
    }

    /** The activity the app started last, launched as the system would. */
    protected <T extends Activity> T next(Class<T> cls) {
        Intent intent = nextIntent();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    protected Intent nextIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    /** Hands the result that finished set to caller, which started it with request, and ends finished. */
    protected void deliverResult(Activity caller, Intent request, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        destroy(finished);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs a user in on the API server and saves the login data as the app does after login. */
    protected static LoginCallbackData.DataBean login(String openid, String nickname) {
        Gson gson = new Gson();
        LoginCallbackData.DataBean loginData = gson.fromJson(gson.toJson(API.login(openid, "", nickname)), LoginCallbackData.DataBean.class);
        CommonUtils.saveLoginDataHandler(RuntimeEnvironment.getApplication(), loginData);
        return loginData;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** The row at position of a list, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Scrolls a list from its first row to its last and lets it come to rest, as a user's fling does. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
        }
    }

    /** Opens the more menu's answer: picks label in BottomSelectDialogActivity and returns it to caller. */
    protected void chooseInMenu(Activity caller, String label) {
        Intent request = nextIntent();
        BottomSelectDialogActivity dialog = launch(BottomSelectDialogActivity.class, request);
        RecyclerView items = dialog.findViewById(R.id.rv_bottom_select_dialog_items);
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            TextView item = (TextView) row(items, i);
            if (label.contentEquals(item.getText())) {
                click(item);
                deliverResult(caller, request, dialog);
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    protected static String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** All texts shown under a view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}

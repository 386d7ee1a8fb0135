/*
 * Keeps the login state in two places: a JSON copy of the login data in private SharedPreferences,
 * and the token in a static field for requests. saveLoginDataHandler writes both and
 * clearLoginData clears both, while getSaveLoginData only reads the stored copy. Nothing here sets
 * the static token from storage, so after a restart it stays null until a caller restores it from
 * the saved data. The other helpers are stateless wrappers over TextUtils, the input method
 * service, Matisse and Bitmap.compress.
 */
package com.soldalix.accompanying.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.soldalix.accompanying.bean.LoginCallbackData;
import com.zhihu.matisse.Matisse;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the screens: the saved login data, list and string checks, the soft keyboard,
 * the photo picker and image compression.
 */
public class CommonUtils {

    /**
     * Token of the logged-in user, sent with every request as "Bearer " + token.
     */
    public static String LAST_LOGIN_TOKEN_CONTENT;
    /**
     * Items that BottomSelectDialogActivity lists; each screen fills it before opening the dialog.
     */
    public static final List<String> SELECTITEMS = new ArrayList<>();

    private static final String LOGIN_DATA_SP = "login_data";
    private static final String LOGIN_DATA_KEY = "login_data_json";

    /**
     * Null and "" count alike, both as empty.
     */
    public static boolean isEmptyString(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Null-safe: two nulls are equal, and a null is not equal to any string.
     */
    public static boolean interfaceNameIsSame(String name, String interfaceName) {
        return TextUtils.equals(name, interfaceName);
    }

    /**
     * Skips the add when either the list or the item is null, so no null entry is ever added.
     */
    public static <T> void listAddAvoidNull(List<T> list, T item) {
        if (list != null && item != null) {
            list.add(item);
        }
    }

    /**
     * Same guard for a whole list: a null page of data adds nothing instead of throwing.
     */
    public static <T> void listAddAllAvoidNPE(List<T> list, List<? extends T> data) {
        if (list != null && data != null) {
            list.addAll(data);
        }
    }

    /**
     * 登录成功：保存登录数据，之后的请求使用其token
     */
    public static void saveLoginDataHandler(Context context, LoginCallbackData.DataBean loginData) {
        saveLoginDataToDb(context, loginData);
        // The token is set after the write is queued, so requests made right after login already
        // carry it.
        LAST_LOGIN_TOKEN_CONTENT = loginData.getToken();
    }

    public static void saveLoginDataToDb(Context context, LoginCallbackData.DataBean loginData) {
        // apply writes to disk in the background, but the in-memory preferences hold the value at
        // once, so an immediate getSaveLoginData returns it.
        getLoginSp(context).edit().putString(LOGIN_DATA_KEY, new Gson().toJson(loginData)).apply();
    }

    public static LoginCallbackData.DataBean getSaveLoginData(Context context) {
        String json = getLoginSp(context).getString(LOGIN_DATA_KEY, null);
        // Returns null when nothing has been saved, or after clearLoginData.
        return json == null ? null : new Gson().fromJson(json, LoginCallbackData.DataBean.class);
    }

    public static void clearLoginData(Context context) {
        // clear empties the whole login_data preferences file, not only the one key.
        getLoginSp(context).edit().clear().apply();
        LAST_LOGIN_TOKEN_CONTENT = null;
    }

    private static SharedPreferences getLoginSp(Context context) {
        return context.getSharedPreferences(LOGIN_DATA_SP, Context.MODE_PRIVATE);
    }

    public static void showInputSoftKey(Activity activity, EditText editText) {
        // The input method only shows for a focused view, so focus is requested before asking for
        // the keyboard.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideInputSoftKey(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the field's window token; with flags 0 the keyboard is hidden even if it was
            // shown explicitly.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 打开相册，最多选择 maxNumber 张图片，结果以请求码 202 返回
     */
    public static void showTakePictureAndAlbumDialogCustomNumber(Activity activity, int maxNumber) {
        Matisse.from(activity).maxSelectable(maxNumber).forResult(202);
    }

    /**
     * 压缩图片为JPEG数据
     */
    public static byte[] compressImage(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // JPEG quality 80 on the 0 to 100 scale; the whole result is held in memory, so a large
        // bitmap gives a large array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        return outputStream.toByteArray();
    }
}

package com.soldalix.accompanying.utils.wechat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soldalix.accompanying.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests to WeChat's OAuth server off the main thread; the answer reaches the handler as a
 * Message with the given what. WeChat's host is the setting "accompanying.wechat.url".
 */
public class NetworkUtil {

    public static final String WECHAT_URL_SETTING = "accompanying.wechat.url";
    private static final String WECHAT_URL = "https://api.weixin.qq.com";

    /**
     * The body goes under "result" read byte for byte (ISO-8859-1); the receiver decodes the text
     * fields it needs.
     */
    public static void sendWxAPI(Handler handler, String url, int what) {
        new Thread(() -> {
            byte[] body = httpGet(url);
            if (body == null) {
                return;
            }
            Bundle data = new Bundle();
            data.putString("result", new String(body, StandardCharsets.ISO_8859_1));
            sendMessage(handler, what, data);
        }).start();
    }

    /**
     * The image's bytes go under "imgdata".
     */
    public static void getImage(Handler handler, String url, int what) {
        new Thread(() -> {
            byte[] body = httpGet(url);
            if (body == null) {
                return;
            }
            Bundle data = new Bundle();
            data.putByteArray("imgdata", body);
            sendMessage(handler, what, data);
        }).start();
    }

    private static void sendMessage(Handler handler, int what, Bundle data) {
        Message msg = Message.obtain(handler, what);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    private static byte[] httpGet(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    url.replace(WECHAT_URL, System.getProperty(WECHAT_URL_SETTING, WECHAT_URL))).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            LogUtil.e("httpGet() " + url, e);
            return null;
        }
    }
}

/*
 * Has no screen of its own: on creation it builds a text message holding the app name, hands it to
 * the WeChat SDK as a share to a chat and finishes at once.
 */
package com.soldalix.accompanying.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.soldalix.accompanying.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享到微信聊天，交给微信SDK后关闭
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        String shareText = getString(R.string.app_name);
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(shareText));
        message.description = shareText;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp gives each request a transaction tag that differs from the
        // previous one.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends the message to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
        finish();
    }
}

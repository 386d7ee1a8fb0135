/*
 * Receives WeChat SDK callbacks. A successful authorization response carries a code, which is
 * exchanged for an access token by a GET on a background thread. The JSON reply comes back to
 * TOKEN_HANDLER on the main thread, which posts EventMessage 107 carrying a WXTokenInfoBean. A
 * failed, refused or non-authorization response posts 108. The activity finishes right after
 * passing the response on, and the static handler still receives the reply.
 */
package com.soldalix.accompanying.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.soldalix.accompanying.utils.LogUtil;
import com.soldalix.accompanying.utils.eventbus.EventMessage;
import com.soldalix.accompanying.utils.eventbus.GlobalEventBus;
import com.soldalix.accompanying.utils.wechat.NetworkUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信回调界面：授权成功后用code换取access token并通知登录界面（107），授权失败通知108
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final Handler TOKEN_HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                // A reply that is not valid JSON lands in the catch block and posts 108 instead of
                // 107.
                JSONObject jo = new JSONObject(msg.getData().getString("result"));
                WXTokenInfoBean wxTokenInfoBean = new WXTokenInfoBean();
                wxTokenInfoBean.setAccessToken(jo.optString("access_token"));
                // With no "openid" key the open id is null, while the other fields fall back to an
                // empty string.
                wxTokenInfoBean.setOpenId(jo.optString("openid", null));
                wxTokenInfoBean.setRefreshToken(jo.optString("refresh_token"));
                wxTokenInfoBean.setScope(jo.optString("scope"));
                EventMessage message = new EventMessage(107);
                message.setContent(wxTokenInfoBean);
                GlobalEventBus.getBus().post(message);
            } catch (JSONException e) {
                LogUtil.e("access token", e);
                GlobalEventBus.getBus().post(new EventMessage(108));
            }
        }
    };

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // An intent the SDK cannot handle closes the activity at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a SendAuth response with ERR_OK starts the exchange; TOKEN_HANDLER does not check
        // the message code 1.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            //用code换取access token
            NetworkUtil.sendWxAPI(TOKEN_HANDLER, String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                    "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", ((SendAuth.Resp) baseResp).code), 1);
        } else {
            //拒绝授权、取消或失败
            GlobalEventBus.getBus().post(new EventMessage(108));
        }
        finish();
    }
}

/*
 * Signs the user in through WeChat and then through the app's own login. A click sends an
 * authorization request, and a token message (type 107) then arrives on the event bus; its values
 * go into the static fields. MyHandler chains the network replies: the token check (2) leads
 * either straight to the user info request (4) or first to a token refresh (3). Case 4 posts type
 * 109 with the open id, nickname and avatar URL, and handlerWXOpenId passes these to the
 * presenter's login, while failures post 108 and end in a toast. statusChange saves a successful
 * login, posts 112 and finishes, opening MainActivity only when this is not a re-login.
 */
package com.soldalix.accompanying.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.base.BaseActivity;
import com.soldalix.accompanying.bean.BaseCallbackData;
import com.soldalix.accompanying.bean.LoginCallbackData;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.mvp.presenter.AccompanyingPresentImpl;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.LogUtil;
import com.soldalix.accompanying.utils.eventbus.EventMessage;
import com.soldalix.accompanying.utils.eventbus.GlobalEventBus;
import com.soldalix.accompanying.utils.statusbar.QMUIStatusBarHelper;
import com.soldalix.accompanying.utils.wechat.NetworkUtil;
import com.soldalix.accompanying.wxapi.WXTokenInfoBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录界面
 */
public class WxLoginActivity extends BaseActivity<IViewCallback, AccompanyingPresentImpl> implements IViewCallback {

    /**
     * Bound together with the text view by WxLoginActivity_ViewBinding, and a click on either one
     * starts wxLoginHandler.
     */
    @BindView(R.id.view_wx_login_loginBtnBg)
    View loginBtnBgView;
    @BindView(R.id.tv_wx_login_loginBtn)
    TextView loginBtnTv;

    private static String TAG = "WxLoginActivity";

    /**
     * Static so the static MyHandler can send its follow-up requests through it. The static token
     * fields below are shared the same way: handlerWXOpenId and case 3 write them, and cases 2 to
     * 4 read them.
     */
    private static MyHandler handler;
    //微信API
    private IWXAPI api;
    //微信token
    private static String accessToken;
    //用户微信id
    private static String openId;
    //微信刷新token
    private static String refreshToken;
    //用户授权的作用域，使用逗号（,）分隔
    private static String scope;
    //判断是否是重登陆
    private boolean isReLogin;



    @Override
    protected int setLayoutId() {
        return R.layout.activity_wx_login;
    }

    @Override
    protected void init() {
        //初始化数据
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // A new handler is made on every init and stored statically, so later requests go through
        // the newest instance.
        handler = new MyHandler(this);
        //获取传递过来的参数
        Bundle extras = getIntent().getExtras();
        // The extras can be absent, and then isReLogin stays false.
        if (null != extras) {
            // Only a value of exactly 1 marks a re-login. A missing key reads as 0, so it counts
            // as a normal login, which later opens MainActivity.
            isReLogin = (extras.getInt("sendIsReLogin") == 1);
        }
    }

    @Override
    protected void initView() {
        //适配顶部状态栏
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @OnClick({R.id.view_wx_login_loginBtnBg, R.id.tv_wx_login_loginBtn})
    public void wxLoginHandler() {
        // The dialog stays up until handlerWXOpenId, statusChange or showNetworkError hides it.
        showCenterProgressDialog(true);
        SendAuth.Req req = new SendAuth.Req();
        // Requests the snsapi_userinfo scope, under which case 4 later fetches the nickname and
        // avatar.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    /**
     * 处理收到的通知
     *
     * @param msg 微信授权相关的事件消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerWXOpenId(EventMessage msg) {
        // Hidden for every message type, including types that none of the branches below handle.
        showCenterProgressDialog(false);

        // Type 107 carries the token bean, 109 comes from MyHandler case 4, and 108 comes from its
        // failure paths.
        if (msg.getMsgType() == 107) {
            WXTokenInfoBean wxTokenInfoBean = (WXTokenInfoBean) msg.getContent();
            LogUtil.i("handlerWXOpenId() openid = " + wxTokenInfoBean.getOpenId());
            accessToken = wxTokenInfoBean.getAccessToken();
            openId = wxTokenInfoBean.getOpenId();
            refreshToken = wxTokenInfoBean.getRefreshToken();
            // Stored here with a "scope: " prefix, while case 3 stores the plain scope from the
            // refresh reply.
            scope = "scope: " + wxTokenInfoBean.getScope();

            // An empty access token or a null open id stops the chain here with a toast. An empty
            // but non-null open id still goes on to the check.
            if (TextUtils.isEmpty(wxTokenInfoBean.getAccessToken()) || null == wxTokenInfoBean.getOpenId()) {
                showToast("获取Token失败，请重试！");
            } else {
                //校验token是否有效
                NetworkUtil.sendWxAPI(handler, String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", accessToken, openId), 2);
            }

        } else if (msg.getMsgType() == 109) {
            //调用自己后台登陆接口
            WXTokenInfoBean wxTokenInfoBean = (WXTokenInfoBean) msg.getContent();
            // Only the open id, avatar URL and nickname built in case 4 reach the login call, and
            // its answer comes back in statusChange.
            mPresenter.login(wxTokenInfoBean.getOpenId(), wxTokenInfoBean.getHeadimgurl(), wxTokenInfoBean.getNickname());

        } else if (msg.getMsgType() == 108) {
            showToast("微信授权失败，请重试！");
        }


    }

    @Override
    protected AccompanyingPresentImpl setPresenter() {
        return new AccompanyingPresentImpl();
    }

    @Override
    public void statusChange(int what, String interfaceName, Object responseBean) {
        showCenterProgressDialog(false);
        // Replies from any other interface are ignored, apart from hiding the dialog.
        if (CommonUtils.interfaceNameIsSame("login", interfaceName)) {
            // 200 is the only success code, and then the response must be a LoginCallbackData. Any
            // other code expects a BaseCallbackData, whose message is shown.
            if (what == 200) {
                CommonUtils.saveLoginDataHandler(this, ((LoginCallbackData) responseBean).getData());
                // Type 112 is posted on the global bus before this screen closes.
                GlobalEventBus.getBus().post(new EventMessage(112));
                // On a re-login the activity just finishes. Otherwise MainActivity is opened
                // first.
                if (!isReLogin) {
                    openActivity(MainActivity.class);
                }
                finish();
            } else {
                showToast(((BaseCallbackData) responseBean).getMsg());
            }
        }
    }

    @Override
    public void showNetworkError(String msg) {
        showCenterProgressDialog(false);
        showToast(msg);
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }


    /**
     * Returns the first charset in the list under which the string survives a round trip to bytes
     * and back. It skips any charset the runtime rejects and returns an empty string when none
     * fits. For an ASCII-only name such as "Tom", GB2312 keeps it unchanged, so "GB2312" is
     * returned on the first try.
     */
    private static String getcode(String source) {
        String[] encodings = {"GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE",
                "Shift_JIS", "EUC-JP"};
        for (String encoding : encodings) {
            try {
                String str = new String(source.getBytes(encoding), encoding);
                if (source.equals(str)) {
                    return encoding;
                }
            } catch (Exception e) {
                //不支持的字符集，继续尝试下一个
            }
        }

        return "";

    }

    /**
     * 使用弱引用Handler处理
     */

    private static class MyHandler extends Handler {

        private final WeakReference<WxLoginActivity> wxLoginActivityWR;

        public MyHandler(WxLoginActivity activity) {
            wxLoginActivityWR = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each request sent through this handler passes a number, and cases 2, 3 and 4 read
            // the reply from the "result" string in the message bundle.
            int what = msg.what;
            Bundle bundle = msg.getData();
            switch (what) {
                case 2:
                    //使用token，openid查看token是否失效
                    String result_a = bundle.getString("result");
                    JSONObject jo_a;
                    try {
                        jo_a = new JSONObject(result_a);
                        // A reply without errcode throws here and ends the chain with only a log
                        // entry.
                        int errcode = jo_a.getInt("errcode");
                        // errcode 0 means the stored token still passes the check, so user info is
                        // requested right away. Any other code first gets a new token through the
                        // refresh request.
                        if (errcode == 0) {
                            //token 没失效，获取用户信息
                            NetworkUtil.sendWxAPI(handler, String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId), 4);
                        } else {
                            //失效则用refreshToken获取新的token
                            NetworkUtil.sendWxAPI(handler, String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s",
                                    "YOUR_WX_REFRESH_APP_ID", refreshToken), 3);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                case 3:
                    //刷新token
                    String result_r = bundle.getString("result");
                    JSONObject jo_r;
                    try {
                        jo_r = new JSONObject(result_r);
                        // All four values are replaced before the user info request below, so that
                        // request uses the new token and open id.
                        openId = jo_r.getString("openid");
                        accessToken = jo_r.getString("access_token");
                        refreshToken = jo_r.getString("refresh_token");
                        scope = jo_r.getString("scope");
                        NetworkUtil.sendWxAPI(handler, String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId), 4);
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                        // An error answer has no token fields: the user is told to try again.
                        GlobalEventBus.getBus().post(new EventMessage(108));
                    }
                    break;
                case 4:
                    //获取用户信息
                    try {
                        String result_s = bundle.getString("result");
                        JSONObject jo_s = new JSONObject(result_s);
                        //下载头像
                        String picUrl = jo_s.getString("headimgurl");
                        // The avatar download is sent with number 5, and the posted bean carries
                        // only the URL, not the image.
                        NetworkUtil.getImage(handler, picUrl, 5);
                        String encode = getcode(jo_s.getString("nickname"));
                        // The nickname's bytes in the charset getcode found are read back as
                        // UTF-8. When getcode returns "UTF-8", the name is unchanged. For an
                        // ASCII-only name the GB2312 bytes equal the ASCII bytes, so the result is
                        // again the same text.
                        String nickname = new String(jo_s.getString("nickname").getBytes(encode), "utf-8");
                        //通知界面，获取用户信息成功
                        WXTokenInfoBean wxTokenInfoBean = new WXTokenInfoBean();
                        // The open id comes from the static field, which case 3 may just have
                        // refreshed.
                        wxTokenInfoBean.setOpenId(openId);
                        wxTokenInfoBean.setNickname(nickname);
                        wxTokenInfoBean.setHeadimgurl(picUrl);

                        EventMessage messageGetUserInfoSuccess = new EventMessage();
                        messageGetUserInfoSuccess.setMsgType(109);
                        messageGetUserInfoSuccess.setContent(wxTokenInfoBean);

                        // handlerWXOpenId receives this on the main thread and calls the
                        // presenter's login.
                        GlobalEventBus.getBus().post(messageGetUserInfoSuccess);
                    } catch (Exception e) {
                        // Any exception in this block, whether from JSON or the charset step, ends
                        // in type 108 and a toast.
                        Log.e(TAG, e.getMessage());
                        // An error answer has no user fields: the user is told to try again.
                        GlobalEventBus.getBus().post(new EventMessage(108));
                    }
                    break;
            }
        }
    }
}

package com.soldalix.accompanying.mvp.model;

import com.soldalix.accompanying.bean.BaseCallbackData;
import com.soldalix.accompanying.bean.CommentReplyBean;
import com.soldalix.accompanying.bean.InvitationBean;
import com.soldalix.accompanying.bean.LoginCallbackData;
import com.soldalix.accompanying.bean.MyCollectsBean;
import com.soldalix.accompanying.bean.MyCommentsCallbackBean;
import com.soldalix.accompanying.bean.MyMessageCallbackBean;
import com.soldalix.accompanying.bean.PostListBean;
import com.soldalix.accompanying.bean.PostsBean;
import com.soldalix.accompanying.bean.QiNiuCallbackData;
import com.soldalix.accompanying.bean.SelfInfoBean;
import com.soldalix.accompanying.bean.SubscriptionBean;
import com.soldalix.accompanying.mvp.AccompanyingContract;
import com.soldalix.accompanying.utils.retrofit.RetrofitClientCustom;

import io.reactivex.Observable;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Pass-through Model. Each method forwards its arguments unchanged and in the same order to the
 * API server. Apart from the singleton, this class holds no state, so any change to a request's
 * shape belongs in the API server interface.
 */
public class AccompanyingModelImpl implements AccompanyingContract.Model {

    /**
     * volatile is what makes double-checked locking correct. Without it, another thread could see
     * a non-null reference before the constructor's writes are visible.
     */
    private static volatile AccompanyingModelImpl sInstance;

    /**
     * Static so every getInstance caller contends on the same lock. It guards only first creation.
     */
    private static Lock mLock = new ReentrantLock();

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private AccompanyingModelImpl() {
    }

    public static AccompanyingModelImpl getInstance() {
        // The unlocked check lets every call after the first skip the lock.
        if (sInstance == null) {
            mLock.lock();
            // The second check under the lock matters. Two threads can both see null above, and
            // only the first to get the lock may create the instance.
            if (sInstance == null) {
                sInstance = new AccompanyingModelImpl();
            }
            mLock.unlock();
        }
        return sInstance;
    }

    @Override
    public Observable<LoginCallbackData> login(String username, String password, String verify_key, String device_token, String sign) {
        // The API server is looked up through RetrofitClientCustom on every call rather than
        // cached here. Every method follows this pattern.
        return RetrofitClientCustom.getInstance().getApiServer().login(username, password, verify_key, device_token, sign);
    }

    @Override
    public Observable<BaseCallbackData> logout(String token) {
        return RetrofitClientCustom.getInstance().getApiServer().logout(token);
    }

    @Override
    public Observable<BaseCallbackData> postCreate(String user_id, String token, String category_id, String content, String imgs, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().postCreate(user_id, token, category_id, content, imgs, sign);
    }

    @Override
    public Observable<PostListBean> postList(String user_id, String token, int category_id, int offset, int limit, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().postList(user_id, token, category_id, offset, limit, sign);
    }

    @Override
    public Observable<PostsBean> posts(String user_id, String token, int category_id, int offset, int limit, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().posts(user_id, token, category_id, offset, limit, sign);
    }

    @Override
    public Observable<SubscriptionBean> subscription(String user_id, String token, int offset, int limit, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().subscription(user_id, token, offset, limit, sign);
    }

    @Override
    public Observable<InvitationBean> postShow(String user_id, String token, int topic_id, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().postShow(user_id, token, topic_id, sign);
    }

    @Override
    public Observable<BaseCallbackData> comment(String user_id, String token, int topic_id, String content, int is_anonymity, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().comment(user_id, token, topic_id, content, is_anonymity, sign);
    }

    @Override
    public Observable<CommentReplyBean> commentList(String user_id, String token, int topic_id, int offset, int limit, int maxid, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().commentList(user_id, token, topic_id, offset, limit, maxid, sign);
    }

    @Override
    public Observable<MyCommentsCallbackBean> myComments(String token) {
        return RetrofitClientCustom.getInstance().getApiServer().myComments(token);
    }

    @Override
    public Observable<SelfInfoBean> user(String user_id, String token, int uid, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().user(user_id, token, uid, sign);
    }

    @Override
    public Observable<BaseCallbackData> like(String user_id, String token, int topic_id, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().like(user_id, token, topic_id, sign);
    }

    @Override
    public Observable<QiNiuCallbackData> qiNiuToken(String token) {
        return RetrofitClientCustom.getInstance().getApiServer().qiNiuToken(token);
    }

    @Override
    public Observable<BaseCallbackData> orderDelete(String token, String user_id, int order_id, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().orderDelete(token, user_id, order_id, sign);
    }

    @Override
    public Observable<BaseCallbackData> feedback(String token, String user_id, String content, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().feedback(token, user_id, content, sign);
    }

    @Override
    public Observable<MyCollectsBean> myCollects(String user_id, String token, int type, int offset, int limit, String sign) {
        // Arguments are forwarded in the order this method received them. Callers must match these
        // positions, not the names in the interface declaration.
        return RetrofitClientCustom.getInstance().getApiServer().myCollects(user_id,token,type,offset,limit,sign);
    }

    @Override
    public Observable<BaseCallbackData> collect(String token, String user_id, int topic_id, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().collect(token,user_id,topic_id,sign);
    }

    @Override
    public Observable<BaseCallbackData> fans(String token, String user_id, int fid, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().fans(token, user_id, fid, sign);
    }

    @Override
    public Observable<BaseCallbackData> userEdit(String token, String user_id, String nickname, String avatar, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().userEdit(token, user_id, nickname, avatar, sign);
    }

    @Override
    public Observable<MyMessageCallbackBean> news(String token) {
        return RetrofitClientCustom.getInstance().getApiServer().news(token);
    }

    @Override
    public Observable<BaseCallbackData> read(String token, String user_id, int id, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().read(token, user_id, id, sign);
    }

    @Override
    public Observable<BaseCallbackData> report(String token, String user_id, int reson, int topic_id, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().report(token, user_id, reson, topic_id, sign);
    }
}

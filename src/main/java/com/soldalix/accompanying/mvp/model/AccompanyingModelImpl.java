/*
 * Implements the Model contract as a lazily created singleton. Every method forwards its
 * arguments, unchanged and in the same order, to the same-named method of the API server obtained
 * from RetrofitClientCustom. No method adds headers, computes a sign or timestamp, subscribes or
 * handles errors; each simply returns the Observable the API server gives back. Callers therefore
 * supply the authorization, sign and timestamp themselves and choose the schedulers. The
 * constructor is private and the class keeps no instance fields, so the one object from
 * getInstance is shared by all callers.
 */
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

public class AccompanyingModelImpl implements AccompanyingContract.Model {

    /**
     * Declared volatile so that a thread which sees a non-null reference in the unlocked first
     * check also sees a fully constructed object.
     */
    private static volatile AccompanyingModelImpl sInstance;

    /**
     * Static and shared by all callers; it is taken only while the instance is still null, because
     * after creation the first check in getInstance skips it.
     */
    private static Lock mLock = new ReentrantLock();

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AccompanyingModelImpl() {
    }

    public static AccompanyingModelImpl getInstance() {
        // Fast path: once the instance exists, callers return it without touching the lock.
        if (sInstance == null) {
            mLock.lock();
            // Checked again under the lock because two threads can both see null above; the one
            // that gets the lock second must find the object the first created and not build a
            // second one.
            if (sInstance == null) {
                sInstance = new AccompanyingModelImpl();
            }
            mLock.unlock();
        }
        return sInstance;
    }

    @Override
    public Observable<LoginCallbackData> login(String sign, String openid, String avatar, String nickname, String timestamp) {
        // getInstance() and getApiServer() are called afresh on every request rather than stored
        // here, so whatever API server they return at that moment is used.
        return RetrofitClientCustom.getInstance().getApiServer().login(sign, openid, avatar, nickname, timestamp);
    }

    @Override
    public Observable<BaseCallbackData> logout(String authorization) {
        // Forwards only the header value; no sign or timestamp go with this request.
        return RetrofitClientCustom.getInstance().getApiServer().logout(authorization);
    }

    @Override
    public Observable<BaseCallbackData> postCreate(String authorization, String sign, String photos, String content, String title, String timestamp) {
        return RetrofitClientCustom.getInstance().getApiServer().postCreate(authorization, sign, photos, content, title, timestamp);
    }

    @Override
    public Observable<PostListBean> postList(String authorization, String sign, int type, int page, int size, String timestamp) {
        // page and size reach the server unchecked; this layer sets no default, minimum or
        // maximum.
        return RetrofitClientCustom.getInstance().getApiServer().postList(authorization, sign, type, page, size, timestamp);
    }

    @Override
    public Observable<PostsBean> posts(String authorization, String sign, int user_id, int page, int size, String timestamp) {
        return RetrofitClientCustom.getInstance().getApiServer().posts(authorization, sign, user_id, page, size, timestamp);
    }

    @Override
    public Observable<SubscriptionBean> subscription(String authorization, String sign, int page, int size, String timestamp) {
        return RetrofitClientCustom.getInstance().getApiServer().subscription(authorization, sign, page, size, timestamp);
    }

    @Override
    public Observable<InvitationBean> postShow(String authorization, String sign, int id, String timestamp) {
        return RetrofitClientCustom.getInstance().getApiServer().postShow(authorization, sign, id, timestamp);
    }

    @Override
    public Observable<BaseCallbackData> comment(String authorization, String sign, int post_id, String content, int pid, String timestamp) {
        return RetrofitClientCustom.getInstance().getApiServer().comment(authorization, sign, post_id, content, pid, timestamp);
    }

    @Override
    public Observable<CommentReplyBean> commentList(String authorization, String sign, int post_id, int pid, int page, int size, String timestamp) {
        // Seven positional arguments; post_id, pid, page and size are all int, so a swap here
        // would compile, and the order must match the API method exactly.
        return RetrofitClientCustom.getInstance().getApiServer().commentList(authorization, sign, post_id, pid, page, size, timestamp);
    }

    @Override
    public Observable<MyCommentsCallbackBean> myComments(String authorization) {
        return RetrofitClientCustom.getInstance().getApiServer().myComments(authorization);
    }

    @Override
    public Observable<SelfInfoBean> user(String authorization, String sign, int user_id, String timestamp) {
        return RetrofitClientCustom.getInstance().getApiServer().user(authorization, sign, user_id, timestamp);
    }

    @Override
    public Observable<BaseCallbackData> like(String authorization, String sign, int post_id, String timestamp) {
        return RetrofitClientCustom.getInstance().getApiServer().like(authorization, sign, post_id, timestamp);
    }

    @Override
    public Observable<QiNiuCallbackData> qiNiuToken(String authorization) {
        // Forwards only the authorization value; the result type is the token response, not the
        // shared BaseCallbackData.
        return RetrofitClientCustom.getInstance().getApiServer().qiNiuToken(authorization);
    }

    @Override
    public Observable<BaseCallbackData> orderDelete(String authorization, String sign, int id, String timestamp) {
        return RetrofitClientCustom.getInstance().getApiServer().orderDelete(authorization, sign, id, timestamp);
    }

    @Override
    public Observable<BaseCallbackData> feedback(String authorization, String sign, String content, String timestamp) {
        return RetrofitClientCustom.getInstance().getApiServer().feedback(authorization, sign, content, timestamp);
    }

    @Override
    public Observable<MyCollectsBean> myCollects(String authorization, String sign, int user_id, int page, int size, String timestamp) {
        // user_id, page and size are all int and are matched only by position, so their order must
        // mirror the API method.
        return RetrofitClientCustom.getInstance().getApiServer().myCollects(authorization, sign, user_id, page, size, timestamp);
    }

    @Override
    public Observable<BaseCallbackData> collect(String authorization, String sign, int post_id, String timestamp) {
        return RetrofitClientCustom.getInstance().getApiServer().collect(authorization, sign, post_id, timestamp);
    }

    @Override
    public Observable<BaseCallbackData> fans(String authorization, String sign, int user_id, String timestamp) {
        return RetrofitClientCustom.getInstance().getApiServer().fans(authorization, sign, user_id, timestamp);
    }

    @Override
    public Observable<BaseCallbackData> userEdit(String authorization, String sign, String key, String value, String timestamp) {
        // key and value are both Strings, so their order is checked only by position, not by the
        // compiler.
        return RetrofitClientCustom.getInstance().getApiServer().userEdit(authorization, sign, key, value, timestamp);
    }

    @Override
    public Observable<MyMessageCallbackBean> news(String authorization) {
        return RetrofitClientCustom.getInstance().getApiServer().news(authorization);
    }

    @Override
    public Observable<BaseCallbackData> read(String authorization, String sign, int id, String timestamp) {
        return RetrofitClientCustom.getInstance().getApiServer().read(authorization, sign, id, timestamp);
    }

    @Override
    public Observable<BaseCallbackData> report(String authorization, String sign, int post_id, int type, String timestamp) {
        // post_id and type are both ints and reach the API server in this order; swapping them
        // would still compile.
        return RetrofitClientCustom.getInstance().getApiServer().report(authorization, sign, post_id, type, timestamp);
    }
}

/*
 * Defines the two halves of the app's network layer. The Model has one method per server call,
 * each returning an RxJava Observable. The abstract presenter has methods of the same names that
 * take only the request-specific fields. Each of the 22 presenter methods has a Model method with
 * the same name, which takes the same specific parameters in the same order, so an implementation
 * adds the shared request values and calls through. Presenter methods return void, so a call's
 * outcome cannot come back to its caller directly and has to be delivered some other way.
 */
package com.soldalix.accompanying.mvp;

import com.soldalix.accompanying.base.BasePresenter;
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

import io.reactivex.Observable;

/**
 * Works only as a namespace: the nested Model and AbstractPresenter hold every member, and the
 * outer interface declares nothing of its own.
 */
public interface AccompanyingContract {

    /**
     * Nothing here subscribes to the returned Observables, so the caller picks threads and handles
     * errors. Most calls take the authorization header, the sign, the signed fields and the
     * timestamp. login has no authorization; logout, myComments, qiNiuToken and news take only it.
     */
    interface Model {
        /**
         * The only call with no authorization parameter, so it needs no value from an earlier
         * response before it can be made.
         */
        Observable<LoginCallbackData> login(String sign, String openid, String avatar, String nickname, String timestamp);

        Observable<BaseCallbackData> logout(String authorization);

        Observable<BaseCallbackData> postCreate(String authorization, String sign, String photos, String content, String title, String timestamp);

        /**
         * type, page and size go to the server as plain ints; nothing here defines their range or
         * what zero or a negative page means.
         */
        Observable<PostListBean> postList(String authorization, String sign, int type, int page, int size, String timestamp);

        Observable<PostsBean> posts(String authorization, String sign, int user_id, int page, int size, String timestamp);

        Observable<SubscriptionBean> subscription(String authorization, String sign, int page, int size, String timestamp);

        Observable<InvitationBean> postShow(String authorization, String sign, int id, String timestamp);

        /**
         * pid is sent next to post_id, and commentList takes the same pair, so a listing can be
         * queried with the pid used when posting.
         */
        Observable<BaseCallbackData> comment(String authorization, String sign, int post_id, String content, int pid, String timestamp);

        Observable<CommentReplyBean> commentList(String authorization, String sign, int post_id, int pid, int page, int size, String timestamp);

        Observable<MyCommentsCallbackBean> myComments(String authorization);

        Observable<SelfInfoBean> user(String authorization, String sign, int user_id, String timestamp);

        Observable<BaseCallbackData> like(String authorization, String sign, int post_id, String timestamp);

        Observable<QiNiuCallbackData> qiNiuToken(String authorization);

        Observable<BaseCallbackData> orderDelete(String authorization,String sign,int id,String timestamp);

        Observable<BaseCallbackData> feedback(String authorization,String sign,String content,String timestamp);

        Observable<MyCollectsBean> myCollects(String authorization, String sign, int user_id, int page, int size, String timestamp);

        Observable<BaseCallbackData> collect(String authorization,String sign,int post_id,String timestamp);

        Observable<BaseCallbackData> fans(String authorization,String sign,int user_id,String timestamp);

        /**
         * Sends one key/value pair per call, so changing several profile fields takes one request
         * for each.
         */
        Observable<BaseCallbackData> userEdit(String authorization,String sign,String key,String value,String timestamp);

        Observable<MyMessageCallbackBean> news(String authorization);

        Observable<BaseCallbackData> read(String authorization, String sign, int id, String timestamp);

        /**
         * type is a bare int code; this contract defines no constants for its allowed values.
         */
        Observable<BaseCallbackData> report(String authorization, String sign, int post_id, int type, String timestamp);
    }

    /**
     * Presenter methods leave out authorization, sign and timestamp. Whatever implements them must
     * supply those values when it calls the matching Model method. V is the view type handed to
     * BasePresenter.
     */
    abstract class AbstractPresenter<V> extends BasePresenter<V> {

        /**
         * The matching Model call has no authorization parameter, so an implementation only has to
         * compute sign and timestamp for this one.
         */
        public abstract void login(String openid, String avatar, String nickname);

        public abstract void logout();

        public abstract void postCreate(String photos, String content, String title);

        public abstract void postList(int type, int page, int size);

        public abstract void posts(int user_id, int page, int size);

        public abstract void subscription(int page, int size);

        public abstract void postShow(int id);

        public abstract void comment(int post_id, String content, int pid);

        /**
         * Four ints in a row; post_id, pid, page and size must keep this order when passed on,
         * because swapping any two still compiles.
         */
        public abstract void commentList(int post_id, int pid, int page, int size);

        public abstract void myComments();

        public abstract void user(int user_id);

        public abstract void like(int post_id);

        public abstract void qiNiuToken();

        public abstract void orderDelete(int id);

        public abstract void feedback(String content);

        public abstract void myCollects(int user_id, int page, int size);

        public abstract void collect(int post_id);

        public abstract void fans(int user_id);

        /**
         * key and value are both Strings, so passing them in the wrong order would compile and
         * send the wrong field.
         */
        public abstract void userEdit(String key,String value);

        public abstract void news();

        public abstract void read(int id);

        /**
         * post_id comes before type; both are ints, so only position keeps them apart.
         */
        public abstract void report(int post_id, int type);
    }
}

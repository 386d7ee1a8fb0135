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
 * Contract for one feature set. Model methods return Observables of response beans. Presenter
 * methods return void, so results must reach the view some other way than a return value.
 */
public interface AccompanyingContract {

    /**
     * Nothing here subscribes to the returned Observables, so the caller picks threads and handles
     * errors. Most calls take user_id, token and sign together. logout, myComments, qiNiuToken and
     * news take only the token.
     */
    interface Model {
        Observable<LoginCallbackData> login(String username, String password, String verify_key, String device_token, String sign);

        Observable<BaseCallbackData> logout(String token);

        Observable<BaseCallbackData> postCreate(String user_id, String token, String category_id, String content, String imgs, String sign);

        Observable<PostListBean> postList(String user_id, String token, int category_id, int offset, int limit, String sign);

        Observable<PostsBean> posts(String user_id, String token, int category_id, int offset, int limit, String sign);

        Observable<SubscriptionBean> subscription(String user_id, String token, int offset, int limit, String sign);

        Observable<InvitationBean> postShow(String user_id, String token, int topic_id, String sign);

        Observable<BaseCallbackData> comment(String user_id, String token, int topic_id, String content, int is_anonymity, String sign);

        Observable<CommentReplyBean> commentList(String user_id, String token, int topic_id, int offset, int limit, int maxid, String sign);

        Observable<MyCommentsCallbackBean> myComments(String token);

        Observable<SelfInfoBean> user(String user_id, String token, int uid, String sign);

        Observable<BaseCallbackData> like(String user_id, String token, int topic_id, String sign);

        Observable<QiNiuCallbackData> qiNiuToken(String token);

        Observable<BaseCallbackData> orderDelete(String token,String user_id,int order_id,String sign);

        Observable<BaseCallbackData> feedback(String token,String user_id,String content,String sign);

        Observable<MyCollectsBean> myCollects(String token, String user_id, int type, int offset, int limit, String sign);

        Observable<BaseCallbackData> collect(String token,String user_id,int topic_id,String sign);

        Observable<BaseCallbackData> fans(String token,String user_id,int fid,String sign);

        Observable<BaseCallbackData> userEdit(String token,String user_id,String nickname,String avatar,String sign);

        Observable<MyMessageCallbackBean> news(String token);

        Observable<BaseCallbackData> read(String token, String user_id, int id, String sign);

        Observable<BaseCallbackData> report(String token, String user_id, int reson, int topic_id, String sign);
    }

    /**
     * Presenter methods leave out token, user_id and sign. Whatever implements them must supply
     * those values when it calls the matching Model method. V is the view type handed to
     * BasePresenter.
     */
    abstract class AbstractPresenter<V> extends BasePresenter<V> {

        public abstract void login(String username, String password, String verify_key);

        public abstract void logout();

        public abstract void postCreate(String user_id, String category_id, String imgs);

        public abstract void postList(int category_id, int offset, int limit);

        public abstract void posts(int category_id, int offset, int limit);

        public abstract void subscription(int offset, int limit);

        public abstract void postShow(int topic_id);

        /**
         * isAnoymous is an int, like the model's is_anonymity, not a boolean. Callers pass a
         * number the Model side forwards as-is.
         */
        public abstract void comment(int topic_id, String content, int isAnoymous);

        /**
         * The Model's commentList has maxid in this position. The implementation decides what it
         * passes there.
         */
        public abstract void commentList(int topic_id, int offset, int limit, int is_child);

        public abstract void myComments();

        public abstract void user(int uid);

        public abstract void like(int topic_id);

        public abstract void qiNiuToken();

        public abstract void orderDelete(int order_id);

        public abstract void feedback(String content);

        public abstract void myCollects(int type, int offset, int limit);

        public abstract void collect(int topic_id);

        public abstract void fans(int fid);

        public abstract void userEdit(String nickname,String avatar);

        public abstract void news();

        public abstract void read(int id);

        public abstract void report(int reson, int topic_id);
    }
}

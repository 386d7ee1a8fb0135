/*
 * Retrofit interface for the API server. Every call is a POST that returns an Observable of the
 * parsed answer, and every answer type extends BaseCallbackData, so code and msg are read the same
 * way for all of them. Most calls are form-encoded and carry a sign and a timestamp field. Calls
 * with no fields drop @FormUrlEncoded, because Retrofit requires at least one @Field under that
 * annotation. Login is the only call without the Authorization header, since it is the call that
 * first obtains the token.
 */
package com.soldalix.accompanying.utils.retrofit;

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
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The API server's interfaces. Parameters stand in the positions the presenter passes them: the
 * authorization header, the sign, the signed fields and the timestamp.
 */
public interface ApiServer {

    /**
     * Sends the openid with the profile fields and answers with the token that later calls put in
     * the header.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<LoginCallbackData> login(@Field("sign") String sign, @Field("openid") String openid, @Field("avatar") String avatar,
                                        @Field("nickname") String nickname, @Field("timestamp") String timestamp);

    /**
     * Carries only the header, so it is not form-encoded.
     */
    @POST("logout")
    Observable<BaseCallbackData> logout(@Header("Authorization") String authorization);

    /**
     * photos is one string field, the same single-string form a parsed post's photos has.
     */
    @FormUrlEncoded
    @POST("post/create")
    Observable<BaseCallbackData> postCreate(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("photos") String photos,
                                            @Field("content") String content, @Field("title") String title, @Field("timestamp") String timestamp);

    /**
     * page and size select the slice of the list; type is passed through as given.
     */
    @FormUrlEncoded
    @POST("post/list")
    Observable<PostListBean> postList(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("type") int type,
                                      @Field("page") int page, @Field("size") int size, @Field("timestamp") String timestamp);

    /**
     * Same answer shape as post/list, limited to the posts of one user_id.
     */
    @FormUrlEncoded
    @POST("posts")
    Observable<PostsBean> posts(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("user_id") int user_id,
                                @Field("page") int page, @Field("size") int size, @Field("timestamp") String timestamp);

    /**
     * Pages through the posts of followed users with the same page and size fields as post/list.
     */
    @FormUrlEncoded
    @POST("subscription")
    Observable<SubscriptionBean> subscription(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("page") int page,
                                              @Field("size") int size, @Field("timestamp") String timestamp);

    /**
     * Answers the detail together with the viewer's like and collect flags and each comment's
     * first replies.
     */
    @FormUrlEncoded
    @POST("post/show")
    Observable<InvitationBean> postShow(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("id") int id,
                                        @Field("timestamp") String timestamp);

    /**
     * pid is passed as given; comment/list takes the same field when it lists the replies of a
     * comment.
     */
    @FormUrlEncoded
    @POST("comment")
    Observable<BaseCallbackData> comment(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("post_id") int post_id,
                                         @Field("content") String content, @Field("pid") int pid, @Field("timestamp") String timestamp);

    /**
     * Pages replies; the page for a comment can come from that comment's replyPage.
     */
    @FormUrlEncoded
    @POST("comment/list")
    Observable<CommentReplyBean> commentList(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("post_id") int post_id,
                                             @Field("pid") int pid, @Field("page") int page, @Field("size") int size, @Field("timestamp") String timestamp);

    /**
     * Takes no paging fields, so the answer holds the whole list the server sends.
     */
    @POST("my/comments")
    Observable<MyCommentsCallbackBean> myComments(@Header("Authorization") String authorization);

    /**
     * Answers a SelfInfoBean whose is_fans gives the viewer's relation to user_id.
     */
    @FormUrlEncoded
    @POST("user")
    Observable<SelfInfoBean> user(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("user_id") int user_id,
                                  @Field("timestamp") String timestamp);

    /**
     * Answers only code and msg, so a shown count has to be changed locally through setLike_count.
     */
    @FormUrlEncoded
    @POST("like")
    Observable<BaseCallbackData> like(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("post_id") int post_id,
                                      @Field("timestamp") String timestamp);

    /**
     * Returns the token that QnUploadHelper.uploadPic needs for each upload.
     */
    @POST("qiniu/token")
    Observable<QiNiuCallbackData> qiNiuToken(@Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("order/delete")
    Observable<BaseCallbackData> orderDelete(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("id") int id,
                                             @Field("timestamp") String timestamp);

    @FormUrlEncoded
    @POST("feedback")
    Observable<BaseCallbackData> feedback(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("content") String content,
                                          @Field("timestamp") String timestamp);

    /**
     * Answers collects wrapped around posts, paged like post/list.
     */
    @FormUrlEncoded
    @POST("my/collects")
    Observable<MyCollectsBean> myCollects(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("user_id") int user_id,
                                          @Field("page") int page, @Field("size") int size, @Field("timestamp") String timestamp);

    /**
     * Like like, it answers only code and msg; the local count changes through setCollect_count.
     */
    @FormUrlEncoded
    @POST("collect")
    Observable<BaseCallbackData> collect(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("post_id") int post_id,
                                         @Field("timestamp") String timestamp);

    @FormUrlEncoded
    @POST("fans")
    Observable<BaseCallbackData> fans(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("user_id") int user_id,
                                      @Field("timestamp") String timestamp);

    /**
     * Changes one profile field per call: key names the field and value holds its new content.
     */
    @FormUrlEncoded
    @POST("user/edit")
    Observable<BaseCallbackData> userEdit(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("key") String key,
                                          @Field("value") String value, @Field("timestamp") String timestamp);

    /**
     * Carries only the header and answers every message the server sends.
     */
    @POST("news")
    Observable<MyMessageCallbackBean> news(@Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("read")
    Observable<BaseCallbackData> read(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("id") int id,
                                      @Field("timestamp") String timestamp);

    @FormUrlEncoded
    @POST("report")
    Observable<BaseCallbackData> report(@Header("Authorization") String authorization, @Field("sign") String sign, @Field("post_id") int post_id,
                                        @Field("type") int type, @Field("timestamp") String timestamp);
}

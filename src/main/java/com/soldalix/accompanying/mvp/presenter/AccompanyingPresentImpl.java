/*
 * Turns view requests into signed, authorized network calls and routes every reply back to the
 * attached view. Each signed request stamps the current millisecond time, pairs its parameter
 * names with values by position, signs the resulting map and hands the authorization, signature
 * and raw parameters to the model. The model's Observable runs on the I/O scheduler and is
 * observed on the Android main thread. All requests share one Observer, which files each
 * subscription into a CompositeDisposable and passes results to handlers that ignore an inactive
 * view, report server replies as code 200 or 300, or show a network error.
 */
package com.soldalix.accompanying.mvp.presenter;

import android.text.TextUtils;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.bean.BaseCallbackData;
import com.soldalix.accompanying.mvp.AccompanyingContract;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.mvp.model.AccompanyingModelImpl;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.LogUtil;
import com.soldalix.accompanying.utils.UiUtils;
import com.soldalix.accompanying.utils.retrofit.ErrorCallBackException;
import com.soldalix.accompanying.utils.retrofit.MyRetroiftUtil;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter bound to IViewCallback; every reply reaches the view through statusChange or
 * showNetworkError, keyed by the api name carried in the reply.
 */
public class AccompanyingPresentImpl extends AccompanyingContract.AbstractPresenter<IViewCallback>{

	/**
	 * Builds the request Observables; every request method here delegates to it after computing
	 * the authorization header and, for most calls, a signature.
	 */
	private AccompanyingContract.Model mModel;
	
	public AccompanyingPresentImpl(){
		mModel = AccompanyingModelImpl.getInstance();
	}

	@Override
	public void attachView(IViewCallback iViewCallback) {
		super.attachView(iViewCallback);
	}
	
	/**
	 * Returns a new, empty container on every call rather than handing back a shared one.
	 */
	@Override
	public CompositeDisposable setCompositeDisposable() {
		return new CompositeDisposable();
	}

	/**
	 * One Observer is reused by every request, so replies are told apart only by the api field of
	 * BaseCallbackData, not by which method started them.
	 */
	private Observer<BaseCallbackData> requestCallBackHandler = new Observer<BaseCallbackData>() {
		@Override
		public void onSubscribe(Disposable d) {
			// Registers each in-flight request so it can be cancelled with the rest of the
			// container.
			addDisposable(d);
		}

		@Override
		public void onNext(BaseCallbackData baseCallbackData) {
			// Runs on the main thread because of observeOn, so the view may be touched directly.
			commonDataCallbackHandler(baseCallbackData);
		}

		@Override
		public void onError(Throwable e) {
			// Both server-side error bodies and transport failures arrive here and are split by
			// errorCallbackHandler.
			errorCallbackHandler(e);
		}

		@Override
		public void onComplete() {
		}
	};

	/**
	 * Login is signed like the other calls but sends no Bearer header.
	 */
	@Override
	public void login(String openid, String avatar, String nickname) {
		// The millisecond clock as decimal text; the same string is both signed and sent, so the
		// request's timestamp and its signature agree.
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"openid","avatar","nickname","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,openid);
		CommonUtils.listAddAvoidNull(valueStrings,avatar);
		CommonUtils.listAddAvoidNull(valueStrings,nickname);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		// Key order must match the order values were appended, since getParamMap pairs them by
		// index.
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		// Work starts only at subscribe; the request runs on the I/O scheduler and its result is
		// delivered on the main thread.
		mModel.login(sign,openid,avatar,nickname,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Sends only the authorization header, with no timestamp or signature.
	 */
	@Override
	public void logout() {
		String authorization = getAuthorizationStr();
		mModel.logout(authorization)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Signs photos, content, title and timestamp, in that order, with the Bearer token sent
	 * separately.
	 */
	@Override
	public void postCreate(String photos, String content, String title) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"photos","content","title","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,photos);
		CommonUtils.listAddAvoidNull(valueStrings,content);
		CommonUtils.listAddAvoidNull(valueStrings,title);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.postCreate(authorization,sign,photos,content,title,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * The int arguments are autoboxed to Integer in the List<Object>, so with type 1, page 2 and
	 * size 20 the signed map holds type=1, page=2, size=20 plus the timestamp text.
	 */
	@Override
	public void postList(int type, int page, int size) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"type","page","size","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,type);
		CommonUtils.listAddAvoidNull(valueStrings,page);
		CommonUtils.listAddAvoidNull(valueStrings,size);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.postList(authorization,sign,type,page,size,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Same signing pattern as postList, keyed by user_id instead of type.
	 */
	@Override
	public void posts(int user_id, int page, int size) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"user_id","page","size","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,user_id);
		CommonUtils.listAddAvoidNull(valueStrings,page);
		CommonUtils.listAddAvoidNull(valueStrings,size);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.posts(authorization,sign,user_id,page,size,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Three signed parameters: page, size and timestamp.
	 */
	@Override
	public void subscription(int page, int size) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"page","size","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,page);
		CommonUtils.listAddAvoidNull(valueStrings,size);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.subscription(authorization,sign,page,size,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Signs only the id and the timestamp.
	 */
	@Override
	public void postShow(int id) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"id","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,id);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.postShow(authorization,sign,id,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Signs post_id, content, pid and timestamp; pid is passed through unchanged alongside the
	 * post id.
	 */
	@Override
	public void comment(int post_id, String content, int pid) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"post_id","content","pid","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,post_id);
		CommonUtils.listAddAvoidNull(valueStrings,content);
		CommonUtils.listAddAvoidNull(valueStrings,pid);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.comment(authorization,sign,post_id,content,pid,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Five signed parameters; the keys array and the value list must stay the same length and
	 * order when adding one.
	 */
	@Override
	public void commentList(int post_id, int pid, int page, int size) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"post_id","pid","page","size","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,post_id);
		CommonUtils.listAddAvoidNull(valueStrings,pid);
		CommonUtils.listAddAvoidNull(valueStrings,page);
		CommonUtils.listAddAvoidNull(valueStrings,size);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.commentList(authorization,sign,post_id,pid,page,size,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Unsigned call, like logout, news and qiNiuToken: only the authorization header goes to the
	 * model.
	 */
	@Override
	public void myComments() {
		String authorization = getAuthorizationStr();
		mModel.myComments(authorization)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Signs user_id and timestamp.
	 */
	@Override
	public void user(int user_id) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"user_id","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,user_id);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.user(authorization,sign,user_id,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Signs post_id and timestamp.
	 */
	@Override
	public void like(int post_id) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"post_id","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,post_id);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.like(authorization,sign,post_id,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Unsigned request carrying only the Bearer header.
	 */
	@Override
	public void qiNiuToken() {
		String authorization = getAuthorizationStr();
		mModel.qiNiuToken(authorization)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Signs id and timestamp.
	 */
	@Override
	public void orderDelete(int id) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"id","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,id);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.orderDelete(authorization,sign,id,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Signs content and timestamp.
	 */
	@Override
	public void feedback(String content) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"content","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,content);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.feedback(authorization,sign,content,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Same parameters and signing order as posts, sent to a different model call.
	 */
	@Override
	public void myCollects(int user_id, int page, int size) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"user_id","page","size","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,user_id);
		CommonUtils.listAddAvoidNull(valueStrings,page);
		CommonUtils.listAddAvoidNull(valueStrings,size);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.myCollects(authorization,sign,user_id,page,size,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Signs post_id and timestamp.
	 */
	@Override
	public void collect(int post_id) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"post_id","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,post_id);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.collect(authorization,sign,post_id,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Signs user_id and timestamp.
	 */
	@Override
	public void fans(int user_id) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"user_id","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,user_id);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.fans(authorization,sign,user_id,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * The field name and its new value are both signed, so the signature covers which field is
	 * changed.
	 */
	@Override
	public void userEdit(String key, String value) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"key","value","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,key);
		CommonUtils.listAddAvoidNull(valueStrings,value);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.userEdit(authorization,sign,key,value,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Unsigned request carrying only the Bearer header.
	 */
	@Override
	public void news() {
		String authorization = getAuthorizationStr();
		mModel.news(authorization)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Signs id and timestamp.
	 */
	@Override
	public void read(int id) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"id","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,id);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.read(authorization,sign,id,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Signs post_id, type and timestamp.
	 */
	@Override
	public void report(int post_id, int type) {
		String authorization = getAuthorizationStr();
		String timestamp = String.valueOf(System.currentTimeMillis());
		String[] keyStrings = {"post_id","type","timestamp"};
		List<Object> valueStrings = new ArrayList<>();
		CommonUtils.listAddAvoidNull(valueStrings,post_id);
		CommonUtils.listAddAvoidNull(valueStrings,type);
		CommonUtils.listAddAvoidNull(valueStrings,timestamp);
		String sign = getSignatureStr(getParamMap(keyStrings,valueStrings));
		mModel.report(authorization,sign,post_id,type,timestamp)
				.doOnSubscribe(disposable -> {})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(requestCallBackHandler);
	}

	/**
	 * Called from onSubscribe for every request before its result can arrive.
	 */
	@Override
	public void addDisposable(Disposable disposable) {
		// RxJava disposes at once anything added to a disposed CompositeDisposable, so a fresh
		// container is made to keep new requests alive after an earlier clear.
		if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
			mCompositeDisposable = new CompositeDisposable();
		}
		mCompositeDisposable.add(disposable);
	}

	/**
	 * Only an ErrorCallBackException whose message is exactly RequestErrorCallback is treated as a
	 * server reply; every other throwable, including other ErrorCallBackException messages, is
	 * shown as a network error.
	 */
	private void errorCallbackHandler(Throwable e){
		if (e instanceof ErrorCallBackException){
			// Like a normal response, it is dropped once the view is inactive.
			if (!getView().isActive()){
				return;
			}
			// TextUtils.equals treats two nulls as equal and a null message as unequal to the
			// literal, so a null message falls to the network error path.
			if (TextUtils.equals(e.getMessage(), "RequestErrorCallback")){
				String json = ((ErrorCallBackException) e).getJsonContent();
				Gson gson = new Gson();
				// The error body is parsed into the same BaseCallbackData type used for normal
				// replies so the view handles both alike.
				BaseCallbackData baseCallbackData = gson.fromJson(json,BaseCallbackData.class);
				// Reported as 300, matching the non-200 branch of commonDataCallbackHandler.
				getView().statusChange(300,
						baseCallbackData.getApi(),baseCallbackData);
			}else {
				networkErrorHandler(e);
			}
		}else {
			// networkErrorHandler checks isActive itself, so this path needs no check here.
			networkErrorHandler(e);
		}
	}

	/**
	 * Collapses server codes to two values: a reply with code 200 goes through as 200, while any
	 * other code, for example 401, reaches the view as statusChange(300, api, data).
	 */
	private void commonDataCallbackHandler(BaseCallbackData callbackData){
		// Replies that arrive after the view becomes inactive are discarded without any call to
		// it.
		if (!getView().isActive()){
			return;
		}
		if(callbackData.getCode() == 200){
			getView().statusChange(callbackData.getCode(),callbackData.getApi(),callbackData);
		}
		else {
			getView().statusChange(300,callbackData.getApi(),callbackData);
		}
	}

	/**
	 * Logs and shows the localized request-failure text only while the view is active; otherwise
	 * the error is neither logged nor shown.
	 */
	private void networkErrorHandler(Throwable e){
		if (getView().isActive()){
			String errStr = UiUtils.getString(R.string.Network_requestException);
			LogUtil.e(errStr,e);
			getView().showNetworkError(errStr);
		}
	}

	/**
	 * Pairs key i with value i for each key; the value list must hold at least as many entries as
	 * there are keys, or get throws IndexOutOfBoundsException.
	 */
	private Map<String, Object> getParamMap(String[] keyStrings,List<Object> valueStrings){
		Map<String,Object> map = new HashMap<>();
		for(int i = 0;i < keyStrings.length;i++){
			// A repeated key would keep only its last value, because put replaces the earlier
			// entry.
			map.put(keyStrings[i],valueStrings.get(i));
		}
		return map;
	}

	/**
	 * Two steps: MyRetroiftUtil.sign turns the map into a string, and MyRetroiftUtil.encryption
	 * turns that string into the value sent as the signature.
	 */
	private String getSignatureStr(Map<String, Object> map ){
		// Every caller in this class passes a map from getParamMap, which always returns a
		// non-null HashMap, so these calls take the else branch.
		if(map == null){
			return MyRetroiftUtil.encryption("SIGN_SECRET_PLACEHOLDER");
		}
		else {
			// The HashMap gives no iteration order, so any ordering the signature needs has to
			// come from MyRetroiftUtil.sign.
			String str = MyRetroiftUtil.sign(map);
			return MyRetroiftUtil.encryption(str);
		}
	}

	/**
	 * Reads the static token on every call, so a token changed after login is used by the next
	 * request without rebuilding the presenter.
	 */
	private String getAuthorizationStr(){
		return "Bearer " + CommonUtils.LAST_LOGIN_TOKEN_CONTENT;
	}
}

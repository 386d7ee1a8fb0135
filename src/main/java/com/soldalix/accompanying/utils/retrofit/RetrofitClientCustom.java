package com.soldalix.accompanying.utils.retrofit;

import com.soldalix.accompanying.utils.eventbus.EventMessage;
import com.soldalix.accompanying.utils.eventbus.GlobalEventBus;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. Its base URL is the setting "accompanying.api.url".
 * A reply with an HTTP error status fails as an ErrorCallBackException carrying the body; 401
 * (token missing or expired) also posts EventMessage 105, so that the user logs in again.
 */
public class RetrofitClientCustom {

    public static final String API_URL_SETTING = "accompanying.api.url";
    private static final String DEFAULT_API_URL = "https://your.api.server/";

    private static volatile RetrofitClientCustom sInstance;
    private final ApiServer mApiServer;

    private RetrofitClientCustom() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            if (response.isSuccessful()) {
                return response;
            }
            String body = response.body() == null ? "" : response.body().string();
            response.close();
            if (response.code() == 401) {
                GlobalEventBus.getBus().post(new EventMessage(105));
            }
            throw new ErrorCallBackException("RequestErrorCallback", body);
        }).build();
        mApiServer = new Retrofit.Builder()
                .baseUrl(System.getProperty(API_URL_SETTING, DEFAULT_API_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiServer.class);
    }

    public static RetrofitClientCustom getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitClientCustom.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitClientCustom();
                }
            }
        }
        return sInstance;
    }

    public ApiServer getApiServer() {
        return mApiServer;
    }
}

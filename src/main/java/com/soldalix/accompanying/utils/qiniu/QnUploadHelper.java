package com.soldalix.accompanying.utils.qiniu;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.UUID;

/**
 * Uploads photos to Qiniu; the callback runs on the main thread. The upload host is the setting "accompanying.qiniu.host" (host:port);
 * without it the SDK picks Qiniu's own. Stored photos are served under the base URL of the setting "accompanying.photo.url".
 */
public class QnUploadHelper {

    public static final String UPLOAD_HOST_SETTING = "accompanying.qiniu.host";
    public static final String PHOTO_URL_SETTING = "accompanying.photo.url";

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static UploadManager sUploadManager;

    public interface UploadCallBack {
        void uploadSuccess(String key);

        void uploadProgress(String key, double percent);

        void uploadFail(String key, ResponseInfo info);
    }

    public static void uploadPic(byte[] data, String token, UploadCallBack callBack) {
        String key = "photo/" + UUID.randomUUID() + ".jpg";
        UploadOptions options = new UploadOptions(null, "image/jpeg", false, callBack::uploadProgress, null);
        // A failed upload may complete on the SDK's own thread: the callback always runs on the main one.
        getUploadManager().put(data, key, token, (upKey, info, response) -> MAIN_HANDLER.post(() -> {
            if (info.isOK()) {
                callBack.uploadSuccess(upKey);
            } else {
                callBack.uploadFail(upKey, info);
            }
        }), options);
    }

    private static synchronized UploadManager getUploadManager() {
        if (sUploadManager == null) {
            String host = System.getProperty(UPLOAD_HOST_SETTING);
            sUploadManager = host == null ? new UploadManager() : new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host})).useHttps(false).build());
        }
        return sUploadManager;
    }
}

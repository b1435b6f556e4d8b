/*
 * Uploads a local file to a Tencent COS bucket and reports the outcome through UploadCallback.
 * uploadFile checks its arguments, the file and the network in turn, then starts a task on a
 * lazily built, shared TransferManager whose result listener calls onSuccess with the access URL
 * or onError with CODE_UPLOAD_FAILED. The object key is built per call from the package name, the
 * current date, the device id, a millisecond timestamp and a random suffix.
 * SessionCredentialProvider supplies temporary keys by asking the app server whenever the COS SDK
 * requests new credentials.
 */
package app.withdraw.widget;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.RandomUtils;
import com.to.base.network2.ApiResponse;
import com.to.base.network2.SdkApi;
import com.to.base.network2.TempCredential;
import sdk.lifecycle.ActivityStack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Cos文件上传工具类
 *
 */
public class CosUploadHelper {

    private static final String TAG = "TcCosHelper";

    /**
     * Result codes handed to UploadCallback.onError; each negative value tells the caller which
     * check or stage stopped the upload.
     */
    public static final int CODE_OK = 0;

    public static final int CODE_PARAM_ERROR = -1;

    public static final int CODE_FILE_INVALID = -2;

    public static final int CODE_UPLOAD_FAILED = -3;

    public static final int CODE_NETWORK_ERROR = -4;

    /**
     * 上传文件的容器名
     */
    private static final String BUCKET = "YOUR_BUCKET_NAME";

    /**
     * 上传文件的区域
     */
    private static final String REGION = "ap-guangzhou";

    /**
     * Created on the first getTransferManager call and reused by every later upload, so all
     * uploads share one service and one credential provider.
     */
    private static TransferManager transferManager;

    /**
     * The service is built with the application context from ActivityStack rather than a caller's
     * context, so it is not tied to any one activity's lifetime.
     */
    private static TransferManager getTransferManager() {
        if (transferManager == null) {
            CosXmlServiceConfig config = new CosXmlServiceConfig.Builder()
                    .setRegion(REGION)
                    .setDebuggable(false)
                    .builder();
            CosXmlService cosXmlService = new CosXmlService(ActivityStack.getApplication(), config, new SessionCredentialProvider());
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            transferManager = new TransferManager(cosXmlService, transferConfig);
        }
        return transferManager;
    }

    /**
     * Checks run in order and the first failure returns; a null context or callback is only
     * logged, because there is no callback left to notify.
     */
    public static void uploadFile(Context context, String filePath, UploadCallback callback) {
        if (context == null || callback == null) {
            LogUtils.debug("ToSdk", TAG, "context || callback is null!");
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            callback.onError(CODE_PARAM_ERROR, "path is null");
            return;
        }
        File file = new File(filePath);
        // A missing path and a directory both map to CODE_FILE_INVALID.
        if (file.isDirectory() || !file.exists()) {
            callback.onError(CODE_FILE_INVALID, "file is directory or no exists");
            return;
        }
        if (!MachineUtils.isNetworkAvailable(context)) {
            callback.onError(CODE_NETWORK_ERROR, "network error");
            return;
        }
        LogUtils.debug("ToSdk", TAG, "file path = " + filePath);
        // The upload starts here and runs asynchronously; the last argument is null, so no earlier
        // upload id is passed and the upload begins fresh.
        COSXMLTask task = getTransferManager().upload(BUCKET, buildCosPath(context), filePath, null);
        task.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                LogUtils.debug("ToSdk", TAG, "onStateChanged : state = " + state);
            }
        });
        task.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                LogUtils.debug("ToSdk", TAG, "onProgress : key = " + complete + " ||| target = " + target);
            }
        });
        task.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                LogUtils.debug("ToSdk", TAG, "onFail : ",
                        "CosXmlClientException = " + (exception != null ? exception.errorCode : -1)
                                + "||" + (exception != null ? exception.getMessage() : "unknown error"));
                LogUtils.debug("ToSdk", TAG, "onFail : ",
                        "CosXmlServiceException = " + (serviceException != null ? serviceException.toString() : "unknown error"));
                // Only the client exception's message reaches the caller; a failure that carries
                // just a service exception is logged above and reported as "unknown error".
                callback.onError(CODE_UPLOAD_FAILED, exception != null ? exception.getMessage() : "unknown error");
            }

            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                LogUtils.debug("ToSdk", TAG, "onSuccess", "accessUrl = " + result.accessUrl);
                callback.onSuccess(result.accessUrl);
            }
        });
    }

    /**
     * Produces a key such as image/feedback/<package>/<yyyyMMdd>/<deviceId>/<millis><8 random
     * chars>; the timestamp and random suffix are joined with no separator, and both keep keys
     * from colliding when one device uploads twice in the same millisecond.
     */
    private static String buildCosPath(Context context) {
        return "image"
                + File.separator
                + "feedback"
                + File.separator
                + context.getPackageName()
                + File.separator
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
                + File.separator
                + MachineUtils.getDeviceId(context)
                + File.separator
                + System.currentTimeMillis()
                + RandomUtils.generateRandomString(8)
                ;
    }

    /**
     * Returns null when the request fails, is not successful, has a sequence other than 200, or
     * carries no credential block, leaving the SDK without keys for that attempt.
     */
    static class SessionCredentialProvider extends BasicLifecycleCredentialProvider {
        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            ApiResponse response = SdkApi.getCosSign();//send request to app sever to get the key
            if (response != null && response.isSuccess() && response.sequence == 200) {
                TempCredential tempCredential = TempCredential.fromJson(response.extra);
                if (tempCredential != null && tempCredential.getCredentials() != null) {
                    String secretId = tempCredential.getCredentials().getTmpSecretId();
                    String secretKey = tempCredential.getCredentials().getTmpSecretKey();
                    String token = tempCredential.getCredentials().getSessionToken();
                    long expiredTime = tempCredential.getExpiredTime();
                    long startTime = tempCredential.getStartTime();
                    // The constructor takes the start time before the expiry time, which is the
                    // reverse of the order in which they are read above.
                    return new SessionQCloudCredentials(secretId, secretKey, token, startTime, expiredTime);
                }
            }
            return null;
        }
    }

    public interface UploadCallback {
        void onSuccess(String accessUrl);

        void onError(int code, String msg);
    }
}

/*
 * Uploads local files to OSS object storage with temporary credentials fetched from the app's API.
 * A lazily created singleton caches the OSS client and the last fetched token. The token supplies
 * the bucket, endpoint and object key scheme, while the client's credential provider fetches its
 * own fresh token whenever the SDK asks for one. Uploads come in three forms: asynchronous with a
 * listener whose completion result is posted to the main thread, blocking for one file, and an
 * Observable that uploads a list one file at a time. Each successful upload yields a URL built
 * from the file base URL and the object key.
 */
package com.core.oss;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.core.R;
import com.core.base.CoreApplication;
import com.core.constants.CoreConstants;
import com.core.http.RxHttpClient;
import com.core.oss.bean.OSSBean;
import com.core.oss.bean.OSSTokenBean;
import com.core.oss.bean.OSSUploadResultBean;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.CoreJsonUtil;
import com.core.util.FileUtils;
import com.core.util.LogUtils;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;

import io.reactivex.Observable;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OSSHelper {

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls build
     * only one instance.
     */
    private static OSSHelper instance = null;
    /**
     * Built on the first upload and reused for every later upload.
     */
    private OSS oss;
    // 临时身份票据
    private OSSTokenBean tokenBean;

    private OSSHelper() {
    }

    public static synchronized OSSHelper getInstance() {
        if (instance == null) {
            instance = new OSSHelper();
        }
        return instance;
    }

    /**
     * Blocking GET authenticated with the user token; returns the parsed data object only when
     * head.ret is 0, and null for an empty reply, a non-zero ret or unparsable JSON.
     */
    private static OSSTokenBean fetchOssToken() {
        String url = CoreConstants.BaseUrl.API() + "/api/log/event/v1/storage/getosstoken";
        String resultStr = RxHttpClient.getWithToken(url);
        if (StringUtils.isEmpty(resultStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            JSONObject head = jsonObject.getJSONObject("head");
            int ret = head.getInt("ret");
            if (0 == ret) {
                String data = jsonObject.getString("data");
                return CoreJsonUtil.parseObject(data, OSSTokenBean.class);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private OSS getOssClient() {
        if (oss == null) {
            // Makes sure a token is cached, because the client endpoint below is read from it.
            getOrLoadToken();
            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    // Each credential request from the client fetches a fresh token and caches it
                    // on success. Returns null if that fetch fails.
                    OSSTokenBean freshToken = fetchOssToken();
                    if (freshToken != null) {
                        tokenBean = freshToken;
                        return new OSSFederationToken(freshToken.getAccessKeyId(), freshToken.getAccessKeySecret(), freshToken.getSecurityToken(), freshToken.getExpiration());
                    }
                    return null;
                }
            };
            // Allows 15 seconds for connecting and for socket reads, at most 5 requests in flight,
            // and 2 retries after a failure.
            ClientConfiguration config = new ClientConfiguration();
            config.setConnectionTimeout(15000); // 连接超时
            config.setSocketTimeout(15000); // socket超时
            config.setMaxConcurrentRequest(5); // 最大并发请求数
            config.setMaxErrorRetry(2); // 失败后最大重试次数
            // The endpoint comes from the cached token, while the signing credentials come from
            // the provider above.
            oss = new OSSClient(CoreApplication.getInstance(), tokenBean.getParamMap().getOSS().getEndPoint(), credentialProvider, config);
        }
        return oss;
    }

    /**
     * Fetches only when nothing is cached, so a loaded token keeps supplying the bucket and key
     * settings until the provider replaces it.
     */
    private OSSTokenBean getOrLoadToken() {
        if (tokenBean == null) {
            tokenBean = fetchOssToken();
        }
        return tokenBean;
    }

    /**
     * When no token can be obtained, it reports failure through the listener on the calling
     * thread, starts no upload and returns null; otherwise it returns the running SDK task.
     */
    public OSSAsyncTask uploadFileAsync(String filePath, @NonNull OSSUploadListener listener) {
        tokenBean = getOrLoadToken();
        if (tokenBean == null) {
            if (listener != null) {
                listener.onResult(new OSSUploadResultBean(null, filePath, false, StringUtils.getString(R.string.network_is_available)));
            }
            return null;
        }
        OSSBean ossBean = tokenBean.getParamMap().getOSS();
        String fileType = FileUtils.getFileType(filePath);
        // Each upload gets its own object key, derived from the token's OSS settings and the file
        // type of the path.
        String objectKey = ossBean.getObjectKey(fileType);
        PutObjectRequest putObjectRequest = new PutObjectRequest(ossBean.getBucket(), objectKey, filePath);
        // Progress reaches the listener straight from the SDK, whereas the success and failure
        // results below are posted to the main looper.
        putObjectRequest.setProgressCallback(listener);
        OSSAsyncTask ossAsyncTask = getOssClient().asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.log("成功");
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        String fileUrl = CoreConstants.BaseUrl.FILE();
                        // A slash is added only when missing, so a base of files or of files/ with
                        // key k both give files/k.
                        if (!fileUrl.endsWith("/")) {
                            fileUrl = fileUrl + "/";
                        }
                        listener.onResult(new OSSUploadResultBean(fileUrl + objectKey, filePath, true));
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtils.log("失败");
                String failMsg = StringUtils.getString(R.string.file_upload_failed);
                // 服务端错误时 clientException 为空
                Throwable cause = clientException != null ? clientException.getCause() : null;
                // Only a ConnectException cause switches the text to the network message; any
                // other failure keeps the generic upload-failed text.
                if (cause instanceof ConnectException) {
                    failMsg = StringUtils.getString(R.string.network_is_available);
                }
                String finalFailMsg = failMsg;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        listener.onResult(new OSSUploadResultBean(null, filePath, false, finalFailMsg));
                    }
                });
            }
        });
        return ossAsyncTask;
    }

    /**
     * Blocking upload of one file; it succeeds only on a non-null result with HTTP status 200, and
     * SDK client or service errors propagate as exceptions.
     */
    public OSSUploadResultBean uploadFile(String filePath) throws ClientException, ServiceException {
        tokenBean = getOrLoadToken();
        if (tokenBean == null) {
            return new OSSUploadResultBean(null, filePath, false);
        }
        OSSBean ossBean = tokenBean.getParamMap().getOSS();
        String fileType = FileUtils.getFileType(filePath);
        String objectKey = ossBean.getObjectKey(fileType);
        PutObjectRequest request = new PutObjectRequest(ossBean.getBucket(), objectKey, filePath);
        OSSResult ossResult = getOssClient().putObject(request);
        if (ossResult != null && ossResult.getStatusCode() == 200) {
            String fileUrl = CoreConstants.BaseUrl.FILE();
            if (!fileUrl.endsWith("/")) {
                fileUrl = fileUrl + "/";
            }
            return new OSSUploadResultBean(fileUrl + objectKey, filePath, true);
        }
        return new OSSUploadResultBean(null, filePath, false);
    }

    /**
     * Emits one list with each file's result in input order, computed by blocking uploads inside
     * map and scheduled through RxSchedulersHelper.ioToMainTransformer.
     */
    public Observable<List<OSSUploadResultBean>> uploadFiles(List<String> mediaPathList) {
        LogUtils.log("上传开始");
        return Observable.just(mediaPathList).map(list -> {
            //如果为空，直接返回一个空集合
            if (ObjectUtils.isEmptyList(list)) {
                return new ArrayList<OSSUploadResultBean>(0);
            }
            List<OSSUploadResultBean> result = new ArrayList<>(list.size());
            // An exception stops the loop but the results gathered so far are still emitted; with
            // three paths and a failure on the second, the list holds one entry.
            try {
                for (String filePath : list) {
                    OSSUploadResultBean uploadResultBean = uploadFile(filePath);
                    result.add(uploadResultBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.log("上传结束", CoreJsonUtil.toJson(result));
            return result;
        }).compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * Base class for upload callbacks; onProgress and onResult do nothing until overridden.
     */
    public static class OSSUploadListener implements OSSProgressCallback<PutObjectRequest> {
        /**
         * Each instance gets its own random UUID, and tag holds any object the caller supplies.
         */
        private String id = UUID.randomUUID().toString();
        private Object tag;

        @Override
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

        }

        public void onResult(OSSUploadResultBean result) {

        }

        public String getId() {
            return id;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }
}

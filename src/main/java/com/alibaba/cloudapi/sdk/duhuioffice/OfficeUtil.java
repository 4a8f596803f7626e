/*
 * Converts office documents into image lists or PDFs through two remote conversion API clients,
 * and reports results to listener interfaces. A local file is first uploaded through uploadToOss
 * to get a URL, while the URL-based methods skip the upload. CommonApiCallback receives the
 * conversion response, reads a token and hands it to queryTransformResult. That method issues an
 * HTTP GET whose TransformQueryCallback reschedules itself through TransformRetryTask until the
 * job ends. Each instance watches an activity lifecycle, and every callback stage checks
 * isDestroyed and drops its result silently once that activity is destroyed. The static clients
 * and handler are shared by all instances.
 */
package com.alibaba.cloudapi.sdk.duhuioffice;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.cloudapi.sdk.duhuioffice.client.HttpsApiClient_all2img;
import com.alibaba.cloudapi.sdk.duhuioffice.client.HttpsApiClient_pdf;
import com.alibaba.cloudapi.sdk.duhuioffice.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.duhuioffice.model.ApiCallback;
import com.alibaba.cloudapi.sdk.duhuioffice.model.ApiRequest;
import com.alibaba.cloudapi.sdk.duhuioffice.model.ApiResponse;
import com.alibaba.cloudapi.sdk.duhuioffice.model.HttpClientBuilderParams;
import com.common.bean.BaseBean;
import com.common.bean.TokenBean;
import com.common.enums.DuHuiEnum;
import com.common.interfaces.IImageUrlsListener;
import com.common.interfaces.IPdfUrlsListener;
import com.common.interfaces.IResultUrlsListener;
import com.common.interfaces.IUploadFileListener;
import com.core.oss.OSSHelper;
import com.core.oss.bean.OSSUploadResultBean;
import com.core.util.GsonUtils;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class OfficeUtil {
    /**
     * Delay between status queries while the server reports the job as Pending or Doing;
     * TransformQueryCallback uses it when it schedules a retry.
     */
    static final long POLL_INTERVAL_MS = 500L;

    //appkey和appsecret用于在阿里云上进行接口授权
    final static String APP_KEY = "YOUR_APP_KEY";
    final static String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * Shared plain client used only for the status GET in queryTransformResult; the conversion
     * requests go through the API client singletons set up in the static block.
     */
    final static OkHttpClient HTTP_CLIENT = new OkHttpClient();
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * first initializes this class; listener results are posted here, so that thread decides where
     * they run.
     */
    final static Handler MAIN_HANDLER = new Handler();
    /**
     * Fallback charset for readResponseBody when the response content type names none.
     */
    final static Charset UTF_8 = Charset.forName("UTF-8");

    static {
        // Runs once, when the class is first used: the shared parameters carry the app credentials
        // and TLS settings into both API client singletons before any instance can call them.
        final HttpClientBuilderParams httpClientBuilderParams = new HttpClientBuilderParams();
        httpClientBuilderParams.setAppKey(APP_KEY);
        httpClientBuilderParams.setAppSecret(APP_SECRET);

        //SSL参数，使用系统默认的证书信任和主机名校验
        X509TrustManager trustManager = null;
        SSLContext sslContext;
        try {
            // A TrustManagerFactory initialized with a null KeyStore uses the platform's default
            // trust store; the loop keeps the first X509TrustManager it returns, because the
            // builder also takes that manager separately.
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            // Checked setup failures are rethrown unchecked; thrown from a static initializer,
            // they surface as ExceptionInInitializerError and the class cannot be used.
            throw new RuntimeException(e);
        } catch (KeyManagementException e) {
            throw new RuntimeException(e);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        }
        // The platform's default hostname verification is passed on with the socket factory and
        // trust manager.
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        httpClientBuilderParams.setSslSocketFactory(sslContext.getSocketFactory());
        httpClientBuilderParams.setX509TrustManager(trustManager);
        httpClientBuilderParams.setHostnameVerifier(hostnameVerifier);

        //初始化所有类型ApiClient
        HttpsApiClient_all2img.getInstance().init(httpClientBuilderParams);
        HttpsApiClient_pdf.getInstance().init(httpClientBuilderParams);
    }

    /**
     * Delegates to the activity that hosts the fragment, so results follow the activity's
     * lifecycle rather than the fragment's; the fragment must already be attached, since a null
     * activity makes the next constructor throw.
     */
    public OfficeUtil(Fragment fragment) {
        this(fragment.getActivity());
    }

    /**
     * The observer sets destroyed on ON_DESTROY and nothing resets it, so an instance stops
     * delivering results for good once its activity is destroyed.
     */
    public OfficeUtil(FragmentActivity fragmentActivity) {
        fragmentActivity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    destroyed = true;
                }
            }
        });
    }

    /**
     * Read by every upload, API and polling callback before it touches a listener.
     */
    private boolean destroyed;

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Uploads the local file, then requests image conversion of the returned URL; the type is
     * taken from the local path, not from that URL. An upload failure reaches the listener with
     * UPLOAD_FAILED_CODE, a localized prefix and the upload message.
     */
    public void convertFileToImages(final String filePath, final IImageUrlsListener imageUrlsListener) {
        uploadToOss(filePath, new IUploadFileListener() {
            @Override
            public void onUploadFileSuccess(String fileUrl) {
                if (isDestroyed()) {
                    return;
                }
                String type = resolveTargetFormat(filePath);
                requestImageConversion(fileUrl, type, imageUrlsListener);
            }

            @Override
            public void onUploadFileFailure(String msg) {
                if (isDestroyed()) {
                    return;
                }
                imageUrlsListener.onFailure(ErrorCode.UPLOAD_FAILED_CODE, StringUtils.getString(R.string.file_upload_failed) + msg);
            }
        });
    }

    /**
     * Converts a URL that is already reachable, with no upload, taking the type from the URL's
     * suffix; all other options are fixed positional values passed to convertToImagesWithOptions.
     */
    public void convertImageUrl(String url, IImageUrlsListener imageUrlsListener) {
        String extension = resolveTargetFormat(url);
        HttpsApiClient_all2img.getInstance().convertToImagesWithOptions(
                url,
                extension,
                "1",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "",
                "",
                new CommonApiCallback(this, imageUrlsListener, DuHuiEnum.TYPE.IMAGE));
    }

    /**
     * Converts a document URL to PDF and forwards the Excel and PPT options as given; callers pass
     * empty strings for options that do not apply, as convertPptUrlToPdf does for both Excel
     * fields.
     */
    public void convertDocumentUrlToPdf(String url,
                                        String excelWorkbookType,
                                        String excelDirection,
                                        String pptPutType,
                                        String pptLayout,
                                        String pptDirection,
                                        IPdfUrlsListener pdfUrlsListener) {
        String extension = resolveTargetFormat(url);
        HttpsApiClient_pdf pdfClient = HttpsApiClient_pdf.getInstance();
        pdfClient.convertToPdf(
                url,
                extension,
                "1",
                "1",
                excelWorkbookType,
                excelDirection,
                pptPutType,
                pptLayout,
                pptDirection,
                new CommonApiCallback(this, pdfUrlsListener, DuHuiEnum.TYPE.PDF));
    }

    /**
     * filePath is used directly as the document URL and no upload happens; the enum values become
     * strings and both Excel options are left empty.
     */
    public void convertPptUrlToPdf(String filePath,
                                   DuHuiEnum.PPTPutType pptPutType,
                                   DuHuiEnum.PPTLayout pptLayout,
                                   DuHuiEnum.PPTDirection pptDirection,
                                   IPdfUrlsListener pdfUrlsListener) {
        convertDocumentUrlToPdf(filePath, "", "", pptPutType.getValue(), pptLayout.getValue(), pptDirection.getValue(), pdfUrlsListener);
    }

    /**
     * Takes everything after the last dot, or the whole string when there is no dot (lastIndexOf
     * gives -1, plus one is 0), and maps Excel suffixes to et. For example, report.xlsx gives et
     * and notes.docx gives docx. The match is case-sensitive, so XLSX stays XLSX.
     */
    private static String resolveTargetFormat(String filePath) {
        //文件后缀名，作为参数传入DUHUI的API
        String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
        if ("xls".equals(extension) || "xlsx".equals(extension)) {
            extension = "et";
        }
        return extension;
    }

    /**
     * Plain image conversion with two fixed options; CommonApiCallback handles the response in
     * IMAGE mode.
     */
    private void requestImageConversion(String fileUrl, String extension, IResultUrlsListener imageUrlsListener) {
        HttpsApiClient_all2img.getInstance().convertToImages(
                fileUrl,
                extension, "1",
                "1",
                new CommonApiCallback(this, imageUrlsListener, DuHuiEnum.TYPE.IMAGE));
    }

    /**
     * Passes only the page size and orientation, with the five Excel and PPT positions as empty
     * strings.
     */
    private void uploadPdfWithSize(String filePath,
                                   DuHuiEnum.PageSize pageSize,
                                   DuHuiEnum.PageOrientation pageOrientation,
                                   IPdfUrlsListener pdfUrlsListener) {
        uploadFileThenConvertPdf(filePath, "", "", "", "", "",
                pageSize.getValue(),
                pageOrientation.getValue(), pdfUrlsListener);
    }

    /**
     * Takes the same arguments and produces the same call as uploadPdfWithSize.
     */
    private void uploadPdfWithSizeOrientation(String filePath,
                                              DuHuiEnum.PageSize pageSize,
                                              DuHuiEnum.PageOrientation pageOrientation,
                                              IPdfUrlsListener pdfUrlsListener) {
        uploadFileThenConvertPdf(filePath, "", "", "", "", "",
                pageSize.getValue(),
                pageOrientation.getValue(),
                pdfUrlsListener);
    }

    /**
     * Fills only the three PPT positions of uploadFileThenConvertPdf; the Excel and page options
     * are empty.
     */
    private void uploadPptToPdf(String filePath,
                                DuHuiEnum.PPTPutType pptPutType,
                                DuHuiEnum.PPTLayout pptLayout,
                                DuHuiEnum.PPTDirection pptDirection,
                                IPdfUrlsListener pdfUrlsListener) {
        uploadFileThenConvertPdf(filePath, "", "",
                pptPutType.getValue(),
                pptLayout.getValue(),
                pptDirection.getValue(), "", "", pdfUrlsListener);
    }

    /**
     * Fills only the two Excel positions; the PPT and page options are empty.
     */
    private void uploadExcelToPdf(String filePath,
                                  DuHuiEnum.PageSize pageSize,
                                  DuHuiEnum.ExcelDirection excelDirection,
                                  IPdfUrlsListener pdfUrlsListener) {
        uploadFileThenConvertPdf(filePath, pageSize.getValue(), excelDirection.getValue(), "", "", "", "", "", pdfUrlsListener);
    }

    /**
     * Upload-then-PDF path shared by the private wrappers. The upload listener captures the
     * arguments and forwards them unchanged once the file URL is known, and the type is resolved
     * from the local path.
     */
    private void uploadFileThenConvertPdf(String filePath,
                                         String excelWorkbookType,
                                         String excelDirection,
                                         String pptPutType,
                                         String pptLayout,
                                         String pptDirection,
                                         String pageSize,
                                         String pageOrientation,
                                         IPdfUrlsListener pdfUrlsListener) {
        uploadToOss(filePath, new IUploadFileListener() {
            @Override
            public void onUploadFileSuccess(String fileUrl) {
                if (isDestroyed()) {
                    return;
                }
                String extension = resolveTargetFormat(filePath);
                requestPdfConversion(fileUrl, extension, excelWorkbookType, excelDirection, pptPutType, pptLayout, pptDirection, pageSize, pageOrientation, pdfUrlsListener);
            }

            @Override
            public void onUploadFileFailure(String msg) {
                if (isDestroyed()) {
                    return;
                }
                pdfUrlsListener.onFailure(ErrorCode.UPLOAD_FAILED_CODE, StringUtils.getString(R.string.file_upload_failed) + msg);
            }
        });
    }

    /**
     * Sends every PDF option, including page size and orientation, to convertToPdfWithPageOptions;
     * CommonApiCallback handles the response in PDF mode.
     */
    private void requestPdfConversion(String fileUrl,
                                      String type,
                                      String excelWorkbookType,
                                      String excelDirection,
                                      String pptPutType,
                                      String pptLayout,
                                      String pptDirection,
                                      String pageSize,
                                      String pageOrientation, IResultUrlsListener pdfUrlsListener) {
        HttpsApiClient_pdf.getInstance().convertToPdfWithPageOptions(
                fileUrl,
                type,
                "1",
                "1",
                excelWorkbookType,
                excelDirection,
                pptPutType,
                pptLayout,
                pptDirection,
                pageSize,
                pageOrientation,
                new CommonApiCallback(this, pdfUrlsListener, DuHuiEnum.TYPE.PDF));
    }

    /**
     * Turns the OSS result into the two-branch upload listener: the success branch requires a
     * non-empty bean that reports success, and it passes on that bean's URL.
     */
    private void uploadToOss(String filePath, final IUploadFileListener uploadFileListener) {
        OSSHelper.getInstance().uploadFile(filePath, new OSSHelper.OSSUploadListener() {
            @Override
            public void onCompleted(OSSUploadResultBean bean) {
                super.onCompleted(bean);
                if (ObjectUtils.isNotEmpty(bean) && bean.isSuccess()) {
                    String ossUrl = bean.getUrl();
                    uploadFileListener.onUploadFileSuccess(ossUrl);
                } else {
                    // A null bean gives an empty message, while a bean that reports failure passes
                    // its own message.
                    uploadFileListener.onUploadFileFailure(bean == null ? "" : bean.getMessage());
                }
            }
        });
    }

    /**
     * Handles the response to a conversion request. A success code yields a token that starts
     * result polling, and any other outcome reaches the listener through the handler. The type
     * chosen at construction later decides whether image URLs or a PDF URL are delivered.
     */
    public static class CommonApiCallback implements ApiCallback {
        final OfficeUtil owner;
        final IResultUrlsListener listener;
        final DuHuiEnum.TYPE type;

        public CommonApiCallback(OfficeUtil owner, IResultUrlsListener listener, DuHuiEnum.TYPE type) {
            this.owner = owner;
            this.listener = listener;
            this.type = type;
        }

        @Override
        public void onFailure(ApiRequest apiRequest, final Exception e) {
            // Once the owner's activity is destroyed, the result is dropped and the listener is
            // never called.
            if (owner.isDestroyed()) {
                return;
            }
            final String errorMessage = getErrorMessage(e);
            // Delivery goes through MAIN_HANDLER, so the listener runs on that handler's thread
            // whatever thread this callback runs on.
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(ErrorCode.NETWORK_FAILED_CODE, errorMessage);
                }
            });
        }

        @Override
        public void onSuccess(ApiRequest apiRequest, ApiResponse apiResponse) {
            if (owner.isDestroyed()) {
                return;
            }
            try {
                // The body is decoded with the SDK encoding and parsed as a token envelope; if the
                // parse yields null or has no result object, the resulting exception lands in the
                // catch as a parse failure.
                final BaseBean<TokenBean> checkBaseBean = GsonUtils.fromJson(new String(apiResponse.getBody(), SdkConstant.ENCODING),
                        new TypeToken<BaseBean<TokenBean>>() {
                        }.getType());
                final int code = checkBaseBean.getCode();
                // 10000 is taken as acceptance of the job, and the token identifies the job in the
                // status queries.
                if (code == 10000) {//成功了
                    String token = checkBaseBean.getResult().getToken();

                    // Polling starts straight from this callback's thread; the query is enqueued
                    // asynchronously, so nothing blocks here.
                    queryTransformResult(owner, token, listener, type);
                } else {
                    //其他异常
                    final String errorMessage = describeResponse(apiResponse);
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(code, errorMessage);
                        }
                    });
                }
            } catch (Exception e) {
                // Any parse or access failure is reported with PARSE_FAILED_CODE and the same
                // response dump.
                final String errorMessage = describeResponse(apiResponse);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(ErrorCode.PARSE_FAILED_CODE, errorMessage);
                    }
                });
            }
        }
    }

    /**
     * Starts one status query for the token, and each response gets a new TransformQueryCallback.
     * That callback may schedule a TransformRetryTask which calls this method again, so a job is
     * polled as a chain of separate requests.
     */
    static void queryTransformResult(final OfficeUtil owner, final String token,
                                     final IResultUrlsListener listener, final DuHuiEnum.TYPE type) {
        String realURL = "https://api.duhuitech.com/q" + "?token=" + token;
        Request request = new Request.Builder().url(realURL)
                .get().build();
        HTTP_CLIENT.newCall(request).enqueue(
                new TransformQueryCallback(owner, listener, token, type));
    }

    /**
     * Builds a multi-line diagnostic: the HTTP code, then the X-Ca-Error-Message header only when
     * the code is not 200, then the body decoded with the SDK encoding. If a step throws, the
     * stack trace is printed and the text built so far is returned, so the result is never null.
     */
    private static String describeResponse(ApiResponse response) {
        StringBuilder errorMessage = new StringBuilder();
        try {
            errorMessage.append("Response from backend server").append("\n");
            errorMessage.append("\n")
                    .append("ResultCode:").append("\n")
                    .append(response.getCode()).append("\n");
            if (response.getCode() != 200) {
                errorMessage.append("\n")
                        .append("Error description:").append(response.getHeaders().get("X-Ca-Error-Message")).append("\n");
            }
            errorMessage.append("\n")
                    .append("ResultBody:").append("\n")
                    .append(new String(response.getBody(), SdkConstant.ENCODING));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorMessage.toString();
    }

    /**
     * An unknown host maps to the localized network message; any other exception gives its own
     * message, which can be null.
     */
    static String getErrorMessage(Exception e) {
        String errorMessage;
        if (e instanceof UnknownHostException) {
            errorMessage = StringUtils.getString(com.core.R.string.network_is_available);
        } else {
            errorMessage = e.getMessage();
        }
        return errorMessage;
    }

    /**
     * Pulls the whole body into the source's buffer and decodes a clone of it, leaving the buffer
     * itself unread. The charset comes from the Content-Type when it names one, and is UTF-8
     * otherwise. An IOException gives a fixed text, which the caller then tries to parse; a
     * missing body throws from requireNonNull and is not caught here.
     */
    static String readResponseBody(Response response) {
        BufferedSource source;
        String bodyString;
        try {
            source = Objects.requireNonNull(response.body()).source();
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = UTF_8;
            MediaType contentType = Objects.requireNonNull(response.body()).contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF_8);
            }
            bodyString = buffer.clone().readString(Objects.requireNonNull(charset));
        } catch (IOException e) {
            bodyString = "something error when show requestBody.";
        }
        return bodyString;
    }

    /**
     * Negative local codes, kept apart from the server's own codes, which reach listeners
     * unchanged.
     */
    private interface ErrorCode {
        int UPLOAD_FAILED_CODE = -1;
        int NETWORK_FAILED_CODE = -2;
        int PARSE_FAILED_CODE = -3;
    }
}

/*
 * Converts a local office document to a PDF through a remote service in asynchronous stages.
 * uploadFile sends the file to object storage, then submitConvertTask fetches auth headers and
 * sends a GET convert request. CommonApiCallback turns the returned token into queryResult, which
 * polls every DELAY_MS until the status settles. The public convert methods differ only in which
 * layout fields they fill; the rest are sent as empty strings. Network results reach the listener
 * through the shared static mainHandler, and the destroyed flag, set at the host activity's
 * ON_DESTROY, makes each stage return without reporting.
 */
package com.api.cloudapi.sdk.duhuioffice;

import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.common.bean.BaseBean;
import com.common.bean.ResultUrlBean;
import com.common.bean.TokenBean;
import com.common.enums.DuHuiEnum;
import com.common.interfaces.IImageUrlsListener;
import com.common.interfaces.IPdfUrlsListener;
import com.common.interfaces.IResultUrlsListener;
import com.common.interfaces.IUploadFileListener;
import com.core.R;
import com.core.api.CoreApi;
import com.core.constants.CoreConstants;
import com.core.http.ResponseSubscriber;
import com.core.oss.OSSHelper;
import com.core.oss.bean.OSSUploadResultBean;
import com.core.util.CoreJsonUtil;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class OfficeUtil {
    /**
     * Created on the looper of the thread that first loads this class and shared by all instances;
     * every network result and every polling retry is posted through it, so listeners run on that
     * thread rather than on OkHttp's worker threads.
     */
    final static Handler mainHandler = new Handler();
    /**
     * Fallback charset for readResponseBody when the response has no content type or its content
     * type names no charset.
     */
    final static Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Delay in milliseconds between status queries while a job reports Pending or Doing, so about
     * two queries a second.
     */
    final static long DELAY_MS = 500;
    private final int connectTimeout;
    private final int readTimeout;
    private final int writeTimeout;
    /**
     * Built in the FragmentActivity constructor, which the Fragment constructor also reaches;
     * every request in this class goes through this client.
     */
    private OkHttpClient client = null;
    /**
     * Set once at ON_DESTROY and never cleared; each asynchronous stage checks it and returns
     * early, which also ends any polling loop.
     */
    private boolean destroyed;

    public OfficeUtil() {
        connectTimeout = 30;
        readTimeout = 30;
        writeTimeout = 30;
    }

    /**
     * getActivity() must be non-null here, which holds while the fragment is attached; a null
     * activity makes the delegated constructor throw when it reads the lifecycle.
     */
    public OfficeUtil(Fragment fragment) {
        this(fragment.getActivity());
    }

    public OfficeUtil(FragmentActivity activity) {
        connectTimeout = 30;
        readTimeout = 30;
        writeTimeout = 30;
        // All three timeouts are in seconds; with retryOnConnectionFailure, OkHttp retries a
        // failed connection itself before a callback's onFailure is reached.
        client = new OkHttpClient().newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // Stop delivering results once the host activity is destroyed
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            // Every other lifecycle event is ignored, so the flag can only go from false to true.
            if (event == Lifecycle.Event.ON_DESTROY) {
                destroyed = true;
            }
        });
    }

    /**
     * Maps a path to the service's type field, e.g. report.xlsx gives et and notes.docx gives
     * docx.
     */
    static String toFileType(String localUrl) {
        return extractExtension(localUrl);
    }

    /**
     * Reads the whole body as text without consuming it: the source is made to buffer everything,
     * then a clone of that buffer is decoded. An I/O failure returns a fixed placeholder string
     * instead of throwing, and both callers then report it as ERROR_PARSE because it does not
     * parse as the expected JSON.
     */
    static String readResponseBody(Response response) {
        String responseBody;
        try {
            ResponseBody body = Objects.requireNonNull(response.body());
            BufferedSource source = body.source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = UTF_8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            Buffer bufferClone = buffer.clone();
            responseBody = bufferClone.readString(Objects.requireNonNull(charset));
        } catch (IOException e) {
            responseBody = "something error when show requestBody.";
        }
        return responseBody;
    }

    /**
     * An UnknownHostException maps to a localized resource string; any other exception gives its
     * own message, which may be null.
     */
    static String getErrorMessage(Exception e) {
        if (e instanceof UnknownHostException) {
            return StringUtils.getString(R.string.network_is_available);
        }
        return e.getMessage();
    }

    /**
     * Takes everything after the last dot. A path with no dot has lastIndexOf -1, so the whole
     * path comes back (README gives README), and the match is case-sensitive, so REPORT.XLSX gives
     * XLSX, not et.
     */
    private static String extractExtension(String localUrl) {
        String extension = localUrl.substring(localUrl.lastIndexOf(".") + 1);
        // Spreadsheets are submitted with the "et" type
        if ("xls".equals(extension) || "xlsx".equals(extension)) {
            extension = "et";
        }
        return extension;
    }

    /**
     * Two asynchronous steps: first asks the backend for auth headers, then sends the conversion
     * request with them, handing the response to CommonApiCallback with TYPE.PDF. Options the
     * caller left empty are still sent, as empty query parameters such as pagesize=.
     */
    private void submitConvertTask(String pictureUrl, String documentType, String excelPageSizeType, String excelOrientationType, String pptOutputType, String handoutOrderType, String handoutOrientation, String wordPageSize, String wordPageOrientation, IResultUrlsListener listener) {
        String host = CoreConstants.BaseUrl.host("https://doc2pdf.market.alicloudapi.com");
        String path = "/v1/convert";
        String basUrl = host + path;
        Map<String, String> map = new HashMap<>();
        map.put("url", pictureUrl);
        map.put("type", documentType);
        // The print-area, gridline, centering and margin options are fixed for every request,
        // whatever the caller chose.
        map.put("exceluseprintarea", "1");
        map.put("excelnotshowgridlines", "1");
        map.put("excelpagesize", excelPageSizeType);
        map.put("excelislandscape", excelOrientationType);
        map.put("powerpointoutputtype", pptOutputType);
        map.put("powerpointhandoutorder", handoutOrderType);
        map.put("powerpointhandoutorientation", handoutOrientation);
        map.put("pagesize", wordPageSize);
        map.put("pageorientation", wordPageOrientation);
        map.put("exceliscenter", "1");
        map.put("excelmargin", "5");
        // The same map goes to the header request and is later encoded into the URL, so both steps
        // see identical parameters.
        CoreApi.getAliyunOfficeAuth2(map).subscribe(new ResponseSubscriber<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> headers) {
                Request request = buildGetRequest(basUrl, map, headers);
                client.newCall(request)//通过客户端发起请求
                        .enqueue(new CommonApiCallback(OfficeUtil.this, listener, DuHuiEnum.TYPE.PDF));
            }

            @Override
            public void onFail(int code, String message) {
                // Unlike the network results, this failure is not posted through mainHandler and
                // is not checked against the destroyed flag.
                listener.onResult(code, message);
            }
        });
    }

    /**
     * Builds a GET with an optional query string, e.g. {type=pdf, url=a b} becomes
     * url?type=pdf&url=a+b, with pairs in HashMap iteration order; a null header map adds no
     * headers.
     */
    private static Request buildGetRequest(String url, Map<String, String> querys, Map<String, String> headers) {
        if (!querys.isEmpty()) {
            url = url + "?" + buildQueryString(querys);
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        builder.get();
        return builder.build();
    }

    /**
     * Queries the job status for token and reports one outcome per job. Done delivers URLs through
     * the typed listener, Failed or a non-success code delivers a code and message, an unparseable
     * body gives ERROR_PARSE and a network error ERROR_REQUEST. The destroyed check uses util,
     * while the request uses this.client.
     */
    final void queryResult(OfficeUtil util, String token, IResultUrlsListener listener, DuHuiEnum.TYPE type) {
        String url = CoreConstants.BaseUrl.host("https://api.duhuitech.com") + "/q?token=" + token;
        Request request = new Request.Builder().url(url).build();
        //执行请求
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Once destroyed, failures and responses are dropped without a callback, and no
                // further poll is scheduled.
                if (util.isDestroyed()) {
                    return;
                }
                String message = getErrorMessage(e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(ErrorCode.ERROR_REQUEST, StringUtils.getString(com.alibaba.cloudapi.sdk.duhuioffice.R.string.check_transform_fail) + message);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (util.isDestroyed()) {
                    return;
                }
                String stringBody = readResponseBody(response);
                // The anonymous TypeToken subclass keeps the generic argument, so the parser can
                // build BaseBean with a ResultUrlBean result.
                Type beanType = new TypeToken<BaseBean<ResultUrlBean>>() {
                }.getType();
                BaseBean<ResultUrlBean> parsed;
                try {
                    parsed = CoreJsonUtil.fromJson(stringBody, beanType);
                } catch (RuntimeException e) {
                    // An error page is no JSON: reported like an empty body.
                    parsed = null;
                }
                BaseBean<ResultUrlBean> bean = parsed;
                // Reached both when fromJson returns null and when it threw above, so every
                // unreadable body reports ERROR_PARSE.
                if (bean == null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(ErrorCode.ERROR_PARSE, StringUtils.getString(com.alibaba.cloudapi.sdk.duhuioffice.R.string.check_transform_fail));
                        }
                    });
                    return;
                }
                int code = bean.getCode();
                // 10000 is the service's success code
                if (code != 10000) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(code, bean.getMsg());
                        }
                    });
                    return;
                }
                ResultUrlBean resultUrlBean = bean.getResult();
                // A success code with no result or no status is reported with that success code
                // itself and the server message.
                String status = resultUrlBean == null ? null : resultUrlBean.getStatus();
                if (status == null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(code, bean.getMsg());
                        }
                    });
                    return;
                }
                // Only these four status strings are matched; any other value schedules no poll
                // and calls no listener.
                switch (status) {
                    case "Pending":
                    case "Doing":
                        // Conversion still running: poll again after a short delay
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryResult(util, token, listener, type);
                            }
                        }, DELAY_MS);
                        break;
                    case "Done":
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The result is delivered only when the listener implements the
                                // interface matching type; otherwise nothing is called.
                                // CommonApiCallback always passes PDF here, so this path calls
                                // onPdfUrl with pdfurl.
                                switch (type) {
                                    case IMAGE:
                                        if (listener instanceof IImageUrlsListener) {
                                            ((IImageUrlsListener) listener).onImageUrls(resultUrlBean.getImageurls());
                                        }
                                        break;
                                    case PDF:
                                        if (listener instanceof IPdfUrlsListener) {
                                            ((IPdfUrlsListener) listener).onPdfUrl(resultUrlBean.getPdfurl());
                                        }
                                        break;
                                }
                            }
                        });
                        break;
                    case "Failed":
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // code can only be the success code at this point, since other
                                // codes returned earlier, so the failure shows only in the status
                                // and the message.
                                listener.onResult(code, bean.getMsg());
                            }
                        });
                        break;
                }

            }
        });
    }

    /**
     * uploadFile passes the uploaded URL through onUploadSuccess and the error text through
     * onUploadFailed. Here the first starts the conversion and the second reports ERROR_UPLOAD.
     */
    private void uploadAndConvert(String localUrl, String excelPageSizeType, String excelOrientationType, String pptOutputType, String handoutOrderType, String handoutOrientation, String wordPageSize, String wordPageOrientation, IPdfUrlsListener listener) {
        uploadFile(localUrl, new IUploadFileListener() {
            @Override
            public void onUploadSuccess(String documentUrl) {
                // Both branches check destroyed first, so a screen closed during the upload
                // neither starts a conversion nor hears of the failure.
                if (isDestroyed()) {
                    return;
                }
                // The type sent to the service comes from the local path's extension, not from the
                // uploaded URL.
                String fileType = toFileType(localUrl);
                submitConvertTask(documentUrl, fileType, excelPageSizeType, excelOrientationType, pptOutputType, handoutOrderType, handoutOrientation, wordPageSize, wordPageOrientation, listener);
            }

            @Override
            public void onUploadFailed(String errorInfo) {
                if (isDestroyed()) {
                    return;
                }
                // Not posted through mainHandler, so it runs on whichever thread the upload
                // listener calls back on.
                listener.onResult(ErrorCode.ERROR_UPLOAD, StringUtils.getString(com.alibaba.cloudapi.sdk.duhuioffice.R.string.file_upload_failed) + errorInfo);
            }
        });
    }

    private void uploadFile(String localUrl, final IUploadFileListener listener) {
        OSSHelper.getInstance().uploadFileAsync(localUrl, new OSSHelper.OSSUploadListener() {
            @Override
            public void onResult(OSSUploadResultBean resultBean) {
                super.onResult(resultBean);
                // An empty result, or one that is not successful, goes to onUploadFailed with its
                // message.
                if (ObjectUtils.isNotEmpty(resultBean) && resultBean.isSuccess()) {
                    String url = resultBean.getUrl();
                    listener.onUploadSuccess(url);
                    return;
                }
                listener.onUploadFailed(resultBean.getMessage());
            }
        });
    }

    /**
     * construct query string 构造查询参数
     */
    private static String buildQueryString(Map<?, ?> querys) {
        // Joins key=value pairs with &, each side URL-encoded as UTF-8; an empty map yields an
        // empty string, which buildGetRequest never asks for because it checks isEmpty first.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> query : querys.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            try {
                sb.append(String.format("%s=%s", URLEncoder.encode(query.getKey().toString(), "UTF-8"),
                        URLEncoder.encode(query.getValue().toString(), "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * This method and convertPageToPdf pass identical arguments: page size and orientation codes
     * in the last two fields, all others empty.
     */
    public void convertDocToPdf(String localUrl, DuHuiEnum.PageSize pageSize, DuHuiEnum.PageOrientation pageOrientation, IPdfUrlsListener listener) {
        uploadAndConvert(localUrl, "", "", "", "", "", pageSize.getCode(), pageOrientation.getCode(), listener);
    }

    /**
     * Sheet options fill the page-size and landscape fields sent as excelpagesize and
     * excelislandscape; the rest stay empty.
     */
    public void convertSheetToPdf(String localUrl, DuHuiEnum.PageSize pageSize, DuHuiEnum.ExcelDirection direction, IPdfUrlsListener listener) {
        uploadAndConvert(localUrl, pageSize.getCode(), direction.getCode(), "", "", "", "", "", listener);
    }

    /**
     * Sends every layout option empty, leaving the service's defaults in force.
     */
    public void convertToPdf(String localUrl, IPdfUrlsListener listener) {
        uploadAndConvert(localUrl, "", "", "", "", "", "", "", listener);
    }

    /**
     * The three choices fill the output type, handout order and handout orientation fields, in
     * that order.
     */
    public void convertPptToPdf(String localUrl, DuHuiEnum.PPTPutType outPutType, DuHuiEnum.PPTLayout pageLayout, DuHuiEnum.PPTDirection direction, IPdfUrlsListener listener) {
        uploadAndConvert(localUrl, "", "", outPutType.getCode(), pageLayout.getCode(), direction.getCode(), "", "", listener);
    }

    public void convertPageToPdf(String localUrl, DuHuiEnum.PageSize pageSize, DuHuiEnum.PageOrientation pageOrientation, IPdfUrlsListener listener) {
        uploadAndConvert(localUrl, "", "", "", "", "", pageSize.getCode(), pageOrientation.getCode(), listener);
    }

    /**
     * Client-side failure codes passed to onResult next to the service's own codes: upload failed,
     * request failed, response unreadable.
     */
    private interface ErrorCode {
        int ERROR_UPLOAD = -1;
        int ERROR_REQUEST = -2;
        int ERROR_PARSE = -3;
    }

    /**
     * Handles the submit response: a success body carries the token that starts queryResult
     * polling; anything else reports once to the listener. It keeps its own OfficeUtil for the
     * destroyed check and passes it on to queryResult.
     */
    public class CommonApiCallback implements Callback {
        final OfficeUtil officeUtil;
        final IResultUrlsListener listener;
        final DuHuiEnum.TYPE type;

        public CommonApiCallback(OfficeUtil officeUtil, IResultUrlsListener listener, DuHuiEnum.TYPE type) {
            this.officeUtil = officeUtil;
            this.listener = listener;
            this.type = type;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (officeUtil.isDestroyed()) {
                return;
            }
            // An unknown host is reported with the localized network message, any other failure
            // with the exception's own text.
            String message = getErrorMessage(e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(ErrorCode.ERROR_REQUEST, message);
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (officeUtil.isDestroyed()) {
                return;
            }
            try {
                String stringBody = readResponseBody(response);
                Type beanType = new TypeToken<BaseBean<TokenBean>>() {
                }.getType();
                // A null bean or a missing result throws inside this try and is reported as
                // ERROR_PARSE with the HTTP reason phrase.
                BaseBean<TokenBean> bean = CoreJsonUtil.fromJson(stringBody, beanType);
                int code = bean.getCode();
                if (code != 10000) {
                    // The listener gets the service's code but the HTTP reason phrase, not the
                    // body's message.
                    String message = response.message();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(code, message);
                        }
                    });
                    return;
                }
                // The submit call returns a token used to poll for the conversion result
                TokenBean tokenBean = bean.getResult();
                String token = tokenBean.getToken();
                // queryResult only enqueues a call, so polling starts from this OkHttp thread
                // without blocking it.
                queryResult(officeUtil, token, listener, type);
            } catch (Exception e) {
                String message = response.message();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(ErrorCode.ERROR_PARSE, message);
                    }
                });
            }
        }
    }


}

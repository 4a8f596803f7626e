/*
 * OkHttp interceptor that attaches a JWT access token to each request and refreshes that token
 * when it is missing or reported invalid. Before sending, it refreshes if the user is logged in
 * and the stored token is flagged invalid or is empty. After the response arrives, it reads
 * head.ret from the JSON body. On a token error code it closes the response, refreshes, and sends
 * the request once more. A refresh is a blocking GET that trades the saved account for a new
 * token, which is stored through CoreApplication.setToken.
 */
package com.core.http.interceptor;

import android.net.Uri;
import android.os.StrictMode;

import com.core.base.CoreApplication;
import com.core.bean.AccountInfoBean;
import com.core.constants.CoreConstants;
import com.core.http.RxHttpClient;
import com.core.util.CoreJsonUtil;
import com.core.util.CoreUtil;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenInterceptor implements Interceptor {

    /**
     * Path appended to the API base URL for the token exchange request.
     */
    public static final String ACCESS_TOKEN_PATH =  "/api/user/account/v1/login/getaccesstoken";
    /**
     * The constant jwt_token_header.
     */
    private  static final String JWT_TOKEN_HEADER =  "jwttoken";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {

        // Permits all StrictMode operations on this thread, which covers the blocking network call
        // inside refreshAccessToken.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        //新的请求
        Request request = chain.request().newBuilder().build();
        boolean isTokenInvalid = CoreApplication.isTokenInvalid();
        String token = CoreApplication.getToken();
        if (CoreUtil.isLoggedIn() && (isTokenInvalid || StringUtils.isEmpty(token))) {
            refreshAccessToken();
        }
        // The header value is read after any refresh above, so a freshly obtained token is the one
        // sent.
        Response response = chain.proceed(request.newBuilder().addHeader(JWT_TOKEN_HEADER, CoreApplication.getToken()).build());

        String responseBodyStr = responseBodyToString(response);
        // ret keeps its default 0 when the body is empty, has no head object or fails to parse;
        // the IOException fallback text is not JSON, so it ends in the catch.
        int ret = 0;
        try {
            if (!StringUtils.isEmpty(responseBodyStr)) {
                JSONObject jsonObject = new JSONObject(responseBodyStr);
                if (jsonObject.has("head")) {
                    JSONObject head = jsonObject.getJSONObject("head");
                    ret = head.getInt("ret");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (CoreConstants.REQUEST_RET.TOKEN_INVALID == ret || CoreConstants.REQUEST_RET.TOKEN_NULL == ret) {
            response.close();
            refreshAccessToken();
            // The retried response is returned without being inspected again, so a request is
            // resent at most once.
            return chain.proceed(request.newBuilder().addHeader(JWT_TOKEN_HEADER, CoreApplication.getToken()).build());
        }

        return response;
    }

    /**
     * 原请求体转换为str类型
     *
     * @param request 请求体
     * @return str类型的body
     */
    private String requestBodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "something error when show requestBody.";
        }
    }

    /**
     * 原返回体转换为str类型
     *
     * @param response 返回体
     * @return str类型的body
     */
    private String responseBodyToString(final Response response) {
        try {
            final ResponseBody responseBody = response.body();
            final BufferedSource source = Objects.requireNonNull(responseBody).source();
            // The whole body is buffered and a clone of the buffer is read, so the original bytes
            // stay unconsumed and the caller can still read the response body.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            final MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                // Uses the charset declared in Content-Type and falls back to UTF-8 when none is
                // declared.
                charset = contentType.charset(UTF8);
            }
            return buffer.clone().readString(Objects.requireNonNull(charset));
        } catch (final IOException e) {
            return "something error when show requestBody.";
        }
    }

    /**
     * Uses the first saved account in the accountInfo entry; with no saved account, nothing is
     * requested and the current token stays.
     */
    public static void refreshAccessToken() {
        //当本地有存用户信息的文件
        String userInfoLocal = CoreApplication.getUserSp().getString("accountInfo");
        List<AccountInfoBean> accountInfoBeans = CoreJsonUtil.parseList(userInfoLocal, AccountInfoBean.class);
        AccountInfoBean accountInfoBean = ObjectUtils.isNotEmpty(accountInfoBeans) ? accountInfoBeans.get(0) : null;
        if (ObjectUtils.isNull(accountInfoBean)) {
            return;
        }
        StringBuffer url = new StringBuffer(CoreConstants.BaseUrl.API() + ACCESS_TOKEN_PATH)
                .append("?account=").append(Uri.encode(accountInfoBean.getAccount())).append("&loginway=").append(accountInfoBean.getLoginway());
        // Blocking call; the token changes only when the reply parses and head.ret is 0, otherwise
        // the old token is kept.
        String result = RxHttpClient.get(url.toString());
        if (!StringUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject head = jsonObject.getJSONObject("head");
                int ret = head.getInt("ret");
                if (ret == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        String accessToken = data.getString("accesstoken");
                        CoreApplication.setToken(accessToken);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

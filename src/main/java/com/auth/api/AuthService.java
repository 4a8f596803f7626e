/*
 * Wraps the account REST endpoints as RxJava streams. Each public method packs its arguments into
 * a String-keyed map, serializes it to a JSON body through json(), and calls the matching method
 * of a client that RxHttpClient builds from IAuthApi. Every stream is first composed with
 * ioToMainTransformer. Calls whose callers need only the data also pass through handleResponse,
 * which changes the stream's type from the CoreResponse wrapper to its payload. No state is kept
 * between calls.
 */
package com.auth.api;

import android.net.Uri;

import com.auth.ui.login.bean.CountryCodeBean;
import com.core.bean.AccountInfoBean;
import com.core.bean.ThirdPartUserInfo;
import com.core.bean.UserLoginBean;
import com.core.constants.CoreConstants;
import com.core.http.RxHttpClient;
import com.core.http.response.CoreResponse;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.CoreJsonUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 登录、验证码、重置密码、账号绑定接口
 *
 * Logins answer UserLoginBean (user info and every account of the user); the access token is then
 * fetched by TokenInterceptor from the stored account info. Code and reset calls hand back the raw
 * CoreResponse, whose head the callers read (ret 13: sent too often, 15/16: picture check needed).
 */
public class AuthService {

    /** The picture check image for an account (mobile number or email); see picVerificationUrl. */
    public static final String PIC_VERIFICATION_PATH = "/api/user/account/v1/login/getimgcode";

    /**
     * Declared with Retrofit annotations, and RxHttpClient.createService turns it into a working
     * client. Each POST method takes one prebuilt RequestBody, so the JSON field names are set in
     * the public wrappers below, not here.
     */
    interface IAuthApi {
        /**
         * 国家区号列表
         */
        @GET("/api/user/account/v1/login/getnationcodes")
        Observable<CoreResponse<List<CountryCodeBean>>> getCountryCodes();

        /**
         * 发送手机验证码
         */
        @POST("/api/user/account/v1/login/sendmobilecode")
        Observable<CoreResponse> sendMobileCode(@Body RequestBody bodyParams);

        /**
         * 发送邮箱验证码
         */
        @POST("/api/user/account/v1/login/sendemailcode")
        Observable<CoreResponse> sendEmailCode(@Body RequestBody bodyParams);

        /**
         * 手机号登录（验证码或密码）
         */
        @POST("/api/user/account/v1/login/loginbymobile")
        Observable<CoreResponse<UserLoginBean>> loginByMobile(@Body RequestBody bodyParams);

        /**
         * 邮箱登录（验证码或密码）
         */
        @POST("/api/user/account/v1/login/loginbyemail")
        Observable<CoreResponse<UserLoginBean>> loginByEmail(@Body RequestBody bodyParams);

        /**
         * 第三方登录
         */
        @POST("/api/user/account/v1/login/thirdpartlogin")
        Observable<CoreResponse<UserLoginBean>> thirdPartLogin(@Body RequestBody bodyParams);

        /**
         * 手机号重置密码
         */
        @POST("/api/user/account/v1/login/resetpwdbymobile")
        Observable<CoreResponse> resetPasswordByMobile(@Body RequestBody bodyParams);

        /**
         * 邮箱重置密码
         */
        @POST("/api/user/account/v1/login/resetpwdbyemail")
        Observable<CoreResponse> resetPasswordByEmail(@Body RequestBody bodyParams);

        /**
         * 绑定（更换）手机号
         */
        @POST("/api/user/account/v1/login/bindmobile")
        Observable<CoreResponse<List<AccountInfoBean>>> bindMobile(@Body RequestBody bodyParams);

        /**
         * 绑定（更换）邮箱
         */
        @POST("/api/user/account/v1/login/bindemail")
        Observable<CoreResponse<List<AccountInfoBean>>> bindEmail(@Body RequestBody bodyParams);

        /**
         * 绑定第三方账号
         */
        @POST("/api/user/account/v1/login/bindthirdpart")
        Observable<CoreResponse<List<AccountInfoBean>>> bindThirdPart(@Body RequestBody bodyParams);

        /**
         * 解绑第三方账号
         */
        @POST("/api/user/account/v1/login/unbindthirdpart")
        Observable<CoreResponse<List<AccountInfoBean>>> unbindThirdPart(@Body RequestBody bodyParams);
    }

    /**
     * A client is requested from RxHttpClient on every call; this class holds no instance of its
     * own.
     */
    private static IAuthApi api() {
        return RxHttpClient.createService(IAuthApi.class);
    }

    /**
     * Serializes the map with CoreJsonUtil and wraps the text as a JSON request body; every body
     * built in this class comes from here, including thirdPartBody's.
     */
    private static RequestBody json(Map<String, Object> params) {
        return RxHttpClient.createJsonBody(CoreJsonUtil.toJson(params));
    }

    /**
     * 国家区号列表
     */
    public static Observable<List<CountryCodeBean>> getCountryCodes() {
        // Static like most wrappers here; the caller gets the bare list of codes without the
        // CoreResponse head.
        return api().getCountryCodes()
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 发送手机验证码；imgCode 为图形验证码，无则为空
     */
    public Observable<CoreResponse> sendMobileCode(int type, String mobile, String imgCode, String nationCode) {
        // type is sent unchanged, and PicVerificationActivity passes its from extra here, so the
        // code type survives the picture-check round trip. Unlike sendEmailCode this is an
        // instance method, so callers construct an AuthService first.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("mobile", mobile);
        params.put("imgcode", imgCode);
        params.put("nationcode", nationCode);
        // PicVerificationActivity depends on this raw result, checking response.isSuccess() itself
        // and showing the head message when it is false.
        return api().sendMobileCode(json(params))
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 发送邮箱验证码；imgCode 为图形验证码，无则为空
     */
    public static Observable<CoreResponse> sendEmailCode(String email, String imgCode) {
        // Both keys are always put, so an empty imgCode still goes out as a field.
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("imgcode", imgCode);
        return api().sendEmailCode(json(params))
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 手机号验证码登录，未注册的号码自动注册
     */
    public Observable<UserLoginBean> mobileCodeLogin(String mobile, String code, String nationCode) {
        // Shares the loginbymobile endpoint with mobilePasswordLogin; the two differ only in
        // sending a code key instead of a password key.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("nationcode", nationCode);
        return api().loginByMobile(json(params))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 手机号密码登录
     */
    public Observable<UserLoginBean> mobilePasswordLogin(String mobile, String password, String nationCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("nationcode", nationCode);
        // Same endpoint as mobileCodeLogin, with a password field in place of code.
        return api().loginByMobile(json(params))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 邮箱登录：code 与 password 二选一，另一个为空
     */
    public static Observable<UserLoginBean> emailLogin(String email, String code, String password) {
        // Both code and password keys are always put, so the unused one goes out with whatever
        // value the caller passed, for example "" when logging in by code.
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("code", code);
        params.put("password", password);
        return api().loginByEmail(json(params))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 第三方登录，未注册的账号自动注册
     */
    public Observable<UserLoginBean> thirdPartLogin(ThirdPartUserInfo info) {
        // The body comes from thirdPartBody, the same builder bindThirdPart uses, so both
        // endpoints receive identical fields.
        return api().thirdPartLogin(thirdPartBody(info))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 手机号重置密码
     */
    public Observable<CoreResponse> resetPasswordByPhone(String mobile, String password, String code, String nationCode) {
        // The new password, the received code and the nation code travel in one body, and the raw
        // CoreResponse is returned like the code senders'.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        params.put("nationcode", nationCode);
        return api().resetPasswordByMobile(json(params))
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 邮箱重置密码
     */
    public static Observable<CoreResponse> resetPasswordByEmail(String email, String password, String code) {
        // Email counterpart of resetPasswordByPhone, without a nation code.
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("code", code);
        return api().resetPasswordByEmail(json(params))
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 当前用户绑定（更换）手机号，返回用户的全部账号
     */
    public static Observable<List<AccountInfoBean>> bindMobile(String mobile, String code, String nationCode) {
        // The payload is the user's full account list, which UpdateMobileEmailActivity stores
        // under "accountInfo".
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("nationcode", nationCode);
        return api().bindMobile(json(params))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 当前用户绑定（更换）邮箱，返回用户的全部账号
     */
    public static Observable<List<AccountInfoBean>> bindEmail(String email, String code) {
        // Same as bindMobile without a nation code; UpdateMobileEmailActivity also stores this
        // result under "accountInfo".
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("code", code);
        return api().bindEmail(json(params))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 当前用户绑定第三方账号，返回用户的全部账号
     */
    public static Observable<List<AccountInfoBean>> bindThirdPart(ThirdPartUserInfo info) {
        // loginway is read from info, so the caller must set it first; ThreePartActivity does so
        // right after building info from the sign-in map.
        return api().bindThirdPart(thirdPartBody(info))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 当前用户解绑某一登录方式（如 byfacebook），返回用户的全部账号
     */
    public static Observable<List<AccountInfoBean>> unbindThirdPart(String loginway) {
        // loginway takes the same values as AccountInfoBean.getLoginway(), such as "bygoogle", so
        // ThreePartActivity passes the way it found bound.
        Map<String, Object> params = new HashMap<>();
        params.put("loginway", loginway);
        return api().unbindThirdPart(json(params))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 图形验证码图片地址
     */
    public static String picVerificationUrl(String account) {
        return CoreConstants.BaseUrl.API() + PIC_VERIFICATION_PATH + "?account=" + Uri.encode(account);
    }

    /**
     * Maps the eight ThirdPartUserInfo fields to the server's lower-case keys; a getter that
     * returns null still gets its key in the map.
     */
    private static RequestBody thirdPartBody(ThirdPartUserInfo info) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", info.getAccount());
        params.put("loginway", info.getLoginway());
        params.put("openid", info.getOpenid());
        params.put("unionid", info.getUnionid());
        params.put("name", info.getName());
        params.put("headpic", info.getHeadpic());
        params.put("sex", info.getSex());
        params.put("accesstoken", info.getAccesstoken());
        return json(params);
    }
}

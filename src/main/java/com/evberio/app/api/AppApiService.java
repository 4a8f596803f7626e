/*
 * Wraps a Retrofit interface of backend endpoints in static helpers, each returning an RxJava
 * Observable that performs its call when subscribed. Each helper builds its request in one of four
 * ways: plain @Query arguments, a HashMap sent as a @QueryMap, a HashMap serialized by
 * CoreJsonUtil into a JSON body through RxHttpClient.createJsonBody, or an OkHttp form or
 * multipart body. Each helper then gets a proxy from RxHttpClient, directly or through
 * convertOfficeToImages, and composes RxSchedulersHelper.ioToMainTransformer. Helpers that also
 * compose handleResponse turn a CoreResponse<T> stream into a stream of T; the rest hand the raw
 * BaseBean, JsonObject or CoreResponse to the caller. recognizePictureWords and loadOcrToken
 * target a fixed external host through createServiceWithNewClient, and the class keeps no fields
 * or other state.
 */
package com.evberio.app.api;

import com.core.bean.AccountCancellationBean;
import com.core.bean.AppVersionBean;
import com.core.bean.UserBean;
import com.core.bean.UserLoginBean;
import com.core.http.RxHttpClient;
import com.core.http.response.CoreResponse;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.CoreJsonUtil;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.google.gson.JsonObject;
import com.evlalor.label.bean.LabelPaperBean;
import com.evberio.app.base.bean.BaseBean;
import com.evberio.app.ui.brief_strokes.bean.BriefStrokesBean;
import com.evberio.app.ui.brief_strokes.bean.BriefStrokesTypeBean;
import com.evberio.app.ui.label.bean.LabelDraftBean;
import com.evberio.app.ui.label.bean.LabelStickerDetailBean;
import com.evberio.app.ui.label.bean.LabelStickerTypeBean;
import com.evberio.app.ui.main.bean.FunctionBean;
import com.evberio.app.ui.main.bean.FunctionSetBean;
import com.evberio.app.ui.main.bean.IndexDataBean;
import com.evberio.app.ui.main.bean.PaperListBean;
import com.evberio.app.ui.mine.bean.FeedbackDeviceTypeBean;
import com.evberio.app.ui.mine.bean.FeedbackHistoryBean;
import com.evberio.app.ui.mine.bean.FeedbackProblemTypeBean;
import com.evberio.app.ui.mine.bean.FeedbackQuestionBean;
import com.evberio.app.ui.mine.bean.MsgColumnFeedbackBean;
import com.evberio.app.ui.oral_arithmetic.bean.CourseBean;
import com.evberio.app.ui.recognition.bean.OCRTokenBean;
import com.evberio.app.ui.recognition.bean.PictureWordsBean;
import com.evberio.app.ui.text_clear.bean.TrOcrDirectSignBean;
import com.evberio.app.ui.web.bean.WebPrintGroupBean;
import com.evberio.app.ui.web.bean.WebPrintIndexBean;
import com.evberio.app.widget.banner.bean.BannerBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * APP接口服务
 *
 */
public class AppApiService {
    /**  API */
    interface IAppApi {
        /**
         * 获取广告
         *
         * @return json
         */
        @GET("/api/banner/activity/v1/banner/getbannerlist")
        Observable<CoreResponse<List<BannerBean>>> getBanner(@Query("type") String type,
                                                             @Query("gradeLevel") String gradeLevel);

        /**
         * 获取简笔画列表
         *
         * @return json
         */
        @GET("/api/gam/community/v1/simplepicture/getlist")
        Observable<CoreResponse<List<BriefStrokesBean>>> getBriefStrokesList(@Query(
                "pageno") int pageNo, @Query("pagesize") int pageSize, @Query("type") String type,
                @Query("sizeType") String sizeType);

        /**
         * 获取简笔画分类列表
         *
         * @return json
         */
        @GET("/api/gam/community/v1/simplepicture/gettype")
        Observable<CoreResponse<List<BriefStrokesTypeBean>>> getBriefStrokesType();

        /**
         * 获取粉丝数
         *
         * @return json
         */
        @GET("/api/amigo/friend/v1/follow/getFansCount")
        Observable<BaseBean> getFansCount(@QueryMap Map<String, Object> params);

        /**
         * 获取反馈设备类型表
         *
         * @return json
         */
        @GET("/api/gam/community/v1/feedback/getprintertype")
        Observable<CoreResponse<List<FeedbackDeviceTypeBean>>> getFeedbackDeviceType();

        /**
         * 获取用户的反馈历史记录
         *
         * @param params 查询条件
         * @return json
         */
        @GET("/api/gam/community/v1/feedback/gethistories2")
        Observable<CoreResponse<List<FeedbackHistoryBean>>> getFeedbackHistory(@QueryMap Map<String, Object> params);

        /**
         * 根据ID查询反馈详情
         *
         * @param params 查询条件
         * @return json
         */
        @GET("/api/gam/community/v1/feedback/getDetail")
        Observable<CoreResponse<FeedbackHistoryBean>> getFeedbackHistoryDetail(@QueryMap Map<String, Object> params);


        /**
         * 获取反馈问题类型
         *
         * @return json
         */
        @GET("/api/gam/community/v1/feedback/getproblemtype")
        Observable<CoreResponse<List<FeedbackProblemTypeBean>>> getFeedbackProblemType();

        /**
         * 获取相关数据的列表
         *
         * @param params json
         * @return
         */
        @GET("/api/gam/community/v1/help/getlists")
        Observable<CoreResponse<List<FeedbackQuestionBean>>> getFeedbackQuestions(@QueryMap Map<String, Object> params);

        /**
         * 获取关注数
         *
         * @return json
         */
        @GET("/api/amigo/friend/v1/follow/getFollowsCount")
        Observable<BaseBean> getFollowingCount(@QueryMap Map<String, Object> params);

        /**
         * 获取首页功能列表
         *
         * @return json
         */
        @GET("/api/gam/community/v1/if/getindexfunction")
        Observable<CoreResponse<FunctionBean>> getFunction();

        /**
         * 获取功能设置
         *
         * @return json
         */
        @GET("/api/gam/community/v1/functionssetting/findList")
        Observable<CoreResponse<List<FunctionSetBean>>> getFunctionSet(@Query("printerType") String printerType);

        /**
         * 获取首页数据
         *
         * @return json
         */
        @GET("/api/gam/community/v1/system/getindex")
        Observable<CoreResponse<IndexDataBean>> getIndexData();


        /**
         * 获取标签纸草稿列表
         *
         * @return
         */
        @GET("/api/xeasylabel/xeasylabel/v1/drafts/getdraftslist")
        Observable<CoreResponse<List<LabelDraftBean>>> getLabelDrafts(@Query("pageno") int pageno,
                                                                      @Query("pagesize") int pagesize, @Query("type") String type, @Query("printerType") String printerType, @Query("paperType") int paperType);

        /**
         * 获取标签纸分类列表
         *
         * @return
         */
        @GET("/api/xeasylabel/xeasylabel/v1/printpaper/findList")
        Observable<CoreResponse<List<LabelPaperBean>>> getLabelPaper(@Query("printerType") String printerType);

        /**
         * 获取标签纸贴纸详情
         *
         * @return
         */
        @GET("/api/xeasylabel/xeasylabel/v1/material/getmateriallist")
        Observable<CoreResponse<List<LabelStickerDetailBean>>> getLabelStickerDetail(@Query("id") String typeId,
                                                                                     @Query("label") String page);

        /**
         * 获取标签纸贴纸分类列表
         *
         * @return
         */
        @GET("/api/xeasylabel/xeasylabel/v1/material/gettiezhitype")
        Observable<CoreResponse<List<LabelStickerTypeBean>>> getLabelStickerType();


        /**
         * 根据用户OtherId查询用户信息
         *
         * @return json
         */
        @GET("/api/user/account/v1/user/getuserinfo")
        Observable<CoreResponse<UserLoginBean>> getLoginUser(@QueryMap Map<String, Object> params);

        /**
         * 获取反馈
         *
         * @return json
         */
        @GET("/api/news/sysmsg/v1/msgcenter/getmsgcolumnfeedback")
        Observable<CoreResponse<MsgColumnFeedbackBean>> getMsgColumnFeedback();

        /**
         * 获取OCR的Token信息
         *
         * @return json
         */
        @POST("/oauth/2.0/token")
        Observable<OCRTokenBean> getOCRToken(@QueryMap Map<String, Object> params);

        /**
         * 获取口算课本列表
         *
         * @return json
         */
        @GET("/api/gam/community/v1/ks/getBookSectionList")
        Observable<CoreResponse<List<CourseBean>>> getOralArithmeticBookList(@Query("grade") String pageNo,
                                                                             @Query("term") String pageSize, @Query("bookver") String bookVer);

        /**
         * 获取关键题点分类列表
         *
         * @param type 关键题类型
         * @param id   目录id
         * @param num  查询模块下习题数
         * @return json
         */
        @GET("/api/gam/community/v1/ks/getKeypointSubjectList")
        Observable<BaseBean> getKeyPointSubjectList(@Query("grade") String grade,
                                                    @Query("term") String term, @Query("bookver") String bookVer,
                                                    @Query("type") int type, @Query("pointid") int id,
                                                    @Query("num") int num, @Query("deviceType") String deviceType);

        /**
         * 获取后台配置的纸张集合
         *
         * @return json
         */
        @GET("/api/gam/community/v1/system/getPaperInfoList2")
        Observable<CoreResponse<List<PaperListBean.PaperInfoBean>>> getPaperInfoList2();

        /**
         * 获取图片文字
         *
         * @return json
         */
        @POST("/rest/2.0/ocr/v1/accurate_basic")
        Observable<PictureWordsBean> getPictureWords(@Body RequestBody bodyParams);

        /**
         * TrOCR直接签名获取
         *
         * @return json
         */
        @POST("/api/gam/community/v1/aliyun/papertr/directSign")
        Observable<CoreResponse<TrOcrDirectSignBean>> getTrOcrDirectSign();

        /**
         * 获取版本更新相关信息
         *
         * @return json
         */
        @GET("/api/gam/community/v1/system/getupdateinfo")
        Observable<CoreResponse<List<AppVersionBean>>> getUpdateVersionInfo();

        /**
         * 获取webprint网站数据列表
         *
         * @return json
         */
        @GET("/api/gam/community/v1/webprint/getWebSitesA4")
        Observable<CoreResponse<List<WebPrintGroupBean>>> getWebSites();

        /**
         * 设定背题数量计划
         *
         * @return json
         */
        @GET("/api/gam/community/v1/uc/editplancount")
        Observable<JsonObject> modifyRecitePlan(@QueryMap Map<String, Object> params);

        /**
         * 添加背题课程
         *
         * @return json
         */
        @GET("/api/gam/community/v1/uc/addwordcourse")
        Observable<JsonObject> addWordCourse(@QueryMap Map<String, Object> params);

        /**
         * 使用OCR识别一堆图片
         *
         * @param params 参数
         * @return json
         */
        @POST("/api/gam/community/v1/xfyun/ocrbydata")
        Observable<CoreResponse<List<String>>> ocrGetWordByBase64(@Body RequestBody params);

        /**
         * 使用OCR识别一堆图片
         *
         * @param params 参数
         * @return json
         */
        @POST("/api/gam/community/v1/xfyun/ocrbyurl")
        Observable<CoreResponse<List<String>>> ocrGetWordByUrl(@Body RequestBody params);

        /**
         * Office文件转化为图片
         *
         * @return Observable
         */
        @Multipart
        @POST("/api/tools/office/v1/officeapi/office2jpg")
        Observable<CoreResponse<Object>> office2Image(@Part MultipartBody.Part file,
                                                      @Part MultipartBody.Part type);

        /**
         * 机型选择器提交
         *
         * @return json
         */
        @POST("/api/gam/community/v1/if/selection")
        Observable<CoreResponse> poshSelection(@Body RequestBody bodyParams);

        /**
         * 注册背题打卡
         *
         * @return json
         */
        @GET("/api/gam/community/v1/uc/punchclock")
        Observable<JsonObject> registerReciteWords(@QueryMap Map<String, Object> params);

        /**
         * 保存组合提问
         *
         * @return Observable
         */
        @POST("/api/gam/community/v1/combques/save")
        Observable<CoreResponse> saveComposeHistory(@Body RequestBody bodyParams);
        /**
         * 保存组合临时提问
         *
         * @return Observable
         */
        @POST("/api/gam/community/v1/combques/saveTemp")
        Observable<CoreResponse> saveComposeTemp(@Body RequestBody bodyParams);

        /**
         * 标记章节题点
         *
         * @return json
         */
        @GET("/api/gam/community/v1/ks/saveDefaultKeypoint")
        Observable<CoreResponse> saveDefaultKeyPoint(@Query("grade") String pageNo,
                                                     @Query("term") String pageSize, @Query("bookver") String bookVer,
                                                     @Query("type") int type, @Query("pointid") int id);

        /**
         * 保存标签纸草稿
         *
         * @return
         */
        @POST("/api/xeasylabel/xeasylabel/v1/drafts/addorupdatedrafts")
        Observable<CoreResponse<JsonObject>> saveLabel(@Body RequestBody params);

        /**
         * 发送评论
         *
         * @return json
         */
        @POST("/api/gam/community/v1/comment/sendcomment")
        Observable<CoreResponse<JsonObject>> sendComment(@Body RequestBody bodyParams);

        /**
         * 发送回复
         *
         * @return json
         */
        @POST("/api/gam/community/v1/comment/sendreply")
        Observable<CoreResponse<JsonObject>> sendReply(@Body RequestBody bodyParams);

        /**
         * 添加反馈信息
         *
         * @return json
         */
        @POST("/api/gam/community/v1/feedback/saveuserfeedback")
        Observable<BaseBean> submitFeedback(@QueryMap Map<String, Object> params);

        /**
         * 消除用户账户
         *
         * @return json
         */
        @GET("/api/user/account/v1/login/unregister")
        Observable<CoreResponse<AccountCancellationBean>> unregister(@QueryMap Map<String, Object> params);

        /**
         * 更新用户其他信息
         *
         * @return json
         */
        @POST("/api/user/account/v1/user/updateuserinfo")
        Observable<CoreResponse> updateUserInfo(@Body RequestBody bodyParams);

        /**
         * 金币登录
         *
         * @return json
         */
        @GET("/api/mall/coin/v1/coinuser/login")
        Observable<BaseBean> coinLogin();

        /**
         * 完成任务
         *
         * @return json
         */
        @GET("/api/mall/coin/v1/coinuser/finishmission")
        Observable<BaseBean> completeTask(@Query("code") String code);


        /**
         * 添加或更新错题
         *
         * @return Observable
         */
        @POST("/api/gam/community/v1/qc/adderrorbooknew")
        Observable<BaseBean> addOrUpdateErrorBook(@QueryMap Map<String, Object> params);

        /**
         * 添加题目到错题本
         *
         * @return Observable
         */
        @POST("/api/gam/community/v1/qc/addorupdate")
        Observable<BaseBean> addSubjectToBook(@Body RequestBody bodyParams);

        /**
         * 创建（更新）标签文件夹
         *
         * @return Observable
         */
        @POST("/api/gam/community/v1/qc/adderrorbooksearch")
        Observable<BaseBean> addErrorBookLabel(@QueryMap Map<String, Object> bodyParams);

        /**
         * 添加错题本图纸分析
         *
         * @return Observable
         */
        @POST("/api/gam/community/v1/qc/addorupdate")
        Observable<BaseBean> addOrUpdateErrorBookAnalysis(@Body RequestBody bodyParams);

        /**
         * 添加Feed笔记
         *
         * @return Observable
         */
        @POST("/api/gam/community/v1/feed/addfeednote")
        Observable<BaseBean> addFeed(@Body RequestBody bodyParams);


        /**
         * 删除Feed笔记
         *
         * @return Observable
         */
        @GET("/api/gam/community/v1/feed/delfeednote")
        Observable<CoreResponse> deleteFeed(@Query("feedid") String feedId);

        /**
         * 删除组合提问历史
         *
         * @return Observable
         */
        @POST("/api/gam/community/v1/combques/delByIds")
        Observable<CoreResponse> deleteComposeHistory(@Body RequestBody bodyParams);

        /**
         * 删除错题本
         *
         * @return Observable
         */
        @POST("/api/gam/community/v1/eb/delerrorbook")
        Observable<JsonObject> deleteErrorBook(@Body RequestBody bodyParams);


        /**
         * 删除收藏题目
         *
         * @return Observable
         */
        @POST("/api/gam/community/v1/qc/delquestioncollect")
        Observable<BaseBean> deleteSubject(@Body RequestBody bodyParams);

        /**
         * 批量删除收藏题
         *
         * @return Observable
         */
        @POST("/api/gam/community/v1/jyeoo/delquest")
        Observable<BaseBean> delCollect(@Body RequestBody bodyParams);

        /**
         * 删除生词本词汇
         *
         * @return
         */
        @POST("/api/gam/community/v1/uw/deluserwords")
        Observable<JsonObject> deleteWordToGlossary(@Body RequestBody params);

        /**
         * 从错题本删除题目
         *
         * @return Observable
         */
        @GET("/api/gam/community/v1/cl/delcollectLabel")
        Observable<BaseBean> deleteSubjectFromErrorBook(@QueryMap Map<String, Object> params);

        /**
         * 添加或更新错题本
         *
         * @return Observable
         */
        @GET("/api/gam/community/v1/cl/addorupdate")
        Observable<BaseBean> addOrUpdateSubjectFromErrorBook(@QueryMap Map<String, Object> params);


        /**
         * 删除标签文件夹
         *
         * @return Observable
         */
        @GET("/api/gam/community/v1/qc/delerrorbooksearch")
        Observable<BaseBean> delErrorBookLabel(@QueryMap Map<String, Object> bodyParams);

        /**
         * 添加网站
         *
         * @return json
         */
        @POST("/api/gam/community/v1/webprint/addWebSite")
        Observable<CoreResponse<WebPrintIndexBean>> addWebSite(@Body RequestBody bodyParams);


        /**
         * 关注其它用户
         *
         * @return Observable
         */
        @GET("/api/amigo/friend/v1/follow/addFollow")
        Observable<BaseBean> addFollowing(@QueryMap Map<String, Object> params);

        /**
         * 添加学习主题
         *
         * @return Observable
         */
        @POST("/api/gam/community/v1/feed/addfeednotestudy")
        Observable<BaseBean> addLearningFeed(@Body RequestBody bodyParams);

        /**
         * 增加APP使用统计
         *
         * @return Observable
         */
        @GET("/api/gam/community/v1/apicallanalysis/callApi")
        Observable<BaseBean> apiCounting(@Query("businessType") String businessType);

        /**
         * 清理组合提问草稿
         *
         * @return Observable
         */
        @GET("/api/gam/community/v1/combques/clearTemp")
        Observable<CoreResponse> clearComposeTemp(@QueryMap Map<String, Object> params);

        /**
         * 添加下载记录
         *
         * @return Observable
         */
        @GET("/api/gam/community/v1/feed/adddownload")
        Observable<CoreResponse> addDownload(@Query("feedid") String feedId,
                                             @Query("pic") String imgUrl);

        /**
         * 添加课堂作业
         *
         * @return Observable
         */
        @POST("/api/gam/community/v1/homework/add")
        Observable<CoreResponse> addFile2Subject(@Body RequestBody bodyParams);

        /**
         * 删除课堂作业
         *
         * @return Observable
         */
        @GET("/api/gam/community/v1/homework/delete")
        Observable<CoreResponse> deleteFiles(@Query("id") String id);


        /**
         * 删除标签纸草稿
         *
         * @return Observable
         */
        @GET("/api/xeasylabel/xeasylabel/v1/drafts/deldrafts")
        Observable<CoreResponse> deleteLabelDrafts(@Query("id") String id);

        /**
         * 取消对其他用户的关注
         *
         * @return Observable
         */
        @GET("/api/amigo/friend/v1/follow/delFollow")
        Observable<BaseBean> deleteFollowing(@QueryMap Map<String, Object> params);

        /**
         * 删除站点或组
         *
         * @return Observable
         */
        @POST("/api/gam/community/v1/webprint/delWebSite")
        Observable<BaseBean> deleteWebSite(@Body RequestBody bodyParams);
    }

    /**
     * 识别图片文字
     *
     * @param accessToken OCR鉴权码
     * @param imgBase64   图片Base64数据
     */
    public static Observable<PictureWordsBean> recognizePictureWords(String accessToken, String imgBase64) {
        // Form-encodes the request with the access token, the Base64 image and detect_direction
        // set to the string true. imgBase64 is sent exactly as given, with no prefix stripping or
        // size check here.
        RequestBody body = new FormBody.Builder()
                .add("access_token", accessToken)
                .add("image", imgBase64)
                .add("detect_direction", "true")
                .build();
        // createServiceWithNewClient with an explicit host aims this call at that host rather than
        // at whatever host createService uses. Only ioToMainTransformer is composed, so the caller
        // gets the PictureWordsBean itself, with no CoreResponse unwrapping.
        return RxHttpClient.createServiceWithNewClient(IAppApi.class, "https://aip.baidubce.com")
                .getPictureWords(body)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 加载首页Banner
     *
     * @return 返回结果
     */
    public static Observable<List<BannerBean>> loadBanners(String type,
                                                           String gradeLevel) {
        // Both arguments pass straight into the query. handleResponse then narrows
        // CoreResponse<List<BannerBean>> to the bare list, so subscribers receive List<BannerBean>
        // directly.
        return RxHttpClient.createService(IAppApi.class)
                .getBanner(type, gradeLevel)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 加载首页Banner
     *
     * @return 返回结果
     */
    public static Observable<List<BannerBean>> loadBannersByType(String type) {
        // Same endpoint as loadBanners with gradeLevel fixed to null. Retrofit omits a @Query
        // parameter whose value is null, so the request carries only type: passing "1" yields a
        // query of type=1 with no gradeLevel key.
        return RxHttpClient.createService(IAppApi.class)
                .getBanner(type, null)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 加载简笔画列表数据
     *
     * @param pageNo   页数
     * @param pageSize 每页的大小
     * @param type     类型
     * @param allSize  尺寸类型
     * @return 返回结果
     */
    public static Observable<List<BriefStrokesBean>> loadBriefStrokes(int pageNo, int pageSize, String type,
                                                                      String allSize) {
        // allSize goes out under the sizeType key. pageNo and pageSize are ints, so they are
        // always in the query, while a null type or allSize drops that key from the URL.
        return RxHttpClient.createService(IAppApi.class)
                .getBriefStrokesList(pageNo, pageSize, type, allSize)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 加载简笔画类型数据
     *
     * @return 返回结果
     */
    public static Observable<List<BriefStrokesTypeBean>> loadBriefStrokesTypes() {
        // Takes no arguments. The category list arrives wrapped in CoreResponse, and
        // handleResponse reduces it to the list alone.
        return RxHttpClient.createService(IAppApi.class)
                .getBriefStrokesType()
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }


    /**
     * 获得粉丝信息
     *
     * @param otherId 用户id
     * @return 返回信息
     */
    public static Observable<BaseBean> loadFansCount(String otherId) {
        // @QueryMap turns every map entry into one query pair. Retrofit rejects a null value in
        // such a map, so otherId must not be null or the call fails.
        Map<String, Object> params = new HashMap<>();
        // The server key is the lower-case otherid, not the camel-case parameter name.
        params.put("otherid", otherId);
        // No handleResponse is composed. The result is the raw BaseBean, and the caller reads the
        // count and the outcome from it itself.
        return RxHttpClient.createService(IAppApi.class)
                .getFansCount(params)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 加载反馈设备类型数据
     *
     * @return 返回结果
     */
    public static Observable<List<FeedbackDeviceTypeBean>> loadFeedbackDeviceTypes() {
        // Like the other list loaders, this one unwraps the CoreResponse envelope, so an empty
        // server list reaches the subscriber as an empty List.
        return RxHttpClient.createService(IAppApi.class)
                .getFeedbackDeviceType()
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 加载反馈历史记录
     *
     * @param params 查询条件
     * @return 返回结果
     */
    public static Observable<List<FeedbackHistoryBean>> loadFeedbackHistory(Map<String, Object> params) {
        // The caller owns and builds the query map. Every entry becomes a query parameter, so
        // paging or filter keys must already use the endpoint's names and hold non-null values.
        return RxHttpClient.createService(IAppApi.class)
                .getFeedbackHistory(params)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 根据ID加载反馈详情信息
     *
     * @param params 查询的ID
     * @return json
     */
    public static Observable<FeedbackHistoryBean> loadFeedbackHistoryDetail(Map<String, Object> params) {
        // Returns a single FeedbackHistoryBean rather than a list. The id to look up travels
        // inside the caller's params map and is not added here.
        return RxHttpClient.createService(IAppApi.class)
                .getFeedbackHistoryDetail(params)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 加载反馈问题类型数据
     *
     * @return 返回结果
     */
    public static Observable<List<FeedbackProblemTypeBean>> loadFeedbackProblemTypes() {
        // Takes no arguments. handleResponse unwraps the problem-type list for the feedback form.
        return RxHttpClient.createService(IAppApi.class)
                .getFeedbackProblemType()
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 加载问题联想列表数据
     *
     * @param params 参数
     * @return json
     */
    public static Observable<List<FeedbackQuestionBean>> loadFeedbackQuestions(Map<String, Object> params) {
        // Passes the caller's map through unchanged as query parameters, then unwraps the
        // FeedbackQuestionBean list.
        return RxHttpClient.createService(IAppApi.class)
                .getFeedbackQuestions(params)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 加载关注数量
     *
     * @param otherId 用户id
     * @return 返回信息
     */
    public static Observable<BaseBean> loadFollowingCount(String otherId) {
        // Mirrors loadFansCount with the same otherid key and the same non-null requirement. Only
        // the endpoint differs.
        Map<String, Object> params = new HashMap<>();
        params.put("otherid", otherId);
        // The raw BaseBean is returned without handleResponse, as in loadFansCount.
        return RxHttpClient.createService(IAppApi.class)
                .getFollowingCount(params)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 加载首页功能列表
     *
     * @return json
     */
    public static Observable<FunctionBean> loadFunction() {
        // The FunctionBean is unwrapped from CoreResponse. The same bean's nested UserListBean
        // type is what submitSelection later sends back.
        return RxHttpClient.createService(IAppApi.class)
                .getFunction()
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 查询功能设置
     *
     * @return 返回结果
     */
    public static Observable<List<FunctionSetBean>> loadFunctionSet(String printerType) {
        // printerType is the only query value. A null printerType drops the key, and the server
        // then receives no printer filter.
        return RxHttpClient.createService(IAppApi.class)
                .getFunctionSet(printerType)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 加载首页数据
     *
     * @return 返回结果
     */
    public static Observable<IndexDataBean> loadIndexData() {
        // Takes no arguments. The index payload is unwrapped into a single IndexDataBean.
        return RxHttpClient.createService(IAppApi.class)
                .getIndexData()
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 加载标签纸草稿
     *
     * @return json
     */
    public static Observable<List<LabelDraftBean>> loadLabelDrafts(int pageNo, int pageSize, String type, String printerType, int paperType) {
        // The two page ints and paperType are always present in the query. The two strings, type
        // and printerType, are omitted when null.
        return RxHttpClient.createService(IAppApi.class)
                .getLabelDrafts(pageNo, pageSize, type, printerType, paperType)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 获取标签纸分类列表
     *
     * @return json
     */
    public static Observable<List<LabelPaperBean>> loadLabelPaper(String printerType) {
        // Filters the paper categories by printerType and unwraps them into a list of
        // LabelPaperBean.
        return RxHttpClient.createService(IAppApi.class)
                .getLabelPaper(printerType)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 获取标签纸贴纸详情
     *
     * @return json
     */
    public static Observable<List<LabelStickerDetailBean>> loadLabelStickerDetail(String id, String label) {
        // id goes out under the id key and label under the label key. The list of
        // LabelStickerDetailBean is unwrapped.
        return RxHttpClient.createService(IAppApi.class)
                .getLabelStickerDetail(id, label)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 获取标签纸贴纸类型
     *
     * @return json
     */
    public static Observable<List<LabelStickerTypeBean>> loadLabelStickerTypes() {
        // Takes no arguments. The sticker categories are unwrapped into a list of
        // LabelStickerTypeBean.
        return RxHttpClient.createService(IAppApi.class)
                .getLabelStickerType()
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }


    /**
     * 获取用户反馈信息
     *
     * @return 返回结果
     */
    public static Observable<MsgColumnFeedbackBean> loadMsgColumnFeedback() {
        // Takes no arguments. handleResponse reduces the response to one MsgColumnFeedbackBean.
        return RxHttpClient.createService(IAppApi.class)
                .getMsgColumnFeedback()
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 加载OCR-Token
     *
     * @param apiKey    key
     * @param secretKey 秘钥
     * @return Observable<OCRTokenBean>
     */
    public static Observable<OCRTokenBean> loadOcrToken(String apiKey, String secretKey) {
        // The token request is built as query parameters even though the call is a POST, because
        // the interface method binds them with @QueryMap. grant_type is fixed to
        // client_credentials.
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "client_credentials");
        // apiKey and secretKey travel in the URL query. Both must be non-null for Retrofit to
        // accept the map.
        params.put("client_id", apiKey);
        params.put("client_secret", secretKey);
        // Uses the same explicit host and new client as recognizePictureWords. The OCRTokenBean
        // comes back without unwrapping, and the caller takes the token from it to pass as
        // accessToken to recognizePictureWords.
        return RxHttpClient.createServiceWithNewClient(IAppApi.class, "https://aip.baidubce.com")
                .getOCRToken(params)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 加载口算课程列表
     *
     * @param grade    年级
     * @param term     学期
     * @param bookverid 教材版本
     * @return Observable<List<CourseBean>>
     */
    public static Observable<List<CourseBean>> loadOralArithmeticBooks(String grade, String term, String bookverid) {
        // grade, term and bookverid fill the grade, term and bookver query keys, in that order.
        return RxHttpClient.createService(IAppApi.class)
                .getOralArithmeticBookList(grade, term, bookverid)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 获取关键题点分类列表
     *
     * @param type 关键题类型
     * @param id   目录id
     * @param num  查询模块下习题数
     * @return json
     */
    public static Observable<BaseBean> loadKeyPointSubjects(String grade, String term, String bookVer, int type, int id, int num, String deviceType) {
        // The ints type, id and num go out under type, pointid and num, with deviceType last.
        // Without handleResponse, the caller inspects the raw BaseBean.
        return RxHttpClient.createService(IAppApi.class)
                .getKeyPointSubjectList(grade, term, bookVer, type, id, num, deviceType)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 加载纸张列表信息
     *
     * @return json
     */
    public static Observable<List<PaperListBean.PaperInfoBean>> loadPaperInfoList() {
        // Calls the getPaperInfoList2 endpoint. The unwrapped elements are the nested
        // PaperListBean.PaperInfoBean type.
        return RxHttpClient.createService(IAppApi.class)
                .getPaperInfoList2()
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * TrOCR加载授权信息
     *
     * @return json TrOcrDirectSignBean
     */
    public static Observable<TrOcrDirectSignBean> requestTrOcrDirectSign() {
        // Sends a POST with no body. handleResponse extracts the TrOcrDirectSignBean from
        // CoreResponse.
        return RxHttpClient.createService(IAppApi.class)
                .getTrOcrDirectSign()
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 加载升级信息
     *
     * @return json
     */
    public static Observable<List<AppVersionBean>> loadUpdateVersionInfo() {
        // Update info comes back as a list of AppVersionBean. Choosing which entry applies is left
        // to the caller.
        return RxHttpClient.createService(IAppApi.class)
                .getUpdateVersionInfo()
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 通过其他ID加载用户信息
     *
     * @param otherId 其他ID
     * @return json
     */
    public static Observable<UserLoginBean> loadLoginUser(String otherId) {
        // Same otherid key as the follow-count helpers, but here handleResponse unwraps a
        // UserLoginBean.
        Map<String, Object> params = new HashMap<>();
        params.put("otherid", otherId);
        return RxHttpClient.createService(IAppApi.class)
                .getLoginUser(params)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 添加错题本标签
     *
     * @return Observable
     */
    public static Observable<BaseBean> addErrorBookTag(String name, int type) {
        // name and the int type form the query of a POST to adderrorbooksearch. Retrofit writes
        // the Integer through its string form, so type 2 becomes type=2.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("type", type);
        // The raw BaseBean is returned, so success must be checked by the caller.
        return RxHttpClient.createService(IAppApi.class)
                .addErrorBookLabel(params)
                .compose(RxSchedulersHelper.ioToMainTransformer());

    }

    /**
     * 加载网站列表
     *
     * @return Observable
     */
    public static Observable<List<WebPrintGroupBean>> loadWebSites() {
        // Takes no arguments. The grouped site list is unwrapped into a list of WebPrintGroupBean.
        return RxHttpClient.createService(IAppApi.class)
                .getWebSites()
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 添加文件到课堂作业
     *
     * @return Observable
     */
    public static Observable<CoreResponse> addFileToSubject(String printerSn,
                                                            String subject,
                                                            String fileName,
                                                            String fileUrl,
                                                            String fileType) {
        // Five string fields are collected under these JSON key names. The map is then serialized
        // into a JSON request body.
        Map<String, Object> params = new HashMap<>();
        params.put("printerSn", printerSn);
        params.put("subject", subject);
        params.put("fileName", fileName);
        params.put("fileUrl", fileUrl);
        params.put("fileType", fileType);
        // Serialization runs here, when the Observable is created, not at subscription. Building
        // the Observable therefore already costs the JSON encoding.
        RequestBody body = RxHttpClient.createJsonBody(CoreJsonUtil.toJson(params));
        // The CoreResponse is returned without handleResponse, so the caller checks the outcome
        // itself.
        return RxHttpClient.createService(IAppApi.class)
                .addFile2Subject(body)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 修改背题计划
     *
     * @return Observable
     */
    public static Observable<JsonObject> updateRecitePlanCount(int planCount) {
        // planCount goes out as the plancount query value on a GET. The JsonObject reply is handed
        // over untyped.
        Map<String, Object> params = new HashMap<>();
        params.put("plancount", planCount);
        return RxHttpClient.createService(IAppApi.class)
                .modifyRecitePlan(params)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 关注其它用户
     *
     * @return Observable
     */
    public static Observable<BaseBean> followUser(String friendId) {
        // friendId is sent as the friendid query key. unfollowUser uses the same key against the
        // delete endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("friendid", friendId);
        return RxHttpClient.createService(IAppApi.class)
                .addFollowing(params)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 从一堆图数据获取文字
     *
     * @return 返回结果
     */
    public static Observable<List<String>> recognizeWordsFromBase64(String imageData) {
        // The image data goes in as the imageData field of a JSON object rather than as a file
        // part, so the whole payload sits in one String while the body is built.
        Map<String, Object> params = new HashMap<>();
        params.put("imageData", imageData);
        RequestBody body = RxHttpClient.createJsonBody(CoreJsonUtil.toJson(params));
        // handleResponse leaves the List<String> of recognized text, one entry per element the
        // server returns.
        return RxHttpClient.createService(IAppApi.class)
                .ocrGetWordByBase64(body)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 从错题本添加或编辑错题
     */
    public static Observable<BaseBean> saveErrorBook(String id,
                                                     String errorSubject,
                                                     String errorType,
                                                     String errorDiffic,
                                                     String errorReason,
                                                     String errorDegree,
                                                     String errorSource,
                                                     String customLabel,
                                                     String imgUrl) {
        // Nine strings go out as query parameters on a POST. Every value must be non-null, because
        // Retrofit rejects null values in a @QueryMap.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("errorSubject", errorSubject);
        params.put("errorType", errorType);
        params.put("errorDiffic", errorDiffic);
        params.put("errorReason", errorReason);
        params.put("errorDegree", errorDegree);
        params.put("errorSource", errorSource);
        params.put("customLabel", customLabel);
        params.put("imgUrl", imgUrl);
        // The BaseBean reply is not unwrapped.
        return RxHttpClient.createService(IAppApi.class)
                .addOrUpdateErrorBook(params)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 从一堆图的URL中获取文字信息
     *
     * @return 返回结果
     */
    public static Observable<List<String>> recognizeWordsFromUrl(String url) {
        // Same shape as recognizeWordsFromBase64, but only the image URL is sent, under the url
        // key, to a different endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        RequestBody body = RxHttpClient.createJsonBody(CoreJsonUtil.toJson(params));
        // Unwraps the recognized text into List<String>, as the Base64 variant does.
        return RxHttpClient.createService(IAppApi.class)
                .ocrGetWordByUrl(body)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 保存错题本分析或编辑
     */
    public static Observable<BaseBean> saveErrorBookAnalysis(Map<String, Object> params) {
        // The caller's map is serialized as it stands into a JSON body. No keys are added or
        // checked here.
        RequestBody body = RxHttpClient.createJsonBody(CoreJsonUtil.toJson(params));
        // addOrUpdateErrorBookAnalysis and addSubjectToBook both post to the qc/addorupdate path,
        // so these two helpers reach one endpoint with different JSON contents.
        return RxHttpClient.createService(IAppApi.class)
                .addOrUpdateErrorBookAnalysis(body)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * Office文件转化为图片
     *
     * @return Observable
     */
    public static Observable<CoreResponse<Object>> convertOfficeToImages(String imageData, String type) {

        // imageData is treated as a filesystem path, not as encoded data. OkHttp reads the file
        // only when it writes the body, so a missing file surfaces as an error at send time, not
        // here.
        File file = new File(imageData);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file part is named officefile and keeps the file's own name as its filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("officefile", file.getName(), requestFile);
        // The conversion kind travels as a separate plain form field named type. The
        // convert*ToImages wrappers pass ppt, word or excel here.
        MultipartBody.Part body2 = MultipartBody.Part.createFormData("type", type);


        // The result stays a CoreResponse<Object> with no handleResponse, so the caller interprets
        // the untyped data.
        return RxHttpClient.createService(IAppApi.class)
                .office2Image(body, body2)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 创建错题本
     *
     * @return Observable
     */
    public static Observable<BaseBean> saveSubjectFromErrorBook(String name, String id) {
        // name and id become query parameters of a GET to cl/addorupdate. Both must be non-null
        // for the @QueryMap.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("id", id);
        return RxHttpClient.createService(IAppApi.class)
                .addOrUpdateSubjectFromErrorBook(params)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 提交练习机型选择数据
     *
     * @return 返回结果
     */
    public static Observable<CoreResponse> submitSelection(List<FunctionBean.UserListBean> trainingPrinterList) {
        // The list is serialized to a JSON string and sent as the single form field typeList. The
        // server therefore receives JSON nested inside a form-encoded body, not a JSON body.
        RequestBody body = new FormBody.Builder()
                .add("typeList", CoreJsonUtil.toJson(trainingPrinterList))
                .build();
        // The CoreResponse is returned unwrapped.
        return RxHttpClient.createService(IAppApi.class)
                .poshSelection(body)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 添加题目到错题本
     *
     * @return Observable
     */
    public static Observable<BaseBean> saveSubjectToBook(String labelId, List<String> pic, String id) {
        // pic is a list, so it is carried inside the JSON body next to labelid and id rather than
        // in a query map.
        Map<String, Object> params = new HashMap<>();
        params.put("labelid", labelId);
        params.put("pic", pic);
        params.put("id", id);
        // The body is built once from the three entries. An empty pic list is still sent as an
        // empty list value.
        RequestBody body = RxHttpClient.createJsonBody(CoreJsonUtil.toJson(params));
        return RxHttpClient.createService(IAppApi.class)
                .addSubjectToBook(body)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 添加网站
     *
     * @return 返回结果
     */
    public static Observable<WebPrintIndexBean> addWebPrintSite(String name, String linkUrl, String groupId,
                                                                String iconUrl) {
        // A single boxed Integer 0 is reused for codeId and isDefault, so both go out as the
        // number 0. Only name, linkUrl, groupId and iconUrl come from the arguments.
        Map<String, Object> params = new HashMap<>();
        Integer zero = 0;
        params.put("codeId", zero);
        params.put("name", name);
        params.put("linkUrl", linkUrl);
        params.put("groupId", groupId);
        params.put("iconUrl", iconUrl);
        params.put("isDefault", zero);
        // The JSON body is built inline. handleResponse unwraps the returned WebPrintIndexBean.
        return RxHttpClient.createService(IAppApi.class)
                .addWebSite(RxHttpClient.createJsonBody(CoreJsonUtil.toJson(params)))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 发送背题打卡
     *
     * @return 返回结果
     */
    public static Observable<JsonObject> punchReciteClock(int day) {
        // day goes out as an int query value on a GET. The JsonObject reply is not unwrapped.
        Map<String, Object> params = new HashMap<>();
        params.put("day", day);
        return RxHttpClient.createService(IAppApi.class)
                .registerReciteWords(params)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * PPT转化为图片
     *
     * @return Observable
     */
    public static Observable<CoreResponse<Object>> convertPptToImages(String imageData) {
        // Delegates to convertOfficeToImages with the type value ppt. The path handling and
        // multipart layout are the same as for the Word and Excel helpers.
        return convertOfficeToImages(imageData, "ppt");
    }

    /**
     * 添加背题课程
     *
     * @return 返回结果
     */
    public static Observable<JsonObject> addWordPlan(String id, int count) {
        // id is sent under courseid and count under plancount on a GET. This is the same plancount
        // key that updateRecitePlanCount uses.
        Map<String, Object> params = new HashMap<>();
        params.put("courseid", id);
        params.put("plancount", count);
        return RxHttpClient.createService(IAppApi.class)
                .addWordCourse(params)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 保存章节题点
     *
     * @return 返回结果
     */
    public static Observable<CoreResponse> saveDefaultKeyPointSelection(String grade,
                                                                        String term,
                                                                        String bookVer,
                                                                        int type,
                                                                        int id) {
        // Plain @Query arguments. The ints type and id are sent under type and pointid, the same
        // keys loadKeyPointSubjects uses.
        return RxHttpClient.createService(IAppApi.class)
                .saveDefaultKeyPoint(grade, term, bookVer, type, id)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 增加APP使用统计
     *
     * @return 结果
     */
    public static Observable<BaseBean> countApiCall(String type) {
        // The type string goes out as businessType. The BaseBean reply is returned raw for the
        // caller to ignore or inspect.
        return RxHttpClient.createService(IAppApi.class)
                .apiCounting(type)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 保存标签纸草稿
     *
     * @return json
     */
    public static Observable<JsonObject> saveLabelDraft(String namePopupId, String name, String drawPath,
                                                        String jsonPath, int type, int height, int paperWid,
                                                        int paperType, String printerType) {
        // Several keys are fixed rather than taken from arguments: subType is 0, length is -1, and
        // typeId is a constant string.
        Map<String, Object> params = new HashMap<>();
        params.put("id", namePopupId);
        params.put("type", name);
        // drawPath is stored under both picUrl and picPrintUrl, so both fields point at the same
        // image path.
        params.put("picUrl", drawPath);
        params.put("picPrintUrl", drawPath);
        // jsonPath goes out as dataUrl.
        params.put("dataUrl", jsonPath);
        params.put("subType", 0);
        params.put("length", -1);
        params.put("typeId", "5fb7265e5baa9f55802cf75b");
        params.put("paperLength", type);
        params.put("paperWidth", height);
        params.put("paperType", paperWid);
        params.put("paperColor", paperType);
        params.put("printerType", printerType);
        // The JSON body is built at call time. handleResponse then unwraps
        // CoreResponse<JsonObject> to the JsonObject.
        RequestBody body = RxHttpClient.createJsonBody(CoreJsonUtil.toJson(params));
        return RxHttpClient.createService(IAppApi.class)
                .saveLabel(body)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }


    /**
     * 清理组合提问草稿
     *
     * @return 实体
     */
    public static Observable<CoreResponse> clearComposeDraft(String source) {
        // The source argument is sent under the subject key as a query parameter.
        Map<String, Object> params = new HashMap<>();
        params.put("subject", source);
        return RxHttpClient.createService(IAppApi.class)
                .clearComposeTemp(params)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 发送评论
     *
     * @return 返回结果
     */
    public static Observable<JsonObject> postComment(String feedId, String commentContent) {
        // feedId and commentContent go out as feedId and content in a JSON body. handleResponse
        // unwraps the JsonObject.
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("content", commentContent);
        return RxHttpClient.createService(IAppApi.class)
                .sendComment(RxHttpClient.createJsonBody(CoreJsonUtil.toJson(params)))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 金币登录
     *
     * @return 返回结果
     */
    public static Observable<BaseBean> loginCoin() {
        // Takes no arguments. The BaseBean comes back raw, so the caller reads the login outcome
        // from it.
        return RxHttpClient.createService(IAppApi.class)
                .coinLogin()
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 发送回复
     *
     * @return 返回结果
     */
    public static Observable<JsonObject> postReply(String id, String replyContent, String replyId) {
        // commentId and content are always sent.
        Map<String, Object> params = new HashMap<>();
        params.put("commentId", id);
        params.put("content", replyContent);
        // replyObjectId is added only when ObjectUtils.isNotEmpty accepts replyId. Otherwise the
        // key is absent from the JSON altogether.
        if (ObjectUtils.isNotEmpty(replyId)) {
            params.put("replyObjectId", replyId);
        }
        // As with postComment, handleResponse unwraps the JsonObject.
        return RxHttpClient.createService(IAppApi.class)
                .sendReply(RxHttpClient.createJsonBody(CoreJsonUtil.toJson(params)))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 完成任务
     *
     * @return 返回结果
     */
    public static Observable<BaseBean> finishCoinTask(String code) {
        // code is the only query value. The BaseBean reply is not unwrapped.
        return RxHttpClient.createService(IAppApi.class)
                .completeTask(code)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 添加反馈信息
     *
     * @return Observable
     */
    public static Observable<BaseBean> submitUserFeedback(Map<String, Object> params) {
        // The caller's map is sent as query parameters on a POST. Every value must be non-null for
        // Retrofit's @QueryMap.
        return RxHttpClient.createService(IAppApi.class)
                .submitFeedback(params)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 批量删除收藏问题
     *
     * @return 返回结果
     */
    public static Observable<BaseBean> deleteCollectedQuestions(List<String> ids) {
        // The id list is wrapped under one ids key and sent as a JSON body.
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        RequestBody body = RxHttpClient.createJsonBody(CoreJsonUtil.toJson(params));
        return RxHttpClient.createService(IAppApi.class)
                .delCollect(body)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 取消账户
     *
     * @return json
     */
    public static Observable<AccountCancellationBean> cancelAccount() {
        // An empty map is passed, so the request carries no query parameters and no account id is
        // supplied here.
        HashMap<String, Object> params = new HashMap<>();
        // handleResponse unwraps the AccountCancellationBean.
        return RxHttpClient.createService(IAppApi.class)
                .unregister(params)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 通过id删除错题本标签
     *
     * @return Observable
     */
    public static Observable<BaseBean> deleteErrorBookTag(String id, int type) {
        // id and the int type form the query of a GET. This mirrors addErrorBookTag, which sends
        // name and type.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        return RxHttpClient.createService(IAppApi.class)
                .delErrorBookLabel(params)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 修改用户信息
     *
     * @param user 用户信息实体
     * @return json
     */
    public static Observable<CoreResponse> updateUserProfile(UserBean user) {
        // Each optional text field is added only when StringUtils.isEmpty rejects it, so empty
        // fields are left out of the JSON rather than sent.
        Map<String, Object> params = new HashMap<>();
        String nickName = user.getNickName();
        if (!StringUtils.isEmpty(nickName)) {
            params.put("nickName", nickName);
        }
        // The JSON keys differ from the getter names: getBirthDay maps to birthday, getUserPic to
        // pic, and getUserIdentity().getUserType() to userTitleType.
        String birthDay = user.getBirthDay();
        if (!StringUtils.isEmpty(birthDay)) {
            params.put("birthday", birthDay);
        }
        String sex = user.getSex();
        if (!StringUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }
        String userPic = user.getUserPic();
        if (!StringUtils.isEmpty(userPic)) {
            params.put("pic", userPic);
        }
        // getUserIdentity() is read without a null check, so the user bean must carry an identity
        // object even when its type is empty.
        String userType = user.getUserIdentity().getUserType();
        if (!StringUtils.isEmpty(userType)) {
            params.put("userTitleType", userType);
        }
        // gradeLevel and role are always sent, taken from the ids of their objects. Both
        // getGradeLevelObj() and getRoleObj() must therefore be non-null.
        params.put("gradeLevel", user.getGradeLevelObj().getId());
        params.put("role", user.getRoleObj().getId());
        // The CoreResponse is returned without handleResponse.
        return RxHttpClient.createService(IAppApi.class)
                .updateUserInfo(RxHttpClient.createJsonBody(CoreJsonUtil.toJson(params)))
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 删除错题本
     *
     * @return Observable
     */
    public static Observable<JsonObject> deleteErrorBook2(String id) {
        // id is sent as the only form-encoded field. The JsonObject reply is not unwrapped.
        RequestBody body = new FormBody.Builder()
                .add("id", id)
                .build();
        return RxHttpClient.createService(IAppApi.class)
                .deleteErrorBook(body)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 删除Feed笔记
     *
     * @return 返回结果
     */
    public static Observable<CoreResponse> deleteFeedNote(String id) {
        // id goes out as the feedid query key. The CoreResponse is returned raw.
        return RxHttpClient.createService(IAppApi.class)
                .deleteFeed(id)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 删除课堂作业文件
     *
     * @return Observable
     */
    public static Observable<CoreResponse> deleteFile(String id) {
        // id is a query value on a GET to homework/delete. The CoreResponse is returned raw.
        return RxHttpClient.createService(IAppApi.class)
                .deleteFiles(id)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 取消对其他用户的关注
     *
     * @return Observable
     */
    public static Observable<BaseBean> unfollowUser(String friendId) {
        // Uses the same friendid key as followUser, against the delete endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("friendid", friendId);
        return RxHttpClient.createService(IAppApi.class)
                .deleteFollowing(params)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 删除标签纸草稿
     *
     * @return Observable
     */
    public static Observable<CoreResponse> deleteLabelDraft(String id) {
        // id is the only query value. The raw CoreResponse lets the caller confirm the deletion.
        return RxHttpClient.createService(IAppApi.class)
                .deleteLabelDrafts(id)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 删除收藏主题
     *
     * @return Observable
     */
    public static Observable<BaseBean> deleteSubjects(List<String> ids) {
        // Same JSON shape as deleteCollectedQuestions, a single ids list, but sent to the
        // question-collect delete endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        RequestBody body = RxHttpClient.createJsonBody(CoreJsonUtil.toJson(params));
        return RxHttpClient.createService(IAppApi.class)
                .deleteSubject(body)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 从错题本删除一个条目
     *
     * @return Observable
     */
    public static Observable<BaseBean> removeSubjectFromErrorBook(String id) {
        // id is sent as a query value on a GET to cl/delcollectLabel. The BaseBean is returned
        // raw.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return RxHttpClient.createService(IAppApi.class)
                .deleteSubjectFromErrorBook(params)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 删除站点或组
     *
     * @return Observable
     */
    public static Observable<BaseBean> deleteWebSite2(String id, String groupid) {
        // id is sent as siteId and groupid as groupId in a JSON body. A null entry is left to
        // CoreJsonUtil's handling of nulls.
        Map<String, Object> params = new HashMap<>();
        params.put("siteId", id);
        params.put("groupId", groupid);
        return RxHttpClient.createService(IAppApi.class)
                .deleteWebSite(RxHttpClient.createJsonBody(CoreJsonUtil.toJson(params)))
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 删除生词本词汇
     *
     * @return
     */
    public static Observable<JsonObject> deleteWordFromGlossary(String id) {
        // id is sent as the only form-encoded field, the same layout deleteErrorBook2 uses.
        RequestBody requestBody = new FormBody.Builder()
                .add("id", id)
                .build();
        return RxHttpClient.createService(IAppApi.class)
                .deleteWordToGlossary(requestBody)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * Word文件转化为图片
     *
     * @return Observable
     */
    public static Observable<CoreResponse<Object>> convertWordToImages(String imageData) {
        // Delegates to convertOfficeToImages with the type value word.
        return convertOfficeToImages(imageData, "word");
    }

    /**
     * Excel转化为图片
     *
     * @return Observable
     */
    public static Observable<CoreResponse<Object>> convertExcelToImages(String imageData) {
        // Delegates to convertOfficeToImages with the type value excel.
        return convertOfficeToImages(imageData, "excel");
    }

}

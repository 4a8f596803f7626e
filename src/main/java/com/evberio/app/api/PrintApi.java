/*
 * Wraps print-related HTTP endpoints (drafts, material columns, liked materials, resources, print
 * reports and the web print index) in static methods that return RxJava Observables. Each method
 * builds its parameters as a query map, a JSON body or a form body, asks RxHttpClient for an
 * IPrintApi service, and composes the shared scheduler transformer. Most also compose
 * handleResponse, which, as their return types show, turns the CoreResponse wrapper into its
 * payload. deleteDrafts2 and addPrint2 do not, so their callers get the whole CoreResponse.
 * saveContent and deleteDraft delegate to saveDrafts2 and deleteDrafts2, and the draft list and
 * save operations each come in two forms, one keyed by driver type and one by printer serial
 * number.
 */
package com.evberio.app.api;

import com.core.bean.MaterialBean;
import com.core.http.RxHttpClient;
import com.core.http.response.CoreResponse;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.CoreJsonUtil;
import com.google.gson.JsonObject;
import com.printer.utils.PrinterUtils;
import com.evberio.app.ui.print.bean.DraftsBean;
import com.evberio.app.ui.print.bean.MaterialColumnBean;
import com.evberio.app.ui.print.bean.PrintResBean;
import com.evberio.app.ui.web.bean.WebPrintIndexBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class PrintApi {

    /**
     * Package-private, so code outside this package reaches these endpoints only through the
     * static wrappers below.
     */
    interface IPrintApi {

        /**
         * Takes a QueryMap so that getDraftsList2 and getDraftList can send different key sets,
         * driverType or printerSn, to the same endpoint.
         */
        @GET("/api/gam/community/v1/drafts/getdraftslist")
        Observable<CoreResponse<List<DraftsBean>>> getDraftsList(
                @QueryMap Map<String, Object> map
        );

        /**
         * Returns a raw CoreResponse with no payload type, so callers inspect the response rather
         * than unwrapping data.
         */
        @GET("/api/gam/community/v1/drafts/deldrafts")
        Observable<CoreResponse> deleteDrafts(
                @Query("id") String id
        );

        /**
         * Shared by saveDrafts2, saveContent and saveDraft; the body is a JSON object serialized
         * from a map.
         */
        @POST("/api/gam/community/v1/drafts/addorupdatedrafts")
        Observable<CoreResponse<JsonObject>> saveDrafts(
                @Body RequestBody body
        );

        /**
         * 获取素材分类列表
         */
        @GET("/api/gam/community/v1/material/getmaterialcolumn")
        Observable<CoreResponse<List<MaterialColumnBean>>> getMaterialColumn(
                @Query("type") int type
        );

        /**
         * 获取收藏素材列表
         *
         * @param pageno   页码
         * @param pagesize 每页数据条数
         */
        @GET("/api/gam/community/v1/feed/getmylikelist")
        Observable<CoreResponse<List<MaterialBean>>> getMyLikeMatertalList(
                @Query("pageno") int pageno,
                @Query("pagesize") int pagesize
        );

        /**
         * 保存resource
         */
        @POST("/api/gam/community/v1/drafts/saveresource")
        Observable<CoreResponse<PrintResBean>> saveRes(
                @Body RequestBody StringBody
        );


        /**
         * 获取网页打印首页数据
         */
        @GET("api/gam/community/v1/system/getwebprintindex")
        Observable<CoreResponse<List<WebPrintIndexBean>>> getWebPrintIndex();

        /**
         * 上报素材打印
         */
        @GET("/api/gam/community/v1/feed/addprint")
        Observable<CoreResponse> addPrint(
                @Query("feedid") String feedid,
                @Query("pic") String pic
        );
    }

    /**
     * 获取草稿箱列表
     */
    public static Observable<List<DraftsBean>> getDraftsList2(
            int type, int pageNo, int pageSize, String lastId, int subType, int length, int driverType) {
        // Each key goes out verbatim as a query parameter name: lowercase lastid and subtype sit
        // beside camelCase driverType, so renaming a key changes the request.
        Map<String, Object> map = new HashMap();
        map.put("type", type);
        map.put("pageno", pageNo);
        map.put("pagesize", pageSize);
        map.put("lastid", lastId);
        map.put("subtype", subType);
        map.put("length", length);
        map.put("driverType", driverType);
        // createService runs on every call; handleResponse comes after the scheduler transformer
        // and turns CoreResponse<List<DraftsBean>> into List<DraftsBean>.
        return RxHttpClient.createService(IPrintApi.class)
                .getDraftsList(map)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 删除草稿
     */
    public static Observable<CoreResponse> deleteDrafts2(String id) {
        // Without handleResponse the subscriber receives the whole CoreResponse and must judge
        // success from it.
        return RxHttpClient.createService(IPrintApi.class)
                .deleteDrafts(id)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 保存草稿箱
     */
    public static Observable<JsonObject> saveDrafts2(
            String id, int type, int subType, int length, String pic, String resource, int driverType) {
        // The JSON keys differ from the list query keys: subType is camelCase here, the picture
        // goes under picUrl and the resource goes under dataUrl.
        Map<String, Object> map = new HashMap();
        map.put("id", id);
        map.put("type", type);
        map.put("picUrl", pic);
        map.put("dataUrl", resource);
        map.put("subType", subType);
        map.put("length", length);
        map.put("driverType", driverType);
        // Read when saveDrafts2 is called, not when the Observable is subscribed, so the body
        // records whichever printer is current at call time.
        map.put("printerType", PrinterUtils.getCurrentPrinter().getType());
        return RxHttpClient.createService(IPrintApi.class)
                .saveDrafts(RxHttpClient.createJsonBody(CoreJsonUtil.toJson(map)))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 获取素材分类列表
     */
    public static Observable<List<MaterialColumnBean>> getMaterialColumn2(int type) {
        // The int type goes out as ?type=<value>, and the list arrives already unwrapped from
        // CoreResponse.
        return RxHttpClient.createService(IPrintApi.class).getMaterialColumn(type)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 获取收藏列表
     *
     * @param pageno   页码
     * @param pagesize 每页数据条数
     */
    public static Observable<List<MaterialBean>> getMyLikeMaterialList(int pageno, int pagesize) {
        // pageno and pagesize pass straight through, so (2, 20) requests ?pageno=2&pagesize=20.
        return RxHttpClient.createService(IPrintApi.class).getMyLikeMatertalList(pageno, pagesize)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 保存资源
     */
    public static Observable<PrintResBean> saveRes2(String url, int driverType, String content) {
        // Posted as a form-encoded body rather than JSON; driverType travels as text under
        // resType, so 3 is sent as "3".
        FormBody body = new FormBody.Builder()
                .add("resUrl", url)
                .add("resType", String.valueOf(driverType))
                .add("content", content)
                .build();
        return RxHttpClient.createService(IPrintApi.class)
                .saveRes(body)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 上报素材打印
     *
     * @param feedId 素材id
     * @param pic    已打印图片
     */
    public static Observable<CoreResponse> addPrint2(String feedId, String pic) {
        // Like deleteDrafts2, this skips handleResponse and hands the caller the whole
        // CoreResponse.
        return RxHttpClient.createService(IPrintApi.class)
                .addPrint(feedId, pic)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 获取网页打印首页数据
     */
    public static Observable<List<WebPrintIndexBean>> getWebPrintIndex2() {
        // Sends no parameters; the result is the unwrapped list of index entries.
        return RxHttpClient.createService(IPrintApi.class)
                .getWebPrintIndex()
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 保存文字内容草稿（横幅）：the text is kept as the draft's data, as saveDrafts2 keeps a resource.
     */
    public static Observable<JsonObject> saveContent(
            String id, int type, int subType, int length, String pic, String content, int driverType) {
        // The text travels in the dataUrl field that saveDrafts2 otherwise fills with a resource,
        // along with the printer type read at call time.
        return saveDrafts2(id, type, subType, length, pic, content, driverType);
    }

    /**
     * 删除草稿
     */
    public static Observable<CoreResponse> deleteDraft(String id) {
        // Delegates unchanged, so the result is the raw CoreResponse, as with deleteDrafts2.
        return deleteDrafts2(id);
    }

    /**
     * 获取某台打印机的草稿列表：like getDraftsList2, keyed by the printer's serial number.
     */
    public static Observable<List<DraftsBean>> getDraftList(
            int type, int pageNo, int pageSize, String lastId, int subType, int length, String printerSn) {
        // Uses the same endpoint and query keys as getDraftsList2, except that printerSn replaces
        // driverType.
        Map<String, Object> map = new HashMap();
        map.put("type", type);
        map.put("pageno", pageNo);
        map.put("pagesize", pageSize);
        map.put("lastid", lastId);
        map.put("subtype", subType);
        map.put("length", length);
        // a demo printer has no serial number, and Retrofit refuses a null query value
        map.put("printerSn", printerSn == null ? "" : printerSn);
        return RxHttpClient.createService(IPrintApi.class)
                .getDraftsList(map)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 保存某台打印机的草稿：like saveDrafts2, keyed by the printer's serial number.
     */
    public static Observable<JsonObject> saveDraft(
            String id, int type, int subType, int length, String pic, String resource, String printerSn) {
        // Unlike saveDrafts2, this body carries printerSn and neither driverType nor printerType,
        // and printerSn is put as given, without the empty-string substitution that getDraftList
        // applies.
        Map<String, Object> map = new HashMap();
        map.put("id", id);
        map.put("type", type);
        map.put("picUrl", pic);
        map.put("dataUrl", resource);
        map.put("subType", subType);
        map.put("length", length);
        map.put("printerSn", printerSn);
        return RxHttpClient.createService(IPrintApi.class)
                .saveDrafts(RxHttpClient.createJsonBody(CoreJsonUtil.toJson(map)))
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }
}

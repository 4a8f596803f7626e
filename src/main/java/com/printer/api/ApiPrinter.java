/*
 * Declares HTTP endpoints as a Retrofit interface: saved printers, printer types, cloud print
 * tasks and status, firmware lookup, and user and device logging. Each endpoint is exposed as a
 * static method that returns an RxJava Observable. Each wrapper builds the service through
 * RxHttpClient.createService and then applies a scheduler transformer. Wrappers whose return type
 * drops the CoreResponse envelope also compose handleResponse, which yields the payload type. The
 * three that return a raw CoreResponse (updateUserAgent, saveConnlog, clearCloudPrintTask) skip
 * that step, so their callers read the envelope themselves.
 */
package com.printer.api;

import com.core.http.RxHttpClient;
import com.core.http.response.CoreResponse;
import com.core.rxjava.RxSchedulersHelper;
import com.printer.bean.CloudPrintBean;
import com.printer.bean.CloudPrintTaskBean;
import com.printer.bean.CloudPrinterStatusBean;
import com.printer.bean.FirmwareBean;
import com.printer.bean.PrinterBean;
import com.printer.bean.PrinterSelectBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every wrapper is stateless; a new service proxy is requested on each call.
 */
public class ApiPrinter {

    interface IApiPrinter {

        /**
         * 保存我的打印机
         */
        @POST("/api/gam/community/v1/printer/savemyprinter")
        Observable<CoreResponse<List<PrinterBean>>> addPrinter(@Query("printerSn") String printerSn,
                                                               @Query("printerName") String printerName,
                                                               @Query("macAddress") String macAddress,
                                                               @Query("type") String type,
                                                               @Query("demoFlag") boolean demoFlag,
                                                               @Query("bluetoothName") String bluetoothName,
                                                               @Query("printerIp") String printerIp,
                                                               @Query("printerPort") String printerPort);


        /**
         * 删除打印机
         */
        @POST("/api/gam/community/v1/printer/deletemyprinter")
        Observable<CoreResponse<List<PrinterBean>>> deletePrinter(@Query("printerSn") String printerSn,
                                                                  @Query("macAddress") String macAddress,
                                                                  @Query("type") String type,
                                                                  @Query("demoFlag") boolean demoFlag);

        /**
         * 获取我的打印机列表
         */
        @GET("/api/gam/community/v1/printer/getmyprinterlist")
        Observable<CoreResponse<List<PrinterBean>>> getMyPrinterList();

        /**
         * 云打印之创建打印任务
         */
        @POST("/api/gam/community/v1/cloudprinter/print")
        Observable<CoreResponse<CloudPrintBean>> printCloudTask(@Query("printerSn") String printerSn,
                                                                @Query("url") String url,
                                                                @Query("fileName") String fileName);

        /**
         * 云打印之清除任务列表
         */
        @GET("/api/gam/community/v1/cloudprinter/clearmissionlist")
        Observable<CoreResponse> clearCloudPrintTask(@Query("printerSn") String printerSn);

        /**
         * 云打印之查询任务列表
         */
        @GET("/api/gam/community/v1/cloudprinter/getprintermissionlist")
        Observable<CoreResponse<List<CloudPrintTaskBean>>> getCloudPrintTaskList(@Query("printerSn") String printerSn);

        /**
         * 查询固件更新接口
         */
        @GET("/api/gam/community/v1/printdriver/findUpgradeDriverInfoWithSn")
        Observable<CoreResponse<FirmwareBean>> getFirmwares(@Query("printerType") String printerType,
                                                               @Query("versionCode") String versionCode,
                                                               @Query("snCode") String snCode);

        /**
         * 扫码添加选择打印机类型列表
         */
        @GET("/api/gam/community/v1/printer/gettypelist")
        Observable<CoreResponse<List<PrinterSelectBean>>> getPrinterList();

        /**
         * 保存用户的device信息到user表
         */
        @POST("/api/user/account/v1/user/updateusermachineinfo")
        Observable<CoreResponse> updateUserAgent(@Query("machineInfo") String machineInfo);

        /**
         * 保存用户链接打开的蓝牙设备信息到device表
         */
        @POST("/api/gam/community/v1/device/saveconnlog")
        Observable<CoreResponse> saveConnlog(@Query("userId") String userId,
                                             @Query("macAddress") String macAddress,
                                             @Query("deviceSn") String deviceSn,
                                             @Query("deviceName") String deviceName,
                                             @Query("deviceVersion") String deviceVersion);

        /**
         * 查询云打印机状态
         */
        @GET("/api/gam/community/v1/cloudprinter/getprinterstatus")
        Observable<CoreResponse<CloudPrinterStatusBean>> getCloudPrinterStatus(@Query("printerSn") String printerSn);

    }

    /**
     * 更新用户agent信息
     * @param machineInfo 设备信息
     */
    public static Observable<CoreResponse> updateUserAgent(String machineInfo) {
        // Unlike every other wrapper here, this one composes ioTransformer instead of
        // ioToMainTransformer and does not unwrap the response.
        return RxHttpClient.createService(IApiPrinter.class)
                .updateUserAgent(machineInfo)
                .compose(RxSchedulersHelper.ioTransformer());
    }

    /**
     * 保存我的打印机
     * @param printerSn      打印机sn
     * @param printerName    打印机名称
     * @param macAddress     mac地址
     * @param type        打印机类型
     * @param demoFlag      是否为体验打印机
     * @param bluetoothName  蓝牙名称
     * @param printerIp      ip
     * @param printerPort    port
     */
    public static Observable<List<PrinterBean>> addPrinter(String printerSn, String printerName, String macAddress,
                                                            String type, boolean demoFlag, String bluetoothName, String printerIp, String printerPort){
        // The arguments are passed in the interface's order. Every one except demoFlag is a
        // String, so swapping two of them, such as printerName and macAddress, would still
        // compile. The result is the printer list returned by the server.
        return RxHttpClient.createService(IApiPrinter.class)
                .addPrinter(printerSn, printerName, macAddress, type, demoFlag, bluetoothName, printerIp, printerPort)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 保存用户链接打开的蓝牙设备信息到device表
     * @param macAddress     mac地址
     * @param deviceSn      设备sn
     * @param deviceName    设备名称
     * @param deviceVersion    设备版本
     */
    public static Observable<CoreResponse> saveConnlog(String userId,
                                                        String macAddress, String deviceSn, String deviceName, String deviceVersion){
        // The user id is supplied by the caller rather than read here. The raw CoreResponse is
        // returned, so any success check falls to the subscriber.
        return RxHttpClient.createService(IApiPrinter.class)
                .saveConnlog(userId, macAddress, deviceSn, deviceName, deviceVersion)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 删除打印机
     * @param printerSn      打印机sn
     * @param macAddress     mac地址
     * @param type        打印机类型
     * @param demoFlag      是否为体验打印机
     */
    public static Observable<List<PrinterBean>> deletePrinter(String printerSn, String macAddress,
                                                            String type, boolean demoFlag){
        // As with addPrinter, the reply is unwrapped to a printer list. demoFlag is sent along
        // with the serial, MAC and type.
        return RxHttpClient.createService(IApiPrinter.class)
                .deletePrinter(printerSn, macAddress, type, demoFlag)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 获取我的打印机列表
     */
    public static Observable<List<PrinterBean>> getMyPrinterList() {
        // Takes no parameters and unwraps the response to the list of saved printers.
        return RxHttpClient.createService(IApiPrinter.class)
                .getMyPrinterList()
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 获取打印机类型列表
     */
    public static Observable<List<PrinterSelectBean>> getPrinterList() {
        // Its element type, PrinterSelectBean, is the one that PrinterSelectAdapter binds.
        return RxHttpClient.createService(IApiPrinter.class)
                .getPrinterList()
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 云打印之创建打印任务
     */
    public static Observable<CloudPrintBean> printCloudTask(String printerSn, String url, String fileName) {
        // The file URL and name travel as encoded query parameters; the reply is unwrapped to a
        // CloudPrintBean.
        return RxHttpClient.createService(IApiPrinter.class)
                .printCloudTask(printerSn, url, fileName)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 云打印之清除任务列表
     */
    public static Observable<CoreResponse> clearCloudPrintTask(String printerSn) {
        // Returns the raw envelope, since there is no payload type to unwrap.
        return RxHttpClient.createService(IApiPrinter.class)
                .clearCloudPrintTask(printerSn)
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * 云打印之查询任务列表
     */
    public static Observable<List<CloudPrintTaskBean>> getCloudPrintTaskList(String printerSn) {
        // Unwraps the response to the task list for the given printer serial.
        return RxHttpClient.createService(IApiPrinter.class)
                .getCloudPrintTaskList(printerSn)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }


    /**
     * 查询固件更新接口
     */
    public static Observable<FirmwareBean> getFirmwares(String printerType, String versionCode, String snCode) {
        // The printer type, current version code and serial are all sent as strings; the reply is
        // unwrapped to a FirmwareBean.
        return RxHttpClient.createService(IApiPrinter.class)
                .getFirmwares(printerType, versionCode, snCode)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }

    /**
     * 查询云打印机状态
     */
    public static Observable<CloudPrinterStatusBean> getCloudPrinterStatus(String printerSn) {
        // Follows the same pattern, unwrapping to a CloudPrinterStatusBean for the given serial.
        return RxHttpClient.createService(IApiPrinter.class)
                .getCloudPrinterStatus(printerSn)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }
}

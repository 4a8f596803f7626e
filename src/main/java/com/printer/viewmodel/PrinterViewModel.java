/*
 * Exposes printer management and cloud printing to the UI. Each public method forwards to
 * PrinterRepository together with the MutableLiveData that the repository fills with its result,
 * and observers read that LiveData through the getters. The print path builds packets from a
 * PrintConfig with PrinterD81 and writes them to the file from PrinterUtils. It then uploads that
 * file through OSSHelper, deletes the local copy, and submits the returned URL and file name as a
 * cloud print job. Every failure on that path posts false to uploadResult.
 */
package com.printer.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.core.http.bean.CoreCallBackValue;
import com.core.oss.OSSHelper;
import com.core.oss.bean.OSSUploadResultBean;
import com.core.util.FileUtils;
import com.core.util.ToastUtils;
import com.printer.R;
import com.printer.bean.CloudPrintTaskBean;
import com.printer.bean.CloudPrinterStatusBean;
import com.printer.bean.PrintConfig;
import com.printer.bean.PrinterBean;
import com.printer.bean.PrinterSelectBean;
import com.printer.printer.Printer;
import com.printer.printer.a4.PrinterD81;
import com.printer.repository.PrinterRepository;
import com.printer.utils.PrinterUtils;

import java.util.List;

public class PrinterViewModel extends ViewModel {

    /**
     * A single repository instance serves every request made through this ViewModel.
     */
    private PrinterRepository repository = new PrinterRepository();

    //打印机列表
    private MutableLiveData<CoreCallBackValue<List<PrinterBean>>> printerList = new MutableLiveData<>();

    //打印机选择列表
    private MutableLiveData<CoreCallBackValue<List<PrinterSelectBean>>> printerSelectList = new MutableLiveData<>();

    //打印机保存结果
    private MutableLiveData<CoreCallBackValue<List<PrinterBean>>> printerSaveResult = new MutableLiveData<>();

    //打印机添加结果
    private MutableLiveData<CoreCallBackValue<List<PrinterBean>>> printerAddResult = new MutableLiveData<>();

    //打印机删除结果
    private MutableLiveData<CoreCallBackValue<List<PrinterBean>>> printerDeleteResult = new MutableLiveData<>();

    //小票上传结果
    private MutableLiveData<Boolean> uploadResult = new MutableLiveData<>();

    //query cloud任务列表
    private MutableLiveData<List<CloudPrintTaskBean>> cloudTaskList = new MutableLiveData<>();

    //query cloud任务
    private MutableLiveData<Boolean> checkResult = new MutableLiveData<>();
    //query cloud打印机状态
    private MutableLiveData<CloudPrinterStatusBean> cloudPrinterStatus = new MutableLiveData<>();

    public void loadPrinterList() {
        repository.fetchAllPrinters(printerList);
    }

    public void loadPrinterSelectList() {
        repository.fetchPrinterSelectList(printerSelectList);
    }

    /**
     * Same arguments and demo flag false as addCloudPrinter, but the outcome is posted to
     * printerAddResult rather than printerSaveResult, so observers of the two can tell the flows
     * apart.
     */
    public void renamePrinter(String printerSn, String macAddress, String type, String printerName, String bluetoothName, String printerIp, String printerPort, Printer printer) {
        repository.addPrinter(printerSn, printerName, macAddress, type, false, bluetoothName, printerIp, printerPort, printer, printerAddResult);
    }

    // 写入打印数据后上传
    public void submitPrintConfig(String printerSn, PrintConfig config) {
        // Runs on the caller's thread: packet building and the file write happen before the
        // asynchronous upload begins.
        String filePath = PrinterUtils.getPrintFilePath();
        if (FileUtils.writeFile(filePath, PrinterD81.buildPrintPackets(config))) {
            uploadFile(printerSn, filePath);
        } else {
            ToastUtils.showRes(R.string.write_data_in_file_fail);
            // postValue can be called from any thread, which the background paths below rely on.
            uploadResult.postValue(false);
        }
    }

    /**
     * The upload result arrives in OSSHelper's callback; success continues to reportPrintFile,
     * failure posts false and shows the server message.
     */
    private void uploadFile(String printerSn, String filePath) {
        // 上传文件到OSS服务器
        OSSHelper.getInstance().uploadFileAsync(filePath, new OSSHelper.OSSUploadListener() {
            @Override
            public void onResult(OSSUploadResultBean result) {
                // The local file is deleted before the result is checked, so it is removed whether
                // the upload succeeded or failed.
                FileUtils.deleteFile(filePath);
                if (result.isSuccess()) {
                    String url = result.getUrl();
                    String fileName = FileUtils.getFileName(filePath);
                    reportPrintFile(printerSn, url, fileName);
                } else {
                    uploadResult.postValue(false);
                    ToastUtils.showText(result.getMessage());
                }
            }
        });
    }

    /**
     * Submits an already uploaded file as a cloud print job; the outcome is posted to
     * uploadResult, the same LiveData the upload path reports to.
     */
    public void reportPrintFile(String printerSn, String fileUrl, String fileName) {
        submitCloudPrint(printerSn, fileUrl, fileName, uploadResult);
    }

    private void submitCloudPrint(String printerSn, String fileUrl, String
            fileName, MutableLiveData<Boolean> data) {
        repository.submitCloudPrint(printerSn, fileUrl, fileName, data);
    }

    //写入多个打印数据后上传
    public void submitPrintConfigs(String printerSn, @NonNull List<PrintConfig> configs) {
        // All writing and the upload start happen on a new thread, so the call returns
        // immediately.
        new Thread(() -> {
            String filePath = PrinterUtils.getPrintFilePath();
            for (int i = 0; i < configs.size(); i++) {
                // The first failed write stops the loop and posts false; nothing is uploaded in
                // that case.
                if (!FileUtils.writeFile(filePath, PrinterD81.buildPrintPackets(configs.get(i)))) {
                    ToastUtils.showRes(R.string.write_data_in_file_fail);
                    uploadResult.postValue(false);
                    return;
                }
            }
            // Empties the caller's list once every config has been written, so the list object
            // passed in is left empty.
            configs.clear();
            uploadFile(printerSn, filePath);
        }).start();

    }

    /**
     * A demo entry carries only name and type with demoFlag true; serial, address, connection
     * fields and printer object are null.
     */
    public void addDemoPrinter(String printerName, String printerType) {
        repository.addPrinter(null, printerName, null, printerType, true, null, null, null, null, printerSaveResult);
    }

    /**
     * Copies every field from the bean but passes no Printer object; the result goes to
     * printerSaveResult.
     */
    public void addPrinter(PrinterBean printer) {
        repository.addPrinter(printer.getPrinterSn(), printer.getPrinterName(), printer.getMacAddress(), printer.getType(), printer.isDemoFlag(), printer.getBluetoothName(), printer.getPrinterIp(), printer.getPrinterPort(), null, printerSaveResult);
    }

    public void addCloudPrinter(String printerSn, String macAddress, String type, String printerName, String bluetoothName, String printerIp, String printerPort, Printer printer) {
        repository.addPrinter(printerSn, printerName, macAddress, type, false, bluetoothName, printerIp, printerPort, printer, printerSaveResult);
    }


    /**
     * The result is posted to checkResult.
     */
    public void clearCloudPrintTasks(String printerSn) {
        repository.clearCloudPrintTasks(printerSn, checkResult);
    }

    public void loadCloudPrintTasks(String printerSn) {
        repository.fetchCloudTasks(printerSn, cloudTaskList);
    }

    public void loadCloudPrinterStatus(String sn) {
        repository.fetchCloudPrinterStatus(sn, cloudPrinterStatus);
    }

    /**
     * demoFlag is passed through, so the repository can tell demo entries from real ones.
     */
    public void deletePrinter(String printerSn, String macAddress, String type, boolean demoFlag) {
        repository.deletePrinter(printerSn, macAddress, type, demoFlag, printerDeleteResult);
    }

    /**
     * The getters return the same MutableLiveData instances the repository posts into, so
     * observers see each result.
     */
    public MutableLiveData<CoreCallBackValue<List<PrinterBean>>> getPrinterList() {
        return printerList;
    }

    public MutableLiveData<CoreCallBackValue<List<PrinterSelectBean>>> getPrinterSelectList() {
        return printerSelectList;
    }

    public MutableLiveData<CoreCallBackValue<List<PrinterBean>>> getPrinterSaveResult() {
        return printerSaveResult;
    }

    public MutableLiveData<CoreCallBackValue<List<PrinterBean>>> getPrinterAddResult() {
        return printerAddResult;
    }

    public MutableLiveData<CoreCallBackValue<List<PrinterBean>>> getPrinterDeleteResult() {
        return printerDeleteResult;
    }

    public MutableLiveData<Boolean> getUploadResult() {
        return uploadResult;
    }

    public MutableLiveData<List<CloudPrintTaskBean>> getCloudTaskList() {
        return cloudTaskList;
    }

    public MutableLiveData<Boolean> getCheckResult() {
        return checkResult;
    }

    public MutableLiveData<CloudPrinterStatusBean> getCloudPrinterStatus() {
        return cloudPrinterStatus;
    }
}

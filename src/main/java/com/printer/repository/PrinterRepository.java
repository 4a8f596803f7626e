/*
 * Wraps ApiPrinter requests for printer and cloud-print management. Each method subscribes a
 * ResponseSubscriber and returns at once. The outcome reaches the caller only through the
 * MutableLiveData it passed in, via postValue, which may be called from a background thread. Calls
 * that return a printer list store it through PrinterUtils before posting, so shared printer state
 * is updated before observers run. How a failure looks differs by method: null, false, a
 * CoreCallBackValue carrying only the error code, or a fallback list.
 */
package com.printer.repository;

import androidx.lifecycle.MutableLiveData;

import com.core.http.ResponseSubscriber;
import com.core.http.bean.CoreCallBackValue;
import com.core.http.response.CoreResponse;
import com.core.util.ToastUtils;
import com.printer.R;
import com.printer.api.ApiPrinter;
import com.printer.bean.CloudPrintBean;
import com.printer.bean.CloudPrintTaskBean;
import com.printer.bean.CloudPrinterStatusBean;
import com.printer.bean.PrinterBean;
import com.printer.bean.PrinterSelectBean;
import com.printer.printer.Printer;
import com.printer.utils.PrinterUtils;

import java.util.List;

public class PrinterRepository {


    /**
     * 请求打印机列表；请求失败时用当前打印机构建列表
     */
    public void addPrinter(String printerSn, String printerName, String macAddress, String type, boolean demoFlag,
                                 String bluetoothName, String printerIp, String printerPort, Printer printer,
                                 MutableLiveData<CoreCallBackValue<List<PrinterBean>>> liveData) {
        // Both branches post the same shape, a list with "printer" and "printerName" extras. An
        // observer therefore cannot tell from the value whether the list came from the server or
        // was built from the local printer.
        ApiPrinter.addPrinter(printerSn, printerName, macAddress, type, demoFlag, bluetoothName, printerIp, printerPort).subscribe(new ResponseSubscriber<List<PrinterBean>>() {
            @Override
            public void onSuccess(List<PrinterBean> list) {
                processPrinterList(list);
                liveData.postValue(new CoreCallBackValue<>(list).add("printer", printer).add("printerName", printerName));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                List<PrinterBean> local = PrinterUtils.buildPrinterList(printer);
                processPrinterList(local);
                liveData.postValue(new CoreCallBackValue<>(local).add("printer", printer).add("printerName", printerName));
            }
        });
    }

    /**
     * This only delegates to PrinterUtils.updatePrinterList, so the server list and the fallback
     * list replace stored state in the same way.
     */
    private void processPrinterList(List<PrinterBean> list) {
        PrinterUtils.updatePrinterList(list);
    }

    /**
     * The observer sees three outcomes: true, false with the server's head message shown as a
     * toast, or null when the request itself failed, which shows no toast.
     */
    public void clearCloudPrintTasks(String printerSn, MutableLiveData<Boolean> liveData) {
        ApiPrinter.clearCloudPrintTask(printerSn).subscribe(new ResponseSubscriber<CoreResponse>() {
            @Override
            public void onSuccess(CoreResponse response) {
                boolean success = response.isSuccess();
                liveData.postValue(success);
                if (!success) {
                    ToastUtils.showMessage(response.getHead().getMsg());
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                liveData.postValue(null);
            }
        });
    }

    /**
     * On success the stored list is replaced before refreshPrinters runs, and only then is true
     * posted. On failure the observer gets the error code with no data after the error is shown.
     */
    public void deletePrinter(String printerSn, String macAddress, String type, boolean demoFlag, MutableLiveData<CoreCallBackValue<List<PrinterBean>>> liveData) {
        ApiPrinter.deletePrinter(printerSn, macAddress, type, demoFlag).subscribe(new ResponseSubscriber<List<PrinterBean>>() {
            @Override
            public void onSuccess(List<PrinterBean> list) {
                PrinterUtils.updatePrinterList(list);
                PrinterUtils.refreshPrinters();
                liveData.postValue(CoreCallBackValue.create(true));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.showMessage(errMsg);
                liveData.postValue(new CoreCallBackValue<>(errCode, null));
            }
        });
    }

    /**
     * On failure this posts null without a toast, so an observer must tell null apart from an
     * empty task list.
     */
    public void fetchCloudTasks(String printerSn, MutableLiveData<List<CloudPrintTaskBean>> liveData) {
        ApiPrinter.getCloudPrintTaskList(printerSn).subscribe(new ResponseSubscriber<List<CloudPrintTaskBean>>() {
            @Override
            public void onSuccess(List<CloudPrintTaskBean> cloudPrintTaskBeans) {
                liveData.postValue(cloudPrintTaskBeans);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                liveData.postValue(null);
            }
        });
    }

    /**
     * On failure this posts null and also shows the error message.
     */
    public void fetchCloudPrinterStatus(String printerSn, MutableLiveData<CloudPrinterStatusBean> liveData) {
        ApiPrinter.getCloudPrinterStatus(printerSn).subscribe(new ResponseSubscriber<CloudPrinterStatusBean>() {
            @Override
            public void onSuccess(CloudPrinterStatusBean response) {
                liveData.postValue(response);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                liveData.postValue(null);
                ToastUtils.showMessage(errMsg);
            }
        });
    }

    /**
     * Unlike fetchPrinterSelectList, this writes the result into PrinterUtils' stored list before
     * posting it.
     */
    public void fetchAllPrinters(MutableLiveData<CoreCallBackValue<List<PrinterBean>>> liveData) {
        ApiPrinter.getMyPrinterList().subscribe(new ResponseSubscriber<List<PrinterBean>>() {
            @Override
            public void onSuccess(List<PrinterBean> response) {
                PrinterUtils.updatePrinterList(response);
                liveData.postValue(new CoreCallBackValue<>(response));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.showMessage(errMsg);
                liveData.postValue(new CoreCallBackValue<>(errCode, null));
            }
        });
    }

    /**
     * The result is only posted; stored printer state is not touched.
     */
    public void fetchPrinterSelectList(MutableLiveData<CoreCallBackValue<List<PrinterSelectBean>>> liveData) {
        ApiPrinter.getPrinterList().subscribe(new ResponseSubscriber<List<PrinterSelectBean>>() {
            @Override
            public void onSuccess(List<PrinterSelectBean> response) {
                liveData.postValue(new CoreCallBackValue<>(response));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.showMessage(errMsg);
                liveData.postValue(new CoreCallBackValue<>(errCode, null));
            }
        });
    }

    /**
     * A response counts as success only when its code is 0; any other code posts false and shows
     * the server's message. A failed request also posts false, not null, so false alone does not
     * show whether the server was reached.
     */
    public void submitCloudPrint(String printerSn, String url, String fileName, MutableLiveData<Boolean> liveData) {
        ApiPrinter.printCloudTask(printerSn, url, fileName).subscribe(new ResponseSubscriber<CloudPrintBean>() {
            @Override
            public void onSuccess(CloudPrintBean response) {
                boolean success = response.getCode() == 0;
                liveData.postValue(success);
                if (success) {
                    ToastUtils.showMessageRes(R.string.print_cloud_task);
                } else {
                    ToastUtils.showMessage(response.getMsg());
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                liveData.postValue(false);
                ToastUtils.showMessage(errMsg);
            }
        });
    }
}

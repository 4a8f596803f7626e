/*
 * Scans device storage for document files, sorts them and splits them into per-category LiveData
 * lists, and handles edit-mode selection, opening and deletion of the listed files. loadFiles
 * picks directories by scope and SDK level and walks them with scanDirectory. The sorted result
 * goes through ioToMainTransformer to onSuccess, which partitions it and replaces all six lists.
 * getListByType maps a type key to one of those lists. onItemClick, clearSelection, selectAll and
 * removeSelected change the FileInfo objects inside a list in place, then set the list again so
 * observers are notified. The scan subscription is kept in a CompositeDisposable that onCleared
 * disposes.
 */
package com.evberio.app.ui.document.vm;

import android.os.Build;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.FileUtils;
import com.core.util.LogUtils;
import com.core.util.ObjectUtils;
import com.core.util.PathUtils;
import com.core.util.ToastUtils;
import com.printer.utils.PrinterUtils;
import com.evberio.app.ui.document.bean.FileInfo;
import com.evberio.app.ui.document.util.DocumentUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DocumentViewModel extends ViewModel {
    /**
     * Scope values passed to loadFiles; any value other than SCOPE_PARTIAL or SCOPE_ROOT falls
     * through to the SCOPE_ALL branch.
     */
    public static final int SCOPE_ALL = 0;     // 完整扫描
    public static final int SCOPE_PARTIAL = 1; // 有限扫描
    public static final int SCOPE_ROOT = 2;
    /**
     * Type keys for getListByType; every string it does not match, TYPE_ALL included, selects
     * allFiles.
     */
    public static final String TYPE_ALL = "all";
    public static final String TYPE_WORD = "word";
    public static final String TYPE_TXT = "txt";
    public static final String TYPE_PDF = "pdf";
    public static final String TYPE_EXCEL = "excel";
    public static final String TYPE_PPT = "ppt";
    //数据
    public MutableLiveData<ArrayList<FileInfo>> allFiles;
    /**
     * Category lists are rebuilt by each successful scan from the same FileInfo instances that
     * allFiles holds, so a selection flag changed through one list is also seen through the other.
     */
    public MutableLiveData<ArrayList<FileInfo>> wordFiles;
    public MutableLiveData<ArrayList<FileInfo>> txtFiles;
    public MutableLiveData<ArrayList<FileInfo>> pdfFiles;
    public MutableLiveData<ArrayList<FileInfo>> excelFiles;
    public MutableLiveData<ArrayList<FileInfo>> pptFiles;
    //状态
    public MutableLiveData<Boolean> editMode;
    /**
     * Reset to false by every scan and set by selectAll; selectAll does nothing while this is
     * null.
     */
    public MutableLiveData<Boolean> selectAllState;
    /**
     * Holds the scan subscription through doOnSubscribe, so onCleared can cancel a scan that has
     * not yet delivered.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * 扫描本地文件
     *
     * @param list      结果列表
     * @param root      root
     * @param filter    过滤器
     * @param isDeepAll 是否也需要扫描下级目录
     */
    private void scanDirectory(List<FileInfo> list, File root, FileFilter filter, boolean isDeepAll) {
        // A path that is not a directory, or whose listFiles returns null or empty, adds nothing.
        if (FileUtils.isDir(root)) {
            File[] children = root.listFiles();
            if (children != null && children.length != 0) {
                for (File f : children) {
                    // 百度云盘目录总是递归扫描
                    if (!f.isDirectory() && filter.accept(f)) {       // 文件
                        String path = f.getAbsolutePath();
                        if (FileUtils.isFileValid(path)) {
                            FileInfo info = new FileInfo(path);
                            list.add(info);
                        }
                    } else if (f.isDirectory() && f.getPath().contains("BaiduNetdisk")) {
                        // The check runs on the full path, so every directory below a BaiduNetdisk
                        // folder also matches and its whole subtree is scanned, whatever isDeepAll
                        // says.
                        scanDirectory(list, f, filter, true);       // 强制递归
                    } else if (isDeepAll && f.isDirectory()) {
                        // Recursion passes false, so "deep" reaches only one level down: with
                        // root/a.pdf, root/sub/b.pdf and root/sub/x/c.pdf, a and b are found and c
                        // is skipped.
                        scanDirectory(list, f, filter, false);
                    }
                }
            }
        }
    }

    /**
     * 构造方法
     */
    public DocumentViewModel() {
        // Every LiveData starts non-null (empty lists, false), so getValue reads before the first
        // scan see empty state rather than null.
        allFiles = new MutableLiveData<>(new ArrayList<>());
        wordFiles = new MutableLiveData<>(new ArrayList<>());
        txtFiles = new MutableLiveData<>(new ArrayList<>());
        pdfFiles = new MutableLiveData<>(new ArrayList<>());
        excelFiles = new MutableLiveData<>(new ArrayList<>());
        pptFiles = new MutableLiveData<>(new ArrayList<>());

        editMode = new MutableLiveData<>(false);
        selectAllState = new MutableLiveData<>(false);
    }

    /**
     * 获取数据
     */
    public MutableLiveData<ArrayList<FileInfo>> getListByType(String type) {
        // A null type throws NullPointerException from the string switch.
        return switch (type) {
            case TYPE_WORD -> wordFiles;
            case TYPE_TXT -> txtFiles;
            case TYPE_PDF -> pdfFiles;
            case TYPE_EXCEL -> excelFiles;
            case TYPE_PPT -> pptFiles;
            default -> allFiles;
        };
    }

    /**
     * 加载所有文件
     */
    public void loadFiles(final int scope) {
        // Read once here and captured by the filter; onSuccess reads it again when it sorts the
        // results into categories.
        final boolean isSettingLegal = PrinterUtils.isSettingLegal() ;
        // Start time for the load-duration debug log in onSuccess.
        final long startTs = System.currentTimeMillis();
        Observable.create((ObservableOnSubscribe<ArrayList<FileInfo>>) emitter -> {
            ArrayList<FileInfo> list = new ArrayList<>();
            // Core document types are always accepted; the extra Word, Excel and PPT types only
            // when isSettingLegal is true, and the extra PPT type also needs a non-empty file.
            FileFilter filter = f -> FileUtils.isWordType(FileUtils.getFileExtension(f)) || FileUtils.isTxtType(FileUtils.getFileExtension(f)) ||
                    FileUtils.isPdfType(FileUtils.getFileExtension(f)) || FileUtils.isExcelType(FileUtils.getFileExtension(f)) ||
                    FileUtils.isPptType(FileUtils.getFileExtension(f)) || (isSettingLegal && FileUtils.isExtraWordType(FileUtils.getFileExtension(f))) ||
                    (isSettingLegal && FileUtils.isExtraExcelType(FileUtils.getFileExtension(f))) ||
                    (isSettingLegal && FileUtils.isExtraPptType(FileUtils.getFileExtension(f)) && f.length() > 0);
            // On SDK Q and above only SCOPE_ALL scans anything (the default path). SCOPE_PARTIAL
            // and SCOPE_ROOT then deliver an empty list, which clears every category.
            switch (scope) {
                case SCOPE_PARTIAL:      //有限目录扫描
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {      // 10.0以下
                        scanDirectory(list, FileUtils.getFileByPath(PathUtils.getFirstPartialScanPath()), filter, false);
                        scanDirectory(list, FileUtils.getFileByPath(PathUtils.getSecondPartialScanPath()), filter, false);
                        scanDirectory(list, FileUtils.getFileByPath(PathUtils.getThirdPartialScanPath()), filter, false);
                    }
                    break;
                case SCOPE_ROOT:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {      // 10.0以下扫描1级目录
                        scanDirectory(list, FileUtils.getFileByPath(PathUtils.getFirstRootScanPath()), filter, false);
                        scanDirectory(list, FileUtils.getFileByPath(PathUtils.getSecondRootScanPath()), filter, false);
                        scanDirectory(list, FileUtils.getFileByPath(PathUtils.getThirdRootScanPath()), filter, false);
                        scanDirectory(list, FileUtils.getFileByPath(PathUtils.getFourthRootScanPath()), filter, false);
                    }
                    break;
                case SCOPE_ALL:
                default:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {      // 10.0以下扫描1、2级目录
                        scanDirectory(list, FileUtils.getFileByPath(PathUtils.getFirstPartialScanPath()), filter, false);
                        scanDirectory(list, FileUtils.getFileByPath(PathUtils.getSecondPartialScanPath()), filter, false);
                        scanDirectory(list, FileUtils.getFileByPath(PathUtils.getThirdPartialScanPath()), filter, false);
                        scanDirectory(list, FileUtils.getFileByPath(PathUtils.getFirstRootScanPath()), filter, false);
                        scanDirectory(list, FileUtils.getFileByPath(PathUtils.getSecondRootScanPath()), filter, false);
                        scanDirectory(list, FileUtils.getFileByPath(PathUtils.getThirdRootScanPath()), filter, false);
                        scanDirectory(list, FileUtils.getFileByPath(PathUtils.getFourthRootScanPath()), filter, false);
                        scanDirectory(list, FileUtils.getFileByPath(PathUtils.getDeepScanPath()), filter, true);
                    }
                    // Scanned in every SCOPE_ALL run on any SDK level, covering the default path
                    // plus one level of its subdirectories.
                    scanDirectory(list, FileUtils.getFileByPath(PathUtils.getDefaultScanPath()), filter, true);
                    break;
            }
            // 排序
            Collections.sort(list);
            // If the subscription was disposed, for example by onCleared, the state resets and the
            // emission below are skipped.
            if (emitter.isDisposed()) {
                return;
            }

            // postValue is used here, while onSuccess uses setValue; edit mode and select-all are
            // reset before the new lists are delivered.
            selectAllState.postValue(false);
            editMode.postValue(false);
            emitter.onNext(list);
        }).compose(RxSchedulersHelper.ioToMainTransformer()).doOnSubscribe(disposables::add).subscribe(
                new ResponseSubscriber<ArrayList<FileInfo>>() {
                    @Override
                    public void onSuccess(ArrayList<FileInfo> list) {
                        // Read again here, so the categories use the setting's value at delivery
                        // time, not at scan time.
                        boolean isSettingLegal = PrinterUtils.isSettingLegal();
                        // 不同类别
                        ArrayList<FileInfo> allList = new ArrayList<>();
                        ArrayList<FileInfo> wordList = new ArrayList<>();
                        ArrayList<FileInfo> txtList = new ArrayList<>();
                        ArrayList<FileInfo> pdfList = new ArrayList<>();
                        ArrayList<FileInfo> excelList = new ArrayList<>();
                        ArrayList<FileInfo> pptList = new ArrayList<>();

                        // The first matching test wins, so each file lands in at most one list. An
                        // extra-type file whose setting is now false lands in none.
                        for (FileInfo info : list) {
                            String path = info.getFilePath();
                            String type = FileUtils.getFileExtension(path);
                            if (FileUtils.isTxtType(type)) {
                                txtList.add(info);
                            } else if (FileUtils.isPdfType(type)) {
                                pdfList.add(info);
                            } else if (FileUtils.isWordType(type) || (isSettingLegal && FileUtils.isExtraWordType(type))) {
                                wordList.add(info);
                            } else if (FileUtils.isExcelType(type) || (isSettingLegal && FileUtils.isExtraExcelType(type))) {
                                excelList.add(info);
                            } else if (FileUtils.isPptType(type) || (isSettingLegal && FileUtils.isExtraPptType(type))) {
                                pptList.add(info);
                            }
                        }
                        // allList keeps the sorted order within each group but groups them Word,
                        // text, PDF: a sorted [PDF, Word, text] trio becomes [Word, text, PDF].
                        // Excel and PPT are appended only when isSettingLegal, otherwise they
                        // appear only in their own lists.
                        allList.addAll(wordList);
                        allList.addAll(txtList);
                        allList.addAll(pdfList);
                        if (isSettingLegal) {
                            allList.addAll(excelList);
                            allList.addAll(pptList);
                        }

                        // Each list is replaced by a new instance, so earlier selection flags do
                        // not carry over.
                        allFiles.setValue(allList);
                        wordFiles.setValue(wordList);
                        txtFiles.setValue(txtList);
                        pdfFiles.setValue(pdfList);
                        excelFiles.setValue(excelList);
                        pptFiles.setValue(pptList);

                        LogUtils.debug("加载完成,耗时：" + (System.currentTimeMillis() - startTs));
                    }

                    // A failure only logs; all lists keep their previous values.
                    @Override
                    public void onFail(int code, String msg) {
                        LogUtils.debug("加载失败，" + msg);
                    }
                });
    }

    /**
     * 点击条目：编辑模式下切换选择，否则打开文件
     */
    public void onItemClick(int scope, String type, int pos) {
        // The selection branch unboxes editMode, so a null value must return here first.
        if (editMode.getValue() == null) {
            return;
        }
        // pos must be a valid index into this list; only emptiness is checked.
        ArrayList<FileInfo> srcList = getListByType(type).getValue();
        if (srcList == null || srcList.size() == 0) {
            return;
        }

        if (editMode.getValue()) {        // 编辑模式切换选择
            // Toggles the flag in place and sets the same list again to notify its observers. Any
            // other list holding the same FileInfo sees the flag but is not notified.
            srcList.get(pos).setSelect(!srcList.get(pos).isSelect());
            getListByType(type).setValue(srcList);
        } else {             // 打开文件
            FileInfo info = srcList.get(pos);
            String path = info.getFilePath();
            if (FileUtils.isFileExists(path)) {       // 存在，打开
                DocumentUtils.openForPrint(path);
            } else {            // 不存在，提醒，刷新
                // The entry is removed from this list without notifying observers; the rescan
                // started next replaces all lists when it completes.
                srcList.remove(pos);
                loadFiles(scope);
                ToastUtils.showShort("文件不存在或已损坏");
            }
        }
    }

    /**
     * 清空列表所有选中状态
     */
    public void clearSelection(String type) {
        // Only the lists are affected; selectAllState and editMode are left unchanged.
        ArrayList<FileInfo> list = getListByType(type).getValue();
        if (list == null || list.size() == 0) {
            return;
        }
        for (FileInfo info : list) {
            // Clearing flags here also clears them in any other list that shares these FileInfo
            // objects.
            info.setSelect(false);
        }
        getListByType(type).setValue(list);
    }

    /**
     * 删除选中项（真正删除文件）
     */
    public void removeSelected(String type) {
        // 现在列表
        ArrayList<FileInfo> allList = allFiles.getValue();
        // All six current lists are taken first so that each selected item can be removed from
        // every category it appears in.
        ArrayList<FileInfo> wordList = wordFiles.getValue();
        ArrayList<FileInfo> txtList = txtFiles.getValue();
        ArrayList<FileInfo> pdfList = pdfFiles.getValue();
        ArrayList<FileInfo> excelList = excelFiles.getValue();
        ArrayList<FileInfo> pptList = pptFiles.getValue();
        // 待删除列表
        ArrayList<FileInfo> srcList = getListByType(type).getValue();
        if (ObjectUtils.isEmpty(srcList)) {
            return;
        }
        // Selected items are collected first because srcList is one of the lists edited below, and
        // removing from it while iterating would throw ConcurrentModificationException.
        ArrayList<FileInfo> removeList = new ArrayList<>();
        for (FileInfo info : srcList) {
            if (info.isSelect()) {
                removeList.add(info);
            }
        }
        // ArrayList.remove(Object) removes by equals; lists that are null or empty are skipped.
        for (FileInfo info : removeList) {
            if (ObjectUtils.isNotEmpty(allList)) {
                allList.remove(info);
            }
            if (ObjectUtils.isNotEmpty(wordList)) {
                wordList.remove(info);
            }
            if (ObjectUtils.isNotEmpty(txtList)) {
                txtList.remove(info);
            }
            if (ObjectUtils.isNotEmpty(pdfList)) {
                pdfList.remove(info);
            }
            if (ObjectUtils.isNotEmpty(excelList)) {
                excelList.remove(info);
            }
            if (ObjectUtils.isNotEmpty(pptList)) {
                pptList.remove(info);
            }
            // The file is deleted from disk after it leaves the lists; the result of the delete is
            // not checked.
            FileUtils.delete(info.getFilePath());
        }
        // The same list instances are set again so that observers of all six categories are
        // notified.
        allFiles.setValue(allList);
        wordFiles.setValue(wordList);
        txtFiles.setValue(txtList);
        pdfFiles.setValue(pdfList);
        excelFiles.setValue(excelList);
        pptFiles.setValue(pptList);
    }

    /**
     * 全选
     */
    public void selectAll(String type, boolean selectAll) {
        // An empty or null list also returns early, so selectAllState changes only when there is
        // at least one item to select.
        if (selectAllState.getValue() == null) {
            return;
        }
        ArrayList<FileInfo> list = getListByType(type).getValue();
        if (list == null || list.size() == 0) {
            return;
        }
        for (FileInfo info : list) {
            info.setSelect(selectAll);
        }
        getListByType(type).setValue(list);
        selectAllState.setValue(selectAll);
    }

    @Override
    protected void onCleared() {
        // Disposing stops a pending scan from posting its result after the ViewModel is cleared.
        disposables.dispose();
        super.onCleared();
    }
}

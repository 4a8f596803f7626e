/*
 * Holds a WordUtils instance created in initialize and three LiveData objects that WordUtils
 * fills; the other methods delegate to it. initialize must run first, otherwise wordUtils and the
 * LiveData fields are null. The fields are declared as LiveData but created as MutableLiveData, so
 * the getters hand out read-only types while the delegating methods cast them back for WordUtils
 * to write to.
 */
package com.evberio.app.ui.document.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evberio.app.ui.document.util.WordUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class WordViewModel extends ViewModel {
    private WordUtils wordUtils;
    private LiveData<List<String>> pageContents;
    private LiveData<Integer> progress;
    private LiveData<String> statusText;

    /**
     * Each call replaces the WordUtils and all three LiveData objects, so observers attached to
     * the earlier ones get no further updates.
     */
    public void initialize(String filePath, int windowWidth, int cutEdgePx) {
        wordUtils = new WordUtils(filePath, windowWidth, cutEdgePx);
        pageContents = new MutableLiveData<>();
        progress = new MutableLiveData<>();
        statusText = new MutableLiveData<>();
    }

    public void setScale(int scale) {
        wordUtils.setSize(scale);
    }

    public void loadPage(int targetPage) {
        // The cast holds because initialize created these fields as MutableLiveData.
        wordUtils.selectPage(targetPage, (MutableLiveData<List<String>>) pageContents, (MutableLiveData<Integer>) progress);
    }

    public void selectPage(int pageNum) {
        wordUtils.resizeAndRender((MutableLiveData<List<String>>) pageContents, (MutableLiveData<Integer>) progress, pageNum);
    }

    public void refreshContent() {
        wordUtils.renderAsync((MutableLiveData<List<String>>) pageContents, (MutableLiveData<Integer>) progress);
    }

    public void resetStatus() {
        wordUtils.loadDocumentAsync((MutableLiveData<String>) statusText);
    }

    public LiveData<List<String>> getPageContents() {
        return pageContents;
    }

    public LiveData<Integer> getProgress() {
        return progress;
    }

    public LiveData<String> getStatusText() {
        return statusText;
    }

    public int getPageCount() {
        return wordUtils.getSize();
    }

    public String getPageText(int pageIndex) {
        return wordUtils.getPageImage(pageIndex);
    }

    public String getFilePath() {
        return wordUtils.getCacheKey();
    }

    /**
     * Returns the disposables held by wordUtils; this ViewModel has no onCleared that disposes
     * them.
     */
    public List<Disposable> getDisposables() {
        return wordUtils.getDisposables();
    }
}

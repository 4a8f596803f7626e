/*
 * Holds one BriefStrokesRepository and two LiveData streams, one for categories and one for stroke
 * items, all created in the constructor. Because this is a ViewModel, they outlive configuration
 * changes. Each load method starts a repository request that later posts into one of these
 * streams. The UI observes the streams through the getters. The paper size is worked out again on
 * every stroke request.
 */
package com.evberio.app.ui.brief_strokes.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.core.http.bean.CoreCallBackValue;
import com.printer.utils.PrinterUtils;
import com.evberio.app.ui.brief_strokes.bean.BriefStrokesBean;
import com.evberio.app.ui.brief_strokes.bean.BriefStrokesTypeBean;
import com.evberio.app.ui.brief_strokes.repository.BriefStrokesRepository;

import java.util.List;

public class BriefStrokesViewModel extends ViewModel {

    private BriefStrokesRepository repository;

    /**
     * Receives the category results that loadBriefStrokeTypes posts.
     */
    private MutableLiveData<CoreCallBackValue<List<BriefStrokesTypeBean>>> typesLiveData;

    /**
     * Shared by both stroke-loading methods, so an observer cannot tell which call produced a
     * given result.
     */
    private MutableLiveData<CoreCallBackValue<List<BriefStrokesBean>>> strokesLiveData;

    public BriefStrokesViewModel() {
        repository = new BriefStrokesRepository();
        typesLiveData = new MutableLiveData<>();
        strokesLiveData = new MutableLiveData<>();
    }

    /**
     * Returns "a4" when PrinterUtils reports an A4 printer and "a2" otherwise. It is read on each
     * load, so a printer change takes effect on the next request.
     */
    private String getPaperSize() {
        return PrinterUtils.isA4Printer() ? "a4" : "a2";
    }

    /**
     * 加载指定条目的简笔画
     */
    public void loadBriefStrokes(int catId, int size, String order) {
        String paperSize = getPaperSize();
        // catId fills the repository's page argument and order fills its type argument.
        repository.loadBriefStrokes(catId, size, order, paperSize, strokesLiveData);
    }

    public void loadBriefStrokesPage(int page, String order) {
        String paperSize = getPaperSize();
        // Requests pages with a fixed size of 20 items.
        repository.loadBriefStrokes(page, 20, order, paperSize, strokesLiveData);
    }

    public MutableLiveData<CoreCallBackValue<List<BriefStrokesBean>>> getStrokesLiveData() {
        return strokesLiveData;
    }


    /**
     * 加载简笔画分类
     */
    public void loadBriefStrokeTypes() {
        repository.loadBriefStrokeTypes(typesLiveData);
    }

    public MutableLiveData<CoreCallBackValue<List<BriefStrokesTypeBean>>> getTypesLiveData() {
        return typesLiveData;
    }
}

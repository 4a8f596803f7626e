/*
 * Builds a multi-page print preview from a list of picture paths. For each path it creates a
 * CommonPrintPreviewFragment that is not attached, calls its setters and buildPreview directly,
 * and keeps that picture's laid-out page. On roll paper, more than one page is merged into a
 * single bitmap; each page is then processed for display. The work fills new lists on a background
 * thread, and these replace pageBitmaps and previewBitmaps on the main thread. loadData reads the
 * paths from the arguments and starts this through prepare, and setPrintListener hands out the
 * current page list.
 */
package com.evberio.app.ui.print.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.core.base.CoreFragment;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.ImageUtils;
import com.core.util.SizeUtils;
import com.core.util.ToastUtils;
import com.core.widget.SpacesItemWithoutLastDecoration;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.evberio.app.databinding.FragmentCommonListPrintPreviewBinding;
import com.evberio.app.ui.print.A4CommonPrintPreviewActivity;
import com.evberio.app.ui.print.adapter.CommonPrintPreviewAdapter;
import com.evberio.app.ui.print.interfaces.IA4PrintBitmapAndPicPathListener;
import com.evberio.app.ui.print.interfaces.IA4PrintPreview;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class CommonListPrintPreviewFragment extends CoreFragment implements IA4PrintPreview {
    private CommonPrintPreviewAdapter previewAdapter;
    private FragmentCommonListPrintPreviewBinding binding;

    /**
     * Processed display images, one per entry in pageBitmaps.
     */
    private List<Bitmap> previewBitmaps = new ArrayList<>();
    /**
     * Laid-out pages as built, or the single merged page on roll paper.
     */
    private List<Bitmap> pageBitmaps = new ArrayList<>();
    private List<String> picPaths;
    /**
     * Passed to each helper fragment as its applyPaperLayout setting.
     */
    private boolean paperLayout;
    /**
     * Written in onDestroy on the main thread and read at the end of the background step.
     */
    private volatile boolean destroyed;

    /**
     * Recycles and empties the lists the fields point to; onSuccess calls it before swapping, so
     * it acts on the old lists.
     */
    private void recycleBitmaps() {
        for (Bitmap bitmap : pageBitmaps) bitmap.recycle();
        pageBitmaps.clear();

        for (Bitmap bitmap : previewBitmaps) bitmap.recycle();
        previewBitmaps.clear();
    }

    /**
     * Recycles without clearing the list; used for new lists when the fragment is gone or the
     * build fails.
     */
    private static void recycleList(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) bitmap.recycle();
    }

    /**
     * Builds new lists on an io thread. On the main thread they replace the shown ones, whose
     * bitmaps are recycled then.
     */
    private void buildPreview() {
        showDefaultProgress();
        List<Bitmap> newPageBitmaps = new ArrayList<>();
        List<Bitmap> newPreviewBitmaps = new ArrayList<>();

        Observable.just(0)
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(@NonNull Integer integer) {
                        // Precondition: loadData has already set picPaths.
                        int size = picPaths.size();
                        PrintConfig printConfig = getPrintConfig();

                        for (int i = 0; i < size; i++) {
                            String picPath = picPaths.get(i);

                            // The helper is not added to any fragment manager here, so its
                            // getActivity() is null and its getPrintConfig falls back to the
                            // config set below. ofDefault stores no path, so the path comes from
                            // setPicPath.
                            CommonPrintPreviewFragment f = CommonPrintPreviewFragment.ofDefault();
                            f.setPicPath(picPath);
                            f.setApplyPaperLayout(paperLayout);
                            // With binarize off, the helper fills only its layout list; processing
                            // happens once, further down.
                            f.setBinarize(false);
                            f.setPrintConfig(printConfig);
                            f.buildPreview();

                            // Only the helper's layout bitmaps are kept, which is at most one per
                            // path, since the helper's buildPreview adds one page or none.
                            newPageBitmaps.addAll(f.getLayoutBitmaps());
                        }

                        // Read from the one config that was given to every helper, so all pages
                        // share the same paper kind.
                        boolean isRoll = PrinterUtils.isRollPaper(printConfig.getPaperBean().getPaperLength());

                        boolean hasMultiple = newPageBitmaps.size() > 1;

                        // For example, three pages on roll paper become one merged bitmap, while a
                        // single page, or pages on non-roll paper, keep the list as built.
                        if (isRoll && hasMultiple) {
                            Bitmap bitmap = ImageUtils.mergeBitmaps(newPageBitmaps);
                            newPageBitmaps.clear();
                            newPageBitmaps.add(bitmap);
                        }

                        for (int i = 0; i < newPageBitmaps.size(); i++) {
                            Bitmap bitmap = newPageBitmaps.get(i);
                            // Each page goes through CommonPrintPreviewFragment.processBitmap,
                            // which applies the print settings and the print model, then scales to
                            // the preview width.
                            bitmap = CommonPrintPreviewFragment.processBitmap(printConfig, bitmap);
                            newPreviewBitmaps.add(bitmap);
                        }

                        // A destroyed fragment gets no onSuccess, so the new bitmaps are
                        // recycled here.
                        if (destroyed) {
                            recycleList(newPageBitmaps);
                            recycleList(newPreviewBitmaps);
                        }

                        return 0;
                    }
                })
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .subscribe(new ResponseSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        // The old lists are recycled only now, right before the new ones replace
                        // them, so what the screen shows stays valid until the swap.
                        recycleBitmaps();
                        pageBitmaps = newPageBitmaps;
                        previewBitmaps = newPreviewBitmaps;
                        previewAdapter.setData(previewBitmaps, -2);
                        previewAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                        // Lets the host activity refresh its info once the new pages are in place.
                        notifyActivityLoaded();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // On failure the shown lists stay as they were, and only the new, unused
                        // bitmaps are recycled.
                        recycleList(newPageBitmaps);
                        recycleList(newPreviewBitmaps);
                        ToastUtils.showShort(msg);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * The paths go into the arguments under "paths", where loadData reads them back.
     */
    public static CommonListPrintPreviewFragment ofPicPaths(ArrayList<String> picPaths) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("paths", picPaths);

        CommonListPrintPreviewFragment fragment = new CommonListPrintPreviewFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void setPrintListener(@androidx.annotation.NonNull IA4PrintBitmapAndPicPathListener listener) {
        // Passes the live page list with no picture path. These bitmaps are recycled once the next
        // prepare's pages are shown, or on destroy.
        listener.onResult(pageBitmaps, null);
    }

    public void setPaperLayout(boolean paperLayout) {
        this.paperLayout = paperLayout;
    }

    /**
     * Does nothing when the host is any other activity.
     */
    protected void notifyActivityLoaded() {
        if (getActivity() instanceof A4CommonPrintPreviewActivity)
            ((A4CommonPrintPreviewActivity) getActivity()).refreshInfo();
    }

    @Override
    public int getPageCount() {
        // Sums the page widths; for example, two pages 384 px wide give 768.
        int width = 0;

        if (pageBitmaps != null) {
            for (Bitmap bitmap : pageBitmaps) {
                width += bitmap.getWidth();
            }
        }

        return width;
    }

    @androidx.annotation.NonNull
    @Override
    public PrintConfig getPrintConfig() {
        // Precondition: attached to an A4CommonPrintPreviewActivity; any other host, or no host,
        // makes this throw.
        return ((A4CommonPrintPreviewActivity) getActivity()).getPrintConfig();
    }

    @Override
    public void prepare() {
        // Rebuilds everything from picPaths, with new helper fragments each time.
        buildPreview();
    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadData() {
        // Set by ofPicPaths; the list must be present before prepare runs.
        picPaths = getArguments().getStringArrayList("paths");
        prepare();
    }

    @Override
    protected void initViews() {
        previewAdapter = new CommonPrintPreviewAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.addItemDecoration(new SpacesItemWithoutLastDecoration(0, 0, 0, SizeUtils.dp2px(10.0F)));
        binding.recyclerView.setAdapter(previewAdapter);
    }

    @Override
    public int getCurrentPage() {
        // Sums the page heights; for example, two 600 px pages give 1200.
        int height = 0;

        if (pageBitmaps != null) {
            for (Bitmap bitmap : pageBitmaps) {
                height += bitmap.getHeight();
            }
        }

        return height;
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so a background step that is still running sees the flag as
        // early as possible.
        destroyed = true;
        super.onDestroy();
        recycleBitmaps();
    }

    @Override
    public int getPageWidth() {
        // The number of pages held, which is 1 whenever roll-paper pages were merged.
        return pageBitmaps.size();
    }

    @Override
    public void clearPages() {

    }

    @Override
    protected View createContentView() {
        binding = FragmentCommonListPrintPreviewBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}

/*
 * Turns one picture, given as a local path or an http URL, into a print page and a preview image.
 * getPageBitmap loads the picture once and scales it to the paper width. buildPreview lays the
 * page out onto the paper size in layoutBitmaps and, when binarize is on, processes it into
 * previewBitmaps. prepare recycles everything and rebuilds on a background thread, while
 * CommonListPrintPreviewFragment calls the setters and buildPreview directly on an instance that
 * is not attached. The print config comes from the host activity when attached, otherwise from
 * setPrintConfig.
 */
package com.evberio.app.ui.print.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.core.base.CoreFragment;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.CoreUtil;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.ToastUtils;
import com.core.widget.SpacesItemWithoutLastDecoration;
import com.core.widget.imageloader.CoreImageLoader;
import com.printer.bean.PaperBean;
import com.printer.bean.PrintConfig;
import com.printer.utils.BinaryBitmapProcessUtils;
import com.printer.utils.PrinterUtils;
import com.evberio.app.databinding.FragmentCommonPrintPreviewBinding;
import com.evberio.app.ui.print.A4CommonPrintPreviewActivity;
import com.evberio.app.ui.print.adapter.CommonPrintPreviewAdapter;
import com.evberio.app.ui.print.interfaces.IA4PrintBitmapAndPicPathListener;
import com.evberio.app.ui.print.interfaces.IA4PrintPreview;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class CommonPrintPreviewFragment extends CoreFragment implements IA4PrintPreview {
    /**
     * Computed once when the class loads, taking 12 dp off each side of the screen width.
     */
    private static final int previewWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(12.0F) * 2;
    /**
     * Holds at most one page, because buildPreview either adds exactly one or returns before
     * touching it.
     */
    private List<Bitmap> layoutBitmaps = new ArrayList<>();
    private List<Bitmap> previewBitmaps = new ArrayList<>();
    /**
     * Cache of the loaded, width-scaled picture; null until getPageBitmap runs, and null again
     * after releaseBitmaps, which forces a reload on the next build.
     */
    protected Bitmap pageBitmap;
    private String picPath;
    /**
     * When false, buildPreview leaves previewBitmaps empty.
     */
    private boolean binarize = true;
    /**
     * When set, getPageBitmap also fits the cached picture to the full paper size.
     */
    private boolean applyPaperLayout;
    private int previewHeight;
    private PrintConfig printConfig;
    private FragmentCommonPrintPreviewBinding binding;
    private CommonPrintPreviewAdapter previewAdapter;
    private volatile boolean destroyed;

    /**
     * Recycles and empties both lists in place; the list objects themselves are kept.
     */
    private void recycleBitmapLists() {
        if (layoutBitmaps != null) {
            for (Bitmap bitmap : layoutBitmaps) {
                if (!bitmap.isRecycled()) bitmap.recycle();
            }

            layoutBitmaps.clear();
        }

        if (previewBitmaps != null) {
            for (Bitmap bitmap : previewBitmaps) {
                if (!bitmap.isRecycled()) bitmap.recycle();
            }

            previewBitmaps.clear();
        }
    }

    /**
     * Clearing the field is what makes getPageBitmap load the picture again.
     */
    private void recyclePageBitmap() {
        if (pageBitmap != null && !pageBitmap.isRecycled())
            pageBitmap.recycle();
        pageBitmap = null;
    }

    @Nullable
    public static Bitmap processBitmap(PrintConfig printConfig, Bitmap bitmap) {
        Bitmap copyBitmap = CoreUtil.BitmapUtil.copyBitmap(bitmap);
        // The order is: print settings first, then the print-model step, then scaling to
        // previewWidth; the pocket fragment's version has no settings step.
        copyBitmap = PrinterUtils.applyPrintSettings(printConfig, copyBitmap, true);
        copyBitmap = BinaryBitmapProcessUtils.processByPrintModel(copyBitmap, printConfig);
        return ImageUtils.scaleToWidth(copyBitmap, previewWidth, true);
    }

    private PaperBean getPaperBean2() {
        return getPrintConfig().getPaperBean();
    }

    /**
     * Only a null cache triggers loading, so a second buildPreview reuses the same picture. For
     * example, a 1200 px wide image on 384 px paper is scaled to 384, while a 384 px wide image is
     * kept as it is.
     */
    private Bitmap getPageBitmap() {
        if (pageBitmap == null) {
            Bitmap bitmap = loadPicture();
            PaperBean paperBean = getPaperBean2();
            if (bitmap != null) {
                int paperWidth = paperBean.getPaperWidthPx();
                if (bitmap.getWidth() != paperWidth)
                    pageBitmap = ImageUtils.scaleToWidth(bitmap, paperWidth, true);
                else
                    pageBitmap = bitmap;
            }

            // Fits the scaled page from the top onto the paper's full width and height.
            if (applyPaperLayout)
                pageBitmap = PrinterUtils.fitToPaper(Gravity.TOP, pageBitmap, paperBean.getPaperWidthPx(), paperBean.getPaperHeightPx(), 0x000000, true);
        }

        return pageBitmap;
    }

    /**
     * Stores a null path in the arguments, so the path has to come from setPicPath.
     */
    public static CommonPrintPreviewFragment ofDefault() {
        return ofPath(null);
    }

    public static CommonPrintPreviewFragment ofPath(String picPath) {
        Bundle bundle = new Bundle();
        bundle.putString("picPath", picPath);
        CommonPrintPreviewFragment fragment = new CommonPrintPreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The cast requires the host to be an A4CommonPrintPreviewActivity.
     */
    private void notifyActivityLoaded() {
        if (getActivity() != null)
            ((A4CommonPrintPreviewActivity) getActivity()).refreshInfo();
    }

    @Override
    public void setPrintListener(IA4PrintBitmapAndPicPathListener listener) {
        // Hands out the live layout list with no path; prepare, clearPages or onDestroy recycle
        // those bitmaps later.
        listener.onResult(layoutBitmaps, null);
    }

    public void releaseBitmaps() {
        // The cached page is released first, then both lists.
        recyclePageBitmap();
        recycleBitmapLists();
        // The adapter still holds the list just emptied. Told so, the list lets go of the recycled
        // bitmaps before it draws again.
        if (previewAdapter != null) previewAdapter.notifyDataSetChanged();
    }

    protected final void loadPreviewBitmaps() {
        showDefaultProgress();

        Observable.just(0)
                .map(integer -> {
                    // Runs off the main thread; fetching a URL blocks here.
                    buildPreview();
                    // A destroyed fragment gets no onSuccess, so the new bitmaps are recycled here.
                    if (destroyed) recycleBitmapLists();
                    return 0;
                })
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .subscribe(new ResponseSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        // Host info is refreshed before the adapter gets new data, on success and
                        // failure alike.
                        notifyActivityLoaded();
                        previewAdapter.setData(previewBitmaps, previewHeight);
                        previewAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        notifyActivityLoaded();
                        ToastUtils.showShort(msg);
                        dismissProgressDialog();
                    }
                });
    }

    public List<Bitmap> getLayoutBitmaps() {
        return layoutBitmaps;
    }

    @Nullable
    protected Bitmap loadPicture() {
        Bitmap bitmap = null;
        String path = picPath;

        if (ObjectUtils.isEmpty(path)) return bitmap;

        if (path.startsWith("http") || path.startsWith("https")) {
            Future future = CoreImageLoader.getAppRequestManager()
                    .asBitmap()
                    .load(picPath)
                    .skipMemoryCache(true)
                    .submit();
            try {
                bitmap = (Bitmap) future.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            // Any other path is decoded by ImageUtils.getBitmap.
            bitmap = ImageUtils.getBitmap(path);
        }

        return bitmap;
    }

    public List<Bitmap> getPreviewBitmaps() {
        return previewBitmaps;
    }

    /**
     * With no picture it returns early, and both lists keep what they held, which after prepare is
     * nothing.
     */
    public void buildPreview() {
        PrintConfig printConfig = getPrintConfig();
        List<Bitmap> bitmaps = new ArrayList<>();
        Bitmap bitmap = getPageBitmap();

        if (bitmap == null) return;

        // Layout works on the result of copyBitmap, while pageBitmap stays cached for the next
        // build.
        bitmap = CoreUtil.BitmapUtil.copyBitmap(bitmap);
        int height = bitmap.getHeight();
        PaperBean paperBean = getPaperBean2();
        int paperLength = paperBean.getPaperLength();
        // Paper length 1 keeps the image's own height, others use the paper height
        int paperHeight = paperLength != 1 ? paperBean.getPaperHeightPx() : height;
        // Paper length 1 always takes the else branch, because paperHeight equals the image
        // height. Otherwise, a 384x900 image on 384x600 paper is fitted, centred, onto a 384x600
        // page, while an image already 600 px tall is kept as it is.
        if (height != paperHeight) {
            Bitmap tempBitmap = ImageUtils.scaleToWidth(bitmap, paperBean.getPaperWidthPx(), true);
            tempBitmap = PrinterUtils.fitToPaper(Gravity.CENTER, tempBitmap, paperBean.getPaperWidthPx(), paperBean.getPaperHeightPx(), 0x000000, true);
            bitmaps.add(tempBitmap);
        } else {
            bitmaps.add(bitmap);
        }

        previewBitmaps = new ArrayList<>();

        if (binarize) {
            for (Bitmap tempBitmap : bitmaps) {
                tempBitmap = processBitmap(printConfig, tempBitmap);
                previewBitmaps.add(tempBitmap);
            }
        }

        int width = ObjectUtils.isNotEmpty(bitmaps) ? bitmaps.get(0).getWidth() : 0;
        // Sizes the preview rows from paperHeight, not from the laid-out page's height, against
        // previewWidth.
        previewHeight = ImageUtils.getScaledHeight(width, paperHeight, previewWidth);
        layoutBitmaps = bitmaps;
    }

    public void setPrintConfig(PrintConfig printConfig) {
        this.printConfig = printConfig;
    }

    public void setBinarize(boolean binarize) {
        this.binarize = binarize;
    }

    public void setApplyPaperLayout(boolean applyPaperLayout) {
        this.applyPaperLayout = applyPaperLayout;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    @Override
    public int getPageCount() {
        // Width of the single layout page, or 0 when there is none.
        return ObjectUtils.isNotEmpty(getLayoutBitmaps()) ? getLayoutBitmaps().get(0).getWidth() : 0;
    }

    @Override
    public PrintConfig getPrintConfig() {
        // When detached, as with the list fragment's helpers, the activity is null and the field
        // set by setPrintConfig is used.
        A4CommonPrintPreviewActivity activity = (A4CommonPrintPreviewActivity) getActivity();
        if (activity != null) {
            return activity.getPrintConfig();
        }

        return printConfig;
    }

    @Override
    public void prepare() {
        // Releasing first clears the page cache, so the picture is loaded again and a changed
        // paper config takes effect.
        releaseBitmaps();
        loadPreviewBitmaps();
    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadData() {
        prepare();
    }

    @Override
    protected void initViews() {
        previewAdapter = new CommonPrintPreviewAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.addItemDecoration(new SpacesItemWithoutLastDecoration(0, 0, 0, SizeUtils.dp2px(10.0F)));
        binding.recyclerView.setAdapter(previewAdapter);
        // A non-null path in the arguments wins over one set through setPicPath; ofDefault stores
        // null, so the setter's value survives.
        String outputImage = getArguments().getString("picPath");
        if (outputImage != null)
            this.picPath = outputImage;
    }

    @Override
    public int getCurrentPage() {
        // Height of the layout page times the list size, which is at most one.
        return ObjectUtils.isNotEmpty(layoutBitmaps) ? layoutBitmaps.get(0).getHeight() * layoutBitmaps.size() : 0;
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so a build that is still running recycles its own result.
        destroyed = true;
        super.onDestroy();
        releaseBitmaps();
    }

    @Override
    public int getPageWidth() {
        // Either 0 or 1: the number of layout pages.
        return getLayoutBitmaps().size();
    }

    @Override
    public void clearPages() {
        // Same as releaseBitmaps: the page cache and both lists are recycled.
        releaseBitmaps();
    }

    @Override
    protected View createContentView() {
        binding = FragmentCommonPrintPreviewBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}

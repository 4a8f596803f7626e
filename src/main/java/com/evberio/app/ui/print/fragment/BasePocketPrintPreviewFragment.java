/*
 * Builds a pocket-printer preview from one or more source bitmaps. buildPreview copies each
 * source, cuts it into paper-sized pages with splitForPaper, and runs each page through
 * processBitmap to get a screen-width preview image. The page list and the preview list are shared
 * fields: reloadPreview rebuilds them on a background thread, hands them to the adapter on the
 * main thread, and only then recycles the lists they replaced. A fragment made by ofPath has no
 * sources until loadPicture has run. The print config comes from an IPrintPreview parent when
 * there is one, otherwise from setPrintConfig.
 */
package com.evberio.app.ui.print.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.evberio.app.databinding.FragmentBasePocketPrintPreviewBinding;
import com.evberio.app.ui.print.adapter.PicPrintPreviewAdapter;
import com.evberio.app.ui.print.interfaces.IPrintPreview;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class BasePocketPrintPreviewFragment extends CoreFragment {

    /**
     * Print-ready pages built by buildPreview, one or more per source bitmap; getPaperWidth and
     * getPaperHeight measure these.
     */
    private List<Bitmap> paperBitmaps = new ArrayList<>();
    /**
     * Display images for paperBitmaps, in the same order, each scaled to getAvailableWidth.
     */
    private List<Bitmap> previewBitmaps = new ArrayList<>();
    private List<Bitmap> sourceBitmaps;
    private String picPath;
    /**
     * Starts true and nothing in this class changes it, so buildPreview always fills
     * previewBitmaps.
     */
    private boolean binarize = true;
    /**
     * One height passed to the adapter for all preview rows, derived from the first page in
     * buildPreview.
     */
    private int previewHeight;
    private PrintConfig printConfig;
    private PicPrintPreviewAdapter previewAdapter;
    /**
     * Kept so that onDestroy can dispose a reload that is still running.
     */
    private Disposable reloadDisposable;
    /**
     * Written on the main thread in onDestroy and read inside the reload's map step on the
     * background thread, hence volatile.
     */
    private volatile boolean destroyed;

    private FragmentBasePocketPrintPreviewBinding binding;

    /**
     * Recycles and empties whatever lists the two fields point to at the time of the call; when
     * called after loadPreviewBitmaps, those are already the newly built lists.
     */
    private void recycleBitmapLists() {
        if (paperBitmaps != null) {
            for (Bitmap bitmap : paperBitmaps) {
                if (!bitmap.isRecycled()) bitmap.recycle();
            }

            paperBitmaps.clear();
        }

        if (previewBitmaps != null) {
            for (Bitmap bitmap : previewBitmaps) {
                if (!bitmap.isRecycled()) bitmap.recycle();
            }

            previewBitmaps.clear();
        }
    }

    @Nullable
    public static Bitmap processBitmap(PrintConfig printConfig, Bitmap bitmap) {
        // The steps run in order: copyBitmap, then processByPrintModel with the given config, then
        // scaling to getAvailableWidth; the result is what the adapter shows.
        Bitmap copyBitmap = CoreUtil.BitmapUtil.copyBitmap(bitmap);
        copyBitmap = BinaryBitmapProcessUtils.processByPrintModel(copyBitmap, printConfig);
        return ImageUtils.scaleToWidth(copyBitmap, getAvailableWidth(), true);
    }

    /**
     * Called after a reload either succeeds or fails, so that an IPrintPreview parent runs its
     * cancel(); with any other parent nothing happens.
     */
    private void notifyParentPreview() {
        Fragment parent = getParentFragment();

        if (parent instanceof IPrintPreview)
            ((IPrintPreview) parent).cancel();
    }

    private void loadPreviewBitmaps() {
        buildPreview();
    }

    /**
     * Unlike recycleBitmapLists, this only recycles; the list itself is left unchanged, and a null
     * list is ignored.
     */
    private static void recycleList(List<Bitmap> bitmaps) {
        if (bitmaps == null) return;
        for (Bitmap bitmap : bitmaps) {
            if (!bitmap.isRecycled()) bitmap.recycle();
        }
    }

    private static int getAvailableWidth() {
        // Screen width less 12 dp on each side; for example, a 1080 px screen at 3 px per dp gives
        // 1080 - 36 * 2 = 1008 px.
        return ScreenUtils.getScreenWidth() - SizeUtils.dp2px(12.0F) * 2;
    }

    /**
     * The Bundle stays empty; the source bitmap is held only in a field, set before the fragment
     * is returned.
     */
    public static BasePocketPrintPreviewFragment ofBitmap(Bitmap bitmap) {
        Bundle bundle = new Bundle();
        BasePocketPrintPreviewFragment fragment = new BasePocketPrintPreviewFragment();
        fragment.setSourceBitmap(bitmap);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only records the path; loadPicture has to run before the preview is built, or buildPreview
     * finds no source bitmaps.
     */
    public static BasePocketPrintPreviewFragment ofPath(String picPath) {
        Bundle bundle = new Bundle();
        BasePocketPrintPreviewFragment fragment = new BasePocketPrintPreviewFragment();
        fragment.setPicPath(picPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The caller's list is kept as the same object, so later changes by the caller show up in the
     * next build.
     */
    public static BasePocketPrintPreviewFragment ofBitmaps(List<Bitmap> bitmaps) {
        Bundle bundle = new Bundle();
        BasePocketPrintPreviewFragment fragment = new BasePocketPrintPreviewFragment();
        fragment.setSourceBitmaps(bitmaps);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Paper length 1 with a known height is cut into page-high slices, and paper length 1 with
     * height 0 passes the bitmap through whole. Any other length yields a single page fitted to
     * the paper size.
     */
    private List<Bitmap> splitForPaper(Bitmap bitmap, PaperBean paperBean) {
        List<Bitmap> bitmaps = new ArrayList<>();
        int paperLength = paperBean.getPaperLength();
        int paperWidth = paperBean.getPaperWidthPx();
        int paperHeight = paperBean.getPaperHeightPx();

        if (paperLength == 1) {
            // A height of 0 gives no page size to cut by, so the whole bitmap becomes one page at
            // its own size.
            if(paperHeight == 0) {
                bitmaps.add(bitmap);
                return bitmaps;
            }

            // The image is scaled to the paper width first, so that every slice is as wide as the
            // paper.
            bitmap = ImageUtils.scaleToWidth(bitmap, paperWidth, true);

            // Slice the scaled image into pieces of one paper height each
            List<Bitmap> bitmapList = ImageUtils.splitByHeight(bitmap, paperHeight);
            for (Bitmap item : bitmapList) {
                // For example, a scaled image 1000 px tall at paperHeight 400 gives three slices
                // (400, 400 and 200 px), and each is passed here with the full 400 px page height.
                item = PrinterUtils.fitToPaper(Gravity.TOP, item, paperWidth, paperHeight, 0x000000, true);
                bitmaps.add(item);
            }

            return bitmaps;
        }

        // Any paper length other than 1 gives exactly one page, fitted from the top at the paper's
        // width and height.
        bitmap = PrinterUtils.fitToPaper(Gravity.TOP, bitmap, paperWidth, paperHeight, 0x000000, true);
        bitmaps.add(bitmap);

        return bitmaps;
    }

    public void recycleBitmaps() {
        recycleBitmapLists();
    }

    // Replaces a remote path with the path of its downloaded cache file
    private void downloadPicPath() {
        // Only paths starting with http are downloaded; local paths are left as they are for
        // decodeFile. The download blocks the calling thread until the file is cached.
        if (picPath.startsWith("http") || picPath.startsWith("https")) {
            try {
                File cacheFile = CoreImageLoader.getAppRequestManager()
                        .downloadOnly()
                        .load(picPath)
                        .submit()
                        .get();
                // From here on picPath names the local cache file, so a second loadPicture call
                // finds no http prefix and skips the download.
                picPath = cacheFile.getPath();
            } catch (ExecutionException e) {
                e.printStackTrace();
                // A failed download is reported to the caller, and picPath keeps the remote path.
                throw new IllegalStateException("Picture download failed", e);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag before rethrowing, so code further up the thread
                // still sees the interruption.
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Picture download interrupted", e);
            }
        }
    }

    /**
     * The config of an IPrintPreview parent wins over one set through setPrintConfig; the field is
     * only the fallback.
     */
    private PrintConfig getPrintConfig() {
        Fragment parent = getParentFragment();

        if (parent instanceof IPrintPreview)
            return ((IPrintPreview) parent).getPrintConfig();

        return printConfig;
    }

    /**
     * Blocks for the download, then replaces sourceBitmaps with a one-element list holding the
     * decoded image; if decoding fails, that element is null.
     */
    public void loadPicture() {
        downloadPicPath();
        setSourceBitmap(BitmapFactory.decodeFile(picPath));
    }

    /**
     * Returns the live list, which reloadPreview and recycleBitmaps may later swap out or recycle.
     */
    public List<Bitmap> getPaperBitmaps() {
        return paperBitmaps;
    }

    public List<Bitmap> getPreviewBitmaps() {
        return previewBitmaps;
    }

    /**
     * Precondition: sourceBitmaps is set and yields at least one page, since the first page's
     * height is read before any emptiness check. previewBitmaps is replaced early and paperBitmaps
     * last; the previous lists stay reachable through the references reloadPreview took
     * beforehand.
     */
    public void buildPreview() {
        PrintConfig printConfig = getPrintConfig();
        List<Bitmap> bitmaps = new ArrayList<>();

        for (Bitmap bitmap : sourceBitmaps) {
            // Each source passes through copyBitmap before it is split into pages.
            bitmap = CoreUtil.BitmapUtil.copyBitmap(bitmap);
            bitmaps.addAll(splitForPaper(bitmap, printConfig.getPaperBean()));
        }

        int height = bitmaps.get(0).getHeight();
        previewBitmaps = new ArrayList<>();

        if (binarize) {
            for (Bitmap bitmap : bitmaps) {
                // getPrintConfig is called again for each page, rather than reusing the local
                // config read at the top.
                bitmap = processBitmap(getPrintConfig(), bitmap);
                previewBitmaps.add(bitmap);
            }
        }

        int width = ObjectUtils.isNotEmpty(bitmaps) ? bitmaps.get(0).getWidth() : 0;
        // The row height comes from the first page's width and height set against
        // getAvailableWidth, and is passed as one value for every row.
        previewHeight = ImageUtils.getScaledHeight(width, height, getAvailableWidth());
        paperBitmaps = bitmaps;
    }

    protected void setSourceBitmap(Bitmap sourceBitmap) {
        sourceBitmaps = new ArrayList<>();
        sourceBitmaps.add(sourceBitmap);
    }

    public void setPrintConfig(PrintConfig printConfig) {
        this.printConfig = printConfig;
    }

    protected void setSourceBitmaps(List<Bitmap> sourceBitmaps) {
        this.sourceBitmaps = sourceBitmaps;
    }

    protected void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public int getPaperWidth() {
        return ObjectUtils.isNotEmpty(getPaperBitmaps()) ? getPaperBitmaps().get(0).getWidth() : 0;
    }

    /**
     * Keeps references to the lists shown now, so they can be recycled once the adapter holds the
     * new ones; on failure this method does not recycle them.
     */
    public void reloadPreview() {
        showDefaultProgress();
        List<Bitmap> oldPaperBitmaps = paperBitmaps;
        List<Bitmap> oldPreviewBitmaps = previewBitmaps;

        Observable.just(0)
                .map(integer -> {
                    // New lists replace both lists; the old bitmaps are recycled on the main
                    // thread once the adapter shows the new ones.
                    loadPreviewBitmaps();
                    // If onDestroy ran in the meantime, the freshly built lists are recycled here,
                    // because the fields already point at them.
                    if (destroyed) recycleBitmapLists();
                    return 0;
                })
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .doOnSubscribe(disposable -> reloadDisposable = disposable)
                .subscribe(new ResponseSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        notifyParentPreview();
                        previewAdapter.setData(previewBitmaps, previewHeight);
                        previewAdapter.notifyDataSetChanged();
                        // The old bitmaps are recycled only after the adapter has switched to the
                        // new lists and been notified, so it is not left pointing at recycled
                        // bitmaps.
                        recycleList(oldPaperBitmaps);
                        recycleList(oldPreviewBitmaps);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        notifyParentPreview();
                        ToastUtils.showShort(msg);
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void initViews() {
        previewAdapter = new PicPrintPreviewAdapter();
        binding.rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvContent.addItemDecoration(new SpacesItemWithoutLastDecoration(0, 0, 0, SizeUtils.dp2px(10.0F)));
        binding.rvContent.setAdapter(previewAdapter);

        // The first reload starts as soon as the views exist, so the source bitmaps must already
        // be in place.
        reloadPreview();
    }

    /**
     * First page height times the page count; for example, three 400 px pages give 1200.
     */
    public int getPaperHeight() {
        return ObjectUtils.isNotEmpty(getPaperBitmaps()) ? getPaperBitmaps().get(0).getHeight() * getPaperBitmaps().size() : 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before disposing, so a map step that is already running still recycles what it
        // builds.
        destroyed = true;
        if (reloadDisposable != null) reloadDisposable.dispose();
        recycleBitmaps();
    }

    @Override
    protected View createContentView() {
        binding = FragmentBasePocketPrintPreviewBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}

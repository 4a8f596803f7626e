/*
 * Builds a print preview from a list of image files and answers the IPrintPreview calls from a
 * host CommonPrintPreviewActivity. In single mode all images are merged into one bitmap by
 * ImageUtils on the calling thread; otherwise each file is decoded on an IO thread and the bitmaps
 * are shown as separate papers. Either way the result goes into a BasePocketPrintPreviewFragment
 * child in fl_content, and the print, page and size queries all read from that child.
 * setSingleMode and setScaled are read by prepare, which initViews runs, so they must be set
 * before the view is built or be followed by another prepare call.
 */
package com.evberio.app.ui.print.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.core.base.CoreFragment;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.FragmentUtils;
import com.core.util.ImageUtils;
import com.core.util.ToastUtils;
import com.printer.bean.PrintConfig;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentPicListPrintPreviewBinding;
import com.evberio.app.ui.print.CommonPrintPreviewActivity;
import com.evberio.app.ui.print.interfaces.IPrintBitmapAndPicPathListener;
import com.evberio.app.ui.print.interfaces.IPrintPreview;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class PicListPrintPreviewFragment extends CoreFragment implements IPrintPreview {
    private List<String> paths;
    private BasePocketPrintPreviewFragment contentFragment;
    /**
     * True by default, so a list is merged into one page unless setSingleMode(false) is called.
     */
    private boolean useSingleMode = true;
    private FragmentPicListPrintPreviewBinding binding;
    /**
     * Passed to mergeToBitmap and used only in single mode.
     */
    private boolean scaled;

    public static PicListPrintPreviewFragment newInstance(ArrayList<String> paths) {
        Bundle args = new Bundle();
        args.putStringArrayList("paths", paths);
        PicListPrintPreviewFragment fragment = new PicListPrintPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPrintListener(@NonNull IPrintBitmapAndPicPathListener listener) {
        // Answers only after the content fragment exists; before that the listener is never
        // called, and the second result argument is always null here.
        if (contentFragment != null) {
            listener.onResult(contentFragment.getPaperBitmaps(), null);
        }
    }

    public void setScaled(boolean scaled) {
        this.scaled = scaled;
    }

    public void setSingleMode(boolean singleMode) {
        useSingleMode = singleMode;
    }

    /**
     * Requires the host to be a CommonPrintPreviewActivity, since the activity is cast without a
     * check.
     */
    @Override
    public void cancel() {
        ((CommonPrintPreviewActivity) getActivity()).updateInfoText();
    }

    @Override
    public int getPageCount() {
        // Returns 0 until prepare has produced the content fragment.
        if (contentFragment == null) {
            return 0;
        }
        return contentFragment.getPaperWidth();
    }

    @NonNull
    @Override
    public PrintConfig getPrintConfig() {
        CommonPrintPreviewActivity printPreviewActivity = (CommonPrintPreviewActivity) getActivity();
        return printPreviewActivity.getPrintConfig();
    }

    @Override
    public void prepare() {
        if (useSingleMode) {
            // Merging and building the fragment happen at once, with no progress dialog.
            contentFragment = BasePocketPrintPreviewFragment.ofBitmap(ImageUtils.mergeToBitmap(paths, scaled));
            contentFragment.setUserVisibleHint(true);
            FragmentUtils.replace(getChildFragmentManager(), contentFragment, R.id.fl_content);
        } else {
            showDefaultProgress();
            // The whole path list is decoded as one unit: the map runs on the IO scheduler and the
            // fragment swap in onSuccess runs on the main thread.
            Observable.just(paths)
                    .map(new Function<List<String>, List<Bitmap>>() {
                        @Override
                        public List<Bitmap> apply(List<String> strings) throws Exception {
                            List<Bitmap> bitmaps = new ArrayList<>();
                            for (String path : strings) {
                                // decodeFile returns null for a file it cannot decode, and that
                                // null is still added, so the list keeps one entry per path in
                                // order.
                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                bitmaps.add(bitmap);
                            }
                            return bitmaps;
                        }
                    })
                    .compose(RxSchedulersHelper.ioToMainTransformer())
                    .subscribe(new ResponseSubscriber<List<Bitmap>>() {
                        @Override
                        public void onSuccess(List<Bitmap> bitmaps) {
                            dismissProgressDialog();
                            contentFragment = BasePocketPrintPreviewFragment.ofBitmaps(bitmaps);
                            contentFragment.setUserVisibleHint(true);
                            FragmentUtils.replace(getChildFragmentManager(), contentFragment, R.id.fl_content);
                        }

                        @Override
                        public void onFail(int errCode, String msg) {
                            // The dialog is closed and the message shown; no content fragment is
                            // created, so the page queries keep returning 0.
                            dismissProgressDialog();
                            ToastUtils.showShort(msg);
                        }
                    });
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    protected void initViews() {
        // Reads the paths before prepare, which depends on them.
        paths = getArguments().getStringArrayList("paths");
        prepare();
    }

    @Override
    public int getCurrentPage() {
        // Returns 0 before the content exists.
        if (contentFragment == null) {
            return 0;
        }
        return contentFragment.getPaperHeight();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View createContentView() {
        binding = FragmentPicListPrintPreviewBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    public List<String> getPaths() {
        return paths;
    }
}

/*
 * Shows one image as a print preview inside a BasePocketPrintPreviewFragment child and answers the
 * IPrintPreview calls from that child. loadPreview runs downloadImageIfNeeded on an IO thread,
 * which replaces a web URL in path with a local downloaded file, then decodes path on the main
 * thread and mounts the child in fl_content. The path comes from the arguments in initViews or
 * from setPath, and subclasses read the protected field. Print settings come from a
 * CommonPrintPreviewActivity host when there is one, otherwise from setPrintConfig.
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
import com.core.util.ToastUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.printer.bean.PrintConfig;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentPicPrintPreviewBinding;
import com.evberio.app.ui.print.CommonPrintPreviewActivity;
import com.evberio.app.ui.print.interfaces.IPrintBitmapAndPicPathListener;
import com.evberio.app.ui.print.interfaces.IPrintPreview;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class PicPrintPreviewFragment extends CoreFragment implements IPrintPreview {
    /**
     * Can start as a web URL and be replaced by a local file path after download, or be set to
     * null when the download fails.
     */
    protected String path;
    private BasePocketPrintPreviewFragment contentFragment;
    private PrintConfig printConfig;
    private FragmentPicPrintPreviewBinding binding;

    public static PicPrintPreviewFragment newInstance() {
        return newInstanceWithPath(null);
    }

    public static PicPrintPreviewFragment newInstanceWithPath(String path) {
        Bundle args = new Bundle();
        args.putString("path", path);
        PicPrintPreviewFragment fragment = new PicPrintPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadPreview() {
        // The progress dialog stays up until one of the main-thread callbacks closes it.
        showDefaultProgress();
        Observable.just(0)
                .map(integer -> {
                    downloadImageIfNeeded();
                    return 0;
                })
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .subscribe(new ResponseSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        if (viewActive) {
                            return;
                        }
                        // A null path here means the download failed, so a failure message is
                        // shown instead of a preview.
                        if (path == null) {
                            ToastUtils.showShort(R.string.preview_failed_to_generate);
                            dismissProgressDialog();
                            return;
                        }
                        // Decodes the local file on the main thread and shows it as a single
                        // paper.
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        contentFragment = BasePocketPrintPreviewFragment.ofBitmap(bitmap);
                        contentFragment.setUserVisibleHint(true);
                        FragmentUtils.replace(getChildFragmentManager(), contentFragment, R.id.fl_content);
                        dismissProgressDialog();
                    }

                    // Errors thrown in the background step arrive here, and their message is
                    // shown.
                    @Override
                    public void onFail(int errCode, String msg) {
                        if (viewActive) {
                            return;
                        }
                        ToastUtils.showShort(msg);
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void setPrintListener(@NonNull IPrintBitmapAndPicPathListener listener) {
        // Answers only after a preview exists; the picture-path argument is always null.
        if (contentFragment != null) {
            listener.onResult(getBitmaps(), null);
        }
    }

    /**
     * Requires the preview to exist, because it reads straight from the content fragment.
     */
    public List<Bitmap> getBitmaps() {
        return contentFragment.getPaperBitmaps();
    }

    public String getPath2() {
        return path;
    }

    @Override
    public void cancel() {
        // Does nothing unless the host is a CommonPrintPreviewActivity.
        if (getActivity() instanceof CommonPrintPreviewActivity) {
            ((CommonPrintPreviewActivity) getActivity()).updateInfoText();
        }
    }

    /**
     * Blocks on the image loader's future until the file is downloaded, so it must run off the
     * main thread, as loadPreview arranges. A path not starting with http is left unchanged; a
     * failed or interrupted download sets path to null.
     */
    public void downloadImageIfNeeded() {
        if (path.startsWith("http") || path.startsWith("https")) {
            try {
                File imageFile = CoreImageLoader.getAppRequestManager().downloadOnly().load(path).submit().get();
                path = imageFile.getPath();
            } catch (ExecutionException e) {
                e.printStackTrace();
                path = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                path = null;
            }
        }
    }

    /**
     * Used only when the host is not a CommonPrintPreviewActivity.
     */
    public void setPrintConfig(PrintConfig printConfig) {
        this.printConfig = printConfig;
    }

    /**
     * Takes effect on the next prepare call; initViews overwrites it with the argument value.
     */
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int getPageCount() {
        if (contentFragment == null) {
            return 0;
        }
        return contentFragment.getPaperWidth();
    }

    @Override
    public PrintConfig getPrintConfig() {
        CommonPrintPreviewActivity printPreviewActivity = (CommonPrintPreviewActivity) getActivity();
        if (printPreviewActivity != null) {
            return printPreviewActivity.getPrintConfig();
        }
        return printConfig;
    }

    @Override
    public void prepare() {
        loadPreview();
    }

    @Override
    public void refresh() {

    }

    @Override
    protected void initViews() {
        // Read before prepare, which downloads the image if needed and decodes it.
        path = getArguments().getString("path");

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
    protected View createContentView() {
        binding = FragmentPicPrintPreviewBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}

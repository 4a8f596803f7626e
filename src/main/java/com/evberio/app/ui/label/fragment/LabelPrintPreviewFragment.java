/*
 * Shows a label print preview decoded from an image file and hands that file to the print flow
 * through IPrintPreview. prepare decodes the file at path as a mutable bitmap and filters it with
 * the config's sticker bound points. It then shows the bitmap and asks a
 * CommonPrintPreviewActivity host to update its info text. The page-count and current-page methods
 * return the label width and height from LabelPrintConfig, and refresh posts a SAVE_HISTORY event
 * at most once per instance.
 */
package com.evberio.app.ui.label.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.core.base.CoreFragment;
import com.core.rxjava.RxBus;
import com.core.util.CoreUtil;
import com.printer.bean.LabelPrintConfig;
import com.printer.bean.PrintConfig;
import com.printer.utils.BinaryBitmapProcessUtils;
import com.evberio.app.databinding.FragmentLabelPrintPreviewBinding;
import com.evberio.app.ui.print.CommonPrintPreviewActivity;
import com.evberio.app.ui.print.interfaces.IPrintBitmapAndPicPathListener;
import com.evberio.app.ui.print.interfaces.IPrintPreview;

import java.util.Collections;

/**
 * 标签打印预览 Fragment。
 */
public class LabelPrintPreviewFragment extends CoreFragment implements IPrintPreview {

    private FragmentLabelPrintPreviewBinding binding;
    private String path;
    private Bitmap bitmap;
    private LabelPrintConfig config;
    /**
     * Set by the first logged-in refresh and never cleared, so the history event is sent at most
     * once per fragment.
     */
    private boolean historySaved = false;

    /**
     * 创建页面内容。
     */
    @Override
    protected View createContentView() {
        binding = FragmentLabelPrintPreviewBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * 读取打印文件和打印标签配置。
     */
    @Override
    protected void initViews() {
        // Arguments come from newInstance; config must be present because loadBitmap and the size
        // getters read it.
        path = getArguments().getString("path");
        config = getArguments().getParcelable("labelPrintConfig");
        prepare();
    }

    /**
     * 创建标签打印预览页实例。
     */
    public static LabelPrintPreviewFragment newInstance(String path, LabelPrintConfig config) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putParcelable("labelPrintConfig", config);
        LabelPrintPreviewFragment fragment = new LabelPrintPreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 释放预览图占用的内存。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleBitmap();
    }

    /**
     * 释放当前缓存的预览图。
     */
    private void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * 重新读取预览图并刷新页面。
     */
    private void refreshPreview() {
        // The ImageView is cleared before recycling so it never holds a bitmap that has already
        // been recycled.
        binding.ivPreview.setImageDrawable(null);
        recycleBitmap();
        loadBitmap();
        // When there is no path or nothing was loaded, the preview stays empty and the info text
        // stays as it is.
        if (bitmap != null) {
            binding.ivPreview.setImageBitmap(bitmap);
            cancel();
        }

    }

    /**
     * 返回当前解码好的预览图。
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 把预览图对应的文件路径回传给打印调度层。
     */
    @Override
    public void setPrintListener(@NonNull IPrintBitmapAndPicPathListener listener) {
        if (path != null) {
            // Hands over only the file path, with a null bitmap; with no path the listener is
            // never called.
            listener.onResult(null, Collections.singletonList(path));
        }
    }

    /**
     * 设置或更新预览图文件路径。
     */
    public void setPath(String path) {
        // Only stores the path; prepare must run again to decode and show the new file.
        this.path = path;
    }

    /**
     * 通知预览页刷新信息文案。
     */
    @Override
    public void cancel() {
        if (getActivity() instanceof CommonPrintPreviewActivity) {
            ((CommonPrintPreviewActivity) getActivity()).updateInfoText();
        }
    }

    /**
     * 返回标签宽度（毫米）。
     */
    @Override
    public int getPageCount() {
        // Returns the label width from config; for example, a 40 by 30 mm label yields 40 here and
        // 30 from getCurrentPage.
        return config.getWidthMm();
    }

    /**
     * 返回标签高度（毫米）。
     */
    @Override
    public int getCurrentPage() {
        return config.getHeightMm();
    }

    /**
     * 返回当前打印配置。
     */
    @Override
    public PrintConfig getPrintConfig() {
        // Casts the host directly, so it works only inside CommonPrintPreviewActivity; any other
        // host throws ClassCastException.
        return ((CommonPrintPreviewActivity) getActivity()).getPrintConfig();
    }

    /**
     * 准备预览内容。
     */
    @Override
    public void prepare() {
        refreshPreview();
    }

    /**
     * 满足条件时只发送一次保存历史记录事件。
     */
    @Override
    public void refresh() {
        // While the user is logged out, historySaved stays false, so a later call after login
        // still posts "1" on SAVE_HISTORY.
        if (CoreUtil.isLoggedIn()) {
            if (!historySaved) {
                historySaved = true;
                RxBus.post("SAVE_HISTORY", String.valueOf(1));
            }
        }
    }

    /**
     * 将文件解码成 Bitmap，并按打印边界点处理。
     */
    public void loadBitmap() {
        if (path == null) {
            return;
        }
        // Decoded mutable: the filter below writes its result into this bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bitmapWapper = BitmapFactory.decodeFile(path, options);
        BinaryBitmapProcessUtils.applyFloatFilter(bitmapWapper, config.getPictureStickerPrintBoundPoints());
        // bitmap is assigned only after filtering, so refreshPreview shows the processed image.
        bitmap = bitmapWapper;
    }

    /**
     * 返回当前预览图对应的文件路径。
     */
    public String getPath() {
        return path;
    }
}

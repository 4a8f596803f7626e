/*
 * Lets the user choose pages of a Word, TXT, PDF or image-list document from a three-column grid
 * and returns the chosen indices as "selectedPageList" in the activity result. initData opens the
 * document according to the "type" extra and fills the adapter with one placeholder per page (null
 * bitmap or null path), so every cell appears at once. The adapter then asks for page content
 * through enqueueRender. A single background thread takes those indices from renderQueue, produces
 * a thumbnail, image path or print preview, and refreshes that cell on the UI thread. onDestroy
 * puts the -1 marker at the front of the queue, which ends the thread and closes the PDF under the
 * same lock that guards opening it.
 */
package com.evberio.app.ui.document;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxSchedulersHelper;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreUtil;
import com.core.util.FileUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.SpacesItemDecoration;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityPageSelectBinding;
import com.evberio.app.ui.document.adapter.PageSelectAdapter;
import com.evberio.app.ui.document.bean.DocumentPageSelectBean;
import com.evberio.app.ui.document.util.DocumentUtils;
import com.evberio.app.ui.document.util.PdfUtils;
import com.evberio.app.ui.document.util.TxtUtils;
import com.evberio.app.ui.document.util.WordUtils;

import io.reactivex.Observable;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

@Route(path = "/document/page_select")
public class DocumentPageSelectActivity extends CoreActivity implements View.OnClickListener {
    /**
     * Target box in pixels, converted from dp; used directly for PDF thumbnails and as the final
     * scaling box for print previews.
     */
    private final int thumbWidth = SizeUtils.dp2px(110);//缩略图大小
    private final int thumbHeight = SizeUtils.dp2px(150);//缩略图大小
    /**
     * Page indices are never negative, so -1 cannot be mistaken for a page; it is pushed to the
     * queue front so it overtakes pending pages.
     */
    private final int emptyIndex = -1;//结束渲染任务队列的标志
    private String path;//文档路径
    private String type;//文档类型
    private PrintConfig printConfig;//打印配置
    /**
     * Keyed by page index and read only when rendering print previews; a page with no entry looks
     * up null.
     */
    private HashMap<Integer, float[]> cropPoints;//裁剪参数回显专用
    private PageSelectAdapter adapter;//文档页面选择适配器
    private ActivityPageSelectBinding binding;
    private WordUtils wordUtils;
    private PdfUtils pdfUtils;//pdf工具类
    private TxtUtils txtUtils;
    private String imageFileNamePrefix;//图片文件前缀
    /**
     * Unbounded, so the UI thread can always offer; the render thread blocks on takeFirst. A page
     * requested twice is rendered twice.
     */
    private LinkedBlockingDeque<Integer> renderQueue = new LinkedBlockingDeque<>();//任意页面渲染
    /**
     * Read and written only inside synchronized(this), so a PDF open that finishes after destroy
     * sees the flag and skips opening.
     */
    private boolean released;//文档资源是否已释放，由this同步

    /**
     * Compared against the "type" extra string; PDF and PDF_ALT load the same way but PDF renders
     * small thumbnails while PDF_ALT renders cropped, paper-fitted previews.
     */
    public interface Type {
        String WORD = "0";
        String TXT = "1";
        String PDF = "2";
        String IMAGE_PATHS = "3";
        String PDF_ALT = "4";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {//读取数据
        path = getIntent().getStringExtra("path");
        type = getIntent().getStringExtra("type");//文档类型
        printConfig = getIntent().getParcelableExtra("printConfig");
        cropPoints = (HashMap<Integer, float[]>) getIntent().getSerializableExtra("cropPoint");
        // A path-based load and the "paths" list are checked independently; only IMAGE_PATHS uses
        // the list, and an unknown type leaves the grid empty.
        if (type != null) {
            if (path != null) {
                switch (type) {
                    case Type.WORD:
                        loadWordDocument(path);//word
                        break;
                    case Type.PDF_ALT:
                    case Type.PDF:
                        loadPdfDocument(path);//pdf
                        break;
                    case Type.TXT:
                        loadTxtDocument(path);
                        break;
                }
            }

            ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
            if (ObjectUtils.isNotEmpty(paths)) {
                switch (type) {
                    case Type.IMAGE_PATHS:
                        showImagePaths(paths);
                        break;
                }
            }
        }
        // Started whatever the type; indices offered before the thread runs simply wait in the
        // deque.
        startRenderThread();
    }

    @Override
    protected void initViews() {//初始化ui
        adapter = new PageSelectAdapter();
        ((SimpleItemAnimator) binding.rvContent.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.rvContent.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(4)));
        binding.rvContent.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rvContent.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {//绑定事件
        RxViewHelper.setOnClickListeners(this, binding.titleBar.getLeftView(), binding.tvOk, binding.cbCheckAll);
        binding.cbCheckAll.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Only user touches count; the programmatic setChecked in setSelectAllChecked would
            // otherwise trigger select-all or clear-all here.
            if (compoundButton.isPressed()) {
                if (isChecked) {
                    adapter.selectAll();
                    setOkEnabled(true);
                    updateSelectedCount(adapter.getItemCount());
                } else {
                    adapter.clearSelection();
                    setOkEnabled(false);
                    updateSelectedCount(0);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // After each item tap, the OK button, select-all box and counter are all recomputed from
        // the adapter's checked positions.
        adapter.setClickListener(() -> setSelectedItem(adapter.getCheckedPositions()));//选择监听
        // Page content is requested by index and queued, so no rendering happens on the UI thread.
        adapter.setBitmapListener(this::enqueueRender);//渲染任务监听
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityPageSelectBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left) {
            finish();
        } else if (id == R.id.tv_ok) {
            List<Integer> selectedPage = adapter.getCheckedPositions();
            Intent intent = new Intent();
            intent.putIntegerArrayListExtra("selectedPageList", (ArrayList<Integer>) selectedPage);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only queues the stop marker; the thread finishes the page in progress first, then
        // releases resources on its own thread.
        stopRender();
    }

    /**
     * 设置确定按钮状态
     */
    private void setOkEnabled(boolean enabled) {
        binding.tvOk.setEnabled(enabled);
    }

    /**
     * 是否全选
     */
    private void setSelectAllChecked(boolean checked) {
        binding.cbCheckAll.setChecked(checked);
    }

    /*更新选中文档数量*/
    private void updateSelectedCount(int size) {
        binding.tvSelectedNum.setText(MessageFormat.format(StringUtils.getString(R.string.selected_num_format), size));
    }

    /**
     * word调用
     */
    private String getWordPagePath(int pageIndex) {
        // The Word document is loaded lazily on the render thread, the first time a page has no
        // cached image; if loading fails, that page gets a null path.
        if (!wordUtils.isLoaded()) {
            try {
                wordUtils.loadDocument();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return wordUtils.getPageImage(pageIndex);
    }

    /**
     * 加入渲染队列
     */
    private void enqueueRender(int pageIndex) {
        // Offering to an unbounded deque always succeeds.
        renderQueue.offer(pageIndex);
    }

    /**
     * 渲染Pdf
     */
    private Bitmap renderPdfThumb(int pageIndex) {
        Bitmap bitmap = pdfUtils.getPageBitmap(pageIndex, new PdfUtils.BitmapConfig(thumbWidth, thumbHeight));
        return bitmap;
    }

    /**
     * 渲染Pdf
     */
    private Bitmap renderPdfPage(int pageIndex) {
        // Renders at paper width, crops by this page's points, fits the result to paper, copies
        // it, and finally scales it into the thumbnail box.
        int paperWidth = DocumentUtils.calcPaperWidth(printConfig);
        Bitmap pdfBitmap = pdfUtils.getPageBitmap(pageIndex, new PdfUtils.BitmapConfig(paperWidth, false, printConfig, false));
        Bitmap cropBitmap = DocumentUtils.cropBitmap(pdfBitmap, cropPoints.get(pageIndex));
        // When no crop was applied, cropBitmap is pdfBitmap itself, so the flag is false and that
        // bitmap is not marked for recycling.
        boolean isRecycleCrop = cropBitmap != pdfBitmap;
        Bitmap tailorBitmap = DocumentUtils.fitBitmapToPaper(cropBitmap, printConfig, isRecycleCrop);
        boolean isRecycleTailor = tailorBitmap != pdfBitmap;
        Bitmap printBitmap = CoreUtil.BitmapUtil.copyBitmap(tailorBitmap);
        // The fitted bitmap is recycled after copying only when it differs from the original
        // render.
        if (isRecycleTailor) tailorBitmap.recycle();

        return PrinterUtils.scaleBitmap(Gravity.CENTER, printBitmap, thumbWidth, thumbHeight, 0, true);
    }

    /**
     * 渲染Txt
     */
    private Bitmap renderTxtPage(int pageIndex) {
        Bitmap bitmap = txtUtils.renderPage(pageIndex, new TxtUtils.BitmapConfig(false));
        return bitmap;
    }

    /**
     * word
     */
    private void loadWordDocument(String path) {
        showLoading();//显示进度条
        // Defaults: -1 text size when absent; paper size type 0, passed through
        // WordUtils.validateMode.
        int vocabularySize = getIntent().getIntExtra("textSize", -1);
        int paperSizeType = WordUtils.validateMode(getIntent().getIntExtra("paperSizeType", 0));
        imageFileNamePrefix = getIntent().getStringExtra("imageFileNamePrefix");
        // The page count comes from the caller and is not measured here; a missing extra gives 0
        // and an empty grid.
        int pageCount = getIntent().getIntExtra("docPageCount", 0);
        wordUtils = new WordUtils(path, paperSizeType, vocabularySize);
        List<String> pagePaths = new ArrayList<>(pageCount);
        // Null paths keep one cell per page until the render thread fills each one with an image
        // file path.
        for (int i = 0; i < pageCount; i++) pagePaths.add(null);//先填充需要的长度
        //先出空的，等片段生成后更新
        showWordPages(pagePaths);//显示word页数
        // Nothing runs in the background here, so the progress indicator is dismissed immediately.
        dismissProgress();
    }

    /**
     * 加载pdf
     */
    private void loadPdfDocument(String path) {
        showLoading();//显示进度条
        // The PDF is opened on an io thread and the placeholder list is delivered on the main
        // thread through ioToMainTransformer.
        Observable.just(path).map(p -> {//在子线程中打开pdf
            // Shares its lock with releaseDocuments: if destroy came first, released is true and
            // an empty list is returned, so no PdfUtils is created after close.
            synchronized (this) {
                List<Bitmap> bitmaps = new ArrayList<>();
                if (released) return bitmaps;
                if (pdfUtils == null) {
                    pdfUtils = new PdfUtils(p);
                }
                if (printConfig != null) {
                    // Applied only when a print configuration was passed in the intent.
                    pdfUtils.setPrintCount(printConfig.getPaperBean().getPaperSizeType());
                }
                // One null placeholder per PDF page.
                for (int i = 0; i < pdfUtils.getPageCount(); i++) {
                    bitmaps.add(null);//先显示空页面
                }
                return bitmaps;
            }
        }).compose(RxSchedulersHelper.ioToMainTransformer()).subscribe(new ResponseSubscriber<List<Bitmap>>() {
            @Override
            public void onSuccess(List<Bitmap> bmps) {
                dismissProgress();
                showBitmapPages(bmps);//显示空页面
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                dismissProgress();
                ToastUtils.showShort(errMsg);
            }
        });
    }

    /**
     * 显示图片
     */
    private void showImagePaths(List<String> paths) {
        List<DocumentPageSelectBean> newList = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            newList.add(new DocumentPageSelectBean(paths.get(i)));
        }
        showPages(newList);
    }

    /**
     * txt
     */
    private void loadTxtDocument(String path) {
        showLoading();//显示进度条
        MutableLiveData<String> liveData = new MutableLiveData<>();
        int vocabularySize = getIntent().getIntExtra("textSize", -1);
        int paperWidth = getIntent().getIntExtra("paperWidth", 0);
        txtUtils = new TxtUtils(this, path, vocabularySize, paperWidth, liveData);
        // TxtUtils signals that pagination has finished through liveData; the page count is read
        // only then. The observer is bound to this activity's lifecycle.
        liveData.observe(this, s -> {//监听逻辑处理结束
            int pageCount = txtUtils.getPageCount();
            List<Bitmap> emptyPages = new ArrayList<>(pageCount);//填充文档长度
            for (int i = 0; i < pageCount; i++) {
                emptyPages.add(null);
            }
            showBitmapPages(emptyPages);//显示空页面
            dismissProgress();//隐藏进度条
        });
        // Called after the observer is registered, so the completion signal cannot be missed.
        txtUtils.load();
    }

    /**
     * 释放PDF文档资源
     */
    private void releaseDocuments() {//释放资源
        // Same lock as the PDF open in loadPdfDocument.
        synchronized (this) {
            released = true;
            if (ObjectUtils.isNotNull(pdfUtils)) pdfUtils.close();
        }
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        releaseDocuments();
    }

    /**
     * 显示数据
     */
    private void showPages(List<DocumentPageSelectBean> list) {
        // Preselected pages from the caller; may be null, which setSelectedItem treats as no
        // selection.
        ArrayList<Integer> selectedList = getIntent().getIntegerArrayListExtra("selectedPageList");
        adapter.setDataAndChecked(list, selectedList);
        setSelectedItem(selectedList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示预览图（pdf，txt）
     */
    private void showBitmapPages(List<Bitmap> list) {
        List<DocumentPageSelectBean> newList = new ArrayList<>(list.size());
        for (Bitmap bmp : list) {
            newList.add(new DocumentPageSelectBean(bmp));
        }
        showPages(newList);
    }

    /**
     * 显示word加载的空图片
     */
    private void showWordPages(List<String> pagePaths) {
        List<DocumentPageSelectBean> list = new ArrayList<>(pagePaths.size());
        for (String path : pagePaths) {
            list.add(new DocumentPageSelectBean(path));
        }
        showPages(list);
    }

    /**
     * 文档渲染任务（子线程渲染页面）
     */
    private void startRenderThread() {
        new Thread(() -> {
            while (true) {
                try {
                    // Blocks until an index arrives; the stop marker is taken before any page
                    // still waiting in the queue.
                    int pageIndex = renderQueue.takeFirst();
                    if (pageIndex == emptyIndex) break;//跳出循环就会销毁子线程，页面渲染结束
                    // The bean is written here off the main thread, and its cell is refreshed
                    // afterwards on the UI thread.
                    if (type != null && path != null) {
                        switch (type) {
                            case Type.PDF://渲染任务
                                //渲染的是缩略图
                                Bitmap thumbBitmap = renderPdfThumb(pageIndex);//渲染pdf
                                ((DocumentPageSelectBean) adapter.getBeans().get(pageIndex)).setBitmap(thumbBitmap);
                                break;
                            case Type.PDF_ALT:
                                //渲染实际效果图
                                Bitmap contentBitmap = renderPdfPage(pageIndex);//渲染pdf
                                ((DocumentPageSelectBean) adapter.getBeans().get(pageIndex)).setBitmap(contentBitmap);
                                break;
                            case Type.TXT://渲染txt
                                Bitmap bitmap = renderTxtPage(pageIndex);
                                ((DocumentPageSelectBean) adapter.getBeans().get(pageIndex)).setBitmap(bitmap);
                                break;
                            case Type.IMAGE_PATHS:
                                break;
                            case Type.WORD:
                                // A previously written image for this prefix and page is reused;
                                // the document is split only when that file is missing.
                                String filePath = wordUtils.getPageImagePath(imageFileNamePrefix, pageIndex);//根据前缀和页号生成文件名
                                if (!FileUtils.isFileExists(filePath)) {//不存在
                                    filePath = getWordPagePath(pageIndex);//将word文档分片
                                }
                                ((DocumentPageSelectBean) adapter.getBeans().get(pageIndex)).setPicPath(filePath);
                                break;
                        }
                    }
                    // Posted for every dequeued page index, including IMAGE_PATHS, which needs no
                    // rendering.
                    runOnUiThread(() -> adapter.notifyItemChanged(pageIndex));//渲染位图更新
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Runs on the render thread once the marker is taken, after any page in progress has
            // finished.
            releaseResources();//释放资源
        }).start();
    }

    /**
     * 停止渲染
     */
    private void stopRender() {
        // offerFirst places the marker ahead of pending indices, so queued pages are dropped
        // rather than rendered.
        renderQueue.offerFirst(emptyIndex);
    }

    /**
     * 设置选中的item状态
     */
    private void setSelectedItem(@Nullable List<Integer> list) {
        // Null or empty disables OK. Select-all is checked only when every item is selected, e.g.
        // 5 of 5; with zero items and an empty list it stays unchecked.
        setOkEnabled(ObjectUtils.isNotEmpty(list));
        setSelectAllChecked(ObjectUtils.isNotEmpty(list) && list.size() == adapter.getItemCount());
        updateSelectedCount(ObjectUtils.isNotEmpty(list) ? list.size() : 0);
    }
}

/*
 * Edits a list or note made of rows held in items and shown through TemplateEditAdapter: a top
 * image row (edit type 1), editable text rows (edit type 3) and a bottom image row (edit type 2).
 * A subType of 1 lets rows be added and uses a font-size dialog; subType 2 keeps one text row at
 * index 1, pads it with blank rows and steps the text size with two buttons. Rows start either
 * from material JSON in the "data" extra or from a saved draft, which is read from a local file or
 * downloaded first. Saving captures the layout as a bitmap, uploads it, builds and uploads a draft
 * JSON, then calls saveDrafts2; printing captures the bitmap and opens the print preview.
 * originalItems keeps a copy of edit type and content, taken after loading, printing and saving,
 * and the back button compares against it before leaving.
 */
package com.evberio.app.ui.template;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.bean.MaterialResBean;
import com.core.constants.CoreConstants;
import com.core.http.ResponseSubscriber;
import com.core.http.RxHttpClient;
import com.core.http.listener.OnDownloadListener;
import com.core.oss.OSSHelper;
import com.core.oss.bean.OSSUploadResultBean;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.CoreJsonUtil;
import com.core.util.CoreUtil;
import com.core.util.FileUtils;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.CommonAlertDialog;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.api.PrintApi;
import com.evberio.app.databinding.ActivityTemplateEditBinding;
import com.evberio.app.ui.print.bean.DraftsBean;
import com.evberio.app.ui.print.widget.PrintTxtSizeDialog;
import com.evberio.app.ui.template.adapter.TemplateEditAdapter;
import com.evberio.app.ui.template.bean.TempItemBean;
import com.evberio.app.ui.template.bean.TemplateDraftsBean;
import com.evberio.app.ui.template.dialog.TodoListEditDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * 便签编辑页
 */
@Route(path = "/app/todo_list_edit")
public class TemplateEditActivity extends CoreActivity
        implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks before reading the "isDeleteItem" and "content"
     * extras.
     */
    public static final int REQUEST_CODE_EDIT = 999;

    /**
     * Read from the "subType" extra; 1 gives the txt_edit_list layout, and any other value gives
     * the txt_edit_post_notes layout. It switches toolbar buttons, click handling, empty-row
     * filtering and draft shape.
     */
    private int subType;

    private ActivityTemplateEditBinding binding;

    /**
     * Built in initViews over this same items list, so edits to items appear after a notify call.
     */
    private TemplateEditAdapter adapter;

    /** 数据源 */
    private List<TempItemBean> items = new ArrayList<>();

    /** 预览数据源(txt文档类型是按行转换的,注意该数据源只用于预览 */
    private List<TempItemBean> previewItems = new ArrayList<>();

    /** 原始数据源(用于比对列表逐项是否进行过修改 */
    private List<TempItemBean> originalItems = new ArrayList<>();

    /**
     * Created lazily on the first showTextSizeDialog call and reused afterwards.
     */
    private PrintTxtSizeDialog txtSizeDialog;

    /**
     * Holds the image URLs given to each new row. It is set from the "data" extra or rebuilt from
     * a draft, and it must be set before addItem or uploadDraftData run, since both read it
     * without a null check.
     */
    private MaterialResBean materialRes;

    /**
     * Path of the last captured bitmap. exportPicture writes it and uploadResPics reads it, so a
     * capture must finish before an upload starts.
     */
    private String picPath;

    /**
     * Index into items of the row being edited. onItemClick sets it, and it is always 1 when
     * subType is 2.
     */
    private int selectedPosition;

    /**
     * Server id of the draft. It stays empty until a type 0 save returns one or a restored type 0
     * draft supplies it, and it is sent to saveDrafts2 for every type except 1.
     */
    private String draftId = "";

    private boolean hasChanges = false;

    /**
     * Read once in initData and passed through to saveDrafts2.
     */
    private int printerModel;


    /**
     * Only '\n' starts a new line; any other character, '\r' included, is measured as ordinary
     * text.
     */
    private boolean isNewline(char c) {
        return c == '\n';
    }

    /**
     * Returns false when there is no adapter or it has no rows; otherwise the result is
     * List.equals against the snapshot. That comparison depends on how TempItemBean defines
     * equals, because the snapshot copies only edit type and content.
     */
    private boolean hasUnsavedChanges() {
        boolean isEdit = false;
        TemplateEditAdapter adapter = ((TemplateEditAdapter) binding.mRecycler.getAdapter());
        if (ObjectUtils.isEmpty(adapter)) return isEdit;
        List<TempItemBean> sources = adapter.getItems();
        if (ObjectUtils.isListEmpty(sources)) return isEdit;
        isEdit = !sources.equals(originalItems);
        return isEdit;
    }

    /**
     * Parses the draft JSON at localPath and rebuilds materialRes. It then appends rows in order
     * (top, one text row per stored entry, bottom), applies the font size and takes the change
     * snapshot. restoreDraft calls it directly or from its download callback.
     */
    private void loadDraft(String localPath) {
        String json = CoreUtil.readFileText(localPath);
        TemplateDraftsBean data = CoreJsonUtil.fromJson(json, TemplateDraftsBean.class);
        // If parsing yields nothing, only the progress is hidden; items and the snapshot stay as
        // they were.
        if (ObjectUtils.isEmpty(data)) {
            dismissProgress();
            return;
        }
        TemplateDraftsBean.MutableDataBean mutableData = data.getMutableData();
        TemplateDraftsBean.MutableDataBean.ToDoListResBean toDoListResBandea = mutableData.getToDoListRes();
        materialRes = new MaterialResBean();
        materialRes.setAddLeftUrl(toDoListResBandea.getAddLeftUrl());
        materialRes.setDownUrl(toDoListResBandea.getDownUrl());
        materialRes.setLeftUrl(toDoListResBandea.getLeftUrl());
        materialRes.setListUrl(toDoListResBandea.getListUrl());
        materialRes.setResUrl(toDoListResBandea.getResUrl());
        materialRes.setRightUrl(toDoListResBandea.getRightUrl());
        materialRes.setTopUrl(toDoListResBandea.getTopUrl());

        // Rows are appended, not inserted, so items is expected to be empty here; initData reaches
        // this path only when the "data" extra is absent.
        TempItemBean top = new TempItemBean();
        top.setEditType(1);
        top.setTopUrl(materialRes.getTopUrl());
        items.add(top);

        List<TemplateDraftsBean.MutableDataBean.ToDoListDataBean> toDoListData = mutableData.getToDoListData();
        for (TemplateDraftsBean.MutableDataBean.ToDoListDataBean dataBeanS : toDoListData) {
            // 备注便签过滤空内容
            if (StringUtils.isEmpty(dataBeanS.getContent()) && subType == 2) {
                continue;
            }
            TempItemBean center = new TempItemBean();
            center.setLeftUrl(materialRes.getLeftUrl());
            center.setAddLeftUrl(materialRes.getAddLeftUrl());
            center.setRightUrl(materialRes.getRightUrl());
            center.setEditType(3);
            center.setContent(dataBeanS.getContent());
            items.add(center);
        }
        // The bottom row goes last, after all text rows; addItem(false) later inserts new rows
        // just before it.
        TempItemBean bottom = new TempItemBean();
        bottom.setEditType(2);
        bottom.setDownUrl(materialRes.getDownUrl());
        items.add(bottom);

        // A fontsize of 0 is treated as unset and becomes 20. The dialog is then built with that
        // size but not shown, because isShow is false.
        int textSize = data.getFontsize();
        if (data.getFontsize() == 0) {
            textSize = 20;
        }
        adapter.setTextSize(textSize);
        //初始化文字大小弹窗
        showTextSizeDialog(textSize, false);

        dismissProgress();

        // The snapshot is taken after all rows exist, so a freshly loaded draft counts as
        // unchanged.
        copyItems(originalItems, items);
    }

    /**
     * Captures mLayoutList as a bitmap and saves it asynchronously. With type 0 it continues into
     * the upload chain (image, draft JSON, saveDrafts2); any other type opens the print preview on
     * the saved picture.
     */
    private void exportPicture(final int type) {
        if (null == binding.mRecycler) {
            return;
        }
        showLoadingMessage(getResources().getString(R.string.please_wait));
        Bitmap bitmap = CoreUtil.BitmapUtil.captureViewDefault(binding.mLayoutList);
        ImageUtils.saveBitmapToFileAsync(bitmap).subscribe(new ResponseSubscriber<String>() {
            @Override
            public void onSuccess(String data) {
                // picPath must be set before uploadResPics runs, because that method reads the
                // field rather than taking a path.
                picPath = data;
                if (type == 0) {
                    // 上传资源,包含图片和文档数据
                    uploadResPics(String.valueOf(type));
                } else {
                    dismissProgress();
                    //打印预览
                    PrintConfig config = new PrintConfig();
                    config.setPicPath(picPath);
                    config.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
                    config.setPrintModel(1);
                    config.setShare(false);
                    config.setPictureFrom(PrintConfig.PictureFrom.TEMPLATE);
                    Router.createPostcard("/app/common_print_preview")
                            .withParcelable("print_config", config)
                            .navigation();
                    // A successful export resets the snapshot, so leaving afterwards does not
                    // prompt about unsaved changes. A save resets it once the draft is submitted.
                    copyItems(originalItems, items);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                dismissProgress();
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Sends the uploaded image URL and draft JSON URL to saveDrafts2, with an empty id when type
     * is 1. On success it resets the snapshot, and for type 0 it stores the returned "id". For
     * example, the first save sends an empty draftId and keeps the returned id, and each later
     * type 0 save sends that id.
     */
    private void submitDraft(String materialUrl, String txtUrl, int type) {
        PrintApi.saveDrafts2(type == 1 ? "" : draftId,
                        type,
                        subType,
                        0,
                        materialUrl,
                        txtUrl, printerModel)
                .subscribe(new ResponseSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        dismissProgress();
                        copyItems(originalItems, items);
                        if (type == 0) {
                            draftId = data.get("id").getAsString();
                            ToastUtils.showShort(getResources().getString(R.string.drafts_save_hint));
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        dismissProgress();
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * Creates the dialog only once. Later calls ignore textSize and only show the dialog when
     * isShow is true, so onClick's 20 matters only when loadDraft has not created the dialog
     * already. Moving the slider calls adapter.setTextSize, and show and dismiss toggle the
     * mTvFontsize background.
     */
    private void showTextSizeDialog(int textSize, boolean isShow) {
        if (txtSizeDialog == null) {
            txtSizeDialog = new PrintTxtSizeDialog(this, textSize, 37, 21, 1, PrintTxtSizeDialog.UseType.MODEL_HIGH);
            txtSizeDialog.setSizeChangeListener(txtSize -> adapter.setTextSize(txtSize));
            txtSizeDialog.setOnShowListener(dialog -> binding.mTvFontsize.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_f4f4f4_corner_6, null)));
            txtSizeDialog.setOnDismissListener(dialog -> binding.mTvFontsize.setBackgroundColor(ColorUtils.getColor(R.color.transparent)));
        }
        if (isShow) {
            txtSizeDialog.show();
        }
    }

    /**
     * Opens the text editor for one row. The callback gets the new text and an empty flag, and
     * handles the row differently in each subType.
     */
    private void showEditDialog(TempItemBean data) {
        TodoListEditDialog dialog = new TodoListEditDialog(this, data.getContent(), subType);
        dialog.setCallback((content, isEmpty) -> {
            // In subType 1, empty input deletes the selected row instead of keeping a blank line.
            if (isEmpty && subType == 1) {
                items.remove(selectedPosition);
                adapter.notifyDataSetChanged();
                return;
            }
            if (subType == 2) {
                TempItemBean next = adapter.getItem(1);
                // 过滤空数据
                if (ObjectUtils.isTextEmpty(content) && ObjectUtils.isTextEmpty(next.getContent())) {
                    return;
                }
                next.setContent(isEmpty ? "" : content);
                // With five rows, the two rows after the text row are removed by deleting index 2
                // twice, because the second removal shifts into index 2. The list then ends as
                // top, text, bottom.
                if (adapter.getItemCount() == 5) {
                    items.remove(2);
                    items.remove(2);
                }
                adapter.notifyDataSetChanged();
            } else {
                // subType 1 with non-empty input writes the text into the selected row in place.
                TempItemBean bodyItem = adapter.getItem(selectedPosition);
                if (bodyItem != null) {
                    bodyItem.setContent(content);
                    items.set(selectedPosition, bodyItem);
                    adapter.notifyItemChanged(selectedPosition);
                    Objects.requireNonNull(binding.mRecycler.getAdapter()).notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    /**
     * Inside Observable.create, builds a TemplateDraftsBean from subType, type, the adapter font
     * size, the material URLs and the text rows. It writes the bean as JSON to a temp file and
     * uploads that file. A successful upload feeds submitDraft with the JSON URL; a failed upload,
     * or a thrown exception, reaches onFail.
     */
    final void uploadDraftData(String materialUrl, int type) {
        Observable.create(new ObservableOnSubscribe<OSSUploadResultBean>() {
            @Override
            public void subscribe(ObservableEmitter<OSSUploadResultBean> emitter) throws Exception {
                TemplateDraftsBean data = new TemplateDraftsBean();
                data.setSubType(subType);
                data.setType(type);
                data.setFontsize(adapter.getTextSize());
                TemplateDraftsBean.MutableDataBean mutableData = new TemplateDraftsBean.MutableDataBean();
                TemplateDraftsBean.MutableDataBean.ToDoListResBean toDoListRes = new TemplateDraftsBean.MutableDataBean.ToDoListResBean();
                toDoListRes.setAddLeftUrl(materialRes.getAddLeftUrl());
                toDoListRes.setDownUrl(materialRes.getDownUrl());
                toDoListRes.setLeftUrl(materialRes.getLeftUrl());
                toDoListRes.setListUrl(materialRes.getListUrl());
                toDoListRes.setResUrl(materialRes.getResUrl());
                toDoListRes.setRightUrl(materialRes.getRightUrl());
                toDoListRes.setTopUrl(materialRes.getTopUrl());
                mutableData.setToDoListRes(toDoListRes);

                /* 生成用于预览导出的文本数据源 */
                previewItems.clear();
                // In subType 1 every row, top and bottom included, goes into previewItems; only
                // edit type 3 rows become draft entries below.
                if (subType == 1) {
                    for (TempItemBean sourceItem : items) {
                        if (sourceItem.getEditType() != 3) {
                            previewItems.add(sourceItem);
                        } else {
                            previewItems.add(sourceItem);
                        }
                    }
                } else {
                    // In subType 2 the text row is stored whole; splitItemLines is used only to
                    // count its lines. Blank rows pad the count up to three: one line adds two
                    // blanks, two lines add one, and three or more add none. For example, "a\nb"
                    // gives two lines, so one blank follows and the draft holds two entries.
                    previewItems.add(adapter.getItem(0));
                    TempItemBean titleItem = adapter.getItem(1);
                    List<TempItemBean> sources = splitItemLines(titleItem);
                    previewItems.add(titleItem);
                    // 备注便签(只有一行内容需要主动添加空行)
                    if (sources.size() == 1) {
                        TempItemBean firstItem = new TempItemBean();
                        firstItem.setEditType(3);
                        firstItem.setLeftUrl(titleItem.getLeftUrl());
                        firstItem.setRightUrl(titleItem.getRightUrl());
                        firstItem.setContent("");
                        previewItems.add(firstItem);
                        // The same blank bean is added twice. Both copies become separate draft
                        // entries with empty content, and loadDraft drops them again in subType 2.
                        previewItems.add(firstItem);
                    }
                    // 备注便签(只有两行内容需要主动添加空空)
                    if (sources.size() == 2) {
                        TempItemBean firstItem = new TempItemBean();
                        firstItem.setEditType(3);
                        firstItem.setLeftUrl(titleItem.getLeftUrl());
                        firstItem.setRightUrl(titleItem.getRightUrl());
                        firstItem.setContent("");
                        previewItems.add(firstItem);
                    }
                    TempItemBean bottom = adapter.getItem(adapter.getItemCount() - 1);
                    previewItems.add(bottom);
                }
                List<TemplateDraftsBean.MutableDataBean.ToDoListDataBean> toDoListData = new ArrayList<>();
                // Only edit type 3 rows are stored, each marked as a header; top and bottom rows
                // come back from the stored material URLs.
                for (TempItemBean item : previewItems) {
                    if (item.getEditType() == 3) {
                        TemplateDraftsBean.MutableDataBean.ToDoListDataBean bean = new TemplateDraftsBean.MutableDataBean.ToDoListDataBean();
                        bean.setContent(item.getContent());
                        bean.setHeader(true);
                        toDoListData.add(bean);
                    }
                }
                mutableData.setToDoListData(toDoListData);
                data.setMutableData(mutableData);
                // A random UUID name gives each save its own temp file, so an earlier JSON is not
                // overwritten.
                String toDoListData_path = CoreConstants.Path.TEMP + "/" + UUID.randomUUID().toString() + ".json";
                CoreUtil.writeFileText(CoreJsonUtil.toJson(data), toDoListData_path);
                // 上传至OSS
                OSSUploadResultBean result = OSSHelper.getInstance().uploadFile(toDoListData_path);
                // A failed upload is emitted as an error carrying data_upload_failed, so the
                // subscriber hides progress and shows that text.
                if (result.isSuccess()) {
                    emitter.onNext(result);
                } else {
                    emitter.onError(new Exception(getResources().getString(R.string.data_upload_failed)));
                }
            }
        }).subscribe(new ResponseSubscriber<OSSUploadResultBean>() {
            @Override
            public void onSuccess(OSSUploadResultBean data) {
                // 提交草稿
                submitDraft(materialUrl, data.getUrl(), type);
            }

            @Override
            public void onFail(int code, String msg) {
                dismissProgress();
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Uses adapter and binding, so it relies on initViews and getCustomContentView having run
     * first. It reads the printer model and subType, sets up the toolbar for that subType, then
     * fills items either from the "data" material JSON or from the "restoreData" draft.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        printerModel = PrinterUtils.getPrinterModel();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            subType = bundle.getInt("subType");
            // For subType 1 the two toolbar buttons mean font size and add row. Otherwise they are
            // relabelled as increase and decrease font, which matches the branches in onClick.
            if (subType == 1) {
                binding.mTitleBar.getTitleText().setText(getResources().getString(R.string.txt_edit_list));
                binding.mTvFontsize.setText(getResources().getString(R.string.font_size));
                binding.mTvFontsize.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tool_img_word), null, null);
                binding.mTvAddItem.setText(getResources().getString(R.string.txt_add_item));
                binding.mTvAddItem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tool_img_plus), null, null);
            } else {
                binding.mLine.setVisibility(View.VISIBLE);
                binding.mTitleBar.getTitleText().setText(getResources().getString(R.string.txt_edit_post_notes));
                binding.mTvFontsize.setTextSize(16f);
                binding.mTvFontsize.setText(getResources().getString(R.string.txt_fontsize_increase));
                binding.mTvFontsize.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.topic_fontsize_increase_select), null, null, null);
                binding.mTvAddItem.setTextSize(16f);
                binding.mTvAddItem.setText(getResources().getString(R.string.txt_fontsize_decrease));
                binding.mTvAddItem.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.topic_fontsize_reduce_select), null, null, null);
            }
            // The adapter gets the subType so its bottom line drawing follows the layout.
            adapter.setBottomLineMode(subType);
            String materialRes = bundle.getString("data");
            if (ObjectUtils.isNotEmpty(materialRes)) {
                this.materialRes = CoreJsonUtil.fromJson(materialRes, MaterialResBean.class);
                TempItemBean top = new TempItemBean();
                top.setEditType(1);
                top.setTopUrl(this.materialRes.getTopUrl());
                items.add(top);
                TempItemBean bottom = new TempItemBean();
                bottom.setEditType(2);
                bottom.setDownUrl(this.materialRes.getDownUrl());
                items.add(bottom);
                // Each addItem(true) inserts at position 1, just after the top row, so three calls
                // give top, three empty text rows, bottom.
                addItem(true);
                addItem(true);
                addItem(true);
                // The snapshot is taken after setup, so the three empty rows do not count as an
                // unsaved change.
                copyItems(originalItems, items);
            } else {
                // Without "data", the extras are expected to carry "restoreData" as DraftsBean
                // JSON.
                String restoreData = bundle.getString("restoreData");
                restoreDraft(restoreData);
            }
            Objects.requireNonNull(binding.mRecycler.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.mRecycler.setBackgroundColor(Color.WHITE);
        // The adapter wraps the items field itself, so later changes to items need only a notify
        // call to show.
        adapter = new TemplateEditAdapter(items);
        LinearLayoutManager manager = new LinearLayoutManager(binding.mRecycler.getContext(), RecyclerView.VERTICAL, false);
        binding.mRecycler.setLayoutManager(manager);
        binding.mRecycler.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        binding.mLayoutAddItem.setOnClickListener(this);
        binding.mLayoutTextSize.setOnClickListener(this);

        // Clicks on the back, print and save views are handled by id in onClick (title_left,
        // mIvPrint, mIvSave); this call sets them up with throttling, so rapid taps do not start
        // duplicate exports.
        RxViewHelper.throttleClicks(
                this,
                binding.mTitleBar.getLeftView(),
                binding.mIvPrint,
                binding.mIvSave
        );
    }

    @Override
    protected View getCustomContentView() {
        // Every other method reads binding, so this inflation has to happen before them.
        binding = ActivityTemplateEditBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Handles results from REQUEST_CODE_EDIT. A delete removes the selected row. In subType 2 the
     * text goes into row 1, and padding rows are added or removed by line count: one line aims at
     * 5 rows, two lines at 4, three or more at 3. For example, "a\nb\nc" with 5 rows removes index
     * 2 twice, leaving top, text, bottom.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT) {
            boolean isDelete = data.getBooleanExtra("isDeleteItem", false);
            if (isDelete) {
                items.remove(selectedPosition);
                adapter.notifyDataSetChanged();
                return;
            }

            String content = data.getStringExtra("content");
            if (subType == 2) {
                TempItemBean next = adapter.getItem(1);
                next.setContent(content);
                // Lines are measured with the same 16sp paint and adapter line width that
                // splitLines uses, so this count matches the number of preview lines.
                int lineSize = countLines(content, adapter.getLineOffset());
                if (lineSize == 1) {
                    int itemCount = adapter.getItemCount();
                    if (itemCount == 3) {
                        addItem(false);
                        addItem(false);
                    } else if (itemCount == 4) {
                        addItem(false);
                    }
                }
                if (lineSize == 2) {
                    int itemCount = adapter.getItemCount();
                    if (itemCount == 3) {
                        addItem(false);
                    } else if (itemCount == 5) {
                        items.remove(2);
                    }
                }
                if (lineSize >= 3) {
                    int itemCount = adapter.getItemCount();
                    if (itemCount == 4) {
                        items.remove(2);
                    } else if (itemCount == 5) {
                        items.remove(2);
                        items.remove(2);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                TempItemBean bodyItem = adapter.getItem(selectedPosition);
                if (bodyItem != null) {
                    bodyItem.setContent(content);
                    items.set(selectedPosition, bodyItem);
                    adapter.notifyItemChanged(selectedPosition);
                    Objects.requireNonNull(binding.mRecycler.getAdapter()).notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Dispatches toolbar clicks by view id. Each of the two text-size buttons does different work
     * depending on subType.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.mLayoutAddItem) {// 添加一行
            if (subType == 1) {
                addItem(false);
            } else {
                // Decrease is refused once the size is below 21. For example, 21 steps down to 20,
                // and the next press only shows a toast.
                int textSize = adapter.getTextSize();
                if (textSize < 21) {
                    ToastUtils.showShort(StringUtils.getString(R.string.txt_reduced_again_no));
                    return;
                }
                adapter.setTextSize(--textSize);
            }
        } else if (vId == R.id.mLayoutTextSize) {// 字体大小
            if (subType == 1) {
                showTextSizeDialog(20, true);
            } else {
                int textSize = adapter.getTextSize();
                // Increase is refused once the size is above 35. For example, 35 steps up to 36,
                // and the next press only shows a toast, so the stepped sizes stay between 20 and
                // 36.
                if (textSize > 35) {
                    ToastUtils.showShort(StringUtils.getString(R.string.txt_grow_anymore_no));
                    return;
                }
                adapter.setTextSize(++textSize);
            }
        } else if (vId == R.id.mIvPrint) {// 打印
            exportPicture(1);
        } else if (vId == R.id.title_left) {// 返回
            // Leaving with rows that differ from the snapshot first asks for confirmation;
            // confirming finishes without saving.
            hasChanges = hasUnsavedChanges();
            if (hasChanges) {
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                builder.setMessage(getString(R.string.txt_draft_tips));
                builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
                builder.setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                });
                builder.show();
                return;
            }
            finish();
        } else if (vId == R.id.mIvSave) {// 保存
            // Saving needs a logged-in user; otherwise the user is sent to the login route and
            // nothing is exported.
            if (CoreUtil.isLoggedIn()) {
                exportPicture(0);
            } else {
                // 跳转登录页
                Router.navigate("/auth/login");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onItemClick and uploadResPics receive their tagged RxBus events;
        // onDestroy removes it.
        RxBus.register(this);
    }

    /**
     * 添加一行
     *
     * @param isFirst 是否是第一个位置
     */
    private void addItem(boolean isFirst) {
        // isFirst inserts just after the top row; otherwise the row goes just before the last row,
        // which is the bottom one. For example, with 5 rows it lands at position 4. The view
        // scrolls to the bottom after 500 ms so the new row is visible.
        int position = isFirst ? 1 : adapter.getItemCount() - 1;
        TempItemBean center = new TempItemBean();
        center.setLeftUrl(materialRes.getLeftUrl());
        center.setAddLeftUrl(materialRes.getAddLeftUrl());
        center.setRightUrl(materialRes.getRightUrl());
        center.setEditType(3);
        items.add(position, center);
        adapter.notifyItemInserted(position);
        adapter.notifyDataSetChanged();
        binding.mRecycler.postDelayed(() -> binding.mScrollView.fullScroll(View.FOCUS_DOWN), 500);
    }

    /**
     * Builds previewItems with each text row split into width-bound lines. In subType 2 it pads
     * the text to three lines, as uploadDraftData does, but adds the split lines instead of the
     * whole row. It then opens the preview with print model 0 and no picture path.
     */
    private void startPrintPreview() {
        previewItems.clear();
        if (subType == 1) {
            for (TempItemBean sourceItem : items) {
                if (sourceItem.getEditType() == 3) {
                    previewItems.addAll(splitItemLines(sourceItem));
                } else {
                    previewItems.add(sourceItem);
                }
            }
        } else {
            previewItems.add(adapter.getItem(0));
            TempItemBean titleItem = adapter.getItem(1);
            List<TempItemBean> sources = splitItemLines(titleItem);
            previewItems.addAll(sources);
            // 备注便签(只有一行内容需要主动添加空行)
            if (sources.size() == 1) {
                TempItemBean firstItem = new TempItemBean();
                firstItem.setEditType(3);
                firstItem.setLeftUrl(titleItem.getLeftUrl());
                firstItem.setRightUrl(titleItem.getRightUrl());
                firstItem.setContent("");
                previewItems.add(firstItem);
                previewItems.add(firstItem);
            }
            // 备注便签(只有两行内容需要主动添加空空)
            if (sources.size() == 2) {
                TempItemBean firstItem = new TempItemBean();
                firstItem.setEditType(3);
                firstItem.setLeftUrl(titleItem.getLeftUrl());
                firstItem.setRightUrl(titleItem.getRightUrl());
                firstItem.setContent("");
                previewItems.add(firstItem);
            }
            TempItemBean bottom = adapter.getItem(adapter.getItemCount() - 1);
            previewItems.add(bottom);
        }
        PrintConfig config = new PrintConfig();
        config.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
        config.setPrintModel(0);
        config.setShare(false);
        config.setPictureFrom(PrintConfig.PictureFrom.TEMPLATE);
        Router.createPostcard("/app/common_print_preview")
                .withParcelable("print_config", config)
                .navigation();
    }

    @Override
    protected void onDestroy() {
        RxBus.unregister(this);
        super.onDestroy();
    }

    /**
     * 选中某个元素
     */
    @Subscribe(tags = {@Tag("TODO_LIST_EDIT_CLICK")}, thread = EventThread.MAIN_THREAD)
    public void onItemClick(String position) {
        if (subType == 2) {
            // 支持备注
            selectedPosition = 1;
        } else {
            selectedPosition = Integer.valueOf(position);
        }
        TempItemBean data = adapter.getItem(selectedPosition);
        if(ObjectUtils.isEmpty(data)) return;
        if (3 == data.getEditType()) {
            showEditDialog(data);
        } else {
            addItem(1 == data.getEditType());
            if (subType == 2) {
                showEditDialog(data);
            }
        }
    }

    /**
     * 检查一段文字的行数
     *
     * @param text 文字
     * @return 行数
     */
    private int countLines(String text, float maxWidth) {
        TextView textView = new TextView(this);
        textView.setTextSize(16);
        Paint paint = textView.getPaint();
        int startIndex = 0;
        int lineCount = 1;

        for (int i = 0; i < text.length(); i++) {
            char currentChar = text.charAt(i);
            String sub = text.substring(startIndex, i);
            if (isNewline(currentChar) || paint.measureText(sub) > maxWidth) {
                lineCount++;
                startIndex = i;
            }
        }
        return lineCount;
    }

    /**
     * 每行内容分割列表
     *
     * @param tempItemBean 原始内容对象
     * @return 返回分割后的对象列表
     */
    private List<TempItemBean> splitItemLines(TempItemBean tempItemBean) {
        // Turns one text row into one row per line, with the first marked as header; in subType 1
        // that first line uses the add-left image. Empty content still gives one blank header row,
        // so every text row yields at least one line.
        List<String> texts = splitLines(tempItemBean.getContent(), adapter.getLineOffset());
        List<TempItemBean> targetList = new ArrayList<>();
        if(ObjectUtils.isListEmpty(texts)){
            TempItemBean item = new TempItemBean();
            item.setEditType(3);
            item.setLeftUrl(subType == 1 ? tempItemBean.getAddLeftUrl() : tempItemBean.getLeftUrl());
            item.setRightUrl(tempItemBean.getRightUrl());
            item.setContent("");
            item.setHeader(true);
            item.setTodoList(subType == 1);
            targetList.add(item);
        }
        for (int i = 0; i < texts.size(); i++) {
            TempItemBean item = new TempItemBean();
            item.setEditType(3);
            item.setLeftUrl(i == 0 && subType == 1 ? tempItemBean.getAddLeftUrl() : tempItemBean.getLeftUrl());
            item.setRightUrl(tempItemBean.getRightUrl());
            item.setContent(texts.get(i));
            item.setTodoList(subType == 1);
            item.setHeader(i == 0);
            targetList.add(item);
        }
        return targetList;
    }

    /**
     * 分割数据行
     *
     * @param str      原始字符
     * @param maxWidth 每行最大宽度
     * @return 按换行符或每行最大宽度分割后的数据列表
     */
    private List<String> splitLines(String str, float maxWidth) {
        // Uses the same scan as countLines but keeps the segments. A '\n' stays at the start of
        // the following segment, so "ab\ncd" gives "ab" and "\ncd". The tail after the last break
        // is added only for non-empty text.
        ArrayList<String> lines = new ArrayList<>();
        TextView textView = new TextView(this);
        textView.setTextSize(16);
        Paint paint = textView.getPaint();
        int startIndex = 0;

        for (int i = 0; i < str.length(); i++) {
            char currentChar = str.charAt(i);
            String sub = str.substring(startIndex, i);
            if (isNewline(currentChar) || paint.measureText(sub) > maxWidth) {
                lines.add(sub);
                startIndex = i;
            }
        }
        if (ObjectUtils.isNotEmpty(str)) {
            lines.add(str.substring(startIndex));
        }
        return lines;
    }

    /**
     * 把原来的内容拷贝到另一个对象，用做比对，看是否编辑过数据
     *
     * @param targetList 目标容器
     * @param cloneList  带拷贝对象
     */
    private void copyItems(List<TempItemBean> targetList, List<TempItemBean> cloneList) {
        // An empty source leaves the target as it was, so deleting every row keeps the previous
        // snapshot. Only edit type and content are copied into new beans, so later edits to items
        // do not reach the copies.
        if(ObjectUtils.isListEmpty(cloneList)) return;
        targetList.clear();
        for (TempItemBean cloneItem : cloneList) {
            TempItemBean clone = new TempItemBean();
            clone.setEditType(cloneItem.getEditType());
            clone.setContent(cloneItem.getContent());
            targetList.add(clone);
        }
    }

    /**
     * 上传用户创作图片
     */
    @Subscribe(tags = {@Tag("SAVE_HISTORY")}, thread = EventThread.MAIN_THREAD)
    public void uploadResPics(String type) {
        // Also reached through the "SAVE_HISTORY" RxBus tag, which is why type arrives as a
        // String. It uploads picPath on a new thread; success hands the image URL to
        // uploadDraftData, and failure hides progress and shows a toast.
        final int fType = Integer.valueOf(type);
        new Thread(() -> OSSHelper.getInstance().uploadFileAsync(picPath, new OSSHelper.OSSUploadListener() {

            @Override
            public void onResult(OSSUploadResultBean result) {
                super.onResult(result);
                if (result.isSuccess()) {
                    uploadDraftData(result.getUrl(), fType);
                } else {
                    dismissProgress();
                    ToastUtils.showShort(getResources().getString(R.string.toast_save_fail));
                }
            }
        })).start();
    }

    private void restoreDraft(String restoreData) {
        // Progress stays visible until loadDraft finishes, including while a download is running.
        showLoadingMessage(getResources().getString(R.string.please_wait));
        DraftsBean restoredbean = CoreJsonUtil.fromJson(restoreData, DraftsBean.class);
        if(ObjectUtils.isEmpty(restoredbean)) {
            dismissProgress();
            return;
        }
        // Only type 0 records set draftId; for other types it stays empty.
        if (restoredbean.getType() == 0) {
            draftId = restoredbean.getId();
        }
        String downloadDir = CoreConstants.Path.DOWNLOAD;
        // The local file name comes from the draft's data URL, so a draft downloaded earlier is
        // read from disk without another download.
        String localPath = downloadDir + "/" + FileUtils.getFileName(restoredbean.getData());
        if (FileUtils.isFileExists(localPath)) {
            // 本地数据
            loadDraft(localPath);
        } else {
            RxHttpClient.downloadResume(restoredbean.getData(), downloadDir, new OnDownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onSuccess() {
                    // 下载完成
                    loadDraft(localPath);
                }
            });
        }
    }
}

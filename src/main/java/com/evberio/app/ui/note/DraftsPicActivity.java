/*
 * Previews the pictures of one saved draft in a pager and lets the user print, edit or delete it.
 * The draft is restored in initData from a JSON list kept in the user preferences. From then on,
 * subType picks how editing, printing and the title behave. Printing does one of three things: it
 * sends the current picture straight to the print preview, first rotates it by 90 degrees, or for
 * subType 8 saves every picture in turn and hands the list to NoteUtils. Deleting calls the
 * server, broadcasts the draft id on RxBus and finishes.
 */
package com.evberio.app.ui.note;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.core.base.BaseImagePreviewActivity;
import com.core.base.CoreApplication;
import com.core.http.ResponseSubscriber;
import com.core.http.response.CoreResponse;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreJsonUtil;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.ToastUtils;
import com.core.widget.CommonAlertDialog;
import com.core.widget.imageloader.CoreImageLoader;
import com.printer.bean.PrintConfig;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.api.PrintApi;
import com.evberio.app.ui.note.utils.NoteUtils;
import com.evberio.app.ui.print.bean.DraftsBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 提供草稿箱图片
 */
@Route(path = "/app/drafts_pics")
public class DraftsPicActivity extends BaseImagePreviewActivity implements View.OnClickListener {

    /**
     * Draft shown by this screen; it stays null unless the launching extras carry data, and every
     * action below reads it.
     */
    DraftsBean draft;
    /**
     * 当前第几张图
     */
    private int currentPage = 0;

    /**
     * 子意向类型
     */
    private int subType;

    /**
     * 图片是否有修改
     */
    private boolean isModify;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (!ObjectUtils.isNull(bundle)) {
            if (bundle.containsKey("data")) {
                String json = bundle.getString("data");
                int index = bundle.getInt("currentIndex", 0);
                // The data extra is used as a key into the user preferences, and the string stored
                // there is parsed as a list of drafts; currentIndex picks one, e.g. index 2
                // selects the third draft.
                List<DraftsBean> draftsList = CoreJsonUtil.fromJsonList(CoreApplication.getUserSp().getString(Objects.requireNonNull(json)), DraftsBean.class);
                draft = draftsList.get(index);
                subType = bundle.getInt("subType", 0);
                isModify = bundle.getBoolean("isModify", false);
                // currentIndex selects the draft, not a picture, so paging always starts at the
                // draft's first picture.
                currentPage = 0;
                picPager.setItems(draft.getPicList());
                viewPager.setCurrentItem(currentPage);
                updatePageTitle(currentPage);

            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drafts_pic;
    }

    /**
     * 编辑
     */
    private void editDraft() {
        // Types 0, 8, 9 and 10 ask for confirmation before editing when the pictures were
        // modified; every other type opens the editor directly.
        switch (subType) {
            case 0:
            case 8:
            case 9:
            case 10:
                if (isModify) {
                    showReplaceConfirm();
                } else {
                    openEditor();
                }

                break;
            default:
                openEditor();
                break;
        }

    }

    private View printLayout, editLayout, deleteLayout;
    private TextView titleView;
    private ImageView backView;

    @Override
    protected void initViews() {
        super.initViews();

        printLayout = this.findViewById(R.id.layout_print);
        editLayout = this.findViewById(R.id.layout_edit);
        deleteLayout = this.findViewById(R.id.layout_delete);
        titleView = this.findViewById(R.id.text_title);
        backView = this.findViewById(R.id.iv_back);

    }


    @Override
    protected void initListeners() {
        super.initListeners();
        RxViewHelper.throttleClicks(this, printLayout, editLayout,
            deleteLayout, titleView, backView);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any swipe between pictures hides the preview bars.
                setBarsVisible(false);
            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the visible picture so printing uses it and the title can show its
                // position.
                currentPage = position;
                updatePageTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        // Every tap on an action first hides the preview bars, then handles the action.
        setBarsVisible(false);

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_delete:
                showDeleteConfirm();
                break;
            case R.id.layout_edit:
                editDraft();
                break;
            case R.id.layout_print:
                printPicture();
                break;
        }
    }

    private void deleteDraft() {
        String id = draft.getId();
        showLoadingMessage(getResources().getString(R.string.please_wait));
        // The progress dialog covers the request and is dismissed in both callbacks; the
        // subscription is handed to addDisposable so the activity can dispose it.
        PrintApi.deleteDrafts2(id)
            .subscribe(new ResponseSubscriber<CoreResponse>() {
                @Override
                public void onSuccess(CoreResponse data) {
                    dismissProgress();
                    finishAfterDelete(id);
                }

                @Override
                public void onFail(int code, String msg) {
                    dismissProgress();
                    ToastUtils.show(msg);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposable(d);
                }
            });
    }

    private void finishAfterDelete(String id) {
        // Posts the deleted id on RxBus under DRAFTS_DELETE_ITEM before closing this screen.
        RxBus.post("DRAFTS_DELETE_ITEM", id);

        finish();
    }


    private void openEditor() {
        String json = CoreJsonUtil.toJson(draft);

        switch (subType) {
            case 0:
                Router.createPostcard("/app/note_portrait").withInt("type", 2).withString("data", json).navigation();
                break;
            case 1:
            case 2:
                Router.createPostcard("/app/todo_list_edit")
                    .withString("restoreData", json)
                    .withInt("subType", subType)
                    .navigation();
                break;
            case 8:
                Router.createPostcard("/app/note_landscape").withString("data", json).navigation();
                break;
            default:
                break;
        }

        // This screen finishes even when no editor was opened, e.g. for subType 9 or 10.
        finish();
    }


    @Override
    public String getImagePath(int position) {
        // Pager image source: the picture path at the given position in the draft's list.
        return draft.getPicList().get(position);
    }


    /**
     * 逐张保存图片，全部完成后交给 NoteUtils 处理
     */
    final void loadBitmaps(List<String> bitmaps, int index) {
        // Loads one picture at a time. Each saved file path is appended to bitmaps before the next
        // index is loaded, so the paths stay in picture order. When the list size equals the
        // draft's picture count, e.g. 3 of 3, progress is hidden and NoteUtils opens the print
        // preview.
        CoreImageLoader.getAppRequestManager()
            .asBitmap().load(draft.getPicList().get(index))
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    ImageUtils.saveBitmapToFileAsync(resource).subscribe(new ResponseSubscriber<String>() {
                        @Override
                        public void onSuccess(String data) {
                            bitmaps.add(data);

                            if (bitmaps.size() == draft.getPicList().size()) {
                                dismissProgress();
                                NoteUtils.openPrintPreview(bitmaps, draft);
                            } else {
                                loadBitmaps(bitmaps, index + 1);
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // A failed save stops the chain, and pictures after this one are not
                            // loaded.
                            dismissProgress();
                            ToastUtils.show(msg);
                        }
                    });
                }
            });
    }

    private void printPicture() {
        // The picture on screen decides the print, except for subType 8, which sends every
        // picture; an empty path does nothing.
        String imagePath = getImagePath(currentPage);
        if (ObjectUtils.isEmpty(imagePath)) {
            return;
        }

        switch (subType) {
            case 5:
            case 6:
            case 9:
                // 这些类型先旋转 90 度再打印
                showLoadingMessage(getResources().getString(R.string.please_wait));
                // The picture is loaded as a bitmap, rotated and saved as a new file, and the
                // preview receives the rotated copy's path.
                CoreImageLoader.getAppRequestManager()
                    .asBitmap().load(imagePath)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // On a load failure only the progress is hidden and no preview opens.
                            dismissProgress();
                        }
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            float degree = 90;
                            ImageUtils.rotateAndSaveAsync(resource, degree).subscribe(new ResponseSubscriber<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    dismissProgress();
                                    PrintConfig config = new PrintConfig();
                                    config.setPicPath(data);
                                    config.setPrintModel(1);
                                    config.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
                                    // Sharing is turned off for rotated copies, while the default
                                    // branch below turns it on.
                                    config.setShare(false);
                                    config.setPictureFrom(PrintConfig.PictureFrom.DRAFTS);

                                    Router.createPostcard("/app/common_print_preview")
                                        .withParcelable("print_config", config)
                                        .withString("draft", CoreJsonUtil.toJson(draft))
                                        .withInt("subType", subType)
                                        .navigation();
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    dismissProgress();
                                    ToastUtils.show(msg);
                                }

                            });
                        }
                    });
                break;
            case 8:
                // Multi-picture drafts are collected into this empty list, starting from index 0.
                List<String> list = new ArrayList<>();
                loadBitmaps(list, 0);
                break;
            default:
                // Other types pass the original path straight to the preview, with sharing enabled
                // and no loading step.
                PrintConfig printConfig = new PrintConfig();
                printConfig.setPicPath(imagePath);
                printConfig.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
                printConfig.setPrintModel(1);
                printConfig.setShare(true);
                printConfig.setPictureFrom(PrintConfig.PictureFrom.DRAFTS);

                Router.createPostcard("/app/common_print_preview")
                    .withParcelable("print_config", printConfig).withString("draft", CoreJsonUtil.toJson(draft))
                    .withInt("subType", subType)
                    .navigation();
                break;
        }


    }


    private void showDeleteConfirm() {
        CommonAlertDialog.Builder alertDialog = new CommonAlertDialog.Builder(this);
        alertDialog.setMessage(R.string.confirm_delete_select_content);
        alertDialog.setNegativeButton(getResources().getString(R.string.cancel));
        alertDialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The confirmation dialog closes before the delete request starts.
                deleteDraft();

            }
        });
        alertDialog.show();
    }

    private void showReplaceConfirm() {
        CommonAlertDialog.Builder alertDialog = new CommonAlertDialog.Builder(this);
        alertDialog.setMessage(getResources().getString(R.string.replace_edit))
            .setNegativeButton(getResources().getString(R.string.cancel))
            .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming the replacement opens the editor, which also finishes this
                    // screen.
                    openEditor();
                    dialog.dismiss();
                }
            });
        alertDialog.show();
    }

    private void updatePageTitle(int page) {
        // Type 8 shows the position, e.g. page 0 of 3 pictures gives 1/3; other types show the
        // draft's creation time.
        if (8 != subType) {
            titleView.setText(draft.getCreateTime());
        } else {
            String s = (page + 1) + "/" + draft.getPicList().size();
            titleView.setText(s);
        }

    }
}

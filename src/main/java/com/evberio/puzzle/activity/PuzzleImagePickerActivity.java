/*
 * Lets the user pick up to nine device pictures for a puzzle, shows them in a horizontal strip and
 * passes them on, compressed or not. onCreate reads the shared SelectionSpec singleton and starts
 * AlbumCollection; onAlbumLoad and onItemSelected turn the chosen album row into an Album that
 * showAlbum shows in a fresh MediaSelectionFragment. Grid taps reach onMediaClick, and camera
 * shots reach onActivityResult; both feed addPickedPath, which checks each path and appends it to
 * selectedPaths. The apply button runs applyPickedImages and then deliverResult, which routes by
 * the spec's current mode. When a routed screen returns, onActivityResult rewrites that mode so
 * the next delivery routes again.
 */
package com.evberio.puzzle.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxSchedulersHelper;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.CorePermissionsUtil;
import com.core.util.FileUtils;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.PathUtils;
import com.core.util.SizeUtils;
import com.core.util.StatusBarUtil;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.util.list.ScrollSpeedLinearLayoutManger;
import com.core.widget.SpacesItemDecoration;
import com.core.widget.TitleBar;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.puzzle.R;
import com.evberio.puzzle.adapter.PuzzleImageSelectAdapter;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.AlbumCollection;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.ui.MediaSelectionFragment;
import com.zhihu.matisse.internal.ui.SelectedPreviewActivity;
import com.zhihu.matisse.internal.ui.adapter.AlbumMediaAdapter;
import com.zhihu.matisse.internal.ui.adapter.AlbumsAdapter;
import com.zhihu.matisse.internal.ui.widget.AlbumsSpinner;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import io.reactivex.Flowable;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import top.zibin.luban.Luban;

/**
 * 系统相册选择器
 */

@Route(path = "/puzzle/image_picker")
public class PuzzleImagePickerActivity extends CoreActivity implements AlbumCollection.AlbumCallbacks,
        AdapterView.OnItemSelectedListener,MediaSelectionFragment.SelectionProvider,
        View.OnClickListener,
        AlbumMediaAdapter.OnMediaClickListener,
        AlbumMediaAdapter.OnPhotoCapture {

    /**
     * Loads the album list and keeps the index of the current album across state saves; its
     * results come back through onAlbumLoad and onAlbumReset.
     */
    private final AlbumCollection mAlbumCollection = new AlbumCollection();
    /**
     * Request codes must stay distinct, since onActivityResult tells the preview, camera, print
     * and two template screens apart by these values alone.
     */
    private final static int requestPreview = 23;
    private final static int requestCapture = 24;
    private final static int requestPrintPicture = 25;
    private final static int requestTemplate = 26;
    private final static int requestCustomTemplate = 27;

    private TitleBar titleBar;
    private TextView applyButton;
    private View container;
    private View emptyView;
    private AlbumsAdapter mAlbumsAdapter;
    private AlbumsSpinner mAlbumsSpinner;
    private SelectionSpec selectionSpec;
    /**
     * This is copied from mode once in onCreate and never updated. The mode reassignments in
     * onActivityResult do not reach it, so updateSelectionState and the branch inside mode 4 keep
     * the startup value.
     */
    private int selectionMode;

    private MediaStoreCompat mediaStoreCompat;
    private MediaSelectionFragment mediaSelectionFragment;
    /**
     * Matisse-side selection used by the preview screen and by the media fragment through
     * provideSelectedItemCollection; the strip and the apply button use selectedPaths instead.
     */
    private SelectedItemCollection selectedItemCollection = new SelectedItemCollection(this);
    /**
     * Passed to and read back from the preview screen, and saved under "checkState" so a restart
     * keeps it.
     */
    private boolean originalEnabled;
    /**
     * Set by the media scanner callback after a camera shot, handed to the next fragment created
     * in showAlbum, then cleared so it is used once.
     */
    private Uri captureUri;

    private PuzzleImageSelectAdapter imageSelectAdapter;
    /**
     * Holds the picked file paths in pick order and backs imageSelectAdapter; addPickedPath keeps
     * it at nine or fewer, and every change is followed by notifyDataSetChanged and
     * updateSelectionState.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private RecyclerView selectedRecyclerView;
    private TextView selectHintView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_puzzle_image_picker;
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        applyButton = findViewById(R.id.button_apply);
        container = findViewById(R.id.container);
        emptyView = findViewById(R.id.empty_view);
        selectedRecyclerView = findViewById(R.id.rv_selected);
        selectHintView = findViewById(R.id.tv_select_hint);
    }

    @Override
    protected void initListeners() {
        // Hands the apply button and the title bar's left view to RxViewHelper with this activity
        // as listener; onClick tells them apart by view id.
        RxViewHelper.throttleClicks(this, applyButton, titleBar.getLeftView());
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // 获取设置参数
        selectionSpec = SelectionSpec.getInstance();
        selectionMode = selectionSpec.mode;

        // The theme is set before super.onCreate, because Android applies a theme only to views
        // inflated after it is set.
        setTheme(selectionSpec.themeId);
        super.onCreate(savedInstanceState);

        // A spec that was never set up makes the activity return RESULT_CANCELED at once; the
        // return keeps the code below from reading unset fields.
        if (!selectionSpec.hasInited) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // On API 26 exactly, the orientation is fixed to NOSENSOR and any orientation limit in the
        // spec is ignored.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        } else if (selectionSpec.needOrientationRestriction()) {
            setRequestedOrientation(selectionSpec.orientation);
        }

        // With capture on, a missing capture strategy stops startup with a RuntimeException; with
        // capture off, mediaStoreCompat stays null, and capture() checks for that.
        if (selectionSpec.capture) {
            mediaStoreCompat = new MediaStoreCompat(this);
            if (selectionSpec.captureStrategy == null) {
                throw new RuntimeException("Don't forget to set CaptureStrategy.");
            }
            mediaStoreCompat.setCaptureStrategy(selectionSpec.captureStrategy);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, ColorUtils.getColor(R.color.page_color_gray), 0);
            StatusBarUtil.setLightMode(this);
        }

        // Restores the Matisse selection before the first state update and before any fragment
        // asks for it.
        selectedItemCollection.onCreate(savedInstanceState);

        // Reads back the flag that onSaveInstanceState stores under the same "checkState" key.
        if (savedInstanceState != null) {
            originalEnabled = savedInstanceState.getBoolean("checkState");
        }

        // 更新选中数量与提示
        updateSelectionState();

        // 初始化相册列表数据
        mAlbumsAdapter = new AlbumsAdapter(this, null, false);
        // The album list drops down from the title bar, and picking a row calls onItemSelected.
        mAlbumsSpinner = new AlbumsSpinner(this);
        mAlbumsSpinner.setOnItemSelectedListener(this);
        mAlbumsSpinner.setSelectedTextView((TextView) findViewById(R.id.selected_album));
        mAlbumsSpinner.setPopupAnchorView(findViewById(R.id.title_bar));
        mAlbumsSpinner.setAdapter(mAlbumsAdapter);
        // Callbacks are registered first and the saved album index restored before loadAlbums, so
        // onAlbumLoad reopens the album that was showing before a restart.
        mAlbumCollection.onCreate(this, this);
        mAlbumCollection.onRestoreInstanceState(savedInstanceState);
        mAlbumCollection.loadAlbums();

        // Horizontal strip of picked images; each item is spaced 1 dp apart.
        ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(this, RecyclerView.HORIZONTAL, 0.5f);
        selectedRecyclerView.setLayoutManager(layoutManager);
        selectedRecyclerView.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(1f)));
        imageSelectAdapter = new PuzzleImageSelectAdapter(selectedPaths);
        selectedRecyclerView.setAdapter(imageSelectAdapter);
        // Only taps on the delete icon are reported; removing at the tapped position may drop the
        // count below the mode's minimum and disable the apply button again.
        imageSelectAdapter.addChildClickViewIds(R.id.iv_delete);
        imageSelectAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectedPaths.remove(position);
            imageSelectAdapter.notifyDataSetChanged();
            // 刷新确认按钮状态
            updateSelectionState();
        });
    }

    /**
     * Compares height over width with the spec's maxRatio. Example: 1000×4000 gives 4.0, which a
     * maxRatio of 3 rejects. A zero width with a positive height gives an infinite quotient and is
     * rejected; 0/0 gives NaN, which compares false and passes.
     */
    private boolean isImageRatioExceeded(int[] wh) {
        return ((float) wh[1] / wh[0]) > SelectionSpec.getInstance().maxRatio;
    }

    /**
     * Runs its checks in a fixed order, ratio, then count, then file type, and shows only the
     * first failure's toast. So a tenth picture that is also too tall gets the ratio hint, not the
     * count hint. Only a path that passes every check is appended, scrolled into view and counted.
     */
    private void addPickedPath(String imgPath) {
        int[] wh = ImageUtils.getImageSize(imgPath);
        // 图片过长则限制
        if (isImageRatioExceeded(wh)) {
            ToastUtils.showShort(R.string.images_puzzle_support_big_hint);
            return;
        }

        if (SelectionSpec.getInstance().limitRatio && selectedPaths.size() > 0 && this.selectionSpec.mode == 4) {
            // 已有选中图片时再次检查长图比例
            if (isImageRatioExceeded(wh)) {
                ToastUtils.showShort(R.string.images_puzzle_support_hint);
                return;
            }
        }

        // 选中图片限制
        if (selectedPaths.size() >= 9) {
            ToastUtils.showText(String.format(getResources().getString(R.string.up_to_count_hint), 9));
            return;
        }

        // Rejects a path that ImageUtils does not treat as an image, and any path whose lowercase
        // form ends in "gif", with or without a dot before it.
        if (!ImageUtils.isImage(imgPath) || imgPath.toLowerCase().endsWith("gif")) {
            ToastUtils.showShort(R.string.error_file_type);
            return;
        }

        selectedPaths.add(imgPath);
        imageSelectAdapter.notifyDataSetChanged();
        selectedRecyclerView.smoothScrollToPosition(selectedPaths.size() - 1);
        updateSelectionState();
    }

    // 压缩图片
    private Map<String, ArrayList<String>> compressImages(ArrayList<String> imgPaths) {
        List<File> compressedFiles = null;
        List<File> compressedBackupFiles = null;

        try {
            compressedFiles = Luban.with(this)
                    .load(imgPaths)
                    .ignoreBy(100)
                    .setTargetDir(PathUtils.getImageDir())
                    .get();

            // The backup pass runs only when keepBackup is set and the Backup folder under the
            // image directory exists or can be created.
            String backupPath = PathUtils.getImageDir() + "/Backup";
            if (SelectionSpec.getInstance().keepBackup && FileUtils.createOrExistsDir(backupPath)) {
                // 压缩目标备份文件
                compressedBackupFiles = Luban.with(this)
                        .load(imgPaths)
                        .ignoreBy(100)
                        .setTargetDir(backupPath)
                        .get();
            }
        } catch (Exception e) {
            // An exception in the backup pass still leaves compressedFiles from the first pass, so
            // the map is returned without the backup key.
            e.printStackTrace();
        }
        // An empty or null first-pass result yields an empty map; deliverResult then falls back to
        // the original paths.
        if (ObjectUtils.isEmpty(compressedFiles)) {
            return new HashMap<>();
        }

        Map<String, ArrayList<String>> result = new HashMap<>();
        ArrayList<String> compressedPaths = new ArrayList<>(compressedFiles.size());
        for (File file : compressedFiles) {
            compressedPaths.add(file.getAbsolutePath());
        }
        result.put("extra_result_selection_path", compressedPaths);

        if (SelectionSpec.getInstance().keepBackup && compressedBackupFiles != null) {
            ArrayList<String> compressedBackupPaths = new ArrayList<>(compressedFiles.size());
            for (File file : compressedBackupFiles) {
                compressedBackupPaths.add(file.getAbsolutePath());
            }
            result.put("extra_result_selection_backup_path_", compressedBackupPaths);
        }

        return result;
    }

    // 统一的结果返回，进行图片压缩处理
    private void deliverResult(ArrayList<String> imgPaths) {
        showLoadingMessage(getResources().getString(R.string.please_wait));
        addDisposable2(Flowable.just(imgPaths).map(paths -> {

                    Map<String, ArrayList<String>> pathMap = null;
                    // With compression off, pathMap stays null here.
                    if (SelectionSpec.getInstance().compress) {
                        pathMap = compressImages(paths);
                    }
                    if (ObjectUtils.isMapEmpty(pathMap)) {
                        pathMap = new HashMap<>();
                    }
                    // When nothing came from compression, both keys are given the same original
                    // list, so the "backupPaths" extra later equals "pics".
                    if (pathMap.size() <= 0) {
                        // 未压缩时使用原路径
                        pathMap.put("extra_result_selection_path", paths);
                        pathMap.put("extra_result_selection_backup_path_", paths);
                    }
                    return pathMap;
                }
        ).compose(RxSchedulersHelper.flowableIoToMainTransformer()).subscribe(map -> {
                    dismissProgress();
                    // Both lists come from the map built above, on the thread chosen by the
                    // transformer before subscribe.
                    ArrayList<String> compressedPaths = map.get("extra_result_selection_path");
                    ArrayList<String> backupPaths = map.get("extra_result_selection_backup_path_");

                    // The mode is read from the spec at delivery time, not from selectionMode,
                    // because onActivityResult may have rewritten mode since onCreate.
                    int mode = SelectionSpec.getInstance().mode;
                    // 裁剪图片
                    if (mode == 1 || mode == 2) {
                        Router.createPostcard("/imgpicker/image_crop")
                                .withString("srcPath", compressedPaths.get(0))
                                .withInt("from", 1)
                                .navigation(PuzzleImagePickerActivity.this, CoreConstants.ACTIVITY_REQUEST_CODE.IMAGE_CROP);
                        PuzzleImagePickerActivity.this.finish();
                        return;
                    }

                    // 打印图片
                    if (mode == 4) {

                        if (SelectionSpec.getInstance().forPuzzle) {
                            if (selectionMode == 5) {
                                Router.createPostcard("/puzzle/template")
                                        .withStringArrayList("paths", compressedPaths)
                                        .withBoolean("isCustomPuzzle", false)
                                        .navigation(this, requestTemplate);
                            } else if (selectionMode == 6) {
                                Router.createPostcard("/puzzle/template")
                                        .withStringArrayList("paths", compressedPaths)
                                        .withBoolean("isCustomPuzzle", true)
                                        .navigation(this, requestCustomTemplate);
                            }
                            return;
                        }

                        // Without forPuzzle, only the first path goes to the print screen; the
                        // return sets the spec back to mode 4 with forPuzzle on.
                        Router.createPostcard("/puzzle/print_picture")
                                .withString("srcPath", compressedPaths.get(0))
                                .navigation(this, requestPrintPicture);
                        return;
                    }

                    // 预设-》渲染拼图（多张图片）
                    if (mode == 5) {
                        // Unlike the crop and print routes, the template routes get the whole path
                        // list.
                        Router.createPostcard("/puzzle/template")
                                .withStringArrayList("paths", compressedPaths)
                                .withBoolean("isCustomPuzzle", false)
                                .navigation(this, requestTemplate);
                        return;
                    }

                    // 自定义拼图
                    if (mode == 6) {
                        Router.createPostcard("/puzzle/template")
                                .withStringArrayList("paths", compressedPaths)
                                .withBoolean("isCustomPuzzle", true)
                                .navigation(this, requestCustomTemplate);
                        return;
                    }

                    // Any other mode returns to the caller: "pic" holds the first path, "pics"
                    // holds all of them, and "backupPaths" is added only when that list is
                    // non-empty.
                    Intent result = new Intent();
                    result.putExtra("pic", compressedPaths.get(0));
                    result.putStringArrayListExtra("pics", compressedPaths);

                    if (ObjectUtils.isNotEmpty(backupPaths)) {
                        result.putStringArrayListExtra("backupPaths", backupPaths);
                    }

                    setResult(RESULT_OK, result);
                    finish();
                }, throwable -> {
                    // A failed compression or delivery closes the loading dialog and asks for the
                    // pictures again; the selection stays for another try.
                    throwable.printStackTrace();
                    dismissProgress();
                    ToastUtils.showShort(R.string.reselect_hint);
                }
        ));
    }

    // 提交已选图片
    private void applyPickedImages() {
        // The local list shadows the field and keeps only paths that ImageUtils still sees as
        // images. A single bad path blocks the whole delivery: with three picks and one deleted
        // file, only the corrupt hint is shown. With no valid path at all, the reselect hint is
        // shown.
        ArrayList<String> selectedPaths = new ArrayList<>();
        boolean corruptExist = false;
        for (String path : this.selectedPaths) {
            if (ImageUtils.isImage(path)) {
                selectedPaths.add(path);
            } else {
                corruptExist = true;
            }
        }
        if (selectedPaths.size() > 0) {
            if (corruptExist) {
                ToastUtils.showLongText(getResources().getString(R.string.image_corrupt_hint));
                return;
            }
            deliverResult(selectedPaths);
        } else {
            ToastUtils.showText(getResources().getString(R.string.reselect_hint));
        }
    }

    /**
     * Enables the apply button by the startup selectionMode: mode 5 needs at least two pictures
     * and mode 6 at least one, both capped at nine in the hint. Example: one picture in mode 5
     * gives a gray, disabled button. Any other mode leaves the hint empty and the button disabled.
     * The button text always shows the current count.
     */
    private void updateSelectionState() {
        String selectHint = "";
        boolean selected = false;
        switch (selectionMode) {
            case 5:
                selected = selectedPaths.size() > 1;
                selectHint = String.format(StringUtils.getString(R.string.select_n_to_m), 2, 9);
                break;

            case 6:
                selected = selectedPaths.size() > 0;
                selectHint = String.format(StringUtils.getString(R.string.select_n_to_m), 1, 9);
                break;
        }
        selectHintView.setText(selectHint);
        applyButton.setEnabled(selected);
        applyButton.setText(MessageFormat.format(StringUtils.getString(R.string.confirm_format), selectedPaths.size()));
        applyButton.setBackground(getResources().getDrawable(selected ? R.drawable.shape_main_50 : R.drawable.shape_gray_50));
    }

    /**
     * Shows the empty view only for an empty all-pictures album; in every other case it shows a
     * new fragment for the album in the container.
     */
    private void showAlbum(Album album) {
        // The empty view appears only for an empty all-pictures album.
        if (album.isAll() && album.isEmpty()) {
            container.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            if (mediaSelectionFragment != null) {
                // The old fragment is removed in a transaction of its own before the replace
                // commits the new one under the class-name tag that onActivityResult searches for.
                getSupportFragmentManager().beginTransaction().remove(mediaSelectionFragment).commit();
            }

            mediaSelectionFragment = MediaSelectionFragment.newInstance(album);
            if (captureUri != null) {
                mediaSelectionFragment.setCaptureUri(captureUri);
                captureUri = null;
            }

            getSupportFragmentManager().beginTransaction().replace(R.id.container, mediaSelectionFragment,
                    MediaSelectionFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        selectedItemCollection.onSaveInstanceState(outState);
        mAlbumCollection.onSaveInstanceState(outState);
        // The key must match the one onCreate reads back.
        outState.putBoolean("checkState", originalEnabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The spec singleton outlives this activity, so its listener fields are cleared here.
        mAlbumCollection.onDestroy();
        selectionSpec.onCheckedListener = null;
        selectionSpec.onSelectedListener = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only RESULT_OK is handled; a cancelled return from any screen leaves the spec and the
        // selection unchanged.
        if (resultCode == RESULT_OK) {

            if (requestCode == requestPreview) {
                // The preview's selection overwrites the Matisse collection, the grid is refreshed
                // if its fragment is present, and the button state is updated.
                Bundle resultBundle = intent.getBundleExtra("extra_result_bundle");
                ArrayList<Item> selected = resultBundle.getParcelableArrayList("state_selection");
                originalEnabled = intent.getBooleanExtra("extra_result_original_enable", false);
                int collectionType = resultBundle.getInt("state_collection_type", 0);
                selectedItemCollection.overwrite(selected, collectionType);

                Fragment mediaSelect = getSupportFragmentManager().findFragmentByTag(
                        MediaSelectionFragment.class.getSimpleName());
                if (mediaSelect instanceof MediaSelectionFragment) {
                    ((MediaSelectionFragment) mediaSelect).refreshMediaGrid();
                }

                updateSelectionState();

                // When the preview asked to apply, content URIs are turned into file paths and the
                // corrupt-file rule of applyPickedImages is used. If no path is valid, nothing
                // happens and no toast is shown.
                if (intent.getBooleanExtra("extra_result_apply", false)) {
                    ArrayList<String> selectedPaths = new ArrayList<>();
                    boolean corruptExist = false;

                    if (selected != null) {
                        for (Item item : selected) {
                            String path = com.zhihu.matisse.internal.utils.PathUtils.getPath(this, item.getContentUri());
                            if (ImageUtils.isImage(path)) {
                                selectedPaths.add(path);
                            } else {
                                corruptExist = true;
                            }
                        }
                    }
                    if (selectedPaths.size() > 0) {
                        if (corruptExist) {
                            ToastUtils.showLongText(getResources().getString(R.string.image_corrupt_hint));
                            return;
                        }
                        deliverResult(selectedPaths);
                    }
                }

            } else if (requestCode == requestCapture) {
                // Reads the file of the photo that the last capture intent wrote.
                String path = FileUtils.uriToPath(mediaStoreCompat.getCurrentPhotoUri());
                if (!ImageUtils.isImage(path)) {
                    ToastUtils.showShort(R.string.reselect_hint);
                    return;
                }
                // Scans the new file as a JPEG. When the scan completes, the callback stores the
                // URI and posts an album reload to the title bar's UI thread; the reload leads
                // back to showAlbum, which uses captureUri.
                MediaScannerConnection.scanFile(this, new String[]{path},
                        new String[]{"image/jpeg"}, (path1, uri) -> {
                            captureUri = uri;
                            titleBar.post(mAlbumCollection::reloadAlbums);
                        }
                );

                // The photo joins the strip right away, without waiting for the scan, and goes
                // through the same checks as a grid tap.
                addPickedPath(path);

                // 拍照返回后恢复选择配置
                selectionSpec.maxSelectable = 9;
                selectionSpec.mode = 4;
                selectionSpec.forPuzzle = true;

            } else if (requestCode == requestPrintPicture) {
                // 打印页面返回后恢复选择配置
                selectionSpec.maxSelectable = 9;
                // The modes set on return match the screen that returned: print gives mode 4, the
                // preset template mode 5 and the custom template mode 6, each with forPuzzle on.
                selectionSpec.mode = 4;
                selectionSpec.forPuzzle = true;

            } else if (requestCode == requestTemplate) {
                // 模板页面返回后恢复选择配置
                selectionSpec.maxSelectable = 9;
                selectionSpec.mode = 5;
                selectionSpec.forPuzzle = true;

            } else if (requestCode == requestCustomTemplate) {
                // 自定义拼图页面返回后恢复选择配置
                selectionSpec.maxSelectable = 9;
                selectionSpec.mode = 6;
                selectionSpec.forPuzzle = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED, and the home button in onOptionsItemSelected takes
        // the same path.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_preview) {
            // The preview starts from the Matisse selection and the original flag, and reports
            // back under requestPreview.
            Intent intent = new Intent(this, SelectedPreviewActivity.class);
            intent.putExtra("extra_default_bundle", selectedItemCollection.getDataWithBundle());
            intent.putExtra("extra_result_original_enable", originalEnabled);
            startActivityForResult(intent, requestPreview);
        } else if (v.getId() == R.id.button_apply) {
            // Records the picture count before validation, so refused attempts are counted too.
            EventUtils.trackEventParam("Puzzle_Picture_Count",
                    "Key_Puzzle_Picture_Count", selectedPaths.size());
            applyPickedImages();
        } else if (v.getId() == R.id.title_left) {
            finish();
        }
    }

    @Override
    public void capture() {
        // Asks for photo permissions first. When they are granted, the camera is started only if
        // mediaStoreCompat exists, which is only when the spec enabled capture.
        CorePermissionsUtil.requestPhotoPermissions(this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                ToastUtils.showShort(com.zhihu.matisse.R.string.permissions_photo_hint);
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (mediaStoreCompat != null) {
                    mediaStoreCompat.dispatchCaptureIntent(PuzzleImagePickerActivity.this, requestCapture);
                }
            }
        });
    }

    @Override
    public void onMediaClick(Album album, Item item, int adapterPosition) {
        // A grid item counts only if its URI resolves to a file that exists; otherwise the
        // not-exist hint is shown.
        String path = FileUtils.uriToPath(item.uri); // image path
        if (path != null && FileUtils.isFileExists(new File(path))) {
            addPickedPath(path);
        } else {
            ToastUtils.showShort(R.string.image_not_exist_corrupt_hint);
        }
    }

    @Override
    public void onAlbumLoad(final Cursor cursor) {
        // The adapter gets the cursor at once, and album selection is posted to the main looper to
        // run after this callback.
        mAlbumsAdapter.swapCursor(cursor);

        // 选中当前相册
        new Handler(Looper.getMainLooper()).post(() -> {
            // Uses the index restored in onCreate or stored by onItemSelected, so the same album
            // comes back after a reload or restart.
            int albumID = mAlbumCollection.getCurrentSelection();
            cursor.moveToPosition(albumID);
            mAlbumsSpinner.setSelection(PuzzleImagePickerActivity.this,
                    mAlbumCollection.getCurrentSelection());
            Album album = Album.valueOf(cursor);
            // The same isAll()/capture rule applies in onItemSelected. Keep the two in step.
            if (album.isAll() && SelectionSpec.getInstance().capture) {
                album.addCaptureCount();
            }
            showAlbum(album);
        });
    }

    @Override
    public void onAlbumReset() {
        // Detaches the cursor from the adapter.
        mAlbumsAdapter.swapCursor(null);
    }

    @Override
    public SelectedItemCollection provideSelectedItemCollection() {
        return selectedItemCollection;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the position first, so a reload or a state save keeps this album.
        mAlbumCollection.setStateCurrentSelection(position);
        Cursor cursor = mAlbumsAdapter.getCursor();
        cursor.moveToPosition(position);
        Album album = Album.valueOf(cursor);
        if (album.isAll() && SelectionSpec.getInstance().capture) {
            album.addCaptureCount();
        }
        showAlbum(album);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

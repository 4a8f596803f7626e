/*
 * Lets the user browse device albums, pick images and hand their file paths back to the caller,
 * compressed when the shared SelectionSpec asks for it. onCreate reads the SelectionSpec
 * singleton, wires the views, restores the selection and the original-image flag, then has
 * AlbumCollection load albums. onAlbumLoad and onItemSelected call switchAlbum, which places a new
 * MediaSelectionFragment for the chosen album. Picks go through preview screens or straight to
 * applySelection, which feeds returnCompressed; compression then runs on an io thread and
 * deliverResult routes the paths by mode. A camera capture is scanned into the media store, and
 * the album reload then passes its URI to the next fragment.
 */
package com.zhihu.matisse.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.core.base.CoreActivity;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxSchedulersHelper;
import com.core.util.ColorUtils;
import com.core.util.CorePermissionsUtil;
import com.core.util.FileUtils;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.PathUtils;
import com.core.util.StatusBarUtil;
import com.core.util.ToastUtils;
import com.core.util.UriUtils;
import com.core.widget.TitleBar;
import com.core.widget.imageloader.CoreImageLoader;
import com.fendarel.Router;
import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.AlbumCollection;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.ui.AlbumPreviewActivity;
import com.zhihu.matisse.internal.ui.MediaSelectionFragment;
import com.zhihu.matisse.internal.ui.SelectedPreviewActivity;
import com.zhihu.matisse.internal.ui.adapter.AlbumMediaAdapter;
import com.zhihu.matisse.internal.ui.adapter.AlbumsAdapter;
import com.zhihu.matisse.internal.ui.widget.AlbumsSpinner;
import com.zhihu.matisse.internal.ui.widget.CheckRadioView;
import com.zhihu.matisse.internal.ui.widget.IncapableDialog;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;

/**
 * Main Activity to display albums and media content (images/videos) in each album
 * and also support media selecting operations.
 */
public class MatisseActivity extends CoreActivity implements AlbumCollection.AlbumCallbacks, AdapterView.OnItemSelectedListener, MediaSelectionFragment.SelectionProvider, View.OnClickListener, AlbumMediaAdapter.CheckStateListener, AlbumMediaAdapter.OnMediaClickListener, AlbumMediaAdapter.OnPhotoCapture {


    /**
     * Key for array object which has selected items
     */
    public static final String RESULT_SELECTION_PATH = "extra_result_selection_path";

    /**
     * Key for original is enable
     * 原图是否开启
     */
    public static final String RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";

    /**
     * Bundle key for originalEnabled, written in onSaveInstanceState and read back in onCreate.
     */
    public static final String CHECK_STATE_KEY = "checkState";

    /**
     * Request codes 23, 24 and 25 are distinct, so onActivityResult can tell the preview, camera
     * and router screens apart.
     */
    private static final int REQUEST_CAPTURE = 24;
    /**
     * Map key for backup paths in the compression result; compressInBackground also fills it with
     * the unmodified paths when no compression took place.
     */
    public static final String RESULT_SELECTION_BACKUP_PATH_KEY= "extra_result_selection_backup_path_";
    private static final int REQUEST_PREVIEW = 23;
    private static final int REQUEST_ROUTER = 25;
    public static final String RESULT_SELECTION = "extra_result_selection";
    /**
     * Loads the album list and calls back onAlbumLoad/onAlbumReset; its current selection index is
     * saved and restored with the instance state.
     */
    private final AlbumCollection albumCollection = new AlbumCollection();

    private TitleBar titleBar;
    private TextView previewButton;
    private TextView applyButton;

    private SelectionSpec selectionSpec;

    private AlbumsSpinner albumsSpinner;
    private AlbumsAdapter albumsAdapter;

    private FrameLayout bottomToolbar;
    private View container;
    private View emptyView;

    private MediaStoreCompat mediaStoreCompat;

    /**
     * The picked items, shared with the media fragments through provideSelectedItemCollection and
     * saved across recreation in onSaveInstanceState.
     */
    private SelectedItemCollection selectedCollection = new SelectedItemCollection(this);
    /**
     * Fragment now shown in the container; a new one replaces it on every switchAlbum.
     */
    private MediaSelectionFragment mediaFragment;

    private LinearLayout originalLayout;
    private CheckRadioView originalCheck;

    /**
     * Original-image option, toggled by originalLayout, overwritten by the preview result, and
     * forced back to false by updateOriginalCheck when a selected image is over originalMaxSize.
     */
    private boolean originalEnabled;

    /**
     * URI of a just-scanned camera photo, set by onMediaScanned and handed once to the next
     * fragment created in switchAlbum.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        selectionSpec = SelectionSpec.getInstance();
        // The theme has to be applied before super.onCreate so the views inflated later pick it
        // up.
        setTheme(selectionSpec.themeId);
        super.onCreate(savedInstanceState);
        // An uninitialised spec ends the activity with RESULT_CANCELED before any layout is set or
        // any view is looked up.
        if (!selectionSpec.hasInited) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.activity_matisse);
        // On API 26 exactly, orientation is fixed to nosensor and the spec's own orientation is
        // ignored.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        } else {
            if (selectionSpec.needOrientationRestriction()) {
                setRequestedOrientation(selectionSpec.orientation);
            }
        }

        // Capture needs a CaptureStrategy; without one creation stops with a RuntimeException, so
        // callers enabling capture must set both.
        if (selectionSpec.capture) {
            mediaStoreCompat = new MediaStoreCompat(this);
            if (selectionSpec.captureStrategy != null) {
                mediaStoreCompat.setCaptureStrategy(selectionSpec.captureStrategy);
            } else {
                throw new RuntimeException("Don't forget to set CaptureStrategy.");
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, ColorUtils.getColor(R.color.color_f9f9f9),0);
            StatusBarUtil.setLightMode( this);
        }
        titleBar = findViewById(R.id.title_bar);
        titleBar.getLeftView().setOnClickListener(this);

        previewButton = findViewById(R.id.button_preview);
        applyButton = findViewById(R.id.button_apply);
        previewButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        container = findViewById(R.id.container);
        emptyView = findViewById(R.id.empty_view);
        originalLayout = findViewById(R.id.originalLayout);
        originalCheck = findViewById(R.id.original);
        originalLayout.setOnClickListener(this);
        bottomToolbar = findViewById(R.id.bottom_toolbar);

        // The selection has to be restored before updateSelectionUi, which reads its count to
        // enable the buttons.
        selectedCollection.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            originalEnabled = savedInstanceState.getBoolean(CHECK_STATE_KEY);
        }
        updateSelectionUi();
        updateToolbarVisibility();

        // The adapter starts without a cursor; onAlbumLoad swaps one in once the albums are
        // loaded.
        albumsAdapter = new AlbumsAdapter(this, null, false);
        albumsSpinner = new AlbumsSpinner(this);
        albumsSpinner.setOnItemSelectedListener(this);
        TextView selectedAlbum = findViewById(R.id.selected_album);
        albumsSpinner.setSelectedTextView(selectedAlbum);
        albumsSpinner.setPopupAnchorView(findViewById(R.id.title_bar));
        albumsSpinner.setAdapter(albumsAdapter);
        // The collection is created, then its saved index restored, and only then loaded, so
        // onAlbumLoad reopens the album that was selected before recreation.
        albumCollection.onCreate(this, this);
        albumCollection.onRestoreInstanceState(savedInstanceState);
        albumCollection.loadAlbums();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callbacks on the shared spec are cleared here, so the spec holds no listeners once
        // this activity is destroyed.
        albumCollection.onDestroy();
        selectionSpec.onCheckedListener = null;
        selectionSpec.onSelectedListener = null;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * The apply label is formatted from button_sure with the count and maxSelectable, for example
     * 2 and 9; with nothing selected, preview and apply are both disabled.
     */
    private void updateSelectionUi() {
        int selectedCount = selectedCollection.count();
        if (selectedCount == 0) {
            previewButton.setEnabled(false);
            applyButton.setEnabled(false);
            applyButton.setText(String.format(getString(R.string.button_sure), selectedCount, selectionSpec.maxSelectable));
        } else {
            previewButton.setEnabled(true);
            applyButton.setEnabled(true);
            applyButton.setText(String.format(getString(R.string.button_sure), selectedCount, selectionSpec.maxSelectable));
        }
        if (selectionSpec.originalable) {
            originalLayout.setVisibility(View.VISIBLE);
            updateOriginalCheck();
        } else {
            // INVISIBLE rather than GONE keeps the bottom bar's layout space unchanged.
            originalLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Syncs the checkbox with originalEnabled; if the option is on and any selected image is too
     * big, it shows a dialog and switches the option off.
     */
    private void updateOriginalCheck() {
        originalCheck.setChecked(originalEnabled);
        int count = countOversizedItems();
        if (count > 0 && originalEnabled) {
            IncapableDialog.newInstance("", String.format("该照片大于 %1$d M，无法上传将取消勾选原图", selectionSpec.originalMaxSize)).show(getSupportFragmentManager(), IncapableDialog.class.getName());
            originalCheck.setChecked(false);
            originalEnabled = false;
        }
    }

    /**
     * Counts only selected images whose size in MB exceeds originalMaxSize; for example, with a
     * limit of 10 a 12 MB image counts, and any non-image never does.
     */
    private int countOversizedItems() {
        int count = 0;
        int selectedCount = selectedCollection.count();

        for (int i = 0; i < selectedCount; i++) {
            Item item = selectedCollection.asList().get(i);
            if (item.isImage() && PhotoMetadataUtils.getSizeInMB(item.size) > selectionSpec.originalMaxSize) {
                count++;
            }
        }
        return count;
    }

    /**
     * Modes 4 and 8 hide the bottom bar, because in those modes onMediaClick selects and applies
     * at once; other modes leave the bar as the layout declares it.
     */
    private void updateToolbarVisibility() {
        if (selectionSpec.mode == 4) {
            bottomToolbar.setVisibility(View.GONE);
        } else if (selectionSpec.mode == 8) {
            bottomToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUpdate() {
        updateSelectionUi();
        if (selectionSpec.onSelectedListener != null) {
            selectionSpec.onSelectedListener.onSelected(selectedCollection.asListOfUri(), selectedCollection.asListOfString());
        }
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because onCreate sets the content view itself with setContentView.
        return 0;
    }

    @Override
    public void onAlbumLoad(final Cursor cursor) {
        // The cursor goes to the adapter right away; choosing the album is posted to the main
        // looper and runs after this callback returns.
        albumsAdapter.swapCursor(cursor);
        // select default album.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Album.valueOf reads the row under the cursor, so the cursor is moved to the
                // stored index (0 unless restored) first.
                cursor.moveToPosition(albumCollection.getCurrentSelection());
                albumsSpinner.setSelection(MatisseActivity.this, albumCollection.getCurrentSelection());
                Album album = Album.valueOf(cursor);
                // For the all-media album with capture on, addCaptureCount is applied before
                // switchAlbum runs its isAll/isEmpty test.
                if (album.isAll() && SelectionSpec.getInstance().capture) {
                    album.addCaptureCount();
                }
                switchAlbum(album);
            }
        });
    }

    @Override
    public void onAlbumReset() {
        // When the loader resets, the adapter lets go of its cursor.
        albumsAdapter.swapCursor(null);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The index is stored so a recreated activity reopens this album.
        albumCollection.setStateCurrentSelection(position);

        // Album.valueOf reads the current row, so the cursor must sit on the chosen position
        // first.
        albumsAdapter.getCursor().moveToPosition(position);
        Album album = Album.valueOf(albumsAdapter.getCursor());
        if (album.isAll() && SelectionSpec.getInstance().capture) {
            album.addCaptureCount();
        }
        switchAlbum(album);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Only the all-media album can show the empty view; any other album always gets a fragment,
     * even an empty one.
     */
    private void switchAlbum(Album album) {
        if ((album.isAll() && album.isEmpty())) {
            container.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (mediaFragment != null) {
                // The previous fragment is removed before the replace below adds the new one.
                getSupportFragmentManager().beginTransaction().remove(mediaFragment).commit();
            }
            mediaFragment = MediaSelectionFragment.newInstance(album);
            //如果有拍照返回的文件路径，设置mediaFragment照相地址
            if (cameraUri != null) {
                // cameraUri is cleared after use, so only the first fragment built after a capture
                // receives it.
                mediaFragment.setCaptureUri(cameraUri);
                cameraUri = null;
            }
            // The tag is what onActivityResult uses with findFragmentByTag to refresh the grid
            // after a preview.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mediaFragment, MediaSelectionFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    public SelectedItemCollection provideSelectedItemCollection() {
        return selectedCollection;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_preview) {
            // Preview gets the current selection bundle and the original flag; its answer returns
            // under REQUEST_PREVIEW.
            Intent intent = new Intent(this, SelectedPreviewActivity.class);
            intent.putExtra("extra_default_bundle", selectedCollection.getDataWithBundle());
            intent.putExtra("extra_result_original_enable", originalEnabled);
            startActivityForResult(intent, REQUEST_PREVIEW);
        } else if (v.getId() == R.id.button_apply) {
            applySelection();
        } else if (v.getId() == R.id.originalLayout) {
            // The toggle is refused while any selected image is oversized; the dialog shows the
            // count and the MB limit instead.
            int count = countOversizedItems();
            if (count > 0) {
                IncapableDialog.newInstance("", String.format("有 %1$d 张照片大于 %2$d M 无法上传，将取消勾选原图", count, selectionSpec.originalMaxSize)).show(getSupportFragmentManager(), IncapableDialog.class.getName());
                return;
            }
            // Flips the flag, mirrors it on the checkbox and reports it to onCheckedListener if
            // one is set.
            originalEnabled = !originalEnabled;
            originalCheck.setChecked(originalEnabled);
            if (selectionSpec.onCheckedListener != null) {
                selectionSpec.onCheckedListener.onCheck(originalEnabled);
            }
        } else if (v.getId() == R.id.title_left) {
            finish();
        }
    }

    private void onMediaScanned(String path, Uri uri) {
        this.cameraUri = uri;
        // The scan callback is not guaranteed to run on the main thread, so the reload is posted
        // to a view. The reload ends in onAlbumLoad, then switchAlbum, which consumes cameraUri.
        previewButton.post(new Runnable() {
            @Override
            public void run() {
                albumCollection.reloadAlbums();
            }
        });
    }


    /**
     * 压缩照片
     *
     * @return 返回压缩后的照片路径
     */
    private Map<String, ArrayList<String>> compressImages(ArrayList<String> path) {
        // Returns compressed paths under RESULT_SELECTION_PATH, plus backup paths when keepBackup
        // is set; returns an empty map when compression produced nothing or threw.
        List<File> dirs = null;
        List<File> backups = null;
        try {
            //将webp图片解码后重新保存
            for (int i = 0; i < path.size(); i++) {
                String s = path.get(i);
                if (s.endsWith("webp")) {
                    // This call blocks until the bitmap is decoded, which is why the method runs
                    // from returnCompressed on an io thread.
                    Bitmap bitmap = CoreImageLoader.getAppRequestManager().asBitmap().load(s).submit().get();
                    // Writes the re-saved path back into the caller's list, so both Luban passes
                    // and the backup fallback use it.
                    path.set(i, ImageUtils.saveBitmap(bitmap));
                }
            }
            // Luban's ignoreBy(100) leaves files under 100 KB uncompressed; the output goes to the
            // compress directory.
            dirs = Luban.with(this).load(path).ignoreBy(100).setTargetDir(PathUtils.getCompressDir()).get();
            String backupPath = PathUtils.getCompressDir() + "/Backup";
            // The second pass into the Backup subfolder runs only when keepBackup is set and that
            // folder exists or can be created.
            if (SelectionSpec.getInstance().keepBackup && FileUtils.createOrExistsDir(backupPath)) {
                backups = Luban.with(this).load(path).ignoreBy(100).setTargetDir(backupPath).get();
            }
        } catch (Exception e) {
            // An exception leaves dirs null or partial; a null or empty dirs yields the empty map
            // below.
            e.printStackTrace();
        }
        if (ObjectUtils.isEmptyList(dirs)) {
            return new HashMap<>();
        }
        Map<String, ArrayList<String>> strs = new HashMap<>();
        ArrayList<String> picPaths = new ArrayList<>(dirs.size());
        for (File selectedCompressFile : dirs) {
            picPaths.add(selectedCompressFile.getAbsolutePath());
        }
        strs.put(RESULT_SELECTION_PATH, picPaths);
        if (SelectionSpec.getInstance().keepBackup && backups != null) {
            ArrayList<String> backupPaths = new ArrayList<>(dirs.size());
            for (File selectedBackupFile : backups) {
                backupPaths.add(selectedBackupFile.getAbsolutePath());
            }
            strs.put(RESULT_SELECTION_BACKUP_PATH_KEY, backupPaths);
        } else if (SelectionSpec.getInstance().keepBackup) {
            // No backup folder, or the backup compression failed: the pictures' own paths stand
            // in, as in compressInBackground's fallback, so callers still get one backup path per
            // picture.
            strs.put(RESULT_SELECTION_BACKUP_PATH_KEY, path);
        }
        return strs;
    }

    /**
     * 显示等待框，在后台压缩后返回结果
     */
    private void returnCompressed(ArrayList<String> images) {
        // The loading dialog shows on the main thread before the work starts; deliverResult or the
        // error branch dismisses it.
        showLoadingMessage(getResources().getString(R.string.please_wait));
        MatisseActivity activity = this;
        // compressInBackground runs on the io scheduler and deliverResult on the main thread, as
        // set by the transformer.
        addDisposable2(Flowable.just(images).map(abstractImages -> compressInBackground(abstractImages))
                .compose(RxSchedulersHelper.flowableIoToMainTransformer())
                .subscribe(strings -> activity.deliverResult(strings), throwable -> {
                    // A failed compression or delivery closes the loading dialog and asks for the
                    // pictures again; the selection stays for another try.
                    throwable.printStackTrace();
                    activity.dismissProgress();
                    ToastUtils.showRes(R.string.reselect_hint);
                })
        );
    }

    /**
     * 在后台压缩图片
     *
     * @return 返回压缩图片的集合
     */
    private Map compressInBackground(ArrayList<String> images) throws Exception {
        // With compress off, or when compression returns nothing, both keys end up holding the
        // input list; for example ["a.jpg"] comes back as ["a.jpg"] for both.
        Map<String, ArrayList<String>> strs = null;
        // Compression only runs when the spec flag compress is set.
        if (SelectionSpec.getInstance().compress) {
            strs = compressImages(images);
        }
        if (ObjectUtils.isEmptyMap(strs)) {
            strs = new HashMap<>();
        }
        // After the empty-map check, this size test holds only for the freshly created map.
        if (strs.size() <= 0) {
            strs.put(RESULT_SELECTION_PATH, images);
            strs.put(RESULT_SELECTION_BACKUP_PATH_KEY, images);
        }
        return strs;
    }

    /**
     * 返回压缩图片的结果
     */
    private void deliverResult(Map strings) throws Exception {
        // The dialog is closed first, before the activity may finish or start another screen.
        dismissProgress();
        ArrayList<String> selectedCompressPaths = (ArrayList<String>) strings.get(RESULT_SELECTION_PATH);
        ArrayList<String> selectedBackupPaths = (ArrayList<String>) strings.get(RESULT_SELECTION_BACKUP_PATH_KEY);
        // Modes 1 and 2 open the crop screen with the first path and finish. The default case
        // returns "pic" (first path), "pics" and, when present, "backupPaths" with RESULT_OK. Each
        // get(0) relies on at least one path, which both callers of returnCompressed ensure.
        switch (SelectionSpec.getInstance().mode) {
            case 1:
            case 2://裁剪
                Router.createPostcard("/imgpicker/image_crop")//裁剪
                        .withString("srcPath", selectedCompressPaths.get(0))
                        .withInt("from", 1)
                        .navigation(MatisseActivity.this, CoreConstants.ACTIVITY_REQUEST_CODE.IMAGE_CROP);
                finish();
                break;
            case 4://相册拼图和图片打印
                // One path goes to the print screen and finishes; several go to the template
                // screen and keep this activity open, so its answer returns under REQUEST_ROUTER.
                if(selectedCompressPaths.size()==1){//单张走，多张拼图
                    Router.createPostcard("/puzzle/print_picture").withString("srcPath", selectedCompressPaths.get(0)).navigation(MatisseActivity.this, REQUEST_ROUTER);
                    finish();
                }else{
                    Router.createPostcard("/puzzle/template").withStringArrayList("paths", selectedCompressPaths).navigation(MatisseActivity.this, REQUEST_ROUTER);
                }
                break;
            default://不裁剪
                Intent result = new Intent();
                result.putExtra("pic", selectedCompressPaths.get(0));
                result.putStringArrayListExtra("pics", selectedCompressPaths);
                if (ObjectUtils.isNotEmptyList(selectedBackupPaths)) {
                    result.putStringArrayListExtra("backupPaths", selectedBackupPaths);
                }
                setResult(RESULT_OK, result);
                finish();
                break;
        }
    }

    /**
     * Replaces the whole selection with this one item, with collection type 1, then applies it at
     * once.
     */
    private void selectSingle(Item item) {
        ArrayList<Item> items = new ArrayList<>();
        items.add(item);
        selectedCollection.overwrite(items, 1);
        applySelection();
    }

    /**
     * Maps each selected URI to a file path. If any entry is not an image, nothing is returned and
     * the corrupt hint shows; with no images at all, the reselect hint shows. For example, three
     * picks with one non-image return nothing.
     */
    private void applySelection() {
        ArrayList<String> paths = new ArrayList<>();
        boolean isDestroy = false;
        for (Uri uri : selectedCollection.asListOfUri()) {
            String path = FileUtils.uriToPath(uri);
            if (ImageUtils.isImage(path)) {
                paths.add(path);
            } else {
                isDestroy = true;
            }
        }
        if (paths.size() > 0) {
            if (isDestroy) {
                ToastUtils.showText(getResources().getString(R.string.image_corrupt_hint));
            } else {
                returnCompressed(paths);
            }
        } else {
            ToastUtils.showMessage(getResources().getString(R.string.reselect_hint));
        }
    }

    /**
     * The file must exist and pass the ratio check before the preview opens with the album, the
     * item, the current selection and the original flag.
     */
    private void openPreview(Album album, Item item) {
        File selectedBackupFile = UriUtils.uriToFile(item.uri);
        if (FileUtils.isFileExists(selectedBackupFile)) {
            int[] size = ImageUtils.getImageSize(selectedBackupFile.getAbsolutePath());
            if (isExceedingRatio(size)) {
                ToastUtils.showRes(R.string.images_too_big);
            } else {
                Intent intent = new Intent(MatisseActivity.this, AlbumPreviewActivity.class);
                intent.putExtra("extra_album", album);
                intent.putExtra("extra_item", item);
                intent.putExtra("extra_default_bundle", selectedCollection.getDataWithBundle());
                intent.putExtra("extra_result_original_enable", originalEnabled);
                startActivityForResult(intent, REQUEST_PREVIEW);
            }
        } else {
            ToastUtils.showRes(R.string.image_not_exist_corrupt_hint);
        }
    }

    private boolean isExceedingRatio(int[] size) {
        boolean result = false;
        // Long-side to short-side ratio in either orientation: with maxRatio 3, sizes 400 and 1600
        // give 4, which exceeds it. Float division means a zero entry yields infinity or NaN
        // instead of throwing.
        if ((float) size[1] / size[0] > SelectionSpec.getInstance().maxRatio || (float) size[0] / size[1] > SelectionSpec.getInstance().maxRatio) {
            result = true;
        }
        // The ratio only rejects an image when limitRatio is set and mode is 7. Otherwise this is always
        // false.
        return SelectionSpec.getInstance().limitRatio && SelectionSpec.getInstance().mode == 7 && result;
    }

    @Override
    public void capture() {
        // The camera intent is sent only after permission is granted; when capture is off,
        // mediaStoreCompat is null and nothing happens.
        CorePermissionsUtil.requestPhotoPermissions(MatisseActivity.this, new CorePermissionsUtil.PermissionsListener() {
            @Override
            public void onDenied(List<String> deniedPermissions, boolean isPermissionOpen) {
                ToastUtils.showRes(R.string.permissions_photo_hint);
            }

            @Override
            public void onGranted(List<String> grantedPermissions, boolean isPermissionOpen) {
                if (mediaStoreCompat != null) {
                    mediaStoreCompat.dispatchCaptureIntent(MatisseActivity.this, REQUEST_CAPTURE);
                }
            }
        });
    }

    @Override
    public void onMediaClick(Album album, Item item, final int adapterPosition) {
        // In modes 4 and 8 a tap picks the item and applies at once; in other modes it opens the
        // preview.
        if (selectionSpec.mode == 4 || selectionSpec.mode == 8) {
            selectSingle(item);
        } else {
            openPreview(album, item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These entries are read back in onCreate: selection, album index and original flag.
        selectedCollection.onSaveInstanceState(outState);
        albumCollection.onSaveInstanceState(outState);
        outState.putBoolean(CHECK_STATE_KEY, originalEnabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled preview or camera, leaves the state
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        //预览点击确定之后，选中原图大小处理为true，或者false。
        if (requestCode == REQUEST_PREVIEW) {
            // The preview returns its edited selection and collection type, which replace the
            // current selection before the grid and buttons refresh.
            Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
            ArrayList<Item> selected = resultBundle.getParcelableArrayList("state_selection");
            originalEnabled = data.getBooleanExtra("extra_result_original_enable", false);
            int collectionType = resultBundle.getInt("state_collection_type", 0);
            selectedCollection.overwrite(selected, collectionType);
            Fragment mediaSelectionFragment = getSupportFragmentManager().findFragmentByTag(MediaSelectionFragment.class.getSimpleName());
            if (mediaSelectionFragment instanceof MediaSelectionFragment) {
                ((MediaSelectionFragment) mediaSelectionFragment).refreshMediaGrid();
            }
            updateSelectionUi();
            // When the user confirmed in preview, the same all-images check as applySelection runs
            // on each item's content URI, except that no toast shows when nothing qualifies.
            boolean isApply = data.getBooleanExtra("extra_result_apply", false);
            if (isApply) {
                ArrayList<String> images = new ArrayList<>();
                boolean isDestroy = false;
                if (selected != null) {
                    for (Item item : selected) {
                        String selectedCompressPath = FileUtils.uriToPath(item.getContentUri());
                        if (ImageUtils.isImage(selectedCompressPath)) {
                            images.add(selectedCompressPath);
                        } else {
                            isDestroy = true;
                        }
                    }
                }
                if (images.size() > 0) {
                    if (isDestroy) {
                        ToastUtils.showText(getResources().getString(R.string.image_corrupt_hint));
                    } else {
                        returnCompressed(images);
                    }

                }
            }
        } else if (requestCode == REQUEST_CAPTURE) {
            // The photo is scanned so it appears in the media store; mode 4 returns it at once,
            // while other modes wait for the album reload that shows it in the grid.
            String selectedCompressPath = FileUtils.uriToPath(mediaStoreCompat.getCurrentPhotoUri());
            if (ImageUtils.isImage(selectedCompressPath)) {
                ArrayList<String> images = new ArrayList<>();
                images.add(selectedCompressPath);
                MediaScannerConnection.scanFile(this, new String[]{selectedCompressPath}, new String[]{"image/jpeg"}, (path, uri) -> onMediaScanned(path, uri));

                if (selectionSpec.mode == 4) {
                    returnCompressed(images);
                }
            } else {
                ToastUtils.showRes(R.string.reselect_hint);
            }
        } else if (requestCode == REQUEST_ROUTER) {
            // Coming back from a router screen resets the shared spec to mode 4 with a maximum of
            // 9 selectable items.
            selectionSpec.maxSelectable=9;
            selectionSpec.mode=4;
        }
    }
}

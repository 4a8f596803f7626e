/*
 * Lets the user preview a picture under one of a set of image or text filters, optionally re-crop
 * it, and hand the result back to the caller. initData reads the source path, rotation, crop
 * rectangle, sticker id and selected filter positions from the extras, builds both filter lists
 * and starts loadImage. When the file is ready, loadImage records filteredPath and the preview
 * scale and calls setupAdapters, which renders the current entity through showPreview and wires
 * the two lists on the first load. The list callbacks set the other list's position to -1, so a
 * negative image position means a text filter is active. Confirming returns the rendered file
 * together with the edit parameters.
 */
package com.evberio.puzzle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreUtil;
import com.core.util.FileUtils;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.StatusBarUtil;
import com.core.util.StringUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.core.widget.tablayout.CustomerTabLayout;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.tabs.TabLayout;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.puzzle.R;
import com.evberio.puzzle.adapter.FilterAdapter;
import com.evberio.puzzle.bean.FilterRunnable;
import com.evberio.puzzle.bean.ImageFilterEntity;
import com.evberio.puzzle.utils.PuzzleUtils;

import java.io.File;
import java.util.List;

@Route(path = "/puzzle/image_filter")
public class ImageFilterActivity extends CoreActivity implements View.OnClickListener {

    /**
     * Passed with the crop route and matched in onActivityResult; only results carrying this code
     * are handled.
     */
    private static final int REQUEST_CROP = 99;

    /**
     * Resolves the name inside the public Pictures directory and has FileUtils create the file if
     * it is absent before returning it.
     */
    public static File createPicturesFile(String name) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        FileUtils.createOrExistsFile(file);
        return file;
    }

    private SubsamplingScaleImageView imagePreview;
    private ImageView titleLeft;
    private ImageView titleRight;
    private ImageButton cutButton;
    private RecyclerView filterImageList;
    private RecyclerView filterTextList;
    private CustomerTabLayout tabLayout;

    private FilterAdapter imageAdapter;
    private FilterAdapter textAdapter;
    private List<ImageFilterEntity> imageFilterEntities;
    private List<ImageFilterEntity> textFilterEntities;
    private int filterImagePosition;
    private int filterTextPosition;

    /**
     * Set only by handleCropResult; while it is null, finishWithResult reports srcPath as the
     * origin path.
     */
    private File imageFile; // 当前选定的图片
    private String srcPath = "";

    private float rotation; // 图片旋转的角度
    private float[] cropRect;// 图片裁剪的参数
    private String stickerId = "";
    private String filteredPath = "";
    /**
     * Computed in loadImage from the image and the screen area and reused by every showPreview
     * call; it stays 1 until the first load completes.
     */
    private float scale = 1f;

    private ImageFilterEntity currentEntity; // 正在编辑的
    /**
     * Set once a crop result arrives, so later setupAdapters calls only refresh the preview and
     * keep the existing adapters and selection.
     */
    private boolean hasCropped = false;
    /**
     * Read from the "isShowCrop" extra with a default of true; when it is false, the crop button
     * is hidden.
     */
    private boolean showCrop = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        StatusBarUtil.setColor(this, android.graphics.Color.TRANSPARENT);
        StatusBarUtil.setLightMode(this);

        // Without extras the fields keep their defaults, with both filter positions at 0 and the
        // crop button shown.
        Bundle extras = getIntent().getExtras();
        if (ObjectUtils.isNotNull(extras)) {
            srcPath = extras.getString("path");
            rotation = extras.getFloat("rotation");
            cropRect = extras.getFloatArray("cropRect");
            stickerId = extras.getString("stickerId");
            filterImagePosition = extras.getInt("filterImagePosition", 0);
            filterTextPosition = extras.getInt("filterTextPosition", 0);
            showCrop = extras.getBoolean("isShowCrop", true);
        }
        tabLayout.addTextTab(this, StringUtils.getString(R.string.puzzle_image));
        tabLayout.addTextTab(this, StringUtils.getString(R.string.puzzle_text));

        // In showPreview, an entity whose position is 0 is shown as the loaded file without
        // running a filter.
        imageFilterEntities = PuzzleUtils.createImageFilters(srcPath); // 初始化图片编辑数据
        textFilterEntities = PuzzleUtils.createTextFilters(srcPath);  // 初始化文字滤镜数据

        // A negative image position selects from the text list. For example, extras with
        // filterImagePosition=-1 and filterTextPosition=2 make currentEntity the element at index
        // 2 of textFilterEntities.
        if (filterImagePosition >= 0) {
            currentEntity = imageFilterEntities.get(filterImagePosition);
        } else {
            currentEntity = textFilterEntities.get(filterTextPosition);
        }
        cutButton.setVisibility(showCrop ? View.VISIBLE : View.GONE);

        // The adapters are built only after this asynchronous load reports a local file, because
        // previews need filteredPath and scale.
        loadImage(srcPath);
    }

    @Override
    public void initViews() {
        imagePreview = findViewById(R.id.img_prew);
        titleLeft = findViewById(R.id.title_left);
        titleRight = findViewById(R.id.title_right);
        cutButton = findViewById(R.id.btn_img_cut);
        filterImageList = findViewById(R.id.rv_filter_image);
        filterTextList = findViewById(R.id.rv_filter_text);
        tabLayout = findViewById(R.id.tl_indicator);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // 设置点击事件
        RxViewHelper.throttleClicks(this, titleLeft, titleRight, cutButton);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // Tab 0 is the image tab, added first in initData, and any other tab shows the
                // text filters. This only switches visibility and leaves the selected filter
                // unchanged.
                if (tab.getPosition() == 0) {
                    filterImageList.setVisibility(View.VISIBLE);
                    filterTextList.setVisibility(View.GONE);
                } else {
                    filterImageList.setVisibility(View.GONE);
                    filterTextList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results, including a crop screen that was dismissed, leave all state
        // untouched.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CROP: // 裁剪结果
                handleCropResult(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) { // 取消
            finish();
        } else if (id == R.id.title_right) { // 确认
            finishWithResult();
        } else if (id == R.id.btn_img_cut) { // 裁剪
            startCrop();
            EventUtils.trackEvent("Filter_Crop_Click");
        }
    }

    /**
     * 直接返回选中的滤镜等
     */
    private void finishWithResult() {
        String picPath;
        // Position 0 needs no rendering, so the loaded file is returned as is. Any other position
        // saves the bitmap that the entity's runnable last produced in showPreview.
        if (currentEntity.getPosition() == 0) {
            picPath = filteredPath;
        } else {
            picPath = ImageUtils.saveBitmap(currentEntity.getRunnable().getBitmap());
        }
        // If the path is empty, for example because the image never loaded and filteredPath is
        // still "", no result is set and the caller sees a canceled finish.
        if (ObjectUtils.isNotEmpty(picPath)) {
            Intent intent = new Intent();
            intent.putExtra("pic", picPath);
            // After a crop, the cropped file is reported as originPath; otherwise the path
            // received in the extras is reported.
            intent.putExtra("originPath", ObjectUtils.isEmpty(imageFile) ? srcPath : imageFile.getAbsolutePath());
            intent.putExtra("rotation", rotation);
            intent.putExtra("cropRect", cropRect);
            intent.putExtra("filterImagePosition", filterImagePosition);
            intent.putExtra("filterTextPosition", filterTextPosition);
            intent.putExtra("stickerId", stickerId);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void startCrop() {
        // Cropping always starts from the original srcPath and passes the current rotation and
        // rectangle along to the crop screen.
        Router.createPostcard("/imgpicker/image_crop")
                .withString("srcPath", srcPath)
                .withFloat("rotation", rotation)
                .withFloatArray("cropRect", cropRect)
                .navigation(this, REQUEST_CROP);
    }

    private void handleCropResult(Intent data) {
        // The crop screen's values replace rotation and cropRect, with rotation falling back to 0
        // when absent. The image is reloaded only if the returned file exists; otherwise the old
        // preview stays, although hasCropped is already true.
        String path = data.getStringExtra("path");
        rotation = data.getFloatExtra("rotation", 0);
        cropRect = data.getFloatArrayExtra("cropRect");
        imageFile = new File(path);
        hasCropped = true;
        if (FileUtils.isFileExists(imageFile)) {
            loadImage(imageFile.getAbsolutePath());
        }
    }

    private void setupAdapters() {
        // Runs after every completed load; after a crop, it re-renders the current entity against
        // the new filteredPath.
        if (ObjectUtils.isNotNull(currentEntity)) {
            showPreview(currentEntity);
        }

        // The adapters already exist from the first load, so a reload after cropping stops here
        // and keeps the lists and the selection.
        if (hasCropped) {
            return;
        }

        (imageAdapter = new FilterAdapter(imageFilterEntities, entity -> {
            currentEntity = entity;
            filterImagePosition = entity.getPosition();
            filterTextPosition = -1;
            textAdapter.setSelectedIndex(-1);
            showPreview(entity);
        }, 0)).setColor(Color.WHITE);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterImageList.setLayoutManager(layoutManager1);
        filterImageList.setAdapter(imageAdapter);

        (textAdapter = new FilterAdapter(textFilterEntities, entity -> {
            currentEntity = entity;
            filterTextPosition = entity.getPosition();
            filterImagePosition = -1;
            imageAdapter.setSelectedIndex(-1);
            showPreview(entity);
        }, 0)).setColor(Color.WHITE);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterTextList.setLayoutManager(layoutManager2);
        filterTextList.setAdapter(textAdapter);
        // Restores list visibility and highlight from the positions received in the extras; this
        // does not switch the selected tab in tabLayout.
        if (filterImagePosition >= 0) {
            filterImageList.setVisibility(View.VISIBLE);
            filterTextList.setVisibility(View.GONE);
            imageAdapter.setSelectedIndex(filterImagePosition);
            textAdapter.setSelectedIndex(-1);
        } else {
            filterImageList.setVisibility(View.GONE);
            filterTextList.setVisibility(View.VISIBLE);
            imageAdapter.setSelectedIndex(-1);
            textAdapter.setSelectedIndex(filterTextPosition);
        }
    }

    private void loadImage(String path) {
        // Paths starting with "http" are passed to the loader as strings, and anything else is
        // loaded from a local File; asFile yields a local file in both cases.
        Object data = path.startsWith("http") ? path : new File(path);
        showLoadingMessage(getResources().getString(R.string.please_wait));
        CoreImageLoader.getAppRequestManager().asFile().load(data).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                dismissProgress();
                filteredPath = resource.getAbsolutePath();
                // The available height is the screen height minus 185dp, converted to pixels by
                // SizeUtils.
                scale = CoreUtil.getImageScale(filteredPath, ScreenUtils.getScreenWidth(),
                        ScreenUtils.getScreenHeight() - SizeUtils.dp2px(185f));
                setupAdapters();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                dismissProgress();
            }
        });
    }

    /**
     * Shared by setupAdapters and both list callbacks to render the selected entity.
     */
    public void showPreview(ImageFilterEntity entity) {
        if (entity.getPosition() == 0) {
            imagePreview.setImage(ImageSource.uri(filteredPath),
                    new ImageViewState(scale, new PointF(0, 0), 0));
        } else {
            // Each call decodes a fresh bitmap from filteredPath, so filters are never stacked.
            // The runnable keeps its output, which finishWithResult later saves.
            Bitmap bitmap = ImageUtils.getBitmap(filteredPath);
            FilterRunnable runnable = entity.getRunnable();
            runnable.setBitmap(bitmap);
            runnable.run();
            imagePreview.setImage(ImageSource.cachedBitmap(runnable.getBitmap()),
                    new ImageViewState(scale, new PointF(0, 0), 0));
        }
        // This overrides the scale given in the ImageViewState with 0.5, centered on the point (0,
        // 0).
        imagePreview.setScaleAndCenter(0.5f, new PointF(0, 0));
    }
}

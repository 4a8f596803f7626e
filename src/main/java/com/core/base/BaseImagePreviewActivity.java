/*
 * Full-screen image viewer: a ViewPager whose pages are zoomable SubsamplingScaleImageViews, with
 * top and bottom bars toggled by taps. CoreActivity.onCreate runs initViews before initData, so
 * the pager and bars are found before initPager builds the adapter. Subclasses supply each page's
 * path through getImagePath, while the item list given to reloadImages only sets the page count.
 * Each image is fetched as a local file through the app's Glide request manager and shown at a
 * scale computed for the screen size.
 */
package com.core.base;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.core.R;
import com.core.util.CoreUtil;
import com.core.util.FileUtils;
import com.core.util.LogUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.StatusBarUtil;
import com.core.widget.imageloader.CoreImageLoader;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看
 */
public abstract class BaseImagePreviewActivity extends CoreActivity {
    protected ViewPager viewPager;
    protected ViewGroup bottomBar, topBar;
    /**
     * Replaced, together with its view pool, on every initPager call, including the one inside
     * reloadImages.
     */
    protected PicPager picPager;
    private Handler handler = new Handler();

    public static File getPrintImageDir() {
        // A fixed subfolder of the shared Pictures directory. FileUtils.createOrExistsDir is called on it before
        // it is returned.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "A4打印机");
        FileUtils.createOrExistsDir(dir);
        return dir;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initPager();
        // Calling with false makes both bars visible, so the viewer opens with them shown.
        setBarsVisible(false);
    }

    /**
     * 根据位置得到图片的路径
     *
     * @param position
     * @return
     */
    public abstract String getImagePath(int position);

    @Override
    protected void initViews() {
        super.initViews();
        topBar = findViewById(R.id.layout_top);
        bottomBar = findViewById(R.id.layout_bottom);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.BLACK, 0);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    protected void initPager() {
        // The pool holds four views, and pages reuse them by position modulo 4. Each call makes a
        // new pool.
        List<SubsamplingScaleImageView> views = new ArrayList<>(4);
        // 4个缓存图片
        for (int i = 0; i < 4; i++) {
            views.add(new SubsamplingScaleImageView(this));
        }
        picPager = new PicPager(views);
        viewPager.setAdapter(picPager);
    }

    protected void reloadImages(List<?> imagePaths) {
        // A new adapter and pool are installed before the items are set, so views of the earlier
        // pool are no longer bound to the pager.
        initPager();
        picPager.setItems(imagePaths);
    }

    /**
     * true hides both bars with GONE and false shows them, the reverse of what the parameter name
     * reads.
     */
    protected void setBarsVisible(boolean invisible) {
        topBar.setVisibility(invisible ? View.GONE : View.VISIBLE);
        bottomBar.setVisibility(invisible ? View.GONE : View.VISIBLE);
    }

    /**
     * 自定义的图片浏览控件
     */
    public class PicPager extends PagerAdapter {
        private List<SubsamplingScaleImageView> views;
        /**
         * Only decides getCount; the image for each page comes from getImagePath(position).
         */
        private List<?> items;

        public PicPager(List<SubsamplingScaleImageView> views) {
            this.views = views;
        }

        public PicPager(List<?> items, List<SubsamplingScaleImageView> views) {
            this.views = views;
            this.items = items;
        }

        private boolean isHttpUrl(String url) {
            // Any string starting with http, https included, is passed to the loader as a URL
            // string; every other path becomes a File.
            return url.startsWith("http");
        }

        public void removeItem(int position) {
            // The view is detached and dropped from the pool only when the item count is at most
            // the pool size and the view has a parent. The item is removed either way, so items
            // must be a modifiable list.
            if (getCount() <= views.size()) {
                View view = views.get(position);
                if (view.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                    viewGroup.removeView(view);
                    views.remove(position);
                }
            }
            items.remove(position);
            // Because getItemPosition returns POSITION_NONE, this makes the ViewPager destroy and
            // rebuild every page.
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page key is the view that instantiateItem added, so the view freed here is the
            // one added for that page.
            SubsamplingScaleImageView view = (SubsamplingScaleImageView) object;
            if (view != null) {
                // Releases the view's decoded image before it leaves the container, so a pooled
                // view holds nothing while off screen.
                view.recycle();
            }
            container.removeView(view);
        }

        public void setItems(List<?> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Marks every existing page stale, so each notifyDataSetChanged recreates pages
            // instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Reports 0 whenever ObjectUtils.isEmpty accepts items, as before setItems is first
            // called.
            return ObjectUtils.isEmpty(items) ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Pages share the pool: with four views, position 5 uses index 5 % 4 = 1, the same
            // view as position 1. ViewPager's default offscreen limit of one keeps at most three
            // pages live at a time.
            SubsamplingScaleImageView imageView = views.get(position % views.size());
            imageView.setLayoutParams(layoutParams);
            String imagePath = getImagePath(position);
            Object source = isHttpUrl(imagePath) ? imagePath : new File(imagePath);
            imageView.setOnClickListener(view -> {
                LogUtils.debug("view:" + bottomBar.getVisibility());
                // Tapping toggles the bars: when the bottom bar is GONE both are shown, otherwise
                // both are hidden.
                if (bottomBar.getVisibility() == View.GONE) {
                    setBarsVisible(false);
                } else {
                    setBarsVisible(true);
                }
            });
            imageView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
                @Override
                public void onScaleChanged(float newScale, int origin) {
                }

                @Override
                public void onCenterChanged(PointF newCenter, int origin) {
                }
            });
            // A drag event shows the bars again and is left unconsumed, since the listener returns
            // false.
            imageView.setOnDragListener((v, event) -> {
                setBarsVisible(false);
                return false;
            });
            imageView.setQuickScaleEnabled(true);
            // Records which source this view was last asked to show; the load callback compares
            // against it by identity.
            imageView.setTag(source);
            CoreImageLoader.getAppRequestManager()
                    .asFile()
                    .load(source)
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                            // A pooled view may be rebound to another page before this load
                            // finishes. The identity check drops the older file so it cannot
                            // replace the newer page's image.
                            if (imageView.getTag() != source) {
                                return;
                            }
                            String filePath = file.getAbsolutePath();
                            // CoreUtil.getImageScale gives the starting scale for this file at
                            // screen size. The maximum is that plus 2, so an image opening at 0.5
                            // can zoom to 2.5.
                            float imageScale = CoreUtil.getImageScale(filePath, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                            imageView.setMaxScale(imageScale + 2.0f);
                            // The image opens at that scale with its center state at image point
                            // (0, 0) and no rotation.
                            imageView.setImage(ImageSource.uri(filePath), new ImageViewState(imageScale, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onStop() {
                            super.onStop();
                        }
                    });
            // The view is both the page content and the page key that isViewFromObject and
            // destroyItem receive.
            container.addView(imageView);
            return imageView;
        }
    }
}

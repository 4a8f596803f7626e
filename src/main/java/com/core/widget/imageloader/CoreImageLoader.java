/*
 * Wraps Glide behind static helpers. Each helper starts from the application-scoped
 * RequestManager, usually sets the gray placeholder, and picks transformations such as center
 * crop, circle crop, rounded corners, rotation or sticker padding. The result goes to an ImageView
 * or to a caller's target. getCachedFile is the only call that waits for its result; the other
 * load helpers return at once, and Glide delivers the image later through its callbacks.
 */
package com.core.widget.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.core.R;
import com.core.base.CoreApplication;
import com.core.util.ObjectUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Description:图片加载工具类
 *
 */

public class CoreImageLoader {

    protected static final String RESOURCE_SCHEME_PREFIX = "android.resource://";
    protected static final String FILE_SCHEME_PREFIX = "file://";
    protected static final String PATH_SEPARATOR = "/";
    /**
     * Color resource shown while a load is in flight; Glide accepts a resource id as a
     * placeholder, so a color works like a drawable here.
     */
    private static final int PLACEHOLDER_COLOR = R.color.page_color_gray;

    private String imageUrl;
    private int placeholderRes = PLACEHOLDER_COLOR;

    /**
     * Blocks the calling thread, since get() waits on the submitted future until the file is in
     * Glide's disk cache. Returns null when the load fails or the wait is interrupted, so callers
     * must handle null and must run this off the main thread.
     */
    public static File getCachedFile(String url) {
        try {
            return getAppRequestManager().downloadOnly().load(url).submit().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Requests made here follow the application context, so they are not paused or cleared with an
     * activity or fragment; every helper in this class goes through it.
     */
    public static RequestManager getAppRequestManager() {
        return Glide.with(CoreApplication.getInstance());
    }

    /**
     * Lifecycle-aware alternative: when the context is an activity, the manager follows that
     * activity.
     */
    public static RequestManager getRequestManager(Context context) {
        return Glide.with(context);
    }

    public static void displayResource(int resource, ImageView imageView) {
        getAppRequestManager()
                .load(resource)
                .placeholder(PLACEHOLDER_COLOR)
                .into(imageView);
    }

    /**
     * override decodes at this pixel size instead of the view's measured size, and dontAnimate
     * swaps the placeholder for the image without a transition.
     */
    public static void displayWithSize(String imageUrl, int width, int height, ImageView imageView) {
        getAppRequestManager()
                .load(imageUrl)
                .placeholder(PLACEHOLDER_COLOR)
                .dontAnimate()
                .override(width, height)
                .into(imageView);
    }

    /**
     * SIZE_ORIGINAL makes Glide decode at the source's full dimensions, so large images cost full
     * memory.
     */
    public static void displayOriginal(String imageUrl, int placeholderRes, ImageView imageView) {
        getAppRequestManager()
                .load(imageUrl)
                .placeholder(placeholderRes)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * An empty url returns before any request is made, so the view keeps whatever it showed before
     * and gets no placeholder.
     */
    public static void displayIfValid(String imageUrl, ImageView imageView) {
        if (ObjectUtils.isEmpty(imageUrl)) {
            return;
        }
        getAppRequestManager()
                .load(imageUrl)
                .placeholder(PLACEHOLDER_COLOR)
                .dontAnimate()
                .into(imageView);
    }


    public static void displayCircleResource(int imageRes, ImageView imageView) {
        getAppRequestManager()
                .load(imageRes)
                .placeholder(PLACEHOLDER_COLOR)
                .centerCrop()
                .transforms(new CropCircleTransformation())
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Same circle chain as displayCircleResource, but for a url and a caller-chosen placeholder;
     * displayCircleDefault passes the gray color.
     */
    public static void displayCircle(String imageUrl, int placeholderRes, ImageView imageView) {
        getAppRequestManager()
                .load(imageUrl)
                .placeholder(placeholderRes)
                .centerCrop()
                .transforms(new CropCircleTransformation())
                .dontAnimate()
                .into(imageView);
    }

    public static void displayCircleDefault(String imageUrl, ImageView imageView) {
        displayCircle(imageUrl, PLACEHOLDER_COLOR, imageView);
    }

    /**
     * Instead of binding the view, a SimpleTarget copies the placeholder, the finished circle and
     * the failure drawable onto the view by hand. The no-arg SimpleTarget asks for the original
     * size, and the request is not registered against the view itself.
     */
    public static void displayCircleDrawable(String imageUrl, int placeholderRes, final ImageView imageView) {
        getAppRequestManager()
                .load(imageUrl)
                .placeholder(placeholderRes)
                .centerCrop()
                .transforms(new CropCircleTransformation())
                .dontAnimate()
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        imageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        imageView.setImageDrawable(placeholder);
                    }
                });
    }

    /**
     * No center crop here, so the corners are rounded on the bitmap as decoded; the second
     * constructor argument is a zero margin.
     */
    public static void displayRounded(String imageUrl, int radiusDp, ImageView imageView) {
        getAppRequestManager()
                .load(imageUrl)
                .placeholder(PLACEHOLDER_COLOR)
                .transforms(new RoundedCornersTransformation(radiusDp, 0))
                .dontAnimate()
                .into(imageView);
    }

    /**
     * cornersType restricts the rounding to the chosen corners, for example only the top two.
     */
    public static void displayRoundedWithType(String imageUrl, int radiusDp, RoundedCornersTransformation.CornerType cornersType, ImageView imageView) {
        getAppRequestManager()
                .load(imageUrl)
                .placeholder(PLACEHOLDER_COLOR)
                .transforms(new RoundedCornersTransformation(radiusDp, 0, cornersType))
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Glide applies the transforms in order: CenterCrop cuts to the target aspect first, so the
     * rounded corners land on the visible edges.
     */
    public static void displayBitmapRounded(Bitmap bitmap, int radiusDp, ImageView imageView) {
        getAppRequestManager()
                .load(bitmap)
                .placeholder(PLACEHOLDER_COLOR)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(radiusDp, 0))
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Same crop-then-round chain as displayBitmapRounded, loading from a url.
     */
    public static void displayCroppedRounded(String imageUrl, int radiusDp, ImageView imageView) {
        getAppRequestManager()
                .load(imageUrl)
                .placeholder(PLACEHOLDER_COLOR)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(radiusDp, 0))
                .dontAnimate()
                .into(imageView);
    }

    public static void displayCroppedRoundedWithType(String imageUrl, int radiusDp, RoundedCornersTransformation.CornerType cornerType, ImageView imageView) {
        getAppRequestManager()
                .load(imageUrl)
                .placeholder(PLACEHOLDER_COLOR)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(radiusDp, 0, cornerType))
                .dontAnimate()
                .into(imageView);
    }

    /**
     * DrawableStickerTransform fits the image inside the requested size and pads the rest
     * transparently, so stickers keep their proportions. The caller's target receives the
     * drawable.
     */
    public static void loadSticker(String imageUrl, SimpleTarget target) {
        getAppRequestManager()
                .asDrawable()
                .transform(new DrawableStickerTransform())
                .load(imageUrl)
                .into(target);
    }

    /**
     * bitmapTransform builds fresh options holding only the rotation, and no placeholder is set on
     * this chain.
     */
    public static void displayRotated(String imageUrl, ImageView imageView, float rotateDegree) {
        getAppRequestManager()
                .load(imageUrl)
                .apply(RequestOptions.bitmapTransform(new RotateTransformation(rotateDegree)))
                .into(imageView);
    }

    /**
     * Rounding runs before rotation, so the rounded corners turn with the image.
     */
    public static void displayRotatedRounded(String imageUrl, ImageView imageView, float rotateDegree, int radiusDp) {
        getAppRequestManager()
                .load(imageUrl)
                .transform(new RoundedCornersTransformation(radiusDp, 0), new RotateTransformation(rotateDegree))
                .into(imageView);
    }

    /**
     * Unlike the radiusDp helpers, this uses Glide's own RoundedCorners, whose radius is in
     * pixels, applied after the center crop.
     */
    public static void displayRoundedCorners(String imageUrl, int radiusPx, ImageView imageView) {
        getAppRequestManager()
                .load(imageUrl)
                .placeholder(PLACEHOLDER_COLOR)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radiusPx)))
                .dontAnimate()
                .into(imageView);
    }

    /**
     * The url string is parsed into a Uri and requested as a PictureDrawable.
     * SvgSoftwareLayerSetter is attached as the request listener, so it sees the load result
     * before the view does.
     */
    public static void displaySvg(String imageUrl, ImageView view) {
        getAppRequestManager()
                .as(PictureDrawable.class)
                .listener(new SvgSoftwareLayerSetter())
                .load(Uri.parse(imageUrl))
                .into(view);
    }

    /**
     * override fixes the box and centerCrop fills it. For example, a 400x300 source with a 100x100
     * override is scaled to 133x100, and its middle 100 columns are kept.
     */
    public static void displayCenterCropSize(String imageUrl, int width, int height, ImageView imageView) {
        getAppRequestManager()
                .load(imageUrl)
                .placeholder(PLACEHOLDER_COLOR)
                .dontAnimate()
                .override(width, height)
                .centerCrop()
                .into(imageView);
    }

    /**
     * skipMemoryCache bypasses only the in-memory cache, so the disk cache still serves repeat
     * loads. An empty url returns without touching the view.
     */
    public static void displayNoCache(String imageUrl, final ImageView imageView) {
        if (ObjectUtils.isEmpty(imageUrl)) {
            return;
        }

        getAppRequestManager()
                .load(imageUrl)
                .skipMemoryCache(true)
                .placeholder(PLACEHOLDER_COLOR)
                .dontAnimate()
                .into(new SimpleTarget<Drawable>() {
                    // Only the finished drawable reaches the view, because this target does not
                    // override the start or failure callbacks.
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }
                });
    }

    /**
     * Loads the image as a drawable into the target.
     */
    public static void loadDrawable(String imageUrl, SimpleTarget<Drawable> target) {
        getAppRequestManager().asDrawable().load(imageUrl).into(target);
    }
}

/*
 * Shows a recognized document image with movable corner points. On completion it produces a
 * cropped bitmap, saves it and opens /app/scan_document with the saved path.
 * applyRecognitionResult must run first: it scales the images to 2048 px wide, maps the recognized
 * points onto the displayed drawable and keeps them as initialCropPoints. submitCrop compares the
 * current points with that copy. If they are unchanged and an origin bitmap was given, it exports
 * that bitmap directly; otherwise TextInHelper crops with the edited points. exportBitmap saves
 * the result, then navigates or shows the error, and each outcome dismisses the progress dialog.
 */
package com.evberio.app.ui.scan_document.fragment;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxSchedulersHelper;
import com.core.rxjava.RxViewHelper;
import com.core.util.ImageUtils;
import com.core.util.ToastUtils;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentScanDocumentCropBinding;
import com.evberio.app.lib.textin.TextInHelper;
import com.evberio.app.lib.textin.TextInUtils;
import com.evberio.app.ui.recognition.fragment.BaseCropFragment;
import com.evberio.app.ui.recognition.interfaces.CropBitmapListener;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Arrays;

public class ScanDocumentCropFragment extends BaseCropFragment implements View.OnClickListener, CropBitmapListener {
    private FragmentScanDocumentCropBinding binding;
    /**
     * Null when applyRecognitionResult got no origin bitmap, which forces every submit through
     * TextInHelper.
     */
    private Bitmap sourceBitmap;
    private Point[] initialCropPoints;

    @Override
    public void onBitmap(Bitmap bitmap) {

    }

    @Override
    public void onImagePath(String path) {

    }

    /**
     * Any width other than 2048, larger or smaller, is rescaled to 2048. A bitmap already 2048
     * wide is returned unchanged.
     */
    private Bitmap resizeBitmap(Bitmap source) {
        if (source.getWidth() != 2048) {
            source = ImageUtils.scaleToWidth(source, 2048, true);
        }
        return source;
    }

    /**
     * A null bitmap only dismisses the progress dialog, with no toast and no navigation.
     */
    private void exportBitmap(@Nullable Bitmap bitmap) {
        if (bitmap == null) {
            dismissProgressDialog();
            return;
        }
        // Saving runs inside the Rx chain and is composed with ioToMainTransformer before
        // subscribing. The success and failure callbacks then dismiss the progress dialog.
        Observable.just(bitmap).map(new Function<Bitmap, String>() {
            @Override
            public String apply(Bitmap bitmap) throws Exception {
                return ImageUtils.saveBitmap(bitmap);
            }
        }).compose(RxSchedulersHelper.ioToMainTransformer()).subscribe(new ResponseSubscriber<String>() {
            @Override
            public void onSuccess(String path) {
                dismissProgressDialog();
                // The next screen receives the saved file path under the "path" key.
                Router.createPostcard("/app/scan_document")
                        .withString("path", path)
                        .navigation();
            }

            @Override
            public void onFail(int code, String message) {
                dismissProgressDialog();
                ToastUtils.showShort(message);
            }
        });
    }

    public static ScanDocumentCropFragment newInstance() {
        Bundle args = new Bundle();
        ScanDocumentCropFragment fragment = new ScanDocumentCropFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void submitCrop() {
        showDefaultProgress();
        Point[] name = binding.cropView.getCropPoints();

        // Arrays.equals compares Points element by element, so the points count as unchanged only
        // if every x and y matches in the same order. This check relies on the view holding a copy
        // rather than initialCropPoints itself.
        if (sourceBitmap != null && Arrays.equals(name, initialCropPoints)) {
            // Crop points unchanged: use the already prepared bitmap
            exportBitmap(sourceBitmap);
            return;
        }
        // The edited points are converted to the int array form that recognizeWithPosition takes.
        int[] cropPoints = TextInUtils.pointsToArray(name);

        TextInHelper helper = new TextInHelper(getActivity());
        helper.setListener(new TextInHelper.IListener() {
            @Override
            public void onError(String message) {
                dismissProgressDialog();
                ToastUtils.showShort(message);
            }

            @Override
            public void onSuccess2(@Nullable Bitmap bitmap1, int image_width, int image_height, int[] pointsArray) {
                //这里除了bitmap后面都没用
                exportBitmap(bitmap1);
            }
        });
        // Crops from the view's current bitmap, which is the 2048-wide resized one, so the points
        // are already in that bitmap's coordinates.
        helper.recognizeWithPosition(binding.cropView.getBitmap(), cropPoints);
    }

    /**
     * A deep copy, so later changes to the view's points cannot alter the saved initial points
     * used in the unchanged check.
     */
    private Point[] copyPoints(Point[] originalPoints) {
        Point[] pointsCopy = new Point[originalPoints.length];
        for (int i = 0; i < originalPoints.length; i++) {
            pointsCopy[i] = new Point(originalPoints[i].x, originalPoints[i].y);
        }
        return pointsCopy;
    }

    /**
     * Needs the binding, so createContentView must already have run. Points come in the
     * image_width by image_height space and are rescaled to the displayed drawable's intrinsic
     * size. The view only becomes visible at the end.
     */
    public void applyRecognitionResult(Bitmap bitmap, int image_width, int image_height, int[] points, Bitmap originBitmap) {
        this.sourceBitmap = originBitmap == null ? null : resizeBitmap(originBitmap);
        Bitmap resizeBitmap = resizeBitmap(bitmap);
        binding.cropView.setImageBitmap(resizeBitmap);
        initialCropPoints = TextInUtils.scalePoints(image_width, image_height, points, binding.cropView.getDrawable().getIntrinsicWidth()
                , binding.cropView.getDrawable().getIntrinsicHeight());
        Point[] currentCropPoints = copyPoints(initialCropPoints);
        binding.cropView.setCropPoints(currentCropPoints);
        binding.cropView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // The close button and the complete layout route clicks to onClick, where they are matched
        // by the ids iv_close and layout_complete.
        RxViewHelper.throttleClicks(this, binding.closeButton, binding.completeLayout);
    }

    @Override
    protected View createContentView() {
        binding = FragmentScanDocumentCropBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clears and hides the crop view before telling closeListener, which is inherited and may
        // be null.
        if (id == R.id.iv_close) {
            binding.cropView.setImageBitmap(null);
            binding.cropView.setVisibility(View.INVISIBLE);
            if (closeListener != null) {
                closeListener.onClose();
            }
        } else if (id == R.id.layout_complete) {
            submitCrop();
        }
    }
}

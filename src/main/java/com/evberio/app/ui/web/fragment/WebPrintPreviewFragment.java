/*
 * Print preview for a web page image, built on the picture print preview. newInstance stores the
 * image path under the "path" argument, and reset opens the crop screen for the current image.
 * setImagePath loads a new image, and refresh posts the image path on the SAVE_HISTORY bus.
 */
package com.evberio.app.ui.web.fragment;

import android.os.Bundle;

import com.core.constants.CoreConstants;
import com.core.rxjava.RxBus;
import com.core.util.CoreUtil;
import com.fendarel.Router;
import com.evberio.app.ui.print.fragment.PicPrintPreviewFragment;
import com.evberio.app.ui.print.interfaces.ICrop;

public class WebPrintPreviewFragment extends PicPrintPreviewFragment implements ICrop {

    /**
     * Set by the first refresh made while logged in, so each instance posts history at most once.
     */
    private boolean historySaved = false;

    public static WebPrintPreviewFragment newInstance(String path) {

        Bundle args = new Bundle();
        args.putString("path", path);

        WebPrintPreviewFragment fragment = new WebPrintPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void reset() {
        Router.createPostcard("/imgpicker/image_crop")
                .withString("srcPath", getPath2())
                .navigation(getActivity(), CoreConstants.ACTIVITY_REQUEST_CODE.IMAGE_CROP);
    }

    @Override
    public void setImagePath(String path) {
        setPath(path);
        prepare();
    }

    @Override
    public void refresh() {
        if (CoreUtil.isLoggedIn() && !historySaved) {
            historySaved = true;
            RxBus.post("SAVE_HISTORY", getPath2());
        }
    }
}

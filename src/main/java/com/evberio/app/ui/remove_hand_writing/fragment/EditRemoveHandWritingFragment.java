/*
 * Shows the preview of one RemoveHandWritingPicBean and lets the host switch its show type. The
 * bean arrives in the arguments under "picBean" and is read in loadData, and setPicBean can
 * replace it later. Every change redraws through refreshPreview, which needs both binding and
 * picBean set. Because of that, setPicBean and changeShowType must only run after
 * createContentView has built the view and a bean is present.
 */
package com.evberio.app.ui.remove_hand_writing.fragment;

import android.os.Bundle;
import android.view.View;

import com.core.base.CoreFragment;
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.databinding.FragmentEditRemoveHandWritingBinding;
import com.evberio.app.ui.remove_hand_writing.bean.RemoveHandWritingPicBean;

public class EditRemoveHandWritingFragment extends CoreFragment {
    private RemoveHandWritingPicBean picBean;
    private FragmentEditRemoveHandWritingBinding binding;

    public static EditRemoveHandWritingFragment newInstance(RemoveHandWritingPicBean picBean) {
        Bundle args = new Bundle();
        args.putParcelable("picBean", picBean);
        EditRemoveHandWritingFragment fragment = new EditRemoveHandWritingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshPreview(){
        CoreImageLoader.displayIfValid(picBean.getPreviewImgPath(), binding.ivPic);
    }

    public void setPicBean(RemoveHandWritingPicBean picBean) {
        this.picBean = picBean;
        refreshPreview();
    }

    /**
     * This returns false without redrawing when the type is unchanged. Otherwise it changes the
     * shared bean in place, so any holder of getPicBean's result sees the new type, then redraws
     * and returns true.
     */
    public boolean changeShowType(int type){
        if(type == picBean.getShowType()){
            return false;
        }else{
            picBean.setShowType(type);
            refreshPreview();
            return true;
        }
    }

    @Override
    public void loadData() {
        // The key must match the one newInstance writes.
        picBean = getArguments().getParcelable("picBean");
        refreshPreview();
    }

    @Override
    protected View createContentView() {
        binding = FragmentEditRemoveHandWritingBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    public RemoveHandWritingPicBean getPicBean() {
        return picBean;
    }

    public int getShowType(){
        return picBean.getShowType();
    }
}

/*
 * Feeds a banner carousel from a list of BannerBean items, with one full-size, stretched ImageView
 * per page. The banner library calls onCreateHolder to build each page view and onBindView to fill
 * it. The holder loads the item's picture and sets a click handler. On a tap the handler logs an
 * analytics event and then, depending on the item's jump type, opens an in-app web page or runs
 * the item's JumpBean.
 */
package com.evberio.app.ui.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.core.base.BaseRecyclerViewHolder;
import com.core.widget.imageloader.CoreImageLoader;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.youth.banner.adapter.BannerAdapter;
import com.evberio.app.widget.banner.bean.BannerBean;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<BannerBean,HomeBannerAdapter.ViewHolder> {

    public HomeBannerAdapter(List<BannerBean> datas) {
        super(datas);
    }

    @Override
    public void onBindView(ViewHolder holder, BannerBean bannerBean, int position, int size) {
        // The bannerBean argument is not used here; the item is looked up again by position and
        // handed to the base holder, and onBindData then reads it through the inherited data
        // field.
        holder.bindData(position,getData(position));
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        //因为只使用图片，所以直接new一个ImageView
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the picture to the view's exact bounds without keeping its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ViewHolder(imageView);
    }

    static class ViewHolder extends BaseRecyclerViewHolder<BannerBean> {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData() {
            CoreImageLoader.displayIfValid(data.getPics(),(ImageView)itemView);
            // Every tap logs the click event first, whatever the jump type; types other than 101
            // and 105 only log and navigate nowhere.
            itemView.setOnClickListener(v -> {
                //点击事件，首页banner，点击事件
                EventUtils.trackEventParam("Home_Banner_Click"
                        , "Key_Title", data.getName());
                // Type 101 routes to the common web page and passes the item's URL and share
                // settings, while type 105 leaves navigation to the item's own JumpBean.
                if (data.getJumpType() == 101){
                    //101：APP内部H5地址，进行跳转
                    Router.createPostcard("/app/common_web")
                            .withString("url", data.getJumpVal())
                            .withBoolean("isShare", data.isShare())
                            .withString("shareTitle", data.getShareTitle())
                            .withString("shareContent", data.getShareContent())
                            .navigation();
                } else if (data.getJumpType() == 105){
                    //105：按jumpBean跳转
                    data.getJumpBean().jump();
                }
            });
        }
    }
}

package com.evberio.app.ui.template.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.core.base.BaseRecyclerViewHolder;
import com.core.bean.FeedPicBean;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;
import com.evberio.app.ui.template.bean.TempItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateEditAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder<TempItemBean>> {

    private List<TempItemBean> items;
    /**
     * For example, a 1080-pixel screen at density 3 gives 1080 - 72 = 1008.
     */
    private float availableWidth;//可用宽度，屏幕宽度-空格
    /**
     * Set once, from the first full-width image bound (or, when a text row binds first, the first
     * full-width image in the list), as availableWidth divided by that image's width. Every image
     * bound afterwards, text-row images included, is scaled by this same value.
     */
    private float imageScale;
    /**
     * Text size in sp for every line of every text row; setTextSize rebinds all rows so the change
     * shows.
     */
    private int textSize = 20;
    /**
     * When 1, text rows and their extra lines show the bottom line; other values leave the
     * layout's own visibility.
     */
    private int bottomLineMode;
    /**
     * Free text width of the most recently bound text row, written by onBindViewHolder after each
     * such bind.
     */
    public float lineOffset;
    private Map<Integer, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Keyed by image URL and shared by all holders; entries are only added, so a picture
     * downloaded once is reused for the adapter's lifetime.
     */
    private HashMap<String, Drawable> drawableCache = new HashMap<>();//缓存图片防错乱

    public TemplateEditAdapter(List<TempItemBean> opt) {
        items = opt;
        availableWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24);
    }

    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        //根据position去判断类型，然后返回类型
        return getItem(position).getEditType();
    }

    public Map<Integer, Bitmap> getBitmapCache() {
        return bitmapCache;
    }

    public List<TempItemBean> getItems() {
        return items;
    }

    public int getTextSize() {
        return textSize;
    }

    public TempItemBean getItem(int position) {
        if (position > -1 && position < getItemCount()) return items.get(position);
        return null;
    }

    public float getLineOffset() {
        return lineOffset;
    }

    @Override
    @NonNull
    public BaseRecyclerViewHolder<TempItemBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (3 == viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_template_edit_item, parent, false));
        }
        return new CommonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_template_edit_common_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder<TempItemBean> holder, int position) {
        holder.bindData(position, getItem(position));
        // Only text rows report a free width, and it is read after bindData because onBindData
        // computes it.
        if (holder instanceof ItemHolder) {
            setLineOffset(((ItemHolder) holder).remainingWidth);
        }
    }

    public void setTextSize(int s) {
        textSize = s;
        notifyDataSetChanged();
    }

    public void setLineOffset(float lineOffset) {
        this.lineOffset = lineOffset;
    }

    /**
     * Scans from the top for the first non-text row and divides availableWidth by its top
     * picture's width for type 1, or its bottom picture's width otherwise. The loop condition
     * stops once imageScale is non-zero, so a scale already set is kept. The factors of 100
     * cancel: 1008 over a 720-wide image gives 1.4.
     */
    private void initImageScale() {
        for (int i = 0; imageScale == 0.0f && i < getItemCount(); i++) {
            TempItemBean item = getItem(i);
            if (item.getEditType() == 3) continue;
            FeedPicBean pic = item.getEditType() == 1 ? item.getTopUrl() : item.getDownUrl();
            imageScale = (availableWidth * 100f) / (pic.getWidth() * 100f);
        }
    }

    public void setBottomLineMode(int layoutType) {
        bottomLineMode = layoutType;
    }

    class CommonHolder extends BaseRecyclerViewHolder<TempItemBean> {

        private ImageView commonImage;

        public CommonHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews() {
            super.initViews();
            commonImage = findView(R.id.img_common);
        }

        @Override
        public void onBindData() {
            super.onBindData();
            FeedPicBean pic;
            if (data.getEditType() == 1) {
                pic = data.getTopUrl();
            } else {
                pic = data.getDownUrl();
            }

            int imageWidth = pic.getWidth();
            int imageHeight = pic.getHeight();
            // Only the first full-width image bound sets the scale; later images reuse it even
            // when their widths differ.
            if (imageScale == 0.0f) {
                imageScale = (availableWidth * 100f) / (imageWidth * 100f);
            }

            // Adding 0.5 before the int cast rounds to nearest: scale 1.4 and height 504 give
            // 705.6 + 0.5 = 706.1, stored as 706.
            float printHeight = (imageScale * imageHeight + 0.5f);
            commonImage.getLayoutParams().height = (int) printHeight;
            // The tag records which picture this view currently wants, so a download finishing
            // after the holder was rebound to another item only fills the cache.
            commonImage.setTag(pic);
            //防止复用导致的顺序错乱的问题
            if (drawableCache.containsKey(pic.getPic())) {
                commonImage.setImageDrawable(drawableCache.get(pic.getPic()));
            } else {
                CoreImageLoader.getAppRequestManager().asDrawable().load(pic.getPic()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        drawableCache.put(pic.getPic(), drawable);
                        if (commonImage.getTag() == pic) {
                            commonImage.setImageDrawable(drawable);
                        }
                    }
                });
            }
            RxViewHelper.throttleClicks(v -> {
                // Sends the position captured at this bind as a string.
                RxBus.post("TODO_LIST_EDIT_CLICK", String.valueOf(position));
            }, itemView);
        }
    }

    class ItemHolder extends BaseRecyclerViewHolder<TempItemBean> {
        private TextView contentText;
        private ImageView leftImage, rightImage;
        private View bottomLine;
        private LinearLayout contentLayout;
        /**
         * Width left for text after the side images and one reserved character; computed on the
         * first bind and read by splitContent and by the adapter for lineOffset.
         */
        public float remainingWidth;
        /**
         * The text view's own paint, so measurements follow the text size set on it.
         */
        private Paint paint;//画笔

        public ItemHolder(View itemView) {
            super(itemView);
            // Kept out of the recycle pool, so a holder's remainingWidth, computed once, is not
            // carried over to another item.
            setIsRecyclable(false);
        }

        @Override
        public void initViews() {
            super.initViews();
            leftImage = findView(R.id.iv_left);
            rightImage = findView(R.id.iv_right);
            contentText = findView(R.id.tv_content);
            contentLayout = findView(R.id.layout_content);
            bottomLine = findView(R.id.view_bottom_line);
            paint = contentText.getPaint();
        }

        @Override
        public void onBindData() {
            super.onBindData();
            contentText.setTextSize(textSize);
            if (bottomLineMode == 1) {
                bottomLine.setVisibility(View.VISIBLE);
            }
            // The scale must be known before the side images are sized; if a text row binds before
            // any full-width image, it comes from the first full-width image in the list.
            initImageScale();
            // The added left image, when present, replaces the left image on the first line only;
            // addTextLines always uses getLeftUrl for later lines.
            int leftOffset = bindImage(leftImage, ObjectUtils.isNull(data.getAddLeftUrl()) ? data.getLeftUrl() : data.getAddLeftUrl());
            int rightOffset = bindImage(rightImage, data.getRightUrl());

            //可用宽度减去左右图片宽度，预留一个字符宽度防止超出
            if (remainingWidth == 0.0f)
                remainingWidth = availableWidth - leftOffset - rightOffset - paint.measureText("哈");

            // Empty content clears the first line and removes extra line views left from an
            // earlier bind.
            if (ObjectUtils.isNotEmpty(data.getContent())) {
                List<String> contents = splitContent();
                addTextLines(contents);
            } else {
                contentText.setText("");
                contentLayout.removeAllViews();
            }
            RxViewHelper.throttleClicks(v -> {
                RxBus.post("TODO_LIST_EDIT_CLICK", String.valueOf(position));
            }, itemView);
        }

        /**
         * At each character, measures the text from the current line start up to, but not
         * including, that character. A newline or a too-wide prefix emits that prefix and starts
         * the next line at the current character. Newlines are stripped, so "ab\ncd" yields "ab"
         * and "cd", and whatever remains after the loop forms the last line.
         */
        private List<String> splitContent() {
            //动态分行
            String content = data.getContent();
            List<String> contents = new ArrayList<>();

            int index = 0;//记录字符串起点
            for (int i = 0; i < content.length(); i++) {
                char c = content.charAt(i);
                String subContent = content.substring(index, i);
                //如果为换行符或者宽度大于本行宽度就换行
                if (isNewLine(c) || paint.measureText(subContent) > remainingWidth) {
                    contents.add(subContent.replaceAll("\n", ""));
                    index = i;
                }
            }

            //如果还有剩余字符就再添加一行
            if (ObjectUtils.isNotEmpty(content)) {
                contents.add(content.substring(index).replaceAll("\n", ""));
            }
            return contents;
        }

        private boolean isNewLine(char c) {
            return (c == '\n');
        }

        /**
         * The first line goes into the row's own text view; each further line inflates a copy of
         * the line layout with its own text size, bottom line and side images, so text sits
         * between images on every line.
         */
        private void addTextLines(List<String> contents) {
            //先清除之前的text
            contentLayout.removeAllViews();
            for (int i = 0; i < contents.size(); i++) {
                String t = contents.get(i);
                if (i == 0) {
                    //如果为第一行使用父布局的控件
                    contentText.setText(t);
                } else {
                    LinearLayout c = (LinearLayout) LayoutInflater.from(getViewContext()).inflate(R.layout.adapter_template_edit_item_item, contentLayout, false);
                    ImageView ivLeft = c.findViewById(R.id.iv_left);
                    ImageView ivRight = c.findViewById(R.id.iv_right);
                    TextView tvContent = c.findViewById(R.id.tv_content);
                    tvContent.setTextSize(textSize);
                    View viewBottomLine = c.findViewById(R.id.view_bottom_line);
                    if (bottomLineMode == 1) {
                        viewBottomLine.setVisibility(View.VISIBLE);
                    }
                    bindImage(ivLeft, data.getLeftUrl());
                    bindImage(ivRight, data.getRightUrl());
                    tvContent.setText(t);
                    contentLayout.addView(c);
                }
            }
        }

        /**
         * Multiplies the picture's pixel size by imageScale, setting the height only on views with
         * id iv_left, which includes the left images of extra lines. Returns the scaled width, or
         * 0 for a null picture so it drops out of the width sum. A 40-wide picture at scale 1.4
         * gets (int)(56 + 0.5) = 56.
         */
        private int bindImage(ImageView imageView, FeedPicBean pic) {
            if (pic == null) return 0;
            int imageWidth = pic.getWidth();
            int imageHeight = pic.getHeight();
            if (imageView.getId() == R.id.iv_left) {
                imageView.getLayoutParams().height = (int) (imageHeight * imageScale + 0.5f);
            }
            imageView.getLayoutParams().width = (int) (imageWidth * imageScale + 0.5f);
            //防止复用导致的顺序错乱的问题
            if (drawableCache.containsKey(pic.getPic())) {
                imageView.setImageDrawable(drawableCache.get(pic.getPic()));
            } else {
                CoreImageLoader.getAppRequestManager().asDrawable().load(pic.getPic()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        drawableCache.put(pic.getPic(), drawable);
                        imageView.setImageDrawable(drawable);
                    }
                });
            }
            return imageView.getLayoutParams().width;
        }
    }
}

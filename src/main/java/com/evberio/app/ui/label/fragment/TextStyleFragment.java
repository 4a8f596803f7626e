/*
 * Edits a FontBean passed in through the arguments: it toggles bold, italic, underline and strike,
 * sets the alignment, and changes the text size by SeekBar or by long-pressing the reduce and
 * increase buttons. The SeekBar works in an offset range, progress 0..80 standing for sizes
 * 20..100. Its change callback is where size is written from progress, the size icons are
 * refreshed and the listener is notified, so the long-press helpers only move the progress. Every
 * handler reads the fontBean that initViews loads, so initViews must run before any of them.
 */
package com.evberio.app.ui.label.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.core.base.CoreFragment;
import com.core.bean.FontBean;
import com.core.rxjava.RxViewHelper;
import com.core.util.LongTouchHelper;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentTextStyleBinding;

/**
 * @description 文本的样式更改，大小、加粗斜体等
 */
public class TextStyleFragment extends CoreFragment implements View.OnClickListener {
    private FragmentTextStyleBinding binding;

    /**
     * These two bounds set the SeekBar's range: its max is their difference, 80, and its progress
     * is the size minus 20.
     */
    private final int minTextSize = 20;
    private final int maxTextSize = 100;
    private FontBean fontBean;

    private ITextStyleChangedListener styleListener;


    /************************************* 一些工具方法 ********************************/

    private void notifyStyleChanged() {
        if (styleListener != null)
            styleListener.onStyleChanged(fontBean);
    }

    public interface ITextStyleChangedListener {
        /***
         * 在加粗、下斜线等属性改变后尝试回调
         * @param fontBean
         */
        void onStyleChanged(FontBean fontBean);
    }

    /************************************* member methods ********************************/
    public static TextStyleFragment newInstance(FontBean fontBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("fontBean", fontBean);
        TextStyleFragment fragment = new TextStyleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 更新对齐图标（对齐类型：1 左对齐，0 居中，2 右对齐）
     */
    private void updateAlignIcons() {
        // One of the three buttons shows its selected image: 1 selects left, 0 center and 2 right,
        // and any other value leaves all three unselected.
        int tag = fontBean.getTextAlignType();

        binding.leftButton.setImageResource(tag == 1 ? R.mipmap.topic_align_left_select : R.mipmap.topic_align_left);
        binding.centerButton.setImageResource(tag == 0 ? R.mipmap.topic_center_select : R.mipmap.topic_center);
        binding.rightButton.setImageResource(tag == 2 ? R.mipmap.topic_align_right_select : R.mipmap.topic_align_right);

    }

    /**
     * 更新文本大小图标
     */
    private void updateSizeIcons() {
        // The reduce button switches to its plain image only at exactly 20, and the increase
        // button only at exactly 100. For example, size 36 shows both buttons in their select
        // variants.
        int tag = fontBean.getTextSize();

        binding.lessSizeButton.setImageResource(tag == minTextSize ? R.mipmap.topic_fontsize_reduce : R.mipmap.topic_fontsize_reduce_select);
        binding.addSizeButton.setImageResource(tag == maxTextSize ? R.mipmap.topic_fontsize_increase : R.mipmap.topic_fontsize_increase_select);
    }

    /**
     * 更新文字样式
     */
    private void updateStyleIcons() {
        binding.boldButton.setImageResource(fontBean.isBold() ? R.mipmap.topic_thickness_select : R.mipmap.topic_thickness);
        binding.italicButton.setImageResource(fontBean.isItalic() ? R.mipmap.topic_tilt_select : R.mipmap.topic_tilt);
        binding.underlineButton.setImageResource(fontBean.isUnderline() ? R.mipmap.topic_underline_select : R.mipmap.topic_underline);
        binding.strikeButton.setImageResource(fontBean.isStrike() ? R.mipmap.topic_horizontal_line_select : R.mipmap.topic_horizontal_line);

    }

    /**
     * 应用文本大小
     *
     * @param size
     */
    public void applyTextSize(int size) {
        // Setting progress to size minus 20 fires the SeekBar callback when the progress actually
        // changes, which writes the size back from progress and notifies the listener. For
        // example, 36 gives progress 16, and SeekBar clamps the progress to 0..80.
        fontBean.setTextSize(size);
        binding.textSizeSeekBar.setProgress(fontBean.getTextSize() - minTextSize);
    }

    public void setStyleListener(ITextStyleChangedListener listener) {
        styleListener = listener;
    }


    /************************************* override methods ********************************/

    @Override
    protected void initViews() {
        super.initViews();

        // The fragment relies on being created through newInstance with a bean, since every
        // handler below reads this one.
        fontBean = getArguments().getParcelable("fontBean");

        binding.textSizeSeekBar.setMix(minTextSize);
        // A max of 80 lets progress 0..80 map onto sizes 20..100.
        binding.textSizeSeekBar.setMax(maxTextSize - minTextSize);

        binding.textSizeSeekBar.setProgress(fontBean.getTextSize() - minTextSize);

        updateSizeIcons();
        updateStyleIcons();
        updateAlignIcons();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each style button flips one flag, then redraws all four style icons and notifies. The
        // alignment buttons set a fixed type of 1, 0 or 2 instead of toggling, so tapping the
        // current one again only repeats the notification.
        if (id == R.id.btn_bold) {
            fontBean.setBold(!fontBean.isBold());
            updateStyleIcons();
            notifyStyleChanged();
        } else if (id == R.id.btn_italic) {
            fontBean.setItalic(!fontBean.isItalic());
            updateStyleIcons();
            notifyStyleChanged();
        } else if (id == R.id.btn_underline) {
            fontBean.setUnderline(!fontBean.isUnderline());
            updateStyleIcons();
            notifyStyleChanged();
        } else if (id == R.id.btn_strike) {
            fontBean.setStrike(!fontBean.isStrike());
            updateStyleIcons();
            notifyStyleChanged();
        } else if (id == R.id.btn_gravity_left) {
            fontBean.setTextAlignType(1);
            updateAlignIcons();
            notifyStyleChanged();
        } else if (id == R.id.btn_gravity_center) {
            fontBean.setTextAlignType(0);
            updateAlignIcons();
            notifyStyleChanged();
        } else if (id == R.id.btn_gravity_right) {
            fontBean.setTextAlignType(2);
            updateAlignIcons();
            notifyStyleChanged();
        }
    }

    @Override
    protected void initListeners() {
        RxViewHelper.setOnClickListeners(this,binding.boldButton,binding.italicButton,binding.underlineButton,binding.strikeButton,
                binding.leftButton,binding.centerButton,binding.rightButton);

        binding.textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts progress back to a size, so progress 16 gives 36. This runs for user
                // drags and for the setProgress calls made by applyTextSize and the long-press
                // helpers.
                fontBean.setTextSize(progress + minTextSize);
                updateSizeIcons();
                notifyStyleChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 基于长按监听器，这里创建 增加和减少 文本大小的控制器
        new LongTouchHelper(binding.lessSizeButton, new LongTouchHelper.ICallbackListener() {
            @Override
            public void onLongTouch() {
                // Steps the SeekBar down by one and lets its callback update the size. The guard
                // stops at 20: at 21, one step gives progress 0 and size 20, and later calls then
                // do nothing.
                if (fontBean.getTextSize() > minTextSize) {
                    binding.textSizeSeekBar.setProgress(binding.textSizeSeekBar.getProgress() - 1);
                }
            }
        });
        new LongTouchHelper(binding.addSizeButton, new LongTouchHelper.ICallbackListener() {
            @Override
            public void onLongTouch() {
                // Works like the reduce helper in the other direction, stopping once the size
                // reaches 100.
                if (fontBean.getTextSize() < maxTextSize) {
                    binding.textSizeSeekBar.setProgress(binding.textSizeSeekBar.getProgress() + 1);
                }
            }
        });
    }

    /************************************* override methods ********************************/
    @Override
    protected View createContentView() {
        binding = FragmentTextStyleBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

}

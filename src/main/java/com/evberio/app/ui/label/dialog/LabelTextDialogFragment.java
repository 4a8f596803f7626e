/*
 * Bottom sheet for editing label text, with three ViewPager pages for text input, style and font,
 * chosen by tab or by swiping. onActivityCreated reads the initial text and FontBean from the
 * arguments, builds the pages and forwards their callbacks to inputListener and styleListener set
 * by the host. Changing page moves the tab highlight, shows or hides the keyboard and resizes the
 * window to one of three heights. Pressing OK on the input page closes the dialog.
 */
package com.evberio.app.ui.label.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.core.base.BaseFragmentPagerAdapter;
import com.core.base.CoreFragment;
import com.core.bean.FontBean;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.SizeUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogFragmentLabelTextBinding;
import com.evberio.app.ui.label.fragment.TextFontFragment;
import com.evberio.app.ui.label.fragment.TextInputFragment;
import com.evberio.app.ui.label.fragment.TextStyleFragment;

import java.util.ArrayList;
import java.util.List;

public class LabelTextDialogFragment extends DialogFragment implements View.OnClickListener {

    private DialogFragmentLabelTextBinding binding;

    private TextStyleFragment styleFragment;

    private TextInputFragment.ITextInputChangeListener inputListener;
    private TextStyleFragment.ITextStyleChangedListener styleListener;

    /**
     * Filled in tab order (0 input, 1 style, 2 font); onClick and onPageSelected rely on these
     * indexes.
     */
    protected List<Fragment> fragments = new ArrayList<>();

    /**
     * Window height for each page: 160 dp for text, 314 dp for style and 396 dp for font,
     * converted to pixels when the fragment is constructed.
     */
    private final int heightSmall = SizeUtils.dp2px(160);
    private final int heightMedium = SizeUtils.dp2px(314);
    private final int heightLarge = SizeUtils.dp2px(396);

    private FontBean font;

    private String text;

    /**
     * The system recreates the dialog through this constructor; text and font then come back from
     * the arguments.
     */
    public LabelTextDialogFragment() {
    }

    /**
     * text and font are kept in the arguments and only read when onActivityCreated builds the
     * pages.
     */
    public LabelTextDialogFragment(String text, FontBean font) {
        // The keys "text" and "font" must match those read in onActivityCreated.
        Bundle args = new Bundle();
        args.putString("text", text);
        args.putParcelable("font", font);
        setArguments(args);
    }

    private void setupWindow() {
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        // Assigning with = replaces existing flags; FLAG_NOT_TOUCH_MODAL lets outside touches
        // reach the windows behind.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Starts at the text-page height because the pager opens on page 0.
        lp.height = heightSmall;
        window.setAttributes(lp);
    }

    // 文字、样式、字体
    private void setupTabClicks() {
        // Registers this fragment, whose onClick maps tab ids to pages, as the handler for all
        // three tab views.
        RxViewHelper.throttleClicks(this, binding.flText, binding.flStyle, binding.flFont);
    }

    /**
     * Highlights only the tab at position and clears the other two, so a position outside 0–2
     * leaves all three transparent.
     */
    private void updateTabBackground(int position) {
        if (position == 0) {
            binding.flText.setBackground(getResources().getDrawable(R.drawable.bg_f4f4f4_corner_6));
        } else {
            binding.flText.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        }

        if (position == 1) {
            binding.flStyle.setBackground(getResources().getDrawable(R.drawable.bg_f4f4f4_corner_6));
        } else {
            binding.flStyle.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        }

        if (position == 2) {
            binding.flFont.setBackground(getResources().getDrawable(R.drawable.bg_f4f4f4_corner_6));
        } else {
            binding.flFont.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        }
    }

    /**
     * Does nothing when getDialog returns null, so a page change arriving without a dialog touches
     * no window.
     */
    public void setWindowHeight(int height) {
        if (getDialog() != null) {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.height = height;
            getDialog().getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be present; with the no-argument constructor and no setArguments call,
        // getArguments returns null here.
        text = getArguments().getString("text");
        font = getArguments().getParcelable("font");
        setupWindow();
        setupTabClicks();

        final TextInputFragment inputFragment = TextInputFragment.newInstanceWithText(text);
        // Wrapped so that inputListener is read per keystroke and may be set before or after the
        // pages are built.
        inputFragment.setTextChangeListener(new TextInputFragment.ITextInputChangeListener() {
            @Override
            public void onTextInput(String text) {
                if (inputListener != null) {
                    inputListener.onTextInput(text);
                }
            }
        });
        inputFragment.setTextClickListener(new TextInputFragment.ITextInputClickListener() {
            @Override
            public void onOkClick() {
                // Allowing state loss lets the close go through even after the host's state has
                // been saved.
                dismissAllowingStateLoss();
            }
        });
        fragments.add(inputFragment);

        // Kept in a field because applyStyleIndex calls into it later.
        styleFragment = TextStyleFragment.newInstance(font);
        styleFragment.setUserVisibleHint(true);
        styleFragment.setStyleListener(new TextStyleFragment.ITextStyleChangedListener() {
            @Override
            public void onStyleChanged(FontBean fontBean) {
                if (styleListener != null) {
                    styleListener.onStyleChanged(fontBean);
                }
            }
        });
        fragments.add(styleFragment);

        // The font page gets the same FontBean but no listener here.
        final CoreFragment fontFragment = TextFontFragment.newInstance(font);
        fontFragment.setUserVisibleHint(true);
        fragments.add(fontFragment);

        binding.viewPager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments));
        // The limit of 3 keeps every page alive, so inputFragment can still show or hide the
        // keyboard while another page is visible.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateTabBackground(i);

                binding.viewPager.setCurrentItem(i);

                // For example, tapping the style tab calls setCurrentItem(1); this fires with i =
                // 1, hides the keyboard and grows the window to 314 dp.
                if (i == 0) {
                    inputFragment.showKeyboard();
                    setWindowHeight(heightSmall);
                } else if (i == 1) {
                    inputFragment.hideKeyboard();
                    setWindowHeight(heightMedium);
                } else if (i == 2) {
                    inputFragment.hideKeyboard();
                    setWindowHeight(heightLarge);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only switches the page; the highlight, keyboard and height changes follow from
        // onPageSelected.
        int id = view.getId();
        if (id == R.id.fl_text) {
            binding.viewPager.setCurrentItem(0);
        } else if (id == R.id.fl_style) {
            binding.viewPager.setCurrentItem(1);
        } else if (id == R.id.fl_font) {
            binding.viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransparentDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = DialogFragmentLabelTextBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Read at callback time, so it can be set before or after the dialog is shown.
     */
    public void setInputListener(TextInputFragment.ITextInputChangeListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * styleFragment is only assigned in onActivityCreated, so calling this earlier throws
     * NullPointerException.
     */
    public void applyStyleIndex(int styleIndex) {
        styleFragment.applyTextSize(styleIndex);
    }

    public void setStyleListener(TextStyleFragment.ITextStyleChangedListener styleListener) {
        this.styleListener = styleListener;
    }
}

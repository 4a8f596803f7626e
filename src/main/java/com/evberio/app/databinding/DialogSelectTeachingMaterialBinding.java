/*
 * Holds references to the views of the teaching material dialog layout and the view model bound to
 * it. The concrete subclass passes the bound views into the constructor and does the binding; five
 * layout rows are looked up here by id.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evberio.app.R;
import com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel;

/**
 * Data binding for dialog_select_teaching_material (grade, semester and textbook choices bound to a
 * SelectTeachingMaterialViewModel); DialogSelectTeachingMaterialBindingImpl does the binding.
 */
public abstract class DialogSelectTeachingMaterialBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flClose;
    @NonNull
    public final FrameLayout flConfirm;
    @NonNull
    public final TextView textbookTitle;
    @NonNull
    public final TextView tvBookBnu;
    @NonNull
    public final TextView tvBookJiangsu;
    @NonNull
    public final TextView tvBookPep;
    @NonNull
    public final TextView gradeTitle;
    @NonNull
    public final TextView tvGradeOne;
    @NonNull
    public final TextView tvGradeTwo;
    @NonNull
    public final TextView tvGradeThree;
    @NonNull
    public final TextView tvGradeFour;
    @NonNull
    public final TextView tvGradeFive;
    @NonNull
    public final TextView tvGradeSix;
    @NonNull
    public final TextView tvPreschool;
    @NonNull
    public final TextView semesterTitle;
    @NonNull
    public final TextView tvTermFirst;
    @NonNull
    public final TextView tvTermSecond;
    // the rows around the bound views, which only show or hide
    @NonNull
    public final View semesterOptions;
    @NonNull
    public final View semesterDivider;
    @NonNull
    public final View textbookHint;
    @NonNull
    public final View textbookOptions;
    @NonNull
    public final View textbookDivider;

    /**
     * Set through setViewModel, which is left abstract here for the subclass.
     */
    @Bindable
    protected SelectTeachingMaterialViewModel mViewModel;

    protected DialogSelectTeachingMaterialBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout flClose, FrameLayout flConfirm, TextView textbookTitle, TextView tvBookBnu,
            TextView tvBookJiangsu, TextView tvBookPep, TextView gradeTitle, TextView tvGradeOne,
            TextView tvGradeTwo, TextView tvGradeThree, TextView tvGradeFour, TextView tvGradeFive,
            TextView tvGradeSix, TextView tvPreschool, TextView semesterTitle, TextView tvTermFirst,
            TextView tvTermSecond) {
        // localFieldCount is handed to ViewDataBinding unchanged.
        super(bindingComponent, root, localFieldCount);
        this.flClose = flClose;
        this.flConfirm = flConfirm;
        this.textbookTitle = textbookTitle;
        this.tvBookBnu = tvBookBnu;
        this.tvBookJiangsu = tvBookJiangsu;
        this.tvBookPep = tvBookPep;
        this.gradeTitle = gradeTitle;
        this.tvGradeOne = tvGradeOne;
        this.tvGradeTwo = tvGradeTwo;
        this.tvGradeThree = tvGradeThree;
        this.tvGradeFour = tvGradeFour;
        this.tvGradeFive = tvGradeFive;
        this.tvGradeSix = tvGradeSix;
        this.tvPreschool = tvPreschool;
        this.semesterTitle = semesterTitle;
        this.tvTermFirst = tvTermFirst;
        this.tvTermSecond = tvTermSecond;
        // These five views are not constructor arguments, so they are found by id in the inflated
        // root after the passed-in views are stored.
        this.semesterOptions = root.findViewById(R.id.semester_options);
        this.semesterDivider = root.findViewById(R.id.semester_divider);
        this.textbookHint = root.findViewById(R.id.textbook_hint);
        this.textbookOptions = root.findViewById(R.id.textbook_options);
        this.textbookDivider = root.findViewById(R.id.textbook_divider);
    }

    public abstract void setViewModel(@Nullable SelectTeachingMaterialViewModel viewModel);

    @NonNull
    public static DialogSelectTeachingMaterialBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and unattached, through the default binding component; with no
        // parent, the root's layout_ attributes are not turned into layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_select_teaching_material, null, false,
                DataBindingUtil.getDefaultComponent());
    }
}

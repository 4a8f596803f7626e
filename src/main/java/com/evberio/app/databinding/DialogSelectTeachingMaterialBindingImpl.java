/*
 * Keeps a dialog's grade, textbook and semester buttons in step with three observable selection
 * maps on a SelectTeachingMaterialViewModel, and sends taps back to that view model. The
 * constructor maps views by slot, creates twelve click stubs with source ids 1 to 12, then calls
 * invalidateAll so the first pass binds everything. A changed registered map (onFieldChange) or a
 * new view model (setViewModel) sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then snapshots and clears the flags under the lock, recomputes only the groups whose bits are
 * set, and pushes colors, backgrounds and selected state through BindingAdapters. Taps reach
 * onItemClick, which calls selectGrade, selectSemester or selectTextbook with a fixed key.
 */
package com.evberio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableArrayMap;
import androidx.databinding.ViewDataBinding;

import com.core.databinding.BindingAdapters;
import com.evberio.app.R;
import com.evberio.app.generated.callback.OnClickListener;
import com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel;

public class DialogSelectTeachingMaterialBindingImpl extends DialogSelectTeachingMaterialBinding  implements OnClickListener.Listener {

    /**
     * Always null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have an id but no binding expression, with their slots 13 to 17 in the
        // bindings array, so mapBindings can place them next to the tagged views in slots 0 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_close, 13);
        sViewsWithIds.put(R.id.fl_confirm, 14);
        sViewsWithIds.put(R.id.tv_grade, 15);
        sViewsWithIds.put(R.id.tv_term, 16);
        sViewsWithIds.put(R.id.tv_book_ver, 17);
    }
    // dirty bits: 0x1 grades, 0x2 book versions, 0x4 terms, 0x8 view model, 0x10 everything
    private long mDirtyFlags = -1L;
    /**
     * Starts at -1 like mDirtyFlags. invalidateAll and executeBindings zero it, hasPendingBindings
     * checks it, and no branch here tests any single bit of it.
     */
    private long mDirtyFlags_1 = -1L;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    @Nullable
    private final android.view.View.OnClickListener clickListener9;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener8;
    @Nullable
    private final android.view.View.OnClickListener clickListener7;
    @Nullable
    private final android.view.View.OnClickListener clickListener11;
    @Nullable
    private final android.view.View.OnClickListener clickListener6;
    @Nullable
    private final android.view.View.OnClickListener clickListener12;
    @Nullable
    private final android.view.View.OnClickListener clickListener5;
    @Nullable
    private final android.view.View.OnClickListener clickListener4;
    @Nullable
    private final android.view.View.OnClickListener clickListener10;
    @Nullable
    private final android.view.View.OnClickListener clickListener3;

    public DialogSelectTeachingMaterialBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 18 slots: the root in slot 0, the twelve clickable text views in slots 1
        // to 12, and the five id-only views from sViewsWithIds in slots 13 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private DialogSelectTeachingMaterialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable local fields. It matches registration slots 0, 1 and
        // 2, which updateRegistration uses in executeBindings and onFieldChange switches on.
        super(bindingComponent, root, 3
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the binding tags that mapBindings used to find these views, so they are not
        // looked up again.
        this.rootLayout.setTag(null);
        this.tvBookBnu.setTag(null);
        this.tvBookJiangsu.setTag(null);
        this.tvBookPep.setTag(null);
        this.tvGradeOne.setTag(null);
        this.tvGradeTwo.setTag(null);
        this.tvGradeThree.setTag(null);
        this.tvGradeFour.setTag(null);
        this.tvGradeFive.setTag(null);
        this.tvGradeSix.setTag(null);
        this.tvPreschool.setTag(null);
        this.tvTermFirst.setTag(null);
        this.tvTermSecond.setTag(null);
        // Stores this binding on the root view, so the binding can be recovered later from the
        // inflated view.
        setRootTag(root);
        // listeners
        clickListener2 = new OnClickListener(this, 2);
        clickListener9 = new OnClickListener(this, 9);
        clickListener1 = new OnClickListener(this, 1);
        clickListener8 = new OnClickListener(this, 8);
        clickListener7 = new OnClickListener(this, 7);
        clickListener11 = new OnClickListener(this, 11);
        clickListener6 = new OnClickListener(this, 6);
        clickListener12 = new OnClickListener(this, 12);
        clickListener5 = new OnClickListener(this, 5);
        clickListener4 = new OnClickListener(this, 4);
        clickListener10 = new OnClickListener(this, 10);
        clickListener3 = new OnClickListener(this, 3);
        // Needed so the first executeBindings computes every group and attaches the click
        // listeners, which only happens when bit 0x10 is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x10 is enough, because every group mask tested in executeBindings
                // (0x1f, 0x19, 0x1a, 0x1c) contains that bit.
                mDirtyFlags = 0x10L;
                mDirtyFlags_1 = 0x0L;
        }
        // Schedules executeBindings instead of running it here, so several invalidations in a row
        // collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero value in either flag word counts as pending work.
            if (mDirtyFlags != 0 || mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted, and it is cast to the view model type, so an object of
        // another type throws ClassCastException. Any other id returns false so the caller can
        // tell this binding has no such variable.
        if (1 == variableId) {
            setViewModel((com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel ViewModel) {
        // The field is written before the bit is set. Bit 0x8 appears in all three group masks, so
        // a new view model makes the next pass re-read all three maps and move the registrations
        // to them.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding that variable 1 has changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the grade map, 1 for the
        // textbook map, 2 for the semester map. Any other slot returns false, so no rebind is
        // triggered.
        switch (localFieldId) {
            case 0 :
                return onChangeGrades(((androidx.databinding.ObservableArrayMap<java.lang.String, java.lang.Boolean>) object), fieldId);
            case 1 :
                return onChangeBookVersions(((androidx.databinding.ObservableArrayMap<java.lang.String, java.lang.Boolean>) object), fieldId);
            case 2 :
                return onChangeTerms(((androidx.databinding.ObservableArrayMap<java.lang.String, java.lang.Boolean>) object), fieldId);
        }
        return false;
    }
    private boolean onChangeGrades(androidx.databinding.ObservableArrayMap<java.lang.String, java.lang.Boolean> object, int fieldId) {
        // Only fieldId 0 marks the grade group dirty. Any other id is ignored and returns false.
        // The two handlers below follow the same rule for bits 0x2 and 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBookVersions(androidx.databinding.ObservableArrayMap<java.lang.String, java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTerms(androidx.databinding.ObservableArrayMap<java.lang.String, java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the lock, so a change that arrives while
        // binding runs sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            mDirtyFlags_1 = 0;
        }
        // Read once for the whole pass. If it is null, all three maps stay null, every flag
        // unboxes to false, and every button gets the unselected style.
        SelectTeachingMaterialViewModel viewModel = mViewModel;
        boolean preschoolSelected = false;
        boolean gradeOneSelected = false;
        boolean gradeTwoSelected = false;
        boolean gradeThreeSelected = false;
        boolean gradeFourSelected = false;
        boolean gradeFiveSelected = false;
        boolean gradeSixSelected = false;
        boolean bookPepSelected = false;
        boolean bookBnuSelected = false;
        boolean bookJiangsuSelected = false;
        boolean termFirstSelected = false;
        boolean termSecondSelected = false;
        // These zero defaults are never applied to a view: each value is written to views only
        // under the same mask that computes it.
        int preschoolTextColor = 0;
        int preschoolBackground = 0;
        int gradeOneTextColor = 0;
        int gradeOneBackground = 0;
        int gradeTwoTextColor = 0;
        int gradeTwoBackground = 0;
        int gradeThreeTextColor = 0;
        int gradeThreeBackground = 0;
        int gradeFourTextColor = 0;
        int gradeFourBackground = 0;
        int gradeFiveTextColor = 0;
        int gradeFiveBackground = 0;
        int gradeSixTextColor = 0;
        int gradeSixBackground = 0;
        int bookPepTextColor = 0;
        int bookPepBackground = 0;
        int bookBnuTextColor = 0;
        int bookBnuBackground = 0;
        int bookJiangsuTextColor = 0;
        int bookJiangsuBackground = 0;
        int termFirstTextColor = 0;
        int termFirstBackground = 0;
        int termSecondTextColor = 0;
        int termSecondBackground = 0;
        // If none of the five low bits is set, no group is recomputed.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 covers a grade map change (0x1), a new view model (0x8) and a full invalidate
            // (0x10). For example, if only the semester map changed, dirtyFlags is 0x4: 0x4 & 0x19
            // is 0, so grades are skipped, while 0x4 & 0x1c is non-zero, so only the semester
            // buttons are rebound.
            if ((dirtyFlags & 0x19L) != 0) {

                    ObservableArrayMap<String, Boolean> grades = null;
                    if (viewModel != null) {
                        // read viewModel.gradeSelection
                        grades = viewModel.gradeSelection;
                    }
                    // Moves the slot 0 listener to the current map, or drops it when the map is
                    // null, so later edits to this map arrive in onChangeGrades.
                    updateRegistration(0, grades);
                    Boolean gradeFive = null;
                    Boolean gradeThree = null;
                    Boolean gradeSix = null;
                    Boolean preschool = null;
                    Boolean gradeTwo = null;
                    Boolean gradeOne = null;
                    Boolean gradeFour = null;
                    if (grades != null) {
                        // A key that is absent yields null, and safeUnbox turns null into false,
                        // so a missing entry shows as unselected. Each key equals the one
                        // onItemClick passes to selectGrade for the view showing that entry.
                        gradeFive = grades.get("\u4e94\u5e74\u7ea7");
                        gradeThree = grades.get("\u4e09\u5e74\u7ea7");
                        gradeSix = grades.get("\u516d\u5e74\u7ea7");
                        preschool = grades.get("\u5b66\u9f84\u524d");
                        gradeTwo = grades.get("\u4e8c\u5e74\u7ea7");
                        gradeOne = grades.get("\u4e00\u5e74\u7ea7");
                        gradeFour = grades.get("\u56db\u5e74\u7ea7");
                    }
                    gradeFiveSelected = safeUnbox(gradeFive);
                    gradeThreeSelected = safeUnbox(gradeThree);
                    gradeSixSelected = safeUnbox(gradeSix);
                    preschoolSelected = safeUnbox(preschool);
                    gradeTwoSelected = safeUnbox(gradeTwo);
                    gradeOneSelected = safeUnbox(gradeOne);
                    gradeFourSelected = safeUnbox(gradeFour);
                    if((dirtyFlags & 0x19L) != 0) {
                        dirtyFlags |= gradeFiveSelected ? 1152921522055151616L : 576460761027575808L;
                    }
                    if((dirtyFlags & 0x19L) != 0) {
                        dirtyFlags |= gradeThreeSelected ? 4503600701112576L : 2251800350556288L;
                    }
                    if((dirtyFlags & 0x19L) != 0) {
                        dirtyFlags |= gradeSixSelected ? 4398046576640L : 2199023288320L;
                    }
                    if((dirtyFlags & 0x19L) != 0) {
                        dirtyFlags |= preschoolSelected ? 1143492092891136L : 571746046445568L;
                    }
                    if((dirtyFlags & 0x19L) != 0) {
                        dirtyFlags |= gradeTwoSelected ? 4312793088L : 2156396544L;
                    }
                    if((dirtyFlags & 0x19L) != 0) {
                        dirtyFlags |= gradeOneSelected ? 68723671104L : 34361835552L;
                    }
                    if((dirtyFlags & 0x19L) != 0) {
                        dirtyFlags |= gradeFourSelected ? 18015498021109760L : 9007749010554880L;
                    }

                // A selected entry gets colorPrimary text and the bg_selected_grade background.
                // Any other entry gets color_666666 and bg_select_grade_normal. The textbook and
                // semester groups use the same pair of resources.
                gradeFiveTextColor = gradeFiveSelected ? R.color.colorPrimary : R.color.color_666666;
                gradeFiveBackground = gradeFiveSelected ? R.drawable.bg_selected_grade : R.drawable.bg_select_grade_normal;
                gradeThreeTextColor = gradeThreeSelected ? R.color.colorPrimary : R.color.color_666666;
                gradeThreeBackground = gradeThreeSelected ? R.drawable.bg_selected_grade : R.drawable.bg_select_grade_normal;
                gradeSixBackground = gradeSixSelected ? R.drawable.bg_selected_grade : R.drawable.bg_select_grade_normal;
                gradeSixTextColor = gradeSixSelected ? R.color.colorPrimary : R.color.color_666666;
                preschoolTextColor = preschoolSelected ? R.color.colorPrimary : R.color.color_666666;
                preschoolBackground = preschoolSelected ? R.drawable.bg_selected_grade : R.drawable.bg_select_grade_normal;
                gradeTwoTextColor = gradeTwoSelected ? R.color.colorPrimary : R.color.color_666666;
                gradeTwoBackground = gradeTwoSelected ? R.drawable.bg_selected_grade : R.drawable.bg_select_grade_normal;
                gradeOneBackground = gradeOneSelected ? R.drawable.bg_selected_grade : R.drawable.bg_select_grade_normal;
                gradeOneTextColor = gradeOneSelected ? R.color.colorPrimary : R.color.color_666666;
                gradeFourBackground = gradeFourSelected ? R.drawable.bg_selected_grade : R.drawable.bg_select_grade_normal;
                gradeFourTextColor = gradeFourSelected ? R.color.colorPrimary : R.color.color_666666;
            }
            // 0x1a covers a textbook map change (0x2), a new view model and a full invalidate.
            if ((dirtyFlags & 0x1aL) != 0) {

                    ObservableArrayMap<String, Boolean> bookVersions = null;
                    if (viewModel != null) {
                        // read viewModel.textbookSelection
                        bookVersions = viewModel.textbookSelection;
                    }
                    // Registration slot 1 routes later edits of this map to onChangeBookVersions.
                    updateRegistration(1, bookVersions);
                    Boolean bookPep = null;
                    Boolean bookJiangsu = null;
                    Boolean bookBnu = null;
                    if (bookVersions != null) {
                        // These keys match the ones onItemClick passes to selectTextbook for
                        // source ids 10, 12 and 11, which are the listeners on tvBookPep,
                        // tvBookJiangsu and tvBookBnu.
                        bookPep = bookVersions.get("\u4eba\u6559\u7248");
                        bookJiangsu = bookVersions.get("\u82cf\u6559\u7248");
                        bookBnu = bookVersions.get("\u5317\u5e08\u5927");
                    }
                    bookPepSelected = safeUnbox(bookPep);
                    bookJiangsuSelected = safeUnbox(bookJiangsu);
                    bookBnuSelected = safeUnbox(bookBnu);
                    if((dirtyFlags & 0x1aL) != 0) {
                        dirtyFlags |= bookPepSelected ? 4611686018427650048L : -6917529027640950784L;
                    }
                    if((dirtyFlags & 0x1aL) != 0) {
                        dirtyFlags |= bookJiangsuSelected ? 72057868915834880L : 36028934457917440L;
                    }
                    if((dirtyFlags & 0x1aL) != 0) {
                        dirtyFlags |= bookBnuSelected ? 281474976710656L : 140737488355328L;
                    }

                bookPepBackground = bookPepSelected ? R.drawable.bg_selected_grade : R.drawable.bg_select_grade_normal;
                bookPepTextColor = bookPepSelected ? R.color.colorPrimary : R.color.color_666666;
                bookJiangsuTextColor = bookJiangsuSelected ? R.color.colorPrimary : R.color.color_666666;
                bookJiangsuBackground = bookJiangsuSelected ? R.drawable.bg_selected_grade : R.drawable.bg_select_grade_normal;
                bookBnuTextColor = bookBnuSelected ? R.color.colorPrimary : R.color.color_666666;
                bookBnuBackground = bookBnuSelected ? R.drawable.bg_selected_grade : R.drawable.bg_select_grade_normal;
            }
            // 0x1c covers a semester map change (0x4), a new view model and a full invalidate.
            if ((dirtyFlags & 0x1cL) != 0) {

                    ObservableArrayMap<String, Boolean> terms = null;
                    if (viewModel != null) {
                        // read viewModel.semesterSelection
                        terms = viewModel.semesterSelection;
                    }
                    // Registration slot 2 routes later edits of this map to onChangeTerms.
                    updateRegistration(2, terms);
                    Boolean termFirst = null;
                    Boolean termSecond = null;
                    if (terms != null) {
                        // Absent keys unbox to false. The keys match those sent to selectSemester
                        // for source ids 8 and 9.
                        termFirst = terms.get("\u4e0a\u5b66\u671f");
                        termSecond = terms.get("\u4e0b\u5b66\u671f");
                    }
                    termFirstSelected = safeUnbox(termFirst);
                    termSecondSelected = safeUnbox(termSecond);
                    if((dirtyFlags & 0x1cL) != 0) {
                        dirtyFlags |= termFirstSelected ? 288300744895890432L : 144150372447945216L;
                    }
                    if((dirtyFlags & 0x1cL) != 0) {
                        dirtyFlags |= termSecondSelected ? 67125248L : 33562624L;
                    }

                termFirstTextColor = termFirstSelected ? R.color.colorPrimary : R.color.color_666666;
                termSecondTextColor = termSecondSelected ? R.color.colorPrimary : R.color.color_666666;
                termFirstBackground = termFirstSelected ? R.drawable.bg_selected_grade : R.drawable.bg_select_grade_normal;
                termSecondBackground = termSecondSelected ? R.drawable.bg_selected_grade : R.drawable.bg_select_grade_normal;
            }
        }
        // Uses the same mask that computed the textbook values, so only freshly computed values
        // reach the views.
        if ((dirtyFlags & 0x1aL) != 0) {
            BindingAdapters.bindBackgroundResource(this.tvBookBnu, bookBnuBackground);
            BindingAdapters.bindTextColor(this.tvBookBnu, bookBnuTextColor);
            BindingAdapters.bindSelectedStyle(this.tvBookBnu, bookBnuSelected);
            BindingAdapters.bindBackgroundResource(this.tvBookJiangsu, bookJiangsuBackground);
            BindingAdapters.bindTextColor(this.tvBookJiangsu, bookJiangsuTextColor);
            BindingAdapters.bindSelectedStyle(this.tvBookJiangsu, bookJiangsuSelected);
            BindingAdapters.bindBackgroundResource(this.tvBookPep, bookPepBackground);
            BindingAdapters.bindTextColor(this.tvBookPep, bookPepTextColor);
            BindingAdapters.bindSelectedStyle(this.tvBookPep, bookPepSelected);
        }
        // Listeners are attached only on a full invalidate. They never need re-attaching when the
        // view model changes, because onItemClick reads mViewModel at the moment of the tap.
        if ((dirtyFlags & 0x10L) != 0) {
            this.tvBookBnu.setOnClickListener(clickListener11);
            this.tvBookJiangsu.setOnClickListener(clickListener12);
            this.tvBookPep.setOnClickListener(clickListener10);
            this.tvGradeOne.setOnClickListener(clickListener2);
            this.tvGradeTwo.setOnClickListener(clickListener3);
            this.tvGradeThree.setOnClickListener(clickListener4);
            this.tvGradeFour.setOnClickListener(clickListener5);
            this.tvGradeFive.setOnClickListener(clickListener6);
            this.tvGradeSix.setOnClickListener(clickListener7);
            this.tvPreschool.setOnClickListener(clickListener1);
            this.tvTermFirst.setOnClickListener(clickListener8);
            this.tvTermSecond.setOnClickListener(clickListener9);
        }
        // Writes the grade values computed under the same 0x19 mask, leaving the other groups'
        // views untouched.
        if ((dirtyFlags & 0x19L) != 0) {
            BindingAdapters.bindBackgroundResource(this.tvGradeOne, gradeOneBackground);
            BindingAdapters.bindTextColor(this.tvGradeOne, gradeOneTextColor);
            BindingAdapters.bindSelectedStyle(this.tvGradeOne, gradeOneSelected);
            BindingAdapters.bindBackgroundResource(this.tvGradeTwo, gradeTwoBackground);
            BindingAdapters.bindTextColor(this.tvGradeTwo, gradeTwoTextColor);
            BindingAdapters.bindSelectedStyle(this.tvGradeTwo, gradeTwoSelected);
            BindingAdapters.bindBackgroundResource(this.tvGradeThree, gradeThreeBackground);
            BindingAdapters.bindTextColor(this.tvGradeThree, gradeThreeTextColor);
            BindingAdapters.bindSelectedStyle(this.tvGradeThree, gradeThreeSelected);
            BindingAdapters.bindBackgroundResource(this.tvGradeFour, gradeFourBackground);
            BindingAdapters.bindTextColor(this.tvGradeFour, gradeFourTextColor);
            BindingAdapters.bindSelectedStyle(this.tvGradeFour, gradeFourSelected);
            BindingAdapters.bindBackgroundResource(this.tvGradeFive, gradeFiveBackground);
            BindingAdapters.bindTextColor(this.tvGradeFive, gradeFiveTextColor);
            BindingAdapters.bindSelectedStyle(this.tvGradeFive, gradeFiveSelected);
            BindingAdapters.bindBackgroundResource(this.tvGradeSix, gradeSixBackground);
            BindingAdapters.bindTextColor(this.tvGradeSix, gradeSixTextColor);
            BindingAdapters.bindSelectedStyle(this.tvGradeSix, gradeSixSelected);
            BindingAdapters.bindBackgroundResource(this.tvPreschool, preschoolBackground);
            BindingAdapters.bindTextColor(this.tvPreschool, preschoolTextColor);
            BindingAdapters.bindSelectedStyle(this.tvPreschool, preschoolSelected);
        }
        // Writes the semester values computed under the 0x1c mask.
        if ((dirtyFlags & 0x1cL) != 0) {
            BindingAdapters.bindBackgroundResource(this.tvTermFirst, termFirstBackground);
            BindingAdapters.bindTextColor(this.tvTermFirst, termFirstTextColor);
            BindingAdapters.bindSelectedStyle(this.tvTermFirst, termFirstSelected);
            BindingAdapters.bindBackgroundResource(this.tvTermSecond, termSecondBackground);
            BindingAdapters.bindTextColor(this.tvTermSecond, termSecondTextColor);
            BindingAdapters.bindSelectedStyle(this.tvTermSecond, termSecondSelected);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each OnClickListener stub in the constructor. An id with no
        // case is ignored.
        switch(sourceId) {
            case 1: {
                // Reads the current view model at tap time. If it is null, the tap does nothing.
                com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.selectGrade("\u5b66\u9f84\u524d");
                }
                break;
            }
            case 2: {
                com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.selectGrade("\u4e00\u5e74\u7ea7");
                }
                break;
            }
            case 3: {
                com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.selectGrade("\u4e8c\u5e74\u7ea7");
                }
                break;
            }
            case 4: {
                com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.selectGrade("\u4e09\u5e74\u7ea7");
                }
                break;
            }
            case 5: {
                com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.selectGrade("\u56db\u5e74\u7ea7");
                }
                break;
            }
            case 6: {
                com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel viewModel2 = mViewModel;
                if (viewModel2 != null) {
                    viewModel2.selectGrade("\u4e94\u5e74\u7ea7");
                }
                break;
            }
            case 7: {
                com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.selectGrade("\u516d\u5e74\u7ea7");
                }
                break;
            }
            case 8: {
                com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Cases 8 and 9 change the semester choice. Any change the view model then
                    // makes to its registered map comes back through onFieldChange and restyles
                    // the buttons.
                    viewModel.selectSemester("\u4e0a\u5b66\u671f");
                }
                break;
            }
            case 9: {
                com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.selectSemester("\u4e0b\u5b66\u671f");
                }
                break;
            }
            case 10: {
                com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Cases 10 to 12 send the textbook keys that executeBindings reads from
                    // textbookSelection.
                    viewModel.selectTextbook("\u4eba\u6559\u7248");
                }
                break;
            }
            case 11: {
                com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.selectTextbook("\u5317\u5e08\u5927");
                }
                break;
            }
            case 12: {
                com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.selectTextbook("\u82cf\u6559\u7248");
                }
                break;
            }
        }
    }
}

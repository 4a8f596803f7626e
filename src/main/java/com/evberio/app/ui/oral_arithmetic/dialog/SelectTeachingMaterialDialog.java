/*
 * Bottom sheet dialog for choosing grade, semester and textbook, returning the choice through
 * IClickConfirm. It starts from the three values passed in and seeds a view model it creates with
 * them. Each selection published by the view model's LiveData is copied back into the grade, term
 * and bookVersion fields, which confirm then hands to the listener. Observers are bound to the
 * activity's lifecycle, re-registered in onStart and dropped in onStop, so the fields follow the
 * view model only while the dialog is shown.
 */
package com.evberio.app.ui.oral_arithmetic.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.core.rxjava.RxViewHelper;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogSelectTeachingMaterialBinding;
import com.evberio.app.ui.oral_arithmetic.viewmodel.SelectTeachingMaterialViewModel;

public class SelectTeachingMaterialDialog extends Dialog implements View.OnClickListener {
    private String bookVersion;
    private IClickConfirm confirmListener;
    private DialogSelectTeachingMaterialBinding binding;
    private String grade;
    private AppCompatActivity activity;
    private String term;
    private SelectTeachingMaterialViewModel viewModel;

    public SelectTeachingMaterialDialog(@NonNull AppCompatActivity appCompatActivity, String grade, String term, String bookVersion) {
        super(appCompatActivity, R.style.BaseAlertTheme);
        activity = appCompatActivity;
        this.grade = grade;
        this.term = term;
        this.bookVersion = bookVersion;
        binding = DialogSelectTeachingMaterialBinding.inflate(getLayoutInflater());
        // NewInstanceFactory builds a fresh view model for each dialog instead of one shared with
        // the activity, so selections do not carry over between dialogs.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(SelectTeachingMaterialViewModel.class);
        binding.setViewModel(viewModel);
        setContentView(binding.getRoot());
        // Observers are attached before syncViewModel seeds the view model, so any selection value
        // published during seeding is copied into the fields.
        observeData();
        syncViewModel();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    private void syncViewModel() {
        updateVisibility();
        viewModel.checkGrade(grade);
        viewModel.checkSemester(term);
        viewModel.checkTextbook(bookVersion);
    }

    private void observeData() {
        // Close and confirm clicks are routed through the throttling helper to this dialog's
        // onClick.
        RxViewHelper.throttleClicks(this, binding.flClose, binding.flConfirm);
        observeSelections();
    }

    private void observeSelections() {
        viewModel.getGradeSelected().observe(activity, str -> {
            grade = str;
            updateVisibility();
        });
        viewModel.getSemesterSelected().observe(activity, str -> term = str);
        viewModel.getTextbookSelected().observe(activity, str -> bookVersion = str);
    }

    private void removeSelectionObservers() {
        viewModel.getGradeSelected().removeObservers(activity);
        viewModel.getSemesterSelected().removeObservers(activity);
        viewModel.getTextbookSelected().removeObservers(activity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Observers from the constructor or an earlier show are removed first, so each LiveData
        // holds only one observer from this dialog. removeObservers(activity) drops every observer
        // tied to the activity, which here are only this dialog's, because the view model is
        // private to it.
        removeSelectionObservers();
        observeSelections();
    }

    @Override
    protected void onStop() {
        super.onStop();
        removeSelectionObservers();
    }

    private void confirm() {
        // Dismissing first runs onStop, which detaches the observers, but the fields keep their
        // last values for the callback.
        dismiss();
        IClickConfirm listener = confirmListener;
        if (listener != null) {
            listener.onConfirm(grade, term, bookVersion);
        }
    }

    // Preschool has no semester or textbook choice
    private void updateVisibility() {
        // Comparing from the literal keeps a null grade from throwing; null or any other grade
        // shows all rows.
        int visibility = "学龄前".equals(grade) ? View.GONE : View.VISIBLE;
        binding.semesterTitle.setVisibility(visibility);
        binding.textbookTitle.setVisibility(visibility);
        binding.textbookHint.setVisibility(visibility);
        binding.semesterOptions.setVisibility(visibility);
        binding.textbookDivider.setVisibility(visibility);
        binding.textbookOptions.setVisibility(visibility);
        binding.semesterDivider.setVisibility(visibility);
    }

    public void setConfirmListener(IClickConfirm iClickConfirm) {
        confirmListener = iClickConfirm;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fl_close) {
            dismiss();
        } else if (id == R.id.fl_confirm) {
            confirm();
        }
    }

    public interface IClickConfirm {
        void onConfirm(String grade, String term, String bookVersion);
    }
}

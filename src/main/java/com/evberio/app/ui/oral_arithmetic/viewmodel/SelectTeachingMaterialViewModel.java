/*
 * Holds single-choice state for the grade, semester and textbook pickers: each option string maps
 * to a checked flag in an observable map for data binding, and select calls also post the chosen
 * value to a LiveData. Select methods make exactly the matching option checked, while check
 * methods only mark one option.
 */
package com.evberio.app.ui.oral_arithmetic.viewmodel;

import androidx.databinding.ObservableArrayMap;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SelectTeachingMaterialViewModel extends ViewModel {
    /**
     * Keys are the grade labels put by the constructor, each starting unchecked; every put
     * notifies bound views.
     */
    public ObservableArrayMap<String, Boolean> gradeSelection = new ObservableArrayMap<>();
    private MutableLiveData<String> gradeSelected = new MutableLiveData<>();
    public ObservableArrayMap<String, Boolean> semesterSelection = new ObservableArrayMap<>();
    private MutableLiveData<String> semesterSelected = new MutableLiveData<>();
    public ObservableArrayMap<String, Boolean> textbookSelection = new ObservableArrayMap<>();
    private MutableLiveData<String> textbookSelected = new MutableLiveData<>();



    public SelectTeachingMaterialViewModel() {
        gradeSelection.put("学龄前", false);
        gradeSelection.put("一年级", false);
        gradeSelection.put("二年级", false);
        gradeSelection.put("三年级", false);
        gradeSelection.put("四年级", false);
        gradeSelection.put("五年级", false);
        gradeSelection.put("六年级", false);
        semesterSelection.put("上学期", false);
        semesterSelection.put("下学期", false);
        textbookSelection.put("人教版", false);
        textbookSelection.put("北师大", false);
        textbookSelection.put("苏教版", false);
    }

    public MutableLiveData<String> getTextbookSelected() {
        return textbookSelected;
    }

    public MutableLiveData<String> getGradeSelected() {
        return gradeSelected;
    }

    public MutableLiveData<String> getSemesterSelected() {
        return semesterSelected;
    }

    public void selectTextbook(String textbook) {
        // Sets only the matching key true and every other false, so at most one textbook stays
        // checked; an unknown textbook leaves all false but is still posted.
        for (String s : textbookSelection.keySet()) {
            if (s.equals(textbook)) {
                textbookSelection.put(s, true);
            } else {
                textbookSelection.put(s, false);
            }
        }
        // postValue delivers on the main thread later, so observers see it after this returns, and
        // of several quick posts only the latest may arrive.
        textbookSelected.postValue(textbook);
    }

    public void selectGrade(String grade) {
        // Same one-checked update as selectTextbook, applied to the grade map.
        for (String s : gradeSelection.keySet()) {
            if (s.equals(grade)) {
                gradeSelection.put(s, true);
            } else {
                gradeSelection.put(s, false);
            }
        }
        gradeSelected.postValue(grade);
    }

    public void selectSemester(String semester) {
        for (String s : semesterSelection.keySet()) {
            if (s.equals(semester)) {
                semesterSelection.put(s, true);
            } else {
                semesterSelection.put(s, false);
            }
        }
        semesterSelected.postValue(semester);
    }

    public void checkTextbook(String textbook) {
        // Unlike selectTextbook, this neither clears other options nor posts to textbookSelected,
        // and a textbook not already a key is added as a new checked entry.
        textbookSelection.put(textbook, true);
    }

    public void checkGrade(String grade) {
        gradeSelection.put(grade, true);
    }

    public void checkSemester(String semester) {
        semesterSelection.put(semester, true);
    }
}

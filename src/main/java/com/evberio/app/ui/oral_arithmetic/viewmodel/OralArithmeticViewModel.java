/*
 * Exposes oral-arithmetic course and exercise requests to the UI by forwarding each call's
 * arguments to an OralArithmeticRepository. For courses and exercises it also hands over the
 * LiveData that the matching getter returns, so observers of that getter see whatever the
 * repository sets there.
 */
package com.evberio.app.ui.oral_arithmetic.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.core.http.bean.CoreCallBackValue;
import com.evberio.app.ui.oral_arithmetic.repository.OralArithmeticRepository;

public class OralArithmeticViewModel extends ViewModel {
    private OralArithmeticRepository repository = new OralArithmeticRepository();
    private MutableLiveData<CoreCallBackValue> materialResult = new MutableLiveData<>();
    private MutableLiveData<CoreCallBackValue> exerciseResult = new MutableLiveData<>();

    public void loadMaterial(String type,String period,String grade){
        repository.fetchCourseList(type,period,grade,materialResult);
    }

    public MutableLiveData<CoreCallBackValue> getMaterialResult() {
        return materialResult;
    }

    public void createExercise(String type,String courseId,String difficulty,int totalNum,int idx,int size,String model){
        repository.fetchPracticeHtml(type, courseId, difficulty, totalNum, idx, size, model, exerciseResult);
    }

    public MutableLiveData<CoreCallBackValue> getExerciseResult() {
        return exerciseResult;
    }

    public void fetchRecords(String type,String frequency,String model,int pageNo,int pageSize){
        // Unlike the other two calls, no LiveData is passed here, so nothing in this view model
        // exposes the outcome of this request.
        repository.reportPractice(type, frequency, model, pageNo, pageSize);
    }
}

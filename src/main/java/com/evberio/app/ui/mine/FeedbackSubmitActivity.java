/*
 * Collects a feedback form and hands it to FeedbackViewModel: printer genre plus typed model,
 * selected problem types, description, contact, up to three picked pictures, and the crash-log
 * path from the launching intent. getCustomContentView creates the view model and binding.
 * initViews then builds the picture and genre lists and starts loading problem types, and
 * initListeners wires the inputs. initViews must run before initListeners, because initListeners
 * dereferences addPicturesAdapter. Every input change calls updateSubmitState, which enables
 * submit only when all required fields are filled. Problem types arrive through LiveData, and the
 * submit result hides the progress bar and closes the screen on success.
 */
package com.evberio.app.ui.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.constants.CoreConstants;
import com.core.listener.OnEditTextWatcher;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.CoreDrawableUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.SpacesItemDecoration;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityFeedbackSubmitBinding;
import com.evberio.app.ui.mine.adapter.FeedbackAddPicturesAdapter;
import com.evberio.app.ui.mine.adapter.FeedbackGetProblemTypeAdapter;
import com.evberio.app.ui.mine.adapter.FeedbackPrinterGenreAdapter;
import com.evberio.app.ui.mine.bean.FeedbackDeviceTypeBean;
import com.evberio.app.ui.mine.bean.FeedbackProblemTypeBean;
import com.evberio.app.ui.mine.viewmodel.FeedbackViewModel;
import com.zhihu.matisse.ImagePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线反馈
 */
@Route(extras = 0, path = "/app/feedback_submit")
public class FeedbackSubmitActivity extends CoreActivity implements View.OnClickListener {

    private FeedbackViewModel viewModel;
    private ActivityFeedbackSubmitBinding binding;
    private FeedbackAddPicturesAdapter addPicturesAdapter;
    private FeedbackPrinterGenreAdapter printerGenreAdapter;
    private FeedbackGetProblemTypeAdapter problemTypeAdapter;

    /**
     * Picked image paths followed by a trailing "add" entry that the adapter shows as the add
     * button. The adapter holds this same list instance, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<String> picturePaths = new ArrayList<>();

    private List<FeedbackDeviceTypeBean> deviceTypes = new ArrayList<>();
    private List<FeedbackProblemTypeBean> problemTypes = new ArrayList<>();

    /**
     * Not reassigned anywhere in this class, so every submission is sent with type "software".
     */
    private String feedbackType = "software"; // 反馈类型
    private String description = ""; // 反馈描述
    private String crashLogPath = null;// 奔溃日志文件地址
    /**
     * Mirrors etMobile after each edit. updateSubmitState and submitFeedback read this field
     * rather than the view.
     */
    private String contact = "";

    @Override
    protected void initViews() {
        // getStringExtra yields null when the launching intent has no "crashLogPath" extra, and
        // that null is passed through to submitFeedback unchanged.
        crashLogPath = getIntent().getStringExtra("crashLogPath");
        picturePaths = new ArrayList<>();
        // Seeds both counters before any listener fires. The picture counter starts at 0 because
        // the "add" entry is appended only afterwards.
        binding.tvQuestionDescCount.setText(String.format(StringUtils.getString(R.string.help_description_number), binding.etQuestionDesc.getText().length()));
        binding.tvUploadImages.setText(String.format(StringUtils.getString(R.string.help_upload_pictures), picturePaths.size()));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.recyclerView.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(5), 0, SizeUtils.dp2px(5), 0));

        // The "add" sentinel must stay last: onActivityResult inserts new pictures at index 0, and
        // the preview and the counters treat the final entry as the button.
        picturePaths.add("add");
        addPicturesAdapter = new FeedbackAddPicturesAdapter(this, picturePaths);
        binding.recyclerView.setAdapter(addPicturesAdapter);
        // Results come back through getProblemTypes, which initListeners observes. Until they
        // arrive, problemTypeAdapter stays null.
        viewModel.loadProblemTypes();
        // 机型
        initPrinterGenreList();
        // Marks each required field label with the same 7dp-square icon.
        int dp7 = SizeUtils.dp2px(7);
        CoreDrawableUtils.setTextDrawable(R.mipmap.my_o_required, dp7, dp7, binding.tvPrinterGenre);
        CoreDrawableUtils.setTextDrawable(R.mipmap.my_o_required, dp7, dp7, binding.tvDevice);
        CoreDrawableUtils.setTextDrawable(R.mipmap.my_o_required, dp7, dp7, binding.tvQuestionType);
        CoreDrawableUtils.setTextDrawable(R.mipmap.my_o_required, dp7, dp7, binding.tvQuestionDescription);
        CoreDrawableUtils.setTextDrawable(R.mipmap.my_o_required, dp7, dp7, binding.tvContact);
    }

    /**
     * 初始化打印机机型
     */
    private void initPrinterGenreList() {
        List<String> printerGenres = new ArrayList<>();
        printerGenres.add(StringUtils.getString(R.string.pocket_printer));
        printerGenres.add(StringUtils.getString(R.string.a4_printer));
        // getSelectedPrinterType on this adapter supplies the prefix of the model string built in
        // submitFeedback.
        printerGenreAdapter = new FeedbackPrinterGenreAdapter(printerGenres, this);
        binding.recyclerPrinterGenre.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.recyclerPrinterGenre.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(5), 0, SizeUtils.dp2px(5), 0));
        binding.recyclerPrinterGenre.setAdapter(printerGenreAdapter);
    }

    @Override
    protected void initListeners() {
        // Taps on back, history and submit are throttled and delivered to onClick.
        RxViewHelper.throttleClicks(this,
                binding.titleBar.getLeftView(),
                binding.titleBar.getRightView(),
                binding.tvSubmit);

        // The counter shows half the reported length and turns red once the reported length
        // reaches 200. For example, a length of 120 shows 60 in grey.
        binding.etQuestionDesc.setTextLengthListener(length -> {
            description = binding.etQuestionDesc.getText().toString();
            binding.tvQuestionDescCount.setText(String.format(StringUtils.getString(R.string.help_description_number), length / 2));
            binding.tvQuestionDescCount.setTextColor(length >= 200 ? ColorUtils.getColor(R.color.color_ff5b5b) : ColorUtils.getColor(R.color.color_999999));
            updateSubmitState();
        });

        binding.etPrinter.addTextChangedListener(new OnEditTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        binding.etMobile.addTextChangedListener(new OnEditTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                contact = s.toString();
                updateSubmitState();
            }
        });

        // The filter's return value replaces each inserted chunk, so spaces never reach the field:
        // pasting "12 34" inserts "1234".
        binding.etMobile.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> source.toString().replaceAll(" ", "")});

        // Returning false leaves the touch to the EditText's own handling, so scrolling and cursor
        // placement behave as usual.
        binding.etQuestionDesc.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            return false;
        });

        // 反馈信息
        viewModel.getSubmitResult().observe(this, isSuccess -> {
            // The progress bar shown by submitFeedback is hidden on any result. Only a success
            // shows the toast and closes the screen, so after a failure the form stays open for
            // another try.
            binding.progressBar.setVisibility(View.GONE);
            if (isSuccess) {
                ToastUtils.show(R.string.help_submit_success);
                finish();
            }
        });

        // 勾选事件
        binding.layoutTagQuestionType.setOnSelectListener(positions -> {
            // Only the first position in the selection set is kept. An empty set clears the choice
            // with -1, and the button state is recomputed either way.
            if (positions.iterator().hasNext()) {
                int i = positions.iterator().next();
                problemTypeAdapter.setSelectedPosition(i);
            } else {
                problemTypeAdapter.setSelectedPosition(-1);
            }

            updateSubmitState();
        });

        // 问题类型 加载成功
        viewModel.getProblemTypes().observe(this, list -> {
            // The list is cleared before the null check, so a null result empties problemTypes
            // while the previous adapter stays attached. A non-null list gets a fresh adapter.
            problemTypes.clear();
            if (list == null) return;
            problemTypes.addAll(list);
            problemTypeAdapter = new FeedbackGetProblemTypeAdapter(problemTypes, this);
            binding.layoutTagQuestionType.setAdapter(problemTypeAdapter);
        });

        addPicturesAdapter.setOnItemClickListener((holder, position) -> {
            // 最后一张图片（添加）
            if (StringUtils.equals("add", picturePaths.get(position))) {
                // With only the "add" entry the list has size 1, so the picker allows 3. With two
                // pictures plus "add" it allows 1.
                ImagePicker.pickFeedbackPictures(this, 4 - picturePaths.size());
            } else {
                // The preview receives every entry except the trailing "add" one. It opens at the
                // tapped index with selection turned off.
                ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < picturePaths.size() - 1; i++) {
                    paths.add(picturePaths.get(i));
                }
                Router.createPostcard("/core/image_preview")
                        .withInt("currentIndex", position)
                        .withStringArrayList("paths", paths)
                        .withBoolean("allowSelect", false)
                        .navigation(this);
            }
        });
        addPicturesAdapter.setOnDeleteListener((adapter, position) -> {
            // Subtracting 1 keeps the "add" entry out of the displayed count.
            binding.tvUploadImages.setText(String.format(StringUtils.getString(R.string.help_upload_pictures), picturePaths.size() - 1));
        });
    }

    private String getModelText() {
        return binding.etPrinter.getText().toString();
    }

    @Override
    protected View getCustomContentView() {
        viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
        binding = ActivityFeedbackSubmitBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == CoreConstants.ACTIVITY_REQUEST_CODE.IMAGEPICKER) {
                // Picked paths come back under "pics" and go in front of the existing ones, which
                // keeps "add" last.
                ArrayList<String> newPicList = data.getStringArrayListExtra("pics");
                picturePaths.addAll(0, newPicList);
                binding.tvUploadImages.setText(String.format(StringUtils.getString(R.string.help_upload_pictures), picturePaths.size() - 1));
                addPicturesAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The ids here come from the views registered in initListeners: the two title bar buttons
        // and tv_submit.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                EventUtils.trackEvent("Me_Feedback_Record_Click");
                Router.createPostcard("/app/feedback_history").navigation();
                break;
            case R.id.tv_submit:
                submitFeedback();
                break;
        }
    }

    /**
     * Checks contact, typed model, problem-type selection and description, in that order. The
     * first empty one disables submit and returns false; the button is enabled only when all four
     * pass. A contact made only of spaces counts as empty.
     */
    private boolean updateSubmitState() {

        if (contact == null || StringUtils.isEmpty(contact.trim())) {
            binding.tvSubmit.setEnabled(false);
            return false;
        }

        if (ObjectUtils.isEmpty(getModelText())) {
            binding.tvSubmit.setEnabled(false);
            return false;
        }

        // 问题类型尚未加载时不可提交
        if (problemTypeAdapter == null || problemTypeAdapter.getSelectedPositions().size() <= 0) {
            binding.tvSubmit.setEnabled(false);
            return false;
        }

        if (ObjectUtils.isEmpty(binding.etQuestionDesc.getText().toString())) {
            binding.tvSubmit.setEnabled(false);
            return false;
        }
        binding.tvSubmit.setEnabled(true);
        return true;
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        // Joins the qtype of each selected position with "/". Positions 0 and 2 with qtypes "A"
        // and "C" give "A/C"; a single selection gives no separator, and none gives "".
        String qtypes = "";
        List<Integer> positions = problemTypeAdapter.getSelectedPositions();
        for (int i = 0; i < positions.size(); i++) {
            int position = positions.get(i);
            qtypes = qtypes + problemTypes.get(position).getQtype();
            if (i < positions.size() - 1) {
                qtypes = qtypes + "/";
            }
        }
        // Stays visible until the getSubmitResult observer hides it.
        binding.progressBar.setVisibility(View.VISIBLE);

        // The selected genre and the typed model are joined by "_", so genre "X" and text "M1"
        // give "X_M1".
        String model = printerGenreAdapter.getSelectedPrinterType() + "_" + getModelText();
        viewModel.submitFeedback(feedbackType, qtypes, description, contact, model, crashLogPath, picturePaths);
    }

}

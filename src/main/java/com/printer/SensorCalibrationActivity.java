/*
 * Shows a web page inside a CommonWebFragment under a title bar, with a white status bar; the page
 * URL comes from the launching intent's "url" extra. The title bar's left view is handed to a
 * throttled click helper along with this activity as the listener, and onClick closes the screen
 * when that view is tapped.
 */
package com.printer;

import android.graphics.Color;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CommonWebFragment;
import com.core.base.CoreActivity;
import com.core.base.CoreFragment;
import com.core.rxjava.RxViewHelper;
import com.core.util.FragmentUtils;
import com.printer.databinding.ActivitySensorCalibrationBinding;

@Route(path = "/printer/sensor_calibration")
public class SensorCalibrationActivity extends CoreActivity implements View.OnClickListener{
    private ActivitySensorCalibrationBinding binding;

    @Override
    protected void initViews() {
        // A missing "url" extra gives null here, and that null is passed straight on to the
        // fragment.
        CoreFragment commonWebFragment = CommonWebFragment.newInstance(getIntent().getStringExtra("url"));
        commonWebFragment.setUserVisibleHint(true);
        FragmentUtils.add(getSupportFragmentManager(), commonWebFragment, R.id.fl_parent, false);
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView());
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.WHITE);
    }

    @Override
    protected View getCustomContentView() {
        // The binding is kept in a field because initListeners reads binding.titleBar from it.
        binding = ActivitySensorCalibrationBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's left view finishes the activity; other clicks are ignored.
        if (view.getId() == R.id.title_left) {
            finish();
        }
    }
}

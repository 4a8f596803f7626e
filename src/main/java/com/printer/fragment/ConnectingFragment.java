/*
 * Drives a six-row connection progress screen. Each mark method advances the connecting view by
 * one step and marks one row as done, and resetSteps rewinds the view and unmarks every row. Every
 * method goes through the binding created in createContentView, so none may be called before the
 * content view exists.
 */
package com.printer.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.base.CoreFragment;
import com.core.util.ColorUtils;
import com.printer.R;
import com.printer.databinding.FragmentConnectingBinding;

public class ConnectingFragment extends CoreFragment
{
    private FragmentConnectingBinding binding;

    public static ConnectingFragment newInstance()
    {
        Bundle bundle = new Bundle();
        ConnectingFragment fragment = new ConnectingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A completed row shows the green hook and the darker color_222222 text. Otherwise image
     * resource 0 clears the icon and the text falls back to color_666666.
     */
    private void updateStepView(boolean completed, ImageView imageView, TextView textView) {
        imageView.setImageResource(completed ? R.mipmap.connect_hook_green : 0);
        textView.setTextColor(ColorUtils.getColor(completed ? R.color.color_222222 : R.color.color_666666));
    }

    /**
     * The mark methods do not follow the row layout in order: first marks the getData row, second
     * startBlufi, third startConnect, fourth analysisData, fifth blufiSuccess and sixth
     * connectSuccess.
     */
    public void markFirstStep() {
        binding.connectingView.nextStep();
        updateStepView(true, binding.getDataImage, binding.getDataText);
    }

    /**
     * Clears all six rows, so a new run can mark them again.
     */
    public void resetSteps() {
        binding.connectingView.reset();
        updateStepView(false, binding.startBlufiImage, binding.startBlufiText);
        updateStepView(false, binding.blufiSuccessImage, binding.blufiSuccessText);
        updateStepView(false, binding.getDataImage, binding.getDataText);
        updateStepView(false, binding.analysisDataImage, binding.analysisDataText);
        updateStepView(false, binding.startConnectImage, binding.startConnectText);
        updateStepView(false, binding.connectSuccessImage, binding.connectSuccessText);
    }

    public void markSecondStep() {
        binding.connectingView.nextStep();
        updateStepView(true, binding.startBlufiImage, binding.startBlufiText);
    }

    public void markThirdStep() {
        binding.connectingView.nextStep();
        updateStepView(true, binding.startConnectImage, binding.startConnectText);
    }

    @Override
    protected View createContentView()
    {
        binding = FragmentConnectingBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    public void markFourthStep() {
        binding.connectingView.nextStep();
        updateStepView(true, binding.analysisDataImage, binding.analysisDataText);
    }

    public void markFifthStep() {
        binding.connectingView.nextStep();
        updateStepView(true, binding.blufiSuccessImage, binding.blufiSuccessText);
    }

    public void markSixthStep() {
        binding.connectingView.nextStep();
        updateStepView(true, binding.connectSuccessImage, binding.connectSuccessText);
    }
}

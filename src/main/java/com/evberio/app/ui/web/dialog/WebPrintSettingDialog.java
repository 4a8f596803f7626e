/*
 * A dialog pinned to the bottom of the window that offers two print choices: all pages or the
 * current page. Each choice dismisses the dialog and then calls the matching IClickListener method
 * if one is set. setupView sizes the window to full width and 59 dp tall, raised 56 dp above the
 * bottom edge. Clicks reach onClick through RxViewHelper throttling, so rapid repeat taps on
 * either option are filtered.
 */
package com.evberio.app.ui.web.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.core.rxjava.RxViewHelper;
import com.core.util.SizeUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogWebPrintSettingBinding;

/**
 * web print setting
 */
public class WebPrintSettingDialog extends Dialog implements View.OnClickListener {

    private DialogWebPrintSettingBinding binding;
    private IClickListener clickListener;

    public WebPrintSettingDialog(@NonNull Context context) {
        super(context, R.style.FontsDialogStyle);
        setupView();//set content view
        bindListeners();//bind listeners
    }


    private void setupView(){
        binding = DialogWebPrintSettingBinding.inflate(getLayoutInflater());//view binding
        setContentView(binding.getRoot());
        //set dialog style
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        View decor = window.getDecorView();
        decor.setPadding(0, 0, 0, 0);
        // wlp is edited in place and only takes effect through setAttributes at the end. With
        // BOTTOM gravity, y lifts the window above the bottom edge instead of moving it down.
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = SizeUtils.dp2px(59.0F);
        wlp.y = SizeUtils.dp2px(56.0F);
        window.setAttributes(wlp);
    }

    private void bindListeners(){
        // Both options are throttled and routed to this dialog's onClick.
        RxViewHelper.throttleClicks(this, binding.flPrintAll, binding.flPrintCurrent);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dismissing comes first, so with no listener set a tap just closes the dialog.
        if(id == R.id.fl_print_all){//print all
            this.dismiss();
            if(this.clickListener != null){
                clickListener.onPrintAll();
            }
        }else if(id == R.id.fl_print_current){//print current page
            this.dismiss();
            if(this.clickListener != null){
                clickListener.onPrintCurrent();
            }
        }
    }

    /**
     * Implementations run after the dialog has already been dismissed.
     */
    public interface IClickListener{
        void onPrintAll();//print all

        void onPrintCurrent();//print current page
    }
}

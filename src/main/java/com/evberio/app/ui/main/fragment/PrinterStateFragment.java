/*
 * Shows a header strip with the selected printer's name and connection state. Tapping it opens a
 * detail or connect page, and a second control opens a switch-printer dialog. The creator passes a
 * type through newInstance, and on the first onResume that type decides which guide event is
 * posted on RxBus (PrintHomeFragment handles the pocket one). The name is refreshed on view setup
 * and on SET_SELECTED_PRINTER_MODEL, while the connection label follows PrinterManager's printer
 * LiveData. The switch dialog is created lazily, reused, and dismissed when the view is destroyed
 * or HIDE_SWITCH_PRINTER_DIALOG arrives.
 */
package com.evberio.app.ui.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.core.base.CoreFragment;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.BarUtils;
import com.core.util.ColorUtils;
import com.core.util.CoreDrawableUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.printer.PrinterManager;
import com.printer.bean.PrinterBean;
import com.printer.dialog.SwitchPrintDialog;
import com.printer.printer.Printer;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentPrinterStateBinding;

public class PrinterStateFragment extends CoreFragment implements View.OnClickListener {
    /**
     * Starts as NONE and is overwritten from the arguments in onResume; NONE posts no guide event.
     */
    private int printerStateType = PrinterStateFragment.PRINTER_STATE_TYPE.NONE;
    private FragmentPrinterStateBinding binding;
    private SwitchPrintDialog switchDialog;
    /**
     * Set on the first onResume, so the guide event is posted at most once per fragment instance.
     */
    private boolean guideShown;

    /**
     * 刷新名字和连接状态
     */
    private void refreshPrinterInfo() {
        // With no selected printer, the name and status visibility keep their previous state.
        PrinterBean printerBean = PrinterUtils.getSelectedPrinter();
        if (printerBean != null) {
            binding.tvPrinterName.setText(PrinterUtils.formatPrinterName(printerBean.getShowPrinterName()));
            if (PrinterUtils.isConnectStateHidden(printerBean.getType())) {
                binding.tvPrinterConnectStatus.setVisibility(View.GONE);
            } else {
                binding.tvPrinterConnectStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    public static PrinterStateFragment newInstance(int printerStateType) {
        Bundle args = new Bundle();
        // The key must match the one read in onResume.
        args.putInt("printerStateFragmentType", printerStateType);
        PrinterStateFragment fragment = new PrinterStateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open switch dialog together with the view. The instance itself is kept and
        // reused by showSwitchPrinterDialog.
        dismissSwitchDialog();
    }
    @Subscribe(tags = {@Tag("HIDE_SWITCH_PRINTER_DIALOG")}, thread = EventThread.MAIN_THREAD)
    public void onAccept(String event) {
        dismissSwitchDialog();
    }

    private void dismissSwitchDialog() {
        if (switchDialog != null) {
            switchDialog.dismiss();
        }
    }

    @Subscribe(tags = {@Tag("SET_SELECTED_PRINTER_MODEL")}, thread = EventThread.MAIN_THREAD)
    public void updateCurrentPrinterUI(String printerStateType) {
        if (isInitialized()) {
            refreshPrinterInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getArguments() must be non-null, so the fragment has to come from newInstance. Reading
        // the type on every resume changes nothing after the first one, because only the first
        // resume posts.
        printerStateType = (int) getArguments().getInt("printerStateFragmentType");
        showGuideOnce();
    }
    private void showGuideOnce() {
        if (!guideShown) {
            guideShown = true;

            // NONE or any other value posts nothing.
            switch (printerStateType) {
                case PRINTER_STATE_TYPE.POCKET:
                    RxBus.post("SHOW_POCKET_GUIDE");
                    break;
                case PRINTER_STATE_TYPE.A4:
                    RxBus.post("SHOW_A4_GUIDE");
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        // The cast requires the root's parent to be a RelativeLayout. The margin grows by
        // BarUtils.getStatusBarHeight() each time initViews runs.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.clRoot.getLayoutParams();
        layoutParams.topMargin += BarUtils.getStatusBarHeight();
        binding.clRoot.setLayoutParams(layoutParams);

        refreshPrinterInfo();
    }

    @Override
    protected View createContentView() {
        binding = FragmentPrinterStateBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initListeners() {

        RxViewHelper.throttleClicks(this, binding.llSelectedPrinterState, binding.ivSwitchPrinterState);
        PrinterManager.INSTANCE.getPrinterLive().observe(this, new Observer<Printer>() {
            @Override
            public void onChanged(Printer printer) {
                // 12.5dp in pixels, used as both the width and the height of the status icon.
                int size = SizeUtils.dp2px(12.5f);
                // Only state 2 shows connected. Any other state, or a printer failing
                // ObjectUtils.isNotEmpty, shows not connected.
                if (ObjectUtils.isNotEmpty(printer) && printer.getConnectState() == 2) {
                    binding.tvPrinterConnectStatus.setText(R.string.connected);
                    binding.tvPrinterConnectStatus.setTextColor(ColorUtils.getColor(R.color.color_63c184));
                    CoreDrawableUtils.setTextDrawable(R.mipmap.icon_connected, size, size, binding.tvPrinterConnectStatus);
                } else {
                    binding.tvPrinterConnectStatus.setText(R.string.not_connected);
                    binding.tvPrinterConnectStatus.setTextColor(ColorUtils.getColor(R.color.color_999999));
                    CoreDrawableUtils.setTextDrawable(R.mipmap.icon_not_connect, size, size, binding.tvPrinterConnectStatus);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_selected_printer_printer_state:
                openPrinterDetail();
                break;
            case R.id.iv_switch_printer_state:
                showSwitchPrinterDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示多机型切换弹窗
     */
    private void showSwitchPrinterDialog() {
        // Created on first use and reused on later taps.
        if (switchDialog == null) {
            switchDialog = new SwitchPrintDialog(getActivity());
        }
        switchDialog.show();
    }

    /**
     * 显示设备详情
     */
    private void openPrinterDetail() {
        PrinterBean printerBean = PrinterUtils.getSelectedPrinter();
        if (printerBean == null) {
            return;
        }
        // A demo printer opens the connect page with its type only while disconnected; once
        // connected, the tap does nothing. Any other printer opens the detail page with its bean.
        boolean isConnected = PrinterManager.INSTANCE.isConnected();
        if (printerBean.isDemoFlag()) {
            if (!isConnected) {
                Router.createPostcard("/printer/connect").withString("deviceType", printerBean.getType()).navigation();
            }
        } else {
            Router.createPostcard("/printer/detail").withParcelable("printerBean", printerBean).navigation();
        }
    }

    /**
     * Values passed to newInstance. Only POCKET and A4 trigger a guide event.
     */
    public interface PRINTER_STATE_TYPE {
        int NONE = 0;
        int POCKET = 1;
        int A4 = 2;

    }

}

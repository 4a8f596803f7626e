/*
 * Bottom sheet that lets the user pick a paper for the current printer and, when papers carry
 * material options, a material for that paper, then stores the choice in the given PrintConfig.
 * The constructor first checks whether any paper of the printer type has materials, and that flag
 * sets the mode. Without materials, a tap on a paper confirms at once and only the close button
 * shows. With materials, a tap only refreshes the material grid, and the OK button confirms.
 * Confirming writes the paper into printConfig, posts "PAPER_CHECKED" on RxBus and dismisses.
 */
package com.evberio.app.ui.print.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.widget.SpacesItemDecoration;
import com.printer.PrinterConstants;
import com.printer.bean.PaperBean;
import com.printer.bean.PaperMaterialBean;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogPaperTypeBinding;
import com.evberio.app.ui.print.adapter.MaterialPaperTypeAdapter;
import com.evberio.app.ui.print.adapter.PaperTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaperSizeTypeDialog extends Dialog implements View.OnClickListener {

    private DialogPaperTypeBinding binding;
    private PrintConfig printConfig;
    private PaperTypeAdapter normalPaperAdapter;
    private PaperTypeAdapter thermalPaperAdapter;
    private PaperTypeAdapter specialPaperAdapter;
    private MaterialPaperTypeAdapter materialAdapter;
    /**
     * Working choice. It starts as printConfig's paper and reaches printConfig only in
     * confirmSelection, so closing with ivDown drops it.
     */
    private PaperBean selectedPaper;
    /**
     * True when any paper of the current printer type has material entries, even if the selected
     * paper itself has none.
     */
    private boolean hasPaperMaterial;

    public PaperSizeTypeDialog(@NonNull Context context, PrintConfig printConfig) {
        super(context, R.style.BaseAlertTheme);
        this.printConfig = printConfig;
        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // ivDown closes without storing anything. ivOk first marks the chosen material on the
        // paper, then confirms.
        if (id == R.id.iv_down) {
            dismiss();
        } else if (id == R.id.iv_ok) {
            applyMaterialSelection();
            confirmSelection();
        }
    }

    //确认
    private void confirmSelection() {
        // The paper is stored before the event is posted, so a listener that reads printConfig on
        // PAPER_CHECKED finds the new paper.
        printConfig.setPaperBean(selectedPaper);
        RxBus.post("PAPER_CHECKED");
        dismiss();
    }

    /**
     * Returns the position of the first material flagged as selected, or -1 when none is flagged
     * or the paper has no materials. selectedPaper must not be null here.
     */
    private int getSelectedMaterialIndex() {
        PaperMaterialBean[] materialBeans = selectedPaper.getPaperMaterialBeans();
        if (ObjectUtils.isNotEmpty(materialBeans)) {
            for (int i = 0; i < materialBeans.length; i++) {
                if (materialBeans[i].isSelected()) {
                    return i; // 找到选中项的索引
                }
            }
        }
        return -1; // 未找到选中项
    }

    private void loadPaperLists() {
        selectedPaper = printConfig.getPaperBean();
        List<PaperBean> thermalPapers = new ArrayList<>();
        List<PaperBean> normalPapers = new ArrayList<>();
        List<PaperBean> specialPapers = new ArrayList<>();
        // 分类纸张
        PrinterConstants.PrinterType printerType = PrinterUtils.getPrinterType(PrinterUtils.getCurrentPrinter().getType());
        if (printerType != null) {
            PaperBean[] availablePapers = printerType.getPapers();
            if (availablePapers != null) {
                for (PaperBean paper : availablePapers) {
                    if (PrinterUtils.isRollPaper(paper.getPaperMaterialType())) {
                        thermalPapers.add(paper);
                    } else if (PrinterUtils.isFoldMarkPaper(paper.getPaperMaterialType())) {
                        normalPapers.add(paper);
                    } else if (PrinterUtils.isHeatTransferPaper(paper.getPaperMaterialType())) {
                        specialPapers.add(paper);
                    }
                }
            }
        }
        // 判断纸张显示策略
        boolean showNormal, showThermal, showSpecial;
        boolean isThermal = PrinterUtils.isThermalPrinter(PrinterUtils.getCurrentPrinter().getType());
        // For a thermal printer, the print mode narrows the sections: -1 or 1 shows fold-mark and
        // roll papers, 4 shows only heat-transfer papers, and any other mode shows all three.
        // Other printers always show all three.
        if (isThermal) {
            switch (PrinterUtils.getPrintMode()) {
                case -1:
                case 1:
                    showNormal = showThermal = true;
                    showSpecial = false;
                    break;
                case 4:
                    showNormal = showThermal = false;
                    showSpecial = true;
                    break;
                default:
                    showNormal = showThermal = showSpecial = true;
            }
        } else {
            showNormal = showThermal = showSpecial = true;
        }

        // 初始化各类型纸张Adapter

        if (showThermal && normalPapers.size() > 0) {
            // The fold-mark title is hidden if either printer check is true, while the section
            // itself still shows.
            boolean titleHidden = PrinterUtils.isFoldMarkTitleHidden(PrinterUtils.getCurrentPrinter().getType());
            boolean titleOmitted = PrinterUtils.isFoldMarkTitleOmitted(PrinterUtils.getCurrentPrinter().getType());
            if (titleHidden || titleOmitted) {
                binding.tvFoldMarkPaperTitle.setVisibility(View.GONE);
            }
            binding.llFoldMarkPaper.setVisibility(View.VISIBLE);
            normalPaperAdapter = new PaperTypeAdapter(normalPapers);
            normalPaperAdapter.selectPaper(selectedPaper);
            normalPaperAdapter.setOnItemClickListener(new PaperTypeAdapter.IClickListener() {
                @Override
                public void onItemClick(PaperBean paper, int position) {
                    onPaperSelected(paper);
                    normalPaperAdapter.setSelectedPosition(position);
                }
            });
            // All four grids use 7.5 dp horizontal and 5 dp vertical spacing. The fold-mark grid
            // has one column, the roll and heat-transfer grids have two, and the material grid has
            // three.
            int hSpace = SizeUtils.dp2px(7.5f);
            int vSpace = SizeUtils.dp2px(5f);
            binding.rvFoldMarkPaper.addItemDecoration(new SpacesItemDecoration(hSpace, vSpace, hSpace, vSpace));
            binding.rvFoldMarkPaper.setLayoutManager(new GridLayoutManager(getContext(), 1));
            binding.rvFoldMarkPaper.setAdapter(normalPaperAdapter);
        }
        if (showNormal && thermalPapers.size() > 0) {
            binding.llRollPaper.setVisibility(View.VISIBLE);
            // The roll section is titled as thermal paper on thermal printers and as roll paper on
            // other printers.
            binding.tvRollPaper.setText(StringUtils.getString(isThermal ? R.string.thermal_paper : R.string.roll_paper));
            thermalPaperAdapter = new PaperTypeAdapter(thermalPapers);
            thermalPaperAdapter.selectPaper(selectedPaper);
            thermalPaperAdapter.setOnItemClickListener(new PaperTypeAdapter.IClickListener() {
                @Override
                public void onItemClick(PaperBean paper, int position) {
                    if (!PaperSizeTypeDialog.this.hasPaperMaterial) {
                        PaperSizeTypeDialog.this.onPaperSelected(paper);
                        thermalPaperAdapter.setSelectedPosition(position);
                    } else {
                        PaperSizeTypeDialog.this.onPaperSelected(paper);
                        thermalPaperAdapter.setSelectedPosition(position);
                    }
                }
            });
            int hSpace = SizeUtils.dp2px(7.5f);
            int vSpace = SizeUtils.dp2px(5f);
            binding.rvRollPaper.addItemDecoration(new SpacesItemDecoration(hSpace, vSpace, hSpace, vSpace));
            binding.rvRollPaper.setLayoutManager(new GridLayoutManager(getContext(), 2));
            binding.rvRollPaper.setAdapter(thermalPaperAdapter);
        }

        if (showSpecial && specialPapers.size() > 0) {
            binding.llHeatTransferPaper.setVisibility(View.VISIBLE);
            specialPaperAdapter = new PaperTypeAdapter(specialPapers);
            specialPaperAdapter.selectPaper(selectedPaper);
            specialPaperAdapter.setOnItemClickListener(new PaperTypeAdapter.IClickListener() {
                @Override
                public void onItemClick(PaperBean paper, int position) {
                    PaperSizeTypeDialog.this.onPaperSelected(paper);
                    specialPaperAdapter.setSelectedPosition(position);
                }
            });
            int hSpace = SizeUtils.dp2px(7.5f);
            int vSpace = SizeUtils.dp2px(5f);
            binding.rvHeatTransferPaper.addItemDecoration(new SpacesItemDecoration(hSpace, vSpace, hSpace, vSpace));
            binding.rvHeatTransferPaper.setLayoutManager(new GridLayoutManager(getContext(), 2));
            binding.rvHeatTransferPaper.setAdapter(specialPaperAdapter);
        }
        // Starts empty and is filled by refreshMaterialList from selectedPaper. Its selected index
        // is set once here from the stored flags and is not reset when another paper is picked.
        materialAdapter = new MaterialPaperTypeAdapter(new ArrayList<>());
        materialAdapter.setSelectedIndex(getSelectedMaterialIndex());
        int hSpace = SizeUtils.dp2px(7.5f);
        int vSpace = SizeUtils.dp2px(5f);
        binding.rvMaterialPaper.addItemDecoration(new SpacesItemDecoration(hSpace, vSpace, hSpace, vSpace));
        binding.rvMaterialPaper.setLayoutManager(new GridLayoutManager(getContext(), 3));
        binding.rvMaterialPaper.setAdapter(materialAdapter);
        refreshMaterialList();
    }

    private void initView() {
        binding = DialogPaperTypeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // checkPaperMaterials must run first, because updateViewVisibility and the click handlers
        // set up in loadPaperLists read hasPaperMaterial.
        checkPaperMaterials();
        updateViewVisibility();
        loadPaperLists();
        bindClickListeners();
    }

    private void checkPaperMaterials() {
        PrinterConstants.PrinterType printerType = PrinterUtils.getPrinterType(PrinterUtils.getCurrentPrinter().getType());
        if (printerType != null) {
            PaperBean[] availablePapers = printerType.getPapers();
            if (availablePapers == null) return;

            for (PaperBean paper : availablePapers) {
                if (ObjectUtils.isNotEmpty(paper.getPaperMaterialBeans())) {
                    hasPaperMaterial = true;
                    break;
                }
            }
        }
    }

    /**
     * True only when both papers exist and their widths in millimetres differ; a null on either
     * side gives false.
     */
    private boolean isPaperWidthChanged(PaperBean paperBean) {
        PaperBean configPaper = printConfig.getPaperBean();
        return configPaper != null &&
                paperBean != null &&
                configPaper.getPaperWidthMm() != paperBean.getPaperWidthMm();
    }

    private void onPaperSelected(PaperBean paper) {
        this.selectedPaper = paper;
        // Without materials, a tap is final and confirms immediately. With materials, it only
        // shows the new paper's materials and waits for ivOk.
        if (!hasPaperMaterial) {
            confirmSelection();
        } else {
            refreshMaterialList();
        }
    }

    private void bindClickListeners() {
        // Hands this dialog and the two buttons to RxViewHelper.throttleClicks; onClick tells the
        // buttons apart by id.
        RxViewHelper.throttleClicks(this, binding.ivDown, binding.ivOk);
    }

    private void applyMaterialSelection() {
        PaperMaterialBean[] materials = selectedPaper.getPaperMaterialBeans();
        // Skips when the paper has no materials or the stored index is past the end. Otherwise
        // exactly the indexed entry becomes selected: with three materials, index 1 gives false,
        // true, false, and index -1 clears all three.
        if (!ObjectUtils.isNotEmpty(materials) || materials.length <= materialAdapter.getSelectedIndex()) return;

        for (int i = 0; i < materials.length; i++) {
            materials[i].setSelected(i == materialAdapter.getSelectedIndex());
        }
    }

    private void refreshMaterialList() {
        PaperMaterialBean[] materials = selectedPaper.getPaperMaterialBeans();
        // The material section shows only while the selected paper has materials. The adapter
        // receives a list view backed by the paper's own array.
        if (ObjectUtils.isNotEmpty(materials)) {
            binding.llMaterialPaper.setVisibility(View.VISIBLE);
            materialAdapter.setItems(Arrays.asList(materials));
            materialAdapter.notifyDataSetChanged();
        } else {
            binding.llMaterialPaper.setVisibility(View.GONE);
        }
    }

    private void updateViewVisibility() {
        // Exactly one of the two buttons is visible. ivOk shows when materials exist, because a
        // paper tap then no longer confirms; otherwise ivDown shows.
        binding.ivDown.setVisibility(hasPaperMaterial ? View.GONE : View.VISIBLE);
        binding.ivOk.setVisibility(hasPaperMaterial ? View.VISIBLE : View.GONE);
    }
}

/*
 * Dialog that prints a list of image pages one at a time, with a horizontal strip for picking the
 * page. onCreate builds the strip and then tries to print the first page at once. After that, each
 * press of the right button prints the current page and moves on, and tapping a strip item jumps
 * to that page. currentPage is shared by printPage and onItemClick, and after a print it stays
 * within 0 to size-1. The left button always dismisses, and the dialog cannot be cancelled by back
 * or an outside touch.
 */
package com.evberio.puzzle.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.ToastUtils;
import com.printer.PrinterManager;
import com.printer.bean.PrintConfig;
import com.fendarel.Router;
import com.evberio.puzzle.R;
import com.evberio.puzzle.adapter.PictureSplitPageAdapter;

import java.text.MessageFormat;
import java.util.List;

public class PrintPicSplitDialog extends Dialog implements PictureSplitPageAdapter.OnItemClickListener {

    private int currentPage = 0;
    private List<String> picPaths;
    private Button btnLeft;
    private Button btnRight;
    private TextView tvHint;
    private RecyclerView recyclerView;
    private PictureSplitPageAdapter adapter;
    private PrintConfig printConfig;

    public PrintPicSplitDialog(@NonNull Context context, List<String> picPaths, PrintConfig printConfig) {
        super(context, R.style.BaseAlertTheme);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.picPaths = picPaths;
        this.printConfig = printConfig;
    }

    private void printPage() {
        // This check comes before the connection check, so whenever it holds only the wait toast
        // shows and nothing prints.
        if (PrinterManager.INSTANCE.isConnectedValue()) {
            ToastUtils.showShort(getContext().getResources().getString(R.string.please_wait));
            return;
        }
        // Returning here leaves currentPage unchanged, so the same page is tried again after
        // connecting.
        if (!PrinterManager.INSTANCE.isConnected()) {
            ToastUtils.showShort(getContext().getResources().getString(R.string.connect_device_first_hint));
            Router.navigate("/printer/connect");
            return;
        }
        // This reads picPaths.get(currentPage), so the list must hold at least one path.
        printConfig.setPicPath(picPaths.get(currentPage));
        PrinterManager.INSTANCE.print(printConfig);
        // Move on to the next page, staying on the last one
        currentPage++ ;
        // With 3 pages, printing index 2 makes currentPage 3, which is clamped back to 2, so
        // another press reprints the last page.
        if(currentPage >= picPaths.size()){
            currentPage = picPaths.size()-1;
        }

        // The left button reads ok once the last page is current and cancel before that, but both
        // dismiss.
        btnLeft.setText(currentPage == picPaths.size()-1 ? getContext().getResources().getString(R.string.ok) : getContext().getResources().getString(R.string.cancel));
        // The label shows the 1-based page number, so index 0 reads as page 1.
        btnRight.setText(MessageFormat.format("打印第 {0} 页", currentPage+1));
        adapter.setSelectedPage(currentPage);
    }

    @Override
    public void onItemClick(int selectedPage) {
        currentPage = selectedPage;
        adapter.setSelectedPage(currentPage);
        btnRight.setText(MessageFormat.format("打印第 {0} 页", currentPage+1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_split);
        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);
        tvHint = findViewById(R.id.tv_hint);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new PictureSplitPageAdapter(picPaths.size());
        adapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        btnLeft.setOnClickListener(v->{
            dismiss();
        });

        btnRight.setOnClickListener(v->{
            printPage();
        });

        // Must run after the views and adapter are assigned, because printPage updates btnLeft,
        // btnRight and the adapter.
        printPage();
    }
}

/*
 * Bottom sheet that lists SelectBean entries, each marked with a check when its print flag is set.
 * Tapping a row toggles that flag directly in the caller's list, but the last remaining selection
 * cannot be cleared. Every dismissal, whether from the close icon, an outside tap or a direct
 * call, passes the same, now-edited list to the callback. The callback must be registered with
 * setCallback before the dialog closes. The adapter keeps a position-keyed copy of the flags
 * alongside the beans.
 */
package com.evberio.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.ToastUtils;
import com.evberio.app.R;

import java.util.List;

public class PrintContentChooseDialog extends Dialog {
    /**
     * When null, dismissing closes the dialog without reporting the selection.
     */
    public PrintContentChooseCallback mCallback;
    private RecyclerView mRecyclerView;
    private SelectAdapter mSelectAdapter;
    private List<SelectBean> mData;

    public PrintContentChooseDialog(@NonNull Context context, List<SelectBean> data) {
        super(context, R.style.BaseAlertTheme);
        setCancelable(false);
        // An outside tap cancels the dialog, and cancelling ends in dismiss(), so the callback
        // fires on that path too.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        //取消 dialog的内边距
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // MATCH_PARENT gives the sheet the full screen width. It slides in with the bottom
        // animation.
        window.setAttributes(lp);
        // Keeps the caller's list itself, so toggles made in the sheet are visible to the caller
        // even without the callback.
        this.mData = data;
    }

    @Override
    public void dismiss() {
        if (mCallback != null) {
            mCallback.printSelectData(mData);
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_print_content_choose);

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built in onCreate, so the list must be non-null by the time the dialog is
        // first shown.
        mSelectAdapter = new SelectAdapter(mData);
        mRecyclerView.setAdapter(mSelectAdapter);
    }

    public void setCallback(PrintContentChooseCallback callback) {
        this.mCallback = callback;
    }

    public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.ListItemViewHolder> {
        private List<SelectBean> data;
        /**
         * Maps row position to checked state and mirrors each bean's isPrint.
         */
        private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

        public SelectAdapter(List<SelectBean> data) {
            this.data = data;

            // Seeds keys 0 through size-1 from each bean's flag. Each key therefore equals its
            // list index, which getSelectedCount relies on.
            for (int i = 0; i < data.size(); i++) {
                mSelectedPositions.put(i, data.get(i).isPrint);
            }
        }

        /**
         * Counts checked rows by reading keys 0 through n-1. For example, flags [true, false,
         * true] give 2.
         */
        private int getSelectedCount() {
            int select = 0;
            for (int i = 0; i < mSelectedPositions.size(); i++) {
                if (mSelectedPositions.get(i)) {
                    select++;
                }
            }
            return select;
        }

        private boolean isItemChecked(int position) {
            // A position that was never stored reads as false.
            return mSelectedPositions.get(position);
        }

        private void setItemChecked(int position, boolean isChecked) {
            mSelectedPositions.put(position, isChecked);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ListItemViewHolder holder, int position) {
            holder.title.setText(data.get(position).getName());
            // Resource 0 clears the image, so unselected rows show no check mark.
            holder.check.setImageResource(data.get(position).isPrint() ? R.mipmap.connect_hook_green : 0);

            // The listener captures the position from this bind. The full refresh below rebinds
            // every row, which keeps these captured positions current.
            holder.itemView.setOnClickListener(v -> {
                if (isItemChecked(position)) {
                    // Unchecking is refused when this row is the only one checked. For example,
                    // with only row 2 checked, tapping row 2 shows a toast and leaves it checked.
                    if (getSelectedCount() == 1) {
                        ToastUtils.showShort("至少选择一个内容打印");
                        return;
                    }
                    setItemChecked(position, false);
                    // The mirror array and the bean are updated together so the count and the
                    // returned list agree.
                    data.get(position).setPrint(false);
                } else {
                    setItemChecked(position, true);
                    data.get(position).setPrint(true);
                }

                // Rebinding all rows redraws the check mark and refreshes the listeners.
                notifyDataSetChanged();
            });
        }

        @NonNull
        @Override
        public ListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_print_content_choose_item, parent, false);
            return new ListItemViewHolder(view);
        }

        public class ListItemViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView check;

            ListItemViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_title);
                check = itemView.findViewById(R.id.iv_check);
            }
        }
    }

    public interface PrintContentChooseCallback {
        void printSelectData(List<SelectBean> data);
    }

    /**
     * One printable content option: a display name plus the flag that the sheet toggles.
     */
    public static class SelectBean {
        private String name;
        private boolean isPrint;

        public SelectBean() {
        }

        public String getName() {
            return name;
        }

        public boolean isPrint() {
            return isPrint;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrint(boolean print) {
            isPrint = print;
        }

        public SelectBean(String name, boolean isPrint) {
            this.name = name;
            this.isPrint = isPrint;
        }
    }
}

/*
 * Lists printer choices as an image plus a name and reports taps to the
 * BaseRecyclerViewItemListener given at construction. Each row goes through the shared base
 * holder: bindData supplies the position and the SelectPrinterBean, onBindData fills the image and
 * name views, and initListeners attaches the click handler. On a tap the handler passes the
 * holder's stored position to the listener and then logs an analytics event with the printer's
 * display name.
 */
package com.evberio.app.ui.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.BaseRecyclerViewHolder;
import com.core.base.BaseRecyclerViewItemListener;
import com.core.util.ObjectUtils;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.AdapterSelectPrintersBinding;
import com.evberio.app.ui.main.bean.SelectPrinterBean;

import java.util.List;

public class SelectPrintersAdapter extends RecyclerView.Adapter<SelectPrintersAdapter.ViewHolder> {

    private List<SelectPrinterBean> printers;
    private BaseRecyclerViewItemListener itemListener;

    public SelectPrintersAdapter(List<SelectPrinterBean> printers, BaseRecyclerViewItemListener listener){
        this.printers = printers;
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        // The printers list must be non-null by the time the RecyclerView first asks for a count,
        // since there is no fallback to zero.
        return printers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position,printers.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_printers, parent,false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseRecyclerViewHolder<SelectPrinterBean> {

        private AdapterSelectPrintersBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = AdapterSelectPrintersBinding.bind(itemView);
        }

        @Override
        public void onBindData() {
            binding.ivPrinter.setImageResource(data.getPrinterImage());
            binding.tvPrinterName.setText(data.getPrinterName());
        }

        @Override
        public void initListeners() {
            super.initListeners();
            itemView.setOnClickListener(v -> {
                // The listener receives a null view and the holder's own position field; the event
                // is logged only when a listener is present, and only after that listener has been
                // called.
                if (ObjectUtils.isNotEmpty(getOuterAdapter().itemListener)) {
                    getOuterAdapter().itemListener.onItemClick(null, this.position);
                    //首页，选择设备，点击事件
                    EventUtils.trackEventParam("Home_Select_Device_Name"
                            , "Key_Name", data.getPrinterName());
                }
            });
        }

        private SelectPrintersAdapter getOuterAdapter() {
            // The qualified this gives the enclosing adapter, whose private itemListener the inner
            // holder can then read.
            return SelectPrintersAdapter.this;
        }

    }


}

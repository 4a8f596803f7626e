/*
 * Binds a list of LanguageBean rows into a RecyclerView. The row whose locale string matches the
 * given selected locale gets a check icon and a highlight color. Taps are forwarded by adapter
 * position to the listener set through setOnItemClickListener; without a listener, taps do
 * nothing.
 */
package com.evberio.app.ui.setting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.ColorUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.AdapterLanguageBinding;
import com.evberio.app.ui.setting.bean.LanguageBean;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private List<LanguageBean> languageBeans;
    private String selectedLocale;

    private IClickListener clickListener;

    public LanguageAdapter(List<LanguageBean> items, String locale) {
        this.languageBeans = items;
        this.selectedLocale = locale;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return languageBeans == null ? 0 : languageBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.binding.tvLanguage.setText(languageBeans.get(position).getLanguageName());
        // The comparison ignores case on both sides, so a stored zh_cn still selects the zh_CN
        // row. selectedLocale must be non-null, or toLowerCase throws.
        boolean isSelected = languageBeans.get(position).getLanguageLocaleString().toLowerCase().equals(selectedLocale.toLowerCase());
        viewHolder.binding.ivSelected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        viewHolder.binding.tvLanguage.setTextColor(ColorUtils.getColor(isSelected ? R.color.color_E3B57B : R.color.color_333333));

        // The lambda captures the position at bind time and checks clickListener at tap time, so a
        // listener set after binding still receives taps.
        viewHolder.binding.getRoot().setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public LanguageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_language, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(IClickListener listener) {
        this.clickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private AdapterLanguageBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = AdapterLanguageBinding.bind(itemView);
        }
    }

    public interface IClickListener {
        void onItemClick(int position);
    }
}

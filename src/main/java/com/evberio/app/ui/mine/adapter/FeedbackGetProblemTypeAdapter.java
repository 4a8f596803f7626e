/*
 * Feeds a tag flow layout with problem-type tags, and each tag's background and text colour show
 * whether its index is in selectedPositions. The selection is stored as positions rather than
 * items, so it only matches the right tags while the data list keeps its order.
 * setSelectedPosition replaces the selection with at most one index, and toggleSelection adds or
 * removes one index. Both then redraw the tags through notifyDataChanged.
 */
package com.evberio.app.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evberio.app.R;
import com.evberio.app.ui.mine.bean.FeedbackProblemTypeBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeedbackGetProblemTypeAdapter extends TagAdapter<FeedbackProblemTypeBean> {

    private List<FeedbackProblemTypeBean> problemTypes;
    private Context context;
    private List<Integer> selectedPositions = new ArrayList<>();
    private int lastToggled;

    public FeedbackGetProblemTypeAdapter(List<FeedbackProblemTypeBean> datas,Context context) {
        super(datas);
        this.context = context;
        this.problemTypes = datas;
    }

    public List<Integer> getSelectedPositions() {
        // Returns the live list, not a copy, so any change a caller makes alters what is
        // highlighted on the next redraw.
        return selectedPositions;
    }

    @Override
    public View getView(FlowLayout parent, int position, FeedbackProblemTypeBean item) {
        // Inflated against the parent but not attached, because the flow layout adds the returned
        // view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_feedback_probblem_type_item, parent, false);
        TextView text = view.findViewById(R.id.tv_problem_type);
        text.setText(item.getDesc());

        if (selectedPositions.contains(position)) {
            text.setBackground(context.getResources().getDrawable(R.drawable.shape_box_tab_sel));
            text.setTextColor(context.getResources().getColor(R.color.color_DDA763));
        } else {
            text.setBackground(context.getResources().getDrawable(R.drawable.shape_box_tab_nor));
            text.setTextColor(context.getResources().getColor(R.color.color_222222));
        }

        return view;
    }

    /**
     * The one selected tag (the layout selects one at a time); -1 selects none.
     */
    public void setSelectedPosition(int position) {
        selectedPositions.clear();
        if (position >= 0) {
            selectedPositions.add(position);
        }
        notifyDataChanged();
    }

    public void toggleSelection(int position) {
        lastToggled = position;
        // List.remove(int) removes by index, so the value's index is looked up first: toggling 1
        // in [3, 1] removes index 1 and leaves [3].
        if(selectedPositions.contains(position)) {
            int index = selectedPositions.indexOf(position);
            if(index >= 0)
                selectedPositions.remove(index);
        } else {
            selectedPositions.add(position);
        }
        notifyDataChanged();
    }

}

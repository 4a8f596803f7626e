/*
 * A bottom sheet for choosing a page layout, horizontal or vertical, and a put type from a
 * collapsible list. It keeps the current putType and layout, which start at PUT_TYPE_1 and
 * VERTICAL. Every change made through the check boxes, the icons or the list reports both values
 * to the IClickListener. Views are bound in onCreate, so the helpers that touch them work only
 * after the first show. While the list is expanded the check boxes are not clickable, and any
 * throttled click only collapses the list.
 */
package com.evberio.app.ui.document.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.enums.DuHuiEnum;
import com.core.rxjava.RxViewHelper;
import com.core.util.TouchOutsizeDispatchEvent2ActivityAndDismissHelper;
import com.evberio.app.R;
import com.evberio.app.ui.document.adapter.PPTCountAdapter;

import java.util.ArrayList;
import java.util.List;

public class DocumentPrintEditorDialog extends Dialog implements View.OnClickListener {
    private DuHuiEnum.PPTPutType putType = DuHuiEnum.PPTPutType.PUT_TYPE_1;
    private DuHuiEnum.PPTLayout layout = DuHuiEnum.PPTLayout.VERTICAL;

    private AppCompatCheckBox horizontalCheckBox;
    private AppCompatCheckBox verticalCheckBox;
    private ImageView horizontalIcon;
    private ImageView verticalIcon;

    private RecyclerView countList;

    private PPTCountAdapter countAdapter;

    private TextView countSelectView;

    /**
     * Optional; notifyListener skips the call when it is null.
     */
    private IClickListener clickListener;

    /**
     * Receives every touch event this dialog gets, through onTouchEvent.
     */
    private TouchOutsizeDispatchEvent2ActivityAndDismissHelper touchHelper;

    private Activity activity;

    public interface IClickListener {
        void onSelected(DuHuiEnum.PPTPutType put, DuHuiEnum.PPTLayout layout);
    }


    public DocumentPrintEditorDialog(@NonNull Activity context) {
        super(context, R.style.FontsDialogStyle);
        this.activity = context;
        initWindow();
    }

    private void notifyListener() {
        if (clickListener != null) {
            clickListener.onSelected(putType, layout);
        }
    }

    private void initWindow() {
        setCancelable(true);
        touchHelper = new TouchOutsizeDispatchEvent2ActivityAndDismissHelper(this, activity);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.Animation_Bottom);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private boolean isListVisible() {
        return countList.getVisibility() == View.VISIBLE;
    }

    /**
     * Both boxes are set so exactly one is checked, then the icons and the stored layout follow.
     */
    private void selectHorizontal() {
        horizontalCheckBox.setChecked(true);
        verticalCheckBox.setChecked(false);
        updateLayout(true);
    }

    private void selectVertical() {
        horizontalCheckBox.setChecked(false);
        verticalCheckBox.setChecked(true);
        updateLayout(false);
    }

    private void bindListeners() {
        // The two icons and the count label reach onClick through throttled clicks.
        RxViewHelper.throttleClicks(this, horizontalIcon, verticalIcon, countSelectView);
        horizontalCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setChecked in selectHorizontal and selectVertical also fires these listeners. Only a
            // pressed box goes on, which stops a programmatic change from re-selecting and
            // notifying a second time.
            if (!buttonView.isPressed()) {
                return;
            }
            selectHorizontal();
        });
        verticalCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            selectVertical();
        });
        // Picking a list item stores it, shows its name in the label, collapses the list and
        // reports the new pair.
        countAdapter.setClickListener(item -> {
            this.putType = item;
            countSelectView.setText(item.getName());
            setListExpanded(false);
            notifyListener();
        });

    }

    private void updateLayout(boolean isHorizontal) {
        // Example: isHorizontal true stores HORIZONTAL, shows the highlighted horizontal icon and
        // shows the plain vertical icon.
        this.layout = isHorizontal ? DuHuiEnum.PPTLayout.HORIZONTAL : DuHuiEnum.PPTLayout.VERTICAL;
        horizontalIcon.setImageResource(isHorizontal ? R.mipmap.file_level_highlight : R.mipmap.file_level);
        verticalIcon.setImageResource(isHorizontal ? R.mipmap.file_vertical : R.mipmap.file_vertical_highlight);
        notifyListener();
    }

    private void setListExpanded(boolean expanded) {
        // The check boxes are disabled while the list is open, so the layout cannot be changed
        // behind it.
        horizontalCheckBox.setClickable(!expanded);
        verticalCheckBox.setClickable(!expanded);
        countList.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // The adapter is told to redraw each time the list opens or closes.
        countList.getAdapter().notifyDataSetChanged();
    }

    public DuHuiEnum.PPTLayout getLayout() {
        return layout;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Collapsing on dismiss makes the next show start with the list closed.
        setListExpanded(false);
    }

    public DuHuiEnum.PPTPutType getPutType() {
        return putType;
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        //如果是展开的状态则点击任何位置都只能收起
        if (isListVisible()) {
            setListExpanded(false);
            return;
        }
        // The list is always closed when this switch runs, so the count label case always expands
        // it.
        switch (v.getId()) {
            case R.id.iv_horizontal:
                selectHorizontal();
                break;
            case R.id.iv_vertical:
                selectVertical();
                break;
            case R.id.tv_ppt_count_select:
                setListExpanded(!isListVisible());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_document_print_editor);
        horizontalCheckBox = findViewById(R.id.cb_horizontal);
        verticalCheckBox = findViewById(R.id.cb_vertical);
        horizontalIcon = findViewById(R.id.iv_horizontal);
        verticalIcon = findViewById(R.id.iv_vertical);
        countList = findViewById(R.id.rv_content);
        countSelectView = findViewById(R.id.tv_ppt_count_select);
        countList.setLayoutManager(new LinearLayoutManager(getContext()));
        countAdapter = new PPTCountAdapter();
        // The offered put types, in list order, are PUT_TYPE_1, 2, 4, 6 and 9.
        List<DuHuiEnum.PPTPutType> putTypeList = new ArrayList<>();
        putTypeList.add(DuHuiEnum.PPTPutType.PUT_TYPE_1);
        putTypeList.add(DuHuiEnum.PPTPutType.PUT_TYPE_2);
        putTypeList.add(DuHuiEnum.PPTPutType.PUT_TYPE_4);
        putTypeList.add(DuHuiEnum.PPTPutType.PUT_TYPE_6);
        putTypeList.add(DuHuiEnum.PPTPutType.PUT_TYPE_9);
        countAdapter.setDatas(putTypeList);
        countList.setAdapter(countAdapter);
        // Listeners are bound last, because bindListeners sets the click listener on the adapter
        // created above.
        bindListeners();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Touch handling, and whether the event counts as handled, come from the helper built in
        // initWindow with this dialog and the activity.
        return touchHelper.onTouchEvent(event);
    }
}

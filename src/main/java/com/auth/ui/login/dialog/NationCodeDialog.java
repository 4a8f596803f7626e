/*
 * Shows a bottom sheet that lists country phone codes with a side letter index. On first show it
 * fetches the list from AuthService, builds the adapter, the sticky header decoration and the
 * index bar from that list, and reports progress through IProgressListener. Tapping a row sends
 * the code as a string through ISelectedListener and dismisses the dialog. A scroll listener keeps
 * the index bar's selected letter matched to the first visible row.
 */
package com.auth.ui.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.auth.R;
import com.auth.api.AuthService;
import com.auth.ui.login.adapter.CountryCodeAdapter;
import com.auth.ui.login.bean.CountryCodeBean;
import com.core.http.ResponseSubscriber;
import com.core.util.ColorUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.util.ToastUtils;
import com.core.widget.indexbar.suspension.SuspensionDecoration;
import com.core.widget.indexbar.widget.IndexBar;

import java.util.List;

public class NationCodeDialog extends Dialog {
  /**
   * Holds a code as digits without a plus sign, the same form onSelected delivers.
   */
  public static final String DEFAULT_NATION_CODE = "86";
  RecyclerView recyclerView;
  IndexBar indexBar;
  TextView sideHint;
  ISelectedListener selectedListener;
  IProgressListener progressListener;
  SuspensionDecoration decoration;
  CountryCodeAdapter adapter;
  /**
   * Set on the first load and never cleared, even after a failed fetch. Later show calls therefore
   * skip loading and keep whatever list is already in place.
   */
  private boolean loading;

  /**
   * Sizes the window as a full-width sheet anchored to the bottom with zero decor padding. Views
   * are found and the scroll listener attached here, so they exist before show triggers loading.
   */
  public NationCodeDialog(@NonNull Context context) {
    super(context, R.style.BaseAlertTheme);
    setContentView(R.layout.dialog_country);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    Window dialogWindow = this.getWindow();
    dialogWindow.setGravity(Gravity.BOTTOM);
    dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    dialogWindow.setWindowAnimations(R.style.Animation_Bottom);
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;

    //提前我们设置设置dialog的高度为总屏幕高度-SizeUtils.dp2px(84)
    lp.height = (ScreenUtils.getScreenHeight() - SizeUtils.dp2px(84));
    dialogWindow.setAttributes(lp);
    initViews();
    initScrollListener();
  }

  private void loadCountries() {
    if (loading) {
      return;
    }
    loading = true;
    if (progressListener != null) {
      progressListener.onStart();
    }
    // The same manager instance is given to the index bar in onSuccess, so the bar scrolls the
    // list it was created for.
    LinearLayoutManager manager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(manager);

    AuthService.getCountryCodes()
      .subscribe(new ResponseSubscriber<List<CountryCodeBean>>() {

        @Override
        public void onSuccess(List<CountryCodeBean> list) {
          // Index bar setup waits until the data arrives, because setSourceData needs the fetched
          // list.
          indexBar.setHintTextView(sideHint)
            .setNeedRealIndex(true)
            .setLayoutManager(manager);
          decoration =
            new SuspensionDecoration(getContext(), list).setTitleBackgroundColor(ColorUtils.getColor(R.color.color_f9f9f9))//悬停栏背景色
              .setTitleFontColor(ColorUtils.getColor(R.color.color_222222))//悬停栏字体颜色
              .setTitleFontSize(SizeUtils.sp2px(15))//字体大小
              .setTitleHeight(SizeUtils.dp2px(12))//悬停栏高度
              .setData(list);
          indexBar.setSourceData(list).invalidate();
          indexBar.setVisibility(View.VISIBLE);

          // The adapter, decoration and index bar all share the one fetched list, so the position
          // in the click handler indexes both the adapter rows and list.
          adapter = new CountryCodeAdapter(list);
          recyclerView.addItemDecoration(decoration);
          recyclerView.setAdapter(adapter);
          adapter.notifyDataSetChanged();
          adapter.addChildClickViewIds(R.id.itemView);
          adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Converts the int code to a string. For example, a row with phoneCode 1 sends "1",
            // and the dialog then closes whether or not a listener is set.
            int phoneCode = list.get(position).getPhoneCode();
            if (selectedListener != null) {
              selectedListener.onSelected(String.valueOf(phoneCode));
            }
            dismiss();
          });
          // onFinish is called on both success and failure, so a progress indicator opened by
          // onStart is always closed once the request reports back.
          if (progressListener != null) {
            progressListener.onFinish();
          }
        }

        @Override
        public void onFail(int errorCode, String message) {
          ToastUtils.showText(message);
          if (progressListener != null) {
            progressListener.onFinish();
          }
        }
      });
  }

  private void initViews() {
    recyclerView = findViewById(R.id.recyclerView);
    indexBar = findViewById(R.id.index_bar);
    sideHint = findViewById(R.id.tv_side_bar_hint);
  }

  /**
   * Does nothing until the adapter exists, that is until a load succeeds. After that, each scroll
   * takes the first visible row's suspension tag and highlights that letter in the index bar.
   */
  private void initScrollListener() {
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (adapter != null) {
          LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
          int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
          CountryCodeBean countryCodeBean = adapter.getData().get(firstVisiblePosition);

          String tag = countryCodeBean.getSuspensionTag();
          indexBar.setSelectedPositionAndInvalidate(tag);
        }
      }
    });
  }

  public void setOnSelectedListener(ISelectedListener listener) {
    this.selectedListener = listener;
  }

  public void setOnProgressListener(IProgressListener listener) {
    this.progressListener = listener;
  }

  @Override
  public void show() {
    // Shows the dialog before loading, so the sheet is already visible when onStart fires and
    // while the request is pending.
    super.show();
    loadCountries();
  }

  /**
   * Receives the chosen code as a string of digits with no plus sign.
   */
  public interface ISelectedListener {
    void onSelected(String nationCode);
  }

  public interface IProgressListener {
    void onStart();

    void onFinish();
  }
}

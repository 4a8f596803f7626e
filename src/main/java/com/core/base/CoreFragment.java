/*
 * Base fragment that keeps one root view across view recreation, collects Rx disposables in a
 * shared manager, reuses one progress dialog, and runs a one-time setup lazily. The setup in
 * initOnce needs two lazyLoad calls: one from onActivityCreated and one from the first
 * setUserVisibleHint(true), in either order. Visibility callbacks come from setUserVisibleHint and
 * from every resume after the first. Subclasses supply the view through createContentView or
 * getLayoutId and fill in the empty hooks.
 */
package com.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.core.R;
import com.core.rxjava.RxManager;
import com.core.util.ObjectUtils;
import com.core.widget.CommonProgressDialog;

import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class CoreFragment extends Fragment {

    /**
     * Replaced by the concrete subclass's simple name in onCreate and again in onStart.
     */
    protected String logTag = CoreFragment.class.getSimpleName();

    /* Rxjava */
    public RxManager rxManager = new RxManager();

    /* DATA */
    //Fragment View
    protected View rootView;
    // 是否已经销毁
    protected boolean alive = true;
    // 是否已暂停
    protected boolean paused = true;
    // View 是否已经被销毁
    protected boolean viewActive = true;
    //Progress  Dialog
    protected CommonProgressDialog progressDialog;
    // Fragment Layout Inflater
    protected LayoutInflater layoutInflater;
    /**
     * When false, dismissProgressDialog leaves the dialog showing; changed only through
     * setDismissOnDestroy.
     */
    private boolean dismissOnDestroy = true;

    /**
     * Lets onResume skip the first resume, so onVisible fires only on later resumes.
     */
    private boolean firstResume = true;
    /**
     * Tracks the latest visibility hint; onPause clears it so the next resume with a true hint
     * calls onVisible again.
     */
    private boolean userVisible;
    /**
     * The first true hint goes to lazyLoad instead of onVisible; the first false hint goes to
     * onFirstInvisible instead of onInvisible.
     */
    private boolean firstVisible = true;
    private boolean firstHidden = true;
    private boolean initialized;
    /**
     * Set by the first lazyLoad call; the second call runs initOnce.
     */
    private boolean lazyLoadReady;

    /**
     * Recreates the manager if it was nulled, so adding never hits a null manager.
     */
    protected void addDisposable(Disposable disposable) {
        if (rxManager == null) {
            rxManager = new RxManager();
        }
        rxManager.add(disposable);
    }
    protected void addDisposables(List<Disposable> compositeDisposable) {
        if (rxManager == null) {
            rxManager = new RxManager();
        }
        rxManager.addAll(compositeDisposable);
    }

    /**
     * Acts only while alive is false, which holds from onCreate until the end of onDestroy;
     * onDestroy calls this before it sets alive to true.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing() && !alive && dismissOnDestroy) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    /**
     * Valid only after onCreateView has set rootView; the lookup runs on the retained root, not on
     * the activity.
     */
    protected <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * 需要被子Fragment重写
     */
    protected int getLayoutId(){return 0;}

    public void loadData() {
    }

    /**
     * 第二次调用时才执行初始化
     */
    public synchronized void lazyLoad() {
        // Example: onActivityCreated calls first and only sets the flag; the first visible hint
        // calls second and runs initOnce. Any later call just reaches the guard in initOnce.
        if (lazyLoadReady) {
            initOnce();
        } else {
            lazyLoadReady = true;
        }
    }

    /**
     * 初始化view控件的，以及中间的加载状态布局的。
     */
    protected void initViews() {
    }

    /**
     * @return 如果调用了init方法, 返回true, 否则返回false
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 第一次不可见
     */
    public void onFirstInvisible() {
    }

    /**
     * 初始化方法只被调用一次。
     * 调用子类重写
     */
    public void initOnce() {
        // Keeps the hooks from running twice when lazyLoad is called again, for example after the
        // view is recreated.
        if (initialized) {
            return;
        }
        initViews();
        initListeners();
        loadData();
        // Set only after all three hooks return, so a hook that throws leaves the fragment
        // uninitialized.
        initialized = true;
    }
    public void onInvisible() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the two lazyLoad calls needed before initOnce runs.
        lazyLoad();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = getClass().getSimpleName();
        // These flags start true and are cleared here; onDestroy, onPause and onDestroyView set
        // them back to true.
        alive = false;
        paused = false;
        viewActive = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        // The first creation takes createContentView if it returns a view, otherwise inflates
        // getLayoutId; a subclass must override one of them.
        if (rootView == null) {
            rootView = createContentView();
            if (rootView == null) {
                int layoutID = getLayoutId();
                rootView =  inflater.inflate(layoutID, container, false);
            }
        } else {
            // A retained root may still be attached to the previous container, and a view can have
            // only one parent, so it is detached before being returned.
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must run before alive becomes true, because dismissProgressDialog does nothing once
        // alive is true.
        dismissProgressDialog();
        alive = true;
        // Disposes tracked work but keeps the manager, so later addDisposable calls still have
        // somewhere to go.
        rxManager.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
        viewActive = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Clearing it lets a later resume treat the page as newly visible.
        userVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (firstResume) {
            firstResume = false;
        } else {
            // Example: a shown page is paused and resumed with its hint still true; userVisible
            // was cleared in onPause, so onVisible fires here.
            if (!this.userVisible && getUserVisibleHint()) {
                userVisible = true;
                onVisible();
            }
        }
    }

    @Override
    public void onStart() {
        logTag = getClass().getSimpleName();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The subclass hook runs before the framework's own onViewCreated.
        onViewReady();
        super.onViewCreated(view, savedInstanceState);
    }

    public void onVisible() {
    }

    protected void initListeners() {
    }

    public void setDismissOnDestroy(boolean b) {
        this.dismissOnDestroy = b;
    }

    public void onViewReady() {
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Example: the first true hint calls lazyLoad and returns; a later true hint calls
        // onVisible.
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                lazyLoad();
                return;
            }
            onVisible();
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstInvisible();
                return;
            }
            onInvisible();
        }
    }

    public void showDefaultProgress() {
        showProgress(getResources().getString(R.string.please_wait));
    }

    public void showProgress(String message) {

        // Shows only when an activity is attached and onDestroy has not finished; the dialog is
        // built once and later calls only update its message.
        if (!ObjectUtils.isNull(getActivity()) && !alive) {
            if (progressDialog == null) {
                progressDialog = new CommonProgressDialog(getActivity());
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    protected void onViewDestroyed(){
    }

    protected View createContentView(){return null;}

}

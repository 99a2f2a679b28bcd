/*
 * Gives every native screen a fixed build sequence and lifecycle plumbing. onCreate restores
 * Icepick fields, builds a vertical LinearLayout from the status-bar setup, the title bar and
 * content that fills the rest, and then calls the subclass hooks. Each lifecycle callback pushes
 * its ActivityEvent into a BehaviorSubject, from which bindToLifecycle and bindUntilEvent end
 * subscriptions at the matching event. The class also holds the screen's loading dialog and closes
 * it on destroy.
 */
package com.soldalin.game.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jakewharton.rxbinding2.view.RxView;
import com.soldalin.game.ui.dialog.ProgressDialog;
import com.soldalin.game.ui.titlebar.TitleBarBuilder;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import icepick.Icepick;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the native screens. onCreate runs the hooks in this order: handleIntent, initStatusBar,
 * inflateContentView, setupToolbar, initViews, bindClickListeners, loadData. The page is the
 * status-bar spacer (if any), the title bar (if a style is applied) and the content below.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE is emitted before any hook runs, so a stream bound with bindToLifecycle in
        // loadData ends at DESTROY.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        // This runs before the hooks, so initViews and loadData see the saved @State fields. On a
        // first start the Bundle is null and the fields keep their declared values.
        Icepick.restoreInstanceState(this, savedInstanceState);
        Bundle extras = getIntent().getExtras();
        handleIntent(extras == null ? new Bundle() : extras);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        StatusBarValue statusBarValue = new StatusBarValue();
        initStatusBar(statusBarValue);
        statusBarValue.apply(this, root);

        // The content is inflated before the title bar is built but added after it, so it sits
        // below the title.
        View contentView = inflateContentView(root, LayoutInflater.from(this));
        TitleBarBuilder titleBar = new TitleBarBuilder(this);
        setupToolbar(titleBar);
        View titleView = titleBar.build(root);
        if (titleView != null) root.addView(titleView);
        // Height 0 with weight 1 makes the content take whatever height the spacer and title bar
        // leave.
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        initViews(savedInstanceState, contentView);
        bindClickListeners();
        loadData(savedInstanceState);
    }

    /** Never null: a start without extras gets an empty Bundle. */
    public void handleIntent(Bundle extras) {
    }

    public void initStatusBar(StatusBarValue statusBarValue) {
    }

    protected abstract View inflateContentView(ViewGroup root, LayoutInflater inflater);

    /** Without a style applied here the screen has no title bar. */
    protected void setupToolbar(TitleBarBuilder titleBar) {
    }

    protected abstract void initViews(Bundle savedInstanceState, View contentView);

    protected abstract void bindClickListeners();

    protected abstract void loadData(Bundle savedInstanceState);

    public Observable<Object> clicks(int viewId) {
        return clicks(findViewById(viewId));
    }

    public Observable<Object> clicks(View view) {
        return RxView.clicks(view);
    }

    public void showLoadingDialog() {
        // A new dialog is made only when none is held or the held one is no longer showing. Calls
        // made while one is visible do nothing.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = ProgressDialog.showProgress(this);
        }
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference makes the next showLoadingDialog build a fresh dialog.
            loadingDialog = null;
        }
    }

    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // The stream ends at the event opposite the latest one: CREATE to DESTROY, START to STOP,
        // RESUME to PAUSE. After PAUSE it ends at STOP, and after STOP at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE, STOP and DESTROY are emitted before super, so bound streams end while the
        // activity is still in that state.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // The dialog is closed here so it is not left attached to a window that is going away.
        closeLoadingDialog();
        super.onDestroy();
    }
}

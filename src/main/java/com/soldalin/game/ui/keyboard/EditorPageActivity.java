/*
 * Full-screen text editor for a keyboard request from the game. The EditorInfo arrives through the
 * bundle from build, its content fills the field, and each edit updates that same object under the
 * line and length rules. The finish button answers with close false; the title-bar back and the
 * system back answer with close true. Each answer passes the EditorInfo to
 * AppNative.launchKeyboardCallback and then finishes the page.
 */
package com.soldalin.game.ui.keyboard;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.soldalin.game.AppNative;
import com.soldalin.game.model.EditorInfo;
import com.soldalin.game.ui.base.BaseActivity;
import com.soldalin.game.ui.base.StatusBarValue;
import com.soldalin.game.ui.titlebar.TitleBarBuilder;
import com.soldalin.game.ui.titlebar.TitleBarStyles;
import com.soldalin.game.util.BundleBuilder;
import com.soldalin.game.util.ToastUtil;
import com.soldalin.mlzb.R;

/**
 * The "editorPage" keyboard: a full-screen editor with the common keyboard's input rules. Done
 * answers the game with the text; back answers it with close set. Either way the page finishes.
 */
public class EditorPageActivity extends BaseActivity {

    private EditorInfo editorInfo;
    private EditText contentEdit;
    private ImageView clearButton;

    public static Bundle build(EditorInfo editorInfo) {
        // handleIntent reads the object back under the same "editorInfo" key.
        return BundleBuilder.of("editorInfo", editorInfo).build();
    }

    @Override
    public void handleIntent(Bundle extras) {
        editorInfo = (EditorInfo) extras.getSerializable("editorInfo");
        // A missing extra still gives a working page, backed by a default EditorInfo.
        if (editorInfo == null) editorInfo = new EditorInfo();
    }

    @Override
    protected View inflateContentView(ViewGroup root, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_editor_page, root, false);
    }

    @Override
    protected void setupToolbar(TitleBarBuilder titleBar) {
        titleBar.style(TitleBarStyles.standard());
        titleBar.rightText(R.string.finish);
        titleBar.showRight(true);
        titleBar.backClick(v -> answer(true));
        titleBar.rightClick(v -> answer(false));
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        contentEdit = contentView.findViewById(R.id.etEditorContent);
        clearButton = contentView.findViewById(R.id.ivEditorClear);
        // The same setup as KeyboardActivity.showCommonKeyboard, done before the text listener
        // is bound so that the preset content is kept.
        String content = editorInfo.content;
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
            // Puts the caret at the end of the preset text.
            contentEdit.setSelection(content.length());
        }
        KeyboardActivity.applyInputRules(contentEdit, editorInfo);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void bindClickListeners() {
        clearButton.setOnClickListener(v -> contentEdit.setText(""));
        RxTextView.afterTextChangeEvents(contentEdit).subscribe(this::onTextChanged);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void initStatusBar(StatusBarValue statusBarValue) {
        super.initStatusBar(statusBarValue);
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.OCCUPY_VIEW);
    }

    /** The same rules as KeyboardActivity.onCommTextChanged. */
    private void onTextChanged(TextViewAfterTextChangeEvent event) {
        Editable editable = event.editable();
        if (editable == null) return;
        // maxLine -1 means no line limit. Past the limit, the field goes back to the last accepted
        // content, and that change fires this listener again with the old text.
        if (editorInfo.maxLine != -1 && contentEdit.getLineCount() > editorInfo.maxLine) {
            contentEdit.setText(editorInfo.content);
            return;
        }
        // Stored trimmed, so leading and trailing spaces never reach the callback, although the
        // field itself keeps them.
        editorInfo.content = editable.toString().trim();
        clearButton.setVisibility(TextUtils.isEmpty(editorInfo.content) ? View.INVISIBLE : View.VISIBLE);
        // Only warns, from a length equal to limit upward; nothing here cuts the text.
        if (editorInfo.content.length() >= editorInfo.limit) {
            ToastUtil.showShortToast(getString(R.string.tip_text_over_limit));
        }
    }

    private void answer(boolean close) {
        // close tells finish (false) apart from back (true). content holds whatever onTextChanged
        // last accepted.
        editorInfo.close = close;
        AppNative.launchKeyboardCallback(editorInfo);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Gives the same answer as the title-bar back, so both back paths answer the game.
        answer(true);
    }
}

/*
 * Hosts two on-screen text-entry panels over the game: a common panel whose allowed characters,
 * hint, line mode and length come from an EditorInfo, and a barrage panel that also offers a
 * horizontal row of colors. The native side opens a panel through showCommonKeyboard or
 * showBarrageKeyboard, which show the shadow mask and soft input and store the EditorInfo that the
 * handlers then share. Debounced text-change handlers keep that EditorInfo's content in step with
 * the box. A panel closes through hideKeyboard, which reads the final text, sets the close flag
 * and reports the EditorInfo back through AppNative.launchKeyboardCallback. bindViews must run
 * before either show method, since it finds the views, loads the color list and attaches the
 * listeners.
 */
package com.soldalin.game.ui.keyboard;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldalin.game.AppActivity;
import com.soldalin.game.AppNative;
import com.soldalin.game.model.BarrageConfig;
import com.soldalin.game.model.ColorBean;
import com.soldalin.game.model.EditorInfo;
import com.soldalin.game.model.Response;
import com.soldalin.game.network.ResponseCallback;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.support.ApiService;
import com.soldalin.game.ui.ADActivity;
import com.soldalin.game.ui.view.BackEditText;
import com.soldalin.game.util.KeyboardUtils;
import com.soldalin.game.util.ToastUtil;
import com.soldalin.mlzb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The mask touch listeners consume events without calling performClick, which is what this lint
 * suppression covers.
 */
@SuppressLint("ClickableViewAccessibility")
public class KeyboardActivity extends ADActivity {

    private ViewGroup commKeyboard;
    private ScrollView commMask;
    private BackEditText commContent;
    private ImageView commSure, commClear;

    private ViewGroup barrageKeyboard;
    private ScrollView barrageMask;
    private BackEditText barrageContent;
    private ImageView barrageSure, barrageClear;

    /**
     * Both panels share this one field, holding the EditorInfo of whichever panel was opened last;
     * it stays null until a show method runs, which the text handlers and closeKeyboard check for.
     */
    private EditorInfo editorInfo;

    /**
     * Color chosen in the barrage row; it reaches editorInfo.bgColor only when the barrage panel
     * is confirmed.
     */
    private String selectedColor = "#000000";

    private RecyclerView colorRecycler;
    private BarrageColorsAdapter colorsAdapter;
    private List<ColorBean> colorList;
    /**
     * Fallback colors used when the barrage config request fails or returns no colors; the first
     * entry starts selected.
     */
    private final String[] presetColors = {"#000000", "#D0021B", "#1E9100", "#9013FE",
            "#F00B6E", "#1AA6EF", "#F39E1F", "#F05D2F"};
    /**
     * Index into colorList of the selected color, so onColorSelected can clear the old flag
     * directly instead of scanning the list.
     */
    private int selectedIndex = 0;

    //------------公共键盘-----------
    private void onCommSureClick(View v) {
        // Confirm reports close=false, and the box is emptied only after the callback has read its
        // text.
        hideKeyboard(commKeyboard, commContent, false, true);
    }

    private void onCommTextChanged(TextViewAfterTextChangeEvent event) throws Exception {
        Editable editable = event.editable();
        if (editable != null) {
            if (editorInfo == null) return;

            // When maxLine is set and the text wraps past it, the box is put back to the last
            // accepted content, undoing the edit; e.g. with maxLine 2, typing onto a third line
            // restores the two-line text, and that setText fires a new event that then passes this
            // check.
            if (editorInfo.maxLine != -1 && commContent.getLineCount() > editorInfo.maxLine) {
                commContent.setText(editorInfo.content);
                return;
            }
            // Content is stored trimmed, so leading or trailing spaces never reach the native
            // callback.
            editorInfo.content = editable.toString().trim();
            commClear.setVisibility(TextUtils.isEmpty(editorInfo.content) ? View.INVISIBLE : View.VISIBLE);
            // The LengthFilter stops input at limit, so reaching it is what shows the warning;
            // e.g. with limit 20, the 20th character triggers the toast.
            if (editorInfo.content.length() >= editorInfo.limit) {
                ToastUtil.showShortToast(getString(R.string.tip_text_over_limit));
            }
        }
    }

    private void onCommClearClick(View v) {
        // Both the stored content and the box are emptied; the resulting text event then hides the
        // clear icon.
        editorInfo.content = "";
        commContent.setText("");
    }

    /**
     * Returning true consumes every touch on the mask, so taps never reach views under it; only
     * the finger lift closes the panel.
     */
    private boolean onCommMaskTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hideKeyboard(commKeyboard, commContent, false, true);
        }
        return true;
    }

    @SuppressLint("CheckResult")
    private void bindCommonListeners() {
        commMask.setOnTouchListener(this::onCommMaskTouch);
        commSure.setOnClickListener(this::onCommSureClick);
        // Handlers run only after 200 ms without further typing, and are moved to the main thread
        // because they touch views.
        RxTextView.afterTextChangeEvents(commContent).debounce(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onCommTextChanged);
        commClear.setOnClickListener(this::onCommClearClick);
        // The back key in the box closes whichever panel is open and reports close=true.
        commContent.setOnBackListener(this::closeKeyboard);
    }

    //---------------弹幕键盘---------------

    private void resetColorSelection() {
        // Returns early while no colors are loaded, as can happen when bindBarrageListeners calls
        // this before the config arrives.
        if (colorList == null || colorList.isEmpty()) {
            return;
        }
        for (int i = 0; i < colorList.size(); i++) {
            colorList.get(i).selected = (i == 0);
        }
        // Index 0 becomes the selection again, matching the flags set in the loop above.
        selectedColor = colorList.get(0).color;
        selectedIndex = 0;
        colorsAdapter.notifyDataSetChanged();
        // The clear icon is hidden because showBarrageKeyboard empties the box right after this
        // call.
        barrageClear.setVisibility(View.INVISIBLE);
    }

    private void onColorSelected(View view, int position) {
        // Tapping the already selected color does nothing; without this check the two flag writes
        // below would set and then clear the same item.
        if (position == selectedIndex) {
            return;
        }
        colorList.get(position).selected = true;
        colorList.get(selectedIndex).selected = false;

        selectedIndex = position;
        selectedColor = colorList.get(position).color;
        colorsAdapter.notifyDataSetChanged();
    }

    private boolean onBarrageMaskTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap outside the barrage panel reports close=true and keeps the text, while confirm
            // reports close=false and clears it.
            hideKeyboard(barrageKeyboard, barrageContent, true, false);
        }
        return true;
    }

    private void onBarrageSureClick(View v) {
        // Confirming needs non-empty trimmed text, read from the box as it is now. The color is
        // copied into editorInfo only on confirm.
        if (TextUtils.isEmpty(barrageContent.getText().toString().trim())) {
            ToastUtil.showShortToast(getString(R.string.tip_text_barrage_empty));
            return;
        }
        editorInfo.bgColor = selectedColor;
        // The confirmed text is read from the box by hideKeyboard before the box is emptied.
        hideKeyboard(barrageKeyboard, barrageContent, false, true);
    }

    /**
     * Same as the common handler but without the maxLine check.
     */
    private void onBarrageTextChanged(TextViewAfterTextChangeEvent event) throws Exception {
        Editable editable = event.editable();
        if (editable != null) {
            if (editorInfo == null) return;
            editorInfo.content = editable.toString().trim();
            barrageClear.setVisibility(TextUtils.isEmpty(editorInfo.content) ? View.INVISIBLE : View.VISIBLE);
            if (editorInfo.content.length() >= editorInfo.limit) {
                ToastUtil.showShortToast(getString(R.string.tip_text_over_limit));
            }
        }
    }

    private void onBarrageClearClick(View v) {
        editorInfo.content = "";
        barrageContent.setText("");
    }

    @SuppressLint("CheckResult")
    private void bindBarrageListeners() {
        // colorList may still be empty at this point, in which case this returns at once;
        // showBarrageKeyboard resets the selection again on every open.
        resetColorSelection();
        barrageMask.setOnTouchListener(this::onBarrageMaskTouch);
        barrageSure.setOnClickListener(this::onBarrageSureClick);
        RxTextView.afterTextChangeEvents(barrageContent).debounce(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onBarrageTextChanged);
        barrageClear.setOnClickListener(this::onBarrageClearClick);
        barrageContent.setOnBackListener(this::closeKeyboard);
    }

    private void initColorList() {
        colorRecycler.setLayoutManager(new LinearLayoutManager(Cocos2dxActivity.getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorList = new ArrayList<>();
        colorList.clear();
        // The adapter holds this same list object, so colors added later appear after
        // notifyDataSetChanged.
        colorsAdapter = new BarrageColorsAdapter(colorList);
        colorRecycler.setAdapter(colorsAdapter);
        colorsAdapter.setOnItemClickListener(this::onColorSelected);

        // Either outcome fills the list: the server's colors when present, otherwise the preset
        // ones.
        ApiService.getBarrageConfig().subscribe(new ResponseCallback<Response<BarrageConfig>>() {
            @Override
            public void onFailure(ErrorThrowable error) {
                addDefaultColors();
            }

            @Override
            public void onResult(Response<BarrageConfig> bean) {
                BarrageConfig config = bean.data;
                // A missing level at any depth or an empty color list falls back to the presets.
                if (config == null || config.config == null || config.config.colorList == null
                        || config.config.colorList.isEmpty()) {
                    addDefaultColors();
                    return;
                }

                BarrageConfig.Config data = config.config;
                for (int i = 0; i < data.colorList.size(); i++) {
                    // Only the first server color starts selected, matching selectedIndex 0.
                    colorList.add(new ColorBean(data.colorList.get(i), i == 0));
                }
                selectedColor = data.colorList.get(0);
                colorsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * selectedColor is left alone here, since it already starts as the first preset.
     */
    private void addDefaultColors() {
        for (int i = 0; i < presetColors.length; i++) {
            colorList.add(new ColorBean(presetColors[i], i == 0));
        }
        colorsAdapter.notifyDataSetChanged();
    }

    //------------------------视图显示---------------------------

    private void showKeyboard(ViewGroup container, EditText editText) {
        // The shadow mask is raised before the panel appears; hideKeyboard lowers it again.
        AppNative.showShadowMask(true);
        container.setVisibility(View.VISIBLE);
        KeyboardUtils.showSoftInput(AppActivity.instance, editText);
    }

    private void hideSystemUi() {
        // immersive sticky full screen with the navigation bar hidden
        getWindow().getDecorView().setSystemUiVisibility(4614);
    }

    /**
     * The callback fires only if this panel was visible, so closeKeyboard calling both panels
     * reports only the open one. clearText clears the text even when the panel was already
     * hidden.
     */
    private void hideKeyboard(ViewGroup container, EditText editText, boolean close, boolean clearText) {
        if (container.getVisibility() == View.VISIBLE) {
            KeyboardUtils.hideSoftInput(AppActivity.instance);
            editText.clearFocus();
            // Text events are debounced, so the box is read here for text typed just before.
            editorInfo.content = editText.getText().toString().trim();
            // close=true means the panel was dismissed by back key, mask tap or closeKeyboard
            // rather than confirmed by the user.
            editorInfo.close = close;
            AppNative.launchKeyboardCallback(editorInfo);

            AppNative.showShadowMask(false);
            container.setVisibility(View.INVISIBLE);
            hideSystemUi();
            // Removes the length filter; each open installs a fresh one through
            // showBarrageKeyboard or applyInputRules.
            editText.setFilters(new InputFilter[]{});
        }
        // Runs after the callback, so the reported content still holds the typed text.
        if (clearText) editText.setText("");
    }

    public void closeKeyboard() {
        // Does nothing until bindViews has found the panels and a panel has been opened, since
        // hideKeyboard writes to editorInfo.
        if (editorInfo == null || barrageKeyboard == null || commKeyboard == null) return;
        // Both panels are passed, but only the visible one reports to the native side; both boxes
        // are emptied.
        hideKeyboard(barrageKeyboard, barrageContent, true, true);
        hideKeyboard(commKeyboard, commContent, true, true);
    }

    @Override
    protected void bindViews(View view) {
        commKeyboard = view.findViewById(R.id.rlCommKeyboard);
        commMask = view.findViewById(R.id.sCommMask);
        commContent = view.findViewById(R.id.etCommContent);
        commSure = view.findViewById(R.id.tvCommSure);
        commClear = view.findViewById(R.id.ivCommClear);

        barrageKeyboard = view.findViewById(R.id.rlBarrageKeyboard);
        barrageMask = view.findViewById(R.id.sBarrageMask);
        barrageContent = view.findViewById(R.id.etBarrageContent);
        barrageSure = view.findViewById(R.id.tvBarrageSure);
        barrageClear = view.findViewById(R.id.ivBarrageClear);
        colorRecycler = view.findViewById(R.id.rvColors);

        // Colors are requested before the barrage listeners bind, so the reset in
        // bindBarrageListeners sees whatever the list holds by then.
        initColorList();
        bindCommonListeners();
        bindBarrageListeners();
    }

    public void showBarrageKeyboard(EditorInfo editInfo) {
        resetColorSelection();
        showKeyboard(barrageKeyboard, barrageContent);
        // A null argument is replaced by a fresh EditorInfo so the handlers and hideKeyboard never
        // see null.
        editorInfo = editInfo;
        if (editorInfo == null) editorInfo = new EditorInfo();
        // Barrage text always starts empty, unlike the common panel, which preloads the given
        // content.
        editorInfo.content = "";
        barrageContent.setText("");

        // An empty hint leaves whatever hint the box already shows.
        if (!TextUtils.isEmpty(editorInfo.hint)) {
            barrageContent.setHint(editorInfo.hint);
        }
        barrageContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editorInfo.limit)});
    }

    public void showCommonKeyboard(EditorInfo editInfo) {
        showKeyboard(commKeyboard, commContent);
        editorInfo = editInfo;
        if (editorInfo == null) editorInfo = new EditorInfo();
        //初始化
        String content = editorInfo.content;
        // Only non-empty content is preloaded, with the cursor moved to its end; any failure to
        // place the cursor is ignored.
        if (!TextUtils.isEmpty(content)) {
            commContent.setText(content);
            try {
                commContent.setSelection(content.length());
            } catch (Exception ignore) {
            }
        }
        // The rules are applied after the text is set, so the new length filter does not cut
        // preloaded content that is longer than limit.
        applyInputRules(commContent, editorInfo);
    }

    /**
     * The common keyboard's input rules for an EditorInfo, shared with the editor page.
     */
    static void applyInputRules(EditText editText, EditorInfo editorInfo) {
        // The type string picks one of three digit sets from resources or plain text input; any
        // other value is used as the allowed character set itself, e.g. a type of "abc" allows
        // only a, b and c.
        if (TextUtils.equals(editorInfo.type, EditorInfo.EditorType.NUMBER.getType())) {
            editText.setKeyListener(DigitsKeyListener.getInstance(editText.getContext().getString(R.string.input_digits_number)));
        } else if (TextUtils.equals(editorInfo.type, EditorInfo.EditorType.LETTER.getType())) {
            editText.setKeyListener(DigitsKeyListener.getInstance(editText.getContext().getString(R.string.input_digits_letter)));
        } else if (TextUtils.equals(editorInfo.type, EditorInfo.EditorType.NUMBER_AND_LETTER.getType())) {
            editText.setKeyListener(DigitsKeyListener.getInstance(editText.getContext().getString(R.string.input_digits_number_and_letter)));
        } else if (TextUtils.equals(editorInfo.type, EditorInfo.EditorType.TEXT.getType())) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            editText.setKeyListener(DigitsKeyListener.getInstance(editorInfo.type));
        }

        if (!TextUtils.isEmpty(editorInfo.hint)) {
            editText.setHint(editorInfo.hint);
        }
        // A singleLine of false lets the box wrap, which is where the maxLine check in
        // onCommTextChanged applies.
        editText.setSingleLine(editorInfo.singleLine);
        // limit caps the characters typed; onCommTextChanged warns once the trimmed content
        // reaches it.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editorInfo.limit)});
    }

}

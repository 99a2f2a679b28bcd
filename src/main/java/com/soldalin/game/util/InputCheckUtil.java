package com.soldalin.game.util;

import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.soldalin.mlzb.R;

/**
 * Account and password rules: 6 to 16 letters or digits. Each failed check tells the user why by
 * toast.
 */
public class InputCheckUtil {

    private static final int MIN_LENGTH = 6;
    private static final int MAX_LENGTH = 16;
    private static final String ILLEGAL_CHARS = "[^A-Za-z0-9]";

    /** true when the text holds anything other than letters and digits */
    public static boolean isIllegalText(String text) {
        return text.length() != text.replaceAll(ILLEGAL_CHARS, "").length();
    }

    public static boolean isAccountInvalid(String account) {
        return isInvalid(account, R.string.tip_account_empty, R.string.tip_account_length, R.string.tip_account_illegal);
    }

    public static boolean isPasswordInvalid(String password) {
        return isInvalid(password, R.string.tip_password_empty, R.string.tip_password_length, R.string.tip_password_illegal);
    }

    public static boolean isConfirmPasswordInvalid(String password, String confirmPassword) {
        if (TextUtils.equals(password, confirmPassword)) return false;
        ToastUtil.showShortToast(R.string.tip_password_differ);
        return true;
    }

    /** The field takes at most 16 characters and drops what is not a letter or digit. */
    public static void limitInput(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH),
                (source, start, end, dest, dstart, dend) -> {
                    String typed = source.subSequence(start, end).toString();
                    return isIllegalText(typed) ? typed.replaceAll(ILLEGAL_CHARS, "") : null;
                }});
    }

    private static boolean isInvalid(String text, int emptyTip, int lengthTip, int illegalTip) {
        int tip = TextUtils.isEmpty(text) ? emptyTip
                : text.length() < MIN_LENGTH || text.length() > MAX_LENGTH ? lengthTip
                : isIllegalText(text) ? illegalTip : 0;
        if (tip != 0) ToastUtil.showShortToast(tip);
        return tip != 0;
    }
}

/*
 * Serializable, Gson-mapped settings for a text input: keyboard kind, hint, initial content,
 * background color, input type, length limit, line limits, and a flag that asks for the input to
 * close at once. Every field has a default, so JSON that omits a key keeps that value.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EditorInfo implements Serializable {
    /**
     * The input kinds. The type field stores one of their wire strings from getType; for example,
     * NUMBER_AND_LETTER becomes "number_and_letter".
     */
    public enum EditorType {
        /**
         * 数字
         */
        NUMBER("number"),
        /**
         * 文字
         */
        TEXT("text"),
        /**
         * 字母
         */
        LETTER("letter"),
        /**
         * 数字/字母
         */
        NUMBER_AND_LETTER("number_and_letter");
        private final String type;

        EditorType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 键盘类型 common主次键盘,custom单键盘
     */
    @SerializedName("keyboard")
    public String keyboard = "common";

    /**
     * 提示文字
     */
    @SerializedName("hint")
    public String hint = "请输入内容";

    /**
     * 输入框内容
     */
    @SerializedName("content")
    public String content = "";

    /**
     * 键盘的背景颜色
     */
    @SerializedName("bgColor")
    public String bgColor = "#000000";

    /**
     * 输入框类型
     */
    @SerializedName("type")
    public String type = EditorType.TEXT.getType();

    /**
     * 最大限制的个数
     */
    @SerializedName("limit")
    public int limit = 500;

    /**
     * 最多行数-1为没限制
     */
    @SerializedName("maxLine")
    public int maxLine = -1;


    /**
     * Separate from maxLine, whose -1 means no limit; with both defaults, input is unrestricted
     * multi-line.
     */
    @SerializedName("singleLine")
    public boolean singleLine = false;

    /**
     * 是否立即关闭输入框
     */
    @SerializedName("close")
    public boolean close = false;

}

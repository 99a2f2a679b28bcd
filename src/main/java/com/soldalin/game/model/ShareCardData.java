/*
 * Holds share card content; avatar and nickname default to empty strings, and the watermark and QR
 * code default to shown.
 */
package com.soldalin.game.model;

public class ShareCardData {
    public String avatar = "";
    public String nickname = "";
    public String suitCover;
    public String suitName;
    public String suitDesc;
    public boolean showWaterMark = true;
    public boolean showQRCode = true;
}

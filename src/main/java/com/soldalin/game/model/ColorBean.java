/*
 * A mutable pair of a color string and a selected flag; both can be changed through the setters or
 * the public fields directly.
 */
package com.soldalin.game.model;

public class ColorBean {

    public String color;
    public boolean selected;

    public ColorBean(String color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }

    public String getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

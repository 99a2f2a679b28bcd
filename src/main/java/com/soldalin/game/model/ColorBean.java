package com.soldalin.game.model;

/**
 * The fields are public, so the setters are not the only way they change.
 */
public class ColorBean {

    public String color;
    public boolean selector;

    public ColorBean(String color, boolean selector) {
        this.color = color;
        this.selector = selector;
    }

    public String getColor() {
        return color;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}

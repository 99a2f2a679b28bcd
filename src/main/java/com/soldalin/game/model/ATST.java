/*
 * Holds two plain string values, at and st, with no behavior or JSON key mapping.
 */
package com.soldalin.game.model;

public class ATST {
    public String at;
    public String st;
}

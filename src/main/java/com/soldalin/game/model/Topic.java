/*
 * Pairs a topic id with a title; the int constructor argument is boxed into the Integer field.
 */
package com.soldalin.game.model;

public class Topic {
    public Integer id;
    public String title;

    public Topic(int id, String title) {
        this.id = id;
        this.title = title;
    }
}

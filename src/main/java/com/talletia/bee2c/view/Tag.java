/*
 * Holds one tag's id and text, both fixed when it is built.
 */
package com.talletia.bee2c.view;

/**
 * 标签云中的一个标签
 */
public class Tag {
    private int id;
    private String text;

    public Tag(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}

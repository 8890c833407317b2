/*
 * Width and height as ints. The no-argument constructor leaves both at 0 so the setters can fill
 * them in; the other constructor sets both at once. Nothing rejects negative values.
 */
package com.welrelin.liumang.bean.request;

public class Size implements java.io.Serializable {
    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

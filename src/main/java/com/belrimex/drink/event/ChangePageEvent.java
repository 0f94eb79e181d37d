/*
 * Event carrying a page number and an optional extra payload. The one-argument constructor leaves
 * extra null, and both values can be replaced after creation.
 */
package com.belrimex.drink.event;

/**
 * desc: 页面切换事件
 */

public class ChangePageEvent {
    private int num;
    private Object extra;
    public ChangePageEvent(int num) {
        this.num = num;
    }

    public ChangePageEvent(int num, Object extra) {
        this.num = num;
        this.extra = extra;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}

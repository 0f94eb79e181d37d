package com.belrimex.drink.event;

/**
 * desc: 位置变更事件（新的城市）
 */
public class MessageEvent {
    private String str;

    public MessageEvent(String str) {
        this.str = str;
    }

    public String getStr() {
        return str;
    }
}

package com.belrimex.drink.event;

/**
 * desc: 未读站内消息数变更事件
 */
public class SiteMessageEvent {
    /** Action the count comes from; messages are only ever marked read. */
    private String action = "sitemessage/read";
    private int count;

    public SiteMessageEvent(int count) {
        this.count = count;
    }

    public String getAction() {
        return action;
    }

    public int getCount() {
        return count;
    }
}

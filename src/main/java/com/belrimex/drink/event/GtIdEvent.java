/*
 * Event holding a single int gtId, set in the constructor and changeable through its setter.
 */
package com.belrimex.drink.event;

public class GtIdEvent {
    private int gtId;

    public GtIdEvent(int gtId) {
        this.gtId = gtId;
    }

    public int getGtId() {
        return gtId;
    }

    public void setGtId(int gtId) {
        this.gtId = gtId;
    }
}

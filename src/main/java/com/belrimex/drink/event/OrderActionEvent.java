/*
 * Event pairing an int action type with an order id oId. The one-argument constructor delegates
 * with oId set to 0, so receivers get 0 whenever no order id was given.
 */
package com.belrimex.drink.event;

public class OrderActionEvent {
    private int actionType;
    private int oId;

    public OrderActionEvent(int actionType) {
        this(actionType, 0);
    }

    public OrderActionEvent(int actionType, int oId) {
        this.actionType = actionType;
        this.oId = oId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getoId() {
        return oId;
    }

    public void setoId(int oId) {
        this.oId = oId;
    }
}

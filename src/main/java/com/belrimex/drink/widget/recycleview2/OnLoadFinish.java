package com.belrimex.drink.widget.recycleview2;

/**
 * Load states: -1 failed, 1 no (more) data, 2 loading, 3 loaded with more to come.
 */
public interface OnLoadFinish {
    void setLoadState(int loadState);
}

// Stands in for LoopView's com.weigan.loopview.OnItemSelectedListener.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

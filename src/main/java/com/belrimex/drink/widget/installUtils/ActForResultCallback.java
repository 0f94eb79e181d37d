/*
 * Single-method callback that hands a request code and result intent to a listener.
 */
package com.belrimex.drink.widget.installUtils;

import android.content.Intent;

public interface ActForResultCallback {
    void onActivityResult(int requestCode, Intent data);
}

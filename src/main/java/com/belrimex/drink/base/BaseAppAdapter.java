package com.belrimex.drink.base;

import android.widget.BaseAdapter;

/**
 * Base of the app's ListView adapters.
 */
public abstract class BaseAppAdapter extends BaseAdapter {
}

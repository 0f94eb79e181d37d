/*
 * EditText whose setFilterEmoji adds an input filter that rejects any insertion holding emoji-like
 * characters. Filters already set, such as a length limit, are kept.
 */
package com.belrimex.drink.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that can refuse emoji.
 */
public class EnEditText extends EditText {

    public EnEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops any typed or pasted text holding an emoji (surrogate pairs or the symbol blocks).
     */
    public void setFilterEmoji() {
        InputFilter emoji = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted range source[start, end) is checked, never the text already
                // present.
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // One surrogate char or one char in U+2600–U+27BF rejects the whole insertion:
                    // returning "" inserts nothing and null keeps the input as typed. Example:
                    // pasting "hi☀" inserts nothing at all.
                    if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) return "";
                }
                return null;
            }
        };
        // setFilters replaces the whole array, so the old filters are copied and the new one goes
        // last. Each call appends one more copy.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = emoji;
        setFilters(filters);
    }
}

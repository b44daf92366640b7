/*
 * Stand-in for com.mta.tehreer.layout.Typesetter of the Tehreer library, which no package registry serves.
 * Tehreer's typesetter shapes a spanned text once with a typeface and size so that it can be laid out again
 * cheaply. This stand-in keeps the text, the typeface and the size together; TLabel lays it out with
 * Android's StaticLayout.
 */
package com.mta.tehreer.layout;

import android.text.Spanned;

import com.mta.tehreer.graphics.Typeface;

public class Typesetter {
    private final Spanned spanned;
    private final Typeface defaultTypeface;
    private final float defaultTextSize;

    public Typesetter(Spanned spanned, Typeface defaultTypeface, float defaultTextSize) {
        if (spanned == null) {
            throw new NullPointerException("Spanned text is null");
        }
        this.spanned = spanned;
        this.defaultTypeface = defaultTypeface;
        this.defaultTextSize = defaultTextSize;
    }

    /** The text this typesetter was made for. */
    public Spanned getSpanned() {
        return spanned;
    }

    /** The typeface used where the text sets none, or null for the system default. */
    public Typeface getDefaultTypeface() {
        return defaultTypeface;
    }

    /** The text size in pixels used where the text sets none. */
    public float getDefaultTextSize() {
        return defaultTextSize;
    }
}

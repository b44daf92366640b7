/*
 * Stand-in for com.mta.tehreer.graphics.Typeface of the Tehreer library (com.github.mta452:tehreer-android),
 * which no package registry serves. Tehreer loads the font file with FreeType; this stand-in loads the same
 * file with Android's own android.graphics.Typeface, which TLabel then draws with.
 */
package com.mta.tehreer.graphics;

import java.io.File;

public class Typeface {
    private final android.graphics.Typeface androidTypeface;

    /** Loads the font in the given file. */
    public Typeface(File file) {
        if (file == null) {
            throw new NullPointerException("File is null");
        }
        androidTypeface = android.graphics.Typeface.createFromFile(file);
    }

    /** The Android typeface that draws this font. */
    public android.graphics.Typeface getAndroidTypeface() {
        return androidTypeface;
    }
}

/*
 * Stand-in for com.mta.tehreer.graphics.TypefaceManager of the Tehreer library, which no package registry
 * serves: a process-wide registry of typefaces under a tag (the app uses resource ids as tags).
 */
package com.mta.tehreer.graphics;

import java.util.concurrent.ConcurrentHashMap;

public final class TypefaceManager {
    private static final ConcurrentHashMap<Object, Typeface> TYPEFACES = new ConcurrentHashMap<>();

    private TypefaceManager() {
    }

    /** Registers a typeface under the given tag, replacing any typeface registered under it before. */
    public static void registerTypeface(Typeface typeface, Object tag) {
        if (typeface == null) {
            throw new NullPointerException("Typeface is null");
        }
        if (tag == null) {
            throw new NullPointerException("Tag is null");
        }
        TYPEFACES.put(tag, typeface);
    }

    /** The typeface registered under the given tag, or null if none is. */
    public static Typeface getTypeface(Object tag) {
        if (tag == null) {
            throw new NullPointerException("Tag is null");
        }
        return TYPEFACES.get(tag);
    }
}

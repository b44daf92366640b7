/*
 * Exposes Float.floatToIntBits through one shared INSTANCE; the private constructor prevents
 * creating other instances.
 */
package ing.galgaev.lamaz.compass.magnetic.utils.math;

/**
 * An object that provides number conversion.
 */
public final class NumberUtils {
    public static final NumberUtils INSTANCE = new NumberUtils();

    private NumberUtils() {
    }

    public final int floatToIntBits(float value) {
        return Float.floatToIntBits(value);
    }
}

package ing.galgaev.lamaz.compass.magnetic.utils.rotation;

/**
 * A delegate which observes rotation changes.
 *
 */
public interface RotationUpdateDelegate {
    /**
     * A callback to be invoked when the rotation has been updated.
     * @param newRotation the new rotation.
     */
    void onRotationUpdate(float[] newRotation);

    /**
     * A callback to be invoked when the sensor accuracy changes.
     * @param accuracy new accuracy level.
     */
    void onAccuracyChanged(int accuracy);
}

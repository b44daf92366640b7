/*
 * Callbacks that receive the qibla angle, the distance to the Kaaba and the user's location.
 */
package ing.galgaev.lamaz.compass;

public interface QiblaListener
{
	public void setQiblaAngle(double qiblaAngle);
	public void setQiblaDistance(double distanceToKaaba);
	public void setUserLocation(double latitude, double longitude, double altitude);
}

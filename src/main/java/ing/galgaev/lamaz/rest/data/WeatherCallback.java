/*
 * Receives weather data as a String, or an error as a Throwable.
 */
package ing.galgaev.lamaz.rest.data;

public interface WeatherCallback {
    public void weatherData(String data);

    public void error(Throwable error) ;
}

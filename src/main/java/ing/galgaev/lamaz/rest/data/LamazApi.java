/*
 * Retrofit service with four GET calls: a weather forecast, prayer times by id or for a fixed id,
 * and a monthly prayer calendar by coordinates. Each method takes a Kotlin Continuation and
 * returns Object, which is how a suspend function looks from Java, so callers invoke these from
 * coroutines and receive a Retrofit Response.
 */
package ing.galgaev.lamaz.rest.data;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LamazApi {

    /**
     * Requests a weather forecast, e.g.
     * &minutely_15=temperature_2m,relative_humidity_2m,cloud_cover,wind_speed_10m&timeformat=unixtime
     * &timezone=Europe/Berlin
     * &forecast_days
     */

    @GET("forecast?")
    Object getWeather(@Query("latitude") String latitude,
                      @Query("longitude") String longitude,
                      @Query("minutely_15") String minutely,
                      @Query("timeformat") String timeFormat,
                      @Query("timezone") String timezone,
                      @Query("forecast_days") String hoursCount,
                      Continuation<? super Response<ResponseWeather>> continuation);


    /**
     * The id query value is added after the type=json parameter already in the path.
     */
    @GET("praytimes?type=json")
    Object getTimes(@Query("id") String cityID,
                    Continuation<? super Response<ResponseKZ>> continuation);

    /**
     * This overload takes no arguments because the id is fixed in the path, so it always requests
     * the same id.
     */
    @GET("praytimes?id=8408&type=json")
    Object getTimes(Continuation<? super Response<ResponseKZ>> continuation);

    /**
     * The time argument is sent as the month query parameter.
     */
    @GET("calendar?")
    Object getAlAdhanCom(@Query("latitude") String latitude,
                         @Query("longitude") String longitude,
                         @Query("method") String method,
                         @Query("month") String time,
                         @Query("year") String year,
                         Continuation<? super Response<ResponseAdhan>> continuation);


}

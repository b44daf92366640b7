/*
 * Declares one Retrofit GET call that sends the text as query "q" and the language pair as
 * "langpair", with a coroutine continuation.
 */
package ing.galgaev.quran.dictionary.api;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TranslateApi {
    /**
     * The path ends in "?", and Retrofit appends both query parameters to it.
     */
    @GET("get?")
    Object getTranslate(@Query("q") String pol,
                        @Query("langpair") String lang, Continuation<? super Response<ResponseTranslate>> continuation);

}

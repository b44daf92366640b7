/*
 * Looks up words either in the local dictionary or through a remote translation REST API, and
 * publishes the results as LiveData for the adapter. findWord picks the source from
 * isLocalRequest. Local lookups run directly on the caller's thread. Network lookups wait on the
 * main scope, then the request runs on the IO scope, and the response is mapped to WordData back
 * on the main thread. onCleared cancels both scopes and closes the repository, so no lookup should
 * follow it.
 */
package ing.galgaev.quran.dictionary.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.dictionary.api.ResponseTranslate
import ing.galgaev.quran.dictionary.api.TranslateApi
import ing.galgaev.quran.dictionary.model.WordData
import ing.galgaev.quran.dictionary.room.DictionaryRepository
import ing.galgaev.quran.texts.utils.hasArabic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

class DictionaryViewModel(
    private val repository: DictionaryRepository,
    isLocalRequest: Boolean,
    private val langApp: String,
) : ViewModel() {

    private lateinit var langApi: TranslateApi
    /**
     * Starts from the constructor value, can be changed later by setLocalRequest, and is read
     * again on each findWord call.
     */
    private var isLocalRequest: Boolean = isLocalRequest
    /**
     * Holds the pending search so that a new findWord can cancel it before starting another.
     */
    private var searchJob: Job? = null

    // LiveData для списка слов
    private val _itemsWords = MutableLiveData<List<WordData>>(emptyList())
    var itemsWords: LiveData<List<WordData>> = _itemsWords
        private set

    /**
     * These scopes are not viewModelScope, so onCleared cancels their jobs explicitly.
     */
    private val coroutineScopeMain = CoroutineScope(Dispatchers.Main)
    private val coroutineScopeIO = CoroutineScope(Dispatchers.IO)

    private val ar = "ar"

    init {
        configureRetrofitTranslate()
    }


    fun setLocalRequest(isLocalRequest: Boolean) {
        this.isLocalRequest = isLocalRequest
    }


    fun findWord(word: String, isManual: Boolean = false) {

        // The pair is written source|target: with langApp "ru", Arabic input gives "ar|ru" and any
        // other text gives "ru|ar".
        var languagePair = if (word.hasArabic()) "$ar|$langApp" else "$langApp|$ar"
        Log.my("isLocalRequest $isLocalRequest word $word lang pair Language $languagePair")

        if (isLocalRequest) {
            // The local lookup runs on the calling thread and its result goes straight to the
            // LiveData.
            setUiData(repository.getWord(word))
        } else if (!isLocalRequest) {
            // Cancelling the previous job drops a search still waiting in its delay, so only the
            // last of several rapid calls reaches the network; a request already launched on the
            // IO scope is not stopped by this.
            searchJob?.cancel()
            searchJob = coroutineScopeMain.launch {

                // Manual searches go out at once. Automatic ones need more than three characters
                // ("abcd" qualifies, "abc" does not) and wait 1.2 seconds first. Shorter automatic
                // input sends nothing.
                if (isManual) {
                    getNetTranslate(word, languagePair)
                } else if (word.length > 3) {
                    delay(1_200)
                    getNetTranslate(word, languagePair)
                }
            }

        }
    }

    /**
     * Cancels waiting and running network coroutines so that none posts results after the view
     * model is gone, then closes the database.
     */
    override fun onCleared() {
        coroutineScopeMain.cancel()
        coroutineScopeIO.cancel()
        repository.closeDB()
        super.onCleared()
    }

    /**
     * Builds the Retrofit client once, from init. The network interceptor logs full request and
     * response bodies, and Gson maps the JSON into ResponseTranslate.
     */
    private fun configureRetrofitTranslate() {
        val httpLog = HttpLoggingInterceptor()
        httpLog.level = HttpLoggingInterceptor.Level.BODY
        val client: OkHttpClient =
            OkHttpClient.Builder().addNetworkInterceptor(httpLog).build()

        langApi =
            Retrofit.Builder().baseUrl("https://api.mymemory.translated.net/")
                .client(client).addConverterFactory(GsonConverterFactory.create()).build()
                .create(TranslateApi::class.java)
    }

    /**
     * On an IOException the request is only logged and the shown list stays unchanged. A
     * non-success HTTP status is also logged without updating the UI.
     */
    internal fun getNetTranslate(text: String, translatePair: String) {
        Log.my("getNetTranslate() text $text translatePair $translatePair")
        coroutineScopeIO.launch {
            val translateResp = try {
                langApi.getTranslate(text, translatePair)
            } catch (e: IOException) {
                Log.my("_!_!_ REST getNetTranslate ERROR ${e.message}")
                return@launch
            }
            if (translateResp.isSuccessful) {
                Log.my("_!_!_ REST getNetTranslate OK")
                withContext(Dispatchers.Main) {
                    // A successful response with a null body is skipped.
                    translateResp.body()?.let { tr -> responseToAdapterData(tr) }
                }
            } else {
                Log.my("_!_!_ REST getNetTranslate ERROR ${translateResp.body()}")
            }
        }
    }

    /**
     * Each match becomes one WordData, with the translation as word and the source segment as
     * meaning. A response with zero matches posts an empty list, which clears the results.
     */
    internal fun responseToAdapterData(translate: ResponseTranslate) {
        val list = mutableListOf<WordData>()
        translate.matches.forEach { matches ->
            val data = WordData()
            data.word = matches.translation
            data.meaning = matches.segment
            list.add(data)
        }

        setUiData(list)
    }

    /**
     * postValue accepts calls from any thread. If several posts arrive before the main thread
     * runs, observers may receive only the last list.
     */
    private fun setUiData(list: List<WordData>) {
        _itemsWords.postValue(list)
        itemsWords = _itemsWords
    }

}

/*
 * Wraps an Android TextToSpeech engine that is created on construction and set up asynchronously.
 * When the init callback reports success, it picks Russian if available and US English otherwise,
 * sets pitch and rate, and enables speaking. speech stops any current utterance and queues the
 * text piece by piece; text passed before the callback has succeeded is silently dropped. kill_TTS
 * stops and shuts down the engine, and reload then builds a new one. The stored "TTS_ver" flag is
 * only read and reported.
 */
package ing.galgaev.quran.common

import android.content.Context
import android.speech.tts.TextToSpeech
import android.widget.Toast
import java.util.Locale

class RU_TTS(private val ctx: Context, prefsName: String?) {
    private val isYandexTTS:Boolean
    private var TTS_Google: TextToSpeech? = null
    private var isEnabledGoogleTTS = false

    companion object {}

    init {
        isYandexTTS = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("TTS_ver", false)
        start_TTS()
    }

    fun isYandexTTS(): Boolean {
        return isYandexTTS
    }

    fun speech(text: String, number: Int) {
        if (TTS_Google != null && TTS_Google!!.isSpeaking) TTS_Google!!.stop()

        // Splits on ?, !, ., ;, : and newlines, so "A. B!" gives "A", " B" and a trailing "",
        // which is dropped.
        val yeld = text.split(Regex("[?!\\.\\;\\:\\n]")).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (a in yeld) {
            speakGoogle(a)
        }
    }

    private fun start_TTS() {
        TTS_Google = TextToSpeech(ctx) { status ->
            when(status) {
                TextToSpeech.SUCCESS ->
                {
                    // Any result other than LANG_AVAILABLE, such as missing language data, falls
                    // back to US English.
                    if (TTS_Google!!.isLanguageAvailable(Locale("ru")) ==
                        TextToSpeech.LANG_AVAILABLE){
                        Log.my("TTS_Google Google Русский доступен ")
                            TTS_Google!!.setLanguage(Locale("ru"))
                        } else{
                        Log.my("TTS_Google Google Русский НЕ доступен ")
                        TTS_Google!!.language = Locale.US
                        }

                    TTS_Google!!.setPitch(1f) // тон [высота]
                    TTS_Google!!.setSpeechRate(0.9f) // скорость
                    isEnabledGoogleTTS = true
                }
                TextToSpeech.ERROR -> {
                    Toast.makeText(ctx, "ошибка", Toast.LENGTH_LONG).show()
                    isEnabledGoogleTTS = false
                }
            }
        }
    }


    fun speakGoogle(text: String) {
        if (isEnabledGoogleTTS) ttsGreater21(text)
    }

    private fun ttsGreater21(text: String) {
        // QUEUE_ADD appends after the pieces already queued instead of cutting them off, so the
        // sentences play in order.
        TTS_Google!!.speak(text, TextToSpeech.QUEUE_ADD, null)
    }


    fun reload() {
        kill_TTS()
        start_TTS()
    }

    fun kill_TTS() {
        if (TTS_Google != null) {
            TTS_Google!!.stop()
            TTS_Google!!.shutdown()
        }
    }

    fun switch_TTS() {
    }

}

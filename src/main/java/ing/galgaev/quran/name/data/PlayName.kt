/*
 * Streams a name's audio from a remote mp3 through one MediaPlayer at a time. playAudio turns a
 * 0-based position into an audio number by the content version IsmModel saved. play then releases
 * any current player, prepares a new one asynchronously and starts it once ready. On completion,
 * and whenever killPlayer is called, the player is released and cleared.
 */
package ing.galgaev.quran.name.data

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import ing.galgaev.quran.common.Log
import java.io.IOException

class PlayName {

    private var mediaPlayer: MediaPlayer? = null

    fun playAudio(ctx: Context, i: Int) {
        val number = getAudioNum(ctx, i)
        Log.my("pos", i, "corPos", number)
        play(number)
    }

    private fun play(voiceNumber: Int) {
        // Any earlier player is released first, so two never play at once.
        mediaPlayer?.run {
            if (isPlaying) { killPlayer() }
        }
        killPlayer()
        // A number of -1 stops current playback and starts nothing.
        if (voiceNumber == -1) return
        val path = "https://media.example/mp3/imena_sharh/imena/${voiceNumber}a.mp3"
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer?.run {
                setDataSource(path)
                setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                // Starting waits for the prepared callback, since prepareAsync returns before the
                // stream is ready.
                setOnPreparedListener { mediaPlayer?.start() }
                prepareAsync()
            }
            mediaPlayer?.setOnCompletionListener {
                killPlayer()
            }
        } catch (e: IOException) {
            e.fillInStackTrace()
        }
    }

    /**
     * The common and Saadi versions look i up in their tables, so i = 0 in the common version
     * gives 62 and the file "62a.mp3"; Qahtani and any other version use i + 1. An i past a
     * table's end throws.
     */
    private fun getAudioNum(context: Context, i: Int): Int {
        return when (getVer(context)) {
            "common_names_version" -> NAMES_AUDIO_CORRECTOR_COMMON[i]
            "saadi_names_content" -> NAMES_AUDIO_CORRECTOR_SAADI_RU[i]
            else -> i + 1
        }
    }

    private fun getVer(context: Context): String {
        return IsmModel.getVer(context)
    }

    /**
     * The null check lets this run repeatedly; clearing the field tells play that no player
     * exists.
     */
    fun killPlayer() {
        if(mediaPlayer != null) {
            mediaPlayer?.reset()
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * Both tables are indexed by the 0-based position passed to playAudio.
     */
    companion object {

        /** Мапинг аудио файлов к названиям для Саади на русском языке */
        private val NAMES_AUDIO_CORRECTOR_SAADI_RU = arrayOf(
                61, 62, 63, 64, 65, 66, 67, 39, 13, 14,
                23, 50, 51, 48, 52, 127, 54, 49, 11, 12,
                15,  9, 10,  8, 128, 25, 26, 27, 28, 46,
                47,  5,  6, 16, 20, 21, 42, 68, 69, 71,
                72, 73, 74, 17, 32, 43, 47, 31, 75, 41,
                76, 77, 78, 35, 55, 57, 45, 79, 58, 59,
                60, 80, 89, 64, 91, 129, 30, 130, 131, 132,
                22, 133,  24,  36,  37, 33, 34, 81,  1,  2,
                 3,   4,  82,  44, 134, 83)

        /** Мапинг аудио файлов к названиям */
        private val NAMES_AUDIO_CORRECTOR_COMMON = arrayOf(
            62,50,51,63,46,47,73,74,16,42,68,69,71,72,27,41,
                49,57,55,13,89,90,100,101,102,103,11,12,45,104,32,
            14,24,8,26,37,5,10,31,76,43,105,52,29,34,82,23,
            35,9,106,30,83,77,20,21,96,15,107,108,109,110,111,
            58,59,112,9,113,39,18,19,92,93,1,2,
            3,4,96,7,48,28,114,25,54,65,78,115,
            116,22,117,118,119,120,121,44,122,123,124,125,126)
    }
}

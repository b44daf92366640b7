/*
 * Streams the recorded audio for one word over the network. The constructor opens the local
 * timings database and loads a per-sura map that startMediaPlayer looks up with keys of the form
 * "sura_ayah_word". startMediaPlayer builds the URL either straight from that key (mode 2) or from
 * the mapped name, then plays it through a lazily created MediaPlayer that releases itself when
 * playback ends. killWordPlayer releases the player, closes the database and drops the context, so
 * startMediaPlayer must not be called after it.
 */
package ing.galgaev.quran.player

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.database.DbLocalTimings
import ing.galgaev.quran.func.isOnline
import java.io.IOException

class PlayWord(ctx: Context, suraNumber: Int) {
    private var ctx: Context? = ctx
    private var mediaPlayer: MediaPlayer? = null
    private val dbWords: DbLocalTimings = DbLocalTimings(ctx)
    private val nmFile: Map<String, String>

    init {
        dbWords.checkAndOpen()
        // Loaded once for the sura given here, so lookups for words of any other sura passed to
        // startMediaPlayer find nothing.
        nmFile = dbWords.getDoshSuraArray(suraNumber, "doshoz", "dosha")
    }

    fun killWordPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer!!.reset()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        dbWords.close()
        ctx = null
    }

    fun startMediaPlayer(sura: Int, ayah: Int, word: Int, mode: Int) {
        var url: String
        val id_word: String
        val dosha: String?
        if (mode == 2) {
            id_word = StringBuilder().append(sura).append("_").append(ayah).append("_").append(word).toString()
            url = "https://audio-host.example/oaz/words_2/$id_word.mp3"
        } else {
            // For sura 2, ayah 5, word 3 the key is "2_5_3"; only the other modes translate it
            // through nmFile.
            id_word = StringBuilder().append(sura).append("_").append(ayah).append("_").append(word).toString()
            dosha = nmFile[id_word]
            url = "https://audio-host.example/oaz/words/$dosha.mp3"
        }

        // A new word starts only when no player exists, so calls made while one is preparing or
        // playing are ignored until completion, an error or killWordPlayer clears it.
        if (mediaPlayer == null) {
            val message = ctx!!.getString(R.string.network_turn_on)
            if (isOnline(ctx!!, message)) {
                mediaPlayer = MediaPlayer()
                try {
                    mediaPlayer!!.setDataSource(url)
                    mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    Log.my("prepareAsync")
                    // Playback starts in the prepared callback because prepareAsync returns before
                    // the stream is ready.
                    mediaPlayer!!.setOnPreparedListener { mp -> mediaPlayer!!.start() }
                    mediaPlayer!!.prepareAsync()
                    // Releasing and nulling on completion lets the next call build a fresh player.
                    mediaPlayer!!.setOnCompletionListener { mp ->
                        mediaPlayer!!.reset()
                        mediaPlayer!!.release()
                        mediaPlayer = null
                    }
                } catch (e: IOException) {
                    // If setDataSource fails, the half-built player is released and cleared so a
                    // later call can try again.
                    e.fillInStackTrace()
                    mediaPlayer!!.release()
                    mediaPlayer = null
                }

            }
        }
    }

    companion object
}

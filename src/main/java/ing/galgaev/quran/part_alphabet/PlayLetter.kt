/*
 * Plays short letter sounds through MediaPlayer. playAudio streams an .ogg file from a remote
 * address built from the given name and keeps one player in a field, dropping the previous one on
 * each call; testSound plays a bundled resource by id through its own local player.
 */
package ing.galgaev.quran.part_alphabet

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri

import java.io.IOException

class PlayLetter {

    private val RES_PREFIX = "android.resource://ing.galgaev.quran/"
    private var mediaPlayer: MediaPlayer? = null

    fun playAudio(fileName: String) {

        val audioUrl = "https://audio.example/oaz/abc/$fileName.ogg"
        // Resetting and releasing the old player first cuts off a sound still playing, so a new
        // call replaces it.
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer?.setDataSource(audioUrl)
            mediaPlayer?.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )

            //  Play audio once it is prepared

            mediaPlayer?.setOnPreparedListener {
                mediaPlayer?.start()
            }

            //  Prepare asynchronously so the UI is not blocked
            mediaPlayer?.prepareAsync()

            //  Complete release of audio after playing
            mediaPlayer?.setOnCompletionListener { mp ->
                mp.reset()
                mp.release()
                // Clearing the field makes the next call skip reset and release on the already
                // released player.
                mediaPlayer = null
            }
        } catch (e: IOException) {
            // If setDataSource fails, nothing is reported and the unprepared player stays in the
            // field until the next call releases it.
            e.fillInStackTrace()
        }
    }

    fun testSound(ctx: Context, i: Int) {
        val mp = MediaPlayer()
        val path = Uri.parse(RES_PREFIX + i)
        try {
            mp.setDataSource(ctx, path)
            mp.prepare()
            // 0.25f on both channels plays at a quarter of full volume.
            mp.setVolume(0.25f, 0.25f)
            mp.setOnCompletionListener { mediaPlayer ->
                mediaPlayer.reset()
                mediaPlayer.release()
            }
            mp.start()
        } catch (e: Exception) {
            e.fillInStackTrace()
            mp.release()
        }
    }
}

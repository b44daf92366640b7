package ing.galgaev.quran.audio

import android.media.MediaPlayer
import android.media.PlaybackParams
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Robolectric's MediaPlayer has no playback parameters (the native getter gives null); as on a device, the getter
 * here gives a fresh copy and only the setter changes the speed.
 */
@Implements(MediaPlayer::class)
class PlaybackSpeed : ShadowMediaPlayer() {
    var speed = 1f
        private set

    @Implementation
    protected fun getPlaybackParams(): PlaybackParams = PlaybackParams().setSpeed(speed)

    @Implementation
    protected fun setPlaybackParams(params: PlaybackParams) {
        speed = params.speed
    }
}

package ing.galgaev.quran.audio

import android.media.audiofx.Equalizer
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEqualizer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional

/**
 * Robolectric's Equalizer knows only its band count (5); as on a device, each band here also has a centre frequency
 * and a level (0 mB) within a range of -1500..1500 mB.
 */
@Implements(Equalizer::class)
class EqualizerBands : ShadowEqualizer() {
    override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> {
        val p = parameter.duplicate().order(ByteOrder.nativeOrder())
        val value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
        when (p.getInt(0)) {
            Equalizer.PARAM_LEVEL_RANGE -> value.putShort(-1500).putShort(1500)
            Equalizer.PARAM_BAND_LEVEL -> value.limit(2)
            Equalizer.PARAM_CENTER_FREQ -> value.putInt(intArrayOf(60, 230, 910, 3600, 14000)[p.getInt(4)] * 1000)
            else -> return super.getDefaultParameter(parameter)
        }
        value.rewind()
        return Optional.of(value.asReadOnlyBuffer().order(ByteOrder.nativeOrder()))
    }
}

/*
 * VideoView that keeps the width its parent gives it and measures its height from the aspect ratio
 * passed to setClipResolution.
 */
package ing.galgaev.quran.saview

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView
import ing.galgaev.quran.common.Log

class SaVideoView(context: Context?, attrs: AttributeSet?) : VideoView(context, attrs) {
    private var mVideoWidth = 0
    private var mVideoHeight = 0


    /**
     * Установить требуемое разрешение
     */
    fun setClipResolution(sizeWH: IntArray) {
        // Index 0 is the width and index 1 the height, so the array needs at least two entries.
        mVideoWidth = sizeWH[0]
        mVideoHeight = sizeWH[1]
        Log.d("myLogs", "Ширина → $mVideoWidth  : Высота ↨ $mVideoHeight")
    }

    /**
     * Форсировать размеры VideoView
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = getDefaultSize(mVideoWidth, widthMeasureSpec)
        var height = getDefaultSize(mVideoHeight, heightMeasureSpec)
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Высота подгоняется под ширину с сохранением пропорций клипа
            height = mVideoHeight * width / mVideoWidth
        }
        Log.d(
            "myLogs",
            " Установить Ширина → $width  : Установить Высота ↨ $height"
        )
        setMeasuredDimension(width, height)
    }
}

/*
 * Darkens everything outside the rectangles of the playing aya on top of a QPaperImageView.
 * selectPlayingAya scales the given rectangles from the image's drawable coordinates into view
 * coordinates, unions them into one path and asks for a redraw. onDraw then clips to the inverse
 * of that path and fills what remains. setPicView must be called before any selection, and clear()
 * empties the highlight on the next draw.
 */
package ing.galgaev.quran.saview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class QPaperLayer(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private val mTransparentPaint : Paint
    private val mPath: Path
    private val bufPath: Path
    private val path: Path
    /**
     * Source of the scale and the vertical offset; setCoord dereferences it with !!, so it must be
     * set before selectPlayingAya.
     */
    private var ivPic: QPaperImageView? = null
    private var isClear = false


    init {
        mTransparentPaint = Paint()
        mTransparentPaint.setColor(Color.TRANSPARENT)
        mTransparentPaint.strokeWidth = 10f

        mPath = Path()
        mPath.fillType = Path.FillType.INVERSE_EVEN_ODD
        bufPath = Path()
        path = Path()
    }

    fun setPicView(ivPic: QPaperImageView?) {
        this.ivPic = ivPic
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if(isClear){
            isClear = false
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY)
            path.reset()
        }else
        if(!path.isEmpty) {
            mPath.reset()
            mPath.addPath(path)
            canvas.drawPath(path, mTransparentPaint)
            canvas.drawPath(mPath, mTransparentPaint)
            // mPath uses inverse fill, so the clip keeps only the area outside the selected
            // rectangles, and only that area gets the fill color.
            canvas.clipPath(mPath)
            canvas.drawColor(-0x5a000000)
        }
    }

    fun selectPlayingAya(arrRectF: ArrayList<RectF>) {
        path.reset()
        setCoord(arrRectF)
        invalidate()
    }

    private fun setCoord(list: ArrayList<RectF>) {
        var f: RectF
        for (i in list.indices) {
            f = list[i]
            // All-zero rectangles are skipped. The others are scaled in place in the caller's
            // list. For example, with drawable height 1000, view height 500 and top 40, kfK is 0.5
            // and top 200 becomes 140.
            if(f.top != 0f || f.left != 0f || f.right != 0f || f.bottom !=0f){
                val vertShift : Int = ivPic!!.top
                //масштабируем координаты под размер ImageView
                val kfK: Float = ivPic!!.height / ivPic!!.drawable.intrinsicHeight.toFloat()
                f.left *= kfK
                f.top = f.top * kfK + vertShift
                f.right *= kfK
                f.bottom = f.bottom * kfK + vertShift
                bufPath.reset()
                //(Направление, каким образом объединить)
                bufPath.addRect(f, Path.Direction.CCW)
                path.op(bufPath, Path.Op.UNION)
            }
        }
    }

    fun clear() {
        isClear = true
        invalidate()
    }


}

/*
 * ViewPager that sizes itself to the current page only when its height is wrap_content (AT_MOST).
 * It measures that page at the pager's width, then measures again with the page's height as an
 * exact height.
 */
package ing.galgaev.quran.saview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Класс-обёртка для ViewPager
 * - настраивает высоту по текущей странице пэйджера
 * - может работать с ViewPager.LayoutParams.WRAP_CONTENT
 */
class SaViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            val measuredWidth = measuredWidth
            val measuredHeight = measuredHeight
            var firstHeight = measuredHeight
            val widthMeasureSpecI =
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)
            if (childCount > 0) {
                // The current page's view must carry this tag; for example, currentItem 3 needs
                // "show_other_numpage3". Otherwise no child is found and the measure call fails.
                val currentPageTag = "show_other_numpage$currentItem"
                val child = findViewWithTag<View>(currentPageTag)
                child.measure(
                    widthMeasureSpecI,
                    MeasureSpec.makeMeasureSpec(
                        measuredHeight,
                        MeasureSpec.AT_MOST
                    )
                )
                firstHeight = child.measuredHeight
            }

            // A second pass, so that the children get the exact final height.
            super.onMeasure(
                widthMeasureSpecI,
                MeasureSpec.makeMeasureSpec(firstHeight, MeasureSpec.EXACTLY)
            )
        }
    }
}

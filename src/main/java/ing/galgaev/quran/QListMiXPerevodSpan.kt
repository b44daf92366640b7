package ing.galgaev.quran

import android.text.TextPaint
import android.text.style.UnderlineSpan

class QListMiXPerevodSpan : UnderlineSpan() {
    /**
     * Still an UnderlineSpan, but it never draws the underline.
     */
    override fun updateDrawState(tp: TextPaint) {
        tp.isUnderlineText = false 			// false если надо не подчеркивать
    }

}

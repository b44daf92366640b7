/*
 * Underline span whose drawing turns underlining off for the marked text.
 */
package ing.galgaev.quran

import android.text.TextPaint
import android.text.style.UnderlineSpan

class QListMiXTafsirSpan : UnderlineSpan() {
    override fun updateDrawState(tp: TextPaint) {
        tp.isUnderlineText = false
    }
}

/*
 * Shows the alphabet reading layout and answers taps by toasting the resource entry name of the
 * tapped view's id.
 */
package ing.galgaev.quran.part_alphabet

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import ing.galgaev.quran.R
import ing.galgaev.quran.saview.VaiToast

class LearnReadAlphabetActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_read_alphabet)
    }

    /**
     * The tapped view must carry an id defined in resources, or getResourceEntryName throws.
     */
    fun sendMessage(view: View) {
        VaiToast.showCentreShort(
            this@LearnReadAlphabetActivity,
            resources.getResourceEntryName(view.id)
        )
    }
}

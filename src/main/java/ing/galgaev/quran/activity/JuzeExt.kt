/*
 * Shows an expandable list of 30 juz groups, each with 10 children: a hizb header at child 0 and
 * at child 5, each followed by four rub entries. Tapping a child builds a resource array name
 * (hisb_N or rub_N), looks it up through KoranResInst, and reads the first two values of that
 * array. It then either sends them to the running listMiX or starts it with them, and closes. The
 * group from the "pos" extra opens expanded.
 */
package ing.galgaev.quran.activity

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.ExpandableListView
import androidx.fragment.app.FragmentActivity
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.JuzeExpandableListAdapter
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.objects.JuzeChild
import ing.galgaev.quran.objects.JuzeGroup

class JuzeExt : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApp.loadLocale(this)
        setContentView(R.layout.juze_list_expandable)

        val expandList = findViewById<ExpandableListView>(R.id.listExpan_Juze)
        val adapter = JuzeExpandableListAdapter(this, makeList())
        expandList.setAdapter(adapter)

        val position: Int = this.intent.getIntExtra("pos", 0)
        // A negative "pos" skips the jump. The default 0 expands the first group.
        if (position >= 0) {
            expandList.setSelection(position)
            expandList.expandGroup(position)
        }

        expandList.setOnChildClickListener(childClick)


        // Passing null removes the default expand arrow from the groups.
        expandList.setGroupIndicator(null)
        // Both ends of the gradient are transparent, so each divider fades out toward the sides.
        val divs = intArrayOf(0x00000000, 0xE6E6FA00.toInt(), 0x00000000)

        expandList.setDivider(GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, divs))

        expandList.dividerHeight = 1

        val divs2 = intArrayOf(0x00000000, 0x25000000, 0x00000000)
        expandList.setChildDivider(GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, divs2))
    }


    private fun makeList(): kotlin.collections.ArrayList<JuzeGroup> {


        val imag0 = R.drawable.hisb_0
        val imag = R.drawable.hisb_bold

        // The icons run parallel to the juze titles: indices 0 and 5 get hisb_0 and the rest get
        // hisb_bold.
        val imaga =
            intArrayOf(imag0, imag, imag, imag, imag, imag0, imag, imag, imag, imag)

        // Slots 0 and 5 are empty because the loop gives those children hizb titles built from the
        // running counter.
        val juze =
            arrayOf<String>("", getString(R.string.quran_part_rub_hizb, " - 1 (", ")"), getString(R.string.quran_part_rub_hizb, " - 2 (", ")"), getString(R.string.quran_part_rub_hizb, " - 3 (", ")"), getString(R.string.quran_part_rub_hizb, " - 4 (", ")"), "", getString(R.string.quran_part_rub_hizb, " - 1 (", ")"), getString(R.string.quran_part_rub_hizb, " - 2 (", ")"), getString(R.string.quran_part_rub_hizb, " - 3 (", ")"), getString(R.string.quran_part_rub_hizb, " - 4 (", ")"))


        val fullGroup = ArrayList<JuzeGroup>()


        // The counter goes up twice per group, so group k gets hizbs 2k-1 and 2k. For example, k =
        // 3 gives 5 and 6.
        var one = 1
        for (k in 1..30) {
            val grupa = JuzeGroup()
            val oneChild = ArrayList<JuzeChild>()
            for (i in juze.indices) {
                val child = JuzeChild()
                if (i == 0 || i == 5) {
                    if (i == 0) child.juzeName = getString(R.string.hizb) + "1 (" + one.toString() + ")"
                    if (i == 5) child.juzeName = getString(R.string.hizb) + "2 (" + one.toString() + ")"
                    ++one
                } else child.juzeName = juze[i]

                child.setImage(imaga[i])
                oneChild.add(child)

                // The same list is assigned on every pass, so after the inner loop the group holds
                // all 10 children.
                grupa.spisokChildov = oneChild
            }
            fullGroup.add(grupa)
        }


        return fullGroup
    }

    private val childClick =
        ExpandableListView.OnChildClickListener { _, _, groupPosition, childPosition, _ ->

            var idUr: Int

            if (childPosition == 0 || childPosition == 5) {

                var k = 1
                if (childPosition == 5) k = 2
                // groupPosition is zero-based, so child 5 of group 2 gives hisb_6. This matches
                // the hizb number shown for that child.
                idUr = KoranResInst.getResArrayID("hisb_" + (groupPosition * 2 + k))
            } else {

                var now = childPosition
                // Children 1–4 map to 1–4 and children 6–9 map to 5–8, skipping the header at 5.
                // For example, child 6 of group 0 gives rub_5 and child 1 of group 1 gives rub_9.
                if (childPosition >= 5) now--
                idUr = KoranResInst.getResArrayID("rub_" + (groupPosition * 8 + now))
            }


            // Only the first two values of the array are used. The running listMiX receives the
            // second value as stored, while a fresh start receives it minus one.
            val ccc = resources.getIntArray(idUr)

            val quranMiX = (application as MyApp).listMiX
            if (quranMiX != null) quranMiX.goToEvent(ccc[0], ccc[1])
            else Start.ListMiX(this, ccc[0], ccc[1] - 1)
            finish()

            // Returning false reports the click as not consumed. The screen is already finishing.
            false
        }
}

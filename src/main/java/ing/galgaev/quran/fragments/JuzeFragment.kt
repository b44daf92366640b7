/*
 * Builds a static expandable list of 30 juz groups, each with ten children: a hizb header at
 * children 1 and 6, each followed by four quarter rows. A child click maps the group and child
 * position to a "hisb_N" or "rub_N" integer-array resource holding a sura and aya number. It then
 * opens QListMiX with those values. The expand arrows are pinned near the right screen edge using
 * the display width and a dp-to-pixel conversion.
 */
package ing.galgaev.quran.fragments

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.JuzeExpandableListAdapter
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.objects.JuzeChild
import ing.galgaev.quran.objects.JuzeGroup

class JuzeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.juze_list_expandable, container,
                false)

        val listExpandableJuze = rootView.findViewById<ExpandableListView>(R.id.listExpan_Juze)

        // Indexed by child-1; the null slots at 0 and 5 are the hizb rows, whose names come from
        // hizb_number instead. Slots 4 and 9 format the string with no arguments.
        val dlinaStrByLatin= arrayOf<String?>(null, getString(R.string.quran_part_rub_hizb, " - ¼ (", ")"),
                getString(R.string.quran_part_rub_hizb, " - ½ (", ")"),
                getString(R.string.quran_part_rub_hizb, " - ¾ (", ")"), getString(R.string.quran_part_rub_hizb),
                null, getString(R.string.quran_part_rub_hizb, " - ¼ (", ")"),
                getString(R.string.quran_part_rub_hizb, " - ½ (", ")"),
                getString(R.string.quran_part_rub_hizb, " - ¾ (", ")"), getString(R.string.quran_part_rub_hizb))

        // Same indexing as the labels: hisb_0 for the two hizb rows and hisb_bold for the eight
        // quarter rows.
        val dlinaImage = intArrayOf(R.drawable.hisb_0, R.drawable.hisb_bold, R.drawable.hisb_bold, R.drawable.hisb_bold, R.drawable.hisb_bold
                            , R.drawable.hisb_0, R.drawable.hisb_bold, R.drawable.hisb_bold, R.drawable.hisb_bold, R.drawable.hisb_bold)


        val juzStrList = ArrayList<JuzeGroup>()
        // Runs across all juz and rises twice per juz, so juz 1 gets hizb 1 and 2 and juz 30 gets
        // hizb 59 and 60.
        var hizbCounter = 1
        for (juzCounter in 1..30) {
            val juzGroup = JuzeGroup()


            val rebatChildArray = ArrayList<JuzeChild>()
            // Перебираем 10 дочерних строк джуза (2 хизба и их четверти)
            for (child in 1..10) {

                val juzChild = JuzeChild()

                if (child == 1 || child == 6) {//Хизб
                    // The first format argument is the hizb's place inside the juz (1 or 2), and
                    // the second is the running hizb number.
                    if (child == 1) juzChild.juzeName = getString(R.string.hizb_number, 1, hizbCounter)
                    if (child == 6) juzChild.juzeName = getString(R.string.hizb_number, 2, hizbCounter)
                    hizbCounter++
                } else juzChild.juzeName = dlinaStrByLatin[child-1]

                juzChild.image = dlinaImage[child-1]

                rebatChildArray.add(juzChild)
                // Set on every pass to the same list object, so after the loop the group holds all
                // ten children.
                juzGroup.spisokChildov = rebatChildArray
            }
            juzStrList.add(juzGroup)
        }

//    Здесь мы проинициализировали список. Осталось создать адаптер и привязать его к listExpandableJuze
        val megaAdapter = JuzeExpandableListAdapter(requireActivity(), juzStrList)
        listExpandableJuze.setAdapter(megaAdapter)

        listExpandableJuze.setOnChildClickListener(childClick)

        //Настраиваем положение стрелочек
        val dsm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dsm)
        val displayWidth = dsm.widthPixels
        // Puts the group indicator in a strip from 50dp to 10dp before the right edge of the
        // display.
        listExpandableJuze.setIndicatorBounds(displayWidth - getPixelFromDips(50F), displayWidth - getPixelFromDips(10F))
        listExpandableJuze.isNestedScrollingEnabled = true

        return rootView
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.625 is 26.25,
     * plus 0.5 gives 26.75, which truncates to 26.
     */
    private fun getPixelFromDips(pixels: Float): Int {
        // Get the screen's density scale
        val scale = resources.displayMetrics.density
        // Convert the dps to pixels, based on density scale
        return (pixels * scale + 0.5f).toInt()
    }

    private val childClick = ExpandableListView.OnChildClickListener { parent, v, groupPosition, childPosition, id ->

        var resourseID = 0
        // Child positions are zero-based, so positions 0 and 5 are the two hizb rows built with
        // child 1 and 6 above.
        if (childPosition == 0 || childPosition == 5) {//значит это хизб
            val hizb = if(childPosition == 5) 2 else 1//тогда дополнительно смотрим показеватель дочернего класса
            // Two hizb per juz: group 2, child 5 gives 2*2+2 = hisb_6.
            resourseID = KoranResInst.getResArrayID("hisb_" + (groupPosition * 2 + hizb))
        } else {
            // Eight quarter rows per juz. Children 1 to 4 give offsets 1 to 4, and children 6 to 9
            // drop one to give 5 to 8, skipping the second hizb row. For example, group 0 child 9
            // gives rub_8 and group 1 child 1 gives rub_9.
            resourseID = if(childPosition >= 5) KoranResInst.getResArrayID("rub_" + (groupPosition * 8 + (childPosition - 1)))
                            else KoranResInst.getResArrayID("rub_" + (groupPosition * 8 + childPosition))
        }

        //Получаем номера суры и аята в который указывает наш Рубь или Хизб
        val arr_sura_aya = resources.getIntArray(resourseID)
        // Element 0 of the array is read as the sura number and element 1 as the aya number.
        Log.my("nomerSuri = " + arr_sura_aya[0] + " nomerAya = " + arr_sura_aya[1])

        // The aya extra is sent one lower than the stored value; a stored aya of 5 is sent as 4.
        startActivity(Intent(requireContext(), QListMiX::class.java)
                .putExtra("nomerSuri", arr_sura_aya[0])
                .putExtra("nomerAya", arr_sura_aya[1] - 1 ))
        // Returns false, so the click is not reported as consumed.
        false
    }


}

/*
 * Shows a grid of images through KrepostImageAdapter, with a column count sized for 150-wide
 * cells. openContentActivity maps a tab position to an action: opening a mini list, launching
 * KrepostActivity at a mode and page, or opening a different screen.
 */
package ing.galgaev.quran.azkar.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.azkar.KrepostActivity
import ing.galgaev.quran.azkar.adapters.KrepostAddDuaTitleAdapter
import ing.galgaev.quran.azkar.adapters.KrepostImageAdapter
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.tab_frags.AllFunctionsFragment

class KrepostGridFragment: Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.krepost_grid,container,false)
        val rv = view.findViewById<RecyclerView>(R.id.idRV)

        rv.layoutManager=GridLayoutManager(requireContext(), AllFunctionsFragment.calculateColumnCount(requireContext(), 150.0f))
        rv.adapter=KrepostImageAdapter(requireContext())
        return view
    }

    companion object{
        /**
         * Position 0 launches with mode 2 and position 1 with mode 3. Position 2 goes to the mini
         * list, and position 3 goes to Start.openStars(ctx, 11) and stops. Any other value still
         * launches KrepostActivity, but without a mode extra.
         */
        fun openContentActivity(ctx: Context,addDuaTabPosition: Int) {

            if (addDuaTabPosition == 2) KrepostAddDuaTitleAdapter.openAzkarMoreMiniList(ctx)
            else {
                val intent = Intent(ctx, KrepostActivity::class.java)

                when (addDuaTabPosition) {
                    0 -> intent.putExtra("mode_Krepost", 2)
                    1 -> intent.putExtra("mode_Krepost", 3)
                    3 -> Start.openStars(ctx, 11)
                }

                // This return keeps position 3 from also starting KrepostActivity after openStars.
                if (addDuaTabPosition == 3) return

                // PIC_TITLES holds two entries per position, and the first is a 1-based chapter
                // number. For example, position 1 reads PIC_TITLES[2], and if that is 27, the page
                // comes from krepost_pages_corrector[26].
                intent.putExtra("page", ctx.resources.getIntArray(R.array.krepost_pages_corrector)[KrepostImageAdapter.PIC_TITLES[addDuaTabPosition * 2] - 1])//азкары
                ctx.startActivity(intent)
            }
        }
    }
}

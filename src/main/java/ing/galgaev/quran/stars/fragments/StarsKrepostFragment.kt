/*
 * Shows one merged list of saved Star entries from two PrefStarsCommon stores: pref_Krepost
 * entries come first as type 1 rows, then pref_addua entries as type 2 rows. makeAdapterList
 * clears starsList and refills it through readAddMoreKrepost, which also keeps each store's helper
 * for later removals. The same starsList instance goes to the adapter, and refreshUI rebuilds it
 * and pushes it again on every onResume and after each deletion. Row type decides which activity a
 * tap opens, and a long press maps the list position back to an index in the matching store.
 */
package ing.galgaev.quran.stars.fragments

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.azkar.KrepostActivity
import ing.galgaev.quran.azkar.KrepostMoreActivity
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.PrefStarsCommon
import ing.galgaev.quran.find.FindAzkar
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.objects.Star
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.stars.adapters.CommonStarsListAdapter

class StarsKrepostFragment : Fragment(), MyAdapterClickListner {

    lateinit var adapter: CommonStarsListAdapter

    /**
     * Passed to the adapter by reference and rebuilt in place; as a val it is never replaced.
     */
    private val starsList = ArrayList<Star>()

    private lateinit var starsHelperMain: PrefStarsCommon
    private lateinit var starsHelperAddMore: PrefStarsCommon

    lateinit var res: Resources

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        res = resources

        // Fills the list before the adapter exists, so onCreateView's adapter starts with data;
        // onResume rebuilds it anyway.
        makeAdapterList()

        Log.my("StarsKrepostFragment onCreate")
    }


    private fun makeAdapterList() {
        starsList.clear()

        // Main entries must be added before the pref_addua ones, because longClick assumes type 1
        // rows occupy positions 0 until the main store's size.
        starsHelperMain = readAddMoreKrepost("pref_Krepost")
        starsHelperAddMore = readAddMoreKrepost("pref_addua")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rv = inflater.inflate(R.layout.common_recycle_list, container, false) as RecyclerView

        rv.layoutManager = LinearLayoutManager(rv.context)
        adapter = CommonStarsListAdapter(requireActivity(), starsList, this)
        rv.adapter = adapter


        return rv
    }

    fun showToast(position: Int) {
        VaiToast(requireActivity(), getString(R.string.bookmark_deleted, starsList.get(position).name), Gravity.BOTTOM, 30)
    }


    /**
     * Reads the stored page numbers for the key and appends one Star per number, choosing the
     * builder by key, then returns the helper so longClick can remove entries from that store.
     */
    private fun readAddMoreKrepost(key: String): PrefStarsCommon {
        val sPref = PrefStarsCommon(requireContext(), key)


        val mSorted = sPref.starsPagesNums

        // An empty store adds no rows, but its helper is still returned and kept.
        if (mSorted.isNotEmpty()) {
            when (key) {
                "pref_addua" -> makeListAttached(mSorted)
                else -> makeListMAIN(mSorted)
            }
        }

        return sPref
    }


    private fun makeListAttached(mSorted: IntArray) {
        var star: Star
        for (i in mSorted) {
            star = Star()
            // A stored value is shown one-based, for example 0 becomes azkar_prophet followed by "
            // 1".
            star.name = getString(R.string.azkar_prophet) + " " + (i + 1)
            star.type = 2
            star.openPage = i

            starsList.add(star)

        }
    }

    private fun makeListMAIN(mSorted: IntArray) {

        // Short chapter titles, indexed by chapter - 1 below, so chapter numbers are one-based.
        val mList = res.getStringArray(R.array.krepost_chapters_short)

        var star: Star

        for (position in mSorted) {
            star = Star()

            // The resource entry name of the page's string array is what FindAzkar parses into
            // chapter and subchapter numbers.
            val identifierKEY = resources.getResourceEntryName(FindAzkar.azkarPages[position])


            val chapterSubchapter = res.getStringArray(FindAzkar.azkarPages[position])
            // The first element of the array must parse as an integer, or toInt throws
            // NumberFormatException; it is used as the subchapter count.
            val lenght = chapterSubchapter[0].toInt()
            val chapter = FindAzkar.getChapterNum(identifierKEY)
            val subchapter = FindAzkar.getSubchapterNum(identifierKEY)

            // Chapters with several subchapters get an HTML name such as the title plus a green 2
            // and a dark red 5, meaning subchapter 2 of 5; a single-part chapter shows only the
            // title.
            if (lenght > 1)
                star.name = "<br/>" + mList.get(chapter - 1) + " <font color=\"#00ff66\">" + subchapter + "</font>/<font color=\"#8a0000\">" + lenght + "</font><br/>"
            else
                star.name = "<br/>" + mList.get(chapter - 1) + "<br/>"


            star.type = 1
            // openPage keeps the index into FindAzkar.azkarPages, which is sent as the page extra
            // on tap.
            star.openPage = position

            starsList.add(star)
        }
    }

    override fun onStart() {
        super.onStart()

        Log.my("StarsKrepostFragment onStart")
    }

    override fun onResume() {
        super.onResume()

        refreshUI()

        Log.my("StarsKrepostFragment onResume")
    }

    private fun refreshUI() {
        // Clears and repopulates the shared list, then hands that same list object to
        // myRefreshAdapter.
        makeAdapterList()
        adapter.myRefreshAdapter(starsList)
    }

    override fun onPause() {
        super.onPause()
        Log.my("StarsKrepostFragment onPause")
    }

    override fun onStop() {
        super.onStop()
        Log.my("StarsKrepostFragment onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.my("StarsKrepostFragment onDestroy")
    }

    override fun simpleClick(position: Int, v: View) {

        val intent = Intent()


        // Type 1 rows open KrepostActivity, type 2 rows open KrepostMoreActivity.
        if (starsList.get(position).type == 1)
            intent.setClass(requireActivity(), KrepostActivity::class.java)
        else if (starsList.get(position).type == 2)
            intent.setClass(requireActivity(), KrepostMoreActivity::class.java)


        intent.putExtra("page", starsList.get(position).openPage)
        startActivity(intent)

    }

    override fun longClick(position: Int, v: View) {
        // The toast reads the name from starsList before refreshUI rebuilds it.
        showToast(position)
        when (starsList.get(position).type) {
            // Type 1 rows sit at the front of the list, so the list position equals the index in
            // the main store.
            1 -> starsHelperMain.removeStarInList(position)
        }
        // starsList is not rebuilt until refreshUI, so this second check still sees the same
        // tapped row.
        if (starsList.get(position).type == 2) {
            //мы первый список вывесили, сейчас накручиваем второй
            // основной (не прилагаемый) список стараемся вывесить для 0-position
            val posMore = position - starsHelperMain.starsPagesNums.size
            Log.my(starsHelperAddMore, "posMore", posMore)

            starsHelperAddMore.removeStarInList(posMore)
        }

        refreshUI()

    }

}

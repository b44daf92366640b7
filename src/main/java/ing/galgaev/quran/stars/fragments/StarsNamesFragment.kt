/*
 * Lists the saved Star entries kept in the pref_Names preferences, with a tap to open one and a
 * long press to delete it. onCreate stores the preferences, builds a StarsModel over them and
 * attaches this fragment to a StarsPresenter. onCreateView gives the RecyclerView an adapter that
 * starts empty, and each onResume calls viewIsReady so the presenter can deliver entries through
 * showStars. Taps start NamesActivity with the star's openPage as the page extra. Long presses
 * show a deletion message and pass the star to removeStar.
 */
package ing.galgaev.quran.stars.fragments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.name.NamesActivity
import ing.galgaev.quran.objects.Star
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.stars.StarsModel
import ing.galgaev.quran.stars.StarsPresenter
import ing.galgaev.quran.stars.adapters.CommonStarsListAdapter

class StarsNamesFragment : Fragment(), MyAdapterClickListner, StarsPresenter.PresentListner {
    /**
     * Set in onCreateView, so showStars must not be reached before the view is created or the
     * lateinit access throws.
     */
    private lateinit var adapter: CommonStarsListAdapter
    private lateinit var sPref: SharedPreferences
    private lateinit var presenter: StarsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The file name and the key passed to StarsModel are the same string, pref_Names.
        sPref = requireActivity().getSharedPreferences("pref_Names", Context.MODE_PRIVATE)

        val model = StarsModel(requireContext(), sPref, "pref_Names")

        presenter = StarsPresenter(model)
        presenter.attachView(this)

        Log.my("StarsNamesFragment onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rv = inflater.inflate(R.layout.common_recycle_list, container, false) as RecyclerView

        rv.layoutManager = LinearLayoutManager(rv.context)
        adapter = CommonStarsListAdapter(requireActivity(), ArrayList(), this)
        rv.adapter = adapter


        return rv
    }

    fun showToast(star: Star) {
        VaiToast(requireActivity(), getString(R.string.bookmark_deleted, star.name), Gravity.BOTTOM, 30)
    }


    override fun onResume() {
        super.onResume()
        presenter.viewIsReady()
    }

    override fun onDestroy() {
        // The presenter is detached before super.onDestroy, so it drops this fragment before the
        // fragment finishes its destroy step.
        presenter.detachView()
        super.onDestroy()
    }

    override fun simpleClick(position: Int, v: View) {
        val intent = Intent(requireActivity(), NamesActivity::class.java)
        // The tag must hold a Star, otherwise the cast throws ClassCastException; the position
        // argument is ignored.
        val star :Star = v.tag as Star
        intent.putExtra("page", star.openPage)
        startActivity(intent)

    }

    override fun longClick(position: Int, v: View) {
        val star : Star = v.tag as Star
        // The message uses the star's name before the presenter is asked to remove it.
        showToast(star);
        presenter.removeStar(star)
    }

    override fun showStars(addStarsList: List<Star>) {
        adapter.myRefreshAdapter(addStarsList)
    }
}

/*
 * Lists the saved Star entries held in the pref_SorokHadisov preferences and lets the user open or
 * delete them. onCreate wraps those preferences in a StarsModel and attaches this fragment to a
 * StarsPresenter. onCreateView installs a RecyclerView whose adapter starts with an empty list,
 * and each onResume asks the presenter for data, which comes back through showStars. A tap opens
 * HadisNavaviActivity at the tapped star's page, a long press hands the star to the presenter for
 * removal, and onDestroy detaches the presenter.
 */
package ing.galgaev.quran.stars.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.HadisNavaviActivity
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.objects.Star
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.stars.StarsModel
import ing.galgaev.quran.stars.StarsPresenter
import ing.galgaev.quran.stars.adapters.CommonStarsListAdapter

class StarsHadisiFragment : Fragment(), MyAdapterClickListner, StarsPresenter.PresentListner {

    /**
     * Assigned only in onCreateView, so a showStars call that arrives before the view exists
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: CommonStarsListAdapter

    private lateinit var presenter: StarsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sPref = requireActivity().getSharedPreferences("pref_SorokHadisov", Context.MODE_PRIVATE)
        val model = StarsModel(requireContext(), sPref, "pref_SorokHadisov")

        // The presenter outlives view recreation because it is built in onCreate, not
        // onCreateView.
        presenter = StarsPresenter(model)
        presenter.attachView(this)

        Log.my("StarsHadisiFragment onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rv = inflater.inflate(R.layout.common_recycle_list, container, false) as RecyclerView

        rv.layoutManager = LinearLayoutManager(rv.context)
        adapter = CommonStarsListAdapter(requireActivity(), ArrayList(), this)
        rv.adapter = adapter


        return rv
    }

    fun showToast(star: Star) {
        VaiToast(activity, getString(R.string.bookmark_deleted, star.name), Gravity.BOTTOM, 30)
    }


    override fun simpleClick(position: Int, v: View) {
        val intent = Intent(requireContext(), HadisNavaviActivity::class.java)
        // The row's tag must hold a Star or the cast throws ClassCastException; the position
        // argument is not used here.
        val t = v.tag as Star
        intent.putExtra("page", t.openPage)
        startActivity(intent)

    }

    override fun longClick(position: Int, v: View) {
        // The toast reads the star's name before removeStar runs.
        val star: Star = v.tag as Star
        showToast(star);
        presenter.removeStar(star)
    }


    override fun showStars(addStarsList: List<Star>) {
        adapter.myRefreshAdapter(addStarsList)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is requested again each time the fragment returns to
        // the foreground.
        presenter.viewIsReady()

        Log.my("StarsHadisiFragment onResume")

    }
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        Log.my("StarsHadisiFragment onDestroy")
    }

}

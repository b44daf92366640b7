/*
 * Connects StarsModel to a view implementing PresentListner. When the view is ready, or a star is
 * removed, it asks the model and passes the list the model returns to showStars.
 */
package ing.galgaev.quran.stars

import ing.galgaev.quran.objects.Star

class StarsPresenter(private val model: StarsModel) {

    /**
     * This must be set through attachView before any model callback runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var iView: PresentListner

    fun attachView(ifrag: PresentListner) {
        this.iView = ifrag
    }

    fun viewIsReady() {
        loadStars()
    }

    private fun loadStars() {
        model.loadStars(object : StarsModel.LoadStarsCallback {
            override fun onLoad(stars: List<Star>) {
                iView.showStars(stars)
            }
        })
    }

    fun removeStar(star: Star) {
        model.removeOneStar(star, object : StarsModel.LoadStarsCallback {
            override fun onLoad(stars: List<Star>) {
                iView.showStars(stars)
            }
        })
    }

    fun detachView() {

    }

    interface PresentListner {
        fun showStars(stars: List<Star>)
    }

}

/*
 * Base activity for quiz screens. It applies the saved locale and theme, then offers theme-derived
 * colours and toolbar helpers to subclasses. onCreate picks a theme from shared preferences, tints
 * the status and navigation bars, and caches colorIcon and invertThemeColor. The toolbar,
 * up-button and close-prompt helpers read those cached colours, so subclasses should call them
 * only after onCreate. Each toolbar helper does nothing unless a support action bar already
 * exists.
 */
package ing.galgaev.quran.quiz

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Theme

open class QuizBaseActivity : AppCompatActivity() {
    var colorIcon: Int = 0
    var invertThemeColor: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        MyApp.loadLocale(this)
        super.onCreate(savedInstanceState)

        val preferences = getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)

        val ver = preferences.getInt("ver", 1)

        // Default 11 gives the Rustam style, 12 gives Cubo, and any other value leaves the
        // manifest theme in place.
        val theme = preferences.getInt("theme", 11)
        when (theme) {
            11 -> setTheme(R.style.MyMaterialTheme_Rustam)
            12 -> setTheme(R.style.MyMaterialTheme_Cubo)
        }

        // The last setTheme call wins, so ver 2 forces the night style even when theme is 12.
        if (ver == 2) setTheme(R.style.MyMaterialTheme_Night)

        // Colours are read only after setTheme, so they come from the chosen theme's attributes.
        val statusBarColor = Theme.fetchThemeColor2(android.R.attr.colorPrimary, this)
        window.statusBarColor = statusBarColor
        window.navigationBarColor = statusBarColor
        colorIcon = Theme.fetchThemeColor(android.R.attr.colorPrimary, this)
        invertThemeColor = Theme.fetchThemeColor(R.attr.colorTxtPrimary, this)
    }

    fun _initToolbar(showTitle: Boolean) {
        if (supportActionBar != null) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayShowTitleEnabled(showTitle)
            toolbar.setTitleTextColor(invertThemeColor)
        }
    }

    fun _setToolbarTitle(title: String?) {
        if (supportActionBar != null) {
            supportActionBar!!.title = title
        }
    }

    fun _enableUpButton() {
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu_back_24dp)
            val backArrow = ContextCompat.getDrawable(this, R.drawable.ic_menu_back_24dp)
            val wrappedDrawable = DrawableCompat.wrap(backArrow!!)
            // mutate gives this drawable its own state, so the tint does not spread to other
            // places that use ic_menu_back_24dp.
            DrawableCompat.setTint(wrappedDrawable.mutate(), invertThemeColor)
            supportActionBar?.setHomeAsUpIndicator(backArrow)
        }
    }

    fun quizActivityClosePrompt() {
        val fm = supportFragmentManager

        // The identifier "close" comes back through OnCompleteQuizListener.onComplete, so the
        // subclass can recognise this exit prompt's answer.
        val customQuizDialog = DialogQuiz.newInstance(
                getString(R.string.menu_item_exit),
                getString(R.string.quiz_cancel_prompt),
                getString(R.string.yes),
                getString(R.string.no),
                "close",
                invertThemeColor
        )

        customQuizDialog.show(fm, "dialog_fragment")
    }
}

/*
 * Shows a title-less heading screen whose HTML text comes from the intent, with four buttons:
 * share, background settings, font settings and a star toggle for a page. Each button passes the
 * "otKogoPrishel" caller key, the "shara" pair or the page number on to a helper, then closes the
 * screen.
 */
package ing.galgaev.quran.activity

import android.os.Bundle
import android.text.Html
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.PrefStarsCommon
import ing.galgaev.quran.common.Sharing
import ing.galgaev.quran.common.Start

/**
 * Активность - Заголовок окна с кнопками: поделиться, фон, шрифты, избранное.
 * otKogoPrishel, zagolovok, nomerStranici, shara. */
class ZagolovokActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        MyApp.loadLocale(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_show_other_in_zagolovok)
        
        // Получаем данные из интента
        val otKogoPrishel = intent.getStringExtra("otKogoPrishel") ?: ""
        val zagolovokStr = intent.getStringExtra("zagolovok") ?: ""
        val nomerStranici = intent.getIntExtra("nomerStranici", 0)
        // The two-item default keeps data[0] and data[1] valid when no "shara" extra is sent, but
        // an extra with fewer than two items would fail on click.
        val data = intent.getStringArrayExtra("shara") ?: arrayOf("None", "None")

        // FROM_HTML_MODE_LEGACY needs API 24 or later, and an empty heading gives empty text.
        val spanned = Html.fromHtml(zagolovokStr, Html.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(R.id.tv_full_name).text = spanned
        // Every handler calls finish() after acting, so one tap does one action and the screen
        // closes.
        findViewById<ImageView>(R.id.bt_cont_share).setOnClickListener {
            Sharing.share(this, data[0], data[1])
            finish()
        }

        findViewById<ImageView>(R.id.bt_choose_fon).setOnClickListener {
            Start.PrefFastBack(this, otKogoPrishel)
            finish()
        }

        findViewById<ImageView>(R.id.bt_choose_pref_text).setOnClickListener {
            Start.PrefFastFonts(this, otKogoPrishel)
            finish()
        }

        findViewById<ImageView>(R.id.bt_pref_star).setOnClickListener {
            PrefStarsCommon(this, otKogoPrishel).addOrRemoveStar(nomerStranici)
            finish()
        }
    }

    companion object
}

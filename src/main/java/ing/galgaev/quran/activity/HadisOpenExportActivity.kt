package ing.galgaev.quran.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.saview.VaiToast

class HadisOpenExportActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MyApp.loadLocale(this)

        var nomerToOpen: Int
        var sbornik = 1
        var nomer = 1


        try {
            sbornik = intent.data!!.getQueryParameter("sbornik")!!.toInt()
            nomer = intent.data!!.getQueryParameter("nomer")!!.toInt()

            nomerToOpen = nomer
            // nomer doubles as a flag. It is set to 0 only when both parameters parse, so
            // forwarding happens only then, and a missing or malformed parameter leaves it at 1.
            nomer = 0

        } catch (e: NullPointerException) {
            Log.my("Ошибка: intent.getData().getQueryParameter  - NullPointerException " + e.message)
            nomerToOpen = 1
        } catch (e: NumberFormatException) {
            VaiToast(applicationContext, getString(R.string.incorrect_data))
            nomerToOpen = 1
        }

        if (nomer == 0) {
            val pm = applicationContext.packageManager
            val inHadis = pm.getLaunchIntentForPackage("ing.galgaev.sb")
            if (inHadis != null) {
                try {
                    // Replaces this activity's intent with the forwarding intent.
                    intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.data = Uri.parse("hadis-activity://ver_hadis?sbornik=$sbornik&nomer=$nomerToOpen")
                    startActivity(intent)
                } catch (vE: ActivityNotFoundException) {
                    VaiToast(this, "Update App. - Обновите приложение")
                    showPlayMarket()
                } catch (vE: RuntimeException) {
                    VaiToast(this, "app link error")
                }

            } else {
                showPlayMarket()
            }
        }

        finish()
    }


    private fun showPlayMarket() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ing.galgaev.sb")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ing.galgaev.sb")))
        }

    }

    companion object
}

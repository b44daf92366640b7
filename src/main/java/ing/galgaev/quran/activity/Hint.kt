/*
 * Reads the "sura" and "aya" query parameters from the intent URI and lists that sura's ayas
 * through HintAdapterLv, scrolled to the requested aya. The aya number is made zero-based, the
 * adapter is given a starting offset, and the list selects the target within that window. A value
 * that is not a number shows a toast and closes the screen. Missing data or parameters are only
 * logged, and whatever was not parsed stays 0.
 */
package ing.galgaev.quran.activity

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.HintAdapterLv
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.saview.VaiToast

class Hint : AppCompatActivity() {

    private var nomerSuriInt : Int = 0
    private var nomerAyaInt: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        MyApp.loadLocale(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hint_lv)

        val rootLayout: LinearLayout = findViewById(R.id.rootLayout) as LinearLayout
        rootLayout.setBackgroundColor(Theme.getBackgroundColor(this))

        try {
            nomerSuriInt     = intent.data!!.getQueryParameter("sura")!!.toInt()
            // Subtracting 1 turns the aya number into an index, e.g. aya 1 becomes 0.
            nomerAyaInt      = intent.data!!.getQueryParameter("aya")!!.toInt()-1
        } catch (e: NullPointerException) {
            e.fillInStackTrace()
            Log.d("myLogs","Ошибка: getQueryParameter  - NullPointerException " + e.message)
        } catch (e: NumberFormatException){
            Log.d("myLogs", "!!! Сура: " + intent.data!!.getQueryParameter("sura"))
            Log.d("myLogs", "!!! Ая: " + intent.data!!.getQueryParameter("aya"))

            VaiToast.show(applicationContext, getString(R.string.data_open_wrong))
            finish()
            return
        }

        // The adapter starts at most 4 ayas before the target one, which is then selected in the list
        var sendAyaAdapter = 0
        var goToInList= nomerAyaInt
        // For aya 10 the index is 9, so the adapter starts at 5 and row 4 is selected (5 + 4 = 9).
        // For aya 3 the index is 2, so the adapter starts at 0 and row 2 is selected.
        if (nomerAyaInt > 4) {
            sendAyaAdapter = nomerAyaInt - 4
            goToInList = 4
        }
        Log.my("sendAyaAdapter $sendAyaAdapter")
        Log.my("goToInList $goToInList")


        val lv = findViewById<ListView>(R.id.lv_hint)
        lv.adapter = HintAdapterLv(this, nomerSuriInt, sendAyaAdapter)
        // The selection is a row of the adapter's list, so it is relative to sendAyaAdapter, not
        // to the start of the sura.
        lv.setSelection(goToInList)
    }
}

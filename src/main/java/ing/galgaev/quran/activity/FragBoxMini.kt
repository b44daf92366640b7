/*
 * Shows a small dialog-style activity that hosts either a DialogMushaf text selector or a
 * KrepostAllListFragment, picked by the fragShow intent extra. Before super.onCreate,
 * activityWindowParams sizes the window to 90% of the screen width with content height, dims what
 * lies behind it and closes the activity on an outside touch. The window is also made fullscreen.
 * The chosen fragment is created only on a fresh start, not on recreation.
 */
package ing.galgaev.quran.activity

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.azkar.fragments.KrepostAllListFragment
import ing.galgaev.quran.texts.ui.DialogMushaf

class FragBoxMini : AppCompatActivity() {
   private var fragOpenKey : String? = null
   private var ivBack: ImageView? = null
   private lateinit var fTrans: FragmentTransaction

   override fun onCreate(savedInstanceState: Bundle?) {
      activityWindowParams()
      //fullscreen
      this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
      MyApp.loadLocale(this)
      super.onCreate(savedInstanceState)
      setContentView(R.layout.frag_box_mini)
      fragOpenKey = intent.getStringExtra("fragShow")
      ivBack = findViewById(R.id.ivBackground)

      if (savedInstanceState == null) {
         if (fragOpenKey != null)
         // Each of the three Choose_ keys is passed to DialogMushaf as whatext, and pref_addua
         // opens the list fragment. A null or any other key shows nothing over the dimmed
         // background.
         when (fragOpenKey){
            "Choose_Quran_text" -> showDialoTextSelector("Choose_Quran_text")
            "Choose_Perevod" -> showDialoTextSelector("Choose_Perevod")
            "Choose_Tafsir" -> showDialoTextSelector("Choose_Tafsir")
            "pref_addua" -> openKrepMoreList()
         }
      }
   }
   private fun showDialoTextSelector(key: String){
      val varDialog = DialogMushaf()
      val bundle = Bundle()
      bundle.putString("otKogoPrishel", "ing.galgaev.quran_preferences")
      bundle.putString("audio_pref", "audio_nastr")
      bundle.putString("whatext", key)
      fTrans = supportFragmentManager.beginTransaction()
      varDialog.arguments = bundle
      varDialog.show(fTrans, varDialog.tag)
   }

   private fun openKrepMoreList() {
      // The list fragment receives the same fragShow key, which here is pref_addua.
      val fragment = KrepostAllListFragment.newInstance(fragOpenKey)
      fTrans = supportFragmentManager.beginTransaction()
      fTrans.add(R.id.frgmBox, fragment, fragment.tag)
      fTrans.commit()
   }

   /*set backgraund for activity*/
   private fun activityWindowParams() {

      val display = windowManager.defaultDisplay
      val point = Point()
      display.getSize(point)
      val width = point.x

      val win: Window = window
      win.navigationBarColor = ContextCompat.getColor(this,R.color.transparent)

      win.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
      val winParams: WindowManager.LayoutParams = win.attributes
      val landScape: Boolean = isLandScape()
      if(landScape)winParams.height = ViewGroup.LayoutParams.WRAP_CONTENT else winParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

      // For example, a screen 1080 px wide gives a window width of (1080 × 0.90).toInt() = 972 px.
      winParams.width = (width*0.90F).toInt()
      winParams.alpha = 1.0f // Прозрачность   0.0 - 1.0  1 не прозрачная
      // dimAmount 0.5 takes effect because FLAG_DIM_BEHIND was set above.
      winParams.dimAmount = 0.5f // Прозрачность заднего фона(затемнение) <0,1>
      win.attributes = winParams
      setFinishOnTouchOutside(true)
   }
   fun isLandScape(): Boolean {
      val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
      val size = Point()
      display.getSize(size)
      // Landscape here means the display is wider than it is tall, so a square display counts as
      // portrait.
      return size.x > size.y
   }
}

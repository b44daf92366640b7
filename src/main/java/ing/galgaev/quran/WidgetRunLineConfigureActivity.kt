package ing.galgaev.quran

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup

/**
 * The configuration screen for the [WidgetRunLine] AppWidget.
 */
class WidgetRunLineConfigureActivity : Activity() {
    /**
     * INVALID_APPWIDGET_ID is 0, so this initial value also counts as missing and leads to the
     * finish in onCreate.
     */
    private var mAppWidgetId = 0
    /**
     * Tapping add with no radio checked leaves no pref, so the widget shows the Quran line from
     * the null path.
     */
    private val mOnClickListener = View.OnClickListener {
        val context = this@WidgetRunLineConfigureActivity

        // It is the responsibility of the configuration activity to update the app widget
        val appWidgetManager = AppWidgetManager.getInstance(context)
        WidgetRunLine.updateAppWidget(context, appWidgetManager, mAppWidgetId)

        // Make sure we pass back the original appWidgetId
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
        setResult(RESULT_OK, resultValue)
        finish()
    }
    /**
     * There is no "4" here. These codes must match the cases in WidgetRunLine.updateAppWidget.
     */
    private val radioGroupListner = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        if (checkedId == R.id.radioTranslate) {
            saveTitlePref(this@WidgetRunLineConfigureActivity, mAppWidgetId, "1")
        } else if (checkedId == R.id.radioHair) {
            saveTitlePref(this@WidgetRunLineConfigureActivity, mAppWidgetId, "2")
        } else if (checkedId == R.id.radioUlama) {
            saveTitlePref(this@WidgetRunLineConfigureActivity, mAppWidgetId, "3")
        } else if (checkedId == R.id.radioNames) {
            saveTitlePref(this@WidgetRunLineConfigureActivity, mAppWidgetId, "5")
        } else if (checkedId == R.id.radioHijra) {
            saveTitlePref(this@WidgetRunLineConfigureActivity, mAppWidgetId, "6")
        }
        // Any radio choice saves, redraws and finishes with RESULT_OK straight away, so the add
        // button is only reached when no choice is made.
        val context = this@WidgetRunLineConfigureActivity

        // It is the responsibility of the configuration activity to update the app widget
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // apply() has already updated the in-memory prefs, so this redraw sees the new type.
        WidgetRunLine.updateAppWidget(context, appWidgetManager, mAppWidgetId)

        // Make sure we pass back the original appWidgetId
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
        setResult(RESULT_OK, resultValue)
        finish()
    }

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        MyApp.loadLocale(this)

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)
        setContentView(R.layout.reminder_widget_run_line_configure)
        findViewById<View>(R.id.add_button).setOnClickListener(mOnClickListener)
        val chooseRadio = findViewById<View>(R.id.rgWidget_choose) as RadioGroup
        chooseRadio.setOnCheckedChangeListener(radioGroupListner)

        // Find the widget id from the intent.
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }
    }

    companion object {

        /**
         * Must match the "appwidget_" literal that WidgetRunLine.updateAppWidget reads.
         */
        private const val PREF_PREFIX_KEY = "appwidget_"

        // Write the chosen text type for this widget to the SharedPreferences object
        fun saveTitlePref(context: Context, appWidgetId: Int, text: String)  {
            context.getSharedPreferences(
                "ing.galgaev.quran.WidgetRunLine", Context.MODE_PRIVATE)
                .edit()
                .putString(PREF_PREFIX_KEY + appWidgetId, text)
                .apply()
        }

        /**
         * Called from WidgetRunLine.onDeleted, so the stored type does not outlive its widget.
         */
        fun deleteTitlePref(context: Context, appWidgetId: Int)   {
            context.getSharedPreferences(
                "ing.galgaev.quran.WidgetRunLine", Context.MODE_PRIVATE)
                .edit()
                .remove(PREF_PREFIX_KEY + appWidgetId)
                .apply()
        }
    }
}

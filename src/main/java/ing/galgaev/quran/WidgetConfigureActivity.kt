/*
 * Configuration screen shown when a Widget is placed. The radio group and the background spinner
 * each write the choice at once to the shared preferences file, under keys suffixed with the
 * widget id. The add button then calls Widget.updateAppWidget and returns RESULT_OK with that id.
 * The companion methods read, write and clear those keys for Widget, which reads them through
 * getPrefsInString and clears them on deletion. The result starts as canceled, so leaving without
 * pressing add aborts placement.
 */
package ing.galgaev.quran

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.RadioGroup
import android.widget.Spinner

class WidgetConfigureActivity : Activity() {
    /**
     * Set in onCreate from the launching intent. The listeners run only after user input, so they
     * see the final value.
     */
    private var mAppWidgetId = 0
    private val addWidgetClick = View.OnClickListener {
        val context = this@WidgetConfigureActivity

        // It is the responsibility of the configuration activity to update the app widget
        val appWidgetManager = AppWidgetManager.getInstance(context)
        Widget.updateAppWidget(context, appWidgetManager, mAppWidgetId)

        // Make sure we pass back the original appWidgetId
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
        setResult(RESULT_OK, resultValue)
        finish()
    }
    /**
     * Maps each radio button to the type code that getPrefsInString later returns as element 0 and
     * Widget reads. A checked id outside these six saves nothing, leaving any earlier value in
     * place.
     */
    private val radioGroupListner = RadioGroup.OnCheckedChangeListener { _, checkedId ->
        if (checkedId == R.id.radioTranslate) {
            saveVerPref(this@WidgetConfigureActivity, mAppWidgetId, "1")
        } else if (checkedId == R.id.radioStars) {
            saveVerPref(this@WidgetConfigureActivity, mAppWidgetId, "2")
        } else if (checkedId == R.id.radioUlama) {
            saveVerPref(this@WidgetConfigureActivity, mAppWidgetId, "3")
        } else if (checkedId == R.id.radioAskarStars) {
            saveVerPref(this@WidgetConfigureActivity, mAppWidgetId, "4")
        } else if (checkedId == R.id.radioNames) {
            saveVerPref(this@WidgetConfigureActivity, mAppWidgetId, "5")
        } else if (checkedId == R.id.radioHijra) {
            saveVerPref(this@WidgetConfigureActivity, mAppWidgetId, "6")
        }
    }
    private val spinBackClick: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?, view: View,
            position: Int, id: Long
        ) {
            val shPref = getSharedPreferences(
                "ing.galgaev.quran.Widget",
                MODE_PRIVATE
            )
            val editor = shPref.edit()
            // Stores the spinner position as a string under the background key. Widget later
            // converts it to an index into Widget.ID_RES_BACKGROUND.
            editor.putString(
                Companion.PREF_PREFIX_KEY_BACK + mAppWidgetId,
                position.toString()
            )
            editor.apply()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        MyApp.loadLocale(this)

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)
        setContentView(R.layout.reminder_widget_configure)
        findViewById<View>(R.id.add_button).setOnClickListener(addWidgetClick)
        val chooseRadio = findViewById<View>(R.id.rgWidget_choose) as RadioGroup
        chooseRadio.setOnCheckedChangeListener(radioGroupListner)
        val spinnerBck = findViewById<View>(R.id.spinnerWidBack) as Spinner
        spinnerBck.onItemSelectedListener = spinBackClick

        // Find the widget id from the intent.
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            // If the intent has no extras, the field keeps 0, which equals INVALID_APPWIDGET_ID,
            // so the check below still finishes the activity.
            mAppWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }
    }

    companion object {
        private const val PREF_PREFIX_KEY = "text_widget_"
        private const val PREF_PREFIX_KEY_BACK = "back_widget_"
        fun saveVerPref(
            context: Context, appWidgetId: Int,
            text: String?
        ) {
            val shPref = context.getSharedPreferences(
                "ing.galgaev.quran.Widget",
                MODE_PRIVATE
            )
            val editor = shPref.edit()
            editor.putString(PREF_PREFIX_KEY + appWidgetId, text)
            editor.apply()
        }

        fun deleteTitlePref(context: Context, appWidgetId: Int) {
            val shPref = context.getSharedPreferences(
                "ing.galgaev.quran.Widget",
                MODE_PRIVATE
            )
            // Removes both the type key and the background key, so no setting of the deleted
            // widget remains in this file.
            shPref.edit()
                .remove(PREF_PREFIX_KEY + appWidgetId)
                .remove(PREF_PREFIX_KEY_BACK + appWidgetId)
                .apply()
        }

        /**
         * Returns [type, background position, ""]. A missing type defaults to "1", a stored "1" to
         * "6" is echoed back, and any other stored value gives null. The background entry is null
         * when none was saved; for example, type "3" with no background gives ["3", null, ""].
         */
        fun getPrefsInString(
            ctx: Context,
            appWidgetId: Int
        ): Array<String?>? {
            val shPref = ctx.getSharedPreferences(
                "ing.galgaev.quran.Widget",
                MODE_PRIVATE
            )
            val widgetText = shPref.getString(PREF_PREFIX_KEY + appWidgetId, null)
            val widgetBack = shPref.getString(PREF_PREFIX_KEY_BACK + appWidgetId, null)
            if (widgetText != null) {
                when (widgetText) {
                    "1" -> return arrayOf("1", widgetBack, "")
                    "2" -> return arrayOf("2", widgetBack, "")
                    "3" -> return arrayOf("3", widgetBack, "")
                    "4" -> return arrayOf("4", widgetBack, "")
                    "5" -> return arrayOf("5", widgetBack, "")
                    "6" -> return arrayOf("6", widgetBack, "")
                }
            } else {
                return arrayOf("1", widgetBack, "")
            }
            return null
        }
    }
}

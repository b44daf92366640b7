package ing.galgaev.lamaz

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.databinding.LamazAppWidgetConfigureBinding

/**
 * The configuration screen for the [LamazAppWidget] AppWidget.
 */
class LamazAppWidgetConfigureActivity : Activity() {
    /**
     * Holds INVALID_APPWIDGET_ID until it is read from the launching intent. Both listeners use
     * whatever value it has when they fire.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private lateinit var binding: LamazAppWidgetConfigureBinding
    private lateinit var appWidgetSpinner: Spinner
    /**
     * Draws the widget once, then returns RESULT_OK with the same id. The host adds the widget
     * only on that result.
     */
    private val onClickListener = View.OnClickListener { _ ->
        val context = this@LamazAppWidgetConfigureActivity

        // It is the responsibility of the configuration activity to update the app widget
        val appWidgetManager = AppWidgetManager.getInstance(context)
        updateAppWidget(context, appWidgetManager, appWidgetId)

        // Make sure we pass back the original appWidgetId
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(RESULT_OK, resultValue)
        finish()
    }

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        MyApp.loadLocale(this)

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)

        binding = LamazAppWidgetConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.addButton.setOnClickListener(onClickListener)
        appWidgetSpinner = binding.spinnerWidBack

        // Each selection is saved right away, so the preference holds the last choice before the
        // add button draws the widget.
        appWidgetSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    saveBackgroundPref(
                        this@LamazAppWidgetConfigureActivity,
                        appWidgetId,
                        position
                    )
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }

        // Find the widget id from the intent.
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        // Without a valid id there is nothing to configure. Finishing here leaves the CANCELED
        // result set above.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // 7 matches the default in loadBackgroundPref, so the preselected background is the one an
        // unconfigured widget would get.
        appWidgetSpinner.setSelection(7)
    }


}

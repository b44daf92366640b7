/*
 * Drives the two widget providers through Robolectric's shadow AppWidgetManager. The list widget
 * is created and configured, and its saved preferences are checked. Its RemoteViewsFactory is then
 * taken from WidgetListService and its one row is inflated. A click broadcast is then sent to the
 * provider, and the test checks which activity it started. The one-line widget is configured by a
 * single radio choice, and the text drawn in its view is checked.
 */
package ing.galgaev.quran.reminders

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RadioButton
import android.widget.TextView
import ing.galgaev.lamaz.LamazTestSupport
import ing.galgaev.quran.R
import ing.galgaev.quran.Widget
import ing.galgaev.quran.WidgetConfigureActivity
import ing.galgaev.quran.WidgetRunLine
import ing.galgaev.quran.WidgetRunLineConfigureActivity
import ing.galgaev.quran.name.NamesActivity
import ing.galgaev.quran.service.WidgetListService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContentWidgetsTest {

    private val app = LamazTestSupport.app
    /**
     * This is a getter, so each use wraps the AppWidgetManager instance for the current app.
     */
    private val awm get() = shadowOf(AppWidgetManager.getInstance(app))

    /** Place the list widget, choose the 99 names; its row shows a name and a tap opens the names. */
    @Test
    fun listWidgetConfiguredShowsARowThatOpensItsContent() {
        // createWidget binds a new widget of this provider and layout and returns its id, which
        // the configure intents carry.
        val id = awm.createWidget(Widget::class.java, R.layout.reminder_widget)
        val configure = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val act = Robolectric.buildActivity(WidgetConfigureActivity::class.java, configure).setup().get()
        act.findViewById<RadioButton>(R.id.radioNames).performClick()
        act.findViewById<android.view.View>(R.id.add_button).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        // The first of the three stored strings, "5", is the same type value the click intent
        // below sends as WID_TYPE.
        assertEquals(arrayOf("5", "0", "").toList(), WidgetConfigureActivity.getPrefsInString(app, id)!!.toList())

        // The list's rows, as the launcher asks the service for them.
        val listIntent = Intent(app, WidgetListService::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("textMassive", arrayOf("5", "0", ""))
        // The service is built and created, then asked for its factory with the same intent a
        // launcher would pass.
        val factory = Robolectric.buildService(WidgetListService::class.java, listIntent).create().get().onGetViewFactory(listIntent)
        // onCreate and then onDataSetChanged must run before count or getViewAt, in the order a
        // launcher calls them.
        factory.onCreate()
        factory.onDataSetChanged()
        assertEquals(1, factory.count)
        // apply inflates the row's RemoteViews into a real view with no parent, so its text can be
        // read.
        val row = factory.getViewAt(0).apply(app, null)
        assertTrue(row.findViewById<TextView>(R.id.appwidget_text).text.isNotBlank())

        // A tap: the template's action with the row's fill-in extras comes back to the provider.
        val click = Intent(app, Widget::class.java).setAction("ing.galgaev.quran.service.WidgetList_Service.CLICK")
            .putExtra("WID_TYPE", "5").putExtra("page", 2)
        // A fresh provider instance is enough, since onReceive gets everything from the intent.
        // The page extra 2 is expected to reach the started activity unchanged.
        Widget().onReceive(app, click)
        // nextStartedActivity returns the activity start the provider just made and removes it
        // from the shadow's queue.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(NamesActivity::class.java.name, opened.component!!.className)
        assertEquals(2, opened.getIntExtra("page", 0))
    }

    /** The one-line widget: choosing a type saves it, and the line is drawn. */
    @Test
    fun runLineWidgetShowsTheChosenContent() {
        val id = awm.createWidget(WidgetRunLine::class.java, R.layout.reminder_widget_run_line)
        val configure = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val controller = Robolectric.buildActivity(WidgetRunLineConfigureActivity::class.java, configure).setup()
        // Unlike the list widget, this one has no add button: the radio click alone saves the
        // choice and finishes the activity.
        controller.get().findViewById<RadioButton>(R.id.radioHijra).performClick()
        assertTrue(controller.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        // getViewFor returns the view the provider drew for this widget id.
        val line = awm.getViewFor(id).findViewById<TextView>(R.id.appwidget_text).text.toString()
        // The line itself is the failure message, so a blank result shows what was drawn.
        assertTrue(line, line.isNotBlank())
    }
}

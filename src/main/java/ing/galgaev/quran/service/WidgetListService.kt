package ing.galgaev.quran.service

import android.content.Intent
import android.widget.RemoteViewsService
import ing.galgaev.quran.adapters.WidjetListFactory

/**
 * Hands the list widget (Widget) its row factory. Each widget's intent carries its own data URI,
 * so every widget gets a factory built from its own extras.
 */
class WidgetListService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return WidjetListFactory(applicationContext, intent)
    }
}

package ing.galgaev.quran.func

import androidx.fragment.app.FragmentActivity

/**
 * The receiver form of isOnline(context, msgErrorConnect) that Txt.dowloadDialog calls.
 */
fun FragmentActivity.isOnline(msgErrorConnect: String): Boolean = isOnline(this, msgErrorConnect)

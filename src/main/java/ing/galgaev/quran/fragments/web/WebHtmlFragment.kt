/*
 * Shows a web book in a WebView and reopens it at the page last visited. The "pref_name" argument
 * picks both the SharedPreferences file and the default start URL. loadPrefs must run after
 * defOpenPage is set so that a first open falls back to it. Every history update and back press
 * writes the current URL under the last-page key, so the next onCreateView resumes there. Flags
 * stored in the same file can clear the cache or web storage once, before the first page loads.
 */
package ing.galgaev.quran.fragments.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

import ing.galgaev.quran.R
import ing.galgaev.quran.func.isOnline
import ing.galgaev.quran.menu.MenuFMainUI

class WebHtmlFragment : Fragment() {
    private lateinit var webView: WebView
    private lateinit var sPref: SharedPreferences
    private var lastPageInBook : String? = null
    private var prefName: String = ""
    private var defOpenPage: String = ""
    private var clearCache = false
    private var clearLocalStorage = false
    companion object {
        private var KEY_LAST_PAGE = "lastOpenedPage"
        /**
         * Puts the preference name under "pref_name", the key onCreateView reads back; when it is
         * absent, the Arabic hadith preference name is used.
         */
        fun newInstance(prefName: String): WebHtmlFragment {
            val fragment = WebHtmlFragment()
            val args = Bundle()
            args.putString("pref_name", prefName)
            fragment.arguments = args
            return fragment
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        prefName = arguments?.getString("pref_name", "pref_NineBooksOfHadeethArabic") ?: "pref_NineBooksOfHadeethArabic"
        // The start URL depends on the preference name, and any other name gets a placeholder
        // string instead of a page.
        defOpenPage = when (prefName) {
            "pref_BooksAlbany" -> { "https://www.hadith-library.example/es/#/db/jamaa_albany_04/" }
            "pref_NineBooksOfHadeethArabic" -> { "https://www.hadith-library.example/sunnadb/index.html" }
            else -> { "wrong_address" }
        }

        val view = inflater.inflate(R.layout.web_layout, container, false)
        // collapse view
        requireActivity().findViewById<AppBarLayout>(R.id.appbar).setExpanded(false, false)

        // Each preference name has its own file, so every book keeps its own last page and clear
        // flags.
        sPref = requireContext().getSharedPreferences(prefName, Context.MODE_PRIVATE)
        loadPrefs()

        // The screen is kept on by default when this setting has never been stored.
        if (sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, true))
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        webView = view.findViewById(R.id.webView)
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.displayZoomControls = false
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        // When online, the default mode is kept. When offline, cached pages are preferred and
        // isOnline shows the message.
        if (!isOnline(requireContext(), "loading offline"))
            webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        // clear cache
        val webStorage = WebStorage.getInstance()
        // Both clear flags are applied before the first loadUrl, so the start page loads against
        // emptied storage. They are reset after one use, so only the next open clears.
        if (clearLocalStorage) webStorage.deleteAllData()
        if (clearCache) webView.clearCache(true)
        sPref.edit().putBoolean("clearLocalStorage", false).putBoolean("clearCache", false).apply()

        webView.webViewClient = object : WebViewClient() { // listener
            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                lastPageInBook = webView.url // get url after page download

                // A null or empty URL is not saved, so a blank state never overwrites the stored
                // page.
                if (!lastPageInBook.isNullOrEmpty())
                    saveLastPage()
                super.doUpdateVisitedHistory(view, url, isReload)
            }
        }

        // listener on back key press
        webView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                lastPageInBook = webView.url // remember current url
                saveLastPage()
                // Back first walks the WebView history and leaves the fragment only from the first
                // page. Returning true consumes the key so nothing else handles the same press.
                if (webView.canGoBack())
                    webView.goBack()
                else requireActivity().supportFragmentManager.popBackStack()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false// Back button was not pressed, so don't do anything
        }

        val fab : FloatingActionButton = view.findViewById(R.id.fab_for_webview)
        // The button leaves the web view at once, whatever the WebView history holds.
        fab.setOnClickListener{
            requireActivity().supportFragmentManager.popBackStack()
            fab.hide()
        }

        // onScroll hide or show fab
        webView.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (scrollY > oldScrollY && scrollY > 0) {
                fab.hide()
            }
            if (scrollY < oldScrollY) {
                fab.show()
            }
        }

        // loadPrefs has already replaced a missing or null stored value with defOpenPage, so the
        // non-null assertion holds on every open.
        webView.loadUrl(lastPageInBook!!)
        return view
    }
    private fun saveLastPage() {
        sPref.edit().putString(KEY_LAST_PAGE, lastPageInBook).apply()
    }
    private fun loadPrefs() {
        clearCache = sPref.getBoolean("clearCache", false)
        clearLocalStorage = sPref.getBoolean("clearLocalStorage", false)
        // getString returns defOpenPage for a missing key, and the elvis operator also covers a
        // stored null.
        lastPageInBook = sPref.getString(KEY_LAST_PAGE, defOpenPage)
            ?: defOpenPage
    }
}

/*
 * Shows a bundled HTML page in a WebView, keeping reading state in a SharedPreferences file named
 * after the chosen source. onCreateView reads the arguments, picks the asset, loads the saved
 * preferences and zoom, configures the WebView and its listeners, and only then loads the page.
 * The anonymous client sends sura links to a QListMiX activity, restores the saved scroll once the
 * page finishes, and records each visited URL. Its base class MyWebViewClient waits 100 ms after a
 * zoom change, re-wraps the page width with JavaScript and saves the new zoom.
 */
package ing.galgaev.quran.fragments.web

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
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
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.menu.MenuFMainUI
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
allows to show local html files with pre-defined links to suras and ayas.

Features:
 * zoom without stretch ,
 * scroll position memory ,
 * web-browsing cache support
 */

class LocalHtmlFragment : Fragment() {
    /**
     * Sets the root element's width in pixels to the visual viewport width, or to innerWidth when
     * visualViewport is undefined, so text re-wraps to the screen after zooming.
     */
    val REFLOW_TEXT = "javascript:document.documentElement.style.width=(window.visualViewport!=undefined?" +
            "window.visualViewport.width:window.innerWidth)+'px';"
    /**
     * Selects both the asset and the SharedPreferences file, so each source keeps its own scroll,
     * zoom and flags.
     */
    private var prefName = "" //source of element
    /**
     * Picks page sN.html and suffixes the scroll key, so each number keeps its own position.
     */
    private var hadisNum = 0

    private var openFile = ""
    /**
     * Pixel offset read from preferences; onPageFinished applies it once and then resets it to 0.
     */
    private var scrollPos = 0
    private var lastOpenedPage: String? = ""
    /**
     * Zoom in percent, where 0 means nothing saved; a scale of 1.5 is stored as 150.
     */
    private var defaultZoomLevel  = 0

    //for book cache
    private var clearCache = false
    /**
     * Clear requests read by loadPrefs; they are acted on and reset only when isCacheVer is set.
     */
    private var clearLocalStorage = false
    /**
     * True only for the prayer book, which turns on wide viewport, overview mode and cache-only
     * loading.
     */
    private var isCacheVer = false

    private lateinit var webView: WebView
    private lateinit var  sPref : SharedPreferences

    private val webViewClientVal = object: MyWebViewClient() {

        // Other URLs are loaded in this WebView. Sura links open the Quran screen if they pass
        // the range check.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // For "sura-activity?sura=2&aya=255" this parses sura 2 and aya 255.
        if (url.startsWith("sura-activity")) {
            val myUri = Uri.parse(url)
            val nomerSuri = Integer.parseInt(myUri.getQueryParameter("sura")!!)
            val nomerAya = Integer.parseInt(myUri.getQueryParameter("aya")!!)
            webView.stopLoading()
            // The aya is passed zero-based, so 255 becomes 254; out-of-range links are still
            // consumed and open nothing.
            if (nomerSuri in 1 .. 114 && nomerAya in 1..286) {
                    val intent = Intent(view.context, QListMiX::class.java)
                    intent.putExtra("nomerSuri", nomerSuri)
                    intent.putExtra("nomerAya", nomerAya - 1)
                    startActivity(intent)
                }
                return true
            }
            // Every other URL is loaded in this same WebView.
            view.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            if (scrollPos > 0) {
                view.scrollTo(0, scrollPos)
                scrollPos = 0
            }
        }

        // On every history change, stores the WebView's current URL as the last opened page.
        override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
            lastOpenedPage = webView.url
            if (lastOpenedPage!!.isNotEmpty()) {
                savePagePos()
            }
            super.doUpdateVisitedHistory(view, url, isReload)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
                              {

        val view = inflater.inflate(R.layout.web_layout,container, false)
        val activity= requireActivity()

        // Missing arguments fall back to "pref_SharhArbain" and number 1.
        prefName = arguments?.getString("pref_name","pref_SharhArbain") ?: "pref_SharhArbain"
        hadisNum = arguments?.getInt("hadeeth_number", 1) ?: 1

        // Any other prefName yields "wrong_file".
        openFile = when (prefName) {
            "pref_SharhArbain" -> "file:///android_asset/www/sharh_arbain/s$hadisNum.html"
	        "pref_SharhArbainUsaymin" -> "file:///android_asset/www/sharh_arbain_usaymin/s$hadisNum.html"
            "pref_DescriptionOfPrayerBook" -> {
                isCacheVer = true
                "file:///android_asset/www/ru_Description_of_Prayer.html"
            }
            else -> "wrong_file"
        }

        // Mode 0 is MODE_PRIVATE.
        sPref = requireContext().getSharedPreferences(prefName, 0)

        // Must run after openFile is set, because lastOpenedPage defaults to openFile.
        loadPrefs()
        // Keeps the screen on unless that preference is explicitly false.
        if (sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON,true)) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        webView = view.findViewById(R.id.webView)

        
        if (scrollPos > 0) {		
            webView.scrollTo(0, Math.round(scrollPos.toFloat()))
        }
        
        // With no stored zoom, saveZoom records the WebView's current scale before it becomes the
        // initial scale.
        getZoom()
        if (defaultZoomLevel == 0 ) {
            webView.settings.useWideViewPort = true
            saveZoom()
        }

        webView.setInitialScale(defaultZoomLevel)

        webView.settings.useWideViewPort = isCacheVer
        webView.settings.loadWithOverviewMode = isCacheVer
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // The prayer book is served only from cache; the other pages never use the cache.
        webView.settings.cacheMode = if (isCacheVer) WebSettings.LOAD_CACHE_ONLY else WebSettings.LOAD_NO_CACHE
        webView.webViewClient = webViewClientVal
        if (isCacheVer) {
            val webStorage = WebStorage.getInstance()
            if (clearLocalStorage) {
                webStorage.deleteAllData()
            }
            // Both flags are reset after every cached start, so each clear runs once per request.
            sPref.edit().putBoolean("clearLocalStorage",false).apply()

            if (clearCache) {
                webView.clearCache(true)
            }
            sPref.edit().putBoolean("clearCache",false).apply()
        }

        // if press back while fragment webview opened
        webView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
                lastOpenedPage = webView.url
                savePagePos()
                if (webView.canGoBack()) {
                    webView.goBack()
                    return@setOnKeyListener true
                }
            }
            false
            }

        // FAB-button section
        val fab = view.findViewById<FloatingActionButton>(R.id.fab_for_webview)
        fab.setOnClickListener {
            activity.onBackPressed()
            fab.hide()
        }

        // Hides the button while scrolling down and shows it while scrolling up; every scroll
        // event saves the offset under the key for the current number.
        webView.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if  (scrollY > oldScrollY && scrollY > 0) {
                fab.hide()
            }
            if (scrollY < oldScrollY) {
                fab.show()
            }
            sPref.edit().putInt("scrollPos$hadisNum", calculateProgression(webView)).apply()
        }

        webView.loadUrl(openFile)
        return view
    } //end of onCreateView

    /**
     * savePagePos() stores the last opened page.
     */
    private fun savePagePos() {
        sPref.edit().putString("lastOpenedPage",lastOpenedPage).apply()
    }

    /**
     * Progress is the raw vertical scroll offset in pixels.
     */
    private fun calculateProgression(view: WebView) = view.scrollY

    /**
     * The zoom is stored as a string; an empty string gives 0, and a non-numeric value is logged
     * while the current zoom is kept.
     */
    private fun getZoom() { // page zoom handling
        try {
            val zl = sPref.getString("zoom_level", "")
            defaultZoomLevel = if (zl!!.isNotEmpty()) {
                zl.toInt()
            } else {
                0
            }
        } catch (e: Exception) {
            Log.e("******ZOOM ! ", "Exception GetZoom()  ::" + e.message)
        }
    }

    /**
     * The scale is multiplied by 100 and truncated, so 1.257 is saved as 125.
     */
    fun saveZoom() {
        try {
            defaultZoomLevel = (webView.scale * 100).toInt()
            sPref.edit().putString("zoom_level", "$defaultZoomLevel").apply()
        } catch (e: Exception) {
            Log.e("******ZOOM ! ", "Exception SaveZoom()  ::" + e.message)
        }
    }

    private fun loadPrefs() {
        scrollPos = sPref.getInt("scrollPos$hadisNum",0)
        lastOpenedPage = sPref.getString("lastOpenedPage",openFile) ?: openFile
        clearCache = sPref.getBoolean("clearCache",false)
        clearLocalStorage = sPref.getBoolean("clearLocalStorage",false)
        
    }

    /**
     * An inner class, so it can reach the fragment's webView, REFLOW_TEXT and saveZoom.
     */
    abstract inner class MyWebViewClient : WebViewClient() {
        private var mZoomScale = 0f
        private val mIsRunning = AtomicBoolean(false)
        override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
            if (!view.isShown) {
                return
            }
            // A scale change arriving while a reflow is pending clears the flag and resets the
            // initial scale instead of queueing another reflow.
            if (!mIsRunning.compareAndSet(true,false)) {}
            else {
                webView.setInitialScale(0)
                return
            }

            // Changes within 0.01 of the last reflowed scale are ignored, so a change from 1.00 to
            // 1.005 does nothing.
            if (abs((mZoomScale - newScale).toDouble()) > 0.01f) {
                val const = 100L
                val start = view.postDelayed({
                    mZoomScale = newScale
                    view.evaluateJavascript(REFLOW_TEXT, null) // javascript reflow_text workarounds. For reflow-text
                    saveZoom()
                    mIsRunning.set(false)
                }, const)

                // marks the reflow as running if it was not already
                mIsRunning.compareAndSet(false, start)
            }
        }
    }

    companion object {
        /**
         * Stores the arguments under the keys that onCreateView reads back.
         */
        fun newInstance(prefName: String, hadeethNumber: Int) =
            LocalHtmlFragment().apply {
                arguments = Bundle().apply {
                    putString("pref_name", prefName)
                    putInt("hadeeth_number", hadeethNumber)
                }
            }
    }
}

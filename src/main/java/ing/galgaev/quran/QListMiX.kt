package ing.galgaev.quran

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.StrictMode
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.ContextMenu
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.mta.tehreer.graphics.TypefaceManager
import com.mta.tehreer.layout.Typesetter
import com.mta.tehreer.widget.TLabel

import ing.galgaev.quran.activity.PrefFastBack
import ing.galgaev.quran.activity.PreferThemeList
import ing.galgaev.quran.adapters.QuranLeftPaneListMiXAdapter
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Sharing
import ing.galgaev.quran.common.SharingCopyQuran
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.TahrirGlobal
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.common.UtilsQPage
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.common.WordByWordFlexTahrir
import ing.galgaev.quran.dialog.DialogChooseRange
import ing.galgaev.quran.dialog.DialogGoTo
import ing.galgaev.quran.dialog.DialogUserStart
import ing.galgaev.quran.find.FindAyaLogic
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.menu.MenuFAbout
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.objects.Basr
import ing.galgaev.quran.objects.ModelShareQuran
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.objects.Pref
import ing.galgaev.quran.player.PlayQuranMAIN
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.service.PngService
import ing.galgaev.quran.service.QuranAudioService
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Replacer
import ing.galgaev.quran.texts.Txt
import ing.galgaev.quran.texts.ui.DialogMushaf

import java.util.ArrayList
import java.util.HashSet
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class QListMiX : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener, DialogGoTo.iGoToEventListener, View.OnClickListener,
    PlayQuranMAIN.AudioLink, DialogChooseRange.OnRangeSelectedListener, DialogUserStart.SelectFirstTexts {
    /**
     * Used to read the first and last visible rows and to save and restore the scroll position
     * when the adapter is reassigned.
     */
    private var linLayManager: LinearLayoutManager? = null
    private var sp_Menu: SharedPreferences? = null
    private val idArabic: Int = R.id.tvArabicTL
    /**
     * Compared with the pref centre values; any other value, such as 0, leaves the layout's
     * default placement.
     */
    private val CENTRE_POS = 1
    private val RIGHT_POS = 2
    private var verMushaf: String? = null
    private var verPerevod: String? = null
    private var verTafsir: String? = null
    /**
     * Per-aya texts indexed by aya number minus one. txtAR is reloaded only outside word-by-word
     * mode, so in that mode it keeps whatever was loaded before, or null; txtTAFS is null while
     * tafsir is hidden.
     */
    private var txtAR: Array<String>? = null
    private var txtRU: Array<String>? = null
    private var txtTAFS: Array<String>? = null
    private var resInst: KoranResInst? = null
    private var vaiQURANdirPNG: String? = null
    /**
     * Set by loadPref_MushafVer from the chosen Quran text; isEveryWordTranslate becomes true only
     * in zagruz when the word type is 3, and loadPref_MushafVer resets it to false.
     */
    private var isEveryWord: Boolean = false
    private var isEveryWordTranslate: Boolean = false
    private var idFontTL: Int = 0
    /**
     * Word layout type from WordByWordFlexTahrir.getWordsType: 1 or 2 typeset the word spans into
     * the TLabel, 3 fills the FlexboxLayout with separate words.
     */
    private var wordsMushafVer: Int = 0
    /**
     * String form of the clamped sura number, set by getSuraFromResourcesToString and shown in
     * each row's number label.
     */
    private var NomerSuri: String? = null
    private var nomerSuriInt: Int = 0
    /**
     * Zero-based index of the row coloured last by playingAyaColorBackground, so the colour can be
     * cleared when the player moves on.
     */
    private var lastAyaNum: Int = 0
    /**
     * Absolute vertical distance between two fingers at the previous pinch event; starts at 0.
     */
    private var lastFingers_Y: Float = 0f
    private var words: WordByWordFlexTahrir? = null
    private var pref: Pref? = null
    private var playerHelper: PlayQuranMAIN? = null
    /**
     * False when the translation is Mushaf.P_KULIEV_OLD; it is read only when a holder is created,
     * so it affects holders made after the change.
     */
    private var perevodNeedTochListner: Boolean = true
    /**
     * True when the screen was opened from a link (the "silka" extra or a URI with sura and aya);
     * saveSuraAyaNum then leaves the saved reading position untouched.
     */
    private var isSilkaIzDrugihKnig: Boolean = false
    /**
     * highlightAyaNum is the 1-based aya from the intent; highlightWord is -1 when no word is to
     * be marked, which picks the shorter WordByWordFlexTahrir constructor.
     */
    private var highlightAyaNum: Int = -1
    private var highlightWord: Int = -1
    private var ayaColor: View? = null
    private var mBokovoiLayout: DrawerLayout? = null
    private var tvBokovoiHeader: TextView? = null
    private var mDrawerCustomList: RecyclerView? = null
    private var fontsConf: Theme? = null
    private var aya_leftPanel: Array<String>? = null
    private var lvMain: RecyclerView? = null
    private var linLay_base: LinearLayout? = null
    private var fragManager: FragmentManager? = null
    private var dlgMushaf: AppCompatDialogFragment? = null
    private var dlgShareRange: AppCompatDialogFragment? = null
    private var naviPanel: LinearLayout? = null
    private var propuskTochChangeFontSize: Int = 0
    /**
     * Set by refresh_adapter; while it is true isTahrirCash reports no cached typesetter, so every
     * bind typesets its row again.
     */
    private var refresh_typesetter_map: Boolean = false

    private var mInflater: LayoutInflater? = null
    /**
     * Scroll state of linLayManager kept across the adapter reassignment in refresh_adapter.
     */
    private var state: Parcelable? = null
    private var toolbar: Toolbar? = null
    /**
     * One adapter for the activity's life, created in onCreate after loadWordsData and reassigned
     * to lvMain whenever rows must be rebuilt.
     */
    private lateinit var effadapter: RecyclerAdapter
    private var toggle: ActionBarDrawerToggle? = null

    // Prepares typesetters of the following ayas in the background
    fun typesetterCalc(position: Int, holder: RecyclerAdapter.ListMiXHolder, mode: Int) {
        Log.my("************** typesetterCalc $position")
        // Nothing is done when the row is already cached or no Arabic text is loaded, the latter
        // even in mode 1, which does not read txtAR.
        if (typesetterMap.containsKey(position)) {
            return
        } else if (txtAR == null) {
            return
        }
        // Prefetching stops before a third of the last index: with 7 ayas limit is (7 - 1) / 3 =
        // 2, so a call with position 1 prepares only index 1, and a call with position 2 or more
        // prepares nothing.
        var limit = (txtAR!!.size - 1) / 3
        if (limit > txtAR!!.size - 1)
            limit = txtAR!!.size - 1
        // A job is queued only when the holder reports the row just before position; for the first
        // row holder.position is 0, so no job is queued from it.
        if (holder.position > 0 && holder.position == position - 1) {
            Log.my("------------------------>typesetterCalc $position")
            // The job stops by throwing when position lies before the last visible row, as the
            // list has already moved past it. Otherwise it typesets each missing row by assigning
            // spans to the holder's label, takes the label's new typesetter into the cache and
            // puts back the one the visible row was using.
            callables.add(Callable<Void?> {
                if (position < linLayManager!!.findLastVisibleItemPosition()) {
                    throw Exception()
                }
                try {
                    for (i in position until limit) {
                        if (!typesetterMap.containsKey(i)) {
                            val tempTP = holder.tlArabic.typesetter
                            // Modes match setARtxt: 1 word spans, 2 HTML with Replacer.replaceHarf
                            // applied (long alif on), 3 plain HTML.
                            holder.tlArabic.spanned = when (mode) {
                                1 -> words!!.collectSpanAya(i + 1, nomerSuriInt)
                                2 -> Html.fromHtml(
                                    Replacer.replaceHarf(txtAR!![i]),
                                    Html.FROM_HTML_MODE_LEGACY
                                )
                                3 -> Html.fromHtml(txtAR!![i], Html.FROM_HTML_MODE_LEGACY)
                                else -> Html.fromHtml(
                                    "typesetter error $i",
                                    Html.FROM_HTML_MODE_LEGACY
                                )
                            }
                            typesetterMap[i] = holder.tlArabic.typesetter
                            holder.tlArabic.typesetter = tempTP
                        }
                    }
                } catch (e: Exception) {
                }

                null
            })
        }
        // invokeAll blocks the calling thread until every callable in the set has run on the
        // single worker thread; the set keeps jobs from earlier calls, and their loops skip rows
        // already cached.
        try {
            executorService.invokeAll(callables)
        } catch (e: InterruptedException) {
            // After an interruption the executor is shut down.
            executorService.shutdown()
            e.fillInStackTrace()
        }
    }

    /**
     * One row per aya; as an inner class it reads the activity's texts, prefs and caches directly,
     * so those must be loaded before the list lays out.
     */
    inner class RecyclerAdapter : RecyclerView.Adapter<RecyclerAdapter.ListMiXHolder>() {
        /**
         * After any row tap it stays true for 2 s, so a second tap in that time does not open
         * ShowOther again.
         */
        private var isFastDoubleTap = false
        /**
         * Adapter position of the last long-pressed row, read by onContextItemSelected;
         * bindingAdapterPosition gives -1 (NO_POSITION) for a row being removed.
         */
        var contextMenuPos = 0

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ListMiXHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.listmix_item_quran,
                    parent, false
                )
            // Styles from prefs are applied only here, so a holder keeps the fonts, colours and
            // alignment it was created with until new holders are made.
            val zxcholder = ListMiXHolder(v)
            zxcholder.setUiPreferences()
            return zxcholder
        }

        override fun onBindViewHolder(holder: ListMiXHolder, i: Int) {

            // Row i shows aya i + 1: in sura 2 row 0 is labelled "2:1", or with the Arabic
            // numerator the aya, the star U+066D and the sura, converted to Arabic digits.
            val ayaNum = i + 1

            if (pref!!.isArabNumerator) {
                holder.tvNumber.text = UtilsQPage.convertNumbersToArabic("$ayaNum \u066d $NomerSuri")
            } else
                holder.tvNumber.text = "$NomerSuri:$ayaNum"

            if (pref!!.pngVisibility) {
                holder.iv_aya.visibility = View.VISIBLE
                // The image is read from disk on every bind; see makeBitmap for the file name.
                holder.iv_aya.setImageBitmap(makeBitmap(ayaNum))
            }
            // Texts are set first, because their setters reset backgrounds that setBackColor then
            // colours for the playing aya.
            setARtxt(holder, i)
            setRUtxt(holder, i)
            setTafsirtxt(holder, i)
            if (pref!!.podkrashivat_chitaemoe) {
                setBackColor(holder, i)
            }
            holder.itemView.setOnClickListener {
                // ShowOther opens only when isShowOther is on and no tap happened in the last 2 s;
                // every tap starts the 2 s window.
                if (pref!!.isShowOther && !isFastDoubleTap)
                    Start.ShowOther(
                        this@QListMiX,
                        MY_APP_SHARED_PREF,
                        nomerSuriInt,
                        i
                    )
                isFastDoubleTap = true
                myHandler.postDelayed({ isFastDoubleTap = false }, 2000)
            }
            // The aya menu (registerForContextMenu(lvMain)) opens on a long press of the row; a
            // RecyclerView gives no menu info, so the row's position is kept for the menu.
            holder.itemView.setOnLongClickListener {
                contextMenuPos = holder.bindingAdapterPosition
                lvMain!!.showContextMenuForChild(it)
            }
        }

        private fun setARtxt(holder: ListMiXHolder, i: Int) {
            if (pref!!.isVisibleArab) {
                resetBackgroundTV(holder.tlArabic)

                // Three paths: word mode with type 1 or 2 typesets spans into the TLabel, word
                // mode with type 3 fills the flex frame, and normal mode typesets the HTML aya.
                if (isEveryWord) {
                    if (wordsMushafVer == 1 || wordsMushafVer == 2) {

                        holder.wordFrame.visibility = View.GONE
                        // A cached typesetter is reused without typesetting; otherwise the row is
                        // typeset, cached and the rows after it are queued for prefetching.
                        if (isTahrirCash(i)) {
                            holder.tlArabic.typesetter = typesetterMap[i]
                        } else {
                            holder.tlArabic.spanned = words!!.collectSpanAya(i + 1, nomerSuriInt)
                            typesetterMap[i] = holder.tlArabic.typesetter
                            typesetterCalc(i + 1, holder, 1)
                        }
                    } else if (wordsMushafVer == 3) {
                        // In type 3 the TLabel is hidden and the words go into the flex frame.
                        resetBackgroundTV(holder.wordFrame)
                        words!!.setWords(holder.wordFrame, i + 1, nomerSuriInt)
                        holder.tlArabic.visibility = View.GONE
                    }
                } else {
                    holder.wordFrame.visibility = View.GONE
                    if (isTahrirCash(i)) {
                        holder.tlArabic.typesetter = typesetterMap[i]
                    } else {
                        // With isLongAlif the text goes through Replacer.replaceHarf first; the
                        // prefetch mode (2 or 3) has to match so cached rows look the same.
                        holder.tlArabic.spanned = Html.fromHtml(
                            if (pref!!.isLongAlif) Replacer.replaceHarf(txtAR!![i]) else txtAR!![i],
                            Html.FROM_HTML_MODE_LEGACY
                        )
                        typesetterMap[i] = holder.tlArabic.typesetter
                        typesetterCalc(
                            i + 1,
                            holder,
                            if (pref!!.isLongAlif) 2 else 3
                        )
                    }
                }
            } else {
                holder.wordFrame.visibility = View.GONE
                holder.tlArabic.visibility = View.GONE
            }
        }

        /**
         * A cache hit needs both a stored typesetter and no pending refresh flag.
         */
        private fun isTahrirCash(i: Int): Boolean {
            return typesetterMap.containsKey(i) && !refresh_typesetter_map
        }

        private fun setRUtxt(holder: ListMiXHolder, i: Int) {
            if (pref!!.isVisiblePerevod) {
                resetBackgroundTV(holder.tvPerevod)
                holder.tvPerevod.text =
                    Html.fromHtml(txtRU!![i], Html.FROM_HTML_MODE_LEGACY)
            } else
                holder.tvPerevod.visibility = View.GONE
        }

        private fun setTafsirtxt(holder: ListMiXHolder, i: Int) {
            if (pref!!.isVisibleTafsir) {
                resetBackgroundTV(holder.tvTafsir)
                // An empty tafsir entry hides the view, so ayas without tafsir take no space.
                if (txtTAFS!![i].isNotEmpty()) {
                    holder.tvTafsir.visibility = View.VISIBLE
                    // With scroll optimization the text is set and the method returns when at
                    // least seven entries remain from i (size >= i + 7); either way getTafsir(i)
                    // is set.
                    if (pref!!.isScrollOptimization) {
                        if (txtTAFS!!.size >= i + 7) {
                            holder.tvTafsir.setText(getTafsir(i), TextView.BufferType.SPANNABLE)
                            return
                        }
                    }
                    holder.tvTafsir.setText(getTafsir(i), TextView.BufferType.SPANNABLE)
                } else {
                    holder.tvTafsir.visibility = View.GONE
                }
            } else
                holder.tvTafsir.visibility = View.GONE
        }

        /**
         * The translation array decides the row count; txtAR and txtTAFS are read at the same
         * indexes, so they need at least as many entries.
         */
        override fun getItemCount(): Int {
            return txtRU!!.size
        }


        /**
         * Looks up the row's views once; setUiPreferences then styles them from the current prefs.
         */
        inner class ListMiXHolder(view: View) :
                RecyclerView.ViewHolder(view) {
            val viewColoring: View
            val wordFrame: FlexboxLayout
            val tlArabic: TLabel
            val tvPerevod: TextView
            val tvTafsir: TextView
            val tvNumber: TextView
            val iv_aya: ImageView

            init {
                this.viewColoring = view.findViewById(R.id.viewNowPlayColoring)
                this.wordFrame = view.findViewById(R.id.linlay_words_frame)
                this.tlArabic = view.findViewById(idArabic)
                this.tvPerevod = view.findViewById(R.id.tvPerevod)
                this.tvTafsir = view.findViewById(R.id.tvTafsir)
                this.tvNumber = view.findViewById(R.id.tvNumber)
                this.iv_aya = view.findViewById(R.id.ivAya)
            }

            fun setUiPreferences() {
                prefNumerator()
                prefArabic()
                prefPerervod()
                prefTafsir()
            }

            private fun prefNumerator() {
                // centreNum 1 centres the label and adds 50 px top padding, 2 aligns it right, 0
                // keeps the layout's placement.
                if (pref!!.centreNum != 0) {
                    val rp = tvNumber.layoutParams as RelativeLayout.LayoutParams
                    if (pref!!.centreNum == CENTRE_POS) {
                        rp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        tvNumber.setPadding(0, 50, 0, 0)
                    }
                    if (pref!!.centreNum == RIGHT_POS) {
                        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    }
                }
                tvNumber.setTextColor(pref!!.colorNum)
                tvNumber.textSize = pref!!.rzmNum.toFloat()
                setTypeFace_Style(
                    tvNumber, pref!!.shriftNum,
                    pref!!.bold_italicNumerator
                )
            }

            private fun prefArabic() {
                // Centring clears the ALIGN_PARENT_RIGHT rule (addRule with 0) before adding
                // CENTER_HORIZONTAL, and spreads the word frame evenly.
                if (pref!!.centreArab == CENTRE_POS) {
                    wordFrame.justifyContent = JustifyContent.SPACE_AROUND
                    val lp = tlArabic.layoutParams as RelativeLayout.LayoutParams
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    tlArabic.setGravity(Gravity.CENTER)
                    tlArabic.layoutParams = lp
                }

                // Every Arabic label gets ssilkaTochTL, so links inside the typeset text react to
                // taps.
                tlArabic.setOnTouchListener(ssilkaTochTL)
                tlArabic.setTextColor(pref!!.colorArabic)
                tlArabic.setLineHeightMultiplier(pref!!.intervalArabic)

                tlArabic.setTextSize(pref!!.rzmArabic.toFloat())
                tlArabic.setTypeface(TypefaceManager.getTypeface(idFontTL))
            }

            private fun prefPerervod() {
                if (pref!!.centrePerevod == CENTRE_POS) {
                    val lp = tvPerevod.layoutParams as RelativeLayout.LayoutParams
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    tvPerevod.gravity = Gravity.CENTER
                }
                tvPerevod.setTextColor(pref!!.colorPerevod)
                tvPerevod.setTextSize(TypedValue.COMPLEX_UNIT_SP, pref!!.rzmPerevod.toFloat())
                setTypeFace_Style(
                    tvPerevod, pref!!.shriftPerevod,
                    pref!!.bold_italicPerevod
                )
                // This second call sets the final style: bold_italicPerevod when bold_italic_ON is
                // set, otherwise Typeface.BOLD.
                tvPerevod.setTypeface(
                    pref!!.shriftPerevod,
                    if (pref!!.bold_italic_ON)
                        pref!!.bold_italicPerevod
                    else
                        Typeface.BOLD
                )

                tvPerevod.setLineSpacing(0f, pref!!.intervalPerevod)
                // Link taps in the translation work only for holders created while
                // perevodNeedTochListner was true.
                if (perevodNeedTochListner) {
                    tvPerevod.setOnTouchListener(ssilkaToch)
                }
            }

            private fun prefTafsir() {
                if (pref!!.centreTafsir == CENTRE_POS) {
                    tvTafsir.gravity = Gravity.CENTER
                }
                tvTafsir.setTextColor(pref!!.colorTafsir)
                tvTafsir.setTextSize(TypedValue.COMPLEX_UNIT_SP, pref!!.rzmTafsir.toFloat())

                setTypeFace_Style(
                    tvTafsir, pref!!.shriftTafsir,
                    pref!!.bold_italicTafsir
                )
                tvTafsir.setLineSpacing(0f, pref!!.intervalTafsir)
                // Tafsir links react to taps only when the link preference is on.
                if (pref!!.link) {
                    tvTafsir.setOnTouchListener(ssilkaToch)
                }
            }
        }
    }

    /**
     * Hint links are built first, then each newline becomes <br>, since Html.fromHtml treats a
     * plain newline as a space.
     */
    private fun getTafsir(i: Int): Spanned {
        return Html.fromHtml(
            Replacer.makeHintLink(verTafsir!!, txtTAFS!![i]).replace(
                "\\u000A".toRegex(),
                "<br>"
            ), Html.FROM_HTML_MODE_LEGACY
        )
    }

    /**
     * Clears a highlight left on a recycled row, but only while highlighting is on and the player
     * reports an active text.
     */
    private fun resetBackgroundTV(tv: View) {
        if (pref!!.podkrashivat_chitaemoe) {
            if (audioTextPlayer != -1) {
                tv.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * audioTextPlayer picks the coloured part: 1 Arabic (or the word frame in word translation
     * mode), 2 translation, 3 tafsir; when that part is hidden the row's side strip is coloured.
     * playerPosAya is 1-based, hence i == playerPosAya - 1.
     */
    private fun setBackColor(holder: RecyclerAdapter.ListMiXHolder, i: Int) {
        // The strip is cleared first, so a recycled row does not keep an old strip colour.
        holder.viewColoring.setBackgroundResource(0)
        if (audioTextPlayer != -1 && i == playerPosAya - 1) {
            when (audioTextPlayer) {
                1 -> if (pref!!.isVisibleArab) {
                    if (isEveryWordTranslate)
                        holder.wordFrame.setBackgroundResource(R.drawable.quran_play_color_pressed)
                    else
                        holder.tlArabic.setBackgroundResource(R.drawable.quran_play_color_pressed)
                } else
                    holder.viewColoring.setBackgroundResource(R.drawable.quran_play_color_not_visiblezone_listmix)

                2 -> if (pref!!.isVisiblePerevod)
                    holder.tvPerevod.setBackgroundResource(R.drawable.quran_play_translate_color_pressed)
                else
                    holder.viewColoring.setBackgroundResource(R.drawable.quran_play_color_not_visiblezone_listmix)

                3 -> if (pref!!.isVisibleTafsir)
                    holder.tvTafsir.setBackgroundResource(R.drawable.quran_play_tafsir_color_pressed)
                else
                    holder.viewColoring.setBackgroundResource(R.drawable.quran_play_color_not_visiblezone_listmix)
            }
        }
    }

    /**
     * Without bold_italic_ON the style argument is ignored and only the typeface is set.
     */
    private fun setTypeFace_Style(tv: TextView, k: Typeface?, style: Int) {
        if (pref!!.bold_italic_ON)
            tv.setTypeface(k, style)
        else
            tv.setTypeface(k)
    }

    private fun makeBitmap(i: Int): Bitmap {
        // File name is the PNG folder, the sura number, "_" and the aya: sura 2, aya 5 gives
        // ".../png/2_5.png".
        var bm = BitmapFactory.decodeFile("$vaiQURANdirPNG$nomerSuriInt" + "_" + i + ".png")

        // Night reading shows the image with its colours inverted by PngService.invert.
        if (pref!!.isNightRead && bm != null) {
            bm = PngService.invert(bm)
        }
        // decodeFile returns null when the file is missing or cannot be decoded; an empty bitmap
        // is shown then.
        return bm ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    /**
     * Runs delayed work on the main thread: the double-tap reset, the two-finger counter reset and
     * the delayed size save.
     */
    val myHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Resets the two-finger event counter; it is posted 1 s after each pinch event that passed the
     * threshold.
     */
    private val myRunnable = Runnable { isMovingDetectCount = 0 }

    private var isMovingDetectCount: Int = 0

    private val listnerRV: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy > 0) {
                crutimUpActions_BottomPanel()
            } else if (dy < 0) {
                crutimDownActions_BottomPanel()
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    /**
     * The listener only observes touches and returns false, so the RecyclerView still scrolls and
     * its rows still get clicks.
     */
    fun setOnTouchListenerRV() {
        lvMain!!.setOnTouchListener { v, event ->
            Log.my("ListMix setOnTouchListener ID " + v.javaClass.name)
            Log.my("ListMix setOnTouchListener Y " + v.y)
            Log.my("ListMix setOnTouchListener lvMain.Y " + lvMain!!.y)
            touchY = event.y
            Log.my("ListMix setOnTouchListener EVENT Y " + touchY)
            // On the very first touch the start and previous positions are taken from it.
            if (isFirstTouch && start_Y == -1f) {
                start_Y = touchY
                prevTouchY = start_Y
                isFirstTouch = false
            }
            val action = event.action

            // Events 1 to 22 with two pointers are ignored; from the 23rd on each event re-posts
            // myRunnable, so the count drops to zero 1 s after the last pinch event.
            if (event.pointerCount == 2) {
                if (pref!!.isTwoFingersON) {
                    isMovingDetectCount++
                    if (isMovingDetectCount < 23) {
                        return@setOnTouchListener false
                    }
                    myHandler.removeCallbacks(myRunnable)
                    myHandler.postDelayed(myRunnable, 1000)
                    val index = action and 8
                    val pointId = event.findPointerIndex(index)
                    propuskTochChangeFontSize++
                    if (propuskTochChangeFontSize > 2) {
                        propuskTochChangeFontSize = 0
                    }
                    // Sizes change only on a move whose pointer index was found; the signed
                    // difference of the two fingers' Y values is passed on.
                    if (action == MotionEvent.ACTION_MOVE && pointId != -1) {

                        try {
                            Log.my(
                                ", Разница = " + (event.getY(0) - event
                                    .getY(1))
                            )
                            fontSizeChange(event.getY(0) - event.getY(1))
                        } catch (e: IllegalArgumentException) {
                            Log.my(", IllegalArgumentException")
                        }
                    }
                }
            }
            when (action) {

                MotionEvent.ACTION_DOWN -> {
                    start_Y = touchY
                    prevTouchY = touchY
                }

                // A finger moving up by more than 30 px from where the touch began hides the
                // button panel; moving down by more than 30 px shows it again.
                MotionEvent.ACTION_MOVE -> if (prevTouchY > touchY) {
                    if (pref!!.isVisibleTafsir || pref!!.pngVisibility) {
                        isCrutimUp = true
                    }
                    if (start_Y - 30.0f > touchY)
                        crutimUpActions_BottomPanel()
                } else {
                    if (pref!!.isVisibleTafsir || pref!!.pngVisibility) {
                        isCrutimUp = false
                    }
                    if (start_Y + 30.0f < touchY)
                        crutimDownActions_BottomPanel()
                }
            }
            prevTouchY = touchY
            false
        }
    }

    /**
     * Compares the finger distance with the previous one: closer fingers shrink the texts while
     * rzmPerevod is above 6, wider ones grow them while it is below 50. The Arabic size steps by 2
     * through TahrirGlobal, the others by 1; with a last distance of 300 and a new one of 280 the
     * texts shrink.
     */
    fun fontSizeChange(fingerDistance: Float) {

        val absTwofingerDistance =
            if (fingerDistance < 0.0f) -fingerDistance else fingerDistance

        if (lastFingers_Y > absTwofingerDistance && pref!!.rzmPerevod > 6) {
            pref!!.rzmArabic = TahrirGlobal.setTahrirFontSize(this, pref!!.rzmArabic, -2)
            pref!!.rzmPerevod = pref!!.rzmPerevod - 1
            pref!!.rzmTafsir = pref!!.rzmTafsir - 1
        } else if (lastFingers_Y < absTwofingerDistance && pref!!.rzmPerevod < 50) {
            pref!!.rzmArabic = TahrirGlobal.setTahrirFontSize(this, pref!!.rzmArabic, 2)
            pref!!.rzmPerevod = pref!!.rzmPerevod + 1
            pref!!.rzmTafsir = pref!!.rzmTafsir + 1
        }
        // The first pinch event compares with 0, so any distance above 0 counts as growing.
        lastFingers_Y = absTwofingerDistance
        if (isEveryWordTranslate) {
            // Word frames take their sizes from words, so they are updated alongside the list.
            words?.setFontsSizeDynamically(pref!!.rzmArabic, pref!!.rzmPerevod)
        }
        refresh_adapter()

        saveTextSize()
    }

    /**
     * Cached typesetters hold the old size and are dropped; saving is delayed so that only the
     * size 2 s after the last change is written.
     */
    private fun saveTextSize() {
        typesetterMap.clear()
        myHandler.removeCallbacks(waitRun)
        myHandler.postDelayed(waitRun, 2000)
    }

    private val waitRun = Runnable {
        // The Arabic size is stored in sp, and in word translation mode the translation size is
        // saved minus 2, undoing the 2 that zagruz adds after loading.
        val size = TahrirGlobal.convertPixelToSp(this@QListMiX, pref!!.rzmArabic)
        MFont.saveSizeZoom(
            this@QListMiX,
            MY_APP_SHARED_PREF,
            size,
            if (isEveryWordTranslate) pref!!.rzmPerevod - 2 else pref!!.rzmPerevod,
            pref!!.rzmTafsir
        )
    }

    fun loadWordsData() {
        // With no word given from the intent the plain constructor is used; otherwise the aya and
        // word to mark are passed along.
        words = if (highlightWord == -1)
            WordByWordFlexTahrir(this, sp_Menu!!, nomerSuriInt)
        else
            WordByWordFlexTahrir(this, sp_Menu!!, nomerSuriInt, highlightAyaNum, highlightWord)

        words!!.zagruz()
    }

    /**
     * Assigning the same adapter again makes the list rebuild its rows; the scroll state is saved
     * before and restored after, so the reader stays at the same aya.
     */
    private fun refresh_adapter() {
        refresh_typesetter_map = true
        state = linLayManager!!.onSaveInstanceState()
        lvMain!!.adapter = effadapter
        linLayManager!!.onRestoreInstanceState(state)
    }

    fun crutimUpActions_BottomPanel() {
        // Only the flying button panel is animated; with it off this does nothing.
        if (pref!!.isFlyButtonsPanel) {
            animateFall(naviPanel)
        }
    }

    fun crutimDownActions_BottomPanel() {
        // The panel comes back while nothing plays; during playback it comes back only when
        // isFlyButtonsPanelOffwithPlayer is off.
        if (pref!!.isFlyButtonsPanel && playerPosAya == -1) {
            animateUp(naviPanel)
        } else {
            if (pref!!.isFlyButtonsPanel) {
                if (!pref!!.isFlyButtonsPanelOffwithPlayer) {
                    animateUp(naviPanel)
                }
            }
        }
    }

    fun animateFall(view: View?) {
        // Moves the panel down by its bottom coordinate, which takes it below the screen edge.
        view!!.animate().translationY(view.bottom.toFloat()).setInterpolator(AccelerateInterpolator()).start()
    }

    fun animateUp(view: View?) {
        view!!.animate().translationY(0f).setInterpolator(DecelerateInterpolator()).start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MyApp.loadLocale(this)

        // Pref reads this preferences file, so it must exist before any method that reads pref
        // runs.
        sp_Menu = getSharedPreferences(MY_APP_SHARED_PREF, Context.MODE_PRIVATE)
        pref = Pref(this, sp_Menu!!)
        setContentView(R.layout.listmix_main)

        naviPanel = findViewById(R.id.navi_panel)

        findViewById<View>(R.id.bt_show_left_panel).setOnClickListener(this)
        findViewById<View>(R.id.bt_go_to).setOnClickListener(this)
        findViewById<View>(R.id.bt_day_night).setOnClickListener(this)
        findViewById<View>(R.id.bt_start_play).setOnClickListener(this)

        Log.my("ListMix KOTLIN onCreate")
        vaiQURANdirPNG = VaiFolder.getPath_vaiQuran(this) + "png/"

        val intent = intent
        // Aya extras are zero-based row indexes; highlightAyaNum adds 1 for the word loader.
        nomerSuriInt = intent.getIntExtra("nomerSuri", 1)
        var nomerAyaInt = intent.getIntExtra("nomerAya", 0)
        val nomerCoordYaya = intent.getIntExtra("coordYAya", 0)
        Log.my("open aya " + nomerAyaInt)
        highlightAyaNum = nomerAyaInt + 1
        highlightWord = intent.getIntExtra("nomerSlova", -1)
        isSilkaIzDrugihKnig = intent.getBooleanExtra("silka", false)

        // A URI with sura and 1-based aya query parameters overrides the extras; without data or a
        // parameter the NullPointerException keeps the extras, and a non-number shows a toast and
        // falls back to sura 1, row 1.
        try {
            nomerSuriInt = intent.data!!.getQueryParameter("sura")!!.toInt()
            nomerAyaInt = intent.data!!.getQueryParameter("aya")!!.toInt() - 1
            isSilkaIzDrugihKnig = true
        } catch (e: NullPointerException) {
            Log.my("Ошибка: intent.getData().getQueryParameter  - NullPointerException " + e.message)
        } catch (e: NumberFormatException) {
            Log.my("!!! sura: " + intent.data!!.getQueryParameter("sbornik"))
            Log.my("!!! aya: " + intent.data!!.getQueryParameter("nomer"))
            VaiToast(applicationContext, getString(R.string.data_open_wrong))
            nomerSuriInt = 1
            nomerAyaInt = 1
        }

        linLay_base = findViewById(R.id.linLay_base)
        bokovayaPanel()
        // After a rotation the saved sura and first visible row replace the intent's values.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("saveSuraNum")) {
                nomerSuriInt = savedInstanceState.getInt("saveSuraNum")
                nomerAyaInt = savedInstanceState.getInt("saveAyaNum")
                Log.my("onCreate восстановление при повороте экрана$nomerSuriInt")
            }
        }
        playerHelper = PlayQuranMAIN(this, nomerSuriInt, nomerAyaInt, this)

        fontsConf = Theme(this)
        resInst = KoranResInst.getInstance(this)
        // zagruz sets the text version keys that getSuraFromResourcesToString reads below, so it
        // has to come first.
        zagruz()

        sp_Menu!!.registerOnSharedPreferenceChangeListener(this)
        setNaviPanelVisibility(pref!!.isFlyButtonsPanel)

        if (pref!!.isScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        Log.my("onCreate nomerSuriInt " + nomerSuriInt)
        Log.my("onCreate nomerAyaInt " + nomerAyaInt)
        getSuraFromResourcesToString(nomerSuriInt)
        perevodNeedTochListner = verPerevod != Mushaf.P_KULIEV_OLD.key

        mInflater = LayoutInflater.from(this)

        // words must exist before the adapter binds rows in word mode.
        loadWordsData()
        effadapter = RecyclerAdapter()


        // The layout also holds a ListView, which is hidden; rows go into the RecyclerView
        // lvMain_kotlin.
        findViewById<View>(R.id.lvMain).visibility = View.GONE
        lvMain = findViewById(R.id.lvMain_kotlin)
        linLayManager = LinearLayoutManager(this)
        lvMain!!.layoutManager = linLayManager
        setListMargins(pref!!.txtOtstup)
        // Side margins above 10 px hide the scrollbar.
        if (pref!!.txtOtstup > 10){
            lvMain!!.isVerticalScrollBarEnabled = false
        }
        lvMain!!.adapter = effadapter
        // A saved pixel offset restores the exact position inside the aya; without it the row is
        // only scrolled to.
        if (nomerCoordYaya != 0)
            linLayManager!!.scrollToPositionWithOffset(nomerAyaInt, nomerCoordYaya)
        else
            linLayManager!!.scrollToPosition(nomerAyaInt)

        setOnTouchListenerRV()
        registerForContextMenu(lvMain!!)

        setBarNight(pref!!.isNightRead)

        linLay_base!!.setBackgroundResource(MenuFMainUI.getBackWall(sp_Menu!!, "quran_read_background_yellow"))
        dividerColor()
        fragManager = supportFragmentManager
        dlgMushaf = DialogMushaf()
        dlgShareRange = DialogChooseRange()
        // Runs after the list and dialogs exist, since it may show a dialog, open the drawer or
        // scroll.
        perviiPuskCheck(nomerAyaInt)
    }

    private fun setBarNight(setBlack: Boolean) {
        if (setBlack) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.black)
        }
    }

    private fun setListMargins(i: Int) {
        val params = lvMain!!.layoutParams as ViewGroup.MarginLayoutParams
        // The same indent in pixels on the left and right of the list.
        params.setMargins(i, 0, i, 0)
        lvMain!!.layoutParams = params
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.my("onNewIntent() --> someEvent")
        // Extras are handed to goToEvent, which also starts playback.
        val i = intent.getIntExtra("nomerSuri", 1)
        val ii = intent.getIntExtra("nomerAya", 0)
        goToEvent(i, ii)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_show_left_panel -> mBokovoiLayout!!.openDrawer(Gravity.START)
            R.id.bt_day_night -> Theme.dayNightSwitch(sp_Menu!!)
            R.id.bt_go_to -> showPereitiDialog(nomerSuriInt)
            // Playback starts from the aya at the top of the screen: first visible index plus 1.
            R.id.bt_start_play -> playerHelper!!.playAyaNow(nomerSuriInt, linLayManager!!.findFirstVisibleItemPosition() + 1)
        }
    }

    private fun bokovayaPanel() {
        aya_leftPanel = resources.getStringArray(R.array.aya_leftPanel)

        mBokovoiLayout = findViewById(R.id.drawer_layout)


        // Closing the drawer shows a new random line in its header.
        toggle = object : ActionBarDrawerToggle(
            this,
            mBokovoiLayout,
            toolbar,
            R.string.drawer_open,
            R.string.drawer_close
        ) {
            override fun onDrawerOpened(drawerView: View) {

            }

            override fun onDrawerClosed(view: View) {

                setNewTextCustomBokovoiHeader()
            }
        }
        toggle!!.syncState()
        custumBokovoiLeftListView()
        custumBokovoiRightListView()
    }

    private fun custumBokovoiLeftListView() {
        mDrawerCustomList = findViewById(R.id.left_drawer)
        mDrawerCustomList!!.layoutManager = LinearLayoutManager(this)
        mDrawerCustomList!!.adapter = QuranLeftPaneListMiXAdapter(this)
    }

    /**
     * Rows of the left panel without a preference key come here. Group headers do nothing and
     * keep the drawer open.
     */
    fun clickLeftDrawerLayout(itemName: Panel) {
        // Group header rows return before the drawer is closed; every other row, including
        // unhandled ones, closes it after its action.
        if (itemName.group_type == 1) return
        when (itemName) {
            Panel.QURAN_MUSHAF -> showDialogMushaf("Choose_Quran_text")
            Panel.TRANSLATION_VERSION -> showDialogMushaf("Choose_Perevod")
            Panel.TAFSIR_VERSION -> showDialogMushaf("Choose_Tafsir")
            Panel.QURAN_TJVD_RULES -> Start.FragBox(this, "fragTajvidRules")
            Panel.INTERFACE_THEME -> {
                // Night mode is switched off before the theme list opens.
                if (sp_Menu!!.getBoolean("nightRead", false)) Theme.dayNightSwitch(sp_Menu!!)
                startActivity(
                    Intent(this, PreferThemeList::class.java)
                        .putExtra("otKogoPrishel", MY_APP_SHARED_PREF)
                )
            }
            Panel.QURAN_FONT_SETUP -> Start.PrefFastFonts(this, MY_APP_SHARED_PREF)
            Panel.INTERFACE_BACKGROUND -> Start.PrefFastBack(this, MY_APP_SHARED_PREF)
            Panel.MORE_SETTINGS -> Start.MainMenu(this, "root_list_frag")
            Panel.FIND_IN_SURA -> {
                FindAyaLogic.findInOneSURA(nomerSuriInt)
                onSearchRequested()
            }
            Panel.HOW_USE_VIDEO -> MenuFAbout.openHelp(this)
            else -> {}
        }
        mBokovoiLayout!!.closeDrawer(mDrawerCustomList!!)
    }

    private fun custumBokovoiRightListView() {}

    private fun dividerColor() {}

    private fun setNewTextCustomBokovoiHeader() {
        val rand = Random()
        // Picks a random entry from aya_leftPanel; findViewById on the list gives null when the
        // header row is not laid out, and the ?. call then sets nothing.
        val position = rand.nextInt(aya_leftPanel!!.size)
        // The header row of the left drawer list; it is not laid out while scrolled away.
        tvBokovoiHeader = mDrawerCustomList!!.findViewById(R.id.tvHeaderTitle)
        tvBokovoiHeader?.text = Html.fromHtml(aya_leftPanel!![position], Html.FROM_HTML_MODE_LEGACY)
    }

    private fun perviiPuskCheck(nomerAyaInt: Int) {
        // The flag starts true, so the text choice dialog shows on the first launch only; on a
        // later first launch the drawer opens once, guarded by openDrawerFirst. Permission request
        // code 3 is handled in onRequestPermissionsResult.
        if (sp_Menu!!.getBoolean("selectTextStart", true)) {
            val dialogUserStart = DialogUserStart()
            val bk = Bundle()
            bk.putString("otKogoPrishel", "audio_nastr")
            dialogUserStart.arguments = bk
            dialogUserStart.show(fragManager!!, "dlgTexts")
            sp_Menu!!.edit().putBoolean("selectTextStart", false).apply()
            VaiFolder.checkPermissons(this, 3)
        } else {
            if (sp_Menu!!.getInt("openDrawerFirst", 0) == 0) {
                mBokovoiLayout!!.openDrawer(mDrawerCustomList!!)
                sp_Menu!!.edit().putInt("openDrawerFirst", 1).apply()
                linLayManager!!.scrollToPosition(nomerAyaInt)
                VaiFolder.checkPermissons(this, 3)
            }
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        val inflater = menuInflater
        inflater.inflate(R.menu.context_menu, menu)
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // The menu acts on the row stored at the long press; Start receives the zero-based index
        // and the player gets the aya number itemPos + 1.
        val itemPos = effadapter.contextMenuPos
        when (item.itemId) {
            R.id.cntx_menu_copy -> shareCopy(itemPos)
            R.id.cntx_menu_share -> shareShare(itemPos)
            R.id.cntx_menu_play -> playerHelper!!.playAyaNow(nomerSuriInt, itemPos+1)
            R.id.cntx_menu_star -> Start.AddStarDialog(this, nomerSuriInt, itemPos)
            R.id.cntx_menu_fast_pref -> Start.PrefFastFonts(this, MY_APP_SHARED_PREF)
            R.id.cntx_menu_add_reminder -> {
                // ayaIndex is set before the sura title lookup, which takes a zero-based sura
                // index.
                resInst!!.ayaIndex = itemPos
                val nameNow = resInst!!.getSurTitleOnePerevod(nomerSuriInt - 1)

                Start.AddReminder(this, nomerSuriInt, itemPos, nameNow)
            }
            else -> return super.onContextItemSelected(item)
        }
        return true
    }

    override fun goToEvent(suraPerehod: Int, aya_Perehod: Int) {
        Log.my("ListMix someEvent")
        changeSuraProgrammaticly(suraPerehod, aya_Perehod, true)
    }


    /**
     * The player state is reset at once, so bound rows stop colouring the old aya; the rest is
     * posted to run after the current layout pass. aya_Perehod is 1-based.
     */
    private fun changeSuraProgrammaticly(suraPerehod: Int, aya_Perehod: Int, play: Boolean) {
        audioTextPlayer = -1
        playerPosAya = -1
        lvMain!!.post {
            Log.my("changeSuraProgrammaticly  suraPerehod = $suraPerehod. \u0430yaPerehod = $aya_Perehod")

            // Cached typesetters belong to one sura and are dropped only when the sura really
            // changes.
            if (nomerSuriInt != suraPerehod) {
                typesetterMap.clear()
            }
            nomerSuriInt = suraPerehod
            words?.setSuraNum(suraPerehod)

            getSuraFromResourcesToString(suraPerehod)
            lvMain!!.adapter = effadapter
            // The scroll waits 500 ms so the reassigned adapter has laid out its rows.
            lvMain!!.postDelayed({ linLayManager!!.scrollToPosition(aya_Perehod - 1) }, 500)
            if (play) {
                playerHelper!!.resumePlayerSD(nomerSuriInt, aya_Perehod - 1)
            }
            // getChildAt(0) may still be null here; getViewYPos then gives 0.
            saveSuraAyaNum(nomerSuriInt, aya_Perehod - 1, getViewYPos(lvMain!!.getChildAt(0)))
        }
    }

    /**
     * These keys are written by saveSuraAyaNum, so the screen's own position saves do not trigger
     * a reload.
     */
    private fun isIgnoreListChanges(key: String): Boolean {
        var isIgnore = "lastSura" == key || "lastAya" == key || "coordYAya" == key || "last_QuranMode" == key
        isIgnore = isIgnore || "lastSuraInQuranMode" == key
        return isIgnore
    }

    /**
     * Order matters: ignored keys, the indent and the screen-on flag return early; the other
     * handled keys update state and then fall through to the reload.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {

        Log.my("ListMiX onSharedPreferenceChanged  key = $key")
        if (isIgnoreListChanges(key!!)) {
            return
        } else if ("indent_text_group" == key) {
            setListMargins(sharedPreferences!!.getInt(key, 0))
            return
        }
        if ("TransVisibilityChb" == key) {
            pref!!.isVisibleTafsir = sp_Menu!!.getBoolean("TransVisibilityChb", true)
            // The string overload reloads the current sura with tafsir now loaded or dropped.
            getSuraFromResourcesToString(NomerSuri)
        }
        if (MenuFMainUI.SCREEN_IS_ALWAYS_ON == key) {
            if (sharedPreferences!!.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, false))
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            else
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            return
        }

        if ("fon_listmix" == key) {
            val value = sp_Menu!!.getString("fon_listmix", "back_42")
            val background = PrefFastBack.getBackId(value!!)
            linLay_base!!.setBackgroundResource(background)
        }

        // A new Quran text drops all cached typesetters before the Arabic array is reloaded.
        if ("Choose_Quran_text" == key) {
            typesetterMap.clear()
            loadPref_MushafVer()
            getArabicRes(nomerSuriInt)
        }

        if ("Choose_Perevod" == key) {
            verPerevod = Txt.checkPerevod(this, sharedPreferences)
            txtRU = resInst!!.getTextFromCacheByNameKey(verPerevod!!, nomerSuriInt)
            perevodNeedTochListner = verPerevod != Mushaf.P_KULIEV_OLD.key
        }

        if ("isFlyButtonsPanel" == key) {
            setNaviPanelVisibility(sharedPreferences!!.getBoolean("isFlyButtonsPanel", true))
        }

        if ("Choose_Tafsir" == key) {
            verTafsir = Txt.checkTafsir(this, sharedPreferences)
            txtTAFS = resInst!!.getOneSuraTextByNameKey(verTafsir!!, nomerSuriInt)
        }

        if ("nightRead" == key) {
            if (sharedPreferences!!.getBoolean("nightRead", false)) {
                setBarNight(true)
            }
        }
        // While Group_Loading is true no reload happens, so a batch of writes does not rebuild the
        // list for each key.
        if (sharedPreferences!!.getBoolean("Group_Loading", false))
            return

        refresh_list_View()
        dividerColor()
    }

    private fun setNaviPanelVisibility(isFlyButtonsPanel: Boolean) {
        naviPanel!!.visibility = if (isFlyButtonsPanel) View.VISIBLE else View.GONE
    }

    private fun getArabicRes(k: Int) {
        // In word translation mode only the words loader follows the sura; in any word mode txtAR
        // is left as it was.
        if (isEveryWordTranslate) {
            words?.setSuraNum(nomerSuriInt)
        }
        if (!isEveryWord) {
            txtAR = resInst!!.getTextFromCacheByNameKey(verMushaf!!, k)
        }
    }

    private fun refresh_list_View() {
        zagruz()
        refresh_adapter()
        Log.my("ListMix refresh_list_View")
    }

    fun saveSuraAyaNum(sura: Int, aya: Int, yPos: Int) {
        Log.my("ListMix saveSuraAyaNum")
        if (isSilkaIzDrugihKnig) {
            return
        }
        // Sura and zero-based row go together with the row's screen Y, the mode name and the sura
        // for this mode; each key is ignored by onSharedPreferenceChanged.
        sp_Menu!!.edit().putInt("lastSura", sura)
            .putInt("lastAya", aya)
            .putInt("coordYAya", yPos)
            .putString("last_QuranMode", MY_APP_SHARED_PREF)
            .putInt("lastSuraInQuranMode", sura)
            .apply()
    }

    fun zagruz() {
        // Fields are loaded fresh first, so the +2 for word translation mode is applied once to
        // the stored value, not added up on repeated calls.
        pref!!.loadFields()
        Log.my("ListMix zagruz")
        val name_Font_Arabic =
            sp_Menu!!.getString("ChooseFont_Arab", "fonts/Quran_8.ttf")

        // A missing font name falls back to "fonts/Quran_8.ttf" before it is mapped to a Tehreer
        // typeface ID.
        idFontTL = resInst!!.getTahrirFontID(name_Font_Arabic ?: "fonts/Quran_8.ttf")
        loadPref_MushafVer()
        if (isEveryWord) {
            wordsMushafVer = WordByWordFlexTahrir.getWordsType(verMushaf!!)
            if (wordsMushafVer == 3) {
                isEveryWordTranslate = true
                pref!!.rzmPerevod = pref!!.rzmPerevod + 2
                words?.zagruz()
            }
        }
        verPerevod = Txt.checkPerevod(this, sp_Menu!!)
        verTafsir = Txt.checkTafsir(this, sp_Menu!!)
    }

    fun loadPref_MushafVer() {
        verMushaf = Txt.textAvailableCheck(this, sp_Menu!!, "Choose_Quran_text", Mushaf.Q_UTHMAN_TJVD.key)
        // isEveryWordTranslate is reset here; only zagruz sets it again.
        isEveryWord = Txt.isWordByWord(verMushaf!!)
        isEveryWordTranslate = false
    }

    fun getSuraFromResourcesToString(i: Int) {
        var suraNumber = i
        // Sura numbers outside 1 to 114 fall back to 1: 0 or 115 both load sura 1.
        if (suraNumber <= 0 || suraNumber > 114) suraNumber = 1
        NomerSuri = suraNumber.toString()
        Log.my("ListMix: ИМЯ ресурса Корана  $verMushaf$suraNumber")

        getArabicRes(suraNumber)
        txtRU = resInst!!.getTextFromCacheByNameKey(verPerevod!!, suraNumber)
        var suraText: Array<String>? = null
        // Tafsir is loaded only while it is visible, otherwise txtTAFS becomes null.
        if (pref!!.isVisibleTafsir) {
            suraText = resInst!!.getOneSuraTextByNameKey(verTafsir!!, suraNumber)
        }
        this.txtTAFS = suraText
    }

    fun getSuraFromResourcesToString(suraNumber: String?) {
        if (suraNumber != null) {
            // A null number does nothing; a string that is not a number throws
            // NumberFormatException from toInt.
            getSuraFromResourcesToString(suraNumber.toInt())
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.my("QListMiX - onActivityResult ")

        // Only a successful result for request 55 is handled; versions 1 to 3 open the range
        // dialog with start and end both set to the returned aya.
        if (resultCode == RESULT_OK && requestCode == CHOOSE_FRIEND_SAVE) {
            val valueChooseStartEnd = data!!.getIntExtra("value_params", -1)
            val share_version = data.getIntExtra("share_version", -1)
            when (share_version) {
                1 -> showDialogShareRange(valueChooseStartEnd, 1)
                2 -> showDialogShareRange(valueChooseStartEnd, 2)
                3 -> showDialogShareRange(valueChooseStartEnd, 3)
            }
        }
    }

    fun shareListElementsInPic(startPos: Int, endPos: Int) {
        // Replaces the VM policy with one that detects nothing before the picture is shared.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        val bitmap = getWholeListViewItemsToBitmap(startPos, endPos)
        Sharing.sharePic(this, bitmap, "other_share.png")
    }

    fun getWholeListViewItemsToBitmap(startPos: Int, endPos: Int): Bitmap {

        // startPos and endPos are 1-based and inclusive: 3 to 5 captures rows 2, 3 and 4.
        val itemscount = endPos - 1
        var itemspos = startPos - 1
        Log.d("myLogs", "itemscount $itemscount itemfirst $itemspos")
        var totalheight = 0
        val bmps = ArrayList<Bitmap?>()
        while (itemspos <= itemscount) {
            // findViewByPosition returns null for rows not currently laid out; such rows are
            // bound into a new holder to be captured.
            val view = linLayManager!!.findViewByPosition(itemspos)
                ?: effadapter.createViewHolder(lvMain!!, effadapter.getItemViewType(itemspos))
                    .also { effadapter.bindViewHolder(it, itemspos) }.itemView
            // Each row is measured at the list's width with free height, so the full aya is drawn
            // even if it is partly off screen.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(lvMain!!.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            view.setBackgroundResource(MenuFMainUI.getBackWall(sp_Menu!!, "quran_read_background_yellow"))


            val toDrawable = view.drawingCache
            bmps.add(toDrawable)

            totalheight += view.measuredHeight

            if (itemspos == itemscount) {
                break
            }
            itemspos++
        }
        // Rows are stacked top to bottom in one bitmap as tall as all rows together; each captured
        // bitmap is recycled once drawn.
        val bigbitmap = Bitmap.createBitmap(lvMain!!.measuredWidth, totalheight, Bitmap.Config.ARGB_8888)
        val bigcanvas = Canvas(bigbitmap)
        val paint = Paint()
        var iHeight = 0

        for (i in bmps.indices) {
            val bmp = bmps[i]
            if (bmp != null) {
                bigcanvas.drawBitmap(bmp, 0f, iHeight.toFloat(), paint)
                iHeight += bmp.height

                bmp.recycle()
            } else {
                // A row without a drawing cache is skipped with a toast giving its 1-based place
                // in the range.
                VaiToast(this, "error pic. convertation " + (i + 1))
            }
        }
        return bigbitmap
    }

    fun shareShare(position: Int) {
        val mShare = getShareModel(position)
        SharingCopyQuran(this, mShare).shareNow()
    }

    fun shareCopy(position: Int) {
        val mShare = getShareModel(position)
        SharingCopyQuran(this, mShare).copyNow()
    }

    private fun getShareModel(position: Int): ModelShareQuran {
        // position is zero-based; the share model gets the aya number, all three version keys and
        // the texts at that index, the Arabic and tafsir text being null when not loaded.
        return ModelShareQuran(
            nomerSuriInt,
            position + 1,
            verMushaf!!, getShareTxtAya(position), verPerevod,
            txtRU!![position], verTafsir!!, getShareTxtTfs(position)
        )
    }

    private fun getShareTxtAya(position: Int): String? {
        return if (txtAR != null) {
            txtAR!![position]
        } else null
    }

    private fun getShareTxtTfs(position: Int): String? {
        return if (txtTAFS != null) {
            txtTAFS!![position]
        } else null
    }

    /**
     * startPos and endPos are 1-based and inclusive: 2 to 4 collects rows 1, 2 and 3. Mode 1
     * shares them, 2 copies them, 3 shares them as one picture.
     */
    override fun rangeSelected(startPos: Int, endPos: Int, mode: Int) {

        val mShareList = ArrayList<ModelShareQuran>()
        when (mode) {
            1 -> {
                for (i in startPos - 1 until endPos) {
                    val mShare = getShareModel(i)
                    mShareList.add(mShare)
                }
                SharingCopyQuran(this, mShareList).shareNow()
            }
            2 -> {
                for (i in startPos - 1 until endPos) {
                    val mShare = getShareModel(i)
                    mShareList.add(mShare)
                }
                SharingCopyQuran(this, mShareList).copyNow()
            }
            3 -> shareListElementsInPic(startPos, endPos)
        }

    }

    fun showDialogShareRange(value_params: Int, mode_texts: Int) {
        val bd = Bundle()
        // The dialog gets the sura length and opens with the chosen aya as both start and end of
        // the range.
        bd.putInt("all_lenght", txtRU!!.size)
        bd.putInt("bigin_aya", value_params)
        bd.putInt("end_aya", value_params)
        bd.putInt("open_mode", mode_texts)
        dlgShareRange!!.arguments = bd

        dlgShareRange!!.show(fragManager!!, "dlgShareRange")
    }

    /**
     * One dialog instance is reused; whatText names the preference key that the dialog edits.
     */
    override fun showDialogMushaf(whatText: String) {
        val dlgMushafBundle = Bundle()
        dlgMushafBundle.putString("otKogoPrishel", MY_APP_SHARED_PREF)
        dlgMushafBundle.putString("audio_pref", "audio_nastr")
        dlgMushafBundle.putString("whatext", whatText)
        dlgMushaf!!.arguments = dlgMushafBundle
        dlgMushaf!!.show(fragManager!!, "dlgMushaf")
    }

    fun showPereitiDialog(SuraNum: Int) {
        DialogGoTo.show(fragManager!!, SuraNum, -1)
    }

    override fun scrolLV(scrollToSmoothAya: Int) {
        // With tafsir visible rows are long, so the row is put straight at the top instead of
        // scrolled to smoothly.
        if (pref!!.isVisibleTafsir)
            linLayManager!!.scrollToPositionWithOffset(scrollToSmoothAya, 0)
        else
            lvMain!!.smoothScrollToPosition(scrollToSmoothAya)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {

            // Request code 3 matches VaiFolder.checkPermissons(this, 3); a refusal shows a toast.
            3 -> if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(
                    applicationContext,
                    "Нет разрешения на сохранение файлов, загрузка дополнительных файлов недоступна",
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * audioTextPlayer is -1 while nothing plays, else 1, 2 or 3 for the Arabic, translation or
     * tafsir being read; playerPosAya is the 1-based playing aya or -1.
     */
    private var audioTextPlayer = -1
    private var playerPosAya = -1

    /**
     * Concurrent because the prefetch worker and the main thread both write it; keys are
     * zero-based aya indexes of the current sura.
     */
    private val typesetterMap = ConcurrentHashMap<Int, Typesetter>(286)
    /**
     * A single worker runs prefetch jobs one after another; it is shut down in onDestroy.
     */
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()
    private val callables = HashSet<Callable<Void?>>()

    private fun playingAyaColorBackground(nowPos: Int) {
        if (!pref!!.podkrashivat_chitaemoe) {
            return
        }
        // Converts the aya to a child index: aya 10 with row 7 first on screen gives child 2; rows
        // off screen are left to setBackColor at bind time.
        val playingPos = nowPos - 1
        val position = playingPos - linLayManager!!.findFirstVisibleItemPosition()
        val childCount = lvMain!!.childCount
        if (position >= 0 && position < childCount) {
            val v = lvMain!!.getChildAt(position)
            ayaColor = v.findViewById(R.id.viewNowPlayColoring)
            // The side strip colour is used unless the text being read is visible in the row.
            var color = R.drawable.quran_counter_back
            if (audioTextPlayer == 1) {
                if (pref!!.isVisibleArab) {
                    ayaColor = v.findViewById(if (isEveryWordTranslate) R.id.linlay_words_frame else idArabic)
                    color = R.drawable.quran_play_color
                }
            }
            if (audioTextPlayer == 2) {
                if (pref!!.isVisiblePerevod) {
                    ayaColor = v.findViewById(R.id.tvPerevod)
                    color = R.drawable.quran_play_translate_color
                }
            }

            if (audioTextPlayer == 3) {
                if (pref!!.isVisibleTafsir) {
                    ayaColor = v.findViewById(R.id.tvTafsir)
                    color = R.drawable.quran_play_tafsir_color
                }
            }
            colorOneTextView(v, ayaColor!!, color)
        }

        // The previously coloured row is cleared when the playing aya changes and that row is
        // still on screen.
        if (lastAyaNum != playingPos) {
            val positionOld = lastAyaNum - linLayManager!!.findFirstVisibleItemPosition()

            if (positionOld >= 0 && positionOld < childCount) {
                val vOld = lvMain!!.getChildAt(positionOld)
                resetTextViewBackground(vOld)
            }
        }
        lastAyaNum = playingPos
    }

    private fun colorOneTextView(v: View, tv: View, color: Int) {
        // The whole row is cleared before one part is coloured, so only one part of it stays
        // highlighted.
        resetTextViewBackground(v)
        tv.setBackgroundResource(color)
    }

    private fun resetTextViewBackground(vOld: View) {
        vOld.findViewById<View>(if (isEveryWordTranslate) R.id.linlay_words_frame else idArabic).setBackgroundColor(
            Color.TRANSPARENT
        )
        vOld.findViewById<View>(R.id.tvPerevod).setBackgroundColor(Color.TRANSPARENT)
        vOld.findViewById<View>(R.id.tvTafsir).setBackgroundColor(Color.TRANSPARENT)
        vOld.findViewById<View>(R.id.viewNowPlayColoring).setBackgroundColor(Color.TRANSPARENT)
    }

    private fun scrollingListView(nowPos: Int) {
        // Follows the reader only when that setting is on, and not while tafsir is being read.
        if (pref!!.isSledovat_chtec) {
            if (audioTextPlayer != 3) {
                scrolLV(nowPos - 1)
            }
        }
    }

    override fun playAudio(position: Int) {
        playerHelper!!.playAyaNow(nomerSuriInt, position)
    }

    override fun audioStop(nowSura: Int, nowAya: Int) {
        // Clearing playerPosAya lets crutimDownActions_BottomPanel bring the panel back.
        playerPosAya = -1
        if (pref!!.isFlyButtonsPanelOffwithPlayer) {
            crutimDownActions_BottomPanel()
        }
    }

    override fun audioNextStep(playingTo: Int, nowSura: Int, nowAya: Int) {
        // A sura change from the player switches the list without starting playback again, since
        // the player is already playing.
        if (nowSura != nomerSuriInt) {
            changeSuraProgrammaticly(nowSura, nowAya, false)
        }
        audioTextPlayer = playingTo
        playerPosAya = nowAya
        scrollingListView(nowAya)
        playingAyaColorBackground(nowAya)
        if (pref!!.isFlyButtonsPanelOffwithPlayer) {
            crutimUpActions_BottomPanel()
        }
    }

    override fun audioError(nowAya: Int) {
        // Errors open the drawer on the end side.
        mBokovoiLayout!!.openDrawer(Gravity.END)
    }

    override fun audioBottomNext(smoothScrollToPosition: Int) {
        scrollingListView(smoothScrollToPosition)
    }

    override fun audioBottomPrevious(previousScrollPosition: Int) {
        scrolLV(previousScrollPosition)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // The player's sura and the first visible row are saved; onCreate reads both back.
        savedInstanceState.putInt("saveSuraNum", playerHelper!!.audioSuraNum)
        savedInstanceState.putInt("saveAyaNum", linLayManager!!.findFirstVisibleItemPosition())
        Log.my("onSaveInstanceState")
    }

    override fun onRestart() {
        super.onRestart()
        Log.my("ListMix: onRestart()")
        // The player may have moved to another sura while the screen was stopped; the list adopts
        // it and drops cached typesetters only if it differs.
        if (nomerSuriInt != playerHelper!!.audioSuraNum) {
            typesetterMap.clear()
            words?.setSuraNum(playerHelper!!.audioSuraNum)
        }
        nomerSuriInt = playerHelper!!.audioSuraNum
        getSuraFromResourcesToString(playerHelper!!.audioSuraNum)
        effadapter.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        Log.my("ListMix: onStart()")
        QuranAudioService.restoreHafsQiraaAudio(this)
        // The application keeps a reference to this screen while it is started; onDestroy clears
        // it.
        if (application is MyApp) {
            Log.my("ListMix: onStart() instanceof MyApp")
            (application as MyApp).listMiX = this@QListMiX
        }
    }

    override fun onResume() {
        super.onResume()
        playerBind()
        if (application is MyApp) {
            (application as MyApp).listMiX = this@QListMiX
        }
        // Added here and removed in onPause, so the drawer toggle is registered only while the
        // screen is in front.
        mBokovoiLayout!!.addDrawerListener(toggle!!)

        Log.my("ListMix onResume()")
    }

    private var isCrutimUp: Boolean = false


    private var prevTouchY = 0f
    private var start_Y = -1f
    private var touchY = -1f
    private var isFirstTouch = true


    private fun playerBind() {
        playerHelper!!.bindServicePlayer()
        playerHelper!!.sendActualPlayingSuraAya()
    }

    private fun playerUnbind() {
        playerHelper!!.unBindService()
    }

    private fun getViewYPos(v: View?): Int {
        // Gives the top Y of the row on screen, or 0 when there is no row.
        val itemTopPos = IntArray(2)
        v?.getLocationOnScreen(itemTopPos) // no row yet (a new adapter is not laid out): no offset
        return itemTopPos[1]

    }

    override fun onPause() {
        // The player service is unbound before the reading position is saved.
        playerUnbind()
        mBokovoiLayout!!.removeDrawerListener(toggle!!)
        Log.my("ListMix: onPause() первая позиция листа - " + linLayManager!!.findFirstVisibleItemPosition())
        saveSuraAyaNum(
            nomerSuriInt,
            linLayManager!!.findFirstVisibleItemPosition(),
            getViewYPos(lvMain!!.getChildAt(0))
        )

        super.onPause()
    }

    override fun onStop() {
        Log.my("ListMix onSTOP")
        super.onStop()
    }

    override fun onDestroy() {

        // Releases the word loader and the player's resources and stops the prefetch worker before
        // the listeners are removed.
        words!!.close()
        playerHelper!!.resourceNull()
        executorService.shutdown()
        Log.my("ListMix onDestroy")
        sp_Menu!!.unregisterOnSharedPreferenceChangeListener(this)

        if (application is MyApp) {
            (application as MyApp).listMiX = null
        }
        super.onDestroy()
    }


    override fun onBackPressed() {
        // Back first closes an open start drawer; only with it closed does it leave the screen.
        if (mBokovoiLayout!!.isDrawerOpen(Gravity.START)) {
            mBokovoiLayout!!.closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        /**
         * Request code checked in onActivityResult; MY_APP_SHARED_PREF names the preferences file
         * and is also handed to other screens as the caller name.
         */
        private const val CHOOSE_FRIEND_SAVE = 55
        private const val MY_APP_SHARED_PREF = "ing.galgaev.quran_preferences"

        /**
         * Writes the font part of the default theme (3, the one Pref falls back to): fonts, their
         * styles, sizes and line intervals.
         */
        fun setBaseFontsPref(ctx: Context) {
            Basr.Restore(ctx, MY_APP_SHARED_PREF, Theme.getTheme(3))
                .all_fonts()
                .all_fontStyles()
                .all_sizes()
                .all_intervals()
                .apply()
        }

        /**
         * Writes this screen's default settings, all taken from the default theme (3).
         */
        fun setBasePrefs(ctx: Context) {
            // The same chain as setBaseFontsPref plus gravities, colours, indent and alif
            // correction.
            Basr.Restore(ctx, MY_APP_SHARED_PREF, Theme.getTheme(3))
                .all_fonts()
                .all_fontStyles()
                .all_sizes()
                .all_intervals()
                .all_gravitys()
                .all_colors()
                .indent()
                .alif_corrector()
                .apply()
        }

        /**
         * Shared by every Arabic label. The span text comes from the typesetter, falling back to
         * the label text; the touch point plus scroll is mapped to a character offset and the
         * first ClickableSpan there fires on ACTION_UP. Returning true on ACTION_DOWN over a link
         * keeps the gesture at this label, so the matching ACTION_UP also comes here.
         */
        @SuppressLint("ClickableViewAccessibility")
        val ssilkaTochTL = View.OnTouchListener { v, event ->
            Log.my("Нажатие TL ")
            val widget = v as TLabel
            var tvSnn: CharSequence? = widget.typesetter.spanned
            if (tvSnn == null) {
                try {
                    tvSnn = (v as TLabel).text
                } catch (e: NullPointerException) {
                    e.fillInStackTrace()
                }
            }

            val buffer = Spannable.Factory.getInstance().newSpannable(tvSnn)
            val action = event.action
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

                val x = event.x.toInt()
                val y = event.y.toInt()


                Log.my("Нажатие TL MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN")
                val offset = widget.hitTestPosition(x + widget.scrollX, y + widget.scrollY)

                val link = buffer.getSpans(offset, offset, ClickableSpan::class.java)
                if (link.isNotEmpty()) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(v)
                        Log.my("Нажатие TL  onClick Event start")
                    } else {
                        Log.my("Нажатие TL  action != MotionEvent.ACTION_UP")
                    }
                    return@OnTouchListener true
                } else Log.my("Нажатие TL  link.length == 0")
            }
            false
        }

        /**
         * Does the same for plain TextViews through their Layout: line from the Y position, offset
         * from the X position on that line.
         */
        val ssilkaToch = View.OnTouchListener { v, event ->

            val widget = v as TextView
            val tvSnn = widget.text

            val buffer = Spannable.Factory.getInstance().newSpannable(tvSnn)
            val action = event.action
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                var x = event.x.toInt()
                var y = event.y.toInt()
                // Touch coordinates are moved into text layout space: padding is taken off and
                // scroll added.
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop
                x += widget.scrollX
                y += widget.scrollY
                val layout1 = widget.layout
                val line = layout1.getLineForVertical(y)
                val off = layout1.getOffsetForHorizontal(line, x.toFloat())
                val link = buffer.getSpans(off, off, ClickableSpan::class.java)
                if (link.isNotEmpty()) {
                    Log.my(link.toString())
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(v)
                    }
                    return@OnTouchListener true
                }
            }
            false
        }
    }
}

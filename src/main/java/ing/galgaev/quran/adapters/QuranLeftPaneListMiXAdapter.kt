/*
 * Drives the side drawer's RecyclerView. Position 0 is a header showing a random aya, and each
 * later position shows one Panel from a fixed list, so list index equals position minus one. Each
 * Panel is drawn as a group heading, a checkbox row bound to a boolean preference, or a plain
 * action row, depending on its group_type and prefKey. A tap on an item row goes through one
 * shared listener. That listener either writes preferences, keeping paired options from both
 * turning off, or hands the Panel to the QListMiX activity, and then rebinds rows so the
 * checkboxes show the stored values.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.objects.Panel
import java.util.Random

class QuranLeftPaneListMiXAdapter(private val ctx: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private val mInflater: LayoutInflater = LayoutInflater.from(ctx)
    /**
     * Filled once by rowsLoad from init; its order is the on-screen order below the header.
     */
    private val list = ArrayList<Panel>()

    /**
     * Source of the header text; one entry is picked at random on each bind of position 0 and
     * parsed as HTML.
     */
    private val ayaLeftPanel: Array<String> = ctx.resources.getStringArray(R.array.aya_leftPanel)

    /**
     * Holds the Audio_ keys, while sPref holds the text visibility keys; both are assigned in init
     * after rowsLoad.
     */
    private val sPrefAudio: SharedPreferences
    private val sPref: SharedPreferences

    /**
     * Заполняем массив для меню
     */
    private fun rowsLoad() {
        // Quran Group
        list.add(Panel.QURAN_GROUP)
        list.add(Panel.QURAN_READ_SWITCH)
        list.add(Panel.QURAN_MUSHAF)
        list.add(Panel.QURAN_AUDIO_SWITCH)
        list.add(Panel.QURAN_AYA_IMAGE)
        list.add(Panel.QURAN_TJVD_RULES)
        // Translate Group
        list.add(Panel.TRANSLATION_GROUP)
        list.add(Panel.TRANSLATION_READ_SWITCH)
        list.add(Panel.TRANSLATION_VERSION)
        list.add(Panel.TRANSLATION_AUDIO_SWITCH)
        // Tafsir Group
        list.add(Panel.TAFSIR_GROUP)
        list.add(Panel.TAFSIR_READ_SWITCH)
        list.add(Panel.TAFSIR_VERSION)
        list.add(Panel.TAFSIR_AUDIO_SWITCH)
        // Add more
        list.add(Panel.MORE_SETTINGS_GROUP)
        list.add(Panel.INTERFACE_THEME)
        list.add(Panel.QURAN_FONT_SETUP)
        list.add(Panel.MORE_SETTINGS)
        list.add(Panel.FIND_IN_SURA)
        list.add(Panel.INTERFACE_BACKGROUND)
        list.add(Panel.HOW_USE_VIDEO)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType returns the position itself, so only position 0 has type 0 and gets the
        // header layout; every other position gets the item layout.
        if (viewType == 0) {
            val hHolder = mInflater.inflate(R.layout.listmix_leftpanel_header, parent, false)
            return HeadHolder(hHolder)
        }
        val v = mInflater.inflate(R.layout.listmix_leftpanel_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            val holdera = holder as HeadHolder
            // A new random pick happens on every bind, so the header text can change whenever this
            // row is rebound, for example after a click calls notifyItemRangeChanged.
            holdera.tvHeadTitle.text = Html.fromHtml(ayaLeftPanel[Random().nextInt(ayaLeftPanel.size)], Html.FROM_HTML_MODE_LEGACY)
            return
        }

        val objHolder = holder as ViewHolder

        // Shift by one to skip the header row.
        val panel = list[position - 1]
        // The tag lets the click listener, which only receives the clicked view, recover the Panel
        // for this row.
        objHolder.checkBox.tag = panel

        // The item layout contains both a group part and an item part; each branch shows one and
        // hides the other, which matters because holders are reused between rows.
        if (panel.group_type == 1) {

            objHolder.itemViews.visibility = View.GONE
            objHolder.itemViews.contentDescription = ctx.getString(R.string.menu_item_group_name)

            objHolder.groupViews.visibility = View.VISIBLE
            objHolder.tvGroupName.text = ctx.getString(panel.id_title)

        } else if (isCheckboxROW(panel.prefKey)) { // если чекбокс и если нет clickListener
            objHolder.groupViews.visibility = View.GONE

            objHolder.itemViews.visibility = View.VISIBLE
            objHolder.itemViews.contentDescription = ctx.getString(panel.id_title)

            objHolder.checkBox.visibility = View.VISIBLE
            // ставим метку
            if (panel.prefKey.contains("Audio_")) {
                objHolder.checkBox.buttonTintList = ColorStateList.valueOf(Color.CYAN)
            } else if (panel == Panel.QURAN_AYA_IMAGE) {
                objHolder.checkBox.buttonTintList = ColorStateList.valueOf(Color.BLUE)
            } else {
                objHolder.checkBox.buttonTintList = ColorStateList.valueOf(-0x900100)
            }
            // Создаем тайтл с чекбоксом
            objHolder.tvItemName.text = ctx.getString(panel.id_title)
            // Absent keys read as true, so an option that was never stored shows as checked.
            val isPref = readPref(panel.prefKey)
            objHolder.checkBox.isChecked = isPref
            objHolder.checkBox.tag = panel

            objHolder.icon.setImageResource(panel.id_icon)

        } else { // если без зависимостей и с ClickListenerom
            objHolder.groupViews.visibility = View.GONE
            objHolder.checkBox.visibility = View.GONE

            objHolder.itemViews.visibility = View.VISIBLE
            objHolder.icon.setImageResource(panel.id_icon)
            objHolder.tvItemName.text = ctx.getString(panel.id_title)
        }

    }

    override fun getItemCount(): Int {
        return list.size + 1
    }

    private val clickListener = View.OnClickListener { v ->
        val chb = v.findViewById<CheckBox>(R.id.cbPanel_LM)
        // The listener sits on the whole item row, so this is the state the checkbox would move
        // to. This code does not set the checkbox itself; the rebind below redraws it from
        // preferences.
        val isChecked = !chb.isChecked
        val panelx = chb.tag as Panel

        val prefKey = panelx.prefKey
        Log.my("key $prefKey boolean $isChecked")

        when {
            // The image switch is handed to Theme with the general preferences name, and this
            // check runs before the generic key checks.
            prefKey == "PNGVisibilityChb" -> Theme.quranImagesSwitch(ctx, "ing.galgaev.quran_preferences")
            prefKey.isNotEmpty() -> {
                if (prefKey == "PerevodVisibilityChb" || prefKey == "ArabVisibilityChb" || prefKey == "TransVisibilityChb") {
                    switchText(prefKey, isChecked)
                }
                if (prefKey == "Audio_Quran" || prefKey == "Audio_Translate" || prefKey == "Audio_Tafsir") {
                    switchAudio(prefKey, isChecked)
                }
            }
            else -> (ctx as QListMiX).clickLeftDrawerLayout(panelx)
        }
        notifyItemRangeChanged(0, list.size) // обновляем список
    }

    /**
     * Проверяем, относится ли ключ к строке с чекбоксом
     */
    private fun isCheckboxROW(s: String?): Boolean {
        // Null keys and keys without these markers count as plain action rows.
        return s != null && (s.contains("Audio_") || s.contains("VisibilityChb"))
    }

    /**
     * Берем pref по нужному ключу
     */
    private fun readPref(s: String): Boolean {
        // Keys containing Audio are read from the audio store and all others from the general
        // store; missing values default to true.
        return if (s.contains("Audio")) sPrefAudio.getBoolean(s, true) else sPref.getBoolean(s, true)
    }

    /**
     * Метод для элементов Аудио из левой панели.
     */
    private fun   switchAudio(key: String, isChecked: Boolean) {
        Log.my("Audio $key $isChecked")
        if (isChecked)
            sPrefAudio.edit().putBoolean(key, true).apply()
        else {
            // Turning off Quran audio turns translation audio on, and the reverse, so this menu
            // never leaves both off; Audio_Tafsir has no partner.
            if (key == "Audio_Quran") sPrefAudio.edit().putBoolean("Audio_Translate", true).apply()
            if (key == "Audio_Translate") sPrefAudio.edit().putBoolean("Audio_Quran", true).apply()
            sPrefAudio.edit().putBoolean(key, false).apply()
        }
    }

    /**
     * Метод для элементов Стиха из левой панели.
     */
    private fun switchText(key: String, isChecked: Boolean) {
        if (isChecked)
            // This writes the inverse of the stored value rather than a plain true, so the result
            // depends on what was stored before the tap.
            sPref.edit().putBoolean(key, !sPref.getBoolean(key, true)).apply()
        else {
            // Arabic and translation text are paired the same way as the audio options;
            // TransVisibilityChb can be turned off on its own.
            if (key == "ArabVisibilityChb") sPref.edit().putBoolean("PerevodVisibilityChb", true).apply()
            if (key == "PerevodVisibilityChb") sPref.edit().putBoolean("ArabVisibilityChb", true).apply()
            sPref.edit().putBoolean(key, false).apply()
        }
    }

    /**
     * Если позиция 0, то первая
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class HeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHeadTitle: TextView = itemView.findViewById(R.id.tvHeaderTitle)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val groupViews: LinearLayout
        val itemViews: RelativeLayout
        val icon: ImageView
        val tvItemName: TextView
        val tvGroupName: TextView
        val checkBox: CheckBox

        init {
            groupViews = itemView.findViewById(R.id.linGroup)
            itemViews = itemView.findViewById(R.id.rlAll_Items)
            icon = itemView.findViewById(R.id.iconLMlleftPanel)
            tvItemName = itemView.findViewById(R.id.tvLMlleftPanel)
            tvGroupName = itemView.findViewById(R.id.tvGroupName)
            checkBox = itemView.findViewById(R.id.cbPanel_LM)
            // Only itemViews listens for clicks, and group rows hide it, so headings do not react
            // to taps.
            itemViews.setOnClickListener(clickListener)
        }
    }


    /**
     * Конструктор, который заполняет список
     */
    init {
        // The property initializers above run first, so list already exists when rowsLoad fills
        // it.
        rowsLoad()
        sPrefAudio = ctx.getSharedPreferences("audio_nastr", Context.MODE_PRIVATE)
        sPref = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
    }
}

/*
 * Backs a spinner for choosing a colour setting. Row 0 is a header that shows the colour saved
 * under colorKey and opens a custom colour picker. Rows 1 to 18 show the preset colours in the
 * companion's colors array. colorListener must be attached to the spinner by the caller; it writes
 * the chosen preset to sPref. Instances come from getInstance, which builds one title per entry of
 * colors so that positions line up with colors indexes.
 */
package ing.galgaev.quran.activity_settings.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.PrefColorChoose
import ing.galgaev.quran.common.Log

//адаптер спинера для выбора цвета

class ColorSpinAdapter(private val ctx: Context, val sPref: SharedPreferences,
                       private val prisholOt: String?, val colorKey: String?,
                       private val gdeColorSpiner: String, titles: Array<String>)
    // Используем свой xml для отображения элемента всплывающего меню (spinner_dropdown_font_color_item), свой xml для отображения
    // меню (spinner_dropdown_font_color_item) и массив titles с названиями цветов.
    : ArrayAdapter<String>(ctx, R.layout.spinner_dropdown_font_color_item,
    R.id.tv_color, titles) {

    /**
     * Row 0's title is this prefix joined to gdeColorSpiner in getView.
     */
    private var colorTitle = ctx.getString(R.string.font_color)

    // слушаем как выбрали пункт спинера и красим все что надо
    val colorListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
            Log.my("=-=-=-= сработал spinner  COLOR onItemSelected $pos")
            // Row 0 is the header and custom-colour entry, so selecting it saves nothing; for
            // example, pos 3 resolves R.color.font_3 to its ARGB int and stores that.
            if (pos != 0) {
                val color = colors[pos]
                // The context comes from parent, and the !! throws if parent is null.
                val ctx = parent?.context!!
                val cm = ContextCompat.getColor(ctx, color)
                // The resolved colour int is stored rather than the resource id, so getView can
                // read it back directly with getInt.
                sPref.edit().putInt(colorKey, cm).apply()

                val tvColor = view?.findViewById<TextView>(R.id.tv_color)
                tvColor?.setTextColor(Color.WHITE)

                val colorView = view?.findViewById<ImageView>(R.id.colorView)
                colorView?.setBackgroundColor(cm)
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    // Свой каст базового класса
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // используем свой layout
        var v = convertView
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_font_color_item, parent, false)
        }

        val tvFontName = v!!.findViewById<TextView>(R.id.tv_color)
        val tvFontExample = v.findViewById<ImageView>(R.id.colorView)

        // Every row first gets the font_color title plus its position, and only row 0 overwrites
        // it below.
        tvFontName.text = ctx.getString(R.string.font_color) + position
        if (position == 0) {
            tvFontName.text = colorTitle + gdeColorSpiner
            // по умолчанию тёмно-серый цвет (0xFF323232)
            tvFontExample.setBackgroundColor(sPref.getInt(colorKey, -13487566))
            tvFontName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tvFontName.setTextColor(Color.WHITE)
        }

        return v
    }

    // оформляем строки всплывающего меню
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Находим стандартный элемент меню

        val v = super.getDropDownView(position, convertView, parent)

        // находим два элемента: наименование и пример
        val tvFontName = v.findViewById<TextView>(R.id.tv_color)
        val tvFontExample = v.findViewById<ImageView>(R.id.colorView)

        // In the dropdown, tapping either view of the header row opens the picker.
        if (position == 0) {
            tvFontExample.setOnClickListener { showColorPicker() }
            tvFontName.setOnClickListener { showColorPicker() }
            tvFontExample.setBackgroundResource(R.drawable.visual_help_polos_color)
        } else {
            // Dropdown views are recycled and may have been made clickable for row 0, so preset
            // rows switch that off again.
            tvFontExample.isClickable = false
            tvFontName.isClickable = false
            // Indexing by position stays in range because titles has as many entries as colors.
            tvFontExample.setBackgroundResource(colors[position])
        }

        return v
    }

    /**
     * The picker activity is started before the current one finishes; the cast throws
     * ClassCastException if ctx is not an Activity.
     */
    private fun showColorPicker() {
        startUserColorSelect(prisholOt, colorKey)
        val a = ctx as Activity
        a.finish()
    }

    private fun startUserColorSelect(prisholOt: String?, colorKey: String?) {
        val intent = Intent(ctx, PrefColorChoose::class.java)
        // The caller's origin is passed along, presumably so the picker knows where it was opened
        // from.
        intent.putExtra("otKogoPrishel", prisholOt)
        // ключ настройки, под которым сохраняется цвет
        intent.putExtra("newColorView", colorKey)
        ctx.startActivity(intent)
    }

    companion object {
        // массив для возможных цветов в спинере с цветами
        val colors = intArrayOf(R.color.font_0, R.color.font_1, R.color.font_2,
                R.color.font_3, R.color.font_4, R.color.font_5, R.color.font_6,
                R.color.font_7, R.color.font_8, R.color.font_9, R.color.font_10,
                R.color.font_11, R.color.font_12, R.color.font_13, R.color.font_14,
                R.color.font_15, R.color.font_16, R.color.font_17, R.color.font_18)


        // Фабричный метод получения ColorSpinAdapter
        fun getInstance(ctx: Context, sPref: SharedPreferences, prisholOt: String?,
                        colorKey: String?, gdeNahodimsya: String): ColorSpinAdapter {
            val gdeYaNe = gdeNahodimsya
            Log.my("ColorSpinnerAdapter.getInstance() $gdeNahodimsya ")
            // названия цветов: первым элементом идет font_create_color,
            // а остальные menu_item_color_short с номером
            val titles = generateTitles(ctx, R.string.font_create_color, R.string.menu_item_color_short,
                    colors.size)

            // The titles array has the same length as colors, which keeps spinner positions,
            // colour indexes and colorListener's pos aligned.
            return ColorSpinAdapter(ctx, sPref, prisholOt, colorKey, gdeYaNe, titles)
        }

        // заполняем названиями цветов массив для адаптера
        private fun generateTitles(context: Context, trst: Int, rest: Int, size: Int): Array<String> {
            // With size 19, index 0 gets the font_create_color string and index 5 gets the
            // menu_item_color_short string followed by " 5".
            return Array(size) { i ->
                if (i == 0) context.getString(trst)
                else context.getString(rest) + " " + i
            }
        }
    }

}

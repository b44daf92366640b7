package ing.galgaev.quran.activity_settings.adapters

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.menu.MFont

/**
 * Position N uses the font file addressFont + N + ".ttf". Position 0 uses the default typeface and
 * loads no file.
 */
class FontSpinAdapter(
        ctx: Context, val sPref: SharedPreferences, val fontKey: String,
        private val addressFont: String, list: Array<String>)
    : ArrayAdapter<String>(ctx, R.layout.spinner_dropdown_font_item, R.id.tv_font_name, list) {


    // слушаем выбор пункта спинера: применяем шрифт и сохраняем его путь
    val colorListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
            Log.my("=-=-=-=  сработал spinner FONT onItemSelected $pos")


            view?.findViewById<TextView>(R.id.tv_font_name)?.setTextColor(Color.WHITE)

            val tvFontExample = view?.findViewById<TextView>(R.id.tv_font_example)
            if (pos == 0) {
                tvFontExample?.typeface = Typeface.DEFAULT
            } else {
                // With addressFont "fonts/Quran_" and pos 3 this gives "fonts/Quran_3.ttf".
                val address = addressFont + pos + ".ttf"
                // создаем шрифт и применяем к отображаемому элементу
                val typeface = MFont.create(context, address)
                tvFontExample?.typeface = typeface
            }
            // и тут же покрасим их
            tvFontExample?.setTextColor(Color.WHITE)

            // Unlike the color spinner, position 0 is saved too, storing an empty path instead of
            // a file name.
            var fontPath: String = if (pos == 0) ""
            else addressFont + pos + ".ttf"
            Log.my("FONT  key " + fontKey + "  value " + fontPath + "  path" + addressFont + pos + ".ttf")

            sPref.edit().putString(fontKey, fontPath).apply()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    // Свой каст базового класса
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // используем свой layout
        var v = convertView
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_title_font_item, parent, false)
        }

        val tvFontName = v!!.findViewById<TextView>(R.id.tv_font_name)
        // The closed view shows fonts_style plus the position. Position 0 replaces it with the
        // bare title below.
        tvFontName.text = parent.context.getString(R.string.fonts_style) + " " + position

        val tvFontExample = v.findViewById<TextView>(R.id.tv_font_example) // Текст, которым отображается и пример шрифта
        // записываем его название в TextView(где будет отображаться пример шрифта)
        tvFontExample.text = getItem(position)
        if (position == 0) {
            tvFontName.text = parent.context.getString(R.string.fonts_style)
            tvFontExample.typeface = Typeface.DEFAULT
        } else {
            tvFontExample.typeface = MFont.create(context, addressFont + position + ".ttf")
        }

        return v
    }

    // оформляем строки всплывающего меню
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val tvFontName: TextView
        // Находим стандартный элемент меню
        val v = super.getDropDownView(position, convertView, parent)
        // используем свой
        tvFontName = v.findViewById(R.id.tv_font_name)
        // получаем стиль шрифта из списка
        var fontName = parent.context.getString(R.string.fonts_style) + " " + position
        val tvFontExample = v.findViewById<TextView>(R.id.tv_font_example) // Текст, которым отображается и пример шрифта
        // записываем его название в TextView(где будет отображаться пример шрифта)
        tvFontExample.text = getItem(position)
        if (position == 0) {
            fontName = parent.context.getString(R.string.fonts_style)
            tvFontExample.typeface = Typeface.DEFAULT
        } else {
            tvFontExample.typeface = MFont.create(context, addressFont + position + ".ttf")
        }
        // и, наконец, отображаем его название
        tvFontName.text = fontName

        return v
    }

    companion object {

        // заполняем названиями фонтов массив для адатера
        private fun makeFontsTitles(context: Context, list: Array<String>, rest: String): Array<String> {
            val len = list.size
            // list only sets the count, giving one title per entry in the given MFont array. For
            // example, 4 entries give the tit_default text followed by rest three times.
            return Array (len){ i -> if (i == 0) context.getString(R.string.tit_default) else rest }
        }

        // Фабричный метод получения FontSpinAdapter
        fun getInstance(ctx: Context, sPref: SharedPreferences, fontKey: String,
                        fontPath: String, whereWeNow: String): FontSpinAdapter {
            val gdeYaNe = whereWeNow
            Log.my("FontSpinAdapter.getInstance() $fontPath ")
            // названия фонтов: первым элементом идет tit_default,
            // а остальные получают одну и ту же подпись
            val titles: Array<String>
            // This is an exact string match on the prefix. Any other path uses the fonts_array_ru
            // list, captioned with whereWeNow.
            titles = if (fontPath == "fonts/Quran_") {
                // для арабских шрифтов подписью служит басмала
                val temp = makeFontsTitles(ctx, MFont.fonts_array_arabic, ctx.getString(R.string.basmala))
                temp
            } else {// для остальных шрифтов подписью служит whereWeNow
                val temp = makeFontsTitles(ctx, MFont.fonts_array_ru, gdeYaNe)
                temp
            }

            return FontSpinAdapter(ctx, sPref, fontKey, fontPath, titles)
        }
    }
}

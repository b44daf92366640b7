/*
 * Supplies a RecyclerView with Quran recitation excerpts, or alternatively background videos, and
 * shows for each whether its media file is already in the local folder. At construction the list
 * is filled from the static idNiceRead table through makeNiceRow. makeListVideo can replace that
 * content with rows that parseVideoBack builds from QVisualAya.Video, and neither rebuild notifies
 * RecyclerView of the change. Each row carries a remote url, a local path and an isFileExist flag
 * read once when the row is built, and onBindViewHolder turns that flag into either the delete or
 * the download icon. Taps on the title and on both icons go through one listener, which puts the
 * tapped row into the view's tag and passes the position and view to
 * MyAdapterClickListner.simpleClick.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.player.Play_Const
import java.io.File

/**
 * Needs a Context for the font, string resources, the storage path and the file checks. The same
 * context is kept for the adapter's lifetime, and makeNiceRow also receives it while the list is
 * built during construction.
 */
class NiceReadListAdapter(
    private val ctx: Context,
    private val clickListener : MyAdapterClickListner
) :
    RecyclerView.Adapter<NiceReadListAdapter.ViewHolder>() {
    /**
     * Loaded once per adapter and shared by every holder for the number and title text. The type
     * is nullable, and the holders pass it to setTypeface as it is.
     */
    private val tf : Typeface? = MFont.create(ctx, "fonts/Ru_6.ttf")
    /**
     * Backing store for all positions, read by getItemCount and onBindViewHolder. makeList and
     * makeListVideo clear and refill it in place, so the reference itself never changes.
     */
    private val list: ArrayList<NiceReadRow> = ArrayList()
    /**
     * Base folder for local media, read once at construction. Local paths are formed by plain
     * string concatenation onto it without adding a separator, so it has to end with one for those
     * paths to fall inside the folder.
     */
    private val vaiQuran : String = VaiFolder.getPath_vaiQuran(ctx)

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so ctx, tf and
     * vaiQuran are already set when makeList reads them here.
     */
    init {
        makeList()
    }

    /**
     * Mutable row that makeNiceRow and parseVideoBack fill field by field. The defaults are sura
     * 1, ayas 1 to 7 and no file. localPath and url are both derived from dirFileName. isFileExist
     * is a snapshot taken when the row is built, and this adapter does not update it later.
     */
    data class NiceReadRow(
        var sura: Int = 1,
        var startAya: Int = 1,
        var endAya: Int = 7,
        var title: String = "",
        var chtec: String = "",
        var dirFileName: String = "",
        var localPath: String = "",
        var url: String = "",
        var video: Int = 0,
        var isFileExist: Boolean = false,
        private val idTiming: Int = R.array.raad_muhammad_al_kurdi1,
    )

    /**
     * Immutable table entry holding sura, first and last aya, a title, the chtec folder, a video
     * value and an array resource id or -1. makeNiceRow copies most of it into a NiceReadRow, and
     * the title is used as written only when MyApp.isSNG is true.
     */
    data class NiceReadRes(
        val sura: Int,
        val startAya: Int,
        val endAya: Int,
        val title: String,
        val chtec: String,
        val video: Int,
        private val idTiming: Int
    )

    /**
     * Rebuilds the recitation list in table order, so position p shows idNiceRead[p] and its
     * visible number is p + 1. Each call checks one file per entry on the calling thread.
     */
    fun makeList() {
        list.clear()
        /**
         * Each nn is turned into a row using the adapter's ctx and the base folder read at
         * construction.
         */
        for (nn in idNiceRead) {
            list.add(makeNiceRow(ctx, nn,vaiQuran))
        }
    }

    /**
     * Replaces the content with one row per QVisualAya.Video entry, in enum declaration order.
     * These rows use the same layout and click handling as recitation rows.
     */
    fun makeListVideo() {
        list.clear()
        for (vv in QVisualAya.Video.entries) {
            list.add(parseVideoBack(vv,vaiQuran))
        }
    }


    /**
     * Every row uses the same layout, and viewType is ignored. Inflating with attachToRoot false
     * leaves attaching the view to RecyclerView.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.quran_nice_read_item_chapters, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * Sets the title, the visible number and the icon state. Click listeners were wired once in
     * the ViewHolder init, so nothing is registered again here.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = list[position]
        // Titles pass through HTML parsing with flag 0, the legacy mode, so markup or entities in
        // a title are rendered rather than shown as raw text.
        holder.tvTitle.setText(Html.fromHtml(row.title, 0))
        // The number is the one-based position, so the row at position 0 shows 1.
        holder.textNumber.text = (position + 1).toString()
        // When the file is present, the delete icon is shown, the download icon is hidden and the
        // number gets the green background; when it is absent, the reverse applies with the other
        // background. Both branches set all three views because holders are recycled and would
        // otherwise keep the previous row's state.
        if (row.isFileExist) {
            holder.ivDelete.visibility = View.VISIBLE
            holder.ivLoad.visibility = View.GONE
            holder.textNumber.setBackgroundResource(R.drawable.krepost_all_counter_green)
        } else {
            holder.ivDelete.visibility = View.GONE
            holder.ivLoad.visibility = View.VISIBLE
            holder.textNumber.setBackgroundResource(R.drawable.krepost_all_counter_back)
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }



    /**
     * Builds a row for one background video. The sura and aya fields get the fixed values 1, 1 and
     * 7, the same as the NiceReadRow defaults, and chtec is empty. The enum's file name serves as
     * dirFileName, as the url suffix and, appended to s, as the local path. The title comes from
     * the string resource the enum names.
     */
    private fun parseVideoBack(vv: QVisualAya.Video, s: String) : NiceReadRow {
        val row = NiceReadRow()

        row.sura = 1
        row.startAya = 1
        row.endAya = 7

        row.chtec = ""
        // Copied from vv.num here but replaced with -1 below when the file is absent, so only rows
        // whose file is on disk keep the enum number.
        row.video = vv.num
        row.title = ctx.getString(vv.idTitle)
        row.dirFileName = vv.fileName
        // The remote location is a fixed base followed directly by the enum file name, with no
        // subfolder. Recitation rows, by contrast, add their chtec folder.
        row.url = "https://media.example/backmv/" + vv.fileName
        row.localPath = s + vv.fileName
        // Checked once, so the row does not reflect later downloads or deletions until the list is
        // rebuilt.
        row.isFileExist = File(row.localPath).exists()
        if(!row.isFileExist) row.video = -1
        return row
    }


    /**
     * Declared as an inner class so its listener can read the adapter's list and clickListener.
     * Views are looked up once per holder and reused across every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Exposed so onBindViewHolder can set the text, background and visibility without looking
         * the views up again.
         */
        val textNumber: TextView
        val tvTitle: TextView
        val ivLoad: ImageView
        val ivDelete: ImageView
        private val onClickListener: View.OnClickListener
        private val onLongClickListener: View.OnLongClickListener

        init {
            // Captured so the lambdas below read the holder's positions at the moment of the
            // click, not at construction.
            val holder = this
            textNumber = itemView.findViewById(R.id.tvChapNumber)

            // One listener serves the title and both icons. It looks up the row by adapterPosition
            // and stores it in the clicked view's tag, so the receiver can read the row from
            // v.tag. The callback itself receives layoutPosition.
            onClickListener = View.OnClickListener{ v ->
               Log.my("NiceReadListAdapter  Click")
                val adapterPosition = holder.adapterPosition
                // Returns early when the holder is not bound to any position, for example while
                // its item is being removed, which keeps the list from being indexed with -1.
                if (adapterPosition == RecyclerView.NO_POSITION) return@OnClickListener
                val o: Any = list[adapterPosition]
                v.tag = o
                // These three ids are exactly the views this listener is attached to below. A view
                // with any other id would get its tag set but would not be reported.
                if (v.id == R.id.ivDelete || v.id == R.id.tvTitle || v.id == R.id.ivDownload) {
                    clickListener.simpleClick(holder.layoutPosition, v)
                }
            }

            onLongClickListener = View.OnLongClickListener { v ->
               clickListener.longClick(holder.layoutPosition, v)
                false
            }

            // textNumber is looked up before the listeners are created and receives the font here.
            // It gets no click listener, so taps on the number are not reported.
            textNumber.setTypeface(tf)

            // The title is both displayed and clickable, and it reports through the same listener
            // as the icons.
            tvTitle = itemView.findViewById(R.id.tvTitle)
            tvTitle.setTypeface(tf)
            tvTitle.setOnClickListener(onClickListener)

            // The download icon is stored as ivLoad, but its layout id is ivDownload, which is the
            // id the listener checks.
            ivLoad = itemView.findViewById<ImageView>(R.id.ivDownload)
            ivLoad.setOnClickListener(onClickListener)

            // The delete and download icons both report through simpleClick with the same position
            // argument, so only v.id tells them apart.
            ivDelete = itemView.findViewById<ImageView>(R.id.ivDelete)
            ivDelete.setOnClickListener(onClickListener)
        }
    }

      /**
       * Holds the fixed recitation table and the row builder. makeNiceRow takes ctx and vaiQuran
       * as arguments, so it needs no adapter instance.
       */
      companion object {

          /**
           * Order here is display order. Several entries share a chtec and a sura, for example
           * four muhammad_al_muqit entries from sura 56 with ayas 75 to 80, 58 to 72, 1 to 12 and
           * 49 to 57. The file name is computed from the sura and not the aya range, so all four
           * resolve to the same dirFileName, url and local file, and one download marks all four
           * present on the next rebuild.
           */
          private val idNiceRead = arrayOf(

              // от 1 Аль-Фатиха
              NiceReadRes(
                  1,  1,  7,
                  "Открывающая" ,
                  "raad_muhammad_al_kurdi",
                  0,
                  R.array.raad_muhammad_al_kurdi1
              ),
              NiceReadRes(
                  59,  21,  24,
                  "Он – Аллах, и нет божества, кроме Него." ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  86,  1,  14,
                  "Воистину, это - Слово различающее" ,
                  "ahmed_saoud",
                  0,R.array.ahmed_saoud86
              ),
              NiceReadRes(
                  56,  75,  80,
                  "Это благородный Коран" ,
                  "muhammad_al_muqit",
                  1,
                  R.array.muhammad_al_muqit56
              ),
              NiceReadRes(
                  82,  6,  19,
                  "Откуда ты мог знать, что такое День воздаяния?" ,
                  "ahmad_nufays",
                  0,
                  R.array.ahmad_nufays82
              ),
              NiceReadRes(
                  52,  25,  37,
                  "Умы повелевают им такое?" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  69,  38,  52,
                  "Это убедительная истина" ,
                  "abdurrashid_sufi",
                  0,
                  R.array.abdurrashid_sufi69
              ),
              NiceReadRes(
                  75,  22,  40,
                  "Неужели Он не способен воскресить мертвых?" ,
                  "ahmad_nufays",
                  0,
                  R.array.ahmad_nufays75
              ),
              NiceReadRes(
                  85,  11,  16,
                  "Он вершит то, что пожелает" ,
                  "saud_al_nazhan",
                  0,
                  R.array.saud_al_nazhan85
              ),
              NiceReadRes(
                  85,  16,  22,
                  "Да, это - Славный Коран" ,
                  "omar_hisham_al_arabi",
                  0,R.array.omar_hisham_al_arabi85
              ),
              NiceReadRes(
                  87,  10,  19,
                  "Преуспел тот, кто очистился" ,
                  "ubayd_rabbani",
                  0,R.array.ubayd_rabbani87
              ),
              NiceReadRes(
                  14,  49,  52,
                  "Пусть задумаются обладающие разумом" ,
                  "omar_hisham_al_arabi",
                  0,
                  R.array.omar_hisham_al_arabi14
              ),
              NiceReadRes(
                  3,  190,  194,
                  "Господь наш!" ,
                  "rolik/mkhtar_al_haaj",
                  7,R.array.mkhtar_al_haaj3
              ),
              NiceReadRes(
                  55,  26,  32,
                  "Скоро Мы займемся только вами" ,
                  "omar_hisham_al_arabi",
                  0,
                  R.array.omar_hisham_al_arabi55
              ),
              NiceReadRes(
                  56,  81,  96,
                  "Несомненная истина" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  35,  15,  23,
                  "Вы нуждаетесь в Аллахе" ,
                  "omar_hisham_al_arabi",
                  0,R.array.omar_hisham_al_arabi35
              ),
              NiceReadRes(
                  67,  1,  11,
                  "Разве к вам не приходил предостерегающий увещеватель?" ,
                  "ubayd_rabbani",
                  0,
                  R.array.ubayd_rabbani67
              ),
              NiceReadRes(
                  3,  181,  185,
                  "Не верить ни одному посланнику" ,
                  "rolik/mkhtar_al_haaj",
                  0,R.array.mkhtar_al_haaj3
              ),
              NiceReadRes(
                  79,  37,  46,
                  "Кто преступил границы" ,
                  "rolik/nufays",
                  0,
                  R.array.nufays79
              ),
              NiceReadRes(
                  50,  36,  37,
                  "Напоминание для тех, у кого есть сердце" ,
                  "rolik/saeed_al_khateeb",
                  0,
                  R.array.saeed_al_khateeb50
              ),
              NiceReadRes(
                  25,  35,  40,
                  "Мы истребили их полностью" ,
                  "rolik/mohammad_othman",
                  0,R.array.mohammad_othman25
              ),
              NiceReadRes(
                  23,  68,  80,
                  "Неужели они не задумываются над Словом?" ,
                  "rolik/muhammad_muqit",
                  0,
                  R.array.muhammad_muqit23
              ),
              NiceReadRes(
                  96,  1,  8,
                  "Читай" ,
                  "omar_hisham_al_arabi",
                  0,
                  R.array.omar_hisham_al_arabi96
              ),
              NiceReadRes(
                  49,  1,  3,
                  "Не поднимайте голоса над голосом Пророка ﷺ" ,
                  "saad_ezzaouit",
                  0,R.array.saad_ezzaouit49
              ),
              NiceReadRes(
                  40,  55,  60,
                  "Ничего, кроме высокомерия" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  77,  7,  19,
                  "До какого дня отсрочено?" ,
                  "mohamed_obada",
                  0,
                  R.array.mohamed_obada77
              ),
              NiceReadRes(
                  28,  71,  73,
                  "Ночь и День" ,
                  "rolik/mohammad_al_kurdi",
                  0,
                  R.array.mohammad_al_kurdi28
              ),
              NiceReadRes(
                  51,  50,  60,
                  "Бегите же к Аллаху" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  39,  56,  57,
                  "Нерадив по отношению к Аллаху" ,
                  "rolik/saad_ezzaouit",
                  0,R.array.saad_ezzaouit39
              ),
              NiceReadRes(
                  52,  39,  43,
                  "Они владеют сокровенным?" ,
                  "ubayd_rabbani",
                  0,
                  R.array.ubayd_rabbani52
              ),
              NiceReadRes(
                  27,  59,  64,
                  "Кто отвечает на мольбу нуждающегося?" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  30,  17,  27,
                  "Среди Его знамений" ,
                  "abdurrashid_sufi",
                  0,
                  R.array.abdurrashid_sufi30
              ),
              NiceReadRes(
                  49,  10,  13,
                  "Сделали вас народами и племенами" ,
                  "saad_ezzaouit",
                  0,
                  R.array.saad_ezzaouit49
              ),
              NiceReadRes(
                  56,  58,  72,
                  "Почему же вы неблагодарны?" ,
                  "muhammad_al_muqit",
                  0,R.array.muhammad_al_muqit56
              ),
              NiceReadRes(
                  14,  32,  34,
                  "Подчинил вам солнце и луну" ,
                  "omar_hisham_al_arabi",
                  0,R.array.omar_hisham_al_arabi14
              ),
              NiceReadRes(
                  82,  6,  19,
                  "Они не смогут избежать этого" ,
                  "raad_muhammad_al_kurdi",
                  0,
                  R.array.raad_muhammad_al_kurdi82
              ),
              NiceReadRes(
                  25,  26,  29,
                  "Плохой друг" ,
                  "yasser_ad-dussary",
                  0,-1
              ),
              NiceReadRes(
                  75,  22,  30,
                  "Когда душа достигнет ключицы" ,
                  "mahmoud_al_maliki",
                  0,
                  R.array.mahmoud_al_maliki75
              ),
              NiceReadRes(
                  19,  66,  72,
                  "Человек, неужели ты не устрашишься!?" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  68,  34,  41,
                  "Кто из них поручается за это?" ,
                  "mahmoud_al_maliki",
                  0,
                  R.array.mahmoud_al_maliki68
              ),
              NiceReadRes(
                  56,  1,  12,
                  "Три группы" ,
                  "muhammad_al_muqit",
                  0,R.array.muhammad_al_muqit56
              ),
              NiceReadRes(
                  21,  19,  25,
                  "Они славят Его без устали" ,
                  "rolik/muhammad_2muqit",
                  0,
                  R.array.muhammad_2muqit21
              ),
              NiceReadRes(
                  3,  186,  189,
                  "Вы услышите много неприятных слов" ,
                  "rolik/mkhtar_al_haaj",
                  0,R.array.mkhtar_al_haaj3
              ),
              NiceReadRes(
                  3,  67,  71,
                  "Ибрахим был Ханифом" ,
                  "abdurrashid_sufi",
                  0,
                  R.array.abdurrashid_sufi3
              ),
              NiceReadRes(
                  3,  59,  62,
                  "Иса перед Аллахом подобен Адаму" ,
                  "abdurrashid_sufi",
                  0,R.array.abdurrashid_sufi3
              ),
              NiceReadRes(
                  19,  30,  40,
                  "О христиане!" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  26,  210,  227,
                  "Поведать ли вам, на кого нисходят дьяволы?" ,
                  "abdurrashid_sufi",
                  0,
                  R.array.abdurrashid_sufi26
              ),
              NiceReadRes(
                  43,  8,  14,
                  "Человек явно неблагодарен" ,
                  "yasser_ad-dussary",
                  0,-1
              ),
              NiceReadRes(
                  3,  25,  32,
                  "Аллах предостерегает вас от Самого Себя." ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  23,  84,  92,
                  "Каждый бог унес бы с собой то, что сотворил" ,
                  "abdurrashid_sufi",
                  0,R.array.abdurrashid_sufi23
              ),
              NiceReadRes(
                  55,  59,  78,
                  "Какую же из милостей вашего Господа вы считаете ложью?" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  21,  16,  23,
                  "Его не спросят за то, что Он совершает" ,
                  "rolik/muhammad_muqit",
                  0,R.array.muhammad_muqit21
              ),
              NiceReadRes(
                  15,  45,  50,
                  "Аллах – Прощающий, Милосердный!" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  57,  20,  24,
                  "Всего лишь предмет обольщения" ,
                  "yasser_ad-dussary",
                  0,-1
              ),
              NiceReadRes(
                  25,  32,  34,
                  "Почему Коран не ниспослан разом?" ,
                  "rolik/mohammad_othman",
                  0,R.array.mohammad_othman25
              ),
              NiceReadRes(
                  14,  46,  48,
                  "Не думай, что Аллах нарушает обещания" ,
                  "omar_hisham_al_arabi",
                  0,R.array.omar_hisham_al_arabi14
              ),
              NiceReadRes(
                  23,  49,  56,
                  "Воистину, ваша религия - религия единая" ,
                  "rolik/muhammad_muqit",
                  0,R.array.muhammad_muqit23
              ),
              NiceReadRes(
                  7,  1,  10,
                  "И непременно спросим самих посланников" ,
                  "rolik/al_ossi",
                  0,R.array.al_ossi7
              ),
              NiceReadRes(
                  54,  9,  17,
                  "Меня одолели. Помоги же мне!" ,
                  "rolik/nufays",
                  0,R.array.nufays54
              ),
              NiceReadRes(
                  31,  12,  17,
                  "О сын мой!" ,
                  "abdurrashid_sufi",
                  0,R.array.abdurrashid_sufi31
              ),
              NiceReadRes(
                  11,  41,  49,
                  "Никто не спасет от воли Аллаха" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  7,  59,  64,
                  "Нух" ,
                  "rolik/mohammad_al_kurdi",
                  0,R.array.mohammad_al_kurdi7
              ),
              NiceReadRes(
                  26,  74,  102,
                  "Ибрахим" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  12,  4,  5,
                  "Сон" ,
                  "rolik/kolodec",
                  0,R.array.kolodec12
              ),
              NiceReadRes(
                  12,  81,  87,
                  "Йакуб" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  12,  92,  98,
                  "Род 12 колен" ,
                  "muhammad_alhaidan",
                  0,R.array.muhammad_alhaidan12
              ),
              NiceReadRes(
                  12,  99,  100,
                  "Йусуф" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  3,  40,  44,
                  "Закария" ,
                  "abdurrashid_sufi",
                  0,R.array.abdurrashid_sufi3
              ),
              NiceReadRes(
                  44,  17,  33,
                  "Муса" ,
                  "muhammad_al_muqit",
                  0,
                  R.array.muhammad_al_muqit44
              ),
              NiceReadRes(
                  94,  1,  8,
                  "Раскрытие" ,
                  "omar_hisham_al_arabi",
                  0,R.array.omar_hisham_al_arabi94
              ),
              NiceReadRes(
                  49,  6,  8,
                  "Если нечестивец принесет вам весть" ,
                  "saad_ezzaouit",
                  0,
                  R.array.saad_ezzaouit49
              ),
              NiceReadRes(
                  68,  1,  7,
                  "Воистину, твой нрав превосходен" ,
                  "mahmoud_al_maliki",
                  0,
                  R.array.mahmoud_al_maliki68
              ),
              NiceReadRes(
                  26,  192,  209,
                  "Ученые сынов Исраила знают его" ,
                  "abdurrashid_sufi",
                  0,
                  R.array.abdurrashid_sufi26
              ),
              NiceReadRes(
                  93,  1,  11,
                  "Утро" ,
                  "salah_bukhatir",
                  0,R.array.salah_bukhatir93
              ),
              NiceReadRes(
                  81,  15,  28,
                  "Напоминание мирам" ,
                  "raad_muhammad_al_kurdi",
                  0,R.array.raad_muhammad_al_kurdi81
              ),
              NiceReadRes(
                  21,  107,  112,
                  "Милость для миров" ,
                  "rolik/nufays",
                  0,R.array.nufays21
              ),
              NiceReadRes(
                  70,  1,  18,
                  "Они считают его далеким" ,
                  "mahmoud_al_maliki",
                  0,R.array.mahmoud_al_maliki70
              ),
              NiceReadRes(
                  10,  53,  58,
                  "Они скроют раскаяние" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  23,  12,  18,
                  "Наилучший из творцов!" ,
                  "abdurrashid_sufi",
                  0,R.array.abdurrashid_sufi23
              ),
              NiceReadRes(
                  15,  20,  22,
                  "Не вы её храните" ,
                  "omar_hisham_al_arabi",
                  0,R.array.omar_hisham_al_arabi15
              ),
              NiceReadRes(
                  77,  25,  28,
                  "Вместилище" ,
                  "raad_muhammad_al_kurdi",
                  0,R.array.raad_muhammad_al_kurdi77
              ),
              NiceReadRes(
                  80,  17,  37,
                  "Неблагодарное творение" ,
                  "ahmad_nufays",
                  0,R.array.ahmad_nufays80
              ),
              NiceReadRes(
                  47,  15,  18,
                  "Час который явится внезапно" ,
                  "omar_hisham_al_arabi",0,
                  R.array.omar_hisham_al_arabi47
              ),
              NiceReadRes(
                  44,  1,  9,
                  "Ваш Господь и Господь ваших праотцев" ,
                  "muhammad_al_muqit",
                  0,R.array.muhammad_al_muqit44
              ),
              NiceReadRes(
                  67,  13,  17,
                  "Скоро вы узнаете, каково Мое предостережение!" ,
                  "ubayd_rabbani",
                  0,
                  R.array.ubayd_rabbani67
              ),
              NiceReadRes(
                  50,  27,  35,
                  "Обращающееся сердце" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  56,  49,  57,
                  "Дерево Заккум" ,
                  "muhammad_al_muqit",
                  0,
                  R.array.muhammad_al_muqit56
              ),
              NiceReadRes(
                  25,  21,  23,
                  "Они увидят ангелов" ,
                  "rolik/mohammad_othman",
                  0,R.array.mohammad_othman25
              ),
              NiceReadRes(
                  44,  43,  59,
                  "Вкушай, ведь ты - могущественный, благородный!" ,
                  "muhammad_al_muqit",
                  0,R.array.muhammad_al_muqit44
              ),
              NiceReadRes(
                  39,  59,  60,
                  "Возгордился и был одним из неверующих" ,
                  "rolik/saad_ezzaouit",
                  0,
                  R.array.saad_ezzaouit39
              ),
              NiceReadRes(
                  7,  21,  25,
                  "\"Искренний\" доброжелатель" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  36,  60,  65,
                  "Аллах запечатает их уста" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  25,  27,  29,
                  "\"Друг\"" ,
                  "rolik/mohammad_othman",
                  0,R.array.mohammad_othman25
              ),
              NiceReadRes(
                  43,  38,  40,
                  "Какой же ты плохой товарищ" ,
                  "yasser_ad-dussary",
                  0,-1
              ),
              NiceReadRes(
                  14,  13,  17,
                  "Они молили о победе" ,
                  "omar_hisham_al_arabi",
                  0,R.array.omar_hisham_al_arabi14
              ),
              NiceReadRes(
                  7,  50,  52,
                  "Сегодня Мы предадим их забвению" ,
                  "muhammad_alhaidan",
                  0,
                  R.array.muhammad_alhaidan7
              ),
              NiceReadRes(
                  40,  47,  50,
                  "Препирательство обитателей Огня" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  38,  62,  70,
                  "Препирательство обитателей Огня" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  16,  60,  62,
                  "Они будут покинуты" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  6,  31,  32,
                  "Горе нам, за то, что мы упустили" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  9,  19,  22,
                  "Они являются преуспевшими" ,
                  "nasser_bin_ali_alqatami",
                  0,-1
              ),
              NiceReadRes(
                  83,  1,  6,
                  "Горе обвешивающим" ,
                  "raad_muhammad_al_kurdi",
                  0,R.array.raad_muhammad_al_kurdi83
              ),
              NiceReadRes(
                  32,  28,  30,
                  "Подожди, ведь они тоже ждут" ,
                  "omar_hisham_al_arabi",
                  0,R.array.omar_hisham_al_arabi32
              ),
              NiceReadRes(
                  14,  42,  43,
                  "Аллах ведает о том, что творят беззаконники" ,
                  "omar_hisham_al_arabi",
                  0,R.array.omar_hisham_al_arabi14
              ),
              NiceReadRes(
                  3,  196,  198,
                  "Свобода действий на земле" ,
                  "muhammad_alhaidan",
                  0,
                  R.array.muhammad_alhaidan3
              ),
              NiceReadRes(
                  3,  169,  175,
                  "И как прекрасен этот Попечитель" ,
                  "muhammad_alhaidan",
                  0,R.array.muhammad_alhaidan3
              ),
              NiceReadRes(
                  67,  19,  22,
                  "Кто же следует более правильным путем" ,
                  "muhammad_al_muqit",
                  0,
                  R.array.muhammad_al_muqit67
              ),
              NiceReadRes(
                  3,  185,  185,
                  "Каждая душа вкусит смерть" ,
                  "muhammad_alhaidan",
                  0,
                  R.array.muhammad_alhaidan3
              ),
              NiceReadRes(
                  99,  1,  8,
                  "Сотрясение" ,
                  "muhammad_al_muqit",
                  0,R.array.muhammad_al_muqit99
              ),
              NiceReadRes(
                  67,  25,  29,
                  "Вот то что вы призывали!" ,
                  "ubayd_rabbani",
                  0,
                  R.array.ubayd_rabbani67
              ),
              NiceReadRes(
                  3,  129,  139,
                  "Аллах любит творящих добро" ,
                  "abdurrashid_sufi",
                  0,R.array.abdurrashid_sufi3
              ),
              NiceReadRes(
                  23,  39,  44,
                  "Мы отправили одного за другим Наших посланников" ,
                  "abdurrashid_sufi",
                  0,
                  R.array.abdurrashid_sufi23
              ),
              NiceReadRes(
                  21,  30,  35,
                  "Небеса и земля были единым целым" ,
                  "muhammad_alhaidan",
                  0,R.array.muhammad_alhaidan21
              ),
              NiceReadRes(
                  13,  19,  24,
                  "Мир вам за то, что вы проявили терпение!" ,
                  "muhammad_alhaidan",
                  0,R.array.muhammad_alhaidan13
              ),
              NiceReadRes(
                  19,  93,  98,
                  "Милостивый одарит их любовью" ,
                  "abdurrashid_sufi",
                  0,
                  R.array.abdurrashid_sufi19
              ),
              NiceReadRes(
                  49,  12,  13,
                  "Самый почитаемый перед Аллахом среди вас" ,
                  "omar_hisham_al_arabi",
                  0,R.array.omar_hisham_al_arabi49
              ),
              NiceReadRes(
                  21,  10,  14,
                  "Быть может, к вам будут обращаться с просьбами!" ,
                  "rolik/muhammad_2muqit",
                  0,R.array.muhammad_2muqit21
              ),
              NiceReadRes(
                  56,  17,  26,
                  "Таково воздаяние" ,
                  "omar_hisham_al_arabi",
                  0,R.array.omar_hisham_al_arabi56
              ),
              NiceReadRes(
                  31,  33,  34,
                  "Человек не знает, что он приобретет завтра" ,
                  "abdurrashid_sufi",
                  0,R.array.abdurrashid_sufi31
              ),
              NiceReadRes(
                  24,  35,  38,
                  "Один свет поверх другого!" ,
                  "rolik/qadir_al_kurdi",
                  0,
                  R.array.qadir_al_kurdi24
              ),
              NiceReadRes(
                  23,  1,  11,
                  "Которые унаследуют Фирдаус" ,
                  "rolik/nufays",
                  0,
                  R.array.nufays23
              ),
              NiceReadRes(
                  55,  49,  53,
                  "В них обоих есть от всех фруктов по паре" ,
                  "omar_hisham_al_arabi",
                  0,
                  R.array.omar_hisham_al_arabi55
              ),
              NiceReadRes(
                  54,  40,  48,
                  "Час этот - самый тяжкий, самый горький" ,
                  "abdurrashid_sufi",
                  0,
                  R.array.abdurrashid_sufi54
              ),
              NiceReadRes(
                  3,  15,  18,
                  "Они терпеливы, правдивы, смиренны" ,
                  "rolik/ar_rushood",
                  0,
                  R.array.ar_rushood3
              ),
              NiceReadRes(
                  63,  9,  11,
                  "Расходуйте из того, чем Мы вас наделили" ,
                  "abdurrashid_sufi",
                  0,
                  R.array.abdurrashid_sufi63
              ),
              NiceReadRes(
                  75,  20,  40,
                  "Горе тебе, горе!" ,
                  "idrees_akbar",
                  0,R.array.idrees_akbar75
              ),
              NiceReadRes(
                  56,  49,  57,
                  "Почему же вы не признаете?" ,
                  "omar_hisham_al_arabi",
                  0,R.array.omar_hisham_al_arabi56
              ),
              NiceReadRes(
                  77,  19,  23,
                  "Мы предопределили меру" ,
                  "ahmad_nufays",
                  0,
                  R.array.ahmad_nufays77
              ),
              NiceReadRes(
                  77,  34,  50,
                  "Горе в тот день считающим истину ложью!" ,
                  "abdurrashid_sufi",
                  0,R.array.abdurrashid_sufi77
              ),
              NiceReadRes(
                  88,  17,  24,
                  "Неужели они не видят" ,
                  "ahmad_nufays",
                  0,R.array.ahmad_nufays88
              ),
              NiceReadRes(
                  50,  41,  45,
                  "Увещевай же Кораном" ,
                  "rolik/saeed_al_khateeb",
                  0,R.array.saeed_al_khateeb50
              ),
              NiceReadRes(
                  21,  92,  94,
                  "Религия единая" ,
                  "rolik/nufays",
                  0,R.array.nufays21
              ),
              NiceReadRes(
                  18,  54,  59,
                  "Покрывала на сердцах" ,
                  "rolik/saad_utaibi",
                  0,R.array.saad_utaibi18
              ),
              NiceReadRes(
                  21,  97,  106,
                  "Величайший ужас" ,
                  "rolik/nufays",
                  0,R.array.nufays21
              ),
              NiceReadRes(
                  98,  7,  8,
                  "Наилучшие из созданий" ,
                  "ahmad_nufays",
                  0,
                  R.array.ahmad_nufays98
              ),
              NiceReadRes(
                  51,  50,  60,
                  "Аллах - Наделяющий уделом" ,
                  "omar_hisham_al_arabi",
                  0,R.array.omar_hisham_al_arabi51
              ),
              NiceReadRes(
                  85,  1,  9,
                  "Да сгинут собравшиеся у рва" ,
                  "ahmad_nufays",
                  0,R.array.ahmad_nufays85
              ),
              NiceReadRes(
                  74,  38,  56,
                  "Отворачиваются от назидания, словно напуганные ослы" ,
                  "abdulaziz_bin_saleh_alzahrani",
                  0,-1
              ),
              NiceReadRes(
                  25,  41,  44,
                  "Всего лишь подобие скотов" ,
                  "rolik/mohammad_othman",
                  0,R.array.mohammad_othman25
              ),
              NiceReadRes(
                  23,  57,  63,
                  "Мы не возлагаем на человека больше, чем он может осилить" ,
                  "rolik/muhammad_muqit",
                  0,
                  R.array.muhammad_muqit23
              ),
              NiceReadRes(
                  53,  1,  62,
                  "Пророк ﷺ не говорит по прихоти" ,
                  "rolik/nufays",
                  0,
                  R.array.nufays53
              ),
              NiceReadRes(
                  84,  6,  25,
                  "Не падают ниц, когда им читают Коран?" ,
                  "meshari_al_baghli",
                  0,
                  R.array.meshari_al_baghli84
              ),

              NiceReadRes(
                  80,  1,  42,
                  "В тот день одни лица будут сиять, смеяться и ликовать." ,
                  "fouad_juma",
                  0,
                  R.array.fouad_juma80
              ),


              )

          /**
           * Turns one table entry into a row. Sura, aya range, chtec and video are copied as they
           * are, and the title depends on MyApp.isSNG. dirFileName is chtec, a slash and the file
           * name Play_Const gives for the sura, and url and localPath are both built on it.
           */
          fun makeNiceRow(ctx: Context, n: NiceReadRes, vaiQuran : String): NiceReadRow {
              val row = NiceReadRow()
              row.sura = n.sura
              row.startAya = n.startAya
              row.endAya = n.endAya
              row.chtec = n.chtec
              row.video = n.video
              // When isSNG is true the table's own title is used. Otherwise a title is assembled
              // from the sura name that KoranResInst returns and the aya range.
              if (MyApp.isSNG(ctx)) {
                  row.title = n.title
              } else {
                  // The sura is passed as sura - 1, so sura 1 maps to index 0. For the entry 86,
                  // 1, 14 the call receives 85, and the title reads that sura name followed by " :
                  // 1 - 14".
                  row.title = (KoranResInst.getInstance(ctx).getSurTitleOnePerevod(row.sura - 1)
                          + " : " + row.startAya + " - " + row.endAya)
              }

              // Besides true, the call receives only the sura and -1, and no aya bounds, so
              // entries that differ only in aya range get the same file name. A chtec such as
              // rolik/nufays adds a nested folder, which gives rolik/nufays/ followed by the file
              // name.
              row.dirFileName = row.chtec + "/" + Play_Const.xxx_or_yyyxxx_mp3_file(true, row.sura, -1)

              // The remote location mirrors the local layout, a fixed base plus the same
              // dirFileName, so each remote file matches exactly one local path.
              row.url = "https://media.example/oaz/bezint/${row.dirFileName}"

              // No separator is inserted between vaiQuran and dirFileName, so this relies on
              // vaiQuran ending with one.
              row.localPath = vaiQuran + row.dirFileName
              // A disk check made on the thread that builds the list, once for each entry whenever
              // makeList runs.
              row.isFileExist = File(row.localPath).exists()
              return row
          }
      }
  }

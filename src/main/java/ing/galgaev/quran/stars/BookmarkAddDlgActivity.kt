/*
 * Lets the user add, edit or remove a bookmark on one aya, or bookmark a range of ayas, and put it
 * into bookmark groups. onCreate reads the sura, aya and mode from the intent, opens
 * BookmarksDBAdapter, looks up the aya's bookmark ID and builds the group spinner. addOne and
 * simpleClick keep that ID current as groups are checked and unchecked. The buttons go through
 * onClick, which flags the change in preferences, returns RESULT_OK and closes the screen. Spinner
 * checks go through simpleClick, which records the change but keeps the screen open.
 */
package ing.galgaev.quran.stars

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.bookmarks.BookmarksDBAdapter
import ing.galgaev.quran.bookmarks.Tag
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.objects.GroupStarObj
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.stars.adapters.QGroupSpinnerAdapter

/**
 * Implements MyAdapterClickListner so that the group spinner adapter can report each checkbox tap
 * back through simpleClick.
 */
class BookmarkAddDlgActivity : FragmentActivity(), OnClickListener, MyAdapterClickListner {

    /**
     * Set from an intent extra; when true, fixChangesInPref writes nothing.
     */
    private var isNoNeedFixChangesInPref = false
    private var nomerSuriInt: Int = 0 //Номер суры
    private var nomerAyaInt: Int = 0//Начальный аят
    /**
     * True when opened from the bookmark list rather than from the Quran text; it chooses the
     * button labels and what the second button does.
     */
    private var isBookmarkStation: Boolean = false
    /**
     * Together with groupID, used only by removeOneBookmark; both default to -1 when the extra is
     * absent.
     */
    private var childID: Int = 0 // закладка, которую будем удалять в редактирорте закладок
    private var groupID = 0

    /**
     * Aya counts per sura, indexed by sura number minus one; filled only in the Quran-text mode
     * and read by addRange to clamp a range.
     */
    private var kolAyatov: IntArray = IntArray(0)

    private lateinit var tvComment: TextView
    private lateinit var edTextComment: EditText

    /**
     * -1 is treated as "this aya has no bookmark yet"; addEditButton and simpleClick test for it
     * before adding or toasting.
     */
    private var idAyaBookmark: Int = 0
    /**
     * Built in makeSpinnerList in the same order as tagsListSpinner, so one position indexes both
     * lists in simpleClick.
     */
    private lateinit var spinGroupCheckList:ArrayList<GroupStarObj>
    private lateinit var tagsListSpinner:List<Tag>

    private lateinit var tvRange:TextView
    private lateinit var rangeRoot:LinearLayout
    private lateinit var etBegin:EditText
    private lateinit var etEnd:EditText

    private lateinit var sPref: SharedPreferences

    private lateinit var bookAdapter:BookmarksDBAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApp.loadLocale(this)
        setContentView(R.layout.bookmarks)

        //открываем окно с полями 1) Описание 2) кнопка 3) спинер групп
        nomerSuriInt = intent.getIntExtra("nomerSuri", 1)
        nomerAyaInt = intent.getIntExtra("nomerAya", 0)
        childID = intent.getIntExtra("child_ID", -1)
        groupID = intent.getIntExtra("group_ID", -1)
        isBookmarkStation = intent.getBooleanExtra("isBookmarkStation", false)
        isNoNeedFixChangesInPref = intent.getBooleanExtra("noNeedDetectChangesInPref", false)

        // Same preferences file that fixChangesInPref writes its change flag into.
        sPref = getSharedPreferences("ing.galgaev.quran_preferences", MODE_PRIVATE)
        bookAdapter = BookmarksDBAdapter(this)
        // Must run before setSpinner, because makeSpinnerList uses this ID to find the groups the
        // aya already belongs to.
        idAyaBookmark = bookAdapter.getBookmarkID(nomerSuriInt, nomerAyaInt)
        Log.my("idBookmark  =  $idAyaBookmark")

        findViewById<View>(R.id.tv_help).setOnClickListener { Start.YouTube(this, "Nht0uK_c_rQ") }

        setSpinner()

        //---------------КОММЕНТАРИЙ --------------
        tvComment = findViewById(R.id.tv_comment)
        edTextComment = findViewById(R.id.et_add_star)
        val comment = bookAdapter.getBookmarkComment(nomerSuriInt, nomerAyaInt)
        edTextComment.setText(comment)
        val btnChange = findViewById<Button>(R.id.btnSomeChange)
        val btnRemoved = findViewById<Button>(R.id.btnModular)
        btnChange.setOnClickListener(this)
        btnRemoved.setOnClickListener(this)
        tvComment.text = getString(R.string.comment_to_aya, nomerAyaInt)

        tvRange = findViewById(R.id.tvRangeTitle)
        val s = SpannableString(getString(R.string.menu_item_aya_range))
        // Underlines the whole title so that it reads as a tappable link.
        s.setSpan(UnderlineSpan(), 0, s.length, 0)
        tvRange.text = s

        rangeRoot = findViewById(R.id.linLayRange)
        rangeRoot.visibility = View.GONE
        etBegin = findViewById(R.id.et_start)
        etEnd = findViewById(R.id.et_end)
        // Both range fields start at the opened aya, so an untouched range counts as a single aya.
        etBegin.setText(nomerAyaInt.toString())
        etEnd.setText(nomerAyaInt.toString())

        if (isBookmarkStation) {
            tvRange.visibility = View.GONE
            btnChange.text = getString(R.string.dialog_change)
            btnRemoved.text = getString(R.string.dialog_removing)
        } else {
            // если происходит добавление с Коранного текста
            QuranGroupsContentActivity.setDbBookmarksEdited(true)
            val koranReader = KoranResInst.getInstance(this)
            // Throws if KoranResInst returns no instance.
            kolAyatov = koranReader!!.getCountAyaInSurah()
            // Switching to range mode hides the comment and clears every group check, so that only
            // groups checked afterwards receive the range.
            tvRange.setOnClickListener {
                rangeRoot.visibility = View.VISIBLE
                tvRange.text = getString(R.string.menu_select_range)
                tvComment.visibility = View.GONE
                edTextComment.visibility = View.GONE

                for (aSpinGroupCheckList in spinGroupCheckList)
                    aSpinGroupCheckList.isSelected = false
            }
        }
    }

    /**
     * Any click ends the screen: after the chosen action, the change flag and RESULT_OK are always
     * set before finish.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnSomeChange -> addEditButton() //добавляется или исправляется описание
            R.id.btnModular -> {
                if (isBookmarkStation)
                    removeOneBookmark() //ИЗ СТАНЦИИ
                else
                    oneFragOpen()//из коранного
            }
        }

        fixChangesInPref()
        setResult(Activity.RESULT_OK) // сигнал активити к передрисовке
        finish()
    }

    private fun setSpinner() {
        val spinner = findViewById<Spinner>(R.id.spinnerTags)
        spinner.adapter = QGroupSpinnerAdapter(this, 0, makeSpinnerList())
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(av: AdapterView<*>, view: View, arg2: Int, arg3: Long) {

                // Child 0 is the view shown in the closed spinner; its row is relabelled as a
                // fixed prompt with the checkbox hidden, whichever group is selected.
                val layOut = av.getChildAt(0) as RelativeLayout? ?: return
                val tvTitleSpr = layOut.findViewById<TextView>(R.id.tvFindResult)
                val cbMarkSpr = layOut.findViewById<CheckBox>(R.id.checkbox)

                tvTitleSpr.text = getString(R.string.select_list_groups_stars)
                tvTitleSpr.gravity = Gravity.CENTER
                cbMarkSpr.visibility = View.INVISIBLE
            }

            override fun onNothingSelected(av: AdapterView<*>) { }
        }
    }

    /**
     * Marks each group as checked if its id is among the aya's current group ids. For example,
     * tags with ids 3 and 5 and linked ids [5] give 3 unchecked and 5 checked.
     */
    private fun makeSpinnerList(): ArrayList<GroupStarObj> {
        spinGroupCheckList = ArrayList()
        tagsListSpinner = bookAdapter.tagsSpinner
        val connectedWithGroup = bookAdapter.getOneBookmarkTags(idAyaBookmark)
        Log.my("Количество связанных Групп =  " + connectedWithGroup.size)
        for (fromDBGroupStar in tagsListSpinner) {
            val fromGroupList = GroupStarObj()
            fromGroupList.title = fromDBGroupStar.name
            fromGroupList.id = fromDBGroupStar.id
            fromGroupList.isSelected = false
            for (i in connectedWithGroup) {
                if (fromDBGroupStar.id == i.toInt()) fromGroupList.isSelected = true
            }
            spinGroupCheckList.add(fromGroupList)
        }
        return spinGroupCheckList
    }

    private fun fixChangesInPref() {
        if (isNoNeedFixChangesInPref) return
        Log.my("БАЗА МЕНЯЛАСЬ ИЗ КОНТЕНТА")
        val ed = sPref.edit()
        ed.putBoolean("isGroupsChangedFromContent", true)
        ed.apply()
    }

    private fun oneFragOpen() {
        Start.FragBox(this, "groupsModelFrag")
    }

    private fun removeOneBookmark() { // Из станции Закладок удаляется 1 закладка
        Log.my("id   g=  " + groupID + "  c=  " + childID)
        bookAdapter.removeOneBookmarkFromOneGroup(childID, groupID)
    }

    /**
     * In the Quran-text mode a missing bookmark only shows a toast and saving goes on. Equal range
     * bounds save the one opened aya, since addOne always uses nomerAyaInt, and put it in the
     * no-group list; otherwise the range is saved.
     */
    private fun addEditButton() {
        if (isBookmarkStation) {
            idAyaBookmark = addOne()
        } else {
            if (idAyaBookmark == -1) {
                showToast(getString(R.string.add_to_stars_group_no), Toast.LENGTH_SHORT)
            }
            // A field that is empty or not a number falls back to the opened aya.
            val begin = etBegin.text.toString().toIntOrNull() ?: nomerAyaInt
            val end = etEnd.text.toString().toIntOrNull() ?: nomerAyaInt
            if (end - begin == 0) {
                idAyaBookmark = addOne()
                bookAdapter.includeInNoGroup(idAyaBookmark.toLong())

            } else addRange(begin, end)

        }
    }

    private fun addOne():Int{
        // добавление одного аята в надежде, что начальный равен конечному
        return bookAdapter.addBookmarkComment(nomerSuriInt, nomerAyaInt, edTextComment.text.toString())
    }

    /**
     * Only the upper bound is clamped. For example, an end of 10 in a sura of 7 ayas becomes 7 and
     * the user sees the sura's aya count. The whole check list is passed, so the range goes to
     * every group that is currently checked.
     */
    private fun addRange(begin:Int, end:Int) {
        val nomerSui = nomerSuriInt
        var end = end
        val countInSura = kolAyatov[nomerSui - 1]
        if (end > countInSura) {
            end = countInSura
            val s = getString(R.string.aya_count_in_sura, countInSura)
            showToast(s, Toast.LENGTH_SHORT)
        }
        //добавление диапазона аятов
        bookAdapter.addRangeBookmarks(spinGroupCheckList, nomerSui, begin, end)
    }

    /**
     * Runs after the adapter has toggled the entry at positionGroup. For a single aya it creates
     * the bookmark if needed, then adds it to or removes it from that one group. If the removal
     * returns -1, the ID is reset so that the next check creates the bookmark again. In range mode
     * only a check does anything, and unchecking is ignored.
     */
    override fun simpleClick(positionGroup: Int, v: View) {
        // Это слушатель спинера
        Log.my("simpleClick $positionGroup")

        val begin = etBegin.text.toString().toIntOrNull() ?: nomerAyaInt
        val end = etEnd.text.toString().toIntOrNull() ?: nomerAyaInt
        if (end - begin == 0) {
            if (idAyaBookmark == -1) {
                idAyaBookmark = addOne()
                val s = getString(R.string.added_to_group) + tagsListSpinner[positionGroup].name
                // The duration is passed to VaiToast as it stands, not as a Toast length constant.
                showToast(s, 400)
            }

            //Анализируем список Спинера
            if (spinGroupCheckList[positionGroup].isSelected) {
                Log.my("spinner.Listener ДОБАВИТЬ в группу " + tagsListSpinner[positionGroup].name)
                bookAdapter.includeInGroup(idAyaBookmark.toLong(), tagsListSpinner[positionGroup].id.toLong())
            } else {
                Log.my("spinner.Listener УДАЛИТЬ из группы " + tagsListSpinner[positionGroup].name)
                val removedBookID = bookAdapter.removeOneBookmarkFromOneGroup(idAyaBookmark, tagsListSpinner[positionGroup].id)
                if (removedBookID == -1) idAyaBookmark = -1
            }
        } else {
            if (spinGroupCheckList[positionGroup].isSelected) {
                showToast(getString(R.string.ayas_added_to_group, tagsListSpinner[positionGroup].name), Toast.LENGTH_SHORT)
                addRange(begin, end)
            }
        }
        // Records the result without finishing, so the user can keep toggling groups.
        setResult(Activity.RESULT_OK) // сигнал активити к передрисовке
       fixChangesInPref()
    }

    /**
     * Closes the adapter's database, so no adapter call may follow it.
     */
    override fun onDestroy() {
        super.onDestroy()
        bookAdapter.closeDB()
    }

    fun showToast(text: String, duration: Int) {
        VaiToast(this, text, Gravity.CENTER, duration)
    }

    override fun longClick(positionGroup: Int, v: View) { }

    companion object
}

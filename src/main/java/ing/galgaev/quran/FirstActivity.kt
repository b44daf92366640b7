/*
 * Hosts the app's main screen: a toolbar, a left drawer whose list is built by
 * MainLeftPanelRecycleAdapter, and a container in which the tabbed FirstTabsFrag sits under a
 * fixed tag, with other fragments stacked over it on the back stack. onCreate forces the saved
 * locale, applies the theme before inflating, and ties a DownloadTxtViewModel whose finish flag
 * recreates the activity. It then installs the main fragment and back handling, checks the bundled
 * database and schedules notifications. onResume recolours the toolbar and runs one-off update
 * tasks guarded by integer flags in shared preferences. Drawer choices arrive through
 * panelSelected, which launches another activity, swaps the fragment or scrolls the main tabs.
 */
package ing.galgaev.quran

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.lamaz.LamzMainActivity
import ing.galgaev.quran.QPlanner.JuzeFragment
import ing.galgaev.quran.activity.CalendarActivity
import ing.galgaev.quran.activity.CommonPageActivity
import ing.galgaev.quran.activity.CompassActivity
import ing.galgaev.quran.activity.HadisNavaviActivity
import ing.galgaev.quran.activity.ReminderAllListActivity
import ing.galgaev.quran.activity.UlyamaSaidActivity
import ing.galgaev.quran.activity.YouTurbActivity
import ing.galgaev.quran.adapters.MainLeftPanelRecycleAdapter
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Sharing
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.StartQuranMode
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.dialog.DialogExtractProgress
import ing.galgaev.quran.dialog.DialogGoTo
import ing.galgaev.quran.dictionary.DictionaryActivity
import ing.galgaev.quran.download.FragBoxDownload
import ing.galgaev.quran.find.FindAyaLogic
import ing.galgaev.quran.fragments.NiceReadListFragment
import ing.galgaev.quran.fragments.ZakladkiTabsFragment
import ing.galgaev.quran.fragments.web.WebHtmlFragment
import ing.galgaev.quran.func.isTv
import ing.galgaev.quran.intrface.MyFragMenuButtomsAction
import ing.galgaev.quran.menu.MenuFAbout
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.menu.MenuFSave
import ing.galgaev.quran.name.NamesActivity
import ing.galgaev.quran.notif.NotifLoader
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.part_alphabet.LearnReadStartActivity
import ing.galgaev.quran.player.Play_Const
import ing.galgaev.quran.quiz.QuizCategoryActivity
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.show_other.ShowOtherPrefer
import ing.galgaev.quran.tab_frags.AllFunctionsFragment
import ing.galgaev.quran.tab_frags.HadisiNavaviFragment
import ing.galgaev.quran.tab_frags.KrepostChooser
import ing.galgaev.quran.tab_frags.NamesFragment
import ing.galgaev.quran.texts.Txt
import ing.galgaev.quran.texts.ui.LanguageFragment
import ing.galgaev.quran.texts.viewmodel.DownloadTxtViewModel
import ing.galgaev.quran.texts.viewmodel.MushafDownloadFactory
import java.io.File
import java.util.Locale

/**
 * The override methods further down (showStarsFragment, closeDrawer, panelSelected) answer the two
 * implemented interfaces, so the drawer adapter and child fragments can call back into this
 * activity.
 */
class FirstActivity : AppCompatActivity(), MyFragMenuButtomsAction, AllFunctionsFragment.AllFunctionEvent {

    private fun actionBarColorized() {
        Theme.colorizeToolbar(toolbar, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.my("-- ПРИЛОЖЕНИЕ СТАРТОНУЛО --")

        super.onCreate(savedInstanceState)

        MyApp.loadLocale(this) // локаль FirstActivity

        // spMenu must be assigned here because onResume (through perviiPusk) and openLastBook read
        // it, and an unassigned lateinit field throws. This file is separate from the one passed
        // to setActivityTheme just below.
        spMenu = this.getSharedPreferences("ing.example.quran_preferences", Context.MODE_PRIVATE)
        // The theme must be set before setContentView, or the already inflated views keep the old
        // theme. Day/night ("ver") is kept where MenuFMainUI.setDayNight writes it.
        MenuFMainUI.setActivityTheme(this, getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE))

        setContentView(R.layout.activity_main_base)

        // The provider is scoped to this activity, so the same DownloadTxtViewModel instance
        // survives recreate() and configuration changes; the factory receives an empty string as
        // its second argument.
        model = ViewModelProvider(
            this, MushafDownloadFactory(application, "")
        ).get(DownloadTxtViewModel::class.java)

        model.finish.observe(this) { b ->
            Log.my("****  FirstActivity observe isFinished $b ")
            // The flag is reset to false before recreate(). The view model outlives the
            // recreation, so a value left at true would be observed again by the new activity and
            // recreate it in a loop. A null value is treated like false.
            if (b == true) {
                model.setFinish(false)
                recreate()
            }
        }

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        drawer = findViewById(R.id.drawer_layout)

        // On a TV device each newly focused view gets a green outline, and the main fragment is
        // asked to scroll to the page holding that view.
        if (isTv(this)) drawer.viewTreeObserver?.addOnGlobalFocusChangeListener { _, view ->
            if (view != null) {
                 view.setBackgroundResource(R.drawable.tv_focus_outline_fill_green)
                rootFrag().scrollToPageByFocus(view)
            }
        }

        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close
        )

        drawer.addDrawerListener(toggle)
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state, for example after a recreation with the drawer open.
        toggle.syncState()

        // готовим и подключаем адаптер для  списка в ЛЕВОЙ ВЫЬИЖНОЙ ПАНЕЛИ используя RecycleView
        val rcvLeftPanel: RecyclerView = findViewById(R.id.left_drawer_recycle)
        rcvLeftPanel.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvLeftPanel.adapter = MainLeftPanelRecycleAdapter(this)

        // A fragment transaction after state has been saved would throw, so the main fragment is
        // only installed while state is still mutable; setMainFragment repeats the same check.
        if (!supportFragmentManager.isStateSaved) {
            Log.my("****  FirstActivity supportFragmentManager !isStateSaved,  language isFinished " + model.isFinished())
            setMainFragment() // заполняем фрагментами табы и устанавливаем
        }

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Shows the extraction dialog when the bundled database is missing or was just deleted by
        // isExistDB for being too small.
        checkInnerDB() // проверка установки базы в assets в Databases
        NotifLoader.setAlarms(this)
    }

    private fun setMainFragment() {
        if (supportFragmentManager.isStateSaved) {
            // Ignore the fragment transaction, state is already saved.
            Log.my("setMainFragment: State is saved, skipping fragment transaction")
            return
        }

        try {
            // rootFrag reuses the fragment already registered under MAIN_FRAGMENT, or builds a
            // fresh one. replace removes whatever fragment the container held, and the tag lets
            // findMainFrag locate this fragment later.
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.frag_box_view, rootFrag(), MAIN_FRAGMENT)
                .commitAllowingStateLoss()

        } catch (ex: IllegalStateException) {
            // A failed commit is only logged, so the container keeps its previous fragment.
            Log.my("setMainFragment @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ IllegalStateException")
        }
    }

    /** Находит главное основное меню MAIN_FRAGMENT без создания   */
    private fun findMainFrag(): FirstTabsFrag? {
        return supportFragmentManager.findFragmentByTag(MAIN_FRAGMENT) as FirstTabsFrag?
    }

    /**
     * Never returns null. When nothing is registered under MAIN_FRAGMENT, it returns a new
     * FirstTabsFrag that is not yet added, so isVisible on it is false. The back callback relies
     * on that to reinstall the main screen.
     */
    private fun rootFrag(): FirstTabsFrag {
        Log.my("rootFrag()")

        val frag = findMainFrag() ?: run {
            Log.my("findMainFrag() == null")
            FirstTabsFrag()
        }

        Log.my("return rootFrag() $frag")
        return frag
    }

    private fun setNewFragment(f: Fragment) {

        if (supportFragmentManager.isStateSaved) {
            // Ignore the fragment transaction, state is already saved.
            Log.my("setNewFragment: State is saved, skipping fragment transaction")
            return
        }

        // addToBackStack(null) lets the system back button, through popBackStack in the callback,
        // return to the previous fragment. A newly built fragment has a null tag, so it is not
        // registered under any name.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frag_box_view, f, f.tag)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun languagePickFrag() {
        val bundle = Bundle()
        // The language picker receives a "column-count" argument of 2.
        bundle.putInt("column-count", 2)
        val f: Fragment = LanguageFragment()
        f.arguments = bundle

        setNewFragment(f)
    }

    private fun setDayNight() {
        MenuFMainUI.setDayNight(this)
        // The new day/night value only takes effect when the theme is applied again in onCreate
        // before setContentView, so the activity is rebuilt.
        recreate()
    }

    private fun setVerTheme() {
        MenuFMainUI.setTheme(this)
        // Same as setDayNight: the theme chosen in MenuFMainUI is only read during onCreate, so
        // recreate() is required.
        recreate()
    }

    override fun attachBaseContext(base: Context) {
        // attachBaseContext runs before onCreate, so resources resolved anywhere in this activity
        // use the saved language instead of the system one.
        super.attachBaseContext(updateBaseContextLocale(base))
    }

    private fun updateBaseContextLocale(context: Context): Context {
        // The saved language code from MyApp.loadLang becomes both the JVM default locale and the
        // locale of a new configuration context; the original context is left unchanged.
        val language: String = MyApp.loadLang(context)
        val locale = Locale(language)
        Locale.setDefault(locale)
        return updateResourcesLocale(context, locale)
    }

    private fun updateResourcesLocale(context: Context, locale: Locale): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // A configuration change such as rotation would otherwise carry the system locale, so the
        // saved language is written into newConfig before it is passed on.
        newConfig.setLocale(Locale(MyApp.loadLang(this)))
        super.onConfigurationChanged(newConfig)
    }

    /** Обрабатываем нажатие системной кнопки назад */
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            // The checks run in a fixed order and the first match consumes the press. While the
            // language screen is showing, back does nothing. Next come an open drawer, then a
            // fragment other than the main one, then a tab other than the first, and finally exit.
            // For example, on tab 3 with the drawer closed, the first press scrolls to tab 0 and
            // the second press finishes.
            override fun handleOnBackPressed() {
                // Handle the back button event

                Log.my("onBackPressedCallback FirstActivity.kt " + model.isLanguageFragmentNow())

                // если открыт экран выбора языка
                if (model.isLanguageFragmentNow()) return

                // если открыта левая выдвижная панель
                if (closeLeftMenu()) return

                // если открыт не главный фрагмент
                val frag = rootFrag()
                if (!frag.isVisible) {
                    Log.my("return to MAIN Fragment")

                    // An empty back stack with the main fragment not visible means it was never
                    // added or was replaced without history, so it is installed again instead of
                    // popping.
                    if (supportFragmentManager.backStackEntryCount > 0) {
                        Log.my("return to MAIN Fragment popBackStack")
                        supportFragmentManager.popBackStack()
                    } else {
                        Log.my("return to MAIN NEW Fragment")
                        setMainFragment()
                    }
                    return
                }

                // если открыта не первая страница ТАБОВ
                if (frag.isVisible && frag.getPageNum() != 0) {
                    frag.scrollToPage(0)
                    Log.my("return to main page")
                    return
                }

                // все остальное выходим из приложения
                Log.my("exit from app")
                // The callback is disabled before finish so that no later back event is routed to
                // it.
                this.isEnabled = false
                finish()
            }
        }

    /** @return false - если уже закрыто */
    fun closeLeftMenu():Boolean {
        // Returns true only when the drawer was open and a close was started; the inner return
        // exits the whole function with true.
        return if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
            return true
        } else false
    }

    fun openLeftMenu() {
        drawer.openDrawer(GravityCompat.START)
    }

    override fun onResume() {
        super.onResume()
        actionBarColorized()

        // проверяем первый запуск при обновлении
        perviiPusk()
    }

    private fun checkInnerDB() {
        if (!isExistDB(this, "dosh.ha")) {
            val dialog = DialogExtractProgress.newInstance()
            dialog.show(supportFragmentManager, dialog.tag)
        }
    }

    /** Разовые задачи которые требуются только при обновлении приложения  */
    private fun perviiPusk() {
        // A flag value of -1 means the key is absent, that is, the task has not run yet.
        val frm = spMenu.getInt("perviipusk_68", -1)
        if (frm == -1) {
            Start.vaiMessage(this, "new_version")
        }

        val frm2 = spMenu.getInt("perviipusk_55", -1)
        if (frm2 == -1) {
            Play_Const.correctingChtecIndexis(this)
        }

        val frm1 = spMenu.getInt("perviipusk_44", -1)
        // First run: default search, display and save preferences are reset and the language
        // picker is opened; the flag is then set so the next resume checks for removed texts
        // instead.
        if (frm1 == -1) {
            setDefaultSpref(this)
            languagePickFrag()
            spMenu.edit().putInt("perviipusk_44", 1).apply()
        } else {
            checkReplacedTexts()
        }

        // The "perviipusk_68" flag is written only after all other steps, using the value read at
        // the top, so the new-version message is shown on one resume only.
        if (frm == -1) {
            spMenu.edit().putInt("perviipusk_68", 1).apply()
        }
    }

    /** Проверка на удаленость текущего перевода в локали Если удален надо вывести уведомление  */
    private fun checkReplacedTexts() {
        // A null from getString is turned into an empty string before being passed to
        // Txt.checkRemovedTexts.
        val str = spMenu.getString("Choose_Perevod", "") ?: ""
        val str2 = spMenu.getString("Choose_Tafsir", "") ?: ""
        // If either the chosen translation or the chosen tafsir has been removed, a toast asks for
        // a new choice and the language picker opens.
        if (Txt.checkRemovedTexts(str) || Txt.checkRemovedTexts(str2)) {
            Log.my("%%%%% Удаленный текст $str")
            VaiToast.show(this, getString(R.string.menu_item_prefer_choose_text));
            languagePickFrag()
        }
    }


    private fun setDefaultSpref(context: Context) {
        FindAyaLogic.resetFindInText(context)
        ShowOtherPrefer.resetPref(context)
        MenuFSave.setDefaultPrefValues(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.my("onDestroy FirstActivity")
    }

    override fun showStarsFragment() {
        Start.openStars(this, 0)
    }

    /** Прокручивает главный фрагмент на страницу 1, если он уже создан  */
    fun quranModeChanged() {
        // Does nothing when the main fragment is not registered yet, because findMainFrag never
        // creates one.
        findMainFrag()?.scrollToPage(1)
    }

    override fun closeDrawer() {
        drawer.closeDrawers()
    }

    /**  Обработка нажатий из списка левой МЕНЮ  */
    override fun panelSelected(panel: Panel) {
        saveAllstartPage() // чтобы при возврате возвращало на 1 страницу
        when (panel) {
            Panel.QURAN_MODE -> quranModeChanged()
            Panel.SECTION_LEARN_READ -> startActivity(Intent(this, LearnReadStartActivity::class.java))
            Panel.SECTION_SOLAT -> startActivity(Intent(this, LamzMainActivity::class.java))
            Panel.SECTION_DICTIONARY -> startActivity(Intent(this, DictionaryActivity::class.java))
            Panel.SECTION_QUIZ -> startActivity(Intent(this, QuizCategoryActivity::class.java))
            // Each video entry opens YouTurbActivity; only the integer "chanel_list" extra differs
            // between them.
            Panel.SECTION_TUBE_TJV ->startActivity(Intent(this, YouTurbActivity::class.java).putExtra("chanel_list", 1))
            Panel.SECTION_TUBE_MEKKA -> startActivity(Intent(this, YouTurbActivity::class.java).putExtra("chanel_list", 4))
            Panel.SECTION_TUBE_MEDINA -> startActivity(Intent(this, YouTurbActivity::class.java).putExtra("chanel_list", 5))
            Panel.SECTION_TUBE_HELP -> startActivity(Intent(this, YouTurbActivity::class.java).putExtra("chanel_list", 2))
            Panel.SECTION_TUBE_QIRAA_HAMZAH -> startActivity(Intent(this, YouTurbActivity::class.java).putExtra("chanel_list", 3))
            Panel.SECTION_MAPS -> startActivity(Intent(this, MapsActivity::class.java))
            Panel.SECTION_COMPASS -> startActivity(Intent(this, CompassActivity::class.java))
            Panel.SECTION_CALENDAR -> startActivity(Intent(this, CalendarActivity::class.java))
            Panel.CONTINUE -> openLastBook()
            Panel.FIND_IN_QURAN -> {
                // The search scope is first set to the whole Quran, then onSearchRequested opens
                // the activity's search UI.
                FindAyaLogic.findInAllQURAN()
                onSearchRequested()
            }
            Panel.QURAN_PLANNER -> {
                setNewFragment(JuzeFragment.newInstance("",""))
            }
            Panel.SHARE_APP -> Sharing.shareAPP(this)
            Panel.BOOK_NAMES -> {
                setNewFragment(NamesFragment())
                // The stored title must match a branch in openLastBook exactly, or the Continue
                // entry does nothing for it.
                saveAsLastBook(this, "99 Имен Аллаха")
            }
            Panel.BOOK_KREPOST -> rootFrag().scrollToPage(2)
            Panel.BOOK_NAVAVI_HADIS -> {
                setNewFragment(HadisiNavaviFragment())
                saveAsLastBook(this, "40 Хадисов")
            }
            Panel.BOOKMARKS -> showStarsFragment()
            Panel.SECTION_NICE_READ -> setNewFragment(NiceReadListFragment())
            Panel.LANGUAGE_SWITCH -> languagePickFrag()
            Panel.SECTION_GUIDE -> setNewFragment(ZakladkiTabsFragment())
            Panel.SECTION_SUNNADB -> setNewFragment(WebHtmlFragment.newInstance("pref_NineBooksOfHadeethArabic"))
            Panel.SECTION_BOOKS_ALBANY -> setNewFragment(WebHtmlFragment.newInstance("pref_BooksAlbany"))
            Panel.SECTION_DESCRIPTION_OF_PRAYER_BOOK -> Start.FragBox(this, "pref_DescriptionOfPrayerBook", 0)
            Panel.SETTINGS -> Start.MainMenu(this)
            Panel.ABOUT_APP -> Start.MainMenu(this, "about_frag")
            Panel.SECTION_ULYAMA_SAID -> Start.Act(this, UlyamaSaidActivity::class.java)
            Panel.HOW_USE_VIDEO -> MenuFAbout.openHelp(this)
            Panel.SECTION_REMINDER -> Start.Act(this, ReminderAllListActivity::class.java)
            Panel.SECTION_FILES -> startActivity(Intent(this, FragBoxDownload::class.java).putExtra("openFrag", 0))
            Panel.GO_TO -> DialogGoTo.show(supportFragmentManager, 1, 0)
            Panel.INTERFACE_DAY_NIGHT -> {
                // The drawer is closed before recreate so the rebuilt activity does not restore it
                // open.
                closeDrawer()
                setDayNight()
            }
            Panel.INTERFACE_THEME -> {
                closeDrawer()
                setVerTheme()
            }
            else -> {}
        }
    }

    private fun saveAllstartPage() {
        savePosMainPage(this, 0)
    }

    private fun openLastBook() {
        // The string defaults to "Коран" when no book was saved. A title that matches no branch
        // does nothing, because this when has no else branch.
        when (spMenu.getString("continue_book", "Коран")) {
            "Коран" -> StartQuranMode.openLastQuran(this)
            "40 Хадисов" -> Start.continueRead(
                this, HadisNavaviActivity::class.java, "pref_SorokHadisov"
            )
            "99 Имен Аллаха" -> Start.continueRead(
                this, NamesActivity::class.java, "pref_Names"
            )
            "Крепость Мусульманина" -> KrepostChooser.openLastAzkar(this)
            "Указатели" -> {
                CommonPageActivity.openLastBook(this)
            }
        }
    }

    /**
     * These lateinit fields are assigned in onCreate, and any access before that throws.
     */
    private lateinit var spMenu: SharedPreferences
    lateinit var drawer: DrawerLayout
    lateinit var toolbar: Toolbar

    companion object {
        private const val MAIN_FRAGMENT = "MAIN_FRAGMENT"

        fun saveAsLastBook(ctx: Context, title:String) {
            // Writes the same preferences file and key that openLastBook reads, so callers outside
            // this class can set the book for Continue.
            ctx.getSharedPreferences("ing.example.quran_preferences", Context.MODE_PRIVATE).edit().putString("continue_book", title).apply()
        }

        fun isExistDB(ctx: Context, fileName:String):Boolean {
            val dbFile = File(ctx.getDatabasePath(fileName).path)

            // слишком маленький файл базы считается повреждённым и удаляется
            if (dbFile.exists() && dbFile.length() < 102_400) {
                dbFile.delete()
                return false
            }
            return dbFile.exists()
        }

    }

    /**
     * Assigned in onCreate; the back callback reads it, so back presses must not arrive before
     * onCreate.
     */
    lateinit var model: DownloadTxtViewModel
}

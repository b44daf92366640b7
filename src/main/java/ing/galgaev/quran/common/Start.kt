/*
 * Holds launch helpers that each build an explicit Intent for one screen, put that screen's extras
 * into it and start it from the given Context. Most aya-based helpers go through Com, which puts
 * sura and aya under "nomerSuri" and "nomerAya". PapperPage(sura, aya), AddStarDialog and
 * AddReminder add one to the aya first, so an aya of 4 arrives as 5. A few helpers read a saved
 * value from SharedPreferences or set a static field before launching, and YouTube and
 * AndroidAppInfo retry with a broader Intent when the first finds no activity. The object keeps no
 * state of its own.
 */
package ing.galgaev.quran.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.QNaizust
import ing.galgaev.quran.QPaperPage
import ing.galgaev.quran.QTextPage
import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.activity.AudioChtecActivity
import ing.galgaev.quran.activity.CommonPageActivity
import ing.galgaev.quran.activity.FragBoxActivity
import ing.galgaev.quran.activity.PrefFastBack
import ing.galgaev.quran.activity.PreferThemeList
import ing.galgaev.quran.activity.ReminderAddOneActivity
import ing.galgaev.quran.activity.ShowOneFrag
import ing.galgaev.quran.activity.VaiMessage
import ing.galgaev.quran.activity_settings.PrefFastFonts
import ing.galgaev.quran.download.FragBoxDownload
import ing.galgaev.quran.menu.MenuActivity
import ing.galgaev.quran.menu.MenuFAudio
import ing.galgaev.quran.show_other.ShowOther
import ing.galgaev.quran.show_other.ShowOtherWords
import ing.galgaev.quran.stars.BookmarkAddDlgActivity

object Start {

    /**
     * Tries the vnd.youtube URI with the given id first. If no activity handles it, the
     * ActivityNotFoundException is caught and the same id is opened as a https youtu.be link. An
     * exception from that second start is not caught here and reaches the caller.
     */
    fun YouTube(ctx: Context, web: String) {
        try {
            ctx.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("vnd.youtube://$web")
                )
            )
        } catch (ex: ActivityNotFoundException) {
            ex.fillInStackTrace()
            ctx.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://youtu.be/$web")
                )
            )
        }
    }

    /**
     * Common launcher for the aya-based screens: cls is the target activity, and sura and aya are
     * put under "nomerSuri" and "nomerAya" exactly as given, with no shift.
     */
    fun Com(ctx: Context, cls: Class<*>?, sura: Int, aya: Int) {
        val intent: Intent = Intent(ctx, cls)
            .putExtra("nomerSuri", sura)
            .putExtra("nomerAya", aya)
        ctx.startActivity(intent)
    }

    fun ListMiX(ctx: Context, sura: Int, aya: Int) {
        val sPref = ctx.getSharedPreferences("ing.galgaev.quran_preferences", MODE_PRIVATE)
        if (sPref.getBoolean("listMiXkotlin", false)) {
            Com(ctx, QListMiX::class.java, sura, aya)
        } else {
            Com(ctx, QListMiX::class.java, sura, aya)
        }
    }

    fun RememberAya(ctx: Context, sura: Int, aya: Int) {
        Com(ctx, QNaizust::class.java, sura, aya)
    }

    fun VisualAya(ctx: Context, sura: Int, aya: Int) {
        Com(ctx, QVisualAya::class.java, sura, aya)
    }

    /**
     * Sends aya + 1, so aya 0 opens QPaperPage with nomerAya 1. TextPage(sura, aya) below passes
     * the aya unchanged.
     */
    fun PapperPage(ctx: Context, sura: Int, aya: Int) {
        Com(ctx, QPaperPage::class.java, sura, aya + 1)
    }

    fun TextPage(ctx: Context, sura: Int, aya: Int) {
        Com(ctx, QTextPage::class.java, sura, aya)
    }

    /**
     * The page number goes under "openNumOfPage" here but under "page" in the TextPage overload,
     * so the two keys are not interchangeable.
     */
    fun PapperPage(ctx: Context, page: Int) {
        val intent = Intent(ctx, QPaperPage::class.java)
        intent.putExtra("openNumOfPage", page)
        ctx.startActivity(intent)
    }

    fun TextPage(ctx: Context, page: Int) {
        val intent = Intent(ctx, QTextPage::class.java)
        intent.putExtra("page", page)
        ctx.startActivity(intent)
    }

    /**
     * Opens the system details screen for this app's own package, using "package:" plus the
     * package name. FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context. If nothing
     * handles that screen, it falls back to the general manage-applications settings list.
     */
    fun AndroidAppInfo(ctx: Context) {
        try {
            var intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + ctx.packageName)
            )
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent);
        } catch (e: ActivityNotFoundException) {
            ctx.startActivity(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
        }
    }

    /**
     * Passes glavi, the idResNames array and the page to CommonPageActivity under "glavi",
     * "id_res_names" and "page".
     */
    fun CommonBooks(ctx: Context, glavi: Int, idResNames: IntArray, page: Int) {
        val intent: Intent = Intent(ctx, CommonPageActivity::class.java)
            .putExtra("glavi", glavi)
            .putExtra("id_res_names", idResNames)
            .putExtra("page", page)
        ctx.startActivity(intent)
    }

    /**
     * Shifts the aya by one like PapperPage, so aya 0 reaches BookmarkAddDlgActivity as 1.
     */
    fun AddStarDialog(ctx: Context, sura: Int, aya: Int) {
        Com(ctx, BookmarkAddDlgActivity::class.java, sura, aya + 1)
    }

    /**
     * The aya is shifted by one in both the title and the link. For title "X", sura 2 and aya 4,
     * the extras are "X : 5" and "2,5". reminder_format is always 0 from this helper.
     */
    fun AddReminder(ctx: Context, sura: Int, aya: Int, title: String) {
        val intent: Intent = Intent(ctx, ReminderAddOneActivity::class.java)
            .putExtra("title", title + " : " + (aya + 1))
            .putExtra("reminder_format", 0)
            .putExtra("link", "$sura,${aya + 1}")
        ctx.startActivity(intent)
    }

    fun ThemeList(ctx: Context) {
        Act(ctx, PreferThemeList::class.java)
    }

    /**
     * The caller tag goes under "otKogoPrishel", as it does in PrefFastBack, ShowOther, AudioMenu
     * and one FragBox overload. A null from is still put as an extra.
     */
    fun PrefFastFonts(ctx: Context, from: String?) {
        val intent: Intent = Intent(ctx, PrefFastFonts::class.java)
            .putExtra("otKogoPrishel", from)
        ctx.startActivity(intent)
    }

    fun PrefFastBack(ctx: Context, from: String?) {
        val intent = Intent(ctx, PrefFastBack::class.java)
        intent.putExtra("otKogoPrishel", from)
        ctx.startActivity(intent)
    }

    /**
     * Needs an Activity rather than a Context because it starts for a result with request code 55.
     * The caller's onActivityResult sees the reply under that code.
     */
    fun ShowOther(act: Activity, from: String?, sura: Int, aya: Int) {
        val intent = Intent(act, ShowOther::class.java)
        intent.putExtra("nomerSuri", sura)
        intent.putExtra("nomerAya", aya)
        intent.putExtra("otKogoPrishel", from)
        act.startActivityForResult(intent, 55)
    }

    /**
     * Adds the word index under "nomerSlova" next to the usual sura and aya keys.
     */
    fun ShowOtherWord(ctx: Context, sura: Int, aya: Int, wordNum: Int) {
        val intent = Intent(ctx, ShowOtherWords::class.java)
        intent.putExtra("nomerSuri", sura)
        intent.putExtra("nomerAya", aya)
        intent.putExtra("nomerSlova", wordNum)
        ctx.startActivity(intent)
    }

    /**
     * All three download helpers target FragBoxDownload with the fragment under "openFrag". They
     * differ only in the extra keys they add.
     */
    fun DownloadFrag(ctx: Context, frag: Int) {
        val intent = Intent(ctx, FragBoxDownload::class.java)
        intent.putExtra("openFrag", frag)
        ctx.startActivity(intent)
    }

    fun DownloadFragPngPages(ctx: Context, frag: Int, mushaf: Int) {
        val intent = Intent(ctx, FragBoxDownload::class.java)
        intent.putExtra("openFrag", frag)
        intent.putExtra("mushaf", mushaf)
        ctx.startActivity(intent)
    }

    /**
     * owner is sent under "indxChtec" and the flag under "Bez_intervalnoe_chtenie", alongside the
     * sura.
     */
    fun DownloadFragChteci(ctx: Context, frag: Int, bezIntervalChteca: Boolean, owner: Int, sura: Int) {
        val intent = Intent(ctx, FragBoxDownload::class.java)
        intent.putExtra("openFrag", frag)
        intent.putExtra("Bez_intervalnoe_chtenie", bezIntervalChteca)
        intent.putExtra("indxChtec", owner)
        intent.putExtra("nomerSuri", sura)
        ctx.startActivity(intent)
    }

    /**
     * pref is first written to the static MenuFAudio.pref_adio, so it stays set after this call
     * returns and overwrites any earlier value. It also goes to AudioChtecActivity under
     * "otKogoPrishel".
     */
    fun AudioMenu(ctx: Context, pref: String, sura: Int) {
        MenuFAudio.pref_adio = pref
        val intent = Intent(ctx, AudioChtecActivity::class.java)
        intent.putExtra("otKogoPrishel", pref)
        intent.putExtra("nomerSuri", sura)
        ctx.startActivity(intent)
    }

    /**
     * Plain launch with no extras, used here by ThemeList.
     */
    fun Act(ctx: Context, cls: Class<*>?) {
        val intent = Intent(ctx, cls)
        ctx.startActivity(intent)
    }

    /**
     * otKogoPrishel serves as the name of a preferences file. The value saved there under
     * "start_page_pos" is sent as "page", or 0 when nothing is saved.
     */
    fun continueRead(ctx: Context, cls: Class<*>?, otKogoPrishel: String?) {
        val sPrefLoc = ctx.getSharedPreferences(otKogoPrishel, MODE_PRIVATE)
        val coord = sPrefLoc.getInt("start_page_pos", 0)

        val intent = Intent(ctx, cls)
        intent.putExtra("page", coord)
        ctx.startActivity(intent)

    }

    /**
     * fragment defaults to "root_frag". An explicit null is still passed through as the
     * "open_fragment" extra.
     */
    fun MainMenu(ctx: Context, fragment: String? = "root_frag") {
        val intent = Intent(ctx, MenuActivity::class.java)
        intent.putExtra("open_fragment", fragment)
        ctx.startActivity(intent)
    }

    fun vaiMessage(ctx: Context, text: String?) {
        val intent: Intent = Intent(ctx, VaiMessage::class.java)
        intent.putExtra("show_this_text", text)
        ctx.startActivity(intent)
    }

    /**
     * All three FragBox overloads open ShowOneFrag with the name in "fragShow". The second adds
     * "page_pose" and the third adds "otKogoPrishel". Because the third argument is Int in one and
     * String? in the other, a literal null selects the String? overload.
     */
    fun FragBox(ctx: Context, fragName: String?) {
        val intent = Intent(ctx, ShowOneFrag::class.java)
        intent.putExtra("fragShow", fragName)
        ctx.startActivity(intent)
    }

    fun FragBox(ctx: Context, fragName: String?, pagePose: Int) {
        val intent = Intent(ctx, ShowOneFrag::class.java)
        intent.putExtra("fragShow", fragName)
        intent.putExtra("page_pose", pagePose)
        ctx.startActivity(intent)
    }

    fun FragBox(ctx: Context, fragName: String?, otKogoPrishel: String?) {
        val intent = Intent(ctx, ShowOneFrag::class.java)
        intent.putExtra("otKogoPrishel", otKogoPrishel)
        intent.putExtra("fragShow", fragName)
        ctx.startActivity(intent)
    }

    /**
     * Uses FragBoxActivity's own key constants: OPEN_STARS goes under OPEN_FRAG_KEY, and openStars
     * goes under OPEN_STARS_KEY.
     */
    fun openStars(ctx: Context, openStars: Int) {
        val intent: Intent = Intent(ctx, FragBoxActivity::class.java)

        intent.putExtra(FragBoxActivity.OPEN_FRAG_KEY, FragBoxActivity.OPEN_STARS)
        intent.putExtra(FragBoxActivity.OPEN_STARS_KEY, openStars)
        ctx.startActivity(intent)
    }


    /**
     * Reuses ShowOneFrag with the fixed name "fragWordLemma" and passes root and lemma as
     * "param1_root" and "param2_lemma".
     */
    fun WordRootInQuran(ctx: Context, root: String, lemma: String) {
        val intent = Intent(ctx, ShowOneFrag::class.java)
        intent.putExtra("fragShow", "fragWordLemma")
        intent.putExtra("param1_root", root)
        intent.putExtra("param2_lemma", lemma)
        ctx.startActivity(intent)
    }

}

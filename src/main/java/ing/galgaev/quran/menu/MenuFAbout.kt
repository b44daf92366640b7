/*
 * Runs the about screen: it shows the app version in a preference title and wires entries to a
 * mail composer, a share chooser, a help activity and a message from Start.vaiMessage. A tap
 * counter with a two-second window opens the "hid_frag" menu after seven taps. The mail path runs
 * in order: a subject dialog fills temaMail and mailText, then toMailMe builds the message from
 * them and version.
 */
package ing.galgaev.quran.menu

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import ing.galgaev.quran.R
import ing.galgaev.quran.activity.YouTurbActivity
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start

class MenuFAbout : PreferenceFragmentCompat() {

    private val adressMail = "feedback@app.example"
    private var temaMail: String? = null
    private var mailText: String? = null
    private var version: String? = null
    /**
     * Tap count for the version entry; it is reset to 0 by the timer or after seven taps.
     */
    private var chetNazhatii = 0
    private var handlerStarted = false

    companion object {

        fun openHelp(context: Context?) {

            val intent = Intent(context, YouTurbActivity::class.java)
            // YouTurbActivity receives the extra "chanel_list" with the value 2.
            intent.putExtra("chanel_list", 2)
            context?.startActivity(intent)

        }

    }

    // Этот Фрагмент для раздела МЕНЮ - О ПРОГРАММЕ   ___________
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        addPreferencesFromResource(R.xml.pref7_about)
        // If the package lookup fails, version takes the localized unknown-version text instead.
        try {
            val pInfo = requireActivity().packageManager?.getPackageInfo(
                requireActivity().packageName,
                0
            )
            version = pInfo?.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            version = getString(R.string.unknow_version)
            e.fillInStackTrace()
        }

        val mail_to_me: Preference? = findPreference("mail_to_me_buttom")
        val version_bttm: Preference? = findPreference("pref_version_buttom")
        val newVersion: Preference? = findPreference("message_for_users")
        val help: Preference? = findPreference("help_ui")
        val to_old_android: Preference? = findPreference("app_for_old_android")


        version_bttm?.title = getString(R.string.version) + " " + version

        mail_to_me?.setOnPreferenceClickListener {
            createListPreferenceDialog()
            true
        }

        newVersion?.setOnPreferenceClickListener {
            Start.vaiMessage (requireContext(), "new_version")

            true }

        help?.setOnPreferenceClickListener {
            openHelp(activity)
            true }

        to_old_android?.setOnPreferenceClickListener {

            Log.my("Нажали на  ")

            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.link_old_android))
                putExtra(Intent.EXTRA_TEXT, "https://drive.google.com/open?id=YOUR_FILE_ID")
            }
            val shareIntent = Intent.createChooser(sendIntent, "Android <5.0")
            startActivity(shareIntent)

            true
        }

        version_bttm?.setOnPreferenceClickListener {

            chetNazhatii++
            Log.my("Нажали раз  " + chetNazhatii)

            // Example: seven taps within the first 2000 ms open the screen and zero the count; a
            // sixth tap after the window closes counts as 1.
            if (this.chetNazhatii >= 7) {
                showHidenPrefFrag()
                chetNazhatii = 0
            }

            // The timer starts only on the first tap of a burst and is not restarted, so the
            // window is measured from that first tap.
            if (!handlerStarted){
                handlerStarted = true
                Handler(Looper.getMainLooper()).postDelayed({
                    chetNazhatii = 0
                    handlerStarted = false
                }, 2000)
            }
            true
        }
    }

    private fun createListPreferenceDialog() {

        // добавляем текстовые ресурсы в массивы
        var mailThems: Array<String> = resources.getStringArray(R.array.mail_subjects)
        val mailTexts: Array<String> = resources.getStringArray(R.array.mail_text)

        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        builder.setTitle(getString(R.string.topic_mail))

        // which indexes mail_subjects and mail_text in parallel, so mail_text needs at least as
        // many items as mail_subjects or this throws.
        builder.setItems(mailThems) { _, which -> // The 'which' argument contains the index position
            // of the selected item
            Log.my("Clicked the AlertDialog" + mailThems[which])
            temaMail  = mailThems[which]
            mailText  = mailTexts[which]
            toMailMe(true)
        }
        val dialog = builder.create()
        dialog.show()

    }

    private fun toMailMe(debugInfo: Boolean) {

        val manufacturer: String = Build.MANUFACTURER
        val model: String = Build.MODEL
        // Builds HTML text with the app name, version, device maker and model, then the chosen
        // template; fromHtml below turns it into styled text.
        val text: String = if (debugInfo) {
            "<p><b>" + getString(R.string.app_name_main) + " " + getString(R.string.version) + " " + version + "</b></p> " +
                    manufacturer + " " + model + "</p> " + mailText
        } else {
            getString(R.string.don_mail_body)
        }
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // The bare "mailto:" URI limits ACTION_SENDTO to mail apps; the recipient comes from
            // EXTRA_EMAIL.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(adressMail))
            putExtra(Intent.EXTRA_SUBJECT, temaMail)
            putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY))

        }
        // If no app can take the intent, the method returns without feedback.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
    }

    // Открываем скрытое меню
    private fun showHidenPrefFrag() {

        // "hid_frag" is the same key that MenuActivity maps to MenuFHidden.
        Start.MainMenu(requireContext(), "hid_frag")
    }
}

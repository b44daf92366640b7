package ing.galgaev.quran.menu;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;

import ing.galgaev.quran.R;

/**
 * Preference screen filled from pref6_notif_widget XML; addPreferencesFromResource ignores
 * rootKey, so the whole file is always shown.
 */
public final class MenuFNotif extends PreferenceFragmentCompat {
   public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
      this.addPreferencesFromResource(R.xml.pref6_notif_widget);
   }
}

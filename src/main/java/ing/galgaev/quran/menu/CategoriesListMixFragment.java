/*
 * Preference screen built from the root_pref_listmix XML. Passing rootKey lets it open at a nested
 * PreferenceScreen in that file instead of the top level.
 */
package ing.galgaev.quran.menu;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;

import ing.galgaev.quran.R;

public final class CategoriesListMixFragment extends PreferenceFragmentCompat {
   public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
      this.setPreferencesFromResource(R.xml.root_pref_listmix, rootKey);
   }
}

/*
 * Carries a text's preference key and database version; "error" version marks failure.
 */
package ing.galgaev.quran.texts.ui

data class MushafResult(val txtPrefKey: String, val dbVer: String)

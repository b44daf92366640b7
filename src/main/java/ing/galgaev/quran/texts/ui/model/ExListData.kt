/*
 * Holds an expandable list's data: named groups, each with children that carry a mushaf, title,
 * checked and downloaded flags, or mark a divider.
 */
package ing.galgaev.quran.texts.ui.model

import ing.galgaev.quran.texts.Mushaf

data class ExListData(val groups: List<Group>) {
    data class Group(val group: String, val childs: List<Child>) {
        data class Child(
                val mushaf: Mushaf = Mushaf.ERROR,
                val title: String = "",
                var isChecked: Boolean = false,
                var isDownloaded: Boolean = false,
                val isDivider: Boolean = false
        )
    }
}

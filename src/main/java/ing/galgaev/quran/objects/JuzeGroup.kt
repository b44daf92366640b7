/*
 * Pairs a group name with its list of children, which is empty by default.
 */
package ing.galgaev.quran.objects

import java.util.ArrayList

data class JuzeGroup (
        val name: String = "",
        var spisokChildov:ArrayList<*> = arrayListOf<JuzeChild>()
)

/*
 * Wraps one row of the expandable lemma list, holding either a group or a child entry, an integer
 * type and an expansion flag.
 */
package ing.galgaev.quran.show_other.data

class ExpandableLemmaGroupModel { // Each of the data elements that is present in the Main Data set
    /**
     * Only the field matching the constructor used is set, and reading the other throws
     * UninitializedPropertyAccessException.
     */
    lateinit var groupParent: ExLemmaData.Group
    lateinit var groupChild: ExLemmaData.Group.Child
    var type = 0
        private set
    var isExpanded = false
    private var isCloseShown = false

    constructor(type: Int, group: ExLemmaData.Group, isExpanded: Boolean = false, isCloseShown: Boolean = false) {
        this.type = type
        this.groupParent = group
        this.isExpanded = isExpanded
        this.isCloseShown = isCloseShown
    }

    constructor(type: Int, child: ExLemmaData.Group.Child, isExpanded: Boolean = false, isCloseShown: Boolean = false) {
        this.type = type
        this.groupChild = child
        this.isExpanded = isExpanded
        this.isCloseShown = isCloseShown    }

    companion object
}

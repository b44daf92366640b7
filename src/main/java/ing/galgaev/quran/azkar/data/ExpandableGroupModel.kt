/*
 * Wraps either a whole group or a single child as one row for an expandable list. It also carries
 * a row type and an expanded flag that callers can change.
 */
package ing.galgaev.quran.azkar.data

class ExpandableGroupModel {
    /**
     * Only one of these two fields is assigned, depending on which constructor ran. Reading the
     * other throws UninitializedPropertyAccessException, so callers must use type to know which
     * one is valid.
     */
    lateinit var groupParent : ExListData.Group
    lateinit var groupChild : ExListData.Group.Child
    var type = 0
        private set
    var isExpanded = false
    private var isCloseShown = false

    constructor(type: Int, group: ExListData.Group, isExpanded: Boolean = false, isCloseShown: Boolean = false) {
        this.type = type
        this.groupParent = group
        this.isExpanded = isExpanded
        this.isCloseShown = isCloseShown
    }

    constructor(type: Int, child: ExListData.Group.Child, isExpanded: Boolean = false, isCloseShown: Boolean = false) {
        this.type = type
        this.groupChild = child
        this.isExpanded = isExpanded
        this.isCloseShown = isCloseShown
    }

    companion object
}

/*
 * Wraps one row of an expandable list as either a group header or a child entry, decided by which
 * constructor is called, with the caller's type stored unchanged. Only the property matching that
 * constructor is set, so reading groupChild on a group-built model, or groupParent on a
 * child-built one, throws UninitializedPropertyAccessException.
 */
package ing.galgaev.quran.texts.ui.model

import ing.galgaev.quran.texts.ui.model.ExListData.Group

class ExpandableGroupModel {
    val type: Int
    lateinit var groupParent: Group
    lateinit var groupChild: Group.Child
    var isExpanded: Boolean = false
    private var isCloseShown: Boolean = false

    constructor(
        type: Int,
        group: Group,
        isExpanded: Boolean = false,
        isCloseShown: Boolean = false
    ) {
        this.type = type
        this.groupParent = group
        this.isExpanded = isExpanded
        this.isCloseShown = isCloseShown
    }

    constructor(
        type: Int,
        child: Group.Child,
        isExpanded: Boolean = false,
        isCloseShown: Boolean = false
    ) {
        this.type = type
        this.groupChild = child
        this.isExpanded = isExpanded
        this.isCloseShown = isCloseShown
    }

    companion object
}

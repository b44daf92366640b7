/*
 * Nested immutable tree of named groups, each holding titled children with page numbers.
 */
package ing.galgaev.quran.azkar.data

data class ExListData(
        val groups: List<Group>)
{
    data class Group(val group: String, val childs: List<Child>)
    {
        data class Child(val title: String, val pageNum: Int)
    }

}

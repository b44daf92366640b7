/*
 * Holds two LiveData streams of StarsData wrapped in Event, one for added groups and one for
 * edited groups. Callers post through addGroup or editGroup and observe the read-only getters.
 */
package ing.galgaev.quran.stars

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

internal class StarsViewModel constructor(
    private var ctx: Application, private var string: String
) : AndroidViewModel(ctx) {


    private val newGroupData = MutableLiveData<Event<StarsData>>()

    fun addGroup(item: StarsData) {
        // setValue must be called on the main thread; observers active at that moment receive the
        // new Event at once.
        newGroupData.setValue(Event(item))
    }

    val newGroup: LiveData<Event<StarsData>>
        get() = newGroupData


    private val editGroupData = MutableLiveData<Event<StarsData>>()

    fun editGroup(item: StarsData) {
        editGroupData.value = Event(item)
    }

    val editGroup: LiveData<Event<StarsData>>
        get() = editGroupData


}

/*
 * Keeps the search history and the suggestion picked from it as LiveData. The history is read from
 * SharedPreferences through JSN once, at construction. setHistory publishes a new list and then
 * writes it back, so the stored history and the shown history stay in step. The selection is kept
 * only in memory.
 */
package ing.galgaev.quran.find.history.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ing.galgaev.quran.common.JSN
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.find.history.model.SuggestItem

class FindHistoryViewModel (private var sPref : SharedPreferences) : ViewModel() {

    /***
     * History list
     */
    private val historyList = MutableLiveData<ArrayList<SuggestItem>>()
    /***
     * из списка выбрали
     */
    private val selectedItemData = MutableLiveData<SuggestItem>()

    init{
        historyList.value  = JSN.loadSuggestions(sPref)
    }

    fun getHistory() : LiveData<ArrayList<SuggestItem>> {
        return historyList
    }

    fun getSelectedItem() : LiveData<SuggestItem> {
        return selectedItemData
    }

    fun setHistory(list : ArrayList<SuggestItem>){
        Log.my(" history list size = ${list.size}")
        // Setting value must happen on the main thread, and observers get the list before it is
        // saved.
        historyList.value = list

        JSN.saveSuggestions(sPref,list)

    }
    fun setSelectedItem(item:SuggestItem){
         selectedItemData.value = item
    }


}

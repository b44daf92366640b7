/*
 * Holds two sura/ayah selections as observable LiveData, a start and an end. setVer picks which of
 * them the next data call fills, so it must be called first: verData 0 sends items to the start,
 * and any other value sends them to the end.
 */
package ing.galgaev.quran.dialog

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class DialogSelectSuraAyahViewModel(

    private var ctx: Application,
    private var string: String,

    ) : AndroidViewModel(ctx) {


    private var verData: Int = 0
    private val startData = MutableLiveData<SuraAyahData>()
    private val endData = MutableLiveData<SuraAyahData>()

    fun setVer(verData: Int) {
        this.verData = verData
    }

    fun data(item: SuraAyahData) {

        if (verData == 0) {
            startData.value = item
        } else {
            endData.value = item
        }
    }

    fun getStart(): LiveData<SuraAyahData> {
        return startData
    }

    fun getEnd(): LiveData<SuraAyahData> {
        return endData
    }

    fun clear() {
        onCleared()
    }

    companion object
}

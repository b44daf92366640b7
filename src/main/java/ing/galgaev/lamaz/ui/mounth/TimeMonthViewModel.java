/*
 * ViewModel holding one LiveData string, set to a fixed label when it is constructed.
 */
package ing.galgaev.lamaz.ui.mounth;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class TimeMonthViewModel extends ViewModel {

    private final MutableLiveData<String> mText;

    public TimeMonthViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Time month");
    }

    /**
     * Returns the MutableLiveData typed as LiveData, so observers cannot change it.
     */
    public final LiveData<String> getText() {
        return this.mText;
    }
}

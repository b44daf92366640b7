/*
 * Adapter callback for short and long clicks, each passing an id and the clicked View.
 */
package ing.galgaev.quran.intrface;

import android.view.View;

public interface MyAdapterClickListner {
    void simpleClick(int id, View view);
    void longClick(int id, View view);
}

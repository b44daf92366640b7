/*
 * Callback for a list item click that passes the item's position and the clicked view.
 */
package ing.galgaev.quran.quiz.listeners;

import android.view.View;

public interface ListItemClickListener {
    void onItemClick(int position, View view);
}

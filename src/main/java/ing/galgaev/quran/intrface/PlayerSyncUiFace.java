/*
 * UI side of player syncing: the player calls these to scroll the list, color or clear items,
 * recolor a word span by start and end offsets, and refresh or restore the repeat counters.
 */
package ing.galgaev.quran.intrface;

import android.text.SpannableStringBuilder;

import java.util.List;

public interface PlayerSyncUiFace {
    void scrolLV(int numSurePos);

    void coloringListItem(int adapterPosition);

    void setGreyBackAllListItems();

    void removeColorListItem(int adapterPosition, SpannableStringBuilder bs);
    void wordBoxClear();
    void notifyDataSetChanged();
    void setPlayingAyaNow(int pos);
    void changeWordColor(int start, int end, SpannableStringBuilder bs);
    void refreshAllCountersUI();
    void restoreCounter(List<?> allPagesRepeats);
    /**
     * Only method that returns a value, letting the player read the list's first on-screen
     * position before it scrolls.
     */
    int getVisibleListFirstElement();
    void changeVisualCounter(int i);
}

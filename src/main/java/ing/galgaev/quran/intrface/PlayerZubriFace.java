/*
 * Control surface of the player that a screen drives: it switches panels, sets ranges, suras and
 * tempo, and passes in counter and bookmark lists. Its query methods report playback and bookmark
 * mode, and it can hand back a string for saving.
 */
package ing.galgaev.quran.intrface;

import android.content.Context;

import ing.galgaev.quran.objects.CounterItem;

import java.util.ArrayList;
import java.util.List;

public interface PlayerZubriFace {

    void karetkaVisibleOnOFF();

    void setFirstPanel();
    void setSecondPanel();

    void destroyPlayer();

    void listItemClicked(int adapterPosition, int numSure);

    void setNewParams(String params);

    /**
     * The three ints are passed through untouched; their meaning lives in the implementation.
     */
    void setRange(int id, int id1, int i);

    /**
     * Takes one repeat counter per aya.
     */
    void setNewCounterList(ArrayList<CounterItem> counterList);

    void setNewSura(int adapterPosition, ArrayList<CounterItem> ayat);

    void stopClicked();

    /**
     * The player gets its PlayerSyncUiFace only through this call, so it has no UI to update until
     * this has run.
     */
    void restoreStatePlayQuran(Context mContext, PlayerSyncUiFace uiFace);

    void sPrefLoad();

    void setPagerPos(int pos);

    void listItemLongClicked(int pos, int adapterPosition);

    /**
     * Bookmark groups and their per-page repeat counters come as two separate lists.
     */
    void setNewGroupsZakladki(ArrayList<?> groups, List<?> allPagesRepeatCounts);

    void setNewValueTempo(float value);

    boolean isZakladki();

    boolean isPlayingNow();

    /**
     * Returns the list state as a String, so the caller can store it in shared preferences.
     */
    String getRecycleListToSavePref();

}

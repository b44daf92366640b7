package ing.galgaev.quran.intrface;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Player control contract. restoreStatePlayQuran takes the PlayerSyncUiFace that playback then
 * updates.
 */
public interface PlayerZubriFace {

    void karetkaVisibleOnOFF();

    void setFirstPanel();
    void setSecondPanel();

    void destroyPlayer();

    void listItemClicked(int adapterPosition, int numSure);

    void setNewParams(String params);

    void setRange(int id, int id1, int i);

    /**
     * Takes one Boolean list per entry, as nested ArrayLists.
     */
    void setNewCounterList(ArrayList<ArrayList<Boolean>> reversedLists);

    void setNewSura(int adapterPosition, ArrayList<Integer> ayat);

    void stopClicked();

    void restoreStatePlayQuran(Context mContext, PlayerSyncUiFace uiFace);

    void sPrefLoad();

    void setPagerPos(int pos);

    void listItemLongClicked(int pos, int adapterPosition);

    /**
     * Suras and bookmarks come as two separate lists.
     */
    void setNewGroupsZakladki(ArrayList<String> reversedSuNames, List<PlaylistClass> reversedZakladki);

    void setNewValueTempo(float value);

    boolean isZakladki();

    boolean isPlayingNow();

    /**
     * Returns the list state as a String so it can be saved in preferences.
     */
    String getRecycleListToSavePref();

}

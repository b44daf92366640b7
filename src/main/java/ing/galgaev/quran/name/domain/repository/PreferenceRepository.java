/*
 * Abstraction over stored preferences: it saves the page position, toggles page stars and the
 * theme, reads and writes two flags, and registers one iRefreshUI listener.
 */
package ing.galgaev.quran.name.domain.repository;

public interface PreferenceRepository {

    void savePagePosition(int page);

    void addRemovePageStar(int pagePosition);

    void switchDayNightTheme();

    void addSharedPreferenceChangeListener(iRefreshUI listener);

    /**
     * Takes no argument, so it cannot name which listener to drop.
     */
    void removeSharedPreferenceChangeListener();

    boolean getIsQuranTextTadjvid();

    boolean getScreenAlwaysON();

    void setIsQuranTextTadjvid(boolean not);
}

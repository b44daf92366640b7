/*
 * Callbacks a bookmark list sends by id: edit, short touch with flag, long touch.
 */
package ing.galgaev.quran.intrface;

public interface BookmarksTransDataInterface {
    void editDBaction(int id);
    void simleToch(int id, int yes);
    void longToch(int id);
}

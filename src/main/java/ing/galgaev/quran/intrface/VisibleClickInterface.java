/*
 * One callback passing a boolean that switches panel visibility on or off.
 */
package ing.galgaev.quran.intrface;

public interface VisibleClickInterface {
    void setVisiblePanels(boolean off1on0);
}

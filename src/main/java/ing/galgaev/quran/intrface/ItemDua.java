/*
 * Single boolean query a list item answers, so mixed lists can tell kinds apart.
 */
package ing.galgaev.quran.intrface;

public interface ItemDua {
    boolean isDua();
}

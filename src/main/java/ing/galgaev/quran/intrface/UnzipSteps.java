/*
 * Unzip listener: started with an item count, then integer progress, then completion.
 */
package ing.galgaev.quran.intrface;

public interface UnzipSteps {
    void onStartUnzip(int items);
    void onProgressUnzip(Integer...progress);
    void onUnzipComplite();
}

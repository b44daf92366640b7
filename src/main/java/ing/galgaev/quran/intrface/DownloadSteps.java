/*
 * Listener for a download's stages: start, progress values, completion, unzipping and cancel; the
 * last three receive the file's LoadFileData.
 */
package ing.galgaev.quran.intrface;

import ing.galgaev.quran.texts.viewmodel.LoadFileData;

public interface DownloadSteps {
    void onStart();
    void onProgress(long...values);
    void onDownloadComplete(LoadFileData fileData);
    void onUnzipped(LoadFileData fileData);
    void onCancelled(LoadFileData fileData);
}

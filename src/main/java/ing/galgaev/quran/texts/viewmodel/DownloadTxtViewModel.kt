/*
 * Starts text-file downloads and passes their progress to the UI through LiveData. startDownload
 * may first empty the local file. It then hands the LoadFileData to DownloadInet, with this object
 * as the DownloadSteps listener, and shows one shared progress dialog. The callbacks post the
 * start time and progress. On completion they record the bare file name, post a MushafResult and
 * dismiss the dialog once no downloads remain. A cancel posts an "error" result and shows a toast.
 * mStackLevel and the single fragment reference are the state that starting and completing share.
 */
package ing.galgaev.quran.texts.viewmodel

import android.app.Application
import android.content.Context
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.download.DownloadInet
import ing.galgaev.quran.intrface.DownloadSteps
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.texts.ui.DialogDownloadProgress
import ing.galgaev.quran.texts.ui.MushafResult
import java.io.FileOutputStream

class DownloadTxtViewModel(val ctx: Application, private var string: String) : AndroidViewModel(ctx), DownloadSteps {

    private val selected = MutableLiveData<MushafResult>()

    /** Прогресс загрузки **/
    private val progressData: MutableLiveData<Long> = MutableLiveData()
    /**
     * Assigned only in startDownload; reading it before the first download throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadInfa: LoadFileData

    /**
     * Holds the wall-clock time in milliseconds of the most recent onStart callback.
     */
    private val beginDownload: MutableLiveData<Long> = MutableLiveData()
    private var fragment: DialogDownloadProgress? = null
    private val tag: String = "DialogDownloadProgress"
    private var mStackLevel = 0
    /**
     * Set by callers through showingLanguageFragment; this class only stores and logs it.
     */
    private var isLanguageFragmentNow = false
    /**
     * Written with setValue in setFinish, so that call must run on the main thread; isFinished
     * returns null until it is first set.
     */
    private val _finish= MutableLiveData<Boolean>()
    val finish: LiveData<Boolean> = _finish

    fun showingLanguageFragment(isLanguageFragmentNow: Boolean) {
        Log.my("showingLanguageFragment() $isLanguageFragmentNow")
        this.isLanguageFragmentNow = isLanguageFragmentNow
    }

    fun isLanguageFragmentNow(): Boolean {
        Log.my("isLanguageFragmentNow $isLanguageFragmentNow")
        return isLanguageFragmentNow
    }

    fun setFinish(b: Boolean) {
        _finish.value = b
    }

    fun isFinished() = finish.value

    fun getSelected(): LiveData<MushafResult> = selected

    fun startDownload(act: FragmentActivity, data: LoadFileData) {
        loadInfa = data
        // Opening with append=false already empties the file, and truncate(0) also leaves it at
        // zero length. The download therefore starts into an empty file. A missing parent
        // directory makes the constructor throw FileNotFoundException.
        if (loadInfa.overwrite) {
            val stream = FileOutputStream(loadInfa.localPath, false)
            stream.channel.truncate(0)
            stream.close()
        }
        val inetDown = DownloadInet(ctx, data)
        // Registers this view model for the start, progress, completion and cancel callbacks, with
        // id 0.
        inetDown.setDownloadListner(this, 0)
        inetDown.start(data.db_URL)
        showProgressFragment(act)
    }

    /** Показывает DialogFragment загрузки */
    private fun showProgressFragment(activity: FragmentActivity) {
        // mStackLevel counts downloads in progress. onDownloadComplete decrements it and dismisses
        // the dialog only when it drops back to zero, so only the next download to start shows it again.
        mStackLevel++
        if (fragment == null) {
            Log.my("## DownloadTxtViewModel() -> add Fragment DialogDownloadProgress mStackLevel: $mStackLevel")
            fragment = DialogDownloadProgress.newInstance()

            // Showing on a finishing or destroyed activity is skipped, but the fragment is still
            // kept. Later calls then take the else branch.
            if (!activity.isFinishing && !activity.isDestroyed)
                fragment!!.show(activity.supportFragmentManager, tag)
        }
        else if (!activity.isFinishing && !activity.isDestroyed){
            // The fragment reference is never cleared after dismiss, so it is reused. It is shown
            // again only when it is not attached and this is the only active download, for example
            // when the count goes from 0 to 1.
            if (fragment != null && !fragment!!.isAdded && mStackLevel == 1)
                if (fragment != null && !fragment!!.isVisible)
                    fragment?.show(activity.supportFragmentManager, tag)
        }
    }

    fun getProgress(): MutableLiveData<Long> {
        return progressData
    }

    fun getBeginDownload(): MutableLiveData<Long> {
        return beginDownload
    }

    override fun onStart() {
        // postValue is used so that the callback may arrive on a worker thread.
        beginDownload.postValue(System.currentTimeMillis())
    }

    override fun onProgress(vararg progress: Long) {
        // Only the first value is forwarded, and a call with no values throws
        // ArrayIndexOutOfBoundsException.
        progressData.postValue(progress[0])
    }

    /** @return имя файла без пути и без ".zip"
     */
    private fun getFileName(textVER: String?): String {
        if (textVER == null)
            return ""
        // For "texts/ru.zip" this gives "ru". With no slash, lastIndexOf gives -1, and -1+1=0
        // keeps the whole string. Every ".zip" is removed, not only a trailing one.
        return textVER.substring(textVER.lastIndexOf("/")+1).replace(".zip", "")
    }

    /** Имена загруженных файлов
     */
    private val readyTextSet = mutableSetOf<String>()

    fun clearSet() = readyTextSet.clear()
    /**
     * Returns the live set itself, so callers see later additions and can change it.
     */
    fun getReadyTextSet() = readyTextSet

    /** Загрузка файла завершена
     */
    override fun onDownloadComplete(data: LoadFileData) {
        // Decremented before the zero check below, so that check sees the count without this
        // download.
        mStackLevel--
        val fname = getFileName(data.textVER)
        Log.my("### DownloadTxtViewModel() -> onDowload_COMPLITE() $fname mStackLevel: $mStackLevel")

        // A repeated name stays as one entry, and a null textVER adds "".
        readyTextSet.add(fname)
        // postValue keeps only the latest value if several downloads finish before the main thread
        // runs, so observers can miss results.
        selected.postValue(MushafResult(data.text_pref_key, fname))
        try {
            if (mStackLevel == 0) {
                fragment?.dismiss()
            }
        }catch (e: IllegalStateException){
            e.fillInStackTrace()
        }
        // Only this exact textVER sets the flag, and apply writes it asynchronously.
        if (data.textVER == "rectMushaf2UPD.db") {
            val sf = ctx.getSharedPreferences( "pref_QuranPapper", Context.MODE_PRIVATE )
            sf.edit().putBoolean("updatedMushaf2db", true).apply()
        }
  }

    override fun onCancelled(data: LoadFileData) {
        // Uses setValue, unlike the other callbacks, so this one must be called on the main
        // thread.
        selected.value = MushafResult(data.text_pref_key, "error")
        VaiToast(ctx, ctx.getString(R.string.msg_dowload_error), Gravity.BOTTOM, 100, 0)
        }

    /**
     * The unzip step needs no action here; results are handled in onDownloadComplete.
     */
    override fun onUnzipped(data: LoadFileData) {
    }

    companion object
}

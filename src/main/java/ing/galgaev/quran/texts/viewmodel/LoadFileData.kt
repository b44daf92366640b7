package ing.galgaev.quran.texts.viewmodel

/** Данные для загрузки файла */
data class LoadFileData
      (val isZip: Boolean,
       val text_pref_key: String,
       val textVER: String,
       val db_URL: String,
       // путь к файлу на устройстве
       val localPath: String
) {

    /** Перезаписать локальный файл перед загрузкой */
    var overwrite: Boolean = false
        // Only this class can change overwrite; startDownload reads it to decide whether to
        // truncate the local file.
        private set
    var secondPath: String  = ""
    var codeHTML: Int = 0
    var idThread: Int = 0

    // Fills the preference key and textVER with fixed values and leaves db_URL empty.
    constructor(localPath: String, isZip: Boolean) :
        this(isZip, "ing.example.quran_preferences", "Choose_Perevod", "",
            localPath)
}

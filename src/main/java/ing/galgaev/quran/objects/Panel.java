/*
 * Defines a fixed catalogue of menu rows as enum constants. Each constant carries a row kind, two
 * drawable ids, a title string id and a preference key, all set once by the constructor. Code
 * elsewhere reads these public final fields, or getPrefKey, to build and act on the rows. The enum
 * itself holds no mutable state and has no logic beyond storing these values.
 */
package ing.galgaev.quran.objects;

import ing.galgaev.quran.R;

/**
 * The entries of the start screen's grid, of the left drawers and of the module switches in the
 * settings. group_type 1 is a group header row, 0 a row that does something (FirstActivity.panelSelected,
 * QNaizust/QListMiX.clickLeftDrawerLayout). id_icon is the icon of themes 10 and the drawers,
 * id_icon_2 the one of themes 11 and 12 and of the main drawer.
 * prefKey: for a module of the grid, the boolean in "ing.galgaev.quran_preferences" that shows it
 * (MyApp.isPanelOpen); for a switch row of the Quran drawer, the preference it switches (a text's
 * "...VisibilityChb", or "Audio_..." in the audio preferences); empty for the other rows, which the
 * Quran drawer hands to clickLeftDrawerLayout.
 */
public enum Panel {
    /**
     * The first five rows have an empty prefKey, so none of them is tied to a preference.
     * SURA_LIST passes two different drawables, so its icon changes between theme sets. CONTINUE
     * passes the same drawable twice, so it looks alike in all of them.
     */
    SURA_LIST(0, R.drawable.ic_menu_quran_white_24dp, R.drawable.ic_menu_quran3_white_24dp, R.string.panel_sura_list, ""),
    CONTINUE(0, R.drawable.ic_menu_continue_white_24dp, R.drawable.ic_menu_continue_white_24dp, R.string.panel_continue, ""),
    BOOKMARKS(0, R.drawable.ic_menu_bookmarks_white_24dp, R.drawable.ic_menu_bookmarks_2_24dp, R.string.menu_item_bookmarks, ""),
    SETTINGS(0, R.drawable.ic_menu_settings_gears_24dp, R.drawable.ic_menu_settings_gears_2_24dp, R.string.action_settings, ""),
    /**
     * SETTINGS_MAIN reuses the second icon of SETTINGS. With id_icon_2 the two rows therefore show
     * the same gears drawable and differ only by title.
     */
    SETTINGS_MAIN(0, R.drawable.ic_menu_settings_base_white_24dp, R.drawable.ic_menu_settings_gears_2_24dp, R.string.panel_settings_main, ""),
    /**
     * Each header constant (group_type 1) passes the same opened-group drawable as both icons and
     * an empty prefKey. There are six headers: this one, PICK_SURA_GROUP, MORE_GROUP, QURAN_GROUP,
     * TRANSLATION_GROUP and TAFSIR_GROUP.
     */
    MORE_SETTINGS_GROUP(1, R.drawable.ic_menu_group_opened_white_24dp, R.drawable.ic_menu_group_opened_white_24dp, R.string.panel_more_settings_group, ""),
    MORE_SETTINGS(0, R.drawable.ic_menu_settings_cogwheel_white_24dp, R.drawable.ic_menu_settings_cogwheel_white_24dp, R.string.panel_more_settings, ""),
    INTERFACE_DAY_NIGHT(0, R.drawable.ic_menu_day_night2_24dp, R.drawable.ic_menu_day_night_2_24dp, R.string.menu_item_day_night, ""),
    INTERFACE_THEME(0, R.drawable.ic_menu_theme_white_24dp, R.drawable.ic_menu_theme_2_24dp, R.string.theme, ""),
    INTERFACE_BACKGROUND(0, R.drawable.ic_menu_background_white_24dp, R.drawable.ic_menu_background_white_24dp, R.string.menu_item_change_back, ""),
    LANGUAGE_SWITCH(0, R.drawable.ic_menu_language_24dp, R.drawable.ic_menu_language_bold_24dp, R.string.language_text, ""),
    SECTION_FILES(0, R.drawable.ic_menu_download_24dp, R.drawable.ic_menu_download_2_24dp, R.string.panel_section_files, ""),
    ABOUT_APP(0, R.drawable.ic_menu_info_24dp, R.drawable.ic_menu_info_2_24dp, R.string.panel_about_app, ""),
    SHARE_APP(0, R.drawable.ic_menu_share_white_24dp, R.drawable.ic_menu_share_2_24dp, R.string.panel_share_app, ""),
    PICK_SURA_GROUP(1, R.drawable.ic_menu_group_opened_white_24dp, R.drawable.ic_menu_group_opened_white_24dp, R.string.panel_pick_sura_group, ""),
    MORE_GROUP(1, R.drawable.ic_menu_group_opened_white_24dp, R.drawable.ic_menu_group_opened_white_24dp, R.string.menu_more, ""),
    QURAN_GROUP(1, R.drawable.ic_menu_group_opened_white_24dp, R.drawable.ic_menu_group_opened_white_24dp, R.string.Koran, ""),
    /**
     * QURAN_MODE is the only Quran-section row whose key has the grid-module form "Panel_" plus
     * the constant's name. The switch rows below use the "...VisibilityChb" and "Audio_..." keys
     * instead.
     */
    QURAN_MODE(0, R.drawable.ic_menu_book_pages_white_24dp, R.drawable.ic_menu_book_pages_2_24dp, R.string.panel_quran_mode, "Panel_QURAN_MODE"),
    /**
     * The page, text and player modes have empty keys, like the other action rows of this section.
     */
    QURAN_MODE_PAGE(0, R.drawable.ic_menu_page2_white_24dp, R.drawable.ic_menu_page2_white_24dp, R.string.quran_mode_page, ""),
    QURAN_MODE_PAGE_TXT(0, R.drawable.ic_menu_textver2_white_24dp, R.drawable.ic_menu_textver2_white_24dp, R.string.quran_mode_page_txt, ""),
    QURAN_MODE_PLAYER(0, R.drawable.ic_menu_visual_player_24dp, R.drawable.ic_menu_visual_player_2_24dp, R.string.panel_quran_mode_player, ""),
    QURAN_PLANNER(0, R.drawable.ic_menu_sandclock_white_24dp, R.drawable.ic_menu_sandclock_white_24dp, R.string.panel_quran_planner, ""),
    QURAN_MUSHAF(0, R.drawable.ic_mushafz, R.drawable.ic_mushafz, R.string.menu_item_change_mushaf, ""),
    QURAN_FONT_SETUP(0, R.drawable.ic_menu_text_settings_white_24dp, R.drawable.ic_menu_text_settings_white_24dp, R.string.arab_font, ""),
    QURAN_TJVD_RULES(0, R.drawable.ic_menu_textver3_white_24dp, R.drawable.ic_menu_textver3_white_24dp, R.string.reading_rules, ""),
    /**
     * The four visibility keys do not follow the constant names. For example,
     * TRANSLATION_READ_SWITCH uses "PerevodVisibilityChb" and TAFSIR_READ_SWITCH uses
     * "TransVisibilityChb". Renaming a constant leaves its key alone, but editing a key string
     * stops the value stored under the old key from being read.
     */
    QURAN_AYA_IMAGE(0, R.drawable.ic_menu_image_aya_white_24dp, R.drawable.ic_menu_image_aya_white_24dp, R.string.panel_quran_aya_image, "PNGVisibilityChb"),
    QURAN_READ_SWITCH(0, R.drawable.ic_menu_quran_white_24dp, R.drawable.ic_menu_quran_white_24dp, R.string.holy_quran, "ArabVisibilityChb"),
    /**
     * The three audio switches use "Audio_Quran", "Audio_Translate" and "Audio_Tafsir", and each
     * passes the same audio drawable as both icons.
     */
    QURAN_AUDIO_SWITCH(0, R.drawable.ic_menu_audio_white_24dp, R.drawable.ic_menu_audio_white_24dp, R.string.panel_quran_audio_switch, "Audio_Quran"),
    QURAN_PLAYER_PANEL_SHOW(0, R.drawable.ic_menu_mp_zubri_panel_white_24dp, R.drawable.ic_menu_mp_zubri_panel_white_24dp, R.string.menu_item_show_player_panel, ""),
    QURAN_PLAYER_PANEL_CHANGE(0, R.drawable.ic_mp_change_audio_text_24dp, R.drawable.ic_mp_change_audio_text_24dp, R.string.panel_quran_player_panel_change, ""),
    TRANSLATION_GROUP(1, R.drawable.ic_menu_group_opened_white_24dp, R.drawable.ic_menu_group_opened_white_24dp, R.string.Perevod, ""),
    TRANSLATION_READ_SWITCH(0, R.drawable.ic_menu_text_white_24dp, R.drawable.ic_menu_text_white_24dp, R.string.panel_translation_read_switch, "PerevodVisibilityChb"),
    TRANSLATION_VERSION(0, R.drawable.ic_menu_textver1_white_24dp, R.drawable.ic_menu_textver1_white_24dp, R.string.panel_translation_version, ""),
    TRANSLATION_AUDIO_SWITCH(0, R.drawable.ic_menu_audio_white_24dp, R.drawable.ic_menu_audio_white_24dp, R.string.Audio_Translate_title, "Audio_Translate"),
    TAFSIR_GROUP(1, R.drawable.ic_menu_group_opened_white_24dp, R.drawable.ic_menu_group_opened_white_24dp, R.string.Tafsir, ""),
    TAFSIR_READ_SWITCH(0, R.drawable.ic_tafsir2, R.drawable.ic_tafsir2, R.string.panel_tafsir_read_switch, "TransVisibilityChb"),
    TAFSIR_VERSION(0, R.drawable.ic_menu_textver2_white_24dp, R.drawable.ic_menu_textver2_white_24dp, R.string.panel_tafsir_version, ""),
    TAFSIR_AUDIO_SWITCH(0, R.drawable.ic_menu_audio_white_24dp, R.drawable.ic_menu_audio_white_24dp, R.string.panel_tafsir_audio_switch, "Audio_Tafsir"),
    /**
     * From BOOK_NAMES through SECTION_COMPASS, each key is "Panel_" followed by exactly the
     * constant's name; for example, SECTION_MAPS gives "Panel_SECTION_MAPS". A new module row
     * should keep that form. A renamed constant needs its string changed by hand, because nothing
     * derives one from the other.
     */
    BOOK_NAMES(0, R.drawable.ic_menu_name_24dp, R.drawable.ic_menu_name_2_24dp, R.string.names_of_God, "Panel_BOOK_NAMES"),
    BOOK_KREPOST(0, R.drawable.ic_menu_krepost_24dp, R.drawable.ic_menu_krepost_2_24dp, R.string.krepost, "Panel_BOOK_KREPOST"),
    BOOK_NAVAVI_HADIS(0, R.drawable.ic_menu_hadith_24dp, R.drawable.ic_menu_hadith_2_24dp, R.string.hadis_navavi, "Panel_BOOK_NAVAVI_HADIS"),
    SECTION_SOLAT(0, R.drawable.ic_menu_solat5, R.drawable.ic_menu_solat6, R.string.menu_item_pray, "Panel_SECTION_SOLAT"),
    SECTION_GUIDE(0, R.drawable.ic_menu_guide_24dp, R.drawable.ic_menu_guide_2_24dp, R.string.panel_section_guide, "Panel_SECTION_GUIDE"),
    SECTION_BOOKS_ALBANY(0, R.drawable.ic_menu_books_white_24dp, R.drawable.ic_menu_books3_white_24dp, R.string.panel_section_books_albany, "Panel_SECTION_BOOKS_ALBANY"),
    SECTION_LEARN_READ(0, R.drawable.ic_menu_editor_white_24dp, R.drawable.ic_menu_editor_white_24dp, R.string.panel_section_learn_read, "Panel_SECTION_LEARN_READ"),
    SECTION_DESCRIPTION_OF_PRAYER_BOOK(0, R.drawable.ic_menu_solat3, R.drawable.ic_menu_mosque_white_24dp, R.string.panel_section_description_of_prayer_book, "Panel_SECTION_DESCRIPTION_OF_PRAYER_BOOK"),
    SECTION_QUIZ(0, R.drawable.ic_brain, R.drawable.ic_menu_puzzle, R.string.panel_section_quiz, "Panel_SECTION_QUIZ"),
    SECTION_DICTIONARY(0, R.drawable.ic_atom, R.drawable.ic_atom, R.string.panel_section_dictionary, "Panel_SECTION_DICTIONARY"),
    SECTION_REMINDER(0, R.drawable.ic_menu_remeber_24dp, R.drawable.ic_menu_remeber_2_24dp, R.string.menu_item_reminder, "Panel_SECTION_REMINDER"),
    SECTION_ULYAMA_SAID(0, R.drawable.ic_menu_wise_24dp, R.drawable.ic_menu_wise_2_24dp, R.string.panel_section_ulyama_said, "Panel_SECTION_ULYAMA_SAID"),
    SECTION_CALENDAR(0, R.drawable.ic_menu_calendar_24dp, R.drawable.ic_menu_calendar_2_24dp, R.string.panel_section_calendar, "Panel_SECTION_CALENDAR"),
    SECTION_NICE_READ(0, R.drawable.ic_menu_nice_read_24dp, R.drawable.ic_menu_nice_read_2_24dp, R.string.panel_section_nice_read, "Panel_SECTION_NICE_READ"),
    SECTION_TUBE_TJV(0, R.drawable.ic_menu_video_library_24dp, R.drawable.ic_menu_video_library_2_24dp, R.string.panel_section_tube_tjv, "Panel_SECTION_TUBE_TJV"),
    /**
     * The Mecca and Medina rows take picture drawables as their first icon but icon-style
     * drawables as their second. Their look therefore differs clearly between theme sets.
     */
    SECTION_TUBE_MEKKA(0, R.drawable.makkah, R.drawable.ic_menu_kaaba_white_24dp, R.string.panel_section_tube_mekka, "Panel_SECTION_TUBE_MEKKA"),
    SECTION_TUBE_MEDINA(0, R.drawable.madina, R.drawable.ic_menu_mosque_white_24dp, R.string.panel_section_tube_medina, "Panel_SECTION_TUBE_MEDINA"),
    SECTION_TUBE_HELP(0, R.drawable.ic_menu_help3_white_24dp, R.drawable.ic_menu_help4_white_24dp, R.string.panel_section_tube_help, "Panel_SECTION_TUBE_HELP"),
    SECTION_TUBE_QIRAA_HAMZAH(0, R.drawable.ic_menu_video_library_3_24dp, R.drawable.ic_menu_video_library_3_24dp, R.string.menu_item_youtube_qiraa_hamzah, "Panel_SECTION_TUBE_QIRAA_HAMZAH"),
    SECTION_SUNNADB(0, R.drawable.ic_menu_hadith_3_24dp, R.drawable.ic_menu_hadith_3_24dp, R.string.panel_section_sunnadb, "Panel_SECTION_SUNNADB"),
    SECTION_MAPS(0, R.drawable.ic_menu_map_white_24dp, R.drawable.ic_map_color_24dp, R.string.menu_item_map, "Panel_SECTION_MAPS"),
    SECTION_COMPASS(0, R.drawable.ic_menu_compass_white_24dp, R.drawable.ic_menu_compass2_white_24dp, R.string.menu_item_compass, "Panel_SECTION_COMPASS"),
    /**
     * FIND_IN_QURAN and FIND_IN_SURA share both icons and can be told apart only by their titles.
     */
    FIND_IN_QURAN(0, R.drawable.ic_menu_find_white_24dp, R.drawable.ic_menu_find_2_24dp, R.string.menu_item_find, ""),
    FIND_IN_SURA(0, R.drawable.ic_menu_find_white_24dp, R.drawable.ic_menu_find_2_24dp, R.string.panel_find_in_sura, ""),
    GO_TO(0, R.drawable.ic_menu_go_to_white_24dp, R.drawable.ic_menu_goto_white_24dp, R.string.menu_item_go_to, ""),
    /**
     * HOW_USE_VIDEO reuses the help icons of SECTION_TUBE_HELP. Adding, removing or reordering a
     * constant shifts ordinal() and the values() order of every constant after it.
     */
    HOW_USE_VIDEO(0, R.drawable.ic_menu_help3_white_24dp, R.drawable.ic_menu_help4_white_24dp, R.string.menu_item_help, "");

    /**
     * In the constants this is only ever 0 or 1; 1 marks a group header.
     */
    public final int group_type;
    /**
     * Both icon fields hold drawable resource ids from R, fixed when the app is built, not chosen
     * at run time.
     */
    public final int id_icon;
    public final int id_icon_2;
    /**
     * This is a string resource id, not text. Reading it with getString resolves it for the
     * current locale.
     */
    public final int id_title;
    /**
     * No constant passes null, so an empty string marks a row without a preference. An emptiness
     * check, rather than a null check, tells these rows apart.
     */
    public final String prefKey;

    /**
     * An enum constructor is implicitly private, so the set of panels is fixed at compile time.
     * The first four parameters are all int, so swapping two of them in a constant still compiles
     * and only shows up as a wrong icon or title.
     */
    Panel(int group_type, int id_icon, int id_icon_2, int id_title, String prefKey) {
        this.group_type = group_type;
        this.id_icon = id_icon;
        this.id_icon_2 = id_icon_2;
        this.id_title = id_title;
        this.prefKey = prefKey;
    }

    /**
     * Returns the same string as the public prefKey field, so both ways of access read one value.
     */
    public String getPrefKey() {
        return prefKey;
    }
}

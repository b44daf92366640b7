/*
 * Assigns integer identifiers with the 0x7f0d prefix to layout resources, one field per layout,
 * from activity_calendar at 0x7f0d001c to zakladki_main_color_fragment at 0x7f0d019c. Fields
 * cluster under shared prefixes such as activity_, common_, dialog_, krepost_, lamz_, quiz_,
 * quran_, reminder_ and stars_quran_. Both the listing and the values follow a character-wise name
 * sort: digits come before '_', '_' comes before lowercase letters, and a name that is a prefix of
 * another comes first.
 */
package ing.galgaev.quran;

/**
 * Declared abstract, so no instance can be made with new. Every field is a static int that is not
 * final, so it is not a constant expression: it cannot be a switch case label, and code choosing
 * among layouts has to compare values with if tests.
 */
public abstract class R$layout {
    public static int activity_calendar = 0x7f0d001c;
    public static int activity_compass_pager = 0x7f0d001d;
    public static int activity_dictionary = 0x7f0d001e;
    public static int activity_learn_read_alphabet = 0x7f0d001f;
    public static int activity_letters_types = 0x7f0d0020;
    public static int activity_main_appbar = 0x7f0d0021;
    public static int activity_main_base = 0x7f0d0022;
    public static int activity_maps = 0x7f0d0023;
    public static int activity_player_rightpanel_child = 0x7f0d0024;
    public static int activity_rightpanel_child = 0x7f0d0025;
    public static int activity_rightpanel_group = 0x7f0d0026;
    /**
     * activitymain_sliding_tabs_layout (0x7f0d0027) follows every activity_ entry, because '_'
     * sorts before m even though the names begin alike.
     */
    public static int activitymain_sliding_tabs_layout = 0x7f0d0027;
    /**
     * The all_function_head_ entries run from 0x7f0d0028 to 0x7f0d002a. regular2_item (0x7f0d002c)
     * precedes regular_item (0x7f0d002d) because the digit 2 sorts before '_'.
     */
    public static int all_function_head_cubo_item = 0x7f0d0028;
    public static int all_function_head_item = 0x7f0d0029;
    public static int all_function_head_qs_item = 0x7f0d002a;
    public static int all_function_page = 0x7f0d002b;
    public static int all_function_regular2_item = 0x7f0d002c;
    public static int all_function_regular_item = 0x7f0d002d;
    public static int all_function_separator = 0x7f0d002e;
    public static int all_function_separator_rustam = 0x7f0d002f;
    public static int alphabet_chapter_item = 0x7f0d0030;
    public static int alphabet_letter_types_item = 0x7f0d0031;
    public static int alphabet_start_activity = 0x7f0d0032;
    public static int bookmarks = 0x7f0d0033;
    public static int calender_date_item = 0x7f0d0034;
    public static int choose_color = 0x7f0d0035;
    public static int choose_ui_data_list = 0x7f0d0036;
    public static int chtec_listview_star_main = 0x7f0d0037;
    public static int chtec_ru_item = 0x7f0d0038;
    public static int chtec_star_item = 0x7f0d0039;
    /**
     * The common_ layouts run without a break from common_download_panel at 0x7f0d003a to
     * common_text_sobirai_main at 0x7f0d004a, seventeen fields. common_main_pager precedes
     * common_main_pager_appcombat because a prefix sorts first.
     */
    public static int common_download_panel = 0x7f0d003a;
    public static int common_elv_child_view = 0x7f0d003b;
    public static int common_elv_group_view = 0x7f0d003c;
    public static int common_fab_layout = 0x7f0d003d;
    public static int common_list_expandable = 0x7f0d003e;
    public static int common_list_item_chapter = 0x7f0d003f;
    public static int common_main_pager = 0x7f0d0040;
    public static int common_main_pager_appcombat = 0x7f0d0041;
    public static int common_media_popup_menu = 0x7f0d0042;
    public static int common_media_small_panel = 0x7f0d0043;
    /**
     * These three pager_text entries sit side by side at 0x7f0d0044 to 0x7f0d0046. The krepost_
     * group has entries ending in arabic, perevod and transcript at 0x7f0d00ac, 0x7f0d00af and
     * 0x7f0d00b0, but under different middle words, so they are not adjacent.
     */
    public static int common_pager_text_arabic = 0x7f0d0044;
    public static int common_pager_text_perevod = 0x7f0d0045;
    public static int common_pager_text_transcript = 0x7f0d0046;
    public static int common_quran_one_aya_item = 0x7f0d0047;
    public static int common_recycle_list = 0x7f0d0048;
    public static int common_show_other_in_zagolovok = 0x7f0d0049;
    public static int common_text_sobirai_main = 0x7f0d004a;
    public static int compass = 0x7f0d004b;
    public static int content_compass = 0x7f0d004c;
    public static int content_letter_types = 0x7f0d004d;
    public static int control_calender = 0x7f0d004e;
    /**
     * The dialog_ layouts run from 0x7f0d005f to 0x7f0d007a, twenty-eight fields. dialog_go_to,
     * dialog_go_to_aya, dialog_go_to_bottoms and dialog_go_to_bottoms_main appear in prefix order,
     * one value apart.
     */
    public static int dialog_add_dua = 0x7f0d005f;
    public static int dialog_add_one_text = 0x7f0d0060;
    public static int dialog_add_quran_in_user_dua = 0x7f0d0061;
    public static int dialog_add_reminder = 0x7f0d0062;
    public static int dialog_add_star = 0x7f0d0063;
    public static int dialog_audio_repeat = 0x7f0d0064;
    public static int dialog_choose_mushaf = 0x7f0d0065;
    public static int dialog_choose_number = 0x7f0d0066;
    public static int dialog_dowload_progress = 0x7f0d0067;
    public static int dialog_fast_fonts_main = 0x7f0d0068;
    public static int dialog_fonts_fragment = 0x7f0d0069;
    public static int dialog_go_to = 0x7f0d006a;
    public static int dialog_go_to_aya = 0x7f0d006b;
    public static int dialog_go_to_bottoms = 0x7f0d006c;
    public static int dialog_go_to_bottoms_main = 0x7f0d006d;
    public static int dialog_mushaf_item = 0x7f0d006e;
    public static int dialog_range_share = 0x7f0d006f;
    public static int dialog_select_audio_trans = 0x7f0d0070;
    public static int dialog_select_day_of_week = 0x7f0d0071;
    public static int dialog_sound_effects = 0x7f0d0072;
    public static int dialog_sound_effects_pwr = 0x7f0d0073;
    public static int dialog_sound_volume = 0x7f0d0074;
    public static int dialog_start_select_text = 0x7f0d0075;
    public static int dialog_tag_add = 0x7f0d0076;
    public static int dialog_tag_update = 0x7f0d0077;
    public static int dialog_transl_mail_to = 0x7f0d0078;
    public static int dialog_txt_divider = 0x7f0d0079;
    public static int dialog_txt_divider_small = 0x7f0d007a;
    public static int dictionary_card_item = 0x7f0d007b;
    /**
     * The bare divider (0x7f0d007c) comes first, then divider_base, divider_comment, divider_shalt
     * and divider_star through 0x7f0d0080. Each is its own layout rather than a variant chosen by
     * any flag.
     */
    public static int divider = 0x7f0d007c;
    public static int divider_base = 0x7f0d007d;
    public static int divider_comment = 0x7f0d007e;
    public static int divider_shalt = 0x7f0d007f;
    public static int divider_star = 0x7f0d0080;
    public static int download_box = 0x7f0d0081;
    public static int download_other_service = 0x7f0d0082;
    public static int file_item = 0x7f0d0084;
    public static int file_recycle_list = 0x7f0d0085;
    public static int find_list = 0x7f0d0086;
    /**
     * frag_box_main_menu precedes frag_box_mini because a sorts before i, and both precede
     * frag_one_box since b sorts before o. The fragment_ entries follow because '_' sorts before
     * m.
     */
    public static int frag_box_main_menu = 0x7f0d0087;
    public static int frag_box_mini = 0x7f0d0088;
    public static int frag_one_box = 0x7f0d0089;
    public static int fragment_compass_map = 0x7f0d008a;
    public static int fragment_find_history = 0x7f0d008b;
    public static int fragment_juze = 0x7f0d008c;
    public static int fragment_language_item = 0x7f0d008d;
    public static int fragment_language_list = 0x7f0d008e;
    public static int fragment_lemma = 0x7f0d008f;
    public static int grammar_info_list_group = 0x7f0d0090;
    /**
     * The hadis_ entries occupy 0x7f0d0091 to 0x7f0d0094. hadisi_text_sobirai_main comes after
     * them at 0x7f0d0095 because '_' sorts before i.
     */
    public static int hadis_list_item_chapter = 0x7f0d0091;
    public static int hadis_main_pager = 0x7f0d0092;
    public static int hadis_zubri_list_item = 0x7f0d0093;
    public static int hadis_zubri_main = 0x7f0d0094;
    public static int hadisi_text_sobirai_main = 0x7f0d0095;
    public static int help_visual = 0x7f0d0096;
    public static int hint_item_quran = 0x7f0d0097;
    public static int hint_lv = 0x7f0d0098;
    public static int item_tajweed_rule = 0x7f0d009c;
    public static int item_tajweed_stopping_sign = 0x7f0d009d;
    /**
     * juze_child_view and juze_group_view (0x7f0d009e, 0x7f0d009f) are separate fields from
     * quran_juze_child_view and quran_juze_group_view (0x7f0d0150, 0x7f0d0151). A matching suffix
     * does not mean a shared value.
     */
    public static int juze_child_view = 0x7f0d009e;
    public static int juze_group_view = 0x7f0d009f;
    public static int juze_list_expandable = 0x7f0d00a0;
    /**
     * The krepost_ layouts run from 0x7f0d00a1 to 0x7f0d00b0, sixteen fields.
     * krepost_all_list_add_dua_item_chapters precedes krepost_all_list_item_chapters because a
     * sorts before i.
     */
    public static int krepost_add_main = 0x7f0d00a1;
    public static int krepost_all_list_add_dua_item_chapters = 0x7f0d00a2;
    public static int krepost_all_list_item_chapters = 0x7f0d00a3;
    public static int krepost_appbar_pager = 0x7f0d00a4;
    public static int krepost_base = 0x7f0d00a5;
    public static int krepost_box = 0x7f0d00a6;
    public static int krepost_grid = 0x7f0d00a7;
    public static int krepost_grid_card_item = 0x7f0d00a8;
    public static int krepost_list_expandable_child_view = 0x7f0d00a9;
    public static int krepost_list_expandable_group = 0x7f0d00aa;
    public static int krepost_main_text_sobirai = 0x7f0d00ab;
    public static int krepost_pager_text_arabic = 0x7f0d00ac;
    public static int krepost_quran_one_aya_item = 0x7f0d00ad;
    public static int krepost_recycler_list_expandable = 0x7f0d00ae;
    public static int krepost_text_perevod = 0x7f0d00af;
    public static int krepost_text_transcript = 0x7f0d00b0;
    /**
     * The three lamaz_ entries (0x7f0d00b1 to 0x7f0d00b3) come before all lamz_ entries because
     * lama sorts before lamz. These are two distinct prefixes, so matching one does not match the
     * other.
     */
    public static int lamaz_app_widget = 0x7f0d00b1;
    public static int lamaz_app_widget_configure = 0x7f0d00b2;
    public static int lamaz_popup_menu = 0x7f0d00b3;
    /**
     * The lamz_ layouts run from 0x7f0d00b4 to 0x7f0d00cb, twenty-four fields in all.
     */
    public static int lamz_activity_main = 0x7f0d00b4;
    public static int lamz_app_bar_main = 0x7f0d00b5;
    public static int lamz_compass_2d = 0x7f0d00b6;
    public static int lamz_compass_calibration_dialog = 0x7f0d00b7;
    public static int lamz_compass_fragment_main = 0x7f0d00b8;
    public static int lamz_compass_location = 0x7f0d00b9;
    public static int lamz_compass_map = 0x7f0d00ba;
    public static int lamz_compass_qiblatime = 0x7f0d00bb;
    public static int lamz_compass_toast_menu = 0x7f0d00bc;
    public static int lamz_content_main = 0x7f0d00bd;
    public static int lamz_custom_params = 0x7f0d00be;
    public static int lamz_dropdown_item = 0x7f0d00bf;
    /**
     * Here the suffixes are single digits, so text order equals number order.
     * lamz_fragment_main_time is 0x7f0d00c0, and _N is 0x7f0d00c0 + N - 1 for N from 2 to 7: _2 is
     * 0x7f0d00c1 and _7 is 0x7f0d00c6. This holds for this run only.
     */
    public static int lamz_fragment_main_time = 0x7f0d00c0;
    public static int lamz_fragment_main_time_2 = 0x7f0d00c1;
    public static int lamz_fragment_main_time_3 = 0x7f0d00c2;
    public static int lamz_fragment_main_time_4 = 0x7f0d00c3;
    public static int lamz_fragment_main_time_5 = 0x7f0d00c4;
    public static int lamz_fragment_main_time_6 = 0x7f0d00c5;
    public static int lamz_fragment_main_time_7 = 0x7f0d00c6;
    public static int lamz_fragment_time_month = 0x7f0d00c7;
    public static int lamz_location_picker_item = 0x7f0d00c8;
    public static int lamz_magnetic_compass_main = 0x7f0d00c9;
    public static int lamz_nav_header_main = 0x7f0d00ca;
    public static int lamz_time_month_item = 0x7f0d00cb;
    /**
     * The six listmix_ layouts fill 0x7f0d00cc to 0x7f0d00d1, and the main_leftpanel_ trio follows
     * at 0x7f0d00d2 to 0x7f0d00d4.
     */
    public static int listmix_appbar = 0x7f0d00cc;
    public static int listmix_content_recycle = 0x7f0d00cd;
    public static int listmix_item_quran = 0x7f0d00ce;
    public static int listmix_leftpanel_header = 0x7f0d00cf;
    public static int listmix_leftpanel_item = 0x7f0d00d0;
    public static int listmix_main = 0x7f0d00d1;
    public static int main_leftpanel_child = 0x7f0d00d2;
    public static int main_leftpanel_group = 0x7f0d00d3;
    public static int main_leftpanel_head = 0x7f0d00d4;
    public static int message = 0x7f0d00e3;
    public static int mushaf_group_item = 0x7f0d0101;
    /**
     * The names_ layouts fill 0x7f0d0102 to 0x7f0d0109. Among them, the four names_discr_ entries
     * are ordered names, quran_item, sobiratel, text by their first differing letter: n, q, s, t.
     */
    public static int names_appbar_pager = 0x7f0d0102;
    public static int names_base = 0x7f0d0103;
    public static int names_chapter_item = 0x7f0d0104;
    public static int names_discr_names = 0x7f0d0105;
    public static int names_discr_quran_item = 0x7f0d0106;
    public static int names_discr_sobiratel = 0x7f0d0107;
    public static int names_discr_text = 0x7f0d0108;
    public static int names_fabs_layout = 0x7f0d0109;
    public static int navi_bottom_panel = 0x7f0d010a;
    public static int notifacation_player_remote = 0x7f0d010b;
    public static int player_panel = 0x7f0d011c;
    /**
     * The popup_ entries sit at 0x7f0d011d to 0x7f0d011f. poslovnii_gravity_cent (0x7f0d0120)
     * precedes poslovnii_gravity_picz_cent (0x7f0d0121) because c sorts before p.
     */
    public static int popup_krepost = 0x7f0d011d;
    public static int popup_other_share = 0x7f0d011e;
    public static int popup_txt_pager = 0x7f0d011f;
    public static int poslovnii_gravity_cent = 0x7f0d0120;
    public static int poslovnii_gravity_picz_cent = 0x7f0d0121;
    public static int pref_save_list = 0x7f0d0122;
    public static int progress_dialog = 0x7f0d0133;
    /**
     * The quiz_ layouts fill 0x7f0d0134 to 0x7f0d013f, twelve fields. quiz_activity_quiz precedes
     * quiz_activity_quiz_prompt, and quiz_item_result precedes quiz_item_result_head, each as a
     * prefix of the next.
     */
    public static int quiz_activity_drag_drop = 0x7f0d0134;
    public static int quiz_activity_quiz = 0x7f0d0135;
    public static int quiz_activity_quiz_prompt = 0x7f0d0136;
    public static int quiz_activity_score_card = 0x7f0d0137;
    public static int quiz_category_main = 0x7f0d0138;
    public static int quiz_content_main = 0x7f0d0139;
    public static int quiz_drag_drop_row = 0x7f0d013a;
    public static int quiz_fragment_custom_dialog = 0x7f0d013b;
    public static int quiz_item_category_recycler = 0x7f0d013c;
    public static int quiz_item_quiz = 0x7f0d013d;
    public static int quiz_item_result = 0x7f0d013e;
    public static int quiz_item_result_head = 0x7f0d013f;
    /**
     * The quran_ layouts form the longest unbroken run in this class, 0x7f0d0140 to 0x7f0d0161,
     * thirty-four fields.
     */
    public static int quran_chapter_find_history_item = 0x7f0d0140;
    public static int quran_chapter_head = 0x7f0d0141;
    public static int quran_chapter_item = 0x7f0d0142;
    public static int quran_chapter_suggestion_item = 0x7f0d0143;
    public static int quran_chapter_two_listview_expand = 0x7f0d0144;
    /**
     * The six quran_download_ entries run from 0x7f0d0145 to 0x7f0d014a. quran_download_audio
     * comes before quran_download_audio_sura_item, and png_aya_service comes before
     * png_page_service because a sorts before p.
     */
    public static int quran_download_audio = 0x7f0d0145;
    public static int quran_download_audio_sura_item = 0x7f0d0146;
    public static int quran_download_png_aya_service = 0x7f0d0147;
    public static int quran_download_png_page_service = 0x7f0d0148;
    public static int quran_download_sura_choose = 0x7f0d0149;
    public static int quran_download_textdb_item = 0x7f0d014a;
    public static int quran_frag_box_zubri = 0x7f0d014b;
    public static int quran_fragment_bottom_sheet = 0x7f0d014c;
    public static int quran_groups_appbar_pager = 0x7f0d014d;
    public static int quran_groups_item_quran = 0x7f0d014e;
    public static int quran_groups_recycle_content = 0x7f0d014f;
    public static int quran_juze_child_view = 0x7f0d0150;
    public static int quran_juze_group_view = 0x7f0d0151;
    public static int quran_main_qtxt_page_appcombat = 0x7f0d0152;
    public static int quran_mushaf_choose_item = 0x7f0d0153;
    public static int quran_nice_read_item_chapters = 0x7f0d0154;
    public static int quran_one_page_item = 0x7f0d0155;
    public static int quran_papper_appcombat = 0x7f0d0156;
    public static int quran_papper_content_main = 0x7f0d0157;
    public static int quran_papper_main = 0x7f0d0158;
    public static int quran_qtxt_base = 0x7f0d0159;
    public static int quran_visual_aya_my_view = 0x7f0d015a;
    public static int quran_visual_base = 0x7f0d015b;
    /**
     * The quran_zubri_ layouts fill 0x7f0d015c to 0x7f0d0161. They are separate from
     * hadis_zubri_list_item and hadis_zubri_main at 0x7f0d0093 and 0x7f0d0094.
     */
    public static int quran_zubri_base = 0x7f0d015c;
    public static int quran_zubri_bottom_sheet = 0x7f0d015d;
    public static int quran_zubri_list_item = 0x7f0d015e;
    public static int quran_zubri_main = 0x7f0d015f;
    public static int quran_zubri_pref = 0x7f0d0160;
    public static int quran_zubri_range = 0x7f0d0161;
    /**
     * The reminder_ layouts fill 0x7f0d0162 to 0x7f0d016d, twelve fields. The reminder_widget
     * entries follow prefix order: widget, widget_configure, widget_list_item, widget_run_line,
     * widget_run_line_configure.
     */
    public static int reminder_done_task = 0x7f0d0162;
    public static int reminder_edit_task = 0x7f0d0163;
    public static int reminder_fragment_current_task = 0x7f0d0164;
    public static int reminder_main = 0x7f0d0165;
    public static int reminder_model_task = 0x7f0d0166;
    public static int reminder_popup_menu = 0x7f0d0167;
    public static int reminder_separator = 0x7f0d0168;
    public static int reminder_widget = 0x7f0d0169;
    public static int reminder_widget_configure = 0x7f0d016a;
    public static int reminder_widget_list_item = 0x7f0d016b;
    public static int reminder_widget_run_line = 0x7f0d016c;
    public static int reminder_widget_run_line_configure = 0x7f0d016d;
    public static int save_pref_list_item = 0x7f0d016e;
    public static int search_list_item = 0x7f0d016f;
    /**
     * show_other_page precedes show_other_pager as its prefix, and show_other_pager precedes
     * show_other_pref because a sorts before r. show_word_other (0x7f0d0178) follows every
     * show_other_ entry because o sorts before w.
     */
    public static int show_other_page = 0x7f0d0173;
    public static int show_other_pager = 0x7f0d0174;
    public static int show_other_pref = 0x7f0d0175;
    public static int show_other_recycler_item = 0x7f0d0176;
    public static int show_other_word_pager = 0x7f0d0177;
    public static int show_word_other = 0x7f0d0178;
    public static int snoski = 0x7f0d0179;
    /**
     * The spinner_ layouts fill 0x7f0d017a to 0x7f0d017f. spinner_dropdown_font_color_item
     * precedes spinner_dropdown_font_item because c sorts before i.
     */
    public static int spinner_chb_item = 0x7f0d017a;
    public static int spinner_dropdown_font_color_item = 0x7f0d017b;
    public static int spinner_dropdown_font_item = 0x7f0d017c;
    public static int spinner_dropdown_title_font_item = 0x7f0d017d;
    public static int spinner_style = 0x7f0d017e;
    public static int spinner_youtube = 0x7f0d017f;
    /**
     * stars_box (0x7f0d0180) precedes the six stars_quran_ layouts at 0x7f0d0181 to 0x7f0d0186,
     * since b sorts before q.
     */
    public static int stars_box = 0x7f0d0180;
    public static int stars_quran_child_item = 0x7f0d0181;
    public static int stars_quran_group_item = 0x7f0d0182;
    public static int stars_quran_header_item = 0x7f0d0183;
    public static int stars_quran_list_expandable = 0x7f0d0184;
    public static int stars_quran_popup_menu = 0x7f0d0185;
    public static int stars_quran_tags_child_item = 0x7f0d0186;
    /**
     * tab_header precedes tadjwid_fragmet_fragment because b sorts before d. From ulyama at
     * 0x7f0d0199, the last four fields rise by one each to 0x7f0d019c.
     */
    public static int tab_header = 0x7f0d0188;
    public static int tadjwid_fragmet_fragment = 0x7f0d0189;
    public static int ulyama = 0x7f0d0199;
    public static int web_layout = 0x7f0d019a;
    public static int you_turb_activity = 0x7f0d019b;
    public static int zakladki_main_color_fragment = 0x7f0d019c;
}

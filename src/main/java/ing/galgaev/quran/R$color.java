/*
 * Lists color resource identifiers under the 0x7f06 prefix, running from KrepostChapter at
 * 0x7f060000 to winter at 0x7f060171. Names are compared character by character: capitals come
 * before '_', and '_' comes before lowercase letters. The values rise in that same order, which is
 * why KrepostChapter precedes andryBlue. Many names form families that differ only by a suffix,
 * and each member has its own value. Choosing a variant therefore means choosing a different
 * field, not changing a number.
 */
package ing.galgaev.quran;

public abstract class R$color {
    public static int KrepostChapter = 0x7f060000;
    public static int andryBlue = 0x7f06001e;

    /**
     * In this family the suffix digits sort as text, not as numbers. The night_trsprnt_20 entry
     * (0x7f060020) comes before all the trsprnt ones because n sorts before t. After it come
     * trsprnt_20, trsprnt_30, trsprnt_5 (0x7f060023) and then trsprnt_50 (0x7f060024).
     */
    public static int aslan_theme_color = 0x7f06001f;
    public static int aslan_theme_color_night_trsprnt_20 = 0x7f060020;
    public static int aslan_theme_color_trsprnt_20 = 0x7f060021;
    public static int aslan_theme_color_trsprnt_30 = 0x7f060022;
    public static int aslan_theme_color_trsprnt_5 = 0x7f060023;
    public static int aslan_theme_color_trsprnt_50 = 0x7f060024;
    public static int aslan_theme_color_trsprnt_65 = 0x7f060025;
    public static int aslan_theme_color_trsprnt_80 = 0x7f060026;
    public static int baseIcons = 0x7f06002b;
    /**
     * The same text ordering applies here: black_trsprnt_40 is 0x7f060030, then _5 is 0x7f060031
     * and _50 is 0x7f060032. The bare black at 0x7f06002c precedes them all because it is a prefix
     * of each.
     */
    public static int black = 0x7f06002c;
    public static int black_trsprnt_10 = 0x7f06002d;
    public static int black_trsprnt_15 = 0x7f06002e;
    public static int black_trsprnt_20 = 0x7f06002f;
    public static int black_trsprnt_40 = 0x7f060030;
    public static int black_trsprnt_5 = 0x7f060031;
    public static int black_trsprnt_50 = 0x7f060032;
    public static int black_trsprnt_60 = 0x7f060033;
    public static int black_trsprnt_80 = 0x7f060034;
    public static int bumaga = 0x7f06003b;
    /**
     * colorAccent and colorPrimary each begin with a plain entry, followed by suffixed entries in
     * capital-letter order, one value apiece. colorPrimary also has a Dark set: colorPrimaryDark
     * (0x7f06004b) and its suffixed forms sort before colorPrimaryNight (0x7f06004f) because D
     * precedes N.
     */
    public static int colorAccent = 0x7f060045;
    public static int colorAccentCubo = 0x7f060046;
    public static int colorAccentNight = 0x7f060047;
    public static int colorAccentRustam = 0x7f060048;

    /**
     * Main material design colors group
     */
    public static int colorPrimary = 0x7f060049;
    public static int colorPrimaryCubo = 0x7f06004a;
    public static int colorPrimaryDark = 0x7f06004b;
    public static int colorPrimaryDarkCubo = 0x7f06004c;
    public static int colorPrimaryDarkNight = 0x7f06004d;
    public static int colorPrimaryDarkRustam = 0x7f06004e;
    public static int colorPrimaryNight = 0x7f06004f;
    public static int colorPrimaryRustam = 0x7f060050;
    public static int def_txt_color = 0x7f06005c;

    /* divider color*/
    public static int dividerC_LR = 0x7f060087;
    public static int dividerC_def = 0x7f060088;
    public static int dv_brown_half_50 = 0x7f060089;
    public static int fab_krepost = 0x7f06008c;
    public static int fall = 0x7f06008d;
    /**
     * The font_ entries sort as strings, not numbers. The order is font_0, font_1, font_10 through
     * font_19, then font_2, font_3, font_39, font_4 and onward. As a result font_0 + 2 gives
     * 0x7f060090, which is font_10, while font_2 is 0x7f06009a. An index must be turned into a
     * field by name, not by adding to font_0.
     */
    public static int font_0 = 0x7f06008e;
    public static int font_1 = 0x7f06008f;
    public static int font_10 = 0x7f060090;
    public static int font_11 = 0x7f060091;
    public static int font_12 = 0x7f060092;
    public static int font_13 = 0x7f060093;
    public static int font_14 = 0x7f060094;
    public static int font_15 = 0x7f060095;
    public static int font_16 = 0x7f060096;
    public static int font_17 = 0x7f060097;
    public static int font_18 = 0x7f060098;
    public static int font_19 = 0x7f060099;
    public static int font_2 = 0x7f06009a;
    public static int font_3 = 0x7f06009b;
    public static int font_39 = 0x7f06009c;
    public static int font_4 = 0x7f06009d;
    public static int font_5 = 0x7f06009e;
    public static int font_50 = 0x7f06009f;
    public static int font_6 = 0x7f0600a0;
    public static int font_7 = 0x7f0600a1;
    public static int font_8 = 0x7f0600a2;
    public static int font_9 = 0x7f0600a3;
    /**
     * go_to_txt (0x7f0600a6) precedes gold and goto_bottoms because '_' sorts before l, and gold
     * precedes goto_bottoms because l sorts before t. In the same way gray_200, gray_50 and
     * gray_up_menu run from 0x7f0600a9 to 0x7f0600ab.
     */
    public static int go_to_txt = 0x7f0600a6;
    public static int gold = 0x7f0600a7;
    public static int goto_bottoms = 0x7f0600a8;
    public static int gray_200 = 0x7f0600a9;
    public static int gray_50 = 0x7f0600aa;
    public static int gray_up_menu = 0x7f0600ab;
    public static int grey = 0x7f0600ac;
    public static int grey_bar = 0x7f0600ad;
    public static int grey_iv_showother = 0x7f0600ae;
    public static int hijra_week_day = 0x7f0600b1;
    public static int ic_last2_background = 0x7f0600b2;
    public static int islamic = 0x7f0600b3;
    public static int krepost_divider = 0x7f0600b4;
    /**
     * The lamz_ colors run without a break from 0x7f0600b5 to 0x7f0600c4, sixteen fields.
     * lamz_foreground20pTrans sits between lamz_foreground and lamz_foregroundSecondary because
     * digits sort before capitals.
     */
    public static int lamz_alert = 0x7f0600b5;
    public static int lamz_back_blue_sky = 0x7f0600b6;
    public static int lamz_background = 0x7f0600b7;
    public static int lamz_colorAccent = 0x7f0600b8;
    public static int lamz_colorPrimary = 0x7f0600b9;
    public static int lamz_colorPrimaryDark = 0x7f0600ba;
    public static int lamz_colorPrimaryLight = 0x7f0600bb;
    public static int lamz_compass_stroke = 0x7f0600bc;
    public static int lamz_compass_table = 0x7f0600bd;
    public static int lamz_foreground = 0x7f0600be;
    public static int lamz_foreground20pTrans = 0x7f0600bf;
    public static int lamz_foregroundSecondary = 0x7f0600c0;
    public static int lamz_shadow_text = 0x7f0600c1;
    public static int lamz_solat_time = 0x7f0600c2;
    public static int lamz_transparent_half = 0x7f0600c3;
    public static int lamz_white = 0x7f0600c4;
    public static int light_grey = 0x7f0600c5;
    public static int main_box_chooser_not_pressed = 0x7f0600c6;
    public static int main_list_night_subtitle = 0x7f0600c7;
    public static int main_list_subtitle = 0x7f0600c8;
    public static int main_sort_icons = 0x7f0600c9;
    public static int main_tabs_back_Cubo = 0x7f0600ca;
    public static int main_tabs_back_rustam = 0x7f0600cb;
    public static int main_tabs_indicator_night = 0x7f0600cc;
    public static int main_tabs_indicator_start_Cubo = 0x7f0600cd;
    public static int main_tabs_text = 0x7f0600ce;
    /**
     * Values jump here from main_tabs_text at 0x7f0600ce to 0x7f060124. So stepping from one
     * field's value to the next by adding one is not a rule for this class.
     */
    public static int nameShadow = 0x7f060124;
    public static int nodisable = 0x7f060125;
    public static int papper_panels_transparent = 0x7f060129;
    /**
     * The priority_ colors form six pairs. Each plain name is followed directly by its _selected
     * partner one value higher: priority_high is 0x7f060135 and priority_high_selected is
     * 0x7f060136. A partner is found by adding the suffix to the name.
     */
    public static int priority_birch = 0x7f060133;
    public static int priority_birch_selected = 0x7f060134;
    public static int priority_high = 0x7f060135;
    public static int priority_high_selected = 0x7f060136;
    public static int priority_low = 0x7f060137;
    public static int priority_low_selected = 0x7f060138;
    public static int priority_normal = 0x7f060139;
    public static int priority_normal_selected = 0x7f06013a;
    public static int priority_pink = 0x7f06013b;
    public static int priority_pink_selected = 0x7f06013c;
    public static int priority_yellow = 0x7f06013d;
    public static int priority_yellow_selected = 0x7f06013e;
    public static int q_chap_sort_icon_Cudo = 0x7f06013f;
    public static int q_chap_sort_icon_rustam = 0x7f060140;
    /**
     * The quiz_ colors fill 0x7f060141 to 0x7f060148 in one run of eight fields.
     * quiz_colorPrimary21 falls between quiz_blue and quiz_green by letter order.
     */
    public static int quiz_blue = 0x7f060141;
    public static int quiz_colorPrimary21 = 0x7f060142;
    public static int quiz_green = 0x7f060143;
    public static int quiz_purple = 0x7f060144;
    public static int quiz_red = 0x7f060145;
    public static int quiz_title_color = 0x7f060146;
    public static int quiz_toolbar_boarder = 0x7f060147;
    public static int quiz_white = 0x7f060148;
    public static int range_select_textcolor = 0x7f06014a;
    public static int repeat_green = 0x7f06014b;
    public static int repeat_red = 0x7f06014c;
    public static int salat = 0x7f06014f;
    public static int salat_choose = 0x7f060150;
    public static int siren = 0x7f060155;
    public static int spring = 0x7f060156;
    public static int summer = 0x7f060157;
    /**
     * textColorPrimary and its three suffixed forms come before text_shadow because C sorts before
     * '_'. text_shadow and text_shadow_white then follow at 0x7f060164 and 0x7f060165.
     */
    public static int textColorPrimary = 0x7f060160;
    public static int textColorPrimaryCubo = 0x7f060161;
    public static int textColorPrimaryNight = 0x7f060162;
    public static int textColorPrimaryRustam = 0x7f060163;
    public static int text_shadow = 0x7f060164;
    public static int text_shadow_white = 0x7f060165;
    public static int titleSuraAyaChap = 0x7f060166;
    public static int today = 0x7f060167;
    public static int transparent = 0x7f06016a;
    public static int txt = 0x7f06016b;
    public static int visibleInBlackTheme = 0x7f06016e;
    /**
     * white (0x7f06016f) is a separate field from lamz_white (0x7f0600c4) and quiz_white
     * (0x7f060148), and each name carries its own value. windowBackground then precedes winter
     * because d sorts before n, which ends the class at 0x7f060171.
     */
    public static int white = 0x7f06016f;
    public static int windowBackground = 0x7f060170;
    public static int winter = 0x7f060171;
}

/*
 * Maps drawable names to the int resource IDs that Android drawable APIs take, such as
 * Resources.getDrawable or ImageView.setImageResource, with one public static int field per name.
 * The class holds no methods or instance state, so callers only read its fields. Every value has
 * the upper half 0x7f08, and the low 16 bits give the entry index. Fields are listed in ascending
 * ASCII order of name, and their values rise in the same order, so name spelling alone decides
 * which neighbour an ID has. The fields are not final, so javac inlines none of them and each read
 * fetches the field at run time.
 */
package ing.galgaev.quran;

/**
 * Being abstract, the class cannot be created with new, and since it declares only static fields
 * there is nothing an instance would add. The dollar sign belongs to this class's own identifier,
 * so source code names it exactly as R$drawable. A field read yields a bare int, and nothing in
 * the type system tells a drawable ID here apart from any other int a caller might pass to the
 * same API.
 */
public abstract class R$drawable {
    /**
     * This is the first of five a9p_09_11_ fields, which take 0x7f080028 through 0x7f08002c in
     * steps of one. They lead the class because the digit 9 (0x39) sorts before every lowercase
     * letter. The five-digit suffixes are unevenly spaced (00755, 00779, 00806, 00810, 00820)
     * while the IDs are not, so no ID can be computed from a suffix: 00779 minus 00755 is 24, yet
     * their IDs differ by 1. In decimal this value is 2131230760, that is 0x7f080000 (2131230720)
     * plus 0x28 (40).
     */
    public static int a9p_09_11_00755 = 0x7f080028;
    public static int a9p_09_11_00779 = 0x7f080029;
    public static int a9p_09_11_00806 = 0x7f08002a;
    public static int a9p_09_11_00810 = 0x7f08002b;
    /**
     * The a9p_ group ends at 0x7f08002c. Every value in the class begins with 0x7f, below the sign
     * bit 0x80, so each ID is a positive int and a test such as id > 0 holds for all of them.
     */
    public static int a9p_09_11_00820 = 0x7f08002c;
    /**
     * Values jump here from 0x7f08002c to 0x7f08007c, a step of 0x50 or 80, although the two names
     * are neighbours. Adjacent fields therefore do not have adjacent IDs, and walking IDs by
     * adding one would reach values that no field of this class holds.
     */
    public static int about_expander_group = 0x7f08007c;
    /**
     * The field is not final, so javac copies no constant into callers. Code that reads it gets
     * whatever the field holds at that moment, while an int already copied into a local, an array
     * or saved state keeps the value it had when it was copied. For the same reason no field of
     * this class is a compile-time constant, so none can appear as a case label in a switch
     * statement.
     */
    public static int app_widget_background = 0x7f08007d;
    /**
     * back_0 opens a run of 43 numbered fields, back_0 to back_42, holding the consecutive values
     * 0x7f080080 to 0x7f0800aa, since 0xaa minus 0x80 is 42. Their order follows the name text,
     * not the number, so the IDs are not back_0 plus n. A caller that turns an index n into one of
     * these IDs needs an explicit table from n to field, not arithmetic on back_0.
     */
    public static int back_0 = 0x7f080080;
    /**
     * back_1 is 0x7f080081, and the field after it is back_10, not back_2. Names are compared
     * character by character, and "back_1" is a prefix of "back_10", which places the shorter name
     * first.
     */
    public static int back_1 = 0x7f080081;
    /**
     * back_10 through back_19 fill 0x7f080082 to 0x7f08008b, ten consecutive values between back_1
     * and back_2. So back_1 plus 1 gives the ID of back_10, and back_0 plus 2 also lands on
     * back_10.
     */
    public static int back_10 = 0x7f080082;
    public static int back_11 = 0x7f080083;
    public static int back_12 = 0x7f080084;
    public static int back_13 = 0x7f080085;
    public static int back_14 = 0x7f080086;
    public static int back_15 = 0x7f080087;
    public static int back_16 = 0x7f080088;
    public static int back_17 = 0x7f080089;
    public static int back_18 = 0x7f08008a;
    public static int back_19 = 0x7f08008b;
    /**
     * back_2 lands at 0x7f08008c. Before it come back_0, back_1 and back_10 to back_19, twelve
     * entries counted from 0x80, and 0x80 plus 12 is 0x8c. The numeric guess back_0 plus 2, which
     * is 0x7f080082, is the ID of back_10.
     */
    public static int back_2 = 0x7f08008c;
    /**
     * back_20 to back_29 take 0x7f08008d through 0x7f080096, the same ten-wide block seen for the
     * tens after back_1, here placed after back_2.
     */
    public static int back_20 = 0x7f08008d;
    public static int back_21 = 0x7f08008e;
    public static int back_22 = 0x7f08008f;
    public static int back_23 = 0x7f080090;
    public static int back_24 = 0x7f080091;
    public static int back_25 = 0x7f080092;
    public static int back_26 = 0x7f080093;
    public static int back_27 = 0x7f080094;
    public static int back_28 = 0x7f080095;
    public static int back_29 = 0x7f080096;
    /**
     * back_3 is 0x7f080097. It is preceded by three single-digit names (0, 1, 2) and twenty
     * two-digit names (10 to 29), 23 entries in all, and 0x80 plus 23 (0x17) is 0x97.
     */
    public static int back_3 = 0x7f080097;
    public static int back_30 = 0x7f080098;
    public static int back_31 = 0x7f080099;
    public static int back_32 = 0x7f08009a;
    public static int back_33 = 0x7f08009b;
    public static int back_34 = 0x7f08009c;
    public static int back_35 = 0x7f08009d;
    public static int back_36 = 0x7f08009e;
    public static int back_37 = 0x7f08009f;
    public static int back_38 = 0x7f0800a0;
    public static int back_39 = 0x7f0800a1;
    /**
     * back_4 sits at 0x7f0800a2 after four single-digit names and thirty two-digit names, 34 or
     * 0x22 entries from 0x80. Only back_40, back_41 and back_42 follow it before back_5, at 0xa3,
     * 0xa4 and 0xa5, because the series stops at 42.
     */
    public static int back_4 = 0x7f0800a2;
    public static int back_40 = 0x7f0800a3;
    public static int back_41 = 0x7f0800a4;
    public static int back_42 = 0x7f0800a5;
    /**
     * back_5 to back_9 are consecutive at 0x7f0800a6 to 0x7f0800aa, because no two-digit name in
     * this series starts with 5 to 9. Only within these five does back_n equal 0x7f0800a1 plus n;
     * for example, back_7 is 0xa1 plus 7, which is 0xa8.
     */
    public static int back_5 = 0x7f0800a6;
    public static int back_6 = 0x7f0800a7;
    public static int back_7 = 0x7f0800a8;
    public static int back_8 = 0x7f0800a9;
    /**
     * back_9 closes the numbered series at 0x7f0800aa. Any name built from a number above 42, such
     * as back_43, has no field here, and Resources.getIdentifier returns 0 for a name it cannot
     * resolve.
     */
    public static int back_9 = 0x7f0800aa;
    /**
     * Here 22 named back_ fields start, running back_arab_tile to back_zwartevilt over 0x7f0800ab
     * to 0x7f0800c0. They follow the numbered ones because letters sort after digits. They share
     * the back_ prefix, so a prefix test on "back_" matches 65 fields (43 numbered plus these 22),
     * not only the numbered set.
     */
    public static int back_arab_tile = 0x7f0800ab;
    public static int back_bedge_grunge = 0x7f0800ac;
    public static int back_bgnoise_lg = 0x7f0800ad;
    public static int back_brickwall = 0x7f0800ae;
    public static int back_circles = 0x7f0800af;
    public static int back_cork_1 = 0x7f0800b0;
    public static int back_cream_pixels = 0x7f0800b1;
    /**
     * back_creampaper comes after back_cream_pixels because at the first differing character '_'
     * (0x5f) is lower than 'p' (0x70). Within a shared prefix the underscore decides order, and
     * this rule repeats across the class.
     */
    public static int back_creampaper = 0x7f0800b2;
    public static int back_escheresque = 0x7f0800b3;
    public static int back_fake_luxury = 0x7f0800b4;
    public static int back_handmadepaper = 0x7f0800b5;
    public static int back_kindajean = 0x7f0800b6;
    public static int back_large_leather = 0x7f0800b7;
    /**
     * back_listmix_panel_back carries the back_ prefix plus a longer tail, so a lookup that strips
     * "back_" and parses the rest as a number gets no number from this field or from any other
     * named back_ field.
     */
    public static int back_listmix_panel_back = 0x7f0800b8;
    public static int back_little_pluses = 0x7f0800b9;
    public static int back_paper_3 = 0x7f0800ba;
    public static int back_stardust = 0x7f0800bb;
    public static int back_symphony = 0x7f0800bc;
    public static int back_washi = 0x7f0800bd;
    public static int back_white_texture = 0x7f0800be;
    public static int back_zback_seamless_paper_texture = 0x7f0800bf;
    public static int back_zwartevilt = 0x7f0800c0;
    /**
     * bg_shine is 0x7f0800c1, the next value after back_zwartevilt, but the field after it jumps
     * to 0x7f0800ca, a step of 9. This is another spot where adjacency in the listing does not
     * mean adjacency in value.
     */
    public static int bg_shine = 0x7f0800c1;
    /**
     * Three single fields here (circle_main_image_button, color_select_bright, common_circle_view)
     * are consecutive at 0xca, 0xcb and 0xcc before the values jump again.
     */
    public static int circle_main_image_button = 0x7f0800ca;
    public static int color_select_bright = 0x7f0800cb;
    public static int common_circle_view = 0x7f0800cc;
    /**
     * compass_position1 is 0x7f0800e0, a step of 0x14 or 20 from common_circle_view at 0xcc. Its
     * name ends in a digit with no unsuffixed partner, so code looking up "compass_position"
     * without the 1 matches no field here.
     */
    public static int compass_position1 = 0x7f0800e0;
    /**
     * Five day_ fields run from 0x7f0800e1 to 0x7f0800e5. day_show, day_show2 and day_show3 sort
     * in that order because a name that is a prefix of another comes first, so the plain day_show
     * takes the lowest of the three IDs.
     */
    public static int day_selected = 0x7f0800e1;
    public static int day_show = 0x7f0800e2;
    public static int day_show2 = 0x7f0800e3;
    public static int day_show3 = 0x7f0800e4;
    public static int day_today = 0x7f0800e5;
    /**
     * Six divider_ fields occupy 0x7f0800eb to 0x7f0800f0, after a step of 6 from day_today.
     * divider_base_backgrnd comes before its _left and _right variants for the same prefix-first
     * reason.
     */
    public static int divider_base_backgrnd = 0x7f0800eb;
    public static int divider_base_backgrnd_left = 0x7f0800ec;
    public static int divider_base_backgrnd_right = 0x7f0800ed;
    public static int divider_comment_square = 0x7f0800ee;
    public static int divider_dobav_polosu = 0x7f0800ef;
    public static int divider_gradient_transparent = 0x7f0800f0;
    public static int face_activity_chapter_states_shapes = 0x7f0800f1;
    /**
     * fonts_radio_button, fonts_radio_off and fonts_radio_on are consecutive at 0xf2, 0xf3 and
     * 0xf4. The alphabetical order puts off before on, so choosing between those two by a boolean
     * has to name each field, not add the boolean to one of them.
     */
    public static int fonts_radio_button = 0x7f0800f2;
    public static int fonts_radio_off = 0x7f0800f3;
    public static int fonts_radio_on = 0x7f0800f4;
    /**
     * Two go_to_ fields, at 0xf5 and 0xf6, differ only in one middle word. Their IDs differ by
     * one, so passing the wrong one to a drawable API yields the other image with no error.
     */
    public static int go_to_quran_main_activity = 0x7f0800f5;
    public static int go_to_quran_open_activity = 0x7f0800f6;
    /**
     * gradient_list is 0x7f0800f9, three steps past go_to_quran_open_activity. Its three suffixed
     * variants follow in alphabetical order, first, second, third, at 0xfa to 0xfc, which here
     * matches their ordinal order only because those three words happen to sort that way.
     */
    public static int gradient_list = 0x7f0800f9;
    public static int gradient_list_first = 0x7f0800fa;
    public static int gradient_list_second = 0x7f0800fb;
    public static int gradient_list_third = 0x7f0800fc;
    /**
     * Four hadis_ fields, from 0x7f0800fd to 0x7f080100, cross the byte boundary at 0xff. The
     * entry index fills the full low 16 bits, so 0x7f0800ff plus 1 is 0x7f080100 with the type
     * byte 0x08 unchanged. Masking an ID with 0xff would wrongly treat hadis_zagolovok_hadis_star
     * as entry 0.
     */
    public static int hadis_back_ricepaper_v3 = 0x7f0800fd;
    public static int hadis_ramka_hadis = 0x7f0800fe;
    public static int hadis_zagolovok_hadis = 0x7f0800ff;
    public static int hadis_zagolovok_hadis_star = 0x7f080100;
    /**
     * hisb_0 to hisb_9 are consecutive at 0x7f080101 to 0x7f08010a. With single digits only, name
     * order equals numeric order, so hisb_n equals 0x7f080101 plus n for n from 0 to 9; for
     * example, hisb_7 is 0x101 plus 7, which is 0x108. Any n outside 0 to 9 falls outside this
     * run, and n equal to 10 would give hisb_bold's value.
     */
    public static int hisb_0 = 0x7f080101;
    public static int hisb_1 = 0x7f080102;
    public static int hisb_2 = 0x7f080103;
    public static int hisb_3 = 0x7f080104;
    public static int hisb_4 = 0x7f080105;
    public static int hisb_5 = 0x7f080106;
    public static int hisb_6 = 0x7f080107;
    public static int hisb_7 = 0x7f080108;
    public static int hisb_8 = 0x7f080109;
    public static int hisb_9 = 0x7f08010a;
    /**
     * hisb_bold at 0x10b and hisb_bold_main at 0x10c follow the digits because letters sort after
     * them. They share the hisb_ prefix, so code picking names by that prefix also finds these
     * two.
     */
    public static int hisb_bold = 0x7f08010b;
    public static int hisb_bold_main = 0x7f08010c;
    /**
     * Three ic_action_ fields sit at 0x10d to 0x10f, and ic_add_texts_24 follows at 0x110,
     * directly below the first ic_alphabet10_ value.
     */
    public static int ic_action_labels = 0x7f08010d;
    public static int ic_action_play = 0x7f08010e;
    public static int ic_action_settings = 0x7f08010f;
    public static int ic_add_texts_24 = 0x7f080110;
    /**
     * The ic_alphabet10_ series has 84 fields, suffixes 01 to 84, over 0x7f080111 to 0x7f080164.
     * Because the suffixes are two digits with a leading zero, name order equals numeric order,
     * and ic_alphabet10_k equals 0x7f080110 plus k; for k equal to 84 (0x54) that is 0x164. The
     * whole series sorts before ic_alphabet2_ because the digit 1 precedes 2.
     */
    public static int ic_alphabet10_01 = 0x7f080111;
    public static int ic_alphabet10_02 = 0x7f080112;
    public static int ic_alphabet10_03 = 0x7f080113;
    public static int ic_alphabet10_04 = 0x7f080114;
    public static int ic_alphabet10_05 = 0x7f080115;
    public static int ic_alphabet10_06 = 0x7f080116;
    public static int ic_alphabet10_07 = 0x7f080117;
    public static int ic_alphabet10_08 = 0x7f080118;
    public static int ic_alphabet10_09 = 0x7f080119;
    public static int ic_alphabet10_10 = 0x7f08011a;
    public static int ic_alphabet10_11 = 0x7f08011b;
    public static int ic_alphabet10_12 = 0x7f08011c;
    public static int ic_alphabet10_13 = 0x7f08011d;
    public static int ic_alphabet10_14 = 0x7f08011e;
    public static int ic_alphabet10_15 = 0x7f08011f;
    public static int ic_alphabet10_16 = 0x7f080120;
    public static int ic_alphabet10_17 = 0x7f080121;
    public static int ic_alphabet10_18 = 0x7f080122;
    public static int ic_alphabet10_19 = 0x7f080123;
    public static int ic_alphabet10_20 = 0x7f080124;
    public static int ic_alphabet10_21 = 0x7f080125;
    public static int ic_alphabet10_22 = 0x7f080126;
    public static int ic_alphabet10_23 = 0x7f080127;
    public static int ic_alphabet10_24 = 0x7f080128;
    public static int ic_alphabet10_25 = 0x7f080129;
    public static int ic_alphabet10_26 = 0x7f08012a;
    public static int ic_alphabet10_27 = 0x7f08012b;
    public static int ic_alphabet10_28 = 0x7f08012c;
    public static int ic_alphabet10_29 = 0x7f08012d;
    public static int ic_alphabet10_30 = 0x7f08012e;
    public static int ic_alphabet10_31 = 0x7f08012f;
    public static int ic_alphabet10_32 = 0x7f080130;
    public static int ic_alphabet10_33 = 0x7f080131;
    public static int ic_alphabet10_34 = 0x7f080132;
    public static int ic_alphabet10_35 = 0x7f080133;
    public static int ic_alphabet10_36 = 0x7f080134;
    public static int ic_alphabet10_37 = 0x7f080135;
    public static int ic_alphabet10_38 = 0x7f080136;
    public static int ic_alphabet10_39 = 0x7f080137;
    public static int ic_alphabet10_40 = 0x7f080138;
    public static int ic_alphabet10_41 = 0x7f080139;
    public static int ic_alphabet10_42 = 0x7f08013a;
    public static int ic_alphabet10_43 = 0x7f08013b;
    public static int ic_alphabet10_44 = 0x7f08013c;
    public static int ic_alphabet10_45 = 0x7f08013d;
    public static int ic_alphabet10_46 = 0x7f08013e;
    public static int ic_alphabet10_47 = 0x7f08013f;
    /**
     * As a check of the formula from the start of this series, ic_alphabet10_48 is 0x7f080110 plus
     * 48 (0x30), which is 0x7f080140, and the field confirms it.
     */
    public static int ic_alphabet10_48 = 0x7f080140;
    public static int ic_alphabet10_49 = 0x7f080141;
    public static int ic_alphabet10_50 = 0x7f080142;
    public static int ic_alphabet10_51 = 0x7f080143;
    public static int ic_alphabet10_52 = 0x7f080144;
    public static int ic_alphabet10_53 = 0x7f080145;
    public static int ic_alphabet10_54 = 0x7f080146;
    public static int ic_alphabet10_55 = 0x7f080147;
    public static int ic_alphabet10_56 = 0x7f080148;
    public static int ic_alphabet10_57 = 0x7f080149;
    public static int ic_alphabet10_58 = 0x7f08014a;
    public static int ic_alphabet10_59 = 0x7f08014b;
    public static int ic_alphabet10_60 = 0x7f08014c;
    public static int ic_alphabet10_61 = 0x7f08014d;
    public static int ic_alphabet10_62 = 0x7f08014e;
    public static int ic_alphabet10_63 = 0x7f08014f;
    public static int ic_alphabet10_64 = 0x7f080150;
    public static int ic_alphabet10_65 = 0x7f080151;
    public static int ic_alphabet10_66 = 0x7f080152;
    public static int ic_alphabet10_67 = 0x7f080153;
    public static int ic_alphabet10_68 = 0x7f080154;
    public static int ic_alphabet10_69 = 0x7f080155;
    public static int ic_alphabet10_70 = 0x7f080156;
    public static int ic_alphabet10_71 = 0x7f080157;
    public static int ic_alphabet10_72 = 0x7f080158;
    public static int ic_alphabet10_73 = 0x7f080159;
    public static int ic_alphabet10_74 = 0x7f08015a;
    public static int ic_alphabet10_75 = 0x7f08015b;
    public static int ic_alphabet10_76 = 0x7f08015c;
    public static int ic_alphabet10_77 = 0x7f08015d;
    public static int ic_alphabet10_78 = 0x7f08015e;
    public static int ic_alphabet10_79 = 0x7f08015f;
    public static int ic_alphabet10_80 = 0x7f080160;
    public static int ic_alphabet10_81 = 0x7f080161;
    public static int ic_alphabet10_82 = 0x7f080162;
    public static int ic_alphabet10_83 = 0x7f080163;
    /**
     * ic_alphabet10_84 is the last of its series at 0x7f080164. The next value, 0x165, belongs to
     * ic_alphabet11_01, so a k of 85 fed to the series formula yields an ID from a different
     * series, not an error.
     */
    public static int ic_alphabet10_84 = 0x7f080164;
    /**
     * The ic_alphabet11_ series has 36 fields at 0x7f080165 to 0x7f080188, padded to two digits
     * like the previous series. Here ic_alphabet11_k equals 0x7f080164 plus k; for k equal to 36
     * (0x24) that is 0x188. Each series has its own base, the last value of the series before it.
     */
    public static int ic_alphabet11_01 = 0x7f080165;
    public static int ic_alphabet11_02 = 0x7f080166;
    public static int ic_alphabet11_03 = 0x7f080167;
    public static int ic_alphabet11_04 = 0x7f080168;
    public static int ic_alphabet11_05 = 0x7f080169;
    public static int ic_alphabet11_06 = 0x7f08016a;
    public static int ic_alphabet11_07 = 0x7f08016b;
    public static int ic_alphabet11_08 = 0x7f08016c;
    public static int ic_alphabet11_09 = 0x7f08016d;
    public static int ic_alphabet11_10 = 0x7f08016e;
    public static int ic_alphabet11_11 = 0x7f08016f;
    public static int ic_alphabet11_12 = 0x7f080170;
    public static int ic_alphabet11_13 = 0x7f080171;
    public static int ic_alphabet11_14 = 0x7f080172;
    public static int ic_alphabet11_15 = 0x7f080173;
    public static int ic_alphabet11_16 = 0x7f080174;
    public static int ic_alphabet11_17 = 0x7f080175;
    public static int ic_alphabet11_18 = 0x7f080176;
    public static int ic_alphabet11_19 = 0x7f080177;
    public static int ic_alphabet11_20 = 0x7f080178;
    public static int ic_alphabet11_21 = 0x7f080179;
    public static int ic_alphabet11_22 = 0x7f08017a;
    public static int ic_alphabet11_23 = 0x7f08017b;
    public static int ic_alphabet11_24 = 0x7f08017c;
    public static int ic_alphabet11_25 = 0x7f08017d;
    public static int ic_alphabet11_26 = 0x7f08017e;
    public static int ic_alphabet11_27 = 0x7f08017f;
    public static int ic_alphabet11_28 = 0x7f080180;
    public static int ic_alphabet11_29 = 0x7f080181;
    public static int ic_alphabet11_30 = 0x7f080182;
    public static int ic_alphabet11_31 = 0x7f080183;
    public static int ic_alphabet11_32 = 0x7f080184;
    public static int ic_alphabet11_33 = 0x7f080185;
    public static int ic_alphabet11_34 = 0x7f080186;
    public static int ic_alphabet11_35 = 0x7f080187;
    public static int ic_alphabet11_36 = 0x7f080188;
    /**
     * The ic_alphabet12_ series has 33 fields at 0x7f080189 to 0x7f0801a9, with ic_alphabet12_k
     * equal to 0x7f080188 plus k. For k equal to 33 (0x21) that gives 0x1a9, the last of the run.
     */
    public static int ic_alphabet12_01 = 0x7f080189;
    public static int ic_alphabet12_02 = 0x7f08018a;
    public static int ic_alphabet12_03 = 0x7f08018b;
    public static int ic_alphabet12_04 = 0x7f08018c;
    public static int ic_alphabet12_05 = 0x7f08018d;
    public static int ic_alphabet12_06 = 0x7f08018e;
    public static int ic_alphabet12_07 = 0x7f08018f;
    public static int ic_alphabet12_08 = 0x7f080190;
    public static int ic_alphabet12_09 = 0x7f080191;
    public static int ic_alphabet12_10 = 0x7f080192;
    public static int ic_alphabet12_11 = 0x7f080193;
    public static int ic_alphabet12_12 = 0x7f080194;
    public static int ic_alphabet12_13 = 0x7f080195;
    public static int ic_alphabet12_14 = 0x7f080196;
    public static int ic_alphabet12_15 = 0x7f080197;
    public static int ic_alphabet12_16 = 0x7f080198;
    public static int ic_alphabet12_17 = 0x7f080199;
    public static int ic_alphabet12_18 = 0x7f08019a;
    public static int ic_alphabet12_19 = 0x7f08019b;
    public static int ic_alphabet12_20 = 0x7f08019c;
    public static int ic_alphabet12_21 = 0x7f08019d;
    public static int ic_alphabet12_22 = 0x7f08019e;
    public static int ic_alphabet12_23 = 0x7f08019f;
    public static int ic_alphabet12_24 = 0x7f0801a0;
    public static int ic_alphabet12_25 = 0x7f0801a1;
    public static int ic_alphabet12_26 = 0x7f0801a2;
    public static int ic_alphabet12_27 = 0x7f0801a3;
    public static int ic_alphabet12_28 = 0x7f0801a4;
    public static int ic_alphabet12_29 = 0x7f0801a5;
    public static int ic_alphabet12_30 = 0x7f0801a6;
    public static int ic_alphabet12_31 = 0x7f0801a7;
    public static int ic_alphabet12_32 = 0x7f0801a8;
    public static int ic_alphabet12_33 = 0x7f0801a9;
    /**
     * The ic_alphabet13_ series has 29 fields at 0x7f0801aa to 0x7f0801c6. ic_alphabet13_k equals
     * 0x7f0801a9 plus k, so k equal to 29 (0x1d) gives 0x1c6.
     */
    public static int ic_alphabet13_01 = 0x7f0801aa;
    public static int ic_alphabet13_02 = 0x7f0801ab;
    public static int ic_alphabet13_03 = 0x7f0801ac;
    public static int ic_alphabet13_04 = 0x7f0801ad;
    public static int ic_alphabet13_05 = 0x7f0801ae;
    public static int ic_alphabet13_06 = 0x7f0801af;
    public static int ic_alphabet13_07 = 0x7f0801b0;
    public static int ic_alphabet13_08 = 0x7f0801b1;
    public static int ic_alphabet13_09 = 0x7f0801b2;
    public static int ic_alphabet13_10 = 0x7f0801b3;
    public static int ic_alphabet13_11 = 0x7f0801b4;
    public static int ic_alphabet13_12 = 0x7f0801b5;
    public static int ic_alphabet13_13 = 0x7f0801b6;
    public static int ic_alphabet13_14 = 0x7f0801b7;
    public static int ic_alphabet13_15 = 0x7f0801b8;
    public static int ic_alphabet13_16 = 0x7f0801b9;
    public static int ic_alphabet13_17 = 0x7f0801ba;
    public static int ic_alphabet13_18 = 0x7f0801bb;
    public static int ic_alphabet13_19 = 0x7f0801bc;
    public static int ic_alphabet13_20 = 0x7f0801bd;
    public static int ic_alphabet13_21 = 0x7f0801be;
    public static int ic_alphabet13_22 = 0x7f0801bf;
    public static int ic_alphabet13_23 = 0x7f0801c0;
    public static int ic_alphabet13_24 = 0x7f0801c1;
    public static int ic_alphabet13_25 = 0x7f0801c2;
    public static int ic_alphabet13_26 = 0x7f0801c3;
    public static int ic_alphabet13_27 = 0x7f0801c4;
    public static int ic_alphabet13_28 = 0x7f0801c5;
    public static int ic_alphabet13_29 = 0x7f0801c6;
    /**
     * The ic_alphabet14_ series holds 113 fields, suffixes 01 to 113, across 0x7f0801c7 to
     * 0x7f080237 (0x237 minus 0x1c7 is 0x70, which is 112). The two-digit padding keeps numeric
     * order only up to 99. The three-digit names 100 to 113 sort among the two-digit ones, so one
     * base-plus-k formula holds only for k from 1 to 10, where ic_alphabet14_k equals 0x7f0801c6
     * plus k.
     */
    public static int ic_alphabet14_01 = 0x7f0801c7;
    public static int ic_alphabet14_02 = 0x7f0801c8;
    public static int ic_alphabet14_03 = 0x7f0801c9;
    public static int ic_alphabet14_04 = 0x7f0801ca;
    public static int ic_alphabet14_05 = 0x7f0801cb;
    public static int ic_alphabet14_06 = 0x7f0801cc;
    public static int ic_alphabet14_07 = 0x7f0801cd;
    public static int ic_alphabet14_08 = 0x7f0801ce;
    public static int ic_alphabet14_09 = 0x7f0801cf;
    /**
     * ic_alphabet14_10 is 0x7f0801d0, that is 0x1c6 plus 10, the last value reachable by the
     * simple formula. The next name in sort order is ic_alphabet14_100, not ic_alphabet14_11.
     */
    public static int ic_alphabet14_10 = 0x7f0801d0;
    /**
     * ic_alphabet14_100 to ic_alphabet14_109 fill 0x7f0801d1 to 0x7f0801da. "14_10" is a prefix of
     * "14_100", which places these ten names right after ic_alphabet14_10 and pushes every later
     * two-digit suffix up by ten.
     */
    public static int ic_alphabet14_100 = 0x7f0801d1;
    public static int ic_alphabet14_101 = 0x7f0801d2;
    public static int ic_alphabet14_102 = 0x7f0801d3;
    public static int ic_alphabet14_103 = 0x7f0801d4;
    public static int ic_alphabet14_104 = 0x7f0801d5;
    public static int ic_alphabet14_105 = 0x7f0801d6;
    public static int ic_alphabet14_106 = 0x7f0801d7;
    public static int ic_alphabet14_107 = 0x7f0801d8;
    public static int ic_alphabet14_108 = 0x7f0801d9;
    public static int ic_alphabet14_109 = 0x7f0801da;
    /**
     * ic_alphabet14_11 is 0x7f0801db, not 0x1c6 plus 11 (0x1d1), which is ic_alphabet14_100. After
     * it, ic_alphabet14_110 to ic_alphabet14_113 take 0x1dc to 0x1df, shifting later entries by
     * four more.
     */
    public static int ic_alphabet14_11 = 0x7f0801db;
    public static int ic_alphabet14_110 = 0x7f0801dc;
    public static int ic_alphabet14_111 = 0x7f0801dd;
    public static int ic_alphabet14_112 = 0x7f0801de;
    public static int ic_alphabet14_113 = 0x7f0801df;
    /**
     * From ic_alphabet14_12 on, the two-digit suffixes run unbroken, and ic_alphabet14_k equals
     * 0x7f0801d4 plus k for k from 12 to 99. For k equal to 12 that is 0x1d4 plus 0xc, which is
     * 0x1e0, matching this field; the base is 0x1c6 plus the 14 three-digit names that sort ahead.
     */
    public static int ic_alphabet14_12 = 0x7f0801e0;
    public static int ic_alphabet14_13 = 0x7f0801e1;
    public static int ic_alphabet14_14 = 0x7f0801e2;
    public static int ic_alphabet14_15 = 0x7f0801e3;
    public static int ic_alphabet14_16 = 0x7f0801e4;
    public static int ic_alphabet14_17 = 0x7f0801e5;
    public static int ic_alphabet14_18 = 0x7f0801e6;
    public static int ic_alphabet14_19 = 0x7f0801e7;
    public static int ic_alphabet14_20 = 0x7f0801e8;
    public static int ic_alphabet14_21 = 0x7f0801e9;
    public static int ic_alphabet14_22 = 0x7f0801ea;
    public static int ic_alphabet14_23 = 0x7f0801eb;
    public static int ic_alphabet14_24 = 0x7f0801ec;
    public static int ic_alphabet14_25 = 0x7f0801ed;
    public static int ic_alphabet14_26 = 0x7f0801ee;
    public static int ic_alphabet14_27 = 0x7f0801ef;
    public static int ic_alphabet14_28 = 0x7f0801f0;
    public static int ic_alphabet14_29 = 0x7f0801f1;
    public static int ic_alphabet14_30 = 0x7f0801f2;
    public static int ic_alphabet14_31 = 0x7f0801f3;
    public static int ic_alphabet14_32 = 0x7f0801f4;
    public static int ic_alphabet14_33 = 0x7f0801f5;
    public static int ic_alphabet14_34 = 0x7f0801f6;
    public static int ic_alphabet14_35 = 0x7f0801f7;
    public static int ic_alphabet14_36 = 0x7f0801f8;
    public static int ic_alphabet14_37 = 0x7f0801f9;
    public static int ic_alphabet14_38 = 0x7f0801fa;
    public static int ic_alphabet14_39 = 0x7f0801fb;
    public static int ic_alphabet14_40 = 0x7f0801fc;
    public static int ic_alphabet14_41 = 0x7f0801fd;
    public static int ic_alphabet14_42 = 0x7f0801fe;
    public static int ic_alphabet14_43 = 0x7f0801ff;
    public static int ic_alphabet14_44 = 0x7f080200;
    public static int ic_alphabet14_45 = 0x7f080201;
    public static int ic_alphabet14_46 = 0x7f080202;
    public static int ic_alphabet14_47 = 0x7f080203;
    public static int ic_alphabet14_48 = 0x7f080204;
    public static int ic_alphabet14_49 = 0x7f080205;
    public static int ic_alphabet14_50 = 0x7f080206;
    public static int ic_alphabet14_51 = 0x7f080207;
    public static int ic_alphabet14_52 = 0x7f080208;
    public static int ic_alphabet14_53 = 0x7f080209;
    public static int ic_alphabet14_54 = 0x7f08020a;
    public static int ic_alphabet14_55 = 0x7f08020b;
    public static int ic_alphabet14_56 = 0x7f08020c;
    public static int ic_alphabet14_57 = 0x7f08020d;
    public static int ic_alphabet14_58 = 0x7f08020e;
    public static int ic_alphabet14_59 = 0x7f08020f;
    public static int ic_alphabet14_60 = 0x7f080210;
    public static int ic_alphabet14_61 = 0x7f080211;
    public static int ic_alphabet14_62 = 0x7f080212;
    public static int ic_alphabet14_63 = 0x7f080213;
    public static int ic_alphabet14_64 = 0x7f080214;
    public static int ic_alphabet14_65 = 0x7f080215;
    public static int ic_alphabet14_66 = 0x7f080216;
    public static int ic_alphabet14_67 = 0x7f080217;
    public static int ic_alphabet14_68 = 0x7f080218;
    public static int ic_alphabet14_69 = 0x7f080219;
    public static int ic_alphabet14_70 = 0x7f08021a;
    public static int ic_alphabet14_71 = 0x7f08021b;
    public static int ic_alphabet14_72 = 0x7f08021c;
    public static int ic_alphabet14_73 = 0x7f08021d;
    public static int ic_alphabet14_74 = 0x7f08021e;
    public static int ic_alphabet14_75 = 0x7f08021f;
    public static int ic_alphabet14_76 = 0x7f080220;
    public static int ic_alphabet14_77 = 0x7f080221;
    public static int ic_alphabet14_78 = 0x7f080222;
    public static int ic_alphabet14_79 = 0x7f080223;
    public static int ic_alphabet14_80 = 0x7f080224;
    public static int ic_alphabet14_81 = 0x7f080225;
    public static int ic_alphabet14_82 = 0x7f080226;
    public static int ic_alphabet14_83 = 0x7f080227;
    public static int ic_alphabet14_84 = 0x7f080228;
    public static int ic_alphabet14_85 = 0x7f080229;
    public static int ic_alphabet14_86 = 0x7f08022a;
    public static int ic_alphabet14_87 = 0x7f08022b;
    public static int ic_alphabet14_88 = 0x7f08022c;
    public static int ic_alphabet14_89 = 0x7f08022d;
    public static int ic_alphabet14_90 = 0x7f08022e;
    public static int ic_alphabet14_91 = 0x7f08022f;
    public static int ic_alphabet14_92 = 0x7f080230;
    public static int ic_alphabet14_93 = 0x7f080231;
    public static int ic_alphabet14_94 = 0x7f080232;
    public static int ic_alphabet14_95 = 0x7f080233;
    public static int ic_alphabet14_96 = 0x7f080234;
    public static int ic_alphabet14_97 = 0x7f080235;
    public static int ic_alphabet14_98 = 0x7f080236;
    /**
     * ic_alphabet14_99 closes the series at 0x7f080237, which is 0x1d4 plus 99 (0x63). The highest
     * suffix, 113, is not the last field; it sits at 0x1df.
     */
    public static int ic_alphabet14_99 = 0x7f080237;
    /**
     * The ic_alphabet15_ series has 69 fields at 0x7f080238 to 0x7f08027c, and ic_alphabet15_k
     * equals 0x7f080237 plus k. For k equal to 69 (0x45) that is 0x27c.
     */
    public static int ic_alphabet15_01 = 0x7f080238;
    public static int ic_alphabet15_02 = 0x7f080239;
    public static int ic_alphabet15_03 = 0x7f08023a;
    public static int ic_alphabet15_04 = 0x7f08023b;
    public static int ic_alphabet15_05 = 0x7f08023c;
    public static int ic_alphabet15_06 = 0x7f08023d;
    public static int ic_alphabet15_07 = 0x7f08023e;
    public static int ic_alphabet15_08 = 0x7f08023f;
    public static int ic_alphabet15_09 = 0x7f080240;
    public static int ic_alphabet15_10 = 0x7f080241;
    public static int ic_alphabet15_11 = 0x7f080242;
    public static int ic_alphabet15_12 = 0x7f080243;
    public static int ic_alphabet15_13 = 0x7f080244;
    public static int ic_alphabet15_14 = 0x7f080245;
    public static int ic_alphabet15_15 = 0x7f080246;
    public static int ic_alphabet15_16 = 0x7f080247;
    public static int ic_alphabet15_17 = 0x7f080248;
    public static int ic_alphabet15_18 = 0x7f080249;
    public static int ic_alphabet15_19 = 0x7f08024a;
    public static int ic_alphabet15_20 = 0x7f08024b;
    public static int ic_alphabet15_21 = 0x7f08024c;
    public static int ic_alphabet15_22 = 0x7f08024d;
    public static int ic_alphabet15_23 = 0x7f08024e;
    public static int ic_alphabet15_24 = 0x7f08024f;
    public static int ic_alphabet15_25 = 0x7f080250;
    public static int ic_alphabet15_26 = 0x7f080251;
    public static int ic_alphabet15_27 = 0x7f080252;
    public static int ic_alphabet15_28 = 0x7f080253;
    public static int ic_alphabet15_29 = 0x7f080254;
    public static int ic_alphabet15_30 = 0x7f080255;
    public static int ic_alphabet15_31 = 0x7f080256;
    public static int ic_alphabet15_32 = 0x7f080257;
    public static int ic_alphabet15_33 = 0x7f080258;
    public static int ic_alphabet15_34 = 0x7f080259;
    public static int ic_alphabet15_35 = 0x7f08025a;
    public static int ic_alphabet15_36 = 0x7f08025b;
    public static int ic_alphabet15_37 = 0x7f08025c;
    public static int ic_alphabet15_38 = 0x7f08025d;
    public static int ic_alphabet15_39 = 0x7f08025e;
    public static int ic_alphabet15_40 = 0x7f08025f;
    public static int ic_alphabet15_41 = 0x7f080260;
    public static int ic_alphabet15_42 = 0x7f080261;
    public static int ic_alphabet15_43 = 0x7f080262;
    public static int ic_alphabet15_44 = 0x7f080263;
    public static int ic_alphabet15_45 = 0x7f080264;
    public static int ic_alphabet15_46 = 0x7f080265;
    public static int ic_alphabet15_47 = 0x7f080266;
    public static int ic_alphabet15_48 = 0x7f080267;
    public static int ic_alphabet15_49 = 0x7f080268;
    public static int ic_alphabet15_50 = 0x7f080269;
    public static int ic_alphabet15_51 = 0x7f08026a;
    public static int ic_alphabet15_52 = 0x7f08026b;
    public static int ic_alphabet15_53 = 0x7f08026c;
    public static int ic_alphabet15_54 = 0x7f08026d;
    public static int ic_alphabet15_55 = 0x7f08026e;
    public static int ic_alphabet15_56 = 0x7f08026f;
    public static int ic_alphabet15_57 = 0x7f080270;
    public static int ic_alphabet15_58 = 0x7f080271;
    public static int ic_alphabet15_59 = 0x7f080272;
    public static int ic_alphabet15_60 = 0x7f080273;
    public static int ic_alphabet15_61 = 0x7f080274;
    public static int ic_alphabet15_62 = 0x7f080275;
    public static int ic_alphabet15_63 = 0x7f080276;
    public static int ic_alphabet15_64 = 0x7f080277;
    public static int ic_alphabet15_65 = 0x7f080278;
    public static int ic_alphabet15_66 = 0x7f080279;
    public static int ic_alphabet15_67 = 0x7f08027a;
    public static int ic_alphabet15_68 = 0x7f08027b;
    public static int ic_alphabet15_69 = 0x7f08027c;
    /**
     * The ic_alphabet16_ series has 57 fields at 0x7f08027d to 0x7f0802b5, and ic_alphabet16_k
     * equals 0x7f08027c plus k. For k equal to 57 (0x39) that gives 0x2b5.
     */
    public static int ic_alphabet16_01 = 0x7f08027d;
    public static int ic_alphabet16_02 = 0x7f08027e;
    public static int ic_alphabet16_03 = 0x7f08027f;
    public static int ic_alphabet16_04 = 0x7f080280;
    public static int ic_alphabet16_05 = 0x7f080281;
    public static int ic_alphabet16_06 = 0x7f080282;
    public static int ic_alphabet16_07 = 0x7f080283;
    public static int ic_alphabet16_08 = 0x7f080284;
    public static int ic_alphabet16_09 = 0x7f080285;
    public static int ic_alphabet16_10 = 0x7f080286;
    public static int ic_alphabet16_11 = 0x7f080287;
    public static int ic_alphabet16_12 = 0x7f080288;
    public static int ic_alphabet16_13 = 0x7f080289;
    public static int ic_alphabet16_14 = 0x7f08028a;
    public static int ic_alphabet16_15 = 0x7f08028b;
    public static int ic_alphabet16_16 = 0x7f08028c;
    public static int ic_alphabet16_17 = 0x7f08028d;
    public static int ic_alphabet16_18 = 0x7f08028e;
    public static int ic_alphabet16_19 = 0x7f08028f;
    public static int ic_alphabet16_20 = 0x7f080290;
    public static int ic_alphabet16_21 = 0x7f080291;
    public static int ic_alphabet16_22 = 0x7f080292;
    public static int ic_alphabet16_23 = 0x7f080293;
    public static int ic_alphabet16_24 = 0x7f080294;
    public static int ic_alphabet16_25 = 0x7f080295;
    public static int ic_alphabet16_26 = 0x7f080296;
    public static int ic_alphabet16_27 = 0x7f080297;
    public static int ic_alphabet16_28 = 0x7f080298;
    public static int ic_alphabet16_29 = 0x7f080299;
    public static int ic_alphabet16_30 = 0x7f08029a;
    public static int ic_alphabet16_31 = 0x7f08029b;
    public static int ic_alphabet16_32 = 0x7f08029c;
    public static int ic_alphabet16_33 = 0x7f08029d;
    public static int ic_alphabet16_34 = 0x7f08029e;
    public static int ic_alphabet16_35 = 0x7f08029f;
    public static int ic_alphabet16_36 = 0x7f0802a0;
    public static int ic_alphabet16_37 = 0x7f0802a1;
    public static int ic_alphabet16_38 = 0x7f0802a2;
    public static int ic_alphabet16_39 = 0x7f0802a3;
    public static int ic_alphabet16_40 = 0x7f0802a4;
    public static int ic_alphabet16_41 = 0x7f0802a5;
    public static int ic_alphabet16_42 = 0x7f0802a6;
    public static int ic_alphabet16_43 = 0x7f0802a7;
    public static int ic_alphabet16_44 = 0x7f0802a8;
    public static int ic_alphabet16_45 = 0x7f0802a9;
    public static int ic_alphabet16_46 = 0x7f0802aa;
    public static int ic_alphabet16_47 = 0x7f0802ab;
    public static int ic_alphabet16_48 = 0x7f0802ac;
    public static int ic_alphabet16_49 = 0x7f0802ad;
    public static int ic_alphabet16_50 = 0x7f0802ae;
    public static int ic_alphabet16_51 = 0x7f0802af;
    public static int ic_alphabet16_52 = 0x7f0802b0;
    public static int ic_alphabet16_53 = 0x7f0802b1;
    public static int ic_alphabet16_54 = 0x7f0802b2;
    public static int ic_alphabet16_55 = 0x7f0802b3;
    public static int ic_alphabet16_56 = 0x7f0802b4;
    public static int ic_alphabet16_57 = 0x7f0802b5;
    /**
     * The ic_alphabet17_ series has 25 fields at 0x7f0802b6 to 0x7f0802ce. ic_alphabet17_k equals
     * 0x7f0802b5 plus k, so k equal to 25 (0x19) gives 0x2ce.
     */
    public static int ic_alphabet17_01 = 0x7f0802b6;
    public static int ic_alphabet17_02 = 0x7f0802b7;
    public static int ic_alphabet17_03 = 0x7f0802b8;
    public static int ic_alphabet17_04 = 0x7f0802b9;
    public static int ic_alphabet17_05 = 0x7f0802ba;
    public static int ic_alphabet17_06 = 0x7f0802bb;
    public static int ic_alphabet17_07 = 0x7f0802bc;
    public static int ic_alphabet17_08 = 0x7f0802bd;
    public static int ic_alphabet17_09 = 0x7f0802be;
    public static int ic_alphabet17_10 = 0x7f0802bf;
    public static int ic_alphabet17_11 = 0x7f0802c0;
    public static int ic_alphabet17_12 = 0x7f0802c1;
    public static int ic_alphabet17_13 = 0x7f0802c2;
    public static int ic_alphabet17_14 = 0x7f0802c3;
    public static int ic_alphabet17_15 = 0x7f0802c4;
    public static int ic_alphabet17_16 = 0x7f0802c5;
    public static int ic_alphabet17_17 = 0x7f0802c6;
    public static int ic_alphabet17_18 = 0x7f0802c7;
    public static int ic_alphabet17_19 = 0x7f0802c8;
    public static int ic_alphabet17_20 = 0x7f0802c9;
    public static int ic_alphabet17_21 = 0x7f0802ca;
    public static int ic_alphabet17_22 = 0x7f0802cb;
    public static int ic_alphabet17_23 = 0x7f0802cc;
    public static int ic_alphabet17_24 = 0x7f0802cd;
    public static int ic_alphabet17_25 = 0x7f0802ce;
    /**
     * The ic_alphabet18_ series has 21 fields at 0x7f0802cf to 0x7f0802e3. ic_alphabet18_k equals
     * 0x7f0802ce plus k, and k equal to 21 (0x15) gives 0x2e3.
     */
    public static int ic_alphabet18_01 = 0x7f0802cf;
    public static int ic_alphabet18_02 = 0x7f0802d0;
    public static int ic_alphabet18_03 = 0x7f0802d1;
    public static int ic_alphabet18_04 = 0x7f0802d2;
    public static int ic_alphabet18_05 = 0x7f0802d3;
    public static int ic_alphabet18_06 = 0x7f0802d4;
    public static int ic_alphabet18_07 = 0x7f0802d5;
    public static int ic_alphabet18_08 = 0x7f0802d6;
    public static int ic_alphabet18_09 = 0x7f0802d7;
    public static int ic_alphabet18_10 = 0x7f0802d8;
    public static int ic_alphabet18_11 = 0x7f0802d9;
    public static int ic_alphabet18_12 = 0x7f0802da;
    public static int ic_alphabet18_13 = 0x7f0802db;
    public static int ic_alphabet18_14 = 0x7f0802dc;
    public static int ic_alphabet18_15 = 0x7f0802dd;
    public static int ic_alphabet18_16 = 0x7f0802de;
    public static int ic_alphabet18_17 = 0x7f0802df;
    public static int ic_alphabet18_18 = 0x7f0802e0;
    public static int ic_alphabet18_19 = 0x7f0802e1;
    public static int ic_alphabet18_20 = 0x7f0802e2;
    public static int ic_alphabet18_21 = 0x7f0802e3;
    /**
     * The ic_alphabet19_ series has 39 fields at 0x7f0802e4 to 0x7f08030a, with ic_alphabet19_k
     * equal to 0x7f0802e3 plus k. For k equal to 39 (0x27) that is 0x30a. It is the last series
     * whose number starts with 1.
     */
    public static int ic_alphabet19_01 = 0x7f0802e4;
    public static int ic_alphabet19_02 = 0x7f0802e5;
    public static int ic_alphabet19_03 = 0x7f0802e6;
    public static int ic_alphabet19_04 = 0x7f0802e7;
    public static int ic_alphabet19_05 = 0x7f0802e8;
    public static int ic_alphabet19_06 = 0x7f0802e9;
    public static int ic_alphabet19_07 = 0x7f0802ea;
    public static int ic_alphabet19_08 = 0x7f0802eb;
    public static int ic_alphabet19_09 = 0x7f0802ec;
    public static int ic_alphabet19_10 = 0x7f0802ed;
    public static int ic_alphabet19_11 = 0x7f0802ee;
    public static int ic_alphabet19_12 = 0x7f0802ef;
    public static int ic_alphabet19_13 = 0x7f0802f0;
    public static int ic_alphabet19_14 = 0x7f0802f1;
    public static int ic_alphabet19_15 = 0x7f0802f2;
    public static int ic_alphabet19_16 = 0x7f0802f3;
    public static int ic_alphabet19_17 = 0x7f0802f4;
    public static int ic_alphabet19_18 = 0x7f0802f5;
    public static int ic_alphabet19_19 = 0x7f0802f6;
    public static int ic_alphabet19_20 = 0x7f0802f7;
    public static int ic_alphabet19_21 = 0x7f0802f8;
    public static int ic_alphabet19_22 = 0x7f0802f9;
    public static int ic_alphabet19_23 = 0x7f0802fa;
    public static int ic_alphabet19_24 = 0x7f0802fb;
    public static int ic_alphabet19_25 = 0x7f0802fc;
    public static int ic_alphabet19_26 = 0x7f0802fd;
    public static int ic_alphabet19_27 = 0x7f0802fe;
    public static int ic_alphabet19_28 = 0x7f0802ff;
    public static int ic_alphabet19_29 = 0x7f080300;
    public static int ic_alphabet19_30 = 0x7f080301;
    public static int ic_alphabet19_31 = 0x7f080302;
    public static int ic_alphabet19_32 = 0x7f080303;
    public static int ic_alphabet19_33 = 0x7f080304;
    public static int ic_alphabet19_34 = 0x7f080305;
    public static int ic_alphabet19_35 = 0x7f080306;
    public static int ic_alphabet19_36 = 0x7f080307;
    public static int ic_alphabet19_37 = 0x7f080308;
    public static int ic_alphabet19_38 = 0x7f080309;
    public static int ic_alphabet19_39 = 0x7f08030a;
    /**
     * The ic_alphabet2_ series has 54 fields at 0x7f08030b to 0x7f080340. It comes after every
     * series numbered 10 to 19 because names compare the digit after "ic_alphabet", where 1 is
     * less than 2, not the whole number. ic_alphabet2_k equals 0x7f08030a plus k, and k equal to
     * 54 (0x36) gives 0x340.
     */
    public static int ic_alphabet2_01 = 0x7f08030b;
    public static int ic_alphabet2_02 = 0x7f08030c;
    public static int ic_alphabet2_03 = 0x7f08030d;
    public static int ic_alphabet2_04 = 0x7f08030e;
    public static int ic_alphabet2_05 = 0x7f08030f;
    public static int ic_alphabet2_06 = 0x7f080310;
    public static int ic_alphabet2_07 = 0x7f080311;
    public static int ic_alphabet2_08 = 0x7f080312;
    public static int ic_alphabet2_09 = 0x7f080313;
    public static int ic_alphabet2_10 = 0x7f080314;
    public static int ic_alphabet2_11 = 0x7f080315;
    public static int ic_alphabet2_12 = 0x7f080316;
    public static int ic_alphabet2_13 = 0x7f080317;
    public static int ic_alphabet2_14 = 0x7f080318;
    public static int ic_alphabet2_15 = 0x7f080319;
    public static int ic_alphabet2_16 = 0x7f08031a;
    public static int ic_alphabet2_17 = 0x7f08031b;
    public static int ic_alphabet2_18 = 0x7f08031c;
    public static int ic_alphabet2_19 = 0x7f08031d;
    public static int ic_alphabet2_20 = 0x7f08031e;
    public static int ic_alphabet2_21 = 0x7f08031f;
    public static int ic_alphabet2_22 = 0x7f080320;
    public static int ic_alphabet2_23 = 0x7f080321;
    public static int ic_alphabet2_24 = 0x7f080322;
    public static int ic_alphabet2_25 = 0x7f080323;
    public static int ic_alphabet2_26 = 0x7f080324;
    public static int ic_alphabet2_27 = 0x7f080325;
    public static int ic_alphabet2_28 = 0x7f080326;
    public static int ic_alphabet2_29 = 0x7f080327;
    public static int ic_alphabet2_30 = 0x7f080328;
    public static int ic_alphabet2_31 = 0x7f080329;
    public static int ic_alphabet2_32 = 0x7f08032a;
    public static int ic_alphabet2_33 = 0x7f08032b;
    public static int ic_alphabet2_34 = 0x7f08032c;
    public static int ic_alphabet2_35 = 0x7f08032d;
    public static int ic_alphabet2_36 = 0x7f08032e;
    public static int ic_alphabet2_37 = 0x7f08032f;
    public static int ic_alphabet2_38 = 0x7f080330;
    public static int ic_alphabet2_39 = 0x7f080331;
    public static int ic_alphabet2_40 = 0x7f080332;
    public static int ic_alphabet2_41 = 0x7f080333;
    public static int ic_alphabet2_42 = 0x7f080334;
    public static int ic_alphabet2_43 = 0x7f080335;
    public static int ic_alphabet2_44 = 0x7f080336;
    public static int ic_alphabet2_45 = 0x7f080337;
    public static int ic_alphabet2_46 = 0x7f080338;
    public static int ic_alphabet2_47 = 0x7f080339;
    public static int ic_alphabet2_48 = 0x7f08033a;
    public static int ic_alphabet2_49 = 0x7f08033b;
    public static int ic_alphabet2_50 = 0x7f08033c;
    public static int ic_alphabet2_51 = 0x7f08033d;
    public static int ic_alphabet2_52 = 0x7f08033e;
    public static int ic_alphabet2_53 = 0x7f08033f;
    public static int ic_alphabet2_54 = 0x7f080340;
    /**
     * The ic_alphabet3_ series has 73 fields at 0x7f080341 to 0x7f080389. ic_alphabet3_k equals
     * 0x7f080340 plus k, so k equal to 73 (0x49) gives 0x389.
     */
    public static int ic_alphabet3_01 = 0x7f080341;
    public static int ic_alphabet3_02 = 0x7f080342;
    public static int ic_alphabet3_03 = 0x7f080343;
    public static int ic_alphabet3_04 = 0x7f080344;
    public static int ic_alphabet3_05 = 0x7f080345;
    public static int ic_alphabet3_06 = 0x7f080346;
    public static int ic_alphabet3_07 = 0x7f080347;
    public static int ic_alphabet3_08 = 0x7f080348;
    public static int ic_alphabet3_09 = 0x7f080349;
    public static int ic_alphabet3_10 = 0x7f08034a;
    public static int ic_alphabet3_11 = 0x7f08034b;
    public static int ic_alphabet3_12 = 0x7f08034c;
    public static int ic_alphabet3_13 = 0x7f08034d;
    public static int ic_alphabet3_14 = 0x7f08034e;
    public static int ic_alphabet3_15 = 0x7f08034f;
    public static int ic_alphabet3_16 = 0x7f080350;
    public static int ic_alphabet3_17 = 0x7f080351;
    public static int ic_alphabet3_18 = 0x7f080352;
    public static int ic_alphabet3_19 = 0x7f080353;
    public static int ic_alphabet3_20 = 0x7f080354;
    public static int ic_alphabet3_21 = 0x7f080355;
    public static int ic_alphabet3_22 = 0x7f080356;
    public static int ic_alphabet3_23 = 0x7f080357;
    public static int ic_alphabet3_24 = 0x7f080358;
    public static int ic_alphabet3_25 = 0x7f080359;
    public static int ic_alphabet3_26 = 0x7f08035a;
    public static int ic_alphabet3_27 = 0x7f08035b;
    public static int ic_alphabet3_28 = 0x7f08035c;
    public static int ic_alphabet3_29 = 0x7f08035d;
    public static int ic_alphabet3_30 = 0x7f08035e;
    public static int ic_alphabet3_31 = 0x7f08035f;
    public static int ic_alphabet3_32 = 0x7f080360;
    public static int ic_alphabet3_33 = 0x7f080361;
    public static int ic_alphabet3_34 = 0x7f080362;
    public static int ic_alphabet3_35 = 0x7f080363;
    public static int ic_alphabet3_36 = 0x7f080364;
    public static int ic_alphabet3_37 = 0x7f080365;
    public static int ic_alphabet3_38 = 0x7f080366;
    public static int ic_alphabet3_39 = 0x7f080367;
    public static int ic_alphabet3_40 = 0x7f080368;
    public static int ic_alphabet3_41 = 0x7f080369;
    public static int ic_alphabet3_42 = 0x7f08036a;
    public static int ic_alphabet3_43 = 0x7f08036b;
    public static int ic_alphabet3_44 = 0x7f08036c;
    public static int ic_alphabet3_45 = 0x7f08036d;
    public static int ic_alphabet3_46 = 0x7f08036e;
    public static int ic_alphabet3_47 = 0x7f08036f;
    public static int ic_alphabet3_48 = 0x7f080370;
    public static int ic_alphabet3_49 = 0x7f080371;
    public static int ic_alphabet3_50 = 0x7f080372;
    public static int ic_alphabet3_51 = 0x7f080373;
    public static int ic_alphabet3_52 = 0x7f080374;
    public static int ic_alphabet3_53 = 0x7f080375;
    public static int ic_alphabet3_54 = 0x7f080376;
    public static int ic_alphabet3_55 = 0x7f080377;
    public static int ic_alphabet3_56 = 0x7f080378;
    public static int ic_alphabet3_57 = 0x7f080379;
    public static int ic_alphabet3_58 = 0x7f08037a;
    public static int ic_alphabet3_59 = 0x7f08037b;
    public static int ic_alphabet3_60 = 0x7f08037c;
    public static int ic_alphabet3_61 = 0x7f08037d;
    public static int ic_alphabet3_62 = 0x7f08037e;
    public static int ic_alphabet3_63 = 0x7f08037f;
    public static int ic_alphabet3_64 = 0x7f080380;
    public static int ic_alphabet3_65 = 0x7f080381;
    public static int ic_alphabet3_66 = 0x7f080382;
    public static int ic_alphabet3_67 = 0x7f080383;
    public static int ic_alphabet3_68 = 0x7f080384;
    public static int ic_alphabet3_69 = 0x7f080385;
    public static int ic_alphabet3_70 = 0x7f080386;
    public static int ic_alphabet3_71 = 0x7f080387;
    public static int ic_alphabet3_72 = 0x7f080388;
    public static int ic_alphabet3_73 = 0x7f080389;
    /**
     * The ic_alphabet4_ series has 14 fields at 0x7f08038a to 0x7f080397, with suffixes 01 to 11
     * and then 13 to 15. For k up to 11, ic_alphabet4_k equals 0x7f080389 plus k, so
     * ic_alphabet4_11 is 0x394. A loop over 01 to 15 that builds names would find 14 of them.
     */
    public static int ic_alphabet4_01 = 0x7f08038a;
    public static int ic_alphabet4_02 = 0x7f08038b;
    public static int ic_alphabet4_03 = 0x7f08038c;
    public static int ic_alphabet4_04 = 0x7f08038d;
    public static int ic_alphabet4_05 = 0x7f08038e;
    public static int ic_alphabet4_06 = 0x7f08038f;
    public static int ic_alphabet4_07 = 0x7f080390;
    public static int ic_alphabet4_08 = 0x7f080391;
    public static int ic_alphabet4_09 = 0x7f080392;
    public static int ic_alphabet4_10 = 0x7f080393;
    public static int ic_alphabet4_11 = 0x7f080394;
    /**
     * ic_alphabet4_13 is 0x7f080395, one past ic_alphabet4_11. From here the series formula is
     * 0x7f080388 plus k, one less than for the lower suffixes, so 13, 14 and 15 map to 0x395,
     * 0x396 and 0x397.
     */
    public static int ic_alphabet4_13 = 0x7f080395;
    public static int ic_alphabet4_14 = 0x7f080396;
    public static int ic_alphabet4_15 = 0x7f080397;
    /**
     * The ic_alphabet5_ series has 72 fields at 0x7f080398 to 0x7f0803df. ic_alphabet5_k equals
     * 0x7f080397 plus k, and k equal to 72 (0x48) gives 0x3df.
     */
    public static int ic_alphabet5_01 = 0x7f080398;
    public static int ic_alphabet5_02 = 0x7f080399;
    public static int ic_alphabet5_03 = 0x7f08039a;
    public static int ic_alphabet5_04 = 0x7f08039b;
    public static int ic_alphabet5_05 = 0x7f08039c;
    public static int ic_alphabet5_06 = 0x7f08039d;
    public static int ic_alphabet5_07 = 0x7f08039e;
    public static int ic_alphabet5_08 = 0x7f08039f;
    public static int ic_alphabet5_09 = 0x7f0803a0;
    public static int ic_alphabet5_10 = 0x7f0803a1;
    public static int ic_alphabet5_11 = 0x7f0803a2;
    public static int ic_alphabet5_12 = 0x7f0803a3;
    public static int ic_alphabet5_13 = 0x7f0803a4;
    public static int ic_alphabet5_14 = 0x7f0803a5;
    public static int ic_alphabet5_15 = 0x7f0803a6;
    public static int ic_alphabet5_16 = 0x7f0803a7;
    public static int ic_alphabet5_17 = 0x7f0803a8;
    public static int ic_alphabet5_18 = 0x7f0803a9;
    public static int ic_alphabet5_19 = 0x7f0803aa;
    public static int ic_alphabet5_20 = 0x7f0803ab;
    public static int ic_alphabet5_21 = 0x7f0803ac;
    public static int ic_alphabet5_22 = 0x7f0803ad;
    public static int ic_alphabet5_23 = 0x7f0803ae;
    public static int ic_alphabet5_24 = 0x7f0803af;
    public static int ic_alphabet5_25 = 0x7f0803b0;
    public static int ic_alphabet5_26 = 0x7f0803b1;
    public static int ic_alphabet5_27 = 0x7f0803b2;
    public static int ic_alphabet5_28 = 0x7f0803b3;
    public static int ic_alphabet5_29 = 0x7f0803b4;
    public static int ic_alphabet5_30 = 0x7f0803b5;
    public static int ic_alphabet5_31 = 0x7f0803b6;
    public static int ic_alphabet5_32 = 0x7f0803b7;
    public static int ic_alphabet5_33 = 0x7f0803b8;
    public static int ic_alphabet5_34 = 0x7f0803b9;
    public static int ic_alphabet5_35 = 0x7f0803ba;
    public static int ic_alphabet5_36 = 0x7f0803bb;
    public static int ic_alphabet5_37 = 0x7f0803bc;
    public static int ic_alphabet5_38 = 0x7f0803bd;
    public static int ic_alphabet5_39 = 0x7f0803be;
    public static int ic_alphabet5_40 = 0x7f0803bf;
    public static int ic_alphabet5_41 = 0x7f0803c0;
    public static int ic_alphabet5_42 = 0x7f0803c1;
    public static int ic_alphabet5_43 = 0x7f0803c2;
    public static int ic_alphabet5_44 = 0x7f0803c3;
    public static int ic_alphabet5_45 = 0x7f0803c4;
    public static int ic_alphabet5_46 = 0x7f0803c5;
    public static int ic_alphabet5_47 = 0x7f0803c6;
    public static int ic_alphabet5_48 = 0x7f0803c7;
    public static int ic_alphabet5_49 = 0x7f0803c8;
    public static int ic_alphabet5_50 = 0x7f0803c9;
    public static int ic_alphabet5_51 = 0x7f0803ca;
    public static int ic_alphabet5_52 = 0x7f0803cb;
    public static int ic_alphabet5_53 = 0x7f0803cc;
    public static int ic_alphabet5_54 = 0x7f0803cd;
    public static int ic_alphabet5_55 = 0x7f0803ce;
    public static int ic_alphabet5_56 = 0x7f0803cf;
    public static int ic_alphabet5_57 = 0x7f0803d0;
    public static int ic_alphabet5_58 = 0x7f0803d1;
    public static int ic_alphabet5_59 = 0x7f0803d2;
    public static int ic_alphabet5_60 = 0x7f0803d3;
    public static int ic_alphabet5_61 = 0x7f0803d4;
    public static int ic_alphabet5_62 = 0x7f0803d5;
    public static int ic_alphabet5_63 = 0x7f0803d6;
    public static int ic_alphabet5_64 = 0x7f0803d7;
    public static int ic_alphabet5_65 = 0x7f0803d8;
    public static int ic_alphabet5_66 = 0x7f0803d9;
    public static int ic_alphabet5_67 = 0x7f0803da;
    public static int ic_alphabet5_68 = 0x7f0803db;
    public static int ic_alphabet5_69 = 0x7f0803dc;
    public static int ic_alphabet5_70 = 0x7f0803dd;
    public static int ic_alphabet5_71 = 0x7f0803de;
    public static int ic_alphabet5_72 = 0x7f0803df;
    /**
     * The ic_alphabet6_ series has 84 fields at 0x7f0803e0 to 0x7f080433, the same count as
     * ic_alphabet10_. ic_alphabet6_k equals 0x7f0803df plus k, so k equal to 84 (0x54) gives
     * 0x433.
     */
    public static int ic_alphabet6_01 = 0x7f0803e0;
    public static int ic_alphabet6_02 = 0x7f0803e1;
    public static int ic_alphabet6_03 = 0x7f0803e2;
    public static int ic_alphabet6_04 = 0x7f0803e3;
    public static int ic_alphabet6_05 = 0x7f0803e4;
    public static int ic_alphabet6_06 = 0x7f0803e5;
    public static int ic_alphabet6_07 = 0x7f0803e6;
    public static int ic_alphabet6_08 = 0x7f0803e7;
    public static int ic_alphabet6_09 = 0x7f0803e8;
    public static int ic_alphabet6_10 = 0x7f0803e9;
    public static int ic_alphabet6_11 = 0x7f0803ea;
    public static int ic_alphabet6_12 = 0x7f0803eb;
    public static int ic_alphabet6_13 = 0x7f0803ec;
    public static int ic_alphabet6_14 = 0x7f0803ed;
    public static int ic_alphabet6_15 = 0x7f0803ee;
    public static int ic_alphabet6_16 = 0x7f0803ef;
    public static int ic_alphabet6_17 = 0x7f0803f0;
    public static int ic_alphabet6_18 = 0x7f0803f1;
    public static int ic_alphabet6_19 = 0x7f0803f2;
    public static int ic_alphabet6_20 = 0x7f0803f3;
    public static int ic_alphabet6_21 = 0x7f0803f4;
    public static int ic_alphabet6_22 = 0x7f0803f5;
    public static int ic_alphabet6_23 = 0x7f0803f6;
    public static int ic_alphabet6_24 = 0x7f0803f7;
    public static int ic_alphabet6_25 = 0x7f0803f8;
    public static int ic_alphabet6_26 = 0x7f0803f9;
    public static int ic_alphabet6_27 = 0x7f0803fa;
    public static int ic_alphabet6_28 = 0x7f0803fb;
    public static int ic_alphabet6_29 = 0x7f0803fc;
    public static int ic_alphabet6_30 = 0x7f0803fd;
    public static int ic_alphabet6_31 = 0x7f0803fe;
    public static int ic_alphabet6_32 = 0x7f0803ff;
    public static int ic_alphabet6_33 = 0x7f080400;
    public static int ic_alphabet6_34 = 0x7f080401;
    public static int ic_alphabet6_35 = 0x7f080402;
    public static int ic_alphabet6_36 = 0x7f080403;
    public static int ic_alphabet6_37 = 0x7f080404;
    public static int ic_alphabet6_38 = 0x7f080405;
    public static int ic_alphabet6_39 = 0x7f080406;
    public static int ic_alphabet6_40 = 0x7f080407;
    public static int ic_alphabet6_41 = 0x7f080408;
    public static int ic_alphabet6_42 = 0x7f080409;
    public static int ic_alphabet6_43 = 0x7f08040a;
    public static int ic_alphabet6_44 = 0x7f08040b;
    public static int ic_alphabet6_45 = 0x7f08040c;
    public static int ic_alphabet6_46 = 0x7f08040d;
    public static int ic_alphabet6_47 = 0x7f08040e;
    public static int ic_alphabet6_48 = 0x7f08040f;
    public static int ic_alphabet6_49 = 0x7f080410;
    public static int ic_alphabet6_50 = 0x7f080411;
    public static int ic_alphabet6_51 = 0x7f080412;
    public static int ic_alphabet6_52 = 0x7f080413;
    public static int ic_alphabet6_53 = 0x7f080414;
    public static int ic_alphabet6_54 = 0x7f080415;
    public static int ic_alphabet6_55 = 0x7f080416;
    public static int ic_alphabet6_56 = 0x7f080417;
    public static int ic_alphabet6_57 = 0x7f080418;
    public static int ic_alphabet6_58 = 0x7f080419;
    public static int ic_alphabet6_59 = 0x7f08041a;
    public static int ic_alphabet6_60 = 0x7f08041b;
    public static int ic_alphabet6_61 = 0x7f08041c;
    public static int ic_alphabet6_62 = 0x7f08041d;
    public static int ic_alphabet6_63 = 0x7f08041e;
    public static int ic_alphabet6_64 = 0x7f08041f;
    public static int ic_alphabet6_65 = 0x7f080420;
    public static int ic_alphabet6_66 = 0x7f080421;
    public static int ic_alphabet6_67 = 0x7f080422;
    public static int ic_alphabet6_68 = 0x7f080423;
    public static int ic_alphabet6_69 = 0x7f080424;
    public static int ic_alphabet6_70 = 0x7f080425;
    public static int ic_alphabet6_71 = 0x7f080426;
    public static int ic_alphabet6_72 = 0x7f080427;
    public static int ic_alphabet6_73 = 0x7f080428;
    public static int ic_alphabet6_74 = 0x7f080429;
    public static int ic_alphabet6_75 = 0x7f08042a;
    public static int ic_alphabet6_76 = 0x7f08042b;
    public static int ic_alphabet6_77 = 0x7f08042c;
    public static int ic_alphabet6_78 = 0x7f08042d;
    public static int ic_alphabet6_79 = 0x7f08042e;
    public static int ic_alphabet6_80 = 0x7f08042f;
    public static int ic_alphabet6_81 = 0x7f080430;
    public static int ic_alphabet6_82 = 0x7f080431;
    public static int ic_alphabet6_83 = 0x7f080432;
    public static int ic_alphabet6_84 = 0x7f080433;
    /**
     * The ic_alphabet7_ series has 54 fields at 0x7f080434 to 0x7f080469. ic_alphabet7_k equals
     * 0x7f080433 plus k, and k equal to 54 (0x36) gives 0x469.
     */
    public static int ic_alphabet7_01 = 0x7f080434;
    public static int ic_alphabet7_02 = 0x7f080435;
    public static int ic_alphabet7_03 = 0x7f080436;
    public static int ic_alphabet7_04 = 0x7f080437;
    public static int ic_alphabet7_05 = 0x7f080438;
    public static int ic_alphabet7_06 = 0x7f080439;
    public static int ic_alphabet7_07 = 0x7f08043a;
    public static int ic_alphabet7_08 = 0x7f08043b;
    public static int ic_alphabet7_09 = 0x7f08043c;
    public static int ic_alphabet7_10 = 0x7f08043d;
    public static int ic_alphabet7_11 = 0x7f08043e;
    public static int ic_alphabet7_12 = 0x7f08043f;
    public static int ic_alphabet7_13 = 0x7f080440;
    public static int ic_alphabet7_14 = 0x7f080441;
    public static int ic_alphabet7_15 = 0x7f080442;
    public static int ic_alphabet7_16 = 0x7f080443;
    public static int ic_alphabet7_17 = 0x7f080444;
    public static int ic_alphabet7_18 = 0x7f080445;
    public static int ic_alphabet7_19 = 0x7f080446;
    public static int ic_alphabet7_20 = 0x7f080447;
    public static int ic_alphabet7_21 = 0x7f080448;
    public static int ic_alphabet7_22 = 0x7f080449;
    public static int ic_alphabet7_23 = 0x7f08044a;
    public static int ic_alphabet7_24 = 0x7f08044b;
    public static int ic_alphabet7_25 = 0x7f08044c;
    public static int ic_alphabet7_26 = 0x7f08044d;
    public static int ic_alphabet7_27 = 0x7f08044e;
    public static int ic_alphabet7_28 = 0x7f08044f;
    public static int ic_alphabet7_29 = 0x7f080450;
    public static int ic_alphabet7_30 = 0x7f080451;
    public static int ic_alphabet7_31 = 0x7f080452;
    public static int ic_alphabet7_32 = 0x7f080453;
    public static int ic_alphabet7_33 = 0x7f080454;
    public static int ic_alphabet7_34 = 0x7f080455;
    public static int ic_alphabet7_35 = 0x7f080456;
    public static int ic_alphabet7_36 = 0x7f080457;
    public static int ic_alphabet7_37 = 0x7f080458;
    public static int ic_alphabet7_38 = 0x7f080459;
    public static int ic_alphabet7_39 = 0x7f08045a;
    public static int ic_alphabet7_40 = 0x7f08045b;
    public static int ic_alphabet7_41 = 0x7f08045c;
    public static int ic_alphabet7_42 = 0x7f08045d;
    public static int ic_alphabet7_43 = 0x7f08045e;
    public static int ic_alphabet7_44 = 0x7f08045f;
    public static int ic_alphabet7_45 = 0x7f080460;
    public static int ic_alphabet7_46 = 0x7f080461;
    public static int ic_alphabet7_47 = 0x7f080462;
    public static int ic_alphabet7_48 = 0x7f080463;
    public static int ic_alphabet7_49 = 0x7f080464;
    public static int ic_alphabet7_50 = 0x7f080465;
    public static int ic_alphabet7_51 = 0x7f080466;
    public static int ic_alphabet7_52 = 0x7f080467;
    public static int ic_alphabet7_53 = 0x7f080468;
    public static int ic_alphabet7_54 = 0x7f080469;
    /**
     * The ic_alphabet8_ series has 48 fields at 0x7f08046a to 0x7f080499, with ic_alphabet8_k
     * equal to 0x7f080469 plus k. For k equal to 48 (0x30) that is 0x499.
     */
    public static int ic_alphabet8_01 = 0x7f08046a;
    public static int ic_alphabet8_02 = 0x7f08046b;
    public static int ic_alphabet8_03 = 0x7f08046c;
    public static int ic_alphabet8_04 = 0x7f08046d;
    public static int ic_alphabet8_05 = 0x7f08046e;
    public static int ic_alphabet8_06 = 0x7f08046f;
    public static int ic_alphabet8_07 = 0x7f080470;
    public static int ic_alphabet8_08 = 0x7f080471;
    public static int ic_alphabet8_09 = 0x7f080472;
    public static int ic_alphabet8_10 = 0x7f080473;
    public static int ic_alphabet8_11 = 0x7f080474;
    public static int ic_alphabet8_12 = 0x7f080475;
    public static int ic_alphabet8_13 = 0x7f080476;
    public static int ic_alphabet8_14 = 0x7f080477;
    public static int ic_alphabet8_15 = 0x7f080478;
    public static int ic_alphabet8_16 = 0x7f080479;
    public static int ic_alphabet8_17 = 0x7f08047a;
    public static int ic_alphabet8_18 = 0x7f08047b;
    public static int ic_alphabet8_19 = 0x7f08047c;
    public static int ic_alphabet8_20 = 0x7f08047d;
    public static int ic_alphabet8_21 = 0x7f08047e;
    public static int ic_alphabet8_22 = 0x7f08047f;
    public static int ic_alphabet8_23 = 0x7f080480;
    public static int ic_alphabet8_24 = 0x7f080481;
    public static int ic_alphabet8_25 = 0x7f080482;
    public static int ic_alphabet8_26 = 0x7f080483;
    public static int ic_alphabet8_27 = 0x7f080484;
    public static int ic_alphabet8_28 = 0x7f080485;
    public static int ic_alphabet8_29 = 0x7f080486;
    public static int ic_alphabet8_30 = 0x7f080487;
    public static int ic_alphabet8_31 = 0x7f080488;
    public static int ic_alphabet8_32 = 0x7f080489;
    public static int ic_alphabet8_33 = 0x7f08048a;
    public static int ic_alphabet8_34 = 0x7f08048b;
    public static int ic_alphabet8_35 = 0x7f08048c;
    public static int ic_alphabet8_36 = 0x7f08048d;
    public static int ic_alphabet8_37 = 0x7f08048e;
    public static int ic_alphabet8_38 = 0x7f08048f;
    public static int ic_alphabet8_39 = 0x7f080490;
    public static int ic_alphabet8_40 = 0x7f080491;
    public static int ic_alphabet8_41 = 0x7f080492;
    public static int ic_alphabet8_42 = 0x7f080493;
    public static int ic_alphabet8_43 = 0x7f080494;
    public static int ic_alphabet8_44 = 0x7f080495;
    public static int ic_alphabet8_45 = 0x7f080496;
    public static int ic_alphabet8_46 = 0x7f080497;
    public static int ic_alphabet8_47 = 0x7f080498;
    public static int ic_alphabet8_48 = 0x7f080499;
    /**
     * The ic_alphabet9_ series has 35 fields at 0x7f08049a to 0x7f0804bc. ic_alphabet9_k equals
     * 0x7f080499 plus k, so k equal to 35 (0x23) gives 0x4bc.
     */
    public static int ic_alphabet9_01 = 0x7f08049a;
    public static int ic_alphabet9_02 = 0x7f08049b;
    public static int ic_alphabet9_03 = 0x7f08049c;
    public static int ic_alphabet9_04 = 0x7f08049d;
    public static int ic_alphabet9_05 = 0x7f08049e;
    public static int ic_alphabet9_06 = 0x7f08049f;
    public static int ic_alphabet9_07 = 0x7f0804a0;
    public static int ic_alphabet9_08 = 0x7f0804a1;
    public static int ic_alphabet9_09 = 0x7f0804a2;
    public static int ic_alphabet9_10 = 0x7f0804a3;
    public static int ic_alphabet9_11 = 0x7f0804a4;
    public static int ic_alphabet9_12 = 0x7f0804a5;
    public static int ic_alphabet9_13 = 0x7f0804a6;
    public static int ic_alphabet9_14 = 0x7f0804a7;
    public static int ic_alphabet9_15 = 0x7f0804a8;
    public static int ic_alphabet9_16 = 0x7f0804a9;
    public static int ic_alphabet9_17 = 0x7f0804aa;
    public static int ic_alphabet9_18 = 0x7f0804ab;
    public static int ic_alphabet9_19 = 0x7f0804ac;
    public static int ic_alphabet9_20 = 0x7f0804ad;
    public static int ic_alphabet9_21 = 0x7f0804ae;
    public static int ic_alphabet9_22 = 0x7f0804af;
    public static int ic_alphabet9_23 = 0x7f0804b0;
    public static int ic_alphabet9_24 = 0x7f0804b1;
    public static int ic_alphabet9_25 = 0x7f0804b2;
    public static int ic_alphabet9_26 = 0x7f0804b3;
    public static int ic_alphabet9_27 = 0x7f0804b4;
    public static int ic_alphabet9_28 = 0x7f0804b5;
    public static int ic_alphabet9_29 = 0x7f0804b6;
    public static int ic_alphabet9_30 = 0x7f0804b7;
    public static int ic_alphabet9_31 = 0x7f0804b8;
    public static int ic_alphabet9_32 = 0x7f0804b9;
    public static int ic_alphabet9_33 = 0x7f0804ba;
    public static int ic_alphabet9_34 = 0x7f0804bb;
    public static int ic_alphabet9_35 = 0x7f0804bc;
    /**
     * The ic_alphabet_ series, with no number before the underscore, has 29 fields at 0x7f0804bd
     * to 0x7f0804d9. It sorts after ic_alphabet9_ because '_' (0x5f) is above every digit (0x30 to
     * 0x39). ic_alphabet_k equals 0x7f0804bc plus k, so k equal to 29 (0x1d) gives 0x4d9.
     */
    public static int ic_alphabet_01 = 0x7f0804bd;
    public static int ic_alphabet_02 = 0x7f0804be;
    public static int ic_alphabet_03 = 0x7f0804bf;
    public static int ic_alphabet_04 = 0x7f0804c0;
    public static int ic_alphabet_05 = 0x7f0804c1;
    public static int ic_alphabet_06 = 0x7f0804c2;
    public static int ic_alphabet_07 = 0x7f0804c3;
    public static int ic_alphabet_08 = 0x7f0804c4;
    public static int ic_alphabet_09 = 0x7f0804c5;
    public static int ic_alphabet_10 = 0x7f0804c6;
    public static int ic_alphabet_11 = 0x7f0804c7;
    public static int ic_alphabet_12 = 0x7f0804c8;
    public static int ic_alphabet_13 = 0x7f0804c9;
    public static int ic_alphabet_14 = 0x7f0804ca;
    public static int ic_alphabet_15 = 0x7f0804cb;
    public static int ic_alphabet_16 = 0x7f0804cc;
    public static int ic_alphabet_17 = 0x7f0804cd;
    public static int ic_alphabet_18 = 0x7f0804ce;
    public static int ic_alphabet_19 = 0x7f0804cf;
    public static int ic_alphabet_20 = 0x7f0804d0;
    public static int ic_alphabet_21 = 0x7f0804d1;
    public static int ic_alphabet_22 = 0x7f0804d2;
    public static int ic_alphabet_23 = 0x7f0804d3;
    public static int ic_alphabet_24 = 0x7f0804d4;
    public static int ic_alphabet_25 = 0x7f0804d5;
    public static int ic_alphabet_26 = 0x7f0804d6;
    public static int ic_alphabet_27 = 0x7f0804d7;
    public static int ic_alphabet_28 = 0x7f0804d8;
    /**
     * ic_alphabet_29 ends the numbered ic_alphabet runs. Across all nineteen series there are 969
     * numbered fields, filling every value from 0x7f080111 to 0x7f0804d9 (0x4d9 minus 0x111 is
     * 968) with no gap.
     */
    public static int ic_alphabet_29 = 0x7f0804d9;
    /**
     * ic_alphabet_menu_24dp and ic_alphabet_menu_thin_24dp share the ic_alphabet_ prefix with the
     * numbered series before them. A prefix match on "ic_alphabet_" therefore finds 31 fields, and
     * only 29 of them end in a number.
     */
    public static int ic_alphabet_menu_24dp = 0x7f0804da;
    public static int ic_alphabet_menu_thin_24dp = 0x7f0804db;
    /**
     * Nine ic_app_ fields run from 0x7f0804dc to 0x7f0804e4. ic_app_base precedes
     * ic_app_base_launch, and ic_app_svg_thick precedes ic_app_svg_thick2, because a name that is
     * a prefix of another sorts first.
     */
    public static int ic_app_base = 0x7f0804dc;
    public static int ic_app_base_launch = 0x7f0804dd;
    public static int ic_app_logo_qs = 0x7f0804de;
    public static int ic_app_svg_circle = 0x7f0804df;
    public static int ic_app_svg_icon2 = 0x7f0804e0;
    public static int ic_app_svg_thick = 0x7f0804e1;
    public static int ic_app_svg_thick2 = 0x7f0804e2;
    public static int ic_app_svg_thin = 0x7f0804e3;
    public static int ic_app_svg_thin_mosque = 0x7f0804e4;
    /**
     * ic_atom is 0x7f0804e6, two above ic_app_svg_thin_mosque at 0x4e4. ic_brain, two fields on at
     * 0x4e8, is followed by a step of seven to ic_check_box_24.
     */
    public static int ic_atom = 0x7f0804e6;
    public static int ic_banner = 0x7f0804e7;
    public static int ic_brain = 0x7f0804e8;
    /**
     * ic_check_box_24 is 0x7f0804ef, while its unchecked counterpart ic_uncheck_box_24 sits far
     * later at 0x7f0805a8. Names sharing a stem are not placed near each other unless the stem
     * comes first.
     */
    public static int ic_check_box_24 = 0x7f0804ef;
    /**
     * ic_direction_down_white_24dp (0x4f1) and ic_direction_up_white_24dp (0x4f2) sit one apart,
     * down before up by spelling. Swapping the two yields the opposite arrow with no runtime
     * error.
     */
    public static int ic_direction_down_white_24dp = 0x7f0804f1;
    public static int ic_direction_up_white_24dp = 0x7f0804f2;
    public static int ic_expand_less_24 = 0x7f0804f3;
    public static int ic_expand_more_24 = 0x7f0804f4;
    /**
     * ic_groups_player_off is 0x4f5 and ic_groups_player_on is 0x4f6, off before on by spelling.
     * Code choosing between them by a flag selects each field by name rather than by an offset.
     */
    public static int ic_groups_player_off = 0x7f0804f5;
    public static int ic_groups_player_on = 0x7f0804f6;
    public static int ic_launcher_background = 0x7f0804f8;
    public static int ic_map_color_24dp = 0x7f0804f9;
    /**
     * Three ic_media_close_ variants run black, grey, white at 0x4fa to 0x4fc, sorted by colour
     * word. The colour in the name is the only thing telling the three apart at a call site.
     */
    public static int ic_media_close_black_24dp = 0x7f0804fa;
    public static int ic_media_close_grey_24dp = 0x7f0804fb;
    public static int ic_media_close_white_24dp = 0x7f0804fc;
    public static int ic_media_stop = 0x7f0804fd;
    /**
     * The 144 fields starting with ic_menu_ run without a gap from 0x7f0804fe to 0x7f08058d, since
     * 0x58d minus 0x4fe is 0x8f, which is 143. Their order follows spelling only; there is no
     * numeric scheme across them.
     */
    public static int ic_menu_about3_green_24dp = 0x7f0804fe;
    public static int ic_menu_add_alarm_white_24dp = 0x7f0804ff;
    public static int ic_menu_add_white_24dp = 0x7f080500;
    public static int ic_menu_alarm_white_24dp = 0x7f080501;
    public static int ic_menu_audio_grey_24dp = 0x7f080502;
    public static int ic_menu_audio_white_24dp = 0x7f080503;
    public static int ic_menu_back_24dp = 0x7f080504;
    public static int ic_menu_background_white_24dp = 0x7f080505;
    public static int ic_menu_book_pages_2_24dp = 0x7f080506;
    public static int ic_menu_book_pages_white_24dp = 0x7f080507;
    public static int ic_menu_book_quran_color_theme_24dp = 0x7f080508;
    public static int ic_menu_bookmark2_white_24dp = 0x7f080509;
    public static int ic_menu_bookmarks_2_24dp = 0x7f08050a;
    public static int ic_menu_bookmarks_white_24dp = 0x7f08050b;
    public static int ic_menu_books3_white_24dp = 0x7f08050c;
    public static int ic_menu_books_white_24dp = 0x7f08050d;
    public static int ic_menu_calendar_24dp = 0x7f08050e;
    public static int ic_menu_calendar_2_24dp = 0x7f08050f;
    public static int ic_menu_check_all_black_24dp = 0x7f080510;
    public static int ic_menu_chtec_grey_24dp = 0x7f080511;
    public static int ic_menu_chtec_white_24dp = 0x7f080512;
    public static int ic_menu_compass2_white_24dp = 0x7f080513;
    public static int ic_menu_compass_black_24dp = 0x7f080514;
    public static int ic_menu_compass_white_24dp = 0x7f080515;
    public static int ic_menu_continue_white_24dp = 0x7f080516;
    public static int ic_menu_copy2_white_24dp = 0x7f080517;
    /**
     * ic_menu_day_night2_24dp (0x518) and ic_menu_day_night_2_24dp (0x519) are distinct fields
     * whose names differ only by an underscore before the 2. The digit '2' (0x32) sorts below '_'
     * (0x5f), which puts the underscore-free name first. Referring to the wrong one compiles and
     * returns the other drawable.
     */
    public static int ic_menu_day_night2_24dp = 0x7f080518;
    public static int ic_menu_day_night_2_24dp = 0x7f080519;
    public static int ic_menu_day_night_3_24dp = 0x7f08051a;
    public static int ic_menu_dots_grey_24dp = 0x7f08051b;
    public static int ic_menu_download_24dp = 0x7f08051c;
    public static int ic_menu_download_2_24dp = 0x7f08051d;
    public static int ic_menu_download_black_24dp = 0x7f08051e;
    public static int ic_menu_download_grey_24dp = 0x7f08051f;
    public static int ic_menu_editor_white_24dp = 0x7f080520;
    public static int ic_menu_evening_24dp = 0x7f080521;
    /**
     * ic_menu_favorite_blank_24dp and ic_menu_favorite_full_24dp are consecutive at 0x522 and
     * 0x523, blank before full by spelling.
     */
    public static int ic_menu_favorite_blank_24dp = 0x7f080522;
    public static int ic_menu_favorite_full_24dp = 0x7f080523;
    public static int ic_menu_find_2_24dp = 0x7f080524;
    public static int ic_menu_find_white_24dp = 0x7f080525;
    public static int ic_menu_folder_grey_24dp = 0x7f080526;
    public static int ic_menu_gamburger_white_24dp = 0x7f080527;
    public static int ic_menu_go_to_white_24dp = 0x7f080528;
    public static int ic_menu_goto_white_24dp = 0x7f080529;
    public static int ic_menu_group_closed_white_24dp = 0x7f08052a;
    public static int ic_menu_group_opened_white_24dp = 0x7f08052b;
    public static int ic_menu_guide_24dp = 0x7f08052c;
    public static int ic_menu_guide_2_24dp = 0x7f08052d;
    public static int ic_menu_hadith_24dp = 0x7f08052e;
    public static int ic_menu_hadith_2_24dp = 0x7f08052f;
    public static int ic_menu_hadith_3_24dp = 0x7f080530;
    public static int ic_menu_help3_white_24dp = 0x7f080531;
    public static int ic_menu_help4_white_24dp = 0x7f080532;
    public static int ic_menu_history_2_24dp = 0x7f080533;
    public static int ic_menu_history_2_simple_24dp = 0x7f080534;
    public static int ic_menu_history_white_24dp = 0x7f080535;
    public static int ic_menu_image_aya_white_24dp = 0x7f080536;
    public static int ic_menu_info_24dp = 0x7f080537;
    public static int ic_menu_info_2_24dp = 0x7f080538;
    public static int ic_menu_kaaba_white_24dp = 0x7f080539;
    public static int ic_menu_krepost_24dp = 0x7f08053a;
    public static int ic_menu_krepost_2_24dp = 0x7f08053b;
    public static int ic_menu_language_24dp = 0x7f08053c;
    public static int ic_menu_language_bold_24dp = 0x7f08053d;
    public static int ic_menu_map_white_24dp = 0x7f08053e;
    public static int ic_menu_media_play_white_24dp = 0x7f08053f;
    public static int ic_menu_menu2_white_24dp = 0x7f080540;
    public static int ic_menu_mosque_white_24dp = 0x7f080541;
    public static int ic_menu_mp_chtec_play_robot_white_24dp = 0x7f080542;
    public static int ic_menu_mp_chtec_play_simple_white_24dp = 0x7f080543;
    public static int ic_menu_mp_chtec_play_stars_white_24dp = 0x7f080544;
    public static int ic_menu_mp_fx_white = 0x7f080545;
    public static int ic_menu_mp_interval_bez_white_24dp = 0x7f080546;
    public static int ic_menu_mp_interval_white_24dp = 0x7f080547;
    /**
     * Three ic_menu_mp_repeat_ fields run grey, on_white, white at 0x548 to 0x54a. The on_white
     * variant sorts between the other two because 'o' comes before 'w'.
     */
    public static int ic_menu_mp_repeat_grey_24dp = 0x7f080548;
    public static int ic_menu_mp_repeat_on_white_24dp = 0x7f080549;
    public static int ic_menu_mp_repeat_white_24dp = 0x7f08054a;
    public static int ic_menu_mp_zubri_mode_cycle4_white_24dp = 0x7f08054b;
    public static int ic_menu_mp_zubri_mode_sequence4_white_24dp = 0x7f08054c;
    public static int ic_menu_mp_zubri_mode_toch3_white_24dp = 0x7f08054d;
    public static int ic_menu_mp_zubri_panel_white_24dp = 0x7f08054e;
    public static int ic_menu_name_24dp = 0x7f08054f;
    public static int ic_menu_name_2_24dp = 0x7f080550;
    public static int ic_menu_next_24dp = 0x7f080551;
    public static int ic_menu_next_aya_24dp = 0x7f080552;
    public static int ic_menu_next_black_24dp = 0x7f080553;
    public static int ic_menu_next_white_24dp = 0x7f080554;
    public static int ic_menu_nice_read_24dp = 0x7f080555;
    public static int ic_menu_nice_read_2_24dp = 0x7f080556;
    public static int ic_menu_page2_white_24dp = 0x7f080557;
    public static int ic_menu_play_begin_white_24dp = 0x7f080558;
    public static int ic_menu_player_text_accordance_white_24dp = 0x7f080559;
    public static int ic_menu_player_text_cross_white_24dp = 0x7f08055a;
    public static int ic_menu_prev_aya_24dp = 0x7f08055b;
    public static int ic_menu_previous_black_24dp = 0x7f08055c;
    public static int ic_menu_previous_white_24dp = 0x7f08055d;
    public static int ic_menu_puzzle = 0x7f08055e;
    public static int ic_menu_quran3_white_24dp = 0x7f08055f;
    public static int ic_menu_quran_white_24dp = 0x7f080560;
    public static int ic_menu_remeber_24dp = 0x7f080561;
    public static int ic_menu_remeber_2_24dp = 0x7f080562;
    public static int ic_menu_remove_white_24dp = 0x7f080563;
    public static int ic_menu_sandclock_white_24dp = 0x7f080564;
    public static int ic_menu_save_white_24dp = 0x7f080565;
    public static int ic_menu_select2_white_24dp = 0x7f080566;
    public static int ic_menu_settings_base_white_24dp = 0x7f080567;
    public static int ic_menu_settings_cogwheel_white_24dp = 0x7f080568;
    public static int ic_menu_settings_gears2_show_other_24dp = 0x7f080569;
    public static int ic_menu_settings_gears_24dp = 0x7f08056a;
    public static int ic_menu_settings_gears_2_24dp = 0x7f08056b;
    public static int ic_menu_share_2_24dp = 0x7f08056c;
    public static int ic_menu_share_audio_white_24dp = 0x7f08056d;
    public static int ic_menu_share_black_24dp = 0x7f08056e;
    public static int ic_menu_share_screen_white_24dp = 0x7f08056f;
    public static int ic_menu_share_white_24dp = 0x7f080570;
    public static int ic_menu_solat3 = 0x7f080571;
    public static int ic_menu_solat5 = 0x7f080572;
    public static int ic_menu_solat6 = 0x7f080573;
    /**
     * ic_menu_star at 0x7f080574 is followed by five longer star names up to 0x579. The bare name
     * sorts first as a prefix of the others. Within the five, black, full_grey, full_white, grey
     * and white follow plain letter order.
     */
    public static int ic_menu_star = 0x7f080574;
    public static int ic_menu_star_black_24dp = 0x7f080575;
    public static int ic_menu_star_full_grey_24dp = 0x7f080576;
    public static int ic_menu_star_full_white_24dp = 0x7f080577;
    public static int ic_menu_star_grey_24dp = 0x7f080578;
    public static int ic_menu_star_white_24dp = 0x7f080579;
    public static int ic_menu_sunset_24dp = 0x7f08057a;
    public static int ic_menu_text_settings_white_24dp = 0x7f08057b;
    public static int ic_menu_text_white_24dp = 0x7f08057c;
    public static int ic_menu_textver1_white_24dp = 0x7f08057d;
    public static int ic_menu_textver2_white_24dp = 0x7f08057e;
    public static int ic_menu_textver3_white_24dp = 0x7f08057f;
    public static int ic_menu_theme_2_24dp = 0x7f080580;
    public static int ic_menu_theme_white_24dp = 0x7f080581;
    public static int ic_menu_time_white_24dp = 0x7f080582;
    public static int ic_menu_video_library_24dp = 0x7f080583;
    public static int ic_menu_video_library_2_24dp = 0x7f080584;
    public static int ic_menu_video_library_3_24dp = 0x7f080585;
    public static int ic_menu_visibility_white_24dp = 0x7f080586;
    public static int ic_menu_visual_player_24dp = 0x7f080587;
    public static int ic_menu_visual_player_2_24dp = 0x7f080588;
    public static int ic_menu_visual_player_filed_24dp = 0x7f080589;
    public static int ic_menu_volume_white_24dp = 0x7f08058a;
    public static int ic_menu_warning_24 = 0x7f08058b;
    public static int ic_menu_wise_24dp = 0x7f08058c;
    public static int ic_menu_wise_2_24dp = 0x7f08058d;
    /**
     * ic_more_vert_white_24dp is 0x7f08058e, the value right after the last ic_menu_ field,
     * because "ic_mo" sorts after "ic_me".
     */
    public static int ic_more_vert_white_24dp = 0x7f08058e;
    public static int ic_move_element_grey_24dp = 0x7f08058f;
    /**
     * Seven ic_mp_ fields occupy 0x7f080590 to 0x7f080596. ic_mp_record_red_24dp and
     * ic_mp_record_white_24dp differ only in the colour word and are adjacent at 0x593 and 0x594.
     */
    public static int ic_mp_change_audio_text_24dp = 0x7f080590;
    public static int ic_mp_pause2_white_24dp = 0x7f080591;
    public static int ic_mp_play2_white_24dp = 0x7f080592;
    public static int ic_mp_record_red_24dp = 0x7f080593;
    public static int ic_mp_record_white_24dp = 0x7f080594;
    public static int ic_mp_reverber_white_24dp = 0x7f080595;
    public static int ic_mp_stop2_white_24dp = 0x7f080596;
    /**
     * ic_mushafz is 0x7f08059b, a step of 5 from ic_mp_stop2_white_24dp at 0x596, so the values
     * skip again here.
     */
    public static int ic_mushafz = 0x7f08059b;
    /**
     * Six ic_player_notif_ fields run from 0x7f08059c to 0x7f0805a1 in the alphabetical order
     * back, next, pause, play, settings, stop, so their IDs follow spelling, not the order of any
     * control layout.
     */
    public static int ic_player_notif_back = 0x7f08059c;
    public static int ic_player_notif_next = 0x7f08059d;
    public static int ic_player_notif_pause = 0x7f08059e;
    public static int ic_player_notif_play = 0x7f08059f;
    public static int ic_player_notif_settings = 0x7f0805a0;
    public static int ic_player_notif_stop = 0x7f0805a1;
    public static int ic_screen_share_white_24dp = 0x7f0805a2;
    /**
     * ic_setting_dark (0x5a3) and ic_setting_light (0x5a4) are one apart, dark first. Selecting
     * between them by theme is a choice of field, and both are plain ints to the caller.
     */
    public static int ic_setting_dark = 0x7f0805a3;
    public static int ic_setting_light = 0x7f0805a4;
    public static int ic_stat_icon_notif = 0x7f0805a5;
    public static int ic_surah_number_main = 0x7f0805a6;
    public static int ic_tafsir2 = 0x7f0805a7;
    /**
     * ic_uncheck_box_24 is 0x7f0805a8. Its counterpart ic_check_box_24 is 0x7f0804ef, and 0x5a8
     * minus 0x4ef is 0xb9, which is 185. The pair is far apart because 'u' sorts near the end of
     * the ic_ names.
     */
    public static int ic_uncheck_box_24 = 0x7f0805a8;
    public static int ic_zoom_white_24dp = 0x7f0805a9;
    public static int juze_states_shapes = 0x7f0805aa;
    /**
     * krep_rukia is 0x7f0805ab and precedes every krep_svg_ field because 'r' sorts before 's'. It
     * shares the krep_ prefix without the svg_ part.
     */
    public static int krep_rukia = 0x7f0805ab;
    /**
     * The 38 krep_svg_ fields fill 0x7f0805ac to 0x7f0805d1 without a gap. Several end in a digit
     * (eda2, moon3, ramadan3 and others) that has no matching unsuffixed field here, so stripping
     * the digit does not produce a valid name.
     */
    public static int krep_svg_basmalla = 0x7f0805ac;
    public static int krep_svg_childs = 0x7f0805ad;
    public static int krep_svg_dolg = 0x7f0805ae;
    public static int krep_svg_dua = 0x7f0805af;
    public static int krep_svg_eda2 = 0x7f0805b0;
    public static int krep_svg_exit_home2 = 0x7f0805b1;
    public static int krep_svg_grief2 = 0x7f0805b2;
    public static int krep_svg_guard = 0x7f0805b3;
    public static int krep_svg_home_in2 = 0x7f0805b4;
    public static int krep_svg_istihara = 0x7f0805b5;
    public static int krep_svg_joy = 0x7f0805b6;
    public static int krep_svg_kaaba = 0x7f0805b7;
    public static int krep_svg_market_in = 0x7f0805b8;
    public static int krep_svg_moon3 = 0x7f0805b9;
    /**
     * krep_svg_mosque2 (0x5ba) and krep_svg_mosque_2 (0x5bb) are two separate fields that differ
     * by one underscore. Both compile, so a typo between them silently picks the other drawable.
     */
    public static int krep_svg_mosque2 = 0x7f0805ba;
    public static int krep_svg_mosque_2 = 0x7f0805bb;
    public static int krep_svg_muhammad = 0x7f0805bc;
    public static int krep_svg_namaz_out2 = 0x7f0805bd;
    public static int krep_svg_namaz_start = 0x7f0805be;
    public static int krep_svg_omovonie2 = 0x7f0805bf;
    public static int krep_svg_pain = 0x7f0805c0;
    public static int krep_svg_quran = 0x7f0805c1;
    public static int krep_svg_rain2 = 0x7f0805c2;
    public static int krep_svg_ramadan3 = 0x7f0805c3;
    public static int krep_svg_ruins = 0x7f0805c4;
    public static int krep_svg_sadness = 0x7f0805c5;
    public static int krep_svg_safar2 = 0x7f0805c6;
    public static int krep_svg_seek2 = 0x7f0805c7;
    public static int krep_svg_sleep = 0x7f0805c8;
    public static int krep_svg_speaker = 0x7f0805c9;
    public static int krep_svg_tadhkir = 0x7f0805ca;
    public static int krep_svg_tasbih2 = 0x7f0805cb;
    public static int krep_svg_thunder = 0x7f0805cc;
    public static int krep_svg_verhom3 = 0x7f0805cd;
    public static int krep_svg_vrag2 = 0x7f0805ce;
    public static int krep_svg_wakeup = 0x7f0805cf;
    public static int krep_svg_wedding = 0x7f0805d0;
    public static int krep_svg_wind = 0x7f0805d1;
    /**
     * The 19 krepost_ fields run from 0x7f0805d2 to 0x7f0805e4. They follow all krep_ names
     * because '_' (0x5f) sorts below 'o' (0x6f), so "krep_" comes before "krepost" even though one
     * looks like a prefix of the other.
     */
    public static int krepost_all_counter_back = 0x7f0805d2;
    public static int krepost_all_counter_green = 0x7f0805d3;
    public static int krepost_all_counter_star_back = 0x7f0805d4;
    public static int krepost_groups_bottom_state_press = 0x7f0805d5;
    /**
     * krepost_groups_bottom_states has two suffixed variants at 0x5d7 and 0x5d8, right after the
     * plain name at 0x5d6. The same three-way suffix pattern repeats for
     * krepost_groups_text_bottom_state_pressed at 0x5dd to 0x5df.
     */
    public static int krepost_groups_bottom_states = 0x7f0805d6;
    public static int krepost_groups_bottom_states_night = 0x7f0805d7;
    public static int krepost_groups_bottom_states_rustam = 0x7f0805d8;
    public static int krepost_groups_obraz_backgrnd = 0x7f0805d9;
    public static int krepost_groups_obraz_backgrnd_norm = 0x7f0805da;
    public static int krepost_groups_obraz_backgrnd_press = 0x7f0805db;
    public static int krepost_groups_obraz_txt_backgrnd = 0x7f0805dc;
    public static int krepost_groups_text_bottom_state_pressed = 0x7f0805dd;
    public static int krepost_groups_text_bottom_state_pressed_night = 0x7f0805de;
    public static int krepost_groups_text_bottom_state_pressed_rustam = 0x7f0805df;
    public static int krepost_rounded_bottom = 0x7f0805e0;
    public static int krepost_top_line_grid_item = 0x7f0805e1;
    public static int krepost_zagolovok_line = 0x7f0805e2;
    public static int krepost_zagolovok_main = 0x7f0805e3;
    public static int krepost_zagolovok_main_star = 0x7f0805e4;
    /**
     * The 28 lamz_ fields span 0x7f0805e5 to 0x7f080600, crossing from 0x5ff to 0x600 inside the
     * lamz_widget_back_ run. The carry stays within the 16-bit entry index.
     */
    public static int lamz_compass_bubble = 0x7f0805e5;
    public static int lamz_compass_calib_anim = 0x7f0805e6;
    public static int lamz_ic_gps = 0x7f0805e7;
    public static int lamz_ic_kaabe = 0x7f0805e8;
    public static int lamz_ic_menu_bell = 0x7f0805e9;
    public static int lamz_ic_menu_circle = 0x7f0805ea;
    public static int lamz_ic_menu_clock_3 = 0x7f0805eb;
    public static int lamz_ic_menu_navigation = 0x7f0805ec;
    public static int lamz_ic_menu_tick = 0x7f0805ed;
    public static int lamz_ic_menu_tick_2 = 0x7f0805ee;
    public static int lamz_ic_menu_time = 0x7f0805ef;
    public static int lamz_ic_menu_time_month = 0x7f0805f0;
    /**
     * lamz_ing_back1 to lamz_ing_back9 are consecutive at 0x5f1 to 0x5f9 with no underscore before
     * the digit, so lamz_ing_backN equals 0x7f0805f0 plus N for N from 1 to 9. For example, N
     * equal to 4 gives 0x5f4, and N equal to 10 falls outside the run onto lamz_ing_back_pref.
     */
    public static int lamz_ing_back1 = 0x7f0805f1;
    public static int lamz_ing_back2 = 0x7f0805f2;
    public static int lamz_ing_back3 = 0x7f0805f3;
    public static int lamz_ing_back4 = 0x7f0805f4;
    public static int lamz_ing_back5 = 0x7f0805f5;
    public static int lamz_ing_back6 = 0x7f0805f6;
    public static int lamz_ing_back7 = 0x7f0805f7;
    public static int lamz_ing_back8 = 0x7f0805f8;
    public static int lamz_ing_back9 = 0x7f0805f9;
    /**
     * lamz_ing_back_pref is 0x7f0805fa. It sorts after the digit-suffixed names because '_' is
     * above '9', which puts it directly after lamz_ing_back9.
     */
    public static int lamz_ing_back_pref = 0x7f0805fa;
    /**
     * lamz_widget_back is 0x7f0805fb, and its variants _1 to _5 follow at 0x5fc to 0x600. So
     * lamz_widget_back_n equals 0x7f0805fb plus n for n from 1 to 5, and n equal to 0 maps to the
     * unsuffixed name; for example, n equal to 5 gives 0x600.
     */
    public static int lamz_widget_back = 0x7f0805fb;
    public static int lamz_widget_back_1 = 0x7f0805fc;
    public static int lamz_widget_back_2 = 0x7f0805fd;
    public static int lamz_widget_back_3 = 0x7f0805fe;
    public static int lamz_widget_back_4 = 0x7f0805ff;
    public static int lamz_widget_back_5 = 0x7f080600;
    /**
     * leftpanel_list_divider, line and line1 are consecutive at 0x601 to 0x603. line precedes
     * line1 as its prefix.
     */
    public static int leftpanel_list_divider = 0x7f080601;
    public static int line = 0x7f080602;
    public static int line1 = 0x7f080603;
    public static int listmix_back_night = 0x7f080604;
    public static int listmix_leftdr_night = 0x7f080605;
    public static int madina = 0x7f080606;
    /**
     * Four main_shadow fields run 0x607 to 0x60a in the order main_shadow20,
     * main_shadow20_theme_color, main_shadow20up, main_shadow50. The _theme_color name falls
     * between 20 and 20up because '_' (0x5f) sorts below 'u' (0x75).
     */
    public static int main_shadow20 = 0x7f080607;
    public static int main_shadow20_theme_color = 0x7f080608;
    public static int main_shadow20up = 0x7f080609;
    public static int main_shadow50 = 0x7f08060a;
    /**
     * main_side_nav_bar and its two suffixed variants take 0x60b to 0x60d, the plain name first.
     * side_nav_bar, a separate field further on at 0x66d, is not part of this group.
     */
    public static int main_side_nav_bar = 0x7f08060b;
    public static int main_side_nav_bar_cubo = 0x7f08060c;
    public static int main_side_nav_bar_night = 0x7f08060d;
    public static int makkah = 0x7f08060e;
    /**
     * message_backgrnd is 0x7f080619, a step of 11 from makkah at 0x60e. Its three siblings
     * _layout, _norm and _press follow at 0x61a to 0x61c.
     */
    public static int message_backgrnd = 0x7f080619;
    public static int message_backgrnd_layout = 0x7f08061a;
    public static int message_backgrnd_norm = 0x7f08061b;
    public static int message_backgrnd_press = 0x7f08061c;
    /**
     * Three mp_ fields at 0x61d to 0x61f sort after all message_ names because 'p' follows 'e'.
     * mp_back_bezinterval precedes mp_back_interval because 'b' comes before 'i'.
     */
    public static int mp_back_bezinterval = 0x7f08061d;
    public static int mp_back_interval = 0x7f08061e;
    public static int mp_zubri_mode_back = 0x7f08061f;
    /**
     * nachalo is 0x7f08062a, a step of 11 from mp_zubri_mode_back at 0x61f, another break in the
     * run of values.
     */
    public static int nachalo = 0x7f08062a;
    /**
     * name_chapter_state_icon and the name_content_quran fields (0x62b to 0x62e) precede
     * names_btn_fone and names_btn_fone_blue (0x62f, 0x630), because in "name_" against "names"
     * the '_' sorts below 's'.
     */
    public static int name_chapter_state_icon = 0x7f08062b;
    public static int name_content_quran = 0x7f08062c;
    public static int name_content_quran_normal = 0x7f08062d;
    public static int name_content_quran_pressed = 0x7f08062e;
    public static int names_btn_fone = 0x7f08062f;
    public static int names_btn_fone_blue = 0x7f080630;
    /**
     * panel_left_background is 0x7f08063f, a step of 15 from names_btn_fone_blue at 0x630.
     * panel_left_states_shapes follows at 0x640.
     */
    public static int panel_left_background = 0x7f08063f;
    public static int panel_left_states_shapes = 0x7f080640;
    /**
     * Three papper_ fields run 0x641 to 0x643. papper_inner_side_left and papper_inner_side_right
     * precede papper_side_right because 'i' comes before 's'.
     */
    public static int papper_inner_side_left = 0x7f080641;
    public static int papper_inner_side_right = 0x7f080642;
    public static int papper_side_right = 0x7f080643;
    public static int player_states_shapes = 0x7f080644;
    public static int player_states_shapes_pref = 0x7f080645;
    /**
     * progress_bar is 0x7f080647, two above player_states_shapes_pref at 0x645, so this is a
     * single skipped value.
     */
    public static int progress_bar = 0x7f080647;
    /**
     * Seven quiz_ fields take 0x648 to 0x64e. Each of the blue and red rectangle names has a plain
     * and a _normal variant, one apart, plain first.
     */
    public static int quiz_ic_launcher_background = 0x7f080648;
    public static int quiz_rectangle_any_pressed = 0x7f080649;
    public static int quiz_rectangle_blue = 0x7f08064a;
    public static int quiz_rectangle_blue_normal = 0x7f08064b;
    public static int quiz_rectangle_red = 0x7f08064c;
    public static int quiz_rectangle_red_normal = 0x7f08064d;
    public static int quiz_result_1 = 0x7f08064e;
    /**
     * quran at 0x64f precedes quran__sura_zagolovok_green at 0x650, whose double underscore sorts
     * before quran_c names because '_' (0x5f) is below 'c' (0x63). The bare name is a prefix of
     * every quran_ field, so a prefix test on "quran" matches all of them.
     */
    public static int quran = 0x7f08064f;
    public static int quran__sura_zagolovok_green = 0x7f080650;
    public static int quran_chap_last_sura = 0x7f080651;
    public static int quran_chapter_states_shapes = 0x7f080652;
    public static int quran_chtec_star_selector = 0x7f080653;
    public static int quran_common_aya_states = 0x7f080654;
    public static int quran_counter_back = 0x7f080655;
    public static int quran_nisposlan_bottom_state_press = 0x7f080656;
    /**
     * quran_play_color, _normal, _not_visiblezone_listmix and _pressed sit at 0x657 to 0x65a. The
     * _not_ variant falls between normal and pressed by spelling, so the normal and pressed pair
     * is not adjacent here, unlike the tafsir and translate groups.
     */
    public static int quran_play_color = 0x7f080657;
    public static int quran_play_color_normal = 0x7f080658;
    public static int quran_play_color_not_visiblezone_listmix = 0x7f080659;
    public static int quran_play_color_pressed = 0x7f08065a;
    /**
     * quran_play_tafsir_color, its _normal and its _pressed take 0x65b to 0x65d, and the translate
     * group repeats the pattern at 0x65e to 0x660. In both, the base name comes first, then
     * normal, then pressed.
     */
    public static int quran_play_tafsir_color = 0x7f08065b;
    public static int quran_play_tafsir_color_normal = 0x7f08065c;
    public static int quran_play_tafsir_color_pressed = 0x7f08065d;
    public static int quran_play_translate_color = 0x7f08065e;
    public static int quran_play_translate_color_normal = 0x7f08065f;
    public static int quran_play_translate_color_pressed = 0x7f080660;
    /**
     * quran_star_header with _normal and _pressed at 0x661 to 0x663 follows the same three-field
     * pattern as the play colour groups.
     */
    public static int quran_star_header = 0x7f080661;
    public static int quran_star_header_normal = 0x7f080662;
    public static int quran_star_header_pressed = 0x7f080663;
    public static int quran_word_in_aya = 0x7f080664;
    public static int quran_zubri_counter_back = 0x7f080665;
    public static int remainder_appwidget_preview = 0x7f080666;
    /**
     * seekbar_progress (0x667) and seekbar_progress_in_repeat_speed (0x668) are adjacent, the
     * shorter name first as a prefix.
     */
    public static int seekbar_progress = 0x7f080667;
    public static int seekbar_progress_in_repeat_speed = 0x7f080668;
    public static int separator = 0x7f080669;
    /**
     * Three show_other_ fields at 0x66a to 0x66c. show_other_back sorts before the two panel_
     * names because 'b' precedes 'p'.
     */
    public static int show_other_back = 0x7f08066a;
    public static int show_other_panel_bottom = 0x7f08066b;
    public static int show_other_panel_top = 0x7f08066c;
    public static int side_nav_bar = 0x7f08066d;
    public static int star_child_line_shadow = 0x7f08066e;
    public static int stars_item_back = 0x7f08066f;
    /**
     * toast_back is 0x7f080671, two above stars_item_back at 0x66f, and the next field jumps three
     * further to 0x674.
     */
    public static int toast_back = 0x7f080671;
    /**
     * Five tv_focus_ fields take 0x674 to 0x678. The outline_fill_green variant precedes
     * outline_green because 'f' sorts before 'g'.
     */
    public static int tv_focus_green = 0x7f080674;
    public static int tv_focus_grey = 0x7f080675;
    public static int tv_focus_outline_fill_green = 0x7f080676;
    public static int tv_focus_outline_green = 0x7f080677;
    public static int tv_focus_transparent_green = 0x7f080678;
    public static int ulyama_backgrnd_0 = 0x7f080679;
    public static int vai_divider_shalt = 0x7f08067a;
    public static int vai_divider_star = 0x7f08067b;
    /**
     * Eleven visual_ fields run from 0x67c to 0x686. The visual_palyer_ names sort before
     * visual_player_tv_aya_num_back because 'a' precedes 'l' at that position, so the two
     * spellings fall in separate runs.
     */
    public static int visual_help_display_bootoms = 0x7f08067c;
    public static int visual_help_display_bootoms2 = 0x7f08067d;
    public static int visual_help_polos_bright = 0x7f08067e;
    public static int visual_help_polos_color = 0x7f08067f;
    public static int visual_palyer_text_back_none = 0x7f080680;
    public static int visual_palyer_text_back_simpblack = 0x7f080681;
    public static int visual_palyer_text_back_stoke = 0x7f080682;
    public static int visual_palyer_text_transcular_line = 0x7f080683;
    public static int visual_player_tv_aya_num_back = 0x7f080684;
    public static int visual_single_tap = 0x7f080685;
    public static int visual_swipe_right = 0x7f080686;
    /**
     * widget_back_0 to widget_back_8 are consecutive at 0x7f080687 to 0x7f08068f, single digits
     * only, so widget_back_n equals 0x7f080687 plus n for n from 0 to 8. For example, n equal to 8
     * gives 0x68f, and n equal to 9 would give widget_back_line_0's value.
     */
    public static int widget_back_0 = 0x7f080687;
    public static int widget_back_1 = 0x7f080688;
    public static int widget_back_2 = 0x7f080689;
    public static int widget_back_3 = 0x7f08068a;
    public static int widget_back_4 = 0x7f08068b;
    public static int widget_back_5 = 0x7f08068c;
    public static int widget_back_6 = 0x7f08068d;
    public static int widget_back_7 = 0x7f08068e;
    public static int widget_back_8 = 0x7f08068f;
    /**
     * widget_back_line_0 is 0x7f080690 and follows the digit names because 'l' sorts after digits.
     * It shares the widget_back_ prefix, so parsing the text after that prefix as a number fails
     * for this field.
     */
    public static int widget_back_line_0 = 0x7f080690;
    /**
     * Six zubri_ fields close the class at 0x691 to 0x696. zubri_shadow_box precedes
     * zubri_shadow_box2 as its prefix, and zubri_palyer_panel_back precedes
     * zubri_player_states_shapes because 'a' comes before 'l'.
     */
    public static int zubri_other_scrollbar_style = 0x7f080691;
    public static int zubri_palyer_panel_back = 0x7f080692;
    public static int zubri_player_states_shapes = 0x7f080693;
    public static int zubri_shadow_box = 0x7f080694;
    public static int zubri_shadow_box2 = 0x7f080695;
    /**
     * zubri_title_back holds the highest value, 0x7f080696, which is 2131232406 in decimal. The
     * class declares 1481 fields, while the values from 0x28 to 0x696 cover 1647 entry indexes.
     * That leaves 166 indexes in that range held by no field here, which is why stepping from one
     * ID to the next cannot stand in for a name lookup.
     */
    public static int zubri_title_back = 0x7f080696;
}

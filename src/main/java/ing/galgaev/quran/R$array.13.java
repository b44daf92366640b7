/*
 * Holds one public static int per named array resource; other code reads a field by class name to
 * get the identifier it passes to resource lookups. No field has an initializer, so each reads as
 * 0 until some code assigns it, and because none is final, any later assignment is seen by every
 * reader. The class is abstract and has no instance members, so it is never instantiated and acts
 * only as a namespace for these ints. Since the fields are not constant expressions, they cannot
 * serve as case labels in a switch; callers compare them with if and else.
 */
package ing.galgaev.quran;

// Identifiers of array resources.
public abstract class R$array {

    /**
     * The run starting here has the suffixes 72 and 73, then 75 through 99, then 107 through 114.
     * There is no field for 74 or for 100 through 106, so code that picks a field in this run from
     * a number must keep the number inside that set; the numbering is not a contiguous range.
     */
    public static int husein_merzhoev72;

    public static int husein_merzhoev73;

    public static int husein_merzhoev75;

    public static int husein_merzhoev76;

    public static int husein_merzhoev77;

    public static int husein_merzhoev78;

    public static int husein_merzhoev79;

    public static int husein_merzhoev80;

    public static int husein_merzhoev81;

    public static int husein_merzhoev82;

    public static int husein_merzhoev83;

    public static int husein_merzhoev84;

    public static int husein_merzhoev85;

    public static int husein_merzhoev86;

    public static int husein_merzhoev87;

    public static int husein_merzhoev88;

    public static int husein_merzhoev89;

    public static int husein_merzhoev90;

    public static int husein_merzhoev91;

    public static int husein_merzhoev92;

    public static int husein_merzhoev93;

    public static int husein_merzhoev94;

    public static int husein_merzhoev95;

    public static int husein_merzhoev96;

    public static int husein_merzhoev97;

    public static int husein_merzhoev98;

    public static int husein_merzhoev99;

    /**
     * The suffix jumps from 99 straight to 107 here, which is the second gap in this run.
     */
    public static int husein_merzhoev107;

    public static int husein_merzhoev108;

    public static int husein_merzhoev109;

    public static int husein_merzhoev110;

    public static int husein_merzhoev111;

    public static int husein_merzhoev112;

    public static int husein_merzhoev113;

    public static int husein_merzhoev114;

    /**
     * Unlike the run above, this one is contiguous. It holds 114 fields, ibrahim_walk1 through
     * ibrahim_walk114, with no gaps, so a number from 1 to 114 always has a matching field.
     */
    public static int ibrahim_walk1;

    public static int ibrahim_walk2;

    public static int ibrahim_walk3;

    public static int ibrahim_walk4;

    public static int ibrahim_walk5;

    public static int ibrahim_walk6;

    public static int ibrahim_walk7;

    public static int ibrahim_walk8;

    public static int ibrahim_walk9;

    public static int ibrahim_walk10;

    public static int ibrahim_walk11;

    public static int ibrahim_walk12;

    public static int ibrahim_walk13;

    public static int ibrahim_walk14;

    public static int ibrahim_walk15;

    public static int ibrahim_walk16;

    public static int ibrahim_walk17;

    public static int ibrahim_walk18;

    public static int ibrahim_walk19;

    public static int ibrahim_walk20;

    public static int ibrahim_walk21;

    public static int ibrahim_walk22;

    public static int ibrahim_walk23;

    public static int ibrahim_walk24;

    public static int ibrahim_walk25;

    public static int ibrahim_walk26;

    public static int ibrahim_walk27;

    public static int ibrahim_walk28;

    public static int ibrahim_walk29;

    public static int ibrahim_walk30;

    public static int ibrahim_walk31;

    public static int ibrahim_walk32;

    public static int ibrahim_walk33;

    public static int ibrahim_walk34;

    public static int ibrahim_walk35;

    public static int ibrahim_walk36;

    public static int ibrahim_walk37;

    public static int ibrahim_walk38;

    public static int ibrahim_walk39;

    public static int ibrahim_walk40;

    public static int ibrahim_walk41;

    public static int ibrahim_walk42;

    public static int ibrahim_walk43;

    public static int ibrahim_walk44;

    public static int ibrahim_walk45;

    public static int ibrahim_walk46;

    public static int ibrahim_walk47;

    public static int ibrahim_walk48;

    public static int ibrahim_walk49;

    public static int ibrahim_walk50;

    public static int ibrahim_walk51;

    public static int ibrahim_walk52;

    public static int ibrahim_walk53;

    public static int ibrahim_walk54;

    public static int ibrahim_walk55;

    public static int ibrahim_walk56;

    public static int ibrahim_walk57;

    public static int ibrahim_walk58;

    public static int ibrahim_walk59;

    public static int ibrahim_walk60;

    public static int ibrahim_walk61;

    public static int ibrahim_walk62;

    public static int ibrahim_walk63;

    public static int ibrahim_walk64;

    public static int ibrahim_walk65;

    public static int ibrahim_walk66;

    public static int ibrahim_walk67;

    public static int ibrahim_walk68;

    public static int ibrahim_walk69;

    public static int ibrahim_walk70;

    public static int ibrahim_walk71;

    public static int ibrahim_walk72;

    public static int ibrahim_walk73;

    public static int ibrahim_walk74;

    public static int ibrahim_walk75;

    public static int ibrahim_walk76;

    public static int ibrahim_walk77;

    public static int ibrahim_walk78;

    public static int ibrahim_walk79;

    public static int ibrahim_walk80;

    public static int ibrahim_walk81;

    public static int ibrahim_walk82;

    public static int ibrahim_walk83;

    public static int ibrahim_walk84;

    public static int ibrahim_walk85;

    public static int ibrahim_walk86;

    public static int ibrahim_walk87;

    public static int ibrahim_walk88;

    public static int ibrahim_walk89;

    public static int ibrahim_walk90;

    public static int ibrahim_walk91;

    public static int ibrahim_walk92;

    public static int ibrahim_walk93;

    public static int ibrahim_walk94;

    public static int ibrahim_walk95;

    public static int ibrahim_walk96;

    public static int ibrahim_walk97;

    public static int ibrahim_walk98;

    public static int ibrahim_walk99;

    public static int ibrahim_walk100;

    public static int ibrahim_walk101;

    public static int ibrahim_walk102;

    public static int ibrahim_walk103;

    public static int ibrahim_walk104;

    public static int ibrahim_walk105;

    public static int ibrahim_walk106;

    public static int ibrahim_walk107;

    public static int ibrahim_walk108;

    public static int ibrahim_walk109;

    public static int ibrahim_walk110;

    public static int ibrahim_walk111;

    public static int ibrahim_walk112;

    public static int ibrahim_walk113;

    public static int ibrahim_walk114;

    /**
     * This run is contiguous only from 1 through 22, counted from this line to idrees_akbar22.
     * After that, the only suffixes present are 39, 40, 47, 50 through 57, and 67 through 114. A
     * lookup by number in this run has to treat values such as 23 or 60 as having no field.
     */
    public static int idrees_akbar1;

    public static int idrees_akbar2;

    public static int idrees_akbar3;

    public static int idrees_akbar4;

    public static int idrees_akbar5;

    public static int idrees_akbar6;

    public static int idrees_akbar7;

    public static int idrees_akbar8;

    public static int idrees_akbar9;

    public static int idrees_akbar10;

    public static int idrees_akbar11;

    public static int idrees_akbar12;

    public static int idrees_akbar13;

    public static int idrees_akbar14;

    public static int idrees_akbar15;

    public static int idrees_akbar16;

    public static int idrees_akbar17;

    public static int idrees_akbar18;

    public static int idrees_akbar19;

    public static int idrees_akbar20;

    public static int idrees_akbar21;

    public static int idrees_akbar22;

    /**
     * The suffix jumps from 22 to 39 here, with 40 following, then 47 alone, before the 50 to 57
     * block begins.
     */
    public static int idrees_akbar39;

    public static int idrees_akbar40;

    public static int idrees_akbar47;

    public static int idrees_akbar50;

    public static int idrees_akbar51;

    public static int idrees_akbar52;

    public static int idrees_akbar53;

    public static int idrees_akbar54;

    public static int idrees_akbar55;

    public static int idrees_akbar56;

    public static int idrees_akbar57;

    /**
     * From idrees_akbar67 to idrees_akbar114 the run is contiguous again, with 48 fields.
     */
    public static int idrees_akbar67;

    public static int idrees_akbar68;

    public static int idrees_akbar69;

    public static int idrees_akbar70;

    public static int idrees_akbar71;

    public static int idrees_akbar72;

    public static int idrees_akbar73;

    public static int idrees_akbar74;

    public static int idrees_akbar75;

    public static int idrees_akbar76;

    public static int idrees_akbar77;

    public static int idrees_akbar78;

    public static int idrees_akbar79;

    public static int idrees_akbar80;

    public static int idrees_akbar81;

    public static int idrees_akbar82;

    public static int idrees_akbar83;

    public static int idrees_akbar84;

    public static int idrees_akbar85;

    public static int idrees_akbar86;

    public static int idrees_akbar87;

    public static int idrees_akbar88;

    public static int idrees_akbar89;

    public static int idrees_akbar90;

    public static int idrees_akbar91;

    public static int idrees_akbar92;

    public static int idrees_akbar93;

    public static int idrees_akbar94;

    public static int idrees_akbar95;

    public static int idrees_akbar96;

    public static int idrees_akbar97;

    public static int idrees_akbar98;

    public static int idrees_akbar99;

    public static int idrees_akbar100;

    public static int idrees_akbar101;

    public static int idrees_akbar102;

    public static int idrees_akbar103;

    public static int idrees_akbar104;

    public static int idrees_akbar105;

    public static int idrees_akbar106;

    public static int idrees_akbar107;

    public static int idrees_akbar108;

    public static int idrees_akbar109;

    public static int idrees_akbar110;

    public static int idrees_akbar111;

    public static int idrees_akbar112;

    public static int idrees_akbar113;

    public static int idrees_akbar114;

    /**
     * This is a single field with no numbered siblings, unlike the runs around it.
     */
    public static int initial_slider_values;

    /**
     * Only suffix 50 exists under this prefix; no other number has a field.
     */
    public static int ismail_shishani50;

    /**
     * There are 30 fields here, juze_start_1 through juze_start_30, in numeric order with no gaps,
     * so any integer from 1 to 30 maps to exactly one field.
     */
    public static int juze_start_1;

    public static int juze_start_2;

    public static int juze_start_3;

    public static int juze_start_4;

    public static int juze_start_5;

    public static int juze_start_6;

    public static int juze_start_7;

    public static int juze_start_8;

    public static int juze_start_9;

    public static int juze_start_10;

    public static int juze_start_11;

    public static int juze_start_12;

    public static int juze_start_13;

    public static int juze_start_14;

    public static int juze_start_15;

    public static int juze_start_16;

    public static int juze_start_17;

    public static int juze_start_18;

    public static int juze_start_19;

    public static int juze_start_20;

    public static int juze_start_21;

    public static int juze_start_22;

    public static int juze_start_23;

    public static int juze_start_24;

    public static int juze_start_25;

    public static int juze_start_26;

    public static int juze_start_27;

    public static int juze_start_28;

    public static int juze_start_29;

    public static int juze_start_30;

    /**
     * This standalone field sits between the juze_start run and the know_Tauhid group.
     */
    public static int kalama_ulyama;

    /**
     * know_Tauhid_chap is followed by eight numbered fields, know_Tauhid_cont1 through
     * know_Tauhid_cont8, with no gaps.
     */
    public static int know_Tauhid_chap;

    public static int know_Tauhid_cont1;

    public static int know_Tauhid_cont2;

    public static int know_Tauhid_cont3;

    public static int know_Tauhid_cont4;

    public static int know_Tauhid_cont5;

    public static int know_Tauhid_cont6;

    public static int know_Tauhid_cont7;

    public static int know_Tauhid_cont8;

    /**
     * These three fields share the kol_ayatov stem. The two suffixed forms end in mushaf6 and
     * mushaf7, and no other mushaf numbers appear.
     */
    public static int kol_ayatov;

    public static int kol_ayatov_mushaf6;

    public static int kol_ayatov_mushaf7;

    /**
     * This field stands on its own and is not part of the kol_ayatov trio above.
     */
    public static int kol_ruku_v_sure;

    /**
     * This is another standalone field; its suffix 12 has no siblings.
     */
    public static int kolodec12;

    /**
     * The twelve fields starting here share the kr_ prefix and carry word suffixes rather than
     * numbers, listed in alphabetical order from kr_add_more to kr_utro_vecher.
     */
    public static int kr_add_more;

    public static int kr_bolezn_smert;

    public static int kr_dom_semia;

    public static int kr_eda_pitie;

    public static int kr_hadzh_umra;

    public static int kr_molba;

    public static int kr_namaz;

    public static int kr_pravila;

    public static int kr_priroda;

    public static int kr_putishesvie;

    public static int kr_radost_bespokoistvo;

    public static int kr_utro_vecher;

    /**
     * These two fields share the krepost_chapters stem; the second adds a _short suffix.
     */
    public static int krepost_chapters;

    public static int krepost_chapters_short;

    /**
     * Each krepost_content field has two numbers, such as 107_3. The list is sorted by the first
     * number compared as text and the second compared as a number. So krepost_content100_1 through
     * krepost_content109_1 come before krepost_content10_1, because the character 9 sorts before
     * the underscore.
     */
    public static int krepost_content100_1;

    public static int krepost_content101_1;

    public static int krepost_content101_2;

    public static int krepost_content102_1;

    public static int krepost_content103_1;

    public static int krepost_content104_1;

    public static int krepost_content105_1;

    public static int krepost_content106_1;

    public static int krepost_content107_1;

    public static int krepost_content107_2;

    public static int krepost_content107_3;

    public static int krepost_content107_4;

    public static int krepost_content107_5;

    public static int krepost_content108_1;

    public static int krepost_content108_2;

    public static int krepost_content108_3;

    public static int krepost_content109_1;

    /**
     * krepost_content10_1 and krepost_content10_2 fall after 109_1 and before 110_1, because the
     * text 10_ sorts after 109 and before 110.
     */
    public static int krepost_content10_1;

    public static int krepost_content10_2;

    public static int krepost_content110_1;

    public static int krepost_content111_1;

    public static int krepost_content112_1;

    public static int krepost_content113_1;

    public static int krepost_content114_1;

    public static int krepost_content115_1;

    public static int krepost_content116_1;

    public static int krepost_content117_1;

    public static int krepost_content118_1;

    public static int krepost_content119_1;

    /**
     * In the same way, krepost_content11_1 follows 119_1 and precedes 120_1.
     */
    public static int krepost_content11_1;

    public static int krepost_content120_1;

    public static int krepost_content121_1;

    public static int krepost_content122_1;

    public static int krepost_content123_1;

    public static int krepost_content124_1;

    public static int krepost_content125_1;

    public static int krepost_content126_1;

    public static int krepost_content127_1;

    public static int krepost_content128_1;

    /**
     * The second number is ordered numerically and is contiguous from 1 within each first number.
     * For example, 129 runs 1 through 6 and 130 runs 1 through 12.
     */
    public static int krepost_content129_1;

    public static int krepost_content129_2;

    public static int krepost_content129_3;

    public static int krepost_content129_4;

    public static int krepost_content129_5;

    public static int krepost_content129_6;

    public static int krepost_content12_1;

    public static int krepost_content130_1;

    public static int krepost_content130_2;

    public static int krepost_content130_3;

    public static int krepost_content130_4;

    public static int krepost_content130_5;

    public static int krepost_content130_6;

    public static int krepost_content130_7;

    public static int krepost_content130_8;

    public static int krepost_content130_9;

    /**
     * The second number really is numeric here: 130_10 follows 130_9 and does not come right after
     * 130_1.
     */
    public static int krepost_content130_10;

    public static int krepost_content130_11;

    public static int krepost_content130_12;

    public static int krepost_content131_1;

    public static int krepost_content132_1;

    public static int krepost_content13_1;

    public static int krepost_content14_1;

    public static int krepost_content15_1;

    public static int krepost_content15_2;

    public static int krepost_content15_3;

    public static int krepost_content15_4;

    public static int krepost_content15_5;

    public static int krepost_content16_1;

    public static int krepost_content16_2;

    public static int krepost_content16_3;

    public static int krepost_content16_4;

    public static int krepost_content16_5;

    public static int krepost_content16_6;

    public static int krepost_content17_1;

    public static int krepost_content17_2;

    public static int krepost_content17_3;

    public static int krepost_content17_4;

    public static int krepost_content17_5;

    public static int krepost_content18_1;

    public static int krepost_content18_2;

    public static int krepost_content18_3;

    public static int krepost_content19_1;

    public static int krepost_content19_2;

    public static int krepost_content19_3;

    public static int krepost_content19_4;

    public static int krepost_content19_5;

    public static int krepost_content19_6;

    public static int krepost_content19_7;

    /**
     * krepost_content1_1 through krepost_content1_4 appear after 19_7 and before 20_1, following
     * the same text ordering of the first number.
     */
    public static int krepost_content1_1;

    public static int krepost_content1_2;

    public static int krepost_content1_3;

    public static int krepost_content1_4;

    public static int krepost_content20_1;

    public static int krepost_content20_2;

    public static int krepost_content21_1;

    public static int krepost_content21_2;

    public static int krepost_content22_1;

    public static int krepost_content23_1;

    public static int krepost_content23_2;

    public static int krepost_content24_1;

    public static int krepost_content24_2;

    public static int krepost_content24_3;

    public static int krepost_content24_4;

    public static int krepost_content24_5;

    public static int krepost_content24_6;

    public static int krepost_content24_7;

    public static int krepost_content24_8;

    public static int krepost_content24_9;

    /**
     * 24_10 and 24_11 follow 24_9, which again shows the second number in numeric order.
     */
    public static int krepost_content24_10;

    public static int krepost_content24_11;

    public static int krepost_content25_1;

    public static int krepost_content25_2;

    public static int krepost_content25_3;

    public static int krepost_content25_4;

    public static int krepost_content25_5;

    public static int krepost_content25_6;

    public static int krepost_content25_7;

    public static int krepost_content25_8;

    public static int krepost_content26_1;

    /**
     * The first number 27 has the longest run in this group, 27_1 through 27_25 with no gaps.
     */
    public static int krepost_content27_1;

    public static int krepost_content27_2;

    public static int krepost_content27_3;

    public static int krepost_content27_4;

    public static int krepost_content27_5;

    public static int krepost_content27_6;

    public static int krepost_content27_7;

    public static int krepost_content27_8;

    public static int krepost_content27_9;

    public static int krepost_content27_10;

    public static int krepost_content27_11;

    public static int krepost_content27_12;

    public static int krepost_content27_13;

    public static int krepost_content27_14;

    public static int krepost_content27_15;

    public static int krepost_content27_16;

    public static int krepost_content27_17;

    public static int krepost_content27_18;

    public static int krepost_content27_19;

    public static int krepost_content27_20;

    public static int krepost_content27_21;

    public static int krepost_content27_22;

    public static int krepost_content27_23;

    public static int krepost_content27_24;

    public static int krepost_content27_25;

    public static int krepost_content28_1;

    public static int krepost_content28_2;

    public static int krepost_content28_3;

    public static int krepost_content28_4;

    public static int krepost_content28_5;

    public static int krepost_content28_6;

    public static int krepost_content28_7;

    public static int krepost_content28_8;

    public static int krepost_content28_9;

    public static int krepost_content28_10;

    public static int krepost_content28_11;

    public static int krepost_content28_12;

    public static int krepost_content28_13;

    public static int krepost_content29_1;

    /**
     * The single krepost_content2_1 sits between 29_1 and 30_1 under the text ordering.
     */
    public static int krepost_content2_1;

    public static int krepost_content30_1;

    public static int krepost_content31_1;

    public static int krepost_content31_2;

    public static int krepost_content32_1;

    public static int krepost_content32_2;

    public static int krepost_content32_3;

    public static int krepost_content33_1;

    public static int krepost_content34_1;

    public static int krepost_content34_2;

    public static int krepost_content35_1;

    public static int krepost_content35_2;

    public static int krepost_content35_3;

    public static int krepost_content35_4;

    public static int krepost_content36_1;

    public static int krepost_content36_2;

    public static int krepost_content36_3;

    public static int krepost_content37_1;

    public static int krepost_content37_2;

    public static int krepost_content38_1;

    public static int krepost_content39_1;

    public static int krepost_content3_1;

    public static int krepost_content40_1;

    public static int krepost_content40_2;

    public static int krepost_content40_3;

    public static int krepost_content41_1;

    public static int krepost_content41_2;

    public static int krepost_content42_1;

    public static int krepost_content43_1;

    public static int krepost_content44_1;

    public static int krepost_content45_1;

    public static int krepost_content45_2;

    public static int krepost_content45_3;

    public static int krepost_content46_1;

    public static int krepost_content47_1;

    public static int krepost_content48_1;

    public static int krepost_content49_1;

    public static int krepost_content49_2;

    public static int krepost_content4_1;

    public static int krepost_content4_2;

    public static int krepost_content50_1;

    public static int krepost_content51_1;

    public static int krepost_content51_2;

    public static int krepost_content51_3;

    public static int krepost_content52_1;

    public static int krepost_content53_1;

    public static int krepost_content54_1;

    public static int krepost_content55_1;

    public static int krepost_content55_2;

    public static int krepost_content55_3;

    public static int krepost_content55_4;

    public static int krepost_content56_1;

    public static int krepost_content56_2;

    public static int krepost_content57_1;

    public static int krepost_content58_1;

    public static int krepost_content59_1;

    public static int krepost_content5_1;

    public static int krepost_content60_1;

    public static int krepost_content61_1;

    public static int krepost_content61_2;

    public static int krepost_content62_1;

    public static int krepost_content63_1;

    public static int krepost_content63_2;

    public static int krepost_content63_3;

    public static int krepost_content64_1;

    public static int krepost_content65_1;

    public static int krepost_content66_1;

    public static int krepost_content67_1;

    public static int krepost_content68_1;

    public static int krepost_content68_2;

    public static int krepost_content69_1;

    public static int krepost_content69_2;

    public static int krepost_content6_1;

    public static int krepost_content70_1;

    public static int krepost_content70_2;

    public static int krepost_content71_1;

    public static int krepost_content72_1;

    public static int krepost_content73_1;

    public static int krepost_content74_1;

    public static int krepost_content75_1;

    public static int krepost_content76_1;

    public static int krepost_content77_1;

    public static int krepost_content78_1;

    public static int krepost_content79_1;

    public static int krepost_content7_1;

    public static int krepost_content80_1;

    public static int krepost_content81_1;

    public static int krepost_content82_1;

    public static int krepost_content83_1;

    public static int krepost_content84_1;

    public static int krepost_content85_1;

    public static int krepost_content86_1;

    public static int krepost_content87_1;

    public static int krepost_content88_1;

    public static int krepost_content89_1;

    public static int krepost_content8_1;

    public static int krepost_content90_1;

    public static int krepost_content91_1;

    public static int krepost_content92_1;

    public static int krepost_content93_1;

    public static int krepost_content94_1;

    public static int krepost_content95_1;

    public static int krepost_content96_1;

    public static int krepost_content97_1;

    public static int krepost_content98_1;

    public static int krepost_content99_1;

    /**
     * krepost_content9_1 through krepost_content9_3 end the group, because 9 sorts after every
     * other leading digit.
     */
    public static int krepost_content9_1;

    public static int krepost_content9_2;

    public static int krepost_content9_3;

    /**
     * The eight krepost_day_content27 fields use only the second numbers 4, 5, 7, 8, 16, 17, 21
     * and 22. Each of these matches a krepost_content27 field with the same number, but most
     * numbers from 1 to 25 have no day field.
     */
    public static int krepost_day_content27_4;

    public static int krepost_day_content27_5;

    public static int krepost_day_content27_7;

    public static int krepost_day_content27_8;

    public static int krepost_day_content27_16;

    public static int krepost_day_content27_17;

    public static int krepost_day_content27_21;

    public static int krepost_day_content27_22;

    /**
     * This standalone field sits between the krepost_day_content27 fields and the krepost_more
     * group.
     */
    public static int krepost_exList_groups;

    /**
     * krepost_more_chapts is a single field that precedes the numbered krepost_more_dua run.
     */
    public static int krepost_more_chapts;

    /**
     * The krepost_more_dua run holds 72 fields, krepost_more_dua1 through krepost_more_dua72, in
     * numeric order with no gaps. An index from 1 to 72 therefore always names an existing field.
     */
    public static int krepost_more_dua1;

    public static int krepost_more_dua2;

    public static int krepost_more_dua3;

    public static int krepost_more_dua4;

    public static int krepost_more_dua5;

    public static int krepost_more_dua6;

    public static int krepost_more_dua7;

    public static int krepost_more_dua8;

    public static int krepost_more_dua9;

    public static int krepost_more_dua10;

    public static int krepost_more_dua11;

    public static int krepost_more_dua12;

    public static int krepost_more_dua13;

    public static int krepost_more_dua14;

    public static int krepost_more_dua15;

    public static int krepost_more_dua16;

    public static int krepost_more_dua17;

    public static int krepost_more_dua18;

    public static int krepost_more_dua19;

    public static int krepost_more_dua20;

    public static int krepost_more_dua21;

    public static int krepost_more_dua22;

    public static int krepost_more_dua23;

    public static int krepost_more_dua24;

    public static int krepost_more_dua25;

    public static int krepost_more_dua26;

    public static int krepost_more_dua27;

    public static int krepost_more_dua28;

    public static int krepost_more_dua29;

    public static int krepost_more_dua30;

    public static int krepost_more_dua31;

    public static int krepost_more_dua32;

    public static int krepost_more_dua33;

    public static int krepost_more_dua34;

    public static int krepost_more_dua35;

    public static int krepost_more_dua36;

    public static int krepost_more_dua37;

    public static int krepost_more_dua38;

    public static int krepost_more_dua39;

    public static int krepost_more_dua40;

    public static int krepost_more_dua41;

    public static int krepost_more_dua42;

    public static int krepost_more_dua43;

    public static int krepost_more_dua44;

    public static int krepost_more_dua45;

    public static int krepost_more_dua46;

    public static int krepost_more_dua47;

    public static int krepost_more_dua48;

    public static int krepost_more_dua49;

    public static int krepost_more_dua50;

    public static int krepost_more_dua51;

    public static int krepost_more_dua52;

    public static int krepost_more_dua53;

    public static int krepost_more_dua54;

    public static int krepost_more_dua55;

    public static int krepost_more_dua56;

    public static int krepost_more_dua57;

    public static int krepost_more_dua58;

    public static int krepost_more_dua59;

    public static int krepost_more_dua60;

    public static int krepost_more_dua61;

    public static int krepost_more_dua62;

    public static int krepost_more_dua63;

    public static int krepost_more_dua64;

    public static int krepost_more_dua65;

    public static int krepost_more_dua66;

    public static int krepost_more_dua67;

    public static int krepost_more_dua68;

    public static int krepost_more_dua69;

    public static int krepost_more_dua70;

    public static int krepost_more_dua71;

    public static int krepost_more_dua72;

    /**
     * This is the only field with the krepost_night_content prefix. Its numbers, 27 and 16, match
     * krepost_day_content27_16 and krepost_content27_16, but it has no other siblings.
     */
    public static int krepost_night_content27_16;

}

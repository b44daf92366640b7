/*
 * Declares a holder of named integer slots: one abstract class whose only members are public
 * static int fields, with no methods, no declared constructor, no initializers and no static
 * block. Each slot holds 0 from class initialization until some code assigns it by name, and reads
 * and writes go straight to the field with no logic in between. Fields cluster into groups that
 * share a prefix followed by a numeric suffix, but several groups skip suffixes or start above 1,
 * so a suffix cannot be assumed to exist. No field mentions another, so declaration order has no
 * effect on any value.
 */
package ing.galgaev.quran;

/**
 * Abstract with no abstract members, so it cannot be created with new, yet a subclass can extend
 * it through the implicit constructor. Static fields reached through a subclass name are the same
 * storage as through this name. Because every field defaults to 0, a slot never assigned cannot be
 * told apart from one assigned 0 by reading it.
 */
public abstract class R$array 
{
	  /**
	   * First prefix group, 93 fields: suffixes 2 through 9, then 15 through 99, with no 1 and no
	   * 10 to 14. The fields are not final, so they are not constant expressions. They cannot
	   * serve as switch case labels or annotation values, and javac does not inline them, so each
	   * read fetches the value current at that moment.
	   */
	  public static int ahmad_at_tarabulusi2;
	  public static int ahmad_at_tarabulusi3;
	  public static int ahmad_at_tarabulusi4;
	  public static int ahmad_at_tarabulusi5;
	  public static int ahmad_at_tarabulusi6;
	  public static int ahmad_at_tarabulusi7;
	  public static int ahmad_at_tarabulusi8;
	  public static int ahmad_at_tarabulusi9;
	  /**
	   * The suffix jumps from 9 to 15 here. A name built from this prefix plus 10 to 14 matches no
	   * field, and Class.getField throws NoSuchFieldException for such a name.
	   */
	  public static int ahmad_at_tarabulusi15;
	  public static int ahmad_at_tarabulusi16;
	  public static int ahmad_at_tarabulusi17;
	  public static int ahmad_at_tarabulusi18;
	  public static int ahmad_at_tarabulusi19;
	  public static int ahmad_at_tarabulusi20;
	  public static int ahmad_at_tarabulusi21;
	  public static int ahmad_at_tarabulusi22;
	  public static int ahmad_at_tarabulusi23;
	  public static int ahmad_at_tarabulusi24;
	  public static int ahmad_at_tarabulusi25;
	  public static int ahmad_at_tarabulusi26;
	  public static int ahmad_at_tarabulusi27;
	  public static int ahmad_at_tarabulusi28;
	  public static int ahmad_at_tarabulusi29;
	  public static int ahmad_at_tarabulusi30;
	  public static int ahmad_at_tarabulusi31;
	  public static int ahmad_at_tarabulusi32;
	  public static int ahmad_at_tarabulusi33;
	  public static int ahmad_at_tarabulusi34;
	  public static int ahmad_at_tarabulusi35;
	  public static int ahmad_at_tarabulusi36;
	  public static int ahmad_at_tarabulusi37;
	  public static int ahmad_at_tarabulusi38;
	  public static int ahmad_at_tarabulusi39;
	  public static int ahmad_at_tarabulusi40;
	  public static int ahmad_at_tarabulusi41;
	  public static int ahmad_at_tarabulusi42;
	  public static int ahmad_at_tarabulusi43;
	  public static int ahmad_at_tarabulusi44;
	  public static int ahmad_at_tarabulusi45;
	  public static int ahmad_at_tarabulusi46;
	  public static int ahmad_at_tarabulusi47;
	  public static int ahmad_at_tarabulusi48;
	  public static int ahmad_at_tarabulusi49;
	  public static int ahmad_at_tarabulusi50;
	  public static int ahmad_at_tarabulusi51;
	  public static int ahmad_at_tarabulusi52;
	  public static int ahmad_at_tarabulusi53;
	  public static int ahmad_at_tarabulusi54;
	  public static int ahmad_at_tarabulusi55;
	  public static int ahmad_at_tarabulusi56;
	  public static int ahmad_at_tarabulusi57;
	  public static int ahmad_at_tarabulusi58;
	  public static int ahmad_at_tarabulusi59;
	  public static int ahmad_at_tarabulusi60;
	  public static int ahmad_at_tarabulusi61;
	  public static int ahmad_at_tarabulusi62;
	  public static int ahmad_at_tarabulusi63;
	  public static int ahmad_at_tarabulusi64;
	  public static int ahmad_at_tarabulusi65;
	  public static int ahmad_at_tarabulusi66;
	  public static int ahmad_at_tarabulusi67;
	  public static int ahmad_at_tarabulusi68;
	  public static int ahmad_at_tarabulusi69;
	  public static int ahmad_at_tarabulusi70;
	  public static int ahmad_at_tarabulusi71;
	  public static int ahmad_at_tarabulusi72;
	  public static int ahmad_at_tarabulusi73;
	  public static int ahmad_at_tarabulusi74;
	  public static int ahmad_at_tarabulusi75;
	  public static int ahmad_at_tarabulusi76;
	  public static int ahmad_at_tarabulusi77;
	  public static int ahmad_at_tarabulusi78;
	  public static int ahmad_at_tarabulusi79;
	  public static int ahmad_at_tarabulusi80;
	  public static int ahmad_at_tarabulusi81;
	  public static int ahmad_at_tarabulusi82;
	  public static int ahmad_at_tarabulusi83;
	  public static int ahmad_at_tarabulusi84;
	  public static int ahmad_at_tarabulusi85;
	  public static int ahmad_at_tarabulusi86;
	  public static int ahmad_at_tarabulusi87;
	  public static int ahmad_at_tarabulusi88;
	  public static int ahmad_at_tarabulusi89;
	  public static int ahmad_at_tarabulusi90;
	  public static int ahmad_at_tarabulusi91;
	  public static int ahmad_at_tarabulusi92;
	  public static int ahmad_at_tarabulusi93;
	  public static int ahmad_at_tarabulusi94;
	  public static int ahmad_at_tarabulusi95;
	  public static int ahmad_at_tarabulusi96;
	  public static int ahmad_at_tarabulusi97;
	  public static int ahmad_at_tarabulusi98;
	  public static int ahmad_at_tarabulusi99;
	  
	  /**
	   * Five fields: suffix 1, then 78 through 81. A loop stepping from 1 by one finds nothing at
	   * 2.
	   */
	  public static int galgai1;
	  public static int galgai78;
	  public static int galgai79;
	  public static int galgai80;
	  public static int galgai81;
	  
	  /**
	   * Eight fields: suffix 1, then 100 through 106. Nothing between 2 and 99 exists under this
	   * prefix.
	   */
	  public static int husein_merzhoev1;
	  public static int husein_merzhoev100;
	  public static int husein_merzhoev101;
	  public static int husein_merzhoev102;
	  public static int husein_merzhoev103;
	  public static int husein_merzhoev104;
	  public static int husein_merzhoev105;
	  public static int husein_merzhoev106;
	  
	  /**
	   * Suffixes run without a gap from 1 through 48. After that the group turns sparse.
	   */
	  public static int az_musaev1;
	  public static int az_musaev2;
	  public static int az_musaev3;
	  public static int az_musaev4;
	  public static int az_musaev5;
	  public static int az_musaev6;
	  public static int az_musaev7;
	  public static int az_musaev8;
	  public static int az_musaev9;
	  public static int az_musaev10;
	  public static int az_musaev11;
	  public static int az_musaev12;
	  public static int az_musaev13;
	  public static int az_musaev14;
	  public static int az_musaev15;
	  public static int az_musaev16;
	  public static int az_musaev17;
	  public static int az_musaev18;
	  public static int az_musaev19;
	  public static int az_musaev20;
	  public static int az_musaev21;
	  public static int az_musaev22;
	  public static int az_musaev23;
	  public static int az_musaev24;
	  public static int az_musaev25;
	  public static int az_musaev26;
	  public static int az_musaev27;
	  public static int az_musaev28;
	  public static int az_musaev29;
	  public static int az_musaev30;
	  public static int az_musaev31;
	  public static int az_musaev32;
	  public static int az_musaev33;
	  public static int az_musaev34;
	  public static int az_musaev35;
	  public static int az_musaev36;
	  public static int az_musaev37;
	  public static int az_musaev38;
	  public static int az_musaev39;
	  public static int az_musaev40;
	  public static int az_musaev41;
	  public static int az_musaev42;
	  public static int az_musaev43;
	  public static int az_musaev44;
	  public static int az_musaev45;
	  public static int az_musaev46;
	  public static int az_musaev47;
	  public static int az_musaev48;
	  /**
	   * Past 48 only 52, 86 and 92 appear, then 110 through 114, giving this prefix 56 fields in
	   * all.
	   */
	  public static int az_musaev52;
	  public static int az_musaev86;
	  public static int az_musaev92;
	  public static int az_musaev110;
	  public static int az_musaev111;
	  public static int az_musaev112;
	  public static int az_musaev113;
	  public static int az_musaev114;
	  
	  /**
	   * The only field with this prefix, and its suffix is 7, not 1.
	   */
	  public static int al_ossi7;
	  
	  /**
	   * Contiguous from 1 through 114, which is the highest suffix any group here reaches. That
	   * makes 114 fields, one for each value in that range.
	   */
	  public static int ali_yakupov1;
	  public static int ali_yakupov2;
	  public static int ali_yakupov3;
	  public static int ali_yakupov4;
	  public static int ali_yakupov5;
	  public static int ali_yakupov6;
	  public static int ali_yakupov7;
	  public static int ali_yakupov8;
	  public static int ali_yakupov9;
	  public static int ali_yakupov10;
	  public static int ali_yakupov11;
	  public static int ali_yakupov12;
	  public static int ali_yakupov13;
	  public static int ali_yakupov14;
	  public static int ali_yakupov15;
	  public static int ali_yakupov16;
	  public static int ali_yakupov17;
	  public static int ali_yakupov18;
	  public static int ali_yakupov19;
	  public static int ali_yakupov20;
	  public static int ali_yakupov21;
	  public static int ali_yakupov22;
	  public static int ali_yakupov23;
	  public static int ali_yakupov24;
	  public static int ali_yakupov25;
	  public static int ali_yakupov26;
	  public static int ali_yakupov27;
	  public static int ali_yakupov28;
	  public static int ali_yakupov29;
	  public static int ali_yakupov30;
	  public static int ali_yakupov31;
	  public static int ali_yakupov32;
	  public static int ali_yakupov33;
	  public static int ali_yakupov34;
	  public static int ali_yakupov35;
	  public static int ali_yakupov36;
	  public static int ali_yakupov37;
	  public static int ali_yakupov38;
	  public static int ali_yakupov39;
	  public static int ali_yakupov40;
	  public static int ali_yakupov41;
	  public static int ali_yakupov42;
	  public static int ali_yakupov43;
	  public static int ali_yakupov44;
	  public static int ali_yakupov45;
	  public static int ali_yakupov46;
	  public static int ali_yakupov47;
	  public static int ali_yakupov48;
	  public static int ali_yakupov49;
	  public static int ali_yakupov50;
	  public static int ali_yakupov51;
	  public static int ali_yakupov52;
	  public static int ali_yakupov53;
	  public static int ali_yakupov54;
	  public static int ali_yakupov55;
	  public static int ali_yakupov56;
	  public static int ali_yakupov57;
	  public static int ali_yakupov58;
	  public static int ali_yakupov59;
	  public static int ali_yakupov60;
	  public static int ali_yakupov61;
	  public static int ali_yakupov62;
	  public static int ali_yakupov63;
	  public static int ali_yakupov64;
	  public static int ali_yakupov65;
	  public static int ali_yakupov66;
	  public static int ali_yakupov67;
	  public static int ali_yakupov68;
	  public static int ali_yakupov69;
	  public static int ali_yakupov70;
	  public static int ali_yakupov71;
	  public static int ali_yakupov72;
	  public static int ali_yakupov73;
	  public static int ali_yakupov74;
	  public static int ali_yakupov75;
	  public static int ali_yakupov76;
	  public static int ali_yakupov77;
	  public static int ali_yakupov78;
	  public static int ali_yakupov79;
	  public static int ali_yakupov80;
	  public static int ali_yakupov81;
	  public static int ali_yakupov82;
	  public static int ali_yakupov83;
	  public static int ali_yakupov84;
	  public static int ali_yakupov85;
	  public static int ali_yakupov86;
	  public static int ali_yakupov87;
	  public static int ali_yakupov88;
	  public static int ali_yakupov89;
	  public static int ali_yakupov90;
	  public static int ali_yakupov91;
	  public static int ali_yakupov92;
	  public static int ali_yakupov93;
	  public static int ali_yakupov94;
	  public static int ali_yakupov95;
	  public static int ali_yakupov96;
	  public static int ali_yakupov97;
	  public static int ali_yakupov98;
	  public static int ali_yakupov99;
	  public static int ali_yakupov100;
	  public static int ali_yakupov101;
	  public static int ali_yakupov102;
	  public static int ali_yakupov103;
	  public static int ali_yakupov104;
	  public static int ali_yakupov105;
	  public static int ali_yakupov106;
	  public static int ali_yakupov107;
	  public static int ali_yakupov108;
	  public static int ali_yakupov109;
	  public static int ali_yakupov110;
	  public static int ali_yakupov111;
	  public static int ali_yakupov112;
	  public static int ali_yakupov113;
	  public static int ali_yakupov114;
	  
	  /**
	   * Thirty fields, starting at 85 rather than 1 and running without a gap to 114. A lookup for
	   * any suffix below 85 matches no field.
	   */
	  public static int ahmed_saoud85;
	  public static int ahmed_saoud86;
	  public static int ahmed_saoud87;
	  public static int ahmed_saoud88;
	  public static int ahmed_saoud89;
	  public static int ahmed_saoud90;
	  public static int ahmed_saoud91;
	  public static int ahmed_saoud92;
	  public static int ahmed_saoud93;
	  public static int ahmed_saoud94;
	  public static int ahmed_saoud95;
	  public static int ahmed_saoud96;
	  public static int ahmed_saoud97;
	  public static int ahmed_saoud98;
	  public static int ahmed_saoud99;
	  public static int ahmed_saoud100;
	  public static int ahmed_saoud101;
	  public static int ahmed_saoud102;
	  public static int ahmed_saoud103;
	  public static int ahmed_saoud104;
	  public static int ahmed_saoud105;
	  public static int ahmed_saoud106;
	  public static int ahmed_saoud107;
	  public static int ahmed_saoud108;
	  public static int ahmed_saoud109;
	  public static int ahmed_saoud110;
	  public static int ahmed_saoud111;
	  public static int ahmed_saoud112;
	  public static int ahmed_saoud113;
	  public static int ahmed_saoud114;
	  
	  /**
	   * Forty-three fields: suffix 1, then 73 through 114. Suffixes 2 to 72 do not exist under
	   * this prefix.
	   */
	  public static int ahmad_nufays1;
	  public static int ahmad_nufays73;
	  public static int ahmad_nufays74;
	  public static int ahmad_nufays75;
	  public static int ahmad_nufays76;
	  public static int ahmad_nufays77;
	  public static int ahmad_nufays78;
	  public static int ahmad_nufays79;
	  public static int ahmad_nufays80;
	  public static int ahmad_nufays81;
	  public static int ahmad_nufays82;
	  public static int ahmad_nufays83;
	  public static int ahmad_nufays84;
	  public static int ahmad_nufays85;
	  public static int ahmad_nufays86;
	  public static int ahmad_nufays87;
	  public static int ahmad_nufays88;
	  public static int ahmad_nufays89;
	  public static int ahmad_nufays90;
	  public static int ahmad_nufays91;
	  public static int ahmad_nufays92;
	  public static int ahmad_nufays93;
	  public static int ahmad_nufays94;
	  public static int ahmad_nufays95;
	  public static int ahmad_nufays96;
	  public static int ahmad_nufays97;
	  public static int ahmad_nufays98;
	  public static int ahmad_nufays99;
	  public static int ahmad_nufays100;
	  public static int ahmad_nufays101;
	  public static int ahmad_nufays102;
	  public static int ahmad_nufays103;
	  public static int ahmad_nufays104;
	  public static int ahmad_nufays105;
	  public static int ahmad_nufays106;
	  public static int ahmad_nufays107;
	  public static int ahmad_nufays108;
	  public static int ahmad_nufays109;
	  public static int ahmad_nufays110;
	  public static int ahmad_nufays111;
	  public static int ahmad_nufays112;
	  public static int ahmad_nufays113;
	  public static int ahmad_nufays114;
	  
	  /**
	   * A single field with suffix 80 and no siblings under its prefix.
	   */
	  public static int fouad_juma80;
	  
	  /**
	   * This group starts at 0, while the other groups sharing its leading word start at 1. It has
	   * five fields, 0 through 4, so code that counts from 1 would skip the first and look for a 5
	   * that does not exist.
	   */
	  public static int dua_Other_cont0;
	  public static int dua_Other_cont1;
	  public static int dua_Other_cont2;
	  public static int dua_Other_cont3;
	  public static int dua_Other_cont4;
	  
	  /**
	   * Ten fields, 1 through 10.
	   */
	  public static int dua_Prorokov_cont1;
	  public static int dua_Prorokov_cont2;
	  public static int dua_Prorokov_cont3;
	  public static int dua_Prorokov_cont4;
	  public static int dua_Prorokov_cont5;
	  public static int dua_Prorokov_cont6;
	  public static int dua_Prorokov_cont7;
	  public static int dua_Prorokov_cont8;
	  public static int dua_Prorokov_cont9;
	  public static int dua_Prorokov_cont10;
	  
	  /**
	   * Nine fields, 1 through 9. That is one fewer than the group above, so the same index range
	   * cannot be assumed to serve both.
	   */
	  public static int dua_Musulman_cont1;
	  public static int dua_Musulman_cont2;
	  public static int dua_Musulman_cont3;
	  public static int dua_Musulman_cont4;
	  public static int dua_Musulman_cont5;
	  public static int dua_Musulman_cont6;
	  public static int dua_Musulman_cont7;
	  public static int dua_Musulman_cont8;
	  public static int dua_Musulman_cont9;
	  
	  /**
	   * One field per cont group prefix above. No value ties them to those groups, and each is an
	   * independent int that starts at 0.
	   */
	  public static int dua_Prorokov_chap;
	  public static int dua_Musulman_chap;
	  public static int dua_Other_chap;
	  
	  /**
	   * Sixty fields, 1 through 60, with an underscore between prefix and number, unlike most
	   * groups here. A name built without the underscore matches nothing.
	   */
	  public static int hisb_1;
	  public static int hisb_2;
	  public static int hisb_3;
	  public static int hisb_4;
	  public static int hisb_5;
	  public static int hisb_6;
	  public static int hisb_7;
	  public static int hisb_8;
	  public static int hisb_9;
	  public static int hisb_10;
	  public static int hisb_11;
	  public static int hisb_12;
	  public static int hisb_13;
	  public static int hisb_14;
	  public static int hisb_15;
	  public static int hisb_16;
	  public static int hisb_17;
	  public static int hisb_18;
	  public static int hisb_19;
	  public static int hisb_20;
	  public static int hisb_21;
	  public static int hisb_22;
	  public static int hisb_23;
	  public static int hisb_24;
	  public static int hisb_25;
	  public static int hisb_26;
	  public static int hisb_27;
	  public static int hisb_28;
	  public static int hisb_29;
	  public static int hisb_30;
	  public static int hisb_31;
	  public static int hisb_32;
	  public static int hisb_33;
	  public static int hisb_34;
	  public static int hisb_35;
	  public static int hisb_36;
	  public static int hisb_37;
	  public static int hisb_38;
	  public static int hisb_39;
	  public static int hisb_40;
	  public static int hisb_41;
	  public static int hisb_42;
	  public static int hisb_43;
	  public static int hisb_44;
	  public static int hisb_45;
	  public static int hisb_46;
	  public static int hisb_47;
	  public static int hisb_48;
	  public static int hisb_49;
	  public static int hisb_50;
	  public static int hisb_51;
	  public static int hisb_52;
	  public static int hisb_53;
	  public static int hisb_54;
	  public static int hisb_55;
	  public static int hisb_56;
	  public static int hisb_57;
	  public static int hisb_58;
	  public static int hisb_59;
	  public static int hisb_60;
	  
	  /**
	   * Two standalone fields that carry no numeric suffix.
	   */
	  public static int audio_other_download_choose;
	  public static int common_names;
	  
	  /**
	   * Eight fields share a prefix but carry no numeric suffix. The plain, bezinterval and
	   * incomplete variants are separate ints, so assigning one leaves the others unchanged.
	   */
	  public static int chteci_value;
	  public static int chteci_value_bezinterval;
	  public static int chteci_incomplete_value_bezinterval;
	  public static int chteci_timings_title_lv;
	  public static int chteci_incomplete_timings_title_lv;
	  public static int chteci_title_lv;
	  public static int chteci_incomplete_surs_bezint_msg;
	  public static int chteci_random_read;
	  
	  /**
	   * Standalone field with no suffix and no related group.
	   */
	  public static int aya_leftPanel;
	  
	  /**
	   * defense_chapt sits here, apart from the defense_part fields further down. Declaration
	   * position has no bearing on its value.
	   */
	  public static int dua_exList_Group;
	  public static int dua_shirk_exList_Group;
	  public static int defense_chapt;
	  
	  /**
	   * Three fields qualified by dev, prod and nothing. Nothing here derives the unqualified one
	   * from the other two, so each must be assigned on its own.
	   */
	  public static int com_google_android_gms_fonts_certs_dev;
	  public static int com_google_android_gms_fonts_certs_prod;
	  public static int com_google_android_gms_fonts_certs;
	  
	  /**
	   * Single-level defense_part fields for 2 through 5. defense_part1 is declared further down
	   * among the two-level names. defense_part2 is a distinct field from defense_part2_1 and
	   * shares no storage with it.
	   */
	  public static int defense_part2;
	  public static int defense_part3;
	  public static int defense_part4;
	  public static int defense_part5;  
	  
	  /**
	   * Four standalone fields, unrelated by any code here.
	   */
	  public static int hadis_rus_counter;
	  public static int hadis_arabic_counter;
	  public static int chteci_db_timings;
	  public static int hadis_names_chapter;
	  
	  /**
	   * defense_part1 has no second-level fields. The second level then holds 6 fields under
	   * part2, 8 under part3, 17 under part4 and 33 under part5, which is 64 two-level fields in
	   * total.
	   */
	  public static int	defense_part1;
	  public static int	defense_part2_1;
	  public static int	defense_part2_2;
	  public static int	defense_part2_3;
	  public static int	defense_part2_4;
	  public static int	defense_part2_5;
	  public static int	defense_part2_6;
	  /**
	   * Second level for part3 runs 1 through 8, two more than part2.
	   */
	  public static int	defense_part3_1;
	  public static int	defense_part3_2;
	  public static int	defense_part3_3;
	  public static int	defense_part3_4;
	  public static int	defense_part3_5;
	  public static int	defense_part3_6;
	  public static int	defense_part3_7;
	  public static int	defense_part3_8;
	  /**
	   * Second level for part4 runs 1 through 17 without a gap.
	   */
	  public static int	defense_part4_1;
	  public static int	defense_part4_2;
	  public static int	defense_part4_3;
	  public static int	defense_part4_4;
	  public static int	defense_part4_5;
	  public static int	defense_part4_6;
	  public static int	defense_part4_7;
	  public static int	defense_part4_8;
	  public static int	defense_part4_9;
	  public static int	defense_part4_10;
	  public static int	defense_part4_11;
	  public static int	defense_part4_12;
	  public static int	defense_part4_13;
	  public static int	defense_part4_14;
	  public static int	defense_part4_15;
	  public static int	defense_part4_16;
	  public static int	defense_part4_17;
	  /**
	   * Second level for part5 runs 1 through 33, the longest of the two-level runs.
	   */
	  public static int	defense_part5_1;
	  public static int	defense_part5_2;
	  public static int	defense_part5_3;
	  public static int	defense_part5_4;
	  public static int	defense_part5_5;
	  public static int	defense_part5_6;
	  public static int	defense_part5_7;
	  public static int	defense_part5_8;
	  public static int	defense_part5_9;
	  public static int	defense_part5_10;
	  public static int	defense_part5_11;
	  public static int	defense_part5_12;
	  public static int	defense_part5_13;
	  public static int	defense_part5_14;
	  public static int	defense_part5_15;
	  public static int	defense_part5_16;
	  public static int	defense_part5_17;
	  public static int	defense_part5_18;
	  public static int	defense_part5_19;
	  public static int	defense_part5_20;
	  public static int	defense_part5_21;
	  public static int	defense_part5_22;
	  public static int	defense_part5_23;
	  public static int	defense_part5_24;
	  public static int	defense_part5_25;
	  public static int	defense_part5_26;
	  public static int	defense_part5_27;
	  public static int	defense_part5_28;
	  public static int	defense_part5_29;
	  public static int	defense_part5_30;
	  public static int	defense_part5_31;
	  public static int	defense_part5_32;
	  public static int	defense_part5_33;
	  
	  /**
	   * Forty-two fields, 1 through 42. The mixed tab and space indentation has no effect on the
	   * declarations.
	   */
	  public static int	hadis_navavi_content1;
	  public static int 	hadis_navavi_content2;
	  public static int 	hadis_navavi_content3;
	  public static int 	hadis_navavi_content4;
	  public static int 	hadis_navavi_content5;
	  public static int 	hadis_navavi_content6;
	  public static int 	hadis_navavi_content7;
	  public static int 	hadis_navavi_content8;
	  public static int 	hadis_navavi_content9;
	  public static int 	hadis_navavi_content10;
	  public static int 	hadis_navavi_content11;
	  public static int 	hadis_navavi_content12;
	  public static int 	hadis_navavi_content13;
	  public static int 	hadis_navavi_content14;
	  public static int 	hadis_navavi_content15;
	  public static int 	hadis_navavi_content16;
	  public static int 	hadis_navavi_content17;
	  public static int 	hadis_navavi_content18;
	  public static int 	hadis_navavi_content19;
	  public static int 	hadis_navavi_content20;
	  public static int 	hadis_navavi_content21;
	  public static int 	hadis_navavi_content22;
	  public static int 	hadis_navavi_content23;
	  public static int 	hadis_navavi_content24;
	  public static int 	hadis_navavi_content25;
	  public static int 	hadis_navavi_content26;
	  public static int 	hadis_navavi_content27;
	  public static int 	hadis_navavi_content28;
	  public static int 	hadis_navavi_content29;
	  public static int 	hadis_navavi_content30;
	  public static int 	hadis_navavi_content31;
	  public static int 	hadis_navavi_content32;
	  public static int 	hadis_navavi_content33;
	  public static int 	hadis_navavi_content34;
	  public static int 	hadis_navavi_content35;
	  public static int 	hadis_navavi_content36;
	  public static int 	hadis_navavi_content37;
	  public static int 	hadis_navavi_content38;
	  public static int 	hadis_navavi_content39;
	  public static int 	hadis_navavi_content40;
	  public static int 	hadis_navavi_content41;
	  public static int 	hadis_navavi_content42;
	  
	  /**
	   * Also 1 through 42, matching the count of the group above. The two groups remain separate
	   * storage, so an assignment to one never shows up in the other.
	   */
	  public static int hadis_naizust_cont1;
	  public static int hadis_naizust_cont2;
	  public static int hadis_naizust_cont3;
	  public static int hadis_naizust_cont4;
	  public static int hadis_naizust_cont5;
	  public static int hadis_naizust_cont6;
	  public static int hadis_naizust_cont7;
	  public static int hadis_naizust_cont8;
	  public static int hadis_naizust_cont9;
	  public static int hadis_naizust_cont10;
	  public static int hadis_naizust_cont11;
	  public static int hadis_naizust_cont12;
	  public static int hadis_naizust_cont13;
	  public static int hadis_naizust_cont14;
	  public static int hadis_naizust_cont15;
	  public static int hadis_naizust_cont16;
	  public static int hadis_naizust_cont17;
	  public static int hadis_naizust_cont18;
	  public static int hadis_naizust_cont19;
	  public static int hadis_naizust_cont20;
	  public static int hadis_naizust_cont21;
	  public static int hadis_naizust_cont22;
	  public static int hadis_naizust_cont23;
	  public static int hadis_naizust_cont24;
	  public static int hadis_naizust_cont25;
	  public static int hadis_naizust_cont26;
	  public static int hadis_naizust_cont27;
	  public static int hadis_naizust_cont28;
	  public static int hadis_naizust_cont29;
	  public static int hadis_naizust_cont30;
	  public static int hadis_naizust_cont31;
	  public static int hadis_naizust_cont32;
	  public static int hadis_naizust_cont33;
	  public static int hadis_naizust_cont34;
	  public static int hadis_naizust_cont35;
	  public static int hadis_naizust_cont36;
	  public static int hadis_naizust_cont37;
	  public static int hadis_naizust_cont38;
	  public static int hadis_naizust_cont39;
	  public static int hadis_naizust_cont40;
	  public static int hadis_naizust_cont41;
	  public static int hadis_naizust_cont42;
	  
	  /**
	   * The last two fields are standalone. The suffix 3 has no siblings under its prefix.
	   */
	  public static int ar_rushood3;
	  public static int background_title;
	  
}

/*
 * Each constant bundles the fixed data of one text and passes it to the constructor in one order:
 * key, title resource, kind, title colour, font, size and line spacing. On first use, a static
 * block walks the constants in declaration order. It fills a map from key to constant and splits
 * the constants by kind into the public arrays quran, perevodi and tafsirs, leaving ERROR out of
 * all of them. getByKey turns a stored key back into a constant, with ERROR as its fallback, and
 * getTitle resolves a title through a Context on each call. Each group in relatedTexts lists one
 * or more translations and ends with exactly one tafsir.
 */
package ing.galgaev.quran.texts;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ing.galgaev.quran.R;

/**
 * Every text the app can show next to (or as) the Quran: the Quran scripts, the word-by-word texts,
 * the translations (perevod) and the tafsirs. The key is the text's storage name: for the texts built
 * into the app it is the prefix of the resource arrays {@code <key><sura>} (KoranResInst.getResTxt);
 * for the others it is the database file name under the app's databases folder and the file name on
 * the download server (Txt.dbPathMaker, Txt.dowloadDialog). A downloaded database's layout follows
 * from its key (DbLocalText.setDdAttribute): "quran." Quran Android app, "quran-" Academy,
 * "quran_" QuranEnc with footnotes, any other key the app's own "tafsir" table.
 *
 * The order of the constants is part of the contract: Txt.kt selects texts by ordinal
 * (isZipFile, isArabicText, setIndoPakFont, the Arabic alignment in setQuranPref), so a constant
 * must never be inserted or moved; new texts go at the end, before ERROR.
 *   0..16   Quran texts (5..15 word by word, 7..15 word by word with a translation)
 *   17..141 translations (Arabic-script ones at 74..76, 94..97, 121, 122; Indo-Pak Arabic font
 *           at 28, 52, 55, 64, 65, 86, 87, 91, 94, 95, 97, 99, 102, 112, 113, 115, 121)
 *   142..197 tafsirs (Arabic at 142..160, Arabic-script at 176, 180..182)
 * ERROR (last) stands for an unknown or unset key.
 */
// Constants named nowhere else in the code (NAME_SLOT_<ordinal>) hold the ordinal places that Txt.kt fixes; their
// texts are not part of the project.
public enum Mushaf {
    /*   0 */ Q_UTHMAN("SuraUthmani", R.string.mushaf_q_uthman, Kind.QURAN, "#1B5E20", "fonts/Quran_1.ttf", 26, 10),
    /*   1 */ Q_UTHMAN_ME("SuraUthmaniMe", R.string.mushaf_q_uthman_me, Kind.QURAN, "#1B5E20", "fonts/Quran_8.ttf", 26, 10),
    /*   2 */ Q_SIMPLE_EXCH("SuraSimpleExch", R.string.mushaf_q_simple_exch, Kind.QURAN, "#1B5E20", "fonts/Quran_3.ttf", 26, 10),
    /*   3 */ Q_TURKI("SuraTurki", R.string.mushaf_q_turki, Kind.QURAN, "#1B5E20", "fonts/Quran_5.ttf", 26, 10),
    /*   4 */ Q_UTHMAN_TJVD("SuraUthmaniTjvd", R.string.mushaf_q_uthman_tjvd, Kind.QURAN, "#1B5E20", "fonts/Quran_8.ttf", 26, 10),
    /*   5 */ QW_WORDS("S_Words", R.string.mushaf_qw_words, Kind.WORDS, "#4E342E", "fonts/Quran_1.ttf", 29, 10),
    /*   6 */ QW_WORDS_TJVD("S_WordsTjvd", R.string.mushaf_qw_words_tjvd, Kind.WORDS, "#4E342E", "fonts/Quran_8.ttf", 29, 10),
    /*   7 */ QW_WORDS_TRANS_BN("S_Words_trans_bn", R.string.mushaf_qw_words_trans_bn, Kind.WORDS, "#4E342E", "fonts/Quran_8.ttf", 29, 10),
    /*   8 */ QW_WORDS_TRANS_DE("S_Words_trans_de", R.string.mushaf_qw_words_trans_de, Kind.WORDS, "#4E342E", "fonts/Quran_8.ttf", 29, 10),
    /*   9 */ QW_WORDS_TRANS_ENG("S_Words_trans_eng", R.string.mushaf_qw_words_trans_eng, Kind.WORDS, "#4E342E", "fonts/Quran_8.ttf", 29, 10),
    /*  10 */ QW_WORDS_TRANS_ID("S_Words_trans_id", R.string.mushaf_qw_words_trans_id, Kind.WORDS, "#4E342E", "fonts/Quran_8.ttf", 29, 10),
    /*  11 */ QW_WORDS_TRANS_ING("S_Words_trans_ing", R.string.mushaf_qw_words_trans_ing, Kind.WORDS, "#4E342E", "fonts/Quran_8.ttf", 29, 10),
    /*  12 */ QW_WORDS_TRANS_RU("S_Words_trans", R.string.mushaf_qw_words_trans_ru, Kind.WORDS, "#4E342E", "fonts/Quran_8.ttf", 29, 10),
    /*  13 */ QW_WORDS_TRANS_TA("S_Words_trans_ta", R.string.mushaf_qw_words_trans_ta, Kind.WORDS, "#4E342E", "fonts/Quran_8.ttf", 29, 10),
    /*  14 */ QW_WORDS_TRANS_TR("S_Words_trans_tr", R.string.mushaf_qw_words_trans_tr, Kind.WORDS, "#4E342E", "fonts/Quran_8.ttf", 29, 10),
    /*  15 */ QW_WORDS_TRANS_UR("S_Words_trans_ur", R.string.mushaf_qw_words_trans_ur, Kind.WORDS, "#4E342E", "fonts/Quran_8.ttf", 29, 10),
    /*  16 */ Q_CLEAN("SuraClean", R.string.mushaf_q_clean, Kind.QURAN, "#1B5E20", "fonts/Quran_3.ttf", 26, 10),
    /*  17 */ P_KULIEV_OLD("ru_kuliev", R.string.mushaf_p_kuliev_old, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  18 */ P_KULIEV_NEW("ru_kuliev_new.db", R.string.mushaf_p_kuliev_new, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  19 */ P_ADEL("ru_adel.db", R.string.mushaf_p_adel, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  20 */ P_ING_SHORT("ing_smisl.db", R.string.mushaf_p_ing_short, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  21 */ P_NOHCHI("che_mean.db", R.string.mushaf_p_nohchi, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  22 */ P_LAK("lak_mean.db", R.string.mushaf_p_lak, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  23 */ P_VAI_KZ("kz_vai_mean.db", R.string.mushaf_p_vai_kz, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  24 */ P_GEORGIA_LOBZHANIDZE("geo_mean.db", R.string.mushaf_p_georgia_lobzhanidze, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  25 */ P_TADJIK_UMAROV("tjk_umarov.db", R.string.mushaf_p_tadjik_umarov, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  26 */ P_KYRGYZ_HAKIMOV("quran_kyrgyz_hakimov.db", R.string.mushaf_p_kyrgyz_hakimov, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  27 */ P_ADEL_LATEST("quran_adel_latest.db", R.string.mushaf_p_adel_latest, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  28 */ P_BENGALI_ZAKARIA("quran_bengali_zakaria.db", R.string.mushaf_p_bengali_zakaria, Kind.PEREVOD, "#0C6E8C", "fonts/kalpurush.ttf", 16, 11),
    /*  29 */ P_UKRAINIAN_YAQUBOVIC_ROWWAD("quran_ukrainian_yaqubovic_rowwad.db", R.string.mushaf_p_ukrainian_yaqubovic_rowwad, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  30 */ P_SLOT_30("quran_slot-30.db", R.string.mushaf_p_slot_30, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  31 */ P_SLOT_31("quran-translation-slot-31.db", R.string.mushaf_p_slot_31, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  32 */ P_SLOT_32("quran-translation-slot-32.db", R.string.mushaf_p_slot_32, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  33 */ P_SLOT_33("quran-translation-slot-33.db", R.string.mushaf_p_slot_33, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  34 */ P_SLOT_34("quran-translation-slot-34.db", R.string.mushaf_p_slot_34, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  35 */ P_SLOT_35("quran-translation-slot-35.db", R.string.mushaf_p_slot_35, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  36 */ P_SLOT_36("quran-translation-slot-36.db", R.string.mushaf_p_slot_36, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  37 */ P_SLOT_37("quran-translation-slot-37.db", R.string.mushaf_p_slot_37, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  38 */ P_SLOT_38("quran-translation-slot-38.db", R.string.mushaf_p_slot_38, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  39 */ P_KAZAKH_KHALIFA_ALTAI("quran-translation-kazakh-khalifa-altai.db", R.string.mushaf_p_kazakh_khalifa_altai, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  40 */ P_SLOT_40("quran_slot-40.db", R.string.mushaf_p_slot_40, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  41 */ P_MUSAYEV_AZ("quran-translation-musayev-az.db", R.string.mushaf_p_musayev_az, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  42 */ P_SLOT_42("quran_slot-42.db", R.string.mushaf_p_slot_42, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  43 */ P_UZBEK_MANSOUR("quran_uzbek_mansour.db", R.string.mushaf_p_uzbek_mansour, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  44 */ P_UZBEK_MANSOUR_TRANSLIT("quran_uzbek_mansour_translit.db", R.string.mushaf_p_uzbek_mansour_translit, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  45 */ P_UZBEK_SADIQ("quran_uzbek_sadiq.db", R.string.mushaf_p_uzbek_sadiq, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  46 */ P_UZBEK_ROWWAD("quran_uzbek_rowwad.db", R.string.mushaf_p_uzbek_rowwad, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  47 */ P_UZBEK_ROWWAD_TRANSLIT("quran_uzbek_rowwad_translit.db", R.string.mushaf_p_uzbek_rowwad_translit, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  48 */ P_TAJIK_ARIFI("quran_tajik_arifi.db", R.string.mushaf_p_tajik_arifi, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  49 */ P_TURKISH_ROWWAD("quran_turkish_rowwad.db", R.string.mushaf_p_turkish_rowwad, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  50 */ P_SLOT_50("quran-translation-slot-50.db", R.string.mushaf_p_slot_50, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  51 */ P_ENGLISH_SAHIN_INT("quran-translation-english-sahin-int.db", R.string.mushaf_p_english_sahin_int, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  52 */ P_HINDI_OMARI("quran_hindi_omari.db", R.string.mushaf_p_hindi_omari, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  53 */ P_ENGLISH_KHAN_HILALI("quran_english_khan_hilali.db", R.string.mushaf_p_english_khan_hilali, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  54 */ P_SLOT_54("quran_slot-54.db", R.string.mushaf_p_slot_54, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  55 */ P_GUJARATI_OMARI("quran_gujarati_omari.db", R.string.mushaf_p_gujarati_omari, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  56 */ P_GERMAN("quran-translation-german.db", R.string.mushaf_p_german, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  57 */ P_GERMAN_ELYAS("quran-translation-german-elyas.db", R.string.mushaf_p_german_elyas, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  58 */ P_GERMAN_ABU_RIDA("quran-translation-german-abu-rida.db", R.string.mushaf_p_german_abu_rida, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  59 */ P_FRANCE_NOORINT("quran_france_noorint.db", R.string.mushaf_p_france_noorint, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  60 */ P_FRANCE_RASHID("quran_france_rashid.db", R.string.mushaf_p_france_rashid, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  61 */ P_SLOT_61("quran-translation-slot-61.db", R.string.mushaf_p_slot_61, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  62 */ P_SPANISH_GARCIA("quran_spanish_garcia.db", R.string.mushaf_p_spanish_garcia, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  63 */ P_SPANISH_LATIN("quran_spanish_latin.db", R.string.mushaf_p_spanish_latin, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  64 */ P_ASSAMESE_RAFEEQ("quran_assamese_rafeeq.db", R.string.mushaf_p_assamese_rafeeq, Kind.PEREVOD, "#0C6E8C", "fonts/kalpurush.ttf", 16, 11),
    /*  65 */ P_SLOT_65("quran_slot-65.db", R.string.mushaf_p_slot_65, Kind.PEREVOD, "#0C6E8C", "fonts/kalpurush.ttf", 16, 11),
    /*  66 */ P_SPANISH_NOOR_INT("quran_spanish_noor_int.db", R.string.mushaf_p_spanish_noor_int, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  67 */ P_ITALIAN("quran_italian.db", R.string.mushaf_p_italian, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  68 */ P_SLOT_68("quran_slot-68.db", R.string.mushaf_p_slot_68, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  69 */ P_PORTUGUESE_NASR("quran_portuguese_nasr.db", R.string.mushaf_p_portuguese_nasr, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  70 */ P_SLOT_70("quran-translation-slot-70.db", R.string.mushaf_p_slot_70, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  71 */ P_DUTCH_CENTRE("quran_dutch_centre.db", R.string.mushaf_p_dutch_centre, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  72 */ P_ROMANIAN("quran_romanian.db", R.string.mushaf_p_romanian, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  73 */ P_ALBANIAN_NAHI("quran_albanian_nahi.db", R.string.mushaf_p_albanian_nahi, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  74 */ P_SLOT_74("quran.slot-74.db", R.string.mushaf_p_slot_74, Kind.PEREVOD, "#0C6E8C", "fonts/irsans.ttf", 18, 13),
    /*  75 */ P_SLOT_75("quran_slot-75.db", R.string.mushaf_p_slot_75, Kind.PEREVOD, "#0C6E8C", "fonts/irsans.ttf", 18, 13),
    /*  76 */ P_SLOT_76("quran.slot-76.db", R.string.mushaf_p_slot_76, Kind.PEREVOD, "#0C6E8C", "fonts/irsans.ttf", 18, 13),
    /*  77 */ P_ALBANIAN_ROWWAD("quran_albanian_rowwad.db", R.string.mushaf_p_albanian_rowwad, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  78 */ P_BOSNIAN_ROWWAD("quran_bosnian_rowwad.db", R.string.mushaf_p_bosnian_rowwad, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  79 */ P_CROATIAN_ROWWAD("quran_croatian_rowwad.db", R.string.mushaf_p_croatian_rowwad, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  80 */ P_SERBIAN_ROWWAD("quran_serbian_rowwad.db", R.string.mushaf_p_serbian_rowwad, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  81 */ P_MACEDONIAN("quran_macedonian.db", R.string.mushaf_p_macedonian, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  82 */ P_SLOT_82("quran-translation-slot-82.db", R.string.mushaf_p_slot_82, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  83 */ P_LITHUANIAN_ROWWAD("quran_lithuanian_rowwad.db", R.string.mushaf_p_lithuanian_rowwad, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  84 */ P_SLOT_84("quran-translation-slot-84.db", R.string.mushaf_p_slot_84, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  85 */ P_SLOT_85("quran-translation-slot-85.db", R.string.mushaf_p_slot_85, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  86 */ P_KANNADA_HAMZA("quran_kannada_hamza.db", R.string.mushaf_p_kannada_hamza, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  87 */ P_MALAYALAM_KUNHI("quran_malayalam_kunhi.db", R.string.mushaf_p_malayalam_kunhi, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  88 */ P_SLOT_88("quran-translation-slot-88.db", R.string.mushaf_p_slot_88, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  89 */ P_SLOT_89("quran-translation-slot-89.db", R.string.mushaf_p_slot_89, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  90 */ P_SLOT_90("quran-translation-slot-90.db", R.string.mushaf_p_slot_90, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  91 */ P_PUNJABI_ARIF("quran_punjabi_arif.db", R.string.mushaf_p_punjabi_arif, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  92 */ P_SLOT_92("quran-translation-slot-92.db", R.string.mushaf_p_slot_92, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  93 */ P_SLOT_93("quran-translation-slot-93.db", R.string.mushaf_p_slot_93, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  94 */ P_URDU_JUNAGARHI("quran_urdu_junagarhi.db", R.string.mushaf_p_urdu_junagarhi, Kind.PEREVOD, "#0C6E8C", "fonts/MehrNastaliq.ttf", 20, 13),
    /*  95 */ P_SLOT_95("quran.slot-95.db", R.string.mushaf_p_slot_95, Kind.PEREVOD, "#0C6E8C", "fonts/MehrNastaliq.ttf", 20, 13),
    /*  96 */ P_SLOT_96("quran_slot-96.db", R.string.mushaf_p_slot_96, Kind.PEREVOD, "#0C6E8C", "fonts/pashto.ttf", 18, 13),
    /*  97 */ P_SLOT_97("quran.slot-97.db", R.string.mushaf_p_slot_97, Kind.PEREVOD, "#0C6E8C", "fonts/MehrNastaliq.ttf", 20, 13),
    /*  98 */ P_SLOT_98("quran-translation-slot-98.db", R.string.mushaf_p_slot_98, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /*  99 */ P_SLOT_99("quran-translation-slot-99.db", R.string.mushaf_p_slot_99, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 100 */ P_SLOT_100("quran-translation-slot-100.db", R.string.mushaf_p_slot_100, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 101 */ P_INDONES_AFFAIRS("quran_indones_affairs.db", R.string.mushaf_p_indones_affairs, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 102 */ P_TELUGU_MUHAMMAD("quran_telugu_muhammad.db", R.string.mushaf_p_telugu_muhammad, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 103 */ P_INDONES_COMPLEX("quran_indones_complex.db", R.string.mushaf_p_indones_complex, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 104 */ P_INDONES_SABEQ("quran_indones_sabeq.db", R.string.mushaf_p_indones_sabeq, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 105 */ P_SLOT_105("quran-translation-slot-105.db", R.string.mushaf_p_slot_105, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 106 */ P_SLOT_106("quran-translation-slot-106.db", R.string.mushaf_p_slot_106, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 107 */ P_TAGALOG_ROWWAD("quran_tagalog_rowwad.db", R.string.mushaf_p_tagalog_rowwad, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 108 */ P_IRANUN_SARRO("quran_iranun_sarro.db", R.string.mushaf_p_iranun_sarro, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 109 */ P_SLOT_109("quran-translation-slot-109.db", R.string.mushaf_p_slot_109, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 110 */ P_VIETNAMESE_ROWWAD("quran_vietnamese_rowwad.db", R.string.mushaf_p_vietnamese_rowwad, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 111 */ P_VIETNAMESE_HASSAN("quran_vietnamese_hassan.db", R.string.mushaf_p_vietnamese_hassan, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 112 */ P_SLOT_112("quran-translation-slot-112.db", R.string.mushaf_p_slot_112, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 113 */ P_SLOT_113("quran-translation-slot-113.db", R.string.mushaf_p_slot_113, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 114 */ P_SLOT_114("quran-translation-slot-114.db", R.string.mushaf_p_slot_114, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 115 */ P_SLOT_115("quran-translation-slot-115.db", R.string.mushaf_p_slot_115, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 116 */ P_SLOT_116("quran-translation-slot-116.db", R.string.mushaf_p_slot_116, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 117 */ P_SLOT_117("quran-translation-slot-117.db", R.string.mushaf_p_slot_117, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 118 */ P_SLOT_118("quran-translation-slot-118.db", R.string.mushaf_p_slot_118, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 119 */ P_SLOT_119("quran-translation-slot-119.db", R.string.mushaf_p_slot_119, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 120 */ P_HAUSA_GUMMI("quran_hausa_gummi.db", R.string.mushaf_p_hausa_gummi, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 121 */ P_SLOT_121("quran_slot-121.db", R.string.mushaf_p_slot_121, Kind.PEREVOD, "#0C6E8C", "fonts/MehrNastaliq.ttf", 20, 13),
    /* 122 */ P_SLOT_122("quran_slot-122.db", R.string.mushaf_p_slot_122, Kind.PEREVOD, "#0C6E8C", "fonts/irsans.ttf", 18, 13),
    /* 123 */ P_YORUBA_MIKAIL("quran_yoruba_mikail.db", R.string.mushaf_p_yoruba_mikail, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 124 */ P_SLOT_124("quran-translation-slot-124.db", R.string.mushaf_p_slot_124, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 125 */ P_SLOT_125("quran-translation-slot-125.db", R.string.mushaf_p_slot_125, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 126 */ P_OROMO_ABABOR("quran_oromo_ababor.db", R.string.mushaf_p_oromo_ababor, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 127 */ P_SLOT_127("quran-translation-slot-127.db", R.string.mushaf_p_slot_127, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 128 */ P_SLOT_128("quran-translation-slot-128.db", R.string.mushaf_p_slot_128, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 129 */ P_CHICHEWA_BETALA("quran_chichewa_betala.db", R.string.mushaf_p_chichewa_betala, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 130 */ P_DAGBANI_GHATUBO("quran_dagbani_ghatubo.db", R.string.mushaf_p_dagbani_ghatubo, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 131 */ P_IKIRUNDI_GEHITI("quran_ikirundi_gehiti.db", R.string.mushaf_p_ikirundi_gehiti, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 132 */ P_KINYARWANDA_ASSOC("quran_kinyarwanda_assoc.db", R.string.mushaf_p_kinyarwanda_assoc, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 133 */ P_LINGALA_ZAKARIA("quran_lingala_zakaria.db", R.string.mushaf_p_lingala_zakaria, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 134 */ P_MOORE_ROWWAD("quran_moore_rowwad.db", R.string.mushaf_p_moore_rowwad, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 135 */ P_YAW_SILIKA("quran_yaw_silika.db", R.string.mushaf_p_yaw_silika, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 136 */ P_SLOT_136("quran-translation-slot-136.db", R.string.mushaf_p_slot_136, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 137 */ P_SLOT_137("quran-translation-slot-137.db", R.string.mushaf_p_slot_137, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 138 */ P_SLOT_138("quran-translation-slot-138.db", R.string.mushaf_p_slot_138, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 139 */ P_SLOT_139("quran-translation-slot-139.db", R.string.mushaf_p_slot_139, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 140 */ P_SLOT_140("quran-translation-slot-140.db", R.string.mushaf_p_slot_140, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 141 */ P_SLOT_141("quran-translation-slot-141.db", R.string.mushaf_p_slot_141, Kind.PEREVOD, "#0C6E8C", "fonts/Ru_3.ttf", 16, 11),
    /* 142 */ T_GHAREEB_SIRAJ_AR("quran.ar.ghareeb_siraj.db", R.string.mushaf_t_ghareeb_siraj_ar, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 143 */ T_GHAREEB_ALMUYASSAR_AR("quran.ar.ghareeb_almuyassar.db", R.string.mushaf_t_ghareeb_almuyassar_ar, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 144 */ T_GHAREEB_IBN_QUTAYBAH_AR("quran.ar.ghareeb_ibn_qutaybah.db", R.string.mushaf_t_ghareeb_ibn_qutaybah_ar, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 145 */ T_GHAREEB_ATTIBYAN_AR("quran.ar.ghareeb_attibyan.db", R.string.mushaf_t_ghareeb_attibyan_ar, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 146 */ T_SLOT_146("quran.slot-146.db", R.string.mushaf_t_slot_146, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 147 */ T_ADWAA_ALBAYAN_AR("quran.ar.adwaa_albayan.db", R.string.mushaf_t_adwaa_albayan_ar, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 148 */ T_BAGHAWY_AR("quran.ar.baghawy.db", R.string.mushaf_t_baghawy_ar, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 149 */ T_IBN_ALQAYYIM_AR("quran.ar.ibn_alqayyim.db", R.string.mushaf_t_ibn_alqayyim_ar, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 150 */ T_IBN_UTHAYMEEN_AR("quran.ar.ibn_uthaymeen.db", R.string.mushaf_t_ibn_uthaymeen_ar, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 151 */ T_KASIR_AR("quran.ar.kasir.db", R.string.mushaf_t_kasir_ar, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 152 */ T_QURTUBI_AR("quran.ar.qurtubi.db", R.string.mushaf_t_qurtubi_ar, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 153 */ T_SHAWKANY_AR("quran.ar.shawkany.db", R.string.mushaf_t_shawkany_ar, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 154 */ T_TABARI_AR("quran.ar.tabari.db", R.string.mushaf_t_tabari_ar, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 155 */ T_SLOT_155("quran.slot-155.db", R.string.mushaf_t_slot_155, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 156 */ T_SLOT_156("quran.slot-156.db", R.string.mushaf_t_slot_156, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 157 */ T_SLOT_157("quran.slot-157.db", R.string.mushaf_t_slot_157, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 158 */ T_SLOT_158("quran.slot-158.db", R.string.mushaf_t_slot_158, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 159 */ T_SLOT_159("quran.slot-159.db", R.string.mushaf_t_slot_159, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 160 */ T_SLOT_160("quran.slot-160.db", R.string.mushaf_t_slot_160, Kind.TAFSIR, "#8B4513", "fonts/Quran_8.ttf", 22, 12),
    /* 161 */ T_SAADI_RU("tafsir_rus.db", R.string.mushaf_t_saadi_ru, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 162 */ T_AVAR("avar_tafs.db", R.string.mushaf_t_avar, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 163 */ T_ING("ing_tafs.db", R.string.mushaf_t_ing, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 164 */ T_VAI_SAADI_KZ("kz_tafs.db", R.string.mushaf_t_vai_saadi_kz, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 165 */ T_KASIR_RU("ru_kasir_tafs.db", R.string.mushaf_t_kasir_ru, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 166 */ T_MUALLIF_TADJIK("tjk_muallif_tafs.db", R.string.mushaf_t_muallif_tadjik, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 167 */ T_RUSSIAN_MOKHTASAR("quran_russian_mokhtasar.db", R.string.mushaf_t_russian_mokhtasar, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 168 */ T_ENGLISH_MOKHTASAR("quran_english_mokhtasar.db", R.string.mushaf_t_english_mokhtasar, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 169 */ T_TURKISH_MOKHTASAR("quran_turkish_mokhtasar.db", R.string.mushaf_t_turkish_mokhtasar, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 170 */ T_UZBEK_MOKHTASAR("quran_uzbek_mokhtasar.db", R.string.mushaf_t_uzbek_mokhtasar, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 171 */ T_UZBEK_MOKHTASAR_TRANSLIT("quran_uzbek_mokhtasar_translit.db", R.string.mushaf_t_uzbek_mokhtasar_translit, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 172 */ T_AZERI_MOKHTASAR("quran_azeri_mokhtasar.db", R.string.mushaf_t_azeri_mokhtasar, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 173 */ T_SLOT_173("quran_slot-173.db", R.string.mushaf_t_slot_173, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 174 */ T_SLOT_174("quran_slot-174.db", R.string.mushaf_t_slot_174, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 175 */ T_SLOT_175("quran_slot-175.db", R.string.mushaf_t_slot_175, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 176 */ T_SLOT_176("quran_slot-176.db", R.string.mushaf_t_slot_176, Kind.TAFSIR, "#8B4513", "fonts/irsans.ttf", 18, 12),
    /* 177 */ T_SLOT_177("quran_slot-177.db", R.string.mushaf_t_slot_177, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 178 */ T_SLOT_178("quran_slot-178.db", R.string.mushaf_t_slot_178, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 179 */ T_SLOT_179("quran_slot-179.db", R.string.mushaf_t_slot_179, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 180 */ T_SLOT_180("quran_slot-180.db", R.string.mushaf_t_slot_180, Kind.TAFSIR, "#8B4513", "fonts/irsans.ttf", 18, 12),
    /* 181 */ T_SLOT_181("quran_slot-181.db", R.string.mushaf_t_slot_181, Kind.TAFSIR, "#8B4513", "fonts/pashto.ttf", 18, 12),
    /* 182 */ T_SLOT_182("quran_slot-182.db", R.string.mushaf_t_slot_182, Kind.TAFSIR, "#8B4513", "fonts/irsans.ttf", 18, 12),
    /* 183 */ T_SLOT_183("quran_slot-183.db", R.string.mushaf_t_slot_183, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 184 */ T_SLOT_184("quran_slot-184.db", R.string.mushaf_t_slot_184, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 185 */ T_SLOT_185("quran_slot-185.db", R.string.mushaf_t_slot_185, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 186 */ T_SLOT_186("quran_slot-186.db", R.string.mushaf_t_slot_186, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 187 */ T_SLOT_187("quran_slot-187.db", R.string.mushaf_t_slot_187, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 188 */ T_SLOT_188("quran_slot-188.db", R.string.mushaf_t_slot_188, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 189 */ T_SLOT_189("quran_slot-189.db", R.string.mushaf_t_slot_189, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 190 */ T_SLOT_190("quran_slot-190.db", R.string.mushaf_t_slot_190, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 191 */ T_SLOT_191("quran_slot-191.db", R.string.mushaf_t_slot_191, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 192 */ T_SLOT_192("quran_slot-192.db", R.string.mushaf_t_slot_192, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 193 */ T_SLOT_193("quran_slot-193.db", R.string.mushaf_t_slot_193, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 194 */ T_SLOT_194("quran_slot-194.db", R.string.mushaf_t_slot_194, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 195 */ T_SLOT_195("quran_slot-195.db", R.string.mushaf_t_slot_195, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 196 */ T_SLOT_196("quran_slot-196.db", R.string.mushaf_t_slot_196, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /* 197 */ T_SLOT_197("quran_slot-197.db", R.string.mushaf_t_slot_197, Kind.TAFSIR, "#8B4513", "fonts/Ru_6.ttf", 15, 11),
    /**
     * getByKey returns this constant for a null or unknown key. The static block skips it, so it
     * is in neither BY_KEY nor any of the three arrays, and its kind NONE makes isQuran,
     * isWordByWord, isPerevod and isTafsir all return false.
     */
    ERROR("", R.string.mushaf_error, Kind.NONE, "#B00020", "", 0, 0);

    /** The kind of a text (the numbers match the view types of QuranSelecTextAdapteRecyler). */
    private static final class Kind {
        /**
         * Only ERROR has this kind, so no kind check answers true for it.
         */
        static final int NONE = 0;
        /**
         * Six constants have this kind: ordinals 0 to 4 and 16.
         */
        static final int QURAN = 1;
        /**
         * Eleven constants have this kind, at ordinals 5 to 15; isQuran counts them as Quran texts
         * too, so they land in the quran array.
         */
        static final int WORDS = 2;
        /**
         * There are 125 constants of this kind, at ordinals 17 to 141, and all of them are
         * collected into perevodi.
         */
        static final int PEREVOD = 3;
        /**
         * There are 56 constants of this kind, at ordinals 142 to 197, and all of them are
         * collected into tafsirs.
         */
        static final int TAFSIR = 4;
    }

    /** Storage name: resource array prefix or database file name. */
    public final String key;
    /** String resource with the text's title. */
    public final int titleID;
    /** Colour of the title when it is shown under a text, as "#RRGGBB". */
    public final String color;
    /** Font the text is shown with by default (an asset path as MFont and TahrirGlobal take it). */
    public final String font;
    /** Default font size in sp. */
    public final int size;
    /** Default line spacing in tenths (11 = 1.1). */
    public final int interval;
    /**
     * The value comes from Kind; it is private and is read only by isQuran, isWordByWord,
     * isPerevod and isTafsir.
     */
    private final int type;

    /**
     * Each constant passes its values in this parameter order, where type comes third, unlike in
     * the field order above. For P_ADEL the arguments end in Kind.PEREVOD, "#0C6E8C",
     * "fonts/Ru_3.ttf", 16, 11, which gives a default size of 16 sp and a line spacing of 1.1.
     */
    Mushaf(String key, int titleID, int type, String color, String font, int size, int interval) {
        this.key = key;
        this.titleID = titleID;
        this.type = type;
        // Each kind uses a single colour: "#1B5E20" for Quran texts, "#4E342E" for word-by-word
        // texts, "#0C6E8C" for translations and "#8B4513" for tafsirs; only ERROR has a colour of
        // its own.
        this.color = color;
        this.font = font;
        // Defaults follow the script. Quran texts use 26 and 10, and word-by-word texts 29 and 10.
        // Most translations use 16 and 11, while the Arabic-script ones use 18 or 20 with 13.
        // Arabic tafsirs use 22 and 12, the Arabic-script tafsirs 18 and 12, and the other tafsirs
        // 15 and 11.
        this.size = size;
        this.interval = interval;
    }

    /**
     * These getters return the same values as the public final fields, so callers can use either
     * form, and neither can change a constant's data.
     */
    public String getKey() { return key; }
    public int getTitleID() { return titleID; }
    public String getColor() { return color; }
    public String getFont() { return font; }
    public int getSize() { return size; }
    public int getInterval() { return interval; }

    /** A Quran text, the word-by-word texts included: it is chosen under "Choose_Quran_text". */
    public boolean isQuran() { return type == Kind.QURAN || type == Kind.WORDS; }
    /**
     * This is true only for ordinals 5 to 15. Those constants also answer true to isQuran, so a
     * caller that must tell plain Quran texts from word-by-word ones has to ask this method as
     * well.
     */
    public boolean isWordByWord() { return type == Kind.WORDS; }
    /**
     * isPerevod and isTafsir each match a single kind. So no constant answers true to both, and no
     * Quran text answers true to either.
     */
    public boolean isPerevod() { return type == Kind.PEREVOD; }
    public boolean isTafsir() { return type == Kind.TAFSIR; }
    /** Whether the text can be chosen or downloaded; only ERROR is not. */
    public boolean isAvailable() { return this != ERROR; }

    public String getTitle(Context ctx) {
        // The title is looked up through the given Context on every call and is not cached, so it
        // follows that Context's resources; for ERROR it is the mushaf_error string.
        return ctx.getString(titleID);
    }

    /**
     * This map is filled only in the static block below and read only by getByKey. Enum constants
     * are built first, and then static initializers run in textual order, so the map already
     * exists when the block fills it. The block reads it by simple name, which Java rejects if the
     * declaration moves below the block.
     */
    private static final Map<String, Mushaf> BY_KEY = new HashMap<>();

    /**
     * The arrays are filled in declaration order, so an index is not the ordinal. quran[i] is
     * ordinal i, perevodi[i] is ordinal i + 17 and tafsirs[i] is ordinal i + 142. For example,
     * P_ADEL, ordinal 19, is perevodi[2].
     */
    public static final Mushaf[] quran;
    /**
     * quran holds 17 entries (ordinals 0 to 16), perevodi holds 125 and tafsirs holds 56.
     */
    public static final Mushaf[] perevodi;
    public static final Mushaf[] tafsirs;

    static {
        // Lists gather the constants first because each kind's size is known only after walking
        // all of them; they become fixed arrays at the end.
        List<Mushaf> q = new ArrayList<>();
        List<Mushaf> p = new ArrayList<>();
        List<Mushaf> t = new ArrayList<>();
        // values() yields the constants in declaration order, which keeps every array in ordinal
        // order.
        for (Mushaf m : values()) {
            // Because ERROR is skipped here, getByKey reaches it only through its fallback, and no
            // array offers it for selection.
            if (m == ERROR) continue;
            // The key is registered before the kind is checked, so every constant other than ERROR
            // can be found by key whatever its kind. If two constants shared a key, the map would
            // keep only the later one.
            BY_KEY.put(m.key, m);
            // isQuran is tested first and also covers WORDS, so word-by-word texts join quran, and
            // the else branches split the rest. A constant of kind NONE would match none of the
            // three branches.
            if (m.isQuran()) q.add(m);
            else if (m.isPerevod()) p.add(m);
            else if (m.isTafsir()) t.add(m);
        }
        // Passing an empty Mushaf[] makes toArray return an array of the exact size with element
        // type Mushaf rather than Object.
        quran = q.toArray(new Mushaf[0]);
        perevodi = p.toArray(new Mushaf[0]);
        tafsirs = t.toArray(new Mushaf[0]);
    }

    /**
     * Texts of one language that belong together: choosing one of the translations of a group also
     * sets the group's tafsir when "set_related_txts" is on (Txt.checkAndSetRelatedTxts).
     */
    public static final Mushaf[][] relatedTexts = {
            {P_KULIEV_OLD, P_KULIEV_NEW, P_ADEL, P_ADEL_LATEST, T_RUSSIAN_MOKHTASAR},
            {P_ENGLISH_SAHIN_INT, P_ENGLISH_KHAN_HILALI, P_SLOT_54, T_ENGLISH_MOKHTASAR},
            {P_TURKISH_ROWWAD, P_SLOT_50, T_TURKISH_MOKHTASAR},
            {P_UZBEK_MANSOUR, P_UZBEK_SADIQ, P_UZBEK_ROWWAD, T_UZBEK_MOKHTASAR},
            {P_UZBEK_MANSOUR_TRANSLIT, P_UZBEK_ROWWAD_TRANSLIT, T_UZBEK_MOKHTASAR_TRANSLIT},
            {P_MUSAYEV_AZ, P_SLOT_42, T_AZERI_MOKHTASAR},
            {P_TADJIK_UMAROV, P_TAJIK_ARIFI, T_MUALLIF_TADJIK},
            {P_KAZAKH_KHALIFA_ALTAI, P_SLOT_40, T_SLOT_173},
            {P_KYRGYZ_HAKIMOV, T_SLOT_174},
            {P_FRANCE_NOORINT, P_FRANCE_RASHID, P_SLOT_61, T_SLOT_175},
            {P_SPANISH_GARCIA, P_SPANISH_LATIN, P_SPANISH_NOOR_INT, T_SLOT_177},
            {P_ITALIAN, P_SLOT_68, T_SLOT_178},
            {P_BOSNIAN_ROWWAD, T_SLOT_179},
            {P_SERBIAN_ROWWAD, T_SLOT_183},
            {P_INDONES_AFFAIRS, P_INDONES_COMPLEX, P_INDONES_SABEQ, T_SLOT_184},
            {P_TAGALOG_ROWWAD, T_SLOT_185},
            {P_VIETNAMESE_ROWWAD, P_VIETNAMESE_HASSAN, T_SLOT_186},
            {P_SLOT_114, T_SLOT_187},
            {P_SLOT_116, T_SLOT_188},
            {P_SLOT_117, T_SLOT_189},
            {P_SLOT_118, T_SLOT_190},
            {P_BENGALI_ZAKARIA, P_SLOT_65, T_SLOT_191},
            {P_ASSAMESE_RAFEEQ, T_SLOT_192},
            {P_MALAYALAM_KUNHI, T_SLOT_193},
            {P_SLOT_99, T_SLOT_194},
            {P_SLOT_115, T_SLOT_195},
            {P_HAUSA_GUMMI, T_SLOT_196},
            {P_SLOT_137, T_SLOT_197},
            {P_SLOT_74, P_SLOT_75, P_SLOT_76, T_SLOT_176},
            {P_SLOT_100, T_SLOT_180},
            {P_SLOT_96, T_SLOT_181},
            {P_SLOT_122, T_SLOT_182},
    };

    /** The text with this key, or ERROR when the key is null or unknown. */
    public static Mushaf getByKey(String key) {
        // HashMap accepts a null lookup and no constant is stored under null, so this line only
        // returns early; without it, a null key would still end at ERROR.
        if (key == null) return ERROR;
        Mushaf m = BY_KEY.get(key);
        // For example, "ru_adel.db" gives P_ADEL and "S_Words_trans" gives QW_WORDS_TRANS_RU,
        // while a name that no constant carries gives ERROR.
        return m != null ? m : ERROR;
    }

    /** The title of the text with this key; an unknown key is returned as it is. */
    public static String getTitleByKey(Context ctx, String key) {
        // Enum constants are singletons, so comparing with == is enough to spot the fallback.
        Mushaf m = getByKey(key);
        // When no constant matches, the key itself is returned as the title: getTitleByKey(ctx,
        // "abc.db") returns "abc.db". A null key returns null, because getByKey maps null to
        // ERROR.
        if (m == ERROR) return key;
        return m.getTitle(ctx);
    }
}

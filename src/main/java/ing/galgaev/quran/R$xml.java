/*
 * Gives 22 names, listed in ASCII order, the consecutive int values 2132148224 through 2132148245.
 * So file_path holds the lowest value and searchable the highest. Like the other such holders, the
 * fields are static but not final.
 */
package ing.galgaev.quran;

public abstract class R$xml {
   public static int file_path = 2132148224;
   public static int keep = 2132148225;
   public static int lamaz_app_widget_info = 2132148226;
   public static int lamz_preferences = 2132148227;
   public static int my_backup_rules = 2132148228;
   public static int network_security_config = 2132148229;
   /**
    * Sorts before pref1_visibility because '0' precedes '_', so its value 2132148230 is one below
    * that field's 2132148231.
    */
   public static int pref10_main_ui = 2132148230;
   public static int pref1_visibility = 2132148231;
   public static int pref2_listmix_fonts = 2132148232;
   public static int pref4_search = 2132148233;
   public static int pref6_notif_widget = 2132148234;
   public static int pref7_about = 2132148235;
   public static int pref8_save = 2132148236;
   public static int pref99_hidden = 2132148237;
   public static int pref_audio_base = 2132148238;
   public static int pref_listmix_ui = 2132148239;
   public static int pref_main_fonts = 2132148240;
   public static int reminder_widget_info = 2132148241;
   public static int reminder_widget_run_line_info = 2132148242;
   public static int root_pref_listmix = 2132148243;
   public static int root_preferences = 2132148244;
   public static int searchable = 2132148245;
}

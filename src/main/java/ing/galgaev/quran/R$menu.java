/*
 * Gives menu resources integer identifiers from 0x7f0e0000 to 0x7f0e0011, one per field, with no
 * value skipped and in name order. Some names also appear in other classes. For example,
 * lamz_solat_time is 0x7f0600c2 among the colors and 0x7f0e0008 here, so the enclosing class
 * decides which resource a name means.
 */
package ing.galgaev.quran;

public abstract class R$menu {
    public static int common = 0x7f0e0000;
    /**
     * context_menu precedes context_menu_groups_stars and context_menu_q_stars because it is a
     * prefix of both.
     */
    public static int context_menu = 0x7f0e0001;
    public static int context_menu_groups_stars = 0x7f0e0002;
    public static int context_menu_q_stars = 0x7f0e0003;
    public static int groups_content = 0x7f0e0004;
    public static int hadis = 0x7f0e0005;
    public static int lamz_activity_main_drawer = 0x7f0e0006;
    public static int lamz_main = 0x7f0e0007;
    public static int lamz_solat_time = 0x7f0e0008;
    public static int main_hadis_navavi = 0x7f0e0009;
    public static int main_krepost = 0x7f0e000a;
    public static int main_krepost_user = 0x7f0e000b;
    public static int main_names = 0x7f0e000c;
    public static int main_quran = 0x7f0e000d;
    public static int names = 0x7f0e000e;
    public static int nice_read = 0x7f0e000f;
    public static int quran_txt_page = 0x7f0e0010;
    public static int stars_groups = 0x7f0e0011;
}

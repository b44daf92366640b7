/*
 * Holds integer identifiers for animation resources, one static field each. Every value starts
 * with 0x7f01, and the values rise in the same order as the field names sort.
 */
package ing.galgaev.quran;

/**
 * Being abstract, the class cannot be created with new. Its fields are not final, so they are read
 * at run time rather than inlined, and they cannot serve as switch case labels.
 */
public abstract class R$anim {
    public static int aya_from_alpha = 0x7f01000c;
    public static int aya_to_alpha = 0x7f01000d;
    public static int cycle_2 = 0x7f01001a;
    public static int fab1_hide = 0x7f01001f;
    public static int fab1_show = 0x7f010020;
    public static int fab2_hide = 0x7f010021;
    public static int fab2_show = 0x7f010022;
    public static int fab3_hide = 0x7f010023;
    public static int fab3_show = 0x7f010024;
    public static int rotate_last_item = 0x7f01002d;
    public static int shake = 0x7f01002e;
    public static int text_vis_aya_in = 0x7f01002f;
    public static int text_vis_aya_in_2 = 0x7f010030;
    public static int text_vis_aya_in_3 = 0x7f010031;
    public static int text_vis_aya_out = 0x7f010032;
    public static int text_vis_aya_out_2 = 0x7f010033;
    public static int text_vis_aya_out_3 = 0x7f010034;
}

package ing.galgaev.quran;

public abstract class R$attr {
    public static int appWidgetInnerRadius = 0x7f04003b;
    public static int appWidgetPadding = 0x7f04003c;
    public static int appWidgetRadius = 0x7f04003d;
    public static int colorTxtPrimary = 0x7f0400e6;
    public static int dateFormat = 0x7f04011f;

    /**
     * Choose_Frag_theme Theme attributes
     */
    public static int themeBoxFragChooserBackDraw_normal = 0x7f0403f8;
    public static int themeBoxFragChooserBackDraw_pressed = 0x7f0403f9;

    /**
     * Icons Theme attributes
     */
    public static int themeIconsAllIconColor = 0x7f0403fa;
    public static int themeIconsAllTextColor = 0x7f0403fb;

    /**
     * Main activity Theme attributes
     */
    public static int themeMainLeftPanelBackground = 0x7f0403fd;
    public static int themeMainTextStyle = 0x7f0403fe;
    public static int themePrimaryBackground = 0x7f0403ff;

    /**
     * Quran fragment Theme attributes
     */
    public static int themeQuranFragHeadIcon = 0x7f040400;
    /**
     * At this point the low byte wraps from 0xff, at themePrimaryBackground 0x7f0403ff, to 0x00 at
     * themeQuranFragHeadIcon 0x7f040400. So only the whole int identifies an entry, never its last
     * byte alone.
     */
    public static int themeQuranFragNums = 0x7f040401;
    public static int themeQuranFragSubtitle = 0x7f040402;
    public static int themeQuranFragTitle = 0x7f040403;
}

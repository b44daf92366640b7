/*
 * Maps each style name to a fixed int through a public static field. The names run in ASCII order,
 * so ThemeOverlay_Slider comes before Theme_CustomTranslucent because 'O' sorts before '_', and
 * every capitalised name comes before the lowercase ones. The values do not follow that order
 * everywhere. Because the fields are static but not final, a switch cannot use them as case
 * labels.
 */
package ing.galgaev.quran;

public abstract class R$style {
   /**
    * The first two values, 2132017160 and 2132017161, are one apart. The next, 2132017386 for
    * ChteciDlgTheme, jumps by 225, so neighbouring names need not have neighbouring values.
    */
   public static int AppTheme_AppBarOverlay = 2132017160;
   public static int AppTheme_PopupOverlay = 2132017161;
   public static int ChteciDlgTheme = 2132017386;
   public static int ColorChooseTheme = 2132017387;
   public static int HintDlgTheme = 2132017392;
   public static int LamzAppTheme = 2132017393;
   public static int LamzAppTheme_NoActionBar = 2132017394;
   public static int ListMixTheme = 2132017395;
   public static int MyActionButtonOverflow = 2132017406;
   public static int MyCustomTabLayoutTextAppearance = 2132017407;
   public static int MyMaterialTheme = 2132017408;
   public static int MyMaterialTheme_Cubo = 2132017409;
   public static int MyMaterialTheme_Night = 2132017410;
   public static int MyMaterialTheme_Rustam = 2132017411;
   public static int MyMaterialTheme_Start = 2132017412;
   public static int MyMaterialTheme_Start_AppBarOverlay = 2132017413;
   public static int MyMaterialTheme_Start_AppWidgetContainer = 2132017414;
   public static int MyMaterialTheme_Start_AppWidgetContainerParent = 2132017415;
   public static int MyMaterialTheme_Start_NoActionBar = 2132017416;
   public static int PrefBackgroundTheme = 2132017431;
   public static int PrefFontsTheme = 2132017432;
   public static int ShowOtherTheme = 2132017502;
   public static int SliderStyle = 2132017503;
   public static int TextLabel = 2132017604;
   public static int TextLabelCo = 2132017605;
   public static int ThemeOverlay_Slider = 2132017732;
   /**
    * This field sorts after ThemeOverlay_Slider, yet its value 2132017628 is 104 below that
    * field's 2132017732. Code must not assume that the values rise with position.
    */
   public static int Theme_CustomTranslucent = 2132017628;
   public static int TooltipStyle = 2132017734;
   public static int VaiMessageTheme = 2132017735;
   public static int WidgetText = 2132017943;
   /**
    * Likewise, 2132017941 here is two less than the value of WidgetText, 2132017943, declared just
    * above.
    */
   public static int Widget_Quran_AppWidget_Container = 2132017941;
   /**
    * From here through zubri_buttom_title, the 28 lowercase names take consecutive values,
    * 2132017944 to 2132017971.
    */
   public static int chtec_buttom_title = 2132017944;
   public static int greyDots = 2132017945;
   public static int krepost_choose_box = 2132017946;
   public static int lamz_monthly_schedule_style = 2132017947;
   public static int listmix_buttom_title = 2132017948;
   public static int main_LV_textSyle = 2132017949;
   public static int myAutoCompleteTextViewStyle = 2132017950;
   public static int myAutoCompleteTextViewStyleCubo = 2132017951;
   public static int myAutoCompleteTextViewStyleRustam = 2132017952;
   public static int solat_time_digits_style = 2132017953;
   public static int solat_time_digits_style_2 = 2132017954;
   public static int solat_time_digits_style_3 = 2132017955;
   public static int solat_time_digits_style_4 = 2132017956;
   public static int solat_time_digits_style_5 = 2132017957;
   public static int solat_time_digits_style_7 = 2132017958;
   public static int solat_time_digits_style_cons = 2132017959;
   public static int solat_time_digits_style_widget = 2132017960;
   public static int solat_time_title_style = 2132017961;
   public static int solat_time_title_style_2 = 2132017962;
   public static int solat_time_title_style_3 = 2132017963;
   public static int solat_time_title_style_4 = 2132017964;
   public static int solat_time_title_style_5 = 2132017965;
   public static int solat_time_title_style_widjet = 2132017966;
   public static int txt_shadow_theme_base_color_half = 2132017967;
   public static int txt_shadow_theme_base_color_trsprnt_20 = 2132017968;
   public static int txt_theme_night = 2132017969;
   public static int visual_help_textSyle = 2132017970;
   public static int zubri_buttom_title = 2132017971;
}

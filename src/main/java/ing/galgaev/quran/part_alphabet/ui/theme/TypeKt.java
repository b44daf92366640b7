package ing.galgaev.quran.part_alphabet.ui.theme;

import androidx.compose.material.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import org.jetbrains.annotations.NotNull;

/**
 * The tenth argument is body1, set to 16 sp normal weight in the default font family. Every null
 * slot keeps the material default style, so only body1 differs from the stock typography.
 */
public abstract class TypeKt {
   @NotNull
   private static final Typography Typography = new Typography(null, null, null, null, null, null, null, null, null, new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Companion.getNormal(), null, null, FontFamily.Companion.getDefault(), null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777177, null), null, null, null, null, 15871, null);

   @NotNull
   public static final Typography getTypography() {
      return Typography;
   }
}

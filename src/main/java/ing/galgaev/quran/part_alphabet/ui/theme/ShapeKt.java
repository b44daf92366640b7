/*
 * One shared material Shapes set: small and medium components get 4 dp rounded corners, and large
 * ones get square 0 dp corners. The instance is built once at class load and returned by the
 * getter.
 */
package ing.galgaev.quran.part_alphabet.ui.theme;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material.Shapes;
import androidx.compose.ui.unit.Dp;

import org.jetbrains.annotations.NotNull;

public abstract class ShapeKt {
   @NotNull
   private static final Shapes Shapes = new Shapes(RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float)4)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float)4)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float)0)));

   @NotNull
   public static final Shapes getShapes() {
      return Shapes;
   }
}

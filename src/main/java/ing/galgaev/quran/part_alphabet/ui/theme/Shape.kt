/*
 * Corner shapes for the alphabet screens; QuranTheme copies small, medium and large into its
 * Material 3 shapes.
 */
package ing.galgaev.quran.part_alphabet.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)

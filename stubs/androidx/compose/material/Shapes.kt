/*
 * Stand-in for androidx.compose.material.Shapes of Compose Material 2 (androidx.compose.material:material),
 * which no package registry serves: the small, medium and large corner shapes of a theme. A theme hands
 * them on to material3's Shapes.
 */
package androidx.compose.material

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.runtime.Immutable

@Immutable
class Shapes(
    val small: CornerBasedShape,
    val medium: CornerBasedShape,
    val large: CornerBasedShape,
)

/*
 * Stand-in for androidx.compose.material.Typography of Compose Material 2 (androidx.compose.material:material),
 * which no package registry serves, with the one style the app sets: body1, the default style of Text.
 * A theme hands it on to material3's Typography as bodyLarge, material3's default style of Text.
 */
package androidx.compose.material

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

@Immutable
class Typography(
    val body1: TextStyle = TextStyle.Default,
)

package ing.galgaev.quran.part_alphabet.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The colours of ColorKt are packed Color values held as raw longs.
private val DarkColorPalette = darkColorScheme(
    primary = Color(ColorKt.getPurple200().toULong()),
    primaryContainer = Color(ColorKt.getPurple700().toULong()),
    secondary = Color(ColorKt.getTeal200().toULong())
)

private val LightColorPalette = lightColorScheme(
    primary = Color(ColorKt.getPurple500().toULong()),
    primaryContainer = Color(ColorKt.getPurple700().toULong()),
    secondary = Color(ColorKt.getTeal200().toULong())
)

/**
 * The alphabet screens' theme: the purple palette (dark or light after the system setting), the
 * Shapes of Shape.kt and the Typography of Type.kt, whose body1 is the default text style.
 */
@Composable
fun QuranTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val colors = if (darkTheme) DarkColorPalette else LightColorPalette
    MaterialTheme(
        colorScheme = colors,
        typography = androidx.compose.material3.Typography(bodyLarge = Typography.body1),
        shapes = androidx.compose.material3.Shapes(
            small = Shapes.small,
            medium = Shapes.medium,
            large = Shapes.large
        ),
        content = content
    )
}

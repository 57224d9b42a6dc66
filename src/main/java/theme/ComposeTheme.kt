/*
 * Supplies the day strip's colours and text sizes: card, divider and text colours are picked by
 * the system dark theme as read during composition, the loading and selected-day colours stay
 * fixed, and emphasized() returns a bold copy of any style.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Colours and text styles of the Compose day strip, light and dark.

val LoadingIndicatorColor = Color(0xFF1F4E79)

/** The highlight behind the centred day. */
val SelectedDayColor = Color(0x331F4E79)

@Composable
fun cardBackgroundColor(): Color = if (isSystemInDarkTheme()) Color(0xFF2B2B2B) else Color.White

@Composable
fun dividerColor(): Color = if (isSystemInDarkTheme()) Color(0xFF5A5A5A) else Color(0xFFD0D0D0)

@Composable
fun progressColor(): Color = LoadingIndicatorColor

@Composable
fun rememberTextColor(): Color {
    val dark = isSystemInDarkTheme()
    // Keyed on dark, so the colour is worked out again only when the system theme flips, not on
    // every recomposition.
    return remember(dark) { if (dark) Color(0xFFEEEEEE) else Color(0xFF212121) }
}

@Composable
fun bodyTextStyle(): TextStyle = TextStyle(fontSize = 14.sp)

@Composable
fun dayTextStyle(): TextStyle = TextStyle(fontSize = 14.sp)

@Composable
fun smallTextStyle(): TextStyle = TextStyle(fontSize = 10.sp)

fun TextStyle.emphasized(): TextStyle = copy(fontWeight = FontWeight.Bold)

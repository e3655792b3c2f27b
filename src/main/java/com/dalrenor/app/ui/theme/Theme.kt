/*
 * Defines the app's light and dark palettes and DalrenorTheme. DalrenorTheme picks one palette by
 * darkTheme, provides it as LocalDalrenorColors and wraps the content in a matching Material 3
 * color scheme. Components read brand colours from the local and standard roles from
 * MaterialTheme, and both come from the same darkTheme flag.
 */
package com.dalrenor.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The app's own palette, read through LocalDalrenorColors. */
@Immutable
data class DalrenorColors(
    val brandBlue: Color,
    val brandNavy: Color,
    val brandLight: Color,
    val pageBackground: Color,
    val cardBackground: Color,
    val fieldBackground: Color,
    val border: Color,
    val cardShadow: Color,
    val mutedText: Color,
    val textPrimary: Color,
)

/**
 * The light palette reuses existing brand constants: fieldBackground is BrandLight and textPrimary
 * is BrandNavy.
 */
val LightDalrenorColors = DalrenorColors(
    brandBlue = BrandBlue,
    brandNavy = BrandNavy,
    brandLight = BrandLight,
    pageBackground = PageBackground,
    cardBackground = CardBackground,
    fieldBackground = BrandLight,
    border = Border,
    cardShadow = Color(0x1F0A2B54),
    mutedText = MutedText,
    textPrimary = BrandNavy,
)

// Dark surfaces with the same brand blue; navy text turns light so it stays readable.
val DarkDalrenorColors = DalrenorColors(
    brandBlue = BrandBlue,
    brandNavy = Color(0xFFE6EEF8),
    brandLight = Color(0xFF16304F),
    pageBackground = Color(0xFF0B1626),
    cardBackground = Color(0xFF132238),
    fieldBackground = Color(0xFF1A2C45),
    border = Color(0x29FFFFFF),
    cardShadow = Color(0x66000000),
    mutedText = Color(0xFFA5B1C4),
    textPrimary = Color(0xFFE6EEF8),
)

/**
 * Reads outside any DalrenorTheme get the light palette. Because the local is static, providing a
 * new palette recomposes the whole content rather than tracking single reads.
 */
val LocalDalrenorColors = staticCompositionLocalOf { LightDalrenorColors }

/** Material 3 and the app palette, light or dark. */
@Composable
fun DalrenorTheme(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    val colors = if (darkTheme) DarkDalrenorColors else LightDalrenorColors
    val scheme = if (darkTheme) {
        // The dark scheme sets no secondary, so Material's default dark secondary applies there.
        darkColorScheme(primary = BrandBlue, background = colors.pageBackground, surface = colors.cardBackground, error = Danger)
    } else {
        lightColorScheme(primary = BrandBlue, secondary = BrandNavy, background = PageBackground, surface = CardBackground, error = Danger)
    }
    CompositionLocalProvider(LocalDalrenorColors provides colors) {
        MaterialTheme(colorScheme = scheme, content = content)
    }
}

/*
 * Draws the face of the checkout bar's button. It is a rounded horizontal gradient with a white
 * label in the centre, and a small spinner appears before the label while loading.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * All three inputs are plain values, so a change in loading state or text needs a new instance
 * before it shows.
 */
internal class CheckoutBottomBarButtonLambda(private val primaryGradient: List<Color>, private val isLoading: Boolean, private val buttonText: String) {
  @Composable
  operator fun invoke(
    buttonScope: RowScope,
  ) {
    // The gradient is drawn in an 18dp rounded shape and fills the caller's full size, so the
    // parent sets the button's size.
    Box(modifier = Modifier.fillMaxSize().background(Brush.Companion.horizontalGradient(primaryGradient), RoundedCornerShape(18.dp)), contentAlignment = Alignment.Companion.Center) {
      Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        // While loading, the spinner sits 10dp to the left of the label.
        if (isLoading) {
          CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
        }
        Text(buttonText, color = Color.White, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyLarge)
      }
    }
  }
}

/*
 * Renders the "Your trip" header into the caller's column, showing the stay length passed in as
 * nights. It takes its colours from the theme's LocalDalrenorColors composition local. It holds no
 * state, so it only changes when it is built with a different value.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.theme.LocalDalrenorColors

// Checkout step card content showing the length of the selected stay.
internal class BookingTripHeader(private val nights: Int) {
    @Composable
    operator fun invoke(it: ColumnScope) = with(it) {
            // The palette is read once and shared by all three texts.
            val dalrenor = LocalDalrenorColors.current
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Your trip", color = dalrenor.brandNavy, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
                // The label is singular only for exactly 1. For example, 1 gives "1 day", while 0
                // gives "0 days" and 3 gives "3 days". The value is shown as given, with no check
                // for negative counts.
                Text(
                    "$nights day${if (nights == 1) "" else "s"}",
                    color = dalrenor.brandBlue,
                    fontWeight = FontWeight.ExtraBold,
                    style = MaterialTheme.typography.headlineMedium,
                )
                Text(
                    "Choose dates below. Unavailable and booked days are blocked automatically.",
                    color = dalrenor.mutedText,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
}

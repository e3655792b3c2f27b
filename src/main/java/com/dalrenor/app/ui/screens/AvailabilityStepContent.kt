/*
 * Shows an availability step as a bold heading, a muted explanatory note and a full-width button;
 * clicking the button only calls the caller's callback with the given car id.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dalrenor.app.ui.theme.LocalDalrenorColors

/**
 * Colors come from LocalDalrenorColors, so this must be composed under a provider of that local.
 */
@Composable
internal fun AvailabilityStepContent(
    carId: String,
    onOpenAvailability: (String) -> Unit,
) {
    // The three children stack top to bottom with 12dp between each, aligned to the start edge.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        // The brand navy color and bold weight apply on top of the titleMedium style.
        Text(
            text = "Availability",
            color = LocalDalrenorColors.current.brandNavy,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            text = "Blocked dates remain in the availability editor after you save changes.",
            color = LocalDalrenorColors.current.mutedText,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The click lambda captures carId at composition, so a recomposition with a new id sends
        // the new value.
        SecondaryPillButton(
            text = "Edit blocked dates and weekly blocks",
            modifier = Modifier.fillMaxWidth(),
            onClick = { onOpenAvailability(carId) },
        )
    }
}

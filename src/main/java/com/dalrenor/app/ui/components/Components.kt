/*
 * Shared Compose pieces: a section title drawn in the theme's brand navy, and an error block that
 * centres a message in the Danger color above an outlined button.
 */
package com.dalrenor.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.theme.Danger
import com.dalrenor.app.ui.theme.LocalDalrenorColors

/** A section's bold title. */
@Composable
fun SectionHeader(title: String, modifier: Modifier = Modifier) {
    // The padding is added after the caller's modifier, so it applies inside whatever size or
    // offset the caller set.
    Text(
        title,
        modifier = modifier.padding(vertical = 4.dp),
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
        color = LocalDalrenorColors.current.brandNavy,
    )
}

/** A failure's message with a button that tries again. */
@Composable
fun ErrorBlock(message: String, actionLabel: String = "Retry", onAction: () -> Unit) {
    // Full width with 24dp padding and 12dp between children, so the block sits centred in
    // whatever list or box holds it.
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(message, color = Danger, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyLarge)
        // The label defaults to "Retry"; callers pass another label when the action is something
        // other than a retry.
        OutlinedButton(onClick = onAction) { Text(actionLabel) }
    }
}

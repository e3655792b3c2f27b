/*
 * Renders the checkout total as a column of three texts: a bold muted label, the amount in large
 * navy type after the "GHS" prefix, and a muted note on payment.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.theme.LocalDalrenorColors

@Composable
internal fun CheckoutTotalContent(totalAmount: Int) {
    // spacedBy puts 10 dp only between the texts, not before the first or after the last.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            "Total amount",
            color = LocalDalrenorColors.current.mutedText,
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.Bold,
        )
        // The Int is inserted unformatted, with no grouping or decimals, so 1500 shows as "GHS
        // 1500".
        Text(
            "GHS $totalAmount",
            color = LocalDalrenorColors.current.brandNavy,
            style = MaterialTheme.typography.headlineLarge,
            fontWeight = FontWeight.ExtraBold,
        )
        Text(
            "Secure payment with no hidden fees.",
            color = LocalDalrenorColors.current.mutedText,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

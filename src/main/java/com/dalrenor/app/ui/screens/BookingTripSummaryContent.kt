/*
 * Shows a bold heading and label/value rows summarising the checkout trip, reading caller-owned
 * text states so the summary recomposes as those fields change; delivery rows appear only in
 * delivery mode.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dalrenor.app.ui.theme.LocalDalrenorColors

// Checkout step card content summarising the chosen trip; delivery details only show in delivery mode.
@Composable
internal fun ColumnScope.BookingTripSummaryContent(
    selectedTripMode: CheckoutTripMode,
    addressState: MutableState<String>,
    cityState: MutableState<String>,
    deliveryAddressState: MutableState<String>,
    deliveryTimeState: MutableState<String>,
    contactPhoneState: MutableState<String>,
    deliveryNotesState: MutableState<String>
) {
    // The nested Column spaces the rows 12dp apart, whatever arrangement the receiver scope uses.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            text = "Trip summary",
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.Bold,
            color = LocalDalrenorColors.current.brandNavy
        )
        InfoLine("Trip mode", selectedTripMode.label)
        // Address and city go in untrimmed; any blank handling is up to
        // bookingResolvedTripAddress.
        InfoLine(
            "Trip use area",
            bookingResolvedTripAddress(addressState.value, cityState.value)
        )
        if (selectedTripMode == CheckoutTripMode.DELIVERY) {
            // Trimming first means a value of only spaces, such as "   ", becomes blank and shows
            // "Not provided" instead of an empty row.
            InfoLine("Delivery address", deliveryAddressState.value.trim().ifBlank { "Not provided" })
            InfoLine("Delivery time", deliveryTimeState.value.trim().ifBlank { "Not provided" })
            InfoLine("Contact phone", contactPhoneState.value.trim().ifBlank { "Not provided" })
            // Notes are optional, so blank notes drop the row entirely rather than showing a
            // placeholder.
            if (deliveryNotesState.value.trim().isNotBlank()) {
                InfoLine("Delivery notes", deliveryNotesState.value.trim())
            }
        }
    }
}

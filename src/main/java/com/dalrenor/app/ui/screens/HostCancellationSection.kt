/*
 * Shows the host's booking options in a vertically spaced column: three on/off rows followed by a
 * cancellation-policy picker. The caller owns every value through MutableState holders. Each
 * control reads its holder's current value and writes the user's change straight back, so the
 * caller sees the update and recomposition redraws the control.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

@Composable
fun HostCancellationSection(
    instantBook: MutableState<Boolean>,
    deliveryAvailable: MutableState<Boolean>,
    airConditioning: MutableState<Boolean>,
    cancellationOptions: List<String>,
    cancellationPolicy: MutableState<String>
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        HostToggleRow(
            "Instant Book",
            instantBook.value,
            "Instant Book",
            "When Instant Book is on, guests can confirm the trip immediately after payment instead of waiting for you to manually approve the request."
        ) {
            // The row is given instantBook.value, so its shown state changes only once this
            // assignment updates the holder.
            instantBook.value = it
        }
        HostToggleRow(
            "Delivery available",
            deliveryAvailable.value,
            "Delivery",
            "Turn this on if you want guests to choose delivery during checkout. Add a delivery fee only if you charge for bringing the car to them."
        ) {
            deliveryAvailable.value = it
        }
        // Unlike the two rows above, this one gets only a label and its value, with no title or
        // explanation text.
        HostToggleRow(
            "Air conditioning",
            airConditioning.value
        ) {
            airConditioning.value = it
        }
        // Both the current policy and the list of choices come from the caller, and the picked
        // string is stored back in cancellationPolicy.
        SelectionTextField(
            "Cancellation policy",
            cancellationPolicy.value,
            cancellationOptions,
            { cancellationPolicy.value = it },
            false
        )
    }
}

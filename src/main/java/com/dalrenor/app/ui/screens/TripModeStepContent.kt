/*
 * Renders the checkout step where the renter picks pickup or delivery, reading and writing state
 * held by the caller. When delivery is available, two option cards set tripMode and clear
 * paymentMessage, and a warning shows until one is picked. Otherwise a fixed pickup-only summary
 * appears and tripMode is left untouched.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalrenor.app.core.network.MobileMeDto
import com.dalrenor.app.core.network.preferredPhone
import com.dalrenor.app.ui.theme.Warning

/**
 * The caller owns every MutableState passed in, so the selection and phone survive recomposition
 * of this step.
 */
@Composable
internal fun TripModeStepContent(
    deliveryAvailable: Boolean,
    tripMode: MutableState<CheckoutTripMode?>,
    paymentMessage: MutableState<String?>,
    baseDeliveryFee: Int,
    contactPhone: MutableState<String>,
    me: State<MobileMeDto?>
) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        CheckoutSectionHeader(
            "Trip mode",
            "Pickup or delivery",
            "Pickup means you meet at the listing area and no delivery fee is charged. Delivery means the host brings the car to your preferred handoff point."
        )
        if (deliveryAvailable) {
            // Clearing paymentMessage on each selection keeps an earlier payment notice from
            // staying on screen after the mode changes.
            BookingModeOptionCard(
                title = CheckoutTripMode.PICKUP.label,
                subtitle = CheckoutTripMode.PICKUP.subtitle,
                meta = "No delivery fee",
                selected = tripMode.value == CheckoutTripMode.PICKUP,
                onClick = {
                    tripMode.value = CheckoutTripMode.PICKUP
                    paymentMessage.value = null
                }
            )
            // A fee of zero or less shows "Free", while 50 shows "GHS 50". On click, the phone is
            // prefilled from the profile only when blank, so a typed number is kept, and it stays
            // empty if no phone is found.
            BookingModeOptionCard(
                title = CheckoutTripMode.DELIVERY.label,
                subtitle = CheckoutTripMode.DELIVERY.subtitle,
                meta = if (baseDeliveryFee > 0) "GHS $baseDeliveryFee" else "Free",
                selected = tripMode.value == CheckoutTripMode.DELIVERY,
                onClick = {
                    tripMode.value = CheckoutTripMode.DELIVERY
                    if (contactPhone.value.isBlank()) contactPhone.value = preferredPhone(me.value).orEmpty()
                    paymentMessage.value = null
                }
            )
            // tripMode starts null until a card is tapped, so this warning shows only before the
            // first choice.
            if (tripMode.value == null) {
                Text(
                    "Choose pickup or delivery to continue.",
                    color = Warning,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        } else {
            // This branch never writes tripMode.
            BookingModeSummaryCard(
                CheckoutTripMode.PICKUP.label,
                "This listing is pickup only."
            )
        }
    }
}

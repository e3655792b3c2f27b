/*
 * Shows a checkout price summary inside the caller's column: labelled fee rows, a divider, then an
 * emphasized total. Every amount arrives precomputed and is printed as a whole number after "GHS".
 * Nothing here sums the rows, so totalAmount appears exactly as passed.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dalrenor.app.ui.theme.LocalDalrenorColors

// Content of the booking checkout card that lists each fee and the final total.
@Composable
internal fun ColumnScope.CheckoutPriceBreakdown(
    nights: Int,
    subtotal: Int,
    insuranceFee: Int,
    platformFee: Int,
    selectedTripMode: CheckoutTripMode,
    deliveryFee: Int,
    outsideListingRegion: Boolean,
    outsideSurcharge: Int,
    depositAmount: Int,
    totalAmount: Int,
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(

            "Price breakdown",
            fontWeight = FontWeight.Bold,
            color = LocalDalrenorColors.current.brandNavy,
            style = MaterialTheme.typography.bodyLarge
        )
        // The label shows only the night count, and subtotal is printed as given. For example,
        // nights 3 and subtotal 450 read "Daily rate × 3" and "GHS 450".
        InfoLine("Daily rate × $nights", "GHS $subtotal")
        InfoLine("Insurance", "GHS $insuranceFee")
        InfoLine("Service fee", "GHS $platformFee")
        // This row appears only in DELIVERY mode. In any other mode, deliveryFee is not displayed.
        if (selectedTripMode == CheckoutTripMode.DELIVERY) InfoLine(
            "Delivery", "GHS $deliveryFee"
        )
        // Either condition alone shows the row, so an outside-region booking with a zero surcharge
        // still lists "GHS 0".
        if (outsideListingRegion || outsideSurcharge > 0) InfoLine(
            "Outside region fee", "GHS $outsideSurcharge"
        )
        InfoLine("Deposit", "GHS $depositAmount")
        HorizontalDivider(color = LocalDalrenorColors.current.border)
        Row(verticalAlignment = Alignment.Bottom) {
            Text(

                "Total",
                fontWeight = FontWeight.Bold,
                color = LocalDalrenorColors.current.brandNavy,
                style = MaterialTheme.typography.bodyLarge
            )
            // The weighted spacer takes the leftover width and pushes the amount to the right
            // edge. Bottom alignment lines up the bottoms of the two differently sized texts.
            Spacer(Modifier.weight(1f))
            Text(

                "GHS $totalAmount",
                fontWeight = FontWeight.ExtraBold,
                color = LocalDalrenorColors.current.brandBlue,
                style = MaterialTheme.typography.headlineMedium
            )
        }
        Text(

            "No hidden fees. This is the amount shown before payment.",
            color = LocalDalrenorColors.current.mutedText,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

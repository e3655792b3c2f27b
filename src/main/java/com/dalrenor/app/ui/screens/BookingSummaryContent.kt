/*
 * Draws a booking summary row with a thumbnail on the left and a text column on the right showing
 * the car title, the date range, the day count with the trip mode, and the trip address. The four
 * state holders are only read, never written. Because their values are read during composition, a
 * change to any of them redraws this row. When no usable image URL is given, a tinted car icon
 * fills the same thumbnail slot.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DirectionsCar
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import java.time.LocalDate

/**
 * Declared on ColumnScope, so it can only be called from inside a Column's content.
 */
@Composable
internal fun ColumnScope.BookingSummaryContent(
    summaryImageUrl: String?,
    carTitle: String,
    nights: Int,
    selectedTripMode: CheckoutTripMode,
    startDate: MutableState<LocalDate>,
    endDate: MutableState<LocalDate>,
    address: MutableState<String>,
    city: MutableState<String>,
) {
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
        // Both a null URL and a blank one such as "  " fall through to the placeholder. Both
        // branches use the same 86x72 dp size, so the text column starts at the same position
        // either way.
        if (!summaryImageUrl.isNullOrBlank()) {
            // Crop fills the whole 86x72 box, and clip then rounds its corners. The null content
            // description marks the image as decorative.
            AsyncImage(
                model = summaryImageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(width = 86.dp, height = 72.dp)
                    .clip(RoundedCornerShape(16.dp)),
            )
        } else {
            // Placeholder car icon when no summary image is available
            Box(
                modifier = Modifier
                    .size(width = 86.dp, height = 72.dp)
                    .background(LocalDalrenorColors.current.brandLight, RoundedCornerShape(16.dp)),
                contentAlignment = Alignment.Center,
            ) {
                // The icon is centred by the Box's contentAlignment and drawn in the brand blue
                // over the light brand background.
                Icon(Icons.Outlined.DirectionsCar, contentDescription = null, tint = LocalDalrenorColors.current.brandBlue)
            }
        }
        // weight(1f) gives this column all the row width left after the 86 dp thumbnail and the 14
        // dp gap. Long text therefore wraps or ellipsizes instead of pushing the thumbnail aside.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                carTitle,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
                color = LocalDalrenorColors.current.brandNavy,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // Both dates go through toDisplayDate and are joined with " - ".
            Text(
                "${startDate.value.toDisplayDate()} - ${endDate.value.toDisplayDate()}",
                style = MaterialTheme.typography.bodyLarge,
                color = LocalDalrenorColors.current.brandBlue,
                fontWeight = FontWeight.SemiBold,
            )
            // The plural is chosen by exact match: nights = 1 gives "1 day", while 0 gives "0
            // days" and 3 gives "3 days". The trip mode label follows the bullet.
            Text(
                "$nights day${if (nights == 1) "" else "s"} • ${selectedTripMode.label}",
                style = MaterialTheme.typography.bodyMedium,
                color = LocalDalrenorColors.current.mutedText,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // bookingResolvedTripAddress combines the address and city values into one string,
            // shown on at most two lines.
            Text(
                bookingResolvedTripAddress(address.value, city.value),
                style = MaterialTheme.typography.bodyMedium,
                color = LocalDalrenorColors.current.mutedText,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

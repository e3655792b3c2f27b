/*
 * Renders one host-owned car listing as a card body: a thumbnail beside the title, approval badge,
 * location and daily price, then two rows of action buttons. The listing, colours and callbacks
 * are fixed constructor state, read each time the instance is invoked inside composition. Edit,
 * Photos and Availability hand the car's id to the caller's callbacks, while Toggle goes straight
 * to the view model.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalrenor.app.core.network.CarDto
import com.dalrenor.app.ui.theme.DalrenorColors
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.viewmodel.AppViewModel

/**
 * The card body for one host listing. Each navigation callback receives the car's id.
 */
class HostCarCardContent(
    private val thumbnailUrl: String?,
    private val car: CarDto,
    private val colors: DalrenorColors,
    private val onEdit: (String) -> Unit,
    private val onOpenPhotos: (String) -> Unit,
    private val onOpenAvailability: (String) -> Unit,
    private val viewModel: AppViewModel,
) {
    /**
     * Calling an instance as a function draws the card; it must run inside composition like any
     * composable.
     */
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                HostListingThumbnail(thumbnailUrl = thumbnailUrl)
                // Weight 1f gives this column all width left after the thumbnail and the 12 dp
                // gap, so long text wraps instead of pushing the thumbnail aside.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // When the title is null, the non-null parts of brand and model are joined
                        // with a space: brand "Toyota" with no model shows "Toyota".
                        Text(
                            text = car.title ?: listOfNotNull(car.brand, car.model).joinToString(" "),
                            style = MaterialTheme.typography.titleMedium,
                            color = colors.brandNavy,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.weight(1f),
                        )
                        // Only a case-insensitive "approved" gives the approved badge, so
                        // "APPROVED" shows approved, while "rejected" or null shows pending.
                        StatusBadge(if (car.approval_status.equals("approved", ignoreCase = true)) "approved" else "pending")
                    }
                    // Null parts are dropped, so a city without a region shows just the city, with
                    // no trailing comma.
                    Text(
                        text = listOfNotNull(car.city, car.region).joinToString(", "),
                        style = MaterialTheme.typography.bodyMedium,
                        color = colors.mutedText,
                    )
                    // A missing price shows as 0, and toInt truncates, so 149.99 shows "GH₵149 /
                    // day"; this colour comes from the theme's composition local, not the passed
                    // colors.
                    Text(
                        text = "GH₵${(car.daily_price ?: 0.0).toInt()} / day",
                        color = LocalDalrenorColors.current.brandBlue,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Equal weights split each button row in half.
                OutlinedButton(onClick = { onEdit(car.id) }, modifier = Modifier.weight(1f)) { Text("Edit") }
                OutlinedButton(onClick = { onOpenPhotos(car.id) }, modifier = Modifier.weight(1f)) { Text("Photos") }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                OutlinedButton(onClick = { onOpenAvailability(car.id) }, modifier = Modifier.weight(1f)) {
                    Text("Availability")
                }
                // The whole car object goes to the view model, and nothing on this card changes
                // here, so it shows the old state until it is rebuilt with new data.
                OutlinedButton(onClick = { viewModel.toggleCarAvailability(car) }, modifier = Modifier.weight(1f)) {
                    Text("Toggle")
                }
            }
        }
    }
}

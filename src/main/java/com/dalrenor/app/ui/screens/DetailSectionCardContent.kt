/*
 * Draws the header of a car detail card: a row of three pills, then a row with the title, location
 * and rating on the left and share and favorite buttons on the right. The class keeps no state of
 * its own. Every value comes in through the constructor, including the preformatted title and date
 * label and the current set of favorite ids. The favorite button's icon, label, tint and click
 * handler all read that same set, so they stay in step with whatever set the caller passes on each
 * recomposition.
 */
package com.dalrenor.app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalrenor.app.core.network.CarDto
import com.dalrenor.app.ui.navigation.NavRoutes
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.theme.Warning
import com.dalrenor.app.ui.viewmodel.AppViewModel

internal class DetailSectionCardContent(
    private val car: CarDto,
    private val addedDateLabel: String,
    private val carTitle: String,
    private val ratingValue: Double,
    private val reviewsCount: Int,
    private val context: Context,
    private val favoriteIds: Set<String>,
    private val viewModel: AppViewModel
) {
    /**
     * This is declared as a ColumnScope extension, so it can only be called where a ColumnScope
     * receiver is in scope. The Modifier.weight used below depends on that receiver.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null city shows as "Car in Ghana", and a null car_type shows as "Car", so the
                // first two pills always have text.
                DetailPill("Car in ${car.city ?: "Ghana"}", LocalDalrenorColors.current.brandLight, LocalDalrenorColors.current.brandBlue)
                DetailPill(car.car_type ?: "Car", LocalDalrenorColors.current.brandLight, LocalDalrenorColors.current.brandNavy)
                DetailPill("Added $addedDateLabel", LocalDalrenorColors.current.border, LocalDalrenorColors.current.mutedText)
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives this column the width left over after the action buttons. A
                // long title then wraps instead of pushing the buttons out of view.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        carTitle,
                        style = MaterialTheme.typography.headlineLarge,
                        color = LocalDalrenorColors.current.brandNavy,
                        fontWeight = FontWeight.ExtraBold
                    )
                    // listOfNotNull drops the missing parts. City "Kumasi" with a null region
                    // gives "Kumasi". If both are null, the line has no text.
                    Text(
                        listOfNotNull(car.city, car.region).joinToString(", "),
                        style = MaterialTheme.typography.titleMedium,
                        color = LocalDalrenorColors.current.mutedText
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The rating is formatted with the default locale to one decimal, so 4.66
                        // shows as "★ 4.7". Some locales use a comma as the decimal separator.
                        Text("★ ${"%.1f".format(ratingValue)}", style = MaterialTheme.typography.titleMedium, color = Warning, fontWeight = FontWeight.Bold)
                        Text("$reviewsCount reviews", style = MaterialTheme.typography.titleMedium, color = LocalDalrenorColors.current.mutedText)
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    CircularDetailActionButton(
                        icon = Icons.Outlined.Share,
                        label = "Share $carTitle",
                        onClick = { shareCar(context, carTitle, car) }
                    )
                    // Membership in favoriteIds decides all four button properties. The click
                    // passes that current membership, meaning true when the car is already saved,
                    // to toggleFavorite along with this car's detail route.
                    CircularDetailActionButton(
                        icon = if (favoriteIds.contains(car.id)) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                        label = if (favoriteIds.contains(car.id)) "Remove from favorites" else "Save to favorites",
                        tint = if (favoriteIds.contains(car.id)) Color.Red else LocalDalrenorColors.current.brandNavy,
                        onClick = {
                            viewModel.toggleFavorite(car.id, favoriteIds.contains(car.id), NavRoutes.carDetail(car.id))
                        }
                    )
                }
            }
        }
    }
}

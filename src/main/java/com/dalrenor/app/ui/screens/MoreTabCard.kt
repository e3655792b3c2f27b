/*
 * Wraps the More tab's action column in a rounded, slightly raised card tinted with the theme's
 * card background; it only styles the container and passes every argument unchanged to
 * MoreTabActionsColumn.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

import com.dalrenor.app.ui.theme.DalrenorColors
import com.dalrenor.app.ui.viewmodel.AppViewModel

@Composable
fun LazyItemScope.MoreTabCard(
    colors: DalrenorColors,
    isAuthenticated: State<Boolean>,
    onOpenProfile: () -> Unit,
    viewModel: AppViewModel,
    onOpenTrips: () -> Unit,
    onOpenMessages: () -> Unit,
    onOpenDashboard: () -> Unit,
) {
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The authentication State goes on unread, so reading it is left to the column, not this
        // card.
        MoreTabActionsColumn(isAuthenticated, onOpenProfile, viewModel, onOpenTrips, onOpenMessages, onOpenDashboard)
    }
}

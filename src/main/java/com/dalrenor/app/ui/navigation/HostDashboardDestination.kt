/*
 * Connects the host dashboard screen to navigation. Its invoke function draws HostDashboardScreen
 * with the shared AppViewModel and maps each dashboard callback to a NavHostController route.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.HostDashboardScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

/**
 * Holds the view model and nav controller that the composable invoke function uses.
 */
internal class HostDashboardDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val vm = viewModel
        // Each section callback pushes a new entry without popUpTo, so the dashboard stays on the
        // back stack beneath it. onAddCar builds its route with NavRoutes.hostCarEditor(null).
        HostDashboardScreen(
            viewModel = vm,
            onBack = { navController.popBackStack() },
            onMyCars = { navController.navigate("host_cars") },
            onAddCar = { navController.navigate(NavRoutes.hostCarEditor(null)) },
            onBookings = { navController.navigate("host_bookings") },
            onEarnings = { navController.navigate("host_earnings") },
            onMessages = { navController.navigate("messages") },
            onFavorites = { navController.navigate("host_favorites") },
            onReviews = { navController.navigate("host_reviews") },
            onProfile = { navController.navigate("host_profile") },
        )
    }
}

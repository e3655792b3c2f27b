/*
 * Renders a host's public profile for a navigation entry. The ownerId argument is read from the
 * back stack entry and passed, with the shared view model, to HostPublicProfileScreen. Back pops
 * the stack, and tapping a car pushes the car detail route that NavRoutes builds.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.HostPublicProfileScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

internal class HostPublicProfileDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStack: NavBackStackEntry) {
        // A missing arguments bundle or ownerId key yields an empty string rather than null, so
        // the screen always receives a non-null id.
        val ownerId = backStack.arguments?.getString("ownerId").orEmpty()
        HostPublicProfileScreen(
            viewModel = viewModel,
            ownerId = ownerId,
            onBack = remember(navController) { { navController.popBackStack() } },
            onCarClick = remember(navController) {
                { carId ->
                    navController.navigate(NavRoutes.carDetail(carId))
                }
            },
        )
    }
}

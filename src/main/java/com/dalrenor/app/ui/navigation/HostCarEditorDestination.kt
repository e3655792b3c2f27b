package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.HostCarEditorScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

/**
 * Host Car Editor — create when carId is null, otherwise edit that car.
 * Photos → pushes Host Listing Photos for the car.
 * Availability → pushes the availability editor for the car.
 */
internal class HostCarEditorDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.invoke(backStack: NavBackStackEntry) {
        // A missing carId argument gives null here, which the editor treats as create mode.
        val carId = backStack.arguments?.getString("carId")
        val model = viewModel
        val controller = navController
        val onBack: () -> Unit = { controller.popBackStack() }
        val onListPhotos: (String) -> Unit = { id -> controller.navigate(NavRoutes.hostListingPhotos(id)) }
        val onAvailability: (String) -> Unit = { id -> controller.navigate(NavRoutes.hostAvailability(id)) }
        // The two (String) -> Unit callbacks are positional and have the same type. Keep photos
        // before availability, because a swap would still compile.
        HostCarEditorScreen(model, carId, onBack, onListPhotos, onAvailability)
    }
}

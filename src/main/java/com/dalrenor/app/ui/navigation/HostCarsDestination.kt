/*
 * Renders the host's car list and turns each list action into a navigation call on the shared
 * controller. The back-stack entry goes unused because this route reads no arguments.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.HostCarsScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

/**
 * Host Cars — list of the host's cars, with add, edit, photos and availability actions.
 */
internal class HostCarsDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        val model = viewModel
        val controller = navController
        val onBack: () -> Unit = { controller.popBackStack() }
        // Passing null builds the editor route for a new car. Editing passes the chosen car's id
        // to the same route builder.
        val onAddCar: () -> Unit = { controller.navigate(NavRoutes.hostCarEditor(null)) }
        val onEditCar: (String) -> Unit = { carId -> controller.navigate(NavRoutes.hostCarEditor(carId)) }
        // The photos and availability actions use the same route builders as the car editor, so
        // both screens open the same destinations.
        val onListPhotos: (String) -> Unit = { carId -> controller.navigate(NavRoutes.hostListingPhotos(carId)) }
        val onAvailability: (String) -> Unit = { carId ->
            controller.navigate(NavRoutes.hostAvailability(carId))
        }
        HostCarsScreen(model, onBack, onAddCar, onEditCar, onListPhotos, onAvailability)
    }
}

/*
 * Renders the availability editor for one car: it reads the car id from the back-stack entry's
 * arguments and gives the screen a back action that pops the navigation stack.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.HostAvailabilityEditorScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

/**
 * Host Availability Editor — edit availability for the car passed in the route.
 */
internal class HostAvailabilityEditorDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.invoke(backStack: NavBackStackEntry) {
        // If the carId argument is missing, it becomes an empty string, so the screen always gets
        // a non-null id.
        val carId = backStack.arguments?.getString("carId").orEmpty()
        val model = viewModel
        val controller = navController
        val onBack: () -> Unit = { controller.popBackStack() }
        HostAvailabilityEditorScreen(model, carId, onBack)
    }
}

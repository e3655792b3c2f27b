/*
 * Renders photo management for one car. It takes the car id from the route arguments and pops the
 * back stack when the screen goes back.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.HostListingPhotosScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

/**
 * Host Listing Photos — manage listing photos for the car passed in the route.
 */
internal class HostListingPhotosDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.invoke(backStack: NavBackStackEntry) {
        // If the carId argument is absent, it becomes an empty string rather than null.
        val carId = backStack.arguments?.getString("carId").orEmpty()
        val model = viewModel
        val controller = navController
        val onBack: () -> Unit = { controller.popBackStack() }
        HostListingPhotosScreen(model, carId, onBack)
    }
}

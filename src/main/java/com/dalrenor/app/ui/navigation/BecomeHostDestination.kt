/*
 * Connects the renter-to-host application screen to navigation. Its invoke function draws
 * BecomeHostScreen with the shared AppViewModel and turns each screen callback into a
 * NavHostController call.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.BecomeHostScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

/** Renter-to-host application. */
internal class BecomeHostDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    /**
     * Invoked like a function from a navigation destination, with that destination's
     * AnimatedContentScope and NavBackStackEntry.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val vm = viewModel
        // When the application is submitted, "host_pending" is pushed and "become_host" is popped
        // inclusively, so Back from the pending screen skips the form. Favorites opens the main
        // route on MainTab.SAVED.
        BecomeHostScreen(
            viewModel = vm,
            onBack = { navController.popBackStack() },
            onTabHome = { navController.navigate(NavRoutes.main()) },
            onTabFavorites = { navController.navigate(NavRoutes.main(MainTab.SAVED)) },
            onBecomeHost = { navController.navigate("host_pending") { popUpTo("become_host") { inclusive = true } } },
        )
    }
}

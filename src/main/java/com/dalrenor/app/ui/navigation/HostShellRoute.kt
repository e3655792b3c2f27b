/*
 * Connects the host shell screen to navigation. Each callback it passes either pushes a
 * destination, pops the back stack, or writes the shared tab state. Every lambda is wrapped in
 * remember, keyed on the objects it captures, so the same instance is reused across recompositions
 * until those keys change. Selecting a host tab writes both tab states together, so a host tab and
 * a main tab are not left selected at once.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.HostShell
import com.dalrenor.app.ui.viewmodel.AppViewModel

@Composable
fun AnimatedContentScope.HostShellRoute(
    viewModel: AppViewModel,
    visibleHostTab: MutableState<HostMainTab?>,
    visibleMainTab: MutableState<MainTab?>,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    HostShell(
        viewModel = viewModel,
        onHostTabSelected = remember(visibleHostTab, visibleMainTab) {
            {
                visibleHostTab.value = it
                // Clearing the main tab leaves only the host tab selected.
                visibleMainTab.value = null
            }
        },
        onBack = remember(navController) {
            {
                // popBackStack returns false when there is nothing left to pop. In that case the
                // code navigates to the main route instead of leaving the shell stuck on screen.
                val popped = navController.popBackStack()
                if (!popped) {
                    navController.navigate(NavRoutes.main()) {
                        // If the main destination is already on top, launchSingleTop stops a
                        // second copy from being stacked.
                        launchSingleTop = true
                    }
                }
                // The explicit Unit keeps the lambda's return type Unit regardless of the if block
                // above it.
                Unit
            }
        },
        onMessages = remember(navController) {
            { threadId ->
                navController.navigate(NavRoutes.conversation(threadId))
                Unit
            }
        },
        onEditCar = remember(navController) {
            { carId ->
                navController.navigate(NavRoutes.hostCarEditor(carId))
                Unit
            }
        },
        onManageListingPhotos = remember(navController) {
            { carId ->
                navController.navigate(NavRoutes.hostListingPhotos(carId))
                Unit
            }
        },
        onManageAvailability = remember(navController) {
            { carId ->
                navController.navigate(NavRoutes.hostAvailability(carId))
                Unit
            }
        },
        onOpenHostFavorites = remember(navController) {
            {
                // This is a literal route string rather than a NavRoutes builder. It must match a
                // route registered in the graph, or navigate throws IllegalArgumentException.
                navController.navigate("host_favorites")
                Unit
            }
        },
        onOpenHelpCenter = remember(navController) { { navController.navigate("contact"); Unit } },
        onOpenTrustSafety = remember(navController) { { navController.navigate("protection"); Unit } },
        onOpenCancellationPolicy = remember(navController) { { navController.navigate("cancellation"); Unit } },
        onOpenHostReviews = remember(navController) { { navController.navigate("host_reviews"); Unit } },
        onOpenHostEarnings = remember(navController) { { navController.navigate("host_earnings"); Unit } },
    )
}

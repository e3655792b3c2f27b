/*
 * Connects the renter dashboard to navigation. Most callbacks push a destination or pop the back
 * stack. Fleet first asks the view model for a host tab and then opens the host shell. The
 * host-profile lambda reads hostStatus, which is why hostStatus is one of its remember keys;
 * without that key, the lambda would keep the status it was first built with.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.RenterDashboardScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

@Composable
fun AnimatedContentScope.RenterDashboardRoute(
    viewModel: AppViewModel,
    navController: NavHostController,
    hostStatus: String?,
    backStackEntry: NavBackStackEntry,
) {
    RenterDashboardScreen(
        viewModel = viewModel,
        onBack = remember(navController) { { navController.popBackStack(); Unit } },
        onOpenRentals = remember(navController) {
            {
                navController.navigate(NavRoutes.main(MainTab.TRIPS))
                Unit
            }
        },
        onOpenSaved = remember(navController) {
            {
                navController.navigate(NavRoutes.main(MainTab.SAVED))
                Unit
            }
        },
        onMessages = remember(navController) {
            {
                // Abre primero la pestaña Más y luego los mensajes encima.
                navController.navigate(NavRoutes.main(MainTab.MORE))
                // Messages is pushed after the main route with the MORE tab. Going back from
                // messages therefore lands on the More tab.
                navController.navigate("messages")
                Unit
            }
        },
        onHostProfile = remember(navController, hostStatus) {
            {
                // Only the exact string "pending" leads to host_pending. Null or any other value,
                // for example "approved", goes to become_host.
                if (hostStatus == "pending") {
                    navController.navigate("host_pending")
                } else {
                    navController.navigate("become_host")
                }
                Unit
            }
        },
        onOpenMyCars = remember(navController) {
            {
                navController.navigate("host_shell")
                Unit
            }
        },
        onOpenFleet = remember(viewModel, navController) {
            {
                // The tab request is made before navigating, so CARS is already requested when the
                // host shell opens. onOpenMyCars makes no such request.
                viewModel.requestHostTab(HostMainTab.CARS)
                navController.navigate("host_shell")
                Unit
            }
        },
    )
}

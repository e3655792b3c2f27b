/*
 * Shows HostProfileScreen and turns each of its actions into a NavHostController call. Back and
 * logout pop the back stack. Reviews, favorites, contact, protection and cancellation navigate to
 * fixed route strings. Every lambda is remembered against navController.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.HostProfileScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

internal class HostProfileDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        HostProfileScreen(
            viewModel = viewModel,
            onBack = remember(navController) { { navController.popBackStack() } },
            onReviews = remember(navController) { { navController.navigate("host_reviews") } },
            onFavorites = remember(navController) { { navController.navigate("host_favorites") } },
            onContact = remember(navController) { { navController.navigate("contact") } },
            onProtection = remember(navController) { { navController.navigate("protection") } },
            onCancellation = remember(navController) { { navController.navigate("cancellation") } },
            onLogout = remember(navController) { { navController.popBackStack() } },
        )
    }
}

/*
 * Shows HostReviewsScreen with the shared AppViewModel and maps its back action to popping the
 * NavHostController back stack.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.HostReviewsScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

internal class HostReviewsDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        HostReviewsScreen(
            viewModel = viewModel,
            onBack = remember(navController) { { navController.popBackStack() } },
        )
    }
}

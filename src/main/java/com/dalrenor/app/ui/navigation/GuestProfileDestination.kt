/*
 * Shows GuestProfileScreen as a navigation destination that holds the shared AppViewModel and the
 * NavHostController. The screen's back action pops the controller's back stack.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.GuestProfileScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

internal class GuestProfileDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        GuestProfileScreen(
            viewModel = viewModel,
            onBack = remember(navController) { { navController.popBackStack() } },
        )
    }
}

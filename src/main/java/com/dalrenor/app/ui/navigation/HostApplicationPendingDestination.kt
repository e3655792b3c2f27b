/*
 * Connects the pending host-application screen to navigation. Its invoke function draws
 * HostApplicationPendingScreen with the shared AppViewModel and turns its Back and become-host
 * callbacks into NavHostController calls.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.HostApplicationPendingScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

/** Post-application review state. */
internal class HostApplicationPendingDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val vm = viewModel
        // onBecomeHost pushes "become_host" without popping anything, so the pending screen stays
        // below the form on the back stack.
        HostApplicationPendingScreen(
            viewModel = vm,
            onBack = { navController.popBackStack() },
            onBecomeHost = { navController.navigate("become_host") },
        )
    }
}

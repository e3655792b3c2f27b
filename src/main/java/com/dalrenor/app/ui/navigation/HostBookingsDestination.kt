/*
 * Shows HostBookingsScreen with the shared AppViewModel and two NavHostController callbacks. One
 * pops the back stack and the other opens a conversation route built from an id the screen
 * supplies.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.HostBookingsScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

internal class HostBookingsDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        HostBookingsScreen(
            viewModel = viewModel,
            onBack = remember(navController) { { navController.popBackStack() } },
            onOpenConversation = remember(navController) {
                { conversationId ->
                    navController.navigate(NavRoutes.conversation(conversationId))
                }
            },
        )
    }
}

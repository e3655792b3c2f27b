/*
 * Wires the admin shell screen into a navigation graph entry. Invoking the destination inside an
 * animated content scope renders AdminShellScreen with the shared view model and three navigation
 * callbacks. Back pops the stack. Conversation and edit clicks push routes that NavRoutes builds
 * from the given id. Each callback is remembered with the controller as its key, so it keeps the
 * same identity across recompositions.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.AdminShellScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

internal class AdminShellDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(
        @Suppress("UNUSED_PARAMETER") it: NavBackStackEntry,
    ) {
        AdminShellScreen(
            viewModel = viewModel,
            onBack = remember(navController) {
                {
                    // Nothing left to pop: fall back to the host shell.
                    if (!navController.popBackStack()) {
                        navController.navigate("host_shell") {
                            // If the host shell is already on top of the stack, this reuses it
                            // instead of stacking a second copy.
                            launchSingleTop = true
                        }
                    }
                }
            },
            onConversationClick = remember(navController) {
                { conversationId: String ->
                    navController.navigate(NavRoutes.conversation(conversationId))
                }
            },
            onEditClick = remember(navController) {
                { carId: String ->
                    navController.navigate(NavRoutes.hostCarEditor(carId))
                }
            },
        )
    }
}

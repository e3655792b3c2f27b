/*
 * Adapts the booking route to BookingScreen, reading the car id from the back-stack entry and
 * mapping the screen's callbacks onto NavHostController calls, with the Paystack values passed
 * straight through.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.BookingScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

internal class BookingRouteContent(
    private val viewModel: AppViewModel,
    private val pendingPaystackCallbackUri: String?,
    private val navController: NavHostController,
    private val onPaystackCallbackConsumed: () -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStack: NavBackStackEntry) {
        // A missing arguments bundle or carId argument becomes an empty string, not null.
        val carId = backStack.arguments?.getString("carId") ?: ""
        // When a main entry is on the back stack, opening trips pops it and every entry above it
        // first, so only one main entry remains.
        BookingScreen(
            viewModel = viewModel,
            carId = carId,
            pendingPaystackCallbackUri = pendingPaystackCallbackUri,
            onBack = { navController.popBackStack() },
            onConversationClick = { conversationId -> navController.navigate(NavRoutes.conversation(conversationId)) },
            onOpenTrips = { navController.navigate(NavRoutes.main(MainTab.TRIPS)) { popUpTo("main?tab={tab}") { inclusive = true }; launchSingleTop = true } },
            onPaystackCallbackConsumed = onPaystackCallbackConsumed
        )
    }
}

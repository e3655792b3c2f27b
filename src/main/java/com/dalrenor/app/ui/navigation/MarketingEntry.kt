/*
 * Hosts the marketing pages screen as a navigation destination and sends its back action to the
 * given NavHostController.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.MarketingPagesScreen

/**
 * Screen entry: MarketingPagesScreen. Back pops the stack.
 */
@Composable
fun AnimatedContentScope.MarketingEntry(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // Reached from SupportLegalEntry through the "marketing" route, so when reached that way,
    // popping returns to it.
    MarketingPagesScreen(onBack = { navController.popBackStack() })
}

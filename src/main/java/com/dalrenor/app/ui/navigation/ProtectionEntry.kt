/*
 * Hosts the protection screen as a navigation destination and sends its back action to the given
 * NavHostController.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.ProtectionScreen

/**
 * Screen entry: ProtectionScreen. Back pops the stack.
 */
@Composable
fun AnimatedContentScope.ProtectionEntry(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // Reached from SupportLegalEntry through the "protection" route, so popping goes back to that
    // screen.
    ProtectionScreen(onBack = { navController.popBackStack() })
}

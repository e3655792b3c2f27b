/*
 * Hosts the cancellation policy screen as a navigation destination and sends its back action to
 * the given NavHostController.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.CancellationPolicyScreen

/**
 * Screen entry: CancellationPolicyScreen. Back pops the stack.
 */
@Composable
fun AnimatedContentScope.CancellationEntry(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // SupportLegalEntry opens this through the "cancellation" route, so when reached that way,
    // popping returns to it.
    CancellationPolicyScreen(onBack = { navController.popBackStack() })
}

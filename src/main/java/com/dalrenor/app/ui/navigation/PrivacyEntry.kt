/*
 * Hosts the privacy screen as a navigation destination and sends its back action to the given
 * NavHostController.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.PrivacyScreen

/**
 * Screen entry: PrivacyScreen. Back pops the stack.
 */
@Composable
fun AnimatedContentScope.PrivacyEntry(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // SupportLegalEntry opens this through the "privacy" route, so popping leads back to it.
    PrivacyScreen(onBack = { navController.popBackStack() })
}

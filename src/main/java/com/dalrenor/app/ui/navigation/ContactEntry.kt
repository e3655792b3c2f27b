/*
 * Hosts the contact screen as a navigation destination and sends its back action to the given
 * NavHostController.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.ContactScreen

/**
 * Screen entry: ContactScreen. Back pops the stack.
 */
@Composable
fun AnimatedContentScope.ContactEntry(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // SupportLegalEntry navigates here with the "contact" route, so popping goes back to that
    // screen.
    ContactScreen(onBack = { navController.popBackStack() })
}

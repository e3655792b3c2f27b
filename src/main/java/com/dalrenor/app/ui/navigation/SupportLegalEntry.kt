package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.SupportLegalScreen

/**
 * Screen entry: SupportLegalScreen.
 * Back pops the stack; the other handlers navigate to the
 * "contact", "privacy", "protection", "cancellation" and "marketing" routes.
 */
@Composable
fun AnimatedContentScope.SupportLegalEntry(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // Each navigate call pushes a new entry with default options, so repeated taps stack duplicate
    // screens; route strings must match destinations registered on this controller or navigate
    // throws.
    SupportLegalScreen(
        onBack = { navController.popBackStack() },
        onGoContact = { navController.navigate("contact") },
        onGoPrivacy = { navController.navigate("privacy") },
        onGoProtection = { navController.navigate("protection") },
        onGoCancellation = { navController.navigate("cancellation") },
        onGoMarketing = { navController.navigate("marketing") },
    )
}

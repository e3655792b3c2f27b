/*
 * Adapts the login route to LoginScreen. Signing up pushes the signup route. Continuing as a guest
 * clears two state holders owned by the caller, tells the view model, and replaces login with the
 * main route.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.LoginScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

internal class LoginRouteContent(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val pendingProtectedRouteState: MutableState<String?>,
    private val authRouteOverrideState: MutableState<String?>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Popping login inclusive removes it from the back stack, so pressing back on the main
        // route does not return to login.
        LoginScreen(
            viewModel = viewModel,
            onSignUp = { navController.navigate("signup") },
            onContinueAsGuest = {
                pendingProtectedRouteState.writePendingProtectedRoute(null)
                authRouteOverrideState.writeAuthRouteOverride(null)
                viewModel.continueAsGuest()
                navController.navigate(NavRoutes.main()) { popUpTo("login") { inclusive = true } }
            }
        )
    }
}

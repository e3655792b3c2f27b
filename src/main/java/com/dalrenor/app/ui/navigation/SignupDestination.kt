/*
 * Renders the signup screen with the shared view model and a back action that pops the navigation
 * stack.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.SignupScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

/**
 * Signup — account creation. Back pops the back stack.
 */
internal class SignupDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        val model = viewModel
        val controller = navController
        val onBack: () -> Unit = { controller.popBackStack() }
        SignupScreen(model, onBack)
    }
}

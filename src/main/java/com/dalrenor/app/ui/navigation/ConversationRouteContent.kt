/*
 * Adapts the conversation route to ConversationScreen, passing the conversation id from the
 * back-stack entry and popping the back stack when the screen asks to go back.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.ConversationScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

internal class ConversationRouteContent(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStack: NavBackStackEntry) {
        // Without a conversationId argument the screen receives an empty string.
        val conversationId = backStack.arguments?.getString("conversationId") ?: ""
        ConversationScreen(
            viewModel = viewModel,
            conversationId = conversationId,
            onBack = { navController.popBackStack() }
        )
    }
}

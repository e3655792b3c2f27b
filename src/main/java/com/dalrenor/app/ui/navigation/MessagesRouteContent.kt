/*
 * Adapts the messages route to MessagesScreen, mapping back to a back-stack pop and a conversation
 * click to navigation to that conversation's route.
 */
package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.MessagesScreen
import com.dalrenor.app.ui.viewmodel.AppViewModel

internal class MessagesRouteContent(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Each conversation click pushes a new entry, so going back from it returns to this list.
        MessagesScreen(
            viewModel = viewModel,
            onBack = { navController.popBackStack() },
            onConversationClick = { conversationId -> navController.navigate(NavRoutes.conversation(conversationId)) }
        )
    }
}

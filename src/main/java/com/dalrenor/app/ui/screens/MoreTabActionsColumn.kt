/*
 * Shows the four signed-in actions on the More tab (profile, trips, messages, dashboard) as rows
 * in a padded column, separated by themed dividers. Each row's click first checks the shared
 * authentication state. When signed in, it calls the matching callback from the caller. When
 * signed out, it calls viewModel.requireAuthentication with a prompt and a second string argument.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.ChatBubble
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.navigation.MainTab
import com.dalrenor.app.ui.navigation.NavRoutes
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.viewmodel.AppViewModel

/**
 * isAuthenticated is passed as State rather than Boolean so each remembered click lambda reads the
 * current value when tapped, without the lambda being rebuilt when sign-in status changes.
 */
@Composable
internal fun MoreTabActionsColumn(
    isAuthenticated: State<Boolean>,
    onOpenProfile: () -> Unit,
    viewModel: AppViewModel,
    onOpenTrips: () -> Unit,
    onOpenMessages: () -> Unit,
    onOpenDashboard: () -> Unit,
) {
    Column(modifier = Modifier.padding(8.dp)) {
        // The remember keys are the State object, the callback and viewModel, so the lambda is
        // kept across recompositions and replaced only when one of those references changes.
        ActionRow(
            label = "Edit profile",
            icon = Icons.Outlined.Person,
            onClick = remember(isAuthenticated, onOpenProfile, viewModel) {
                {
                    // The branch is decided at click time, so a row stays the same whether the
                    // user is signed in or not; only the click result differs.
                    if (isAuthenticated.value) onOpenProfile()
                    else viewModel.requireAuthentication("Sign in or sign up to edit your profile.", "profile")
                }
            },
        )
        // Divider colour comes from LocalDalrenorColors, because this function takes no colors
        // parameter.
        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = LocalDalrenorColors.current.border)
        // The Trips row passes NavRoutes.main(MainTab.TRIPS) as the second argument, while the
        // other three rows pass plain string literals.
        ActionRow(
            label = "Trips",
            icon = Icons.Outlined.CalendarMonth,
            onClick = remember(isAuthenticated, onOpenTrips, viewModel) {
                {
                    if (isAuthenticated.value) onOpenTrips()
                    else viewModel.requireAuthentication(
                        "Sign in or sign up to view your trips.",
                        NavRoutes.main(MainTab.TRIPS),
                    )
                }
            },
        )
        // Dividers go only between rows: there are three dividers for four rows, and none after
        // the last.
        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = LocalDalrenorColors.current.border)
        ActionRow(
            label = "Messages",
            icon = Icons.Outlined.ChatBubble,
            onClick = remember(isAuthenticated, onOpenMessages, viewModel) {
                {
                    if (isAuthenticated.value) onOpenMessages()
                    else viewModel.requireAuthentication("Sign in or sign up to view your messages.", "messages")
                }
            },
        )
        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = LocalDalrenorColors.current.border)
        // Dashboard is the last row, so no divider follows it.
        ActionRow(
            label = "Dashboard",
            icon = Icons.Outlined.Home,
            onClick = remember(isAuthenticated, onOpenDashboard, viewModel) {
                {
                    if (isAuthenticated.value) onOpenDashboard()
                    else viewModel.requireAuthentication("Sign in or sign up to open your dashboard.", "dashboard")
                }
            },
        )
    }
}

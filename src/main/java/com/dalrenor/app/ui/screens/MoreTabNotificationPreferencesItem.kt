/*
 * Binds the notification preferences card to the view model, reading both States on composition
 * and turning the card's string-keyed toggles into the matching named-argument update call.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.dalrenor.app.core.network.NotificationPreferencesDto
import com.dalrenor.app.ui.viewmodel.AppViewModel

@Composable
fun LazyItemScope.MoreTabNotificationPreferencesItem(
    viewModel: AppViewModel,
    notificationPreferences: State<NotificationPreferencesDto>,
    isAuthenticated: State<Boolean>,
) {
    NotificationPreferencesCard(
        preferences = notificationPreferences.value,
        isAuthenticated = isAuthenticated.value,
        onToggle = remember(viewModel) {
            { key: String, value: Boolean ->
                when (key) {
                    "messages" -> viewModel.updateNotificationPreference(messages = value)
                    "booking_updates" -> viewModel.updateNotificationPreference(bookingUpdates = value)
                    "account_security" -> viewModel.updateNotificationPreference(accountSecurity = value)
                    "news_announcements" -> viewModel.updateNotificationPreference(newsAnnouncements = value)
                }
            }
        },
        onOpenLoginRequired = remember(viewModel) { { viewModel.requireAuthentication("Sign in or sign up to manage notification preferences.", "profile") } }
    )
}

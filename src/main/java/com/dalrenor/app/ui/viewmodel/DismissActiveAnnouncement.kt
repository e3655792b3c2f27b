/*
 * Dismisses an announcement and promotes the next pending one, or null when none remain.
 */
package com.dalrenor.app.ui.viewmodel

import com.dalrenor.app.core.network.AppAnnouncementDto

internal suspend fun AppViewModel.dismissActiveAnnouncement(current: AppAnnouncementDto) {
        // A null show_once counts as show-once; a failure to mark it on the server is ignored.
        if (current.show_once != false) {
            sessionStore.markAnnouncementSeen(current.id)
            if (_isAuthenticated.value) {
                runCatching { hostRepository.markAnnouncementSeen(current.id) }
            }
        }
        pendingAnnouncements = pendingAnnouncements.filterNot { it.id == current.id }
        _activeAnnouncement.value = pendingAnnouncements.firstOrNull()
    }

/*
 * Builds the More tab's screen from the app view model's state flows, collected here as Compose
 * state, so the screen recomposes whenever the user, host status, push status, notification
 * preferences or dark mode change. MoreTab lays out a list of sections and passes the collected
 * values and navigation callbacks down to the card composables. ProfileCardContent and
 * NotificationPreferencesCard check the signed-in flag themselves: guests see less detail, and
 * their taps do not go to the callbacks meant for signed-in users. Changes go back up only through
 * view model calls or the callbacks the caller supplies.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AdminPanelSettings
import androidx.compose.material.icons.outlined.EventBusy
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.MailOutline
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material.icons.outlined.SupportAgent
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dalrenor.app.core.network.NotificationPreferencesDto
import com.dalrenor.app.core.network.preferredAvatarRaw
import com.dalrenor.app.core.network.preferredFullName
import com.dalrenor.app.core.network.preferredPhone
import com.dalrenor.app.ui.components.SectionHeader
import com.dalrenor.app.ui.theme.DalrenorColors
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.viewmodel.AppViewModel

/** A card on the More tab. */
@Composable
private fun MoreCard(highlighted: Boolean = false, content: @Composable () -> Unit) {
    // Colors come from the composition local, so every card follows the current theme without
    // taking it as a parameter; the blue border is drawn only when highlighted is true, and
    // otherwise the border is null.
    val colors = LocalDalrenorColors.current
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        border = if (highlighted) BorderStroke(2.dp, colors.brandBlue) else null,
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) { content() }
}

/** The profile card's inside: avatar, name and e-mail, phone and place; a signed-in user opens the profile. */
@Composable
internal fun ProfileCardContent(
    displayLocation: String,
    displayPhone: String,
    onOpenProfile: () -> Unit,
    avatarUrl: String?,
    displayName: String,
    colors: DalrenorColors,
    displayEmail: String?,
    isAuthenticated: State<Boolean>,
) {
    // The State is read inside this composable, so a change to the signed-in flag recomposes this
    // content and switches the click handling and the extra lines.
    val signedIn = isAuthenticated.value
    // The clickable modifier comes before the padding, so the whole card, padding included,
    // responds to taps; for a guest it is disabled, and onOpenProfile is never called.
    Column(Modifier.fillMaxWidth().clickable(enabled = signedIn, onClick = onOpenProfile).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            // The initial letter is drawn first and the image is laid over it at the same size, so
            // the letter stays visible when avatarUrl is null and behind the image until it has
            // loaded.
            Box(Modifier.size(56.dp).clip(CircleShape).background(colors.brandLight), contentAlignment = Alignment.Center) {
                Text(displayName.take(1).uppercase(), color = colors.brandBlue, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                avatarUrl?.let { AsyncImage(model = it, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.matchParentSize()) }
            }
            Column(Modifier.weight(1f)) {
                Text(displayName, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = colors.brandNavy)
                // A null e-mail means there is no signed-in user, so the guest wording stands in
                // its place.
                Text(displayEmail ?: "Browsing as a guest", color = colors.mutedText, style = MaterialTheme.typography.bodyMedium)
            }
        }
        // Phone and location appear only for a signed-in user, even though the caller always
        // passes values such as "Not set".
        if (signedIn) {
            InfoLine("Phone", displayPhone)
            InfoLine("Location", displayLocation)
        }
    }
}

/** The four notification switches; a guest's taps ask to sign in instead. */
@Composable
internal fun NotificationPreferencesCard(
    preferences: NotificationPreferencesDto,
    isAuthenticated: Boolean,
    onToggle: (String, Boolean) -> Unit,
    onOpenLoginRequired: () -> Unit,
) {
    // Each row pairs the key sent to onToggle with its label and its current value from the
    // preferences, so the switch shows the stored value and does not keep state of its own.
    val rows = listOf(
        Triple("booking_updates", "Booking updates", preferences.booking_updates),
        Triple("messages", "New messages", preferences.messages),
        Triple("account_security", "Account security", preferences.account_security),
        Triple("news_announcements", "News and announcements", preferences.news_announcements),
    )
    MoreCard {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
            rows.forEachIndexed { index, (key, label, checked) ->
                if (index > 0) FilterDivider()
                // The new checked value goes out with the row's key; for a guest the value is
                // dropped and the sign-in prompt opens instead, so the switch stays at the stored
                // value.
                FilterToggleRow(label, checked) { if (isAuthenticated) onToggle(key, it) else onOpenLoginRequired() }
            }
        }
    }
}

/**
 * The More tab: profile, actions, hosting, notifications with the server's push status,
 * appearance, support pages, the admin portal for admins, and signing in or out.
 */
@Composable
internal fun MoreTab(
    viewModel: AppViewModel,
    padding: PaddingValues,
    appearanceHighlightNonce: Int,
    onOpenProfile: () -> Unit,
    onOpenTrips: () -> Unit,
    onOpenMessages: () -> Unit,
    onOpenDashboard: () -> Unit,
    onOpenHostShell: () -> Unit,
    onBecomeHost: () -> Unit,
    onOpenContact: () -> Unit,
    onOpenProtection: () -> Unit,
    onOpenCancellation: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenAdmin: () -> Unit,
    // The replayed More tab (MoreTabLambda) carries no such callback.
    onOpenSupportLegal: () -> Unit = {},
) {
    val colors = LocalDalrenorColors.current
    // isAuthenticated and notificationPreferences are kept as State objects rather than delegated
    // values, because the child composables take the State and read it themselves.
    val isAuthenticated = viewModel.isAuthenticated.collectAsState()
    val notificationPreferences = viewModel.notificationPreferences.collectAsState()
    val me by viewModel.me.collectAsState()
    val hostApplication by viewModel.hostApplication.collectAsState()
    val pushStatus by viewModel.pushStatus.collectAsState()
    val darkMode by viewModel.darkMode.collectAsState()
    // Host mode is held only in this composition and starts as false each time the tab enters
    // composition; it is shared with the hosting section through the state object.
    val hostModeEnabled = remember { mutableStateOf(false) }
    // The effect runs again each time the signed-in flag changes: push status loads for everyone,
    // while preferences and host status load only for a signed-in user.
    LaunchedEffect(isAuthenticated.value) {
        viewModel.loadPushStatus()
        if (isAuthenticated.value) {
            viewModel.loadNotificationPreferences()
            viewModel.loadHostStatus()
        }
    }
    val profile = me?.profile
    val isHost = me?.is_host == true
    // The host application's status is used before the one on the user, and the check ignores
    // case, so "PENDING" counts as pending; when both are null, the nullable equals returns false.
    val isPending = (hostApplication?.status ?: me?.host_application_status).equals("pending", ignoreCase = true)

    TabList(padding, "More") {
        item {
            MoreTabProfileCard(
                colors,
                displayLocation = listOfNotNull(profile?.city, profile?.region).filter { it.isNotBlank() }.joinToString(", ").ifBlank { "Not set" },
                displayPhone = preferredPhone(me) ?: "Not set",
                onOpenProfile = onOpenProfile,
                avatarUrl = me.preferredAvatarRaw(),
                displayName = me.preferredFullName() ?: me?.user?.email ?: "Guest",
                displayEmail = me?.user?.email,
                isAuthenticated = isAuthenticated,
            )
        }
        item { MoreTabCard(colors, isAuthenticated, onOpenProfile, viewModel, onOpenTrips, onOpenMessages, onOpenDashboard) }
        item {
            SectionHeader("Hosting")
            MoreCard {
                Column {
                    // The call returns a function, which is invoked here with the Column's scope
                    // so the hosting rows are laid out inside this Column.
                    MoreTabHostContent(isHost, isPending, isAuthenticated, onOpenHostShell, viewModel, colors, hostModeEnabled, onBecomeHost)(this)
                }
            }
        }
        item {
            SectionHeader("Notifications")
            Text(
                when (pushStatus?.configured) {
                    true -> "Push notifications are available."
                    false -> "Push notifications are unavailable: ${pushStatus?.reason ?: "not set up on the server."}"
                    null -> "Checking push notifications…"
                },
                modifier = Modifier.padding(bottom = 8.dp),
                color = colors.mutedText,
                style = MaterialTheme.typography.bodyMedium,
            )
            MoreTabNotificationPreferencesItem(viewModel, notificationPreferences, isAuthenticated)
        }
        item {
            SectionHeader("Appearance")
            // The Appearance card stays highlighted for as long as the nonce the caller passes is
            // above zero.
            MoreCard(highlighted = appearanceHighlightNonce > 0) {
                Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                    // The switch shows the dark mode value from the view model and writes each
                    // change back through setDarkMode.
                    FilterToggleRow("Dark mode", darkMode) { viewModel.setDarkMode(it) }
                }
            }
        }
        item {
            SectionHeader("Support")
            MoreCard {
                Column {
                    ActionRow("Contact us", Icons.Outlined.MailOutline, onOpenContact)
                    HorizontalDivider(Modifier.padding(horizontal = 16.dp), color = colors.border)
                    ActionRow("Trust and protection", Icons.Outlined.Shield, onOpenProtection)
                    HorizontalDivider(Modifier.padding(horizontal = 16.dp), color = colors.border)
                    ActionRow("Cancellation policy", Icons.Outlined.EventBusy, onOpenCancellation)
                    HorizontalDivider(Modifier.padding(horizontal = 16.dp), color = colors.border)
                    ActionRow("Privacy policy", Icons.Outlined.Lock, onOpenPrivacy)
                    HorizontalDivider(Modifier.padding(horizontal = 16.dp), color = colors.border)
                    // When the caller passes no callback, this row still appears, but the default
                    // empty lambda makes a tap do nothing.
                    ActionRow("Support & legal", Icons.Outlined.SupportAgent, onOpenSupportLegal)
                }
            }
        }
        // The admin row appears only when the role exactly matches "admin"; unlike the pending
        // check, this comparison is case-sensitive.
        if (me?.user?.role == "admin") {
            item { MoreCard { ActionRow("Admin portal", Icons.Outlined.AdminPanelSettings, onOpenAdmin) } }
        }
        item {
            // The same State decides the button, so signing out switches this item to the sign-in
            // button on the next recomposition.
            if (isAuthenticated.value) {
                SecondaryPillButton(text = "Sign out", modifier = Modifier.fillMaxWidth()) { viewModel.logout() }
            } else {
                // Leaving guest mode sends the app to sign-in.
                GradientPillButton(label = "Sign in", modifier = Modifier.fillMaxWidth()) { viewModel.exitGuestMode() }
            }
        }
    }
}

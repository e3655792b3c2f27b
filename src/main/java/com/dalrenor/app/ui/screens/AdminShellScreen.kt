/*
 * Shows the admin area as a scaffold with a bottom bar of four tabs, keeping the chosen tab across
 * recreation with rememberSaveable. Disputes, conversations and listings come from the view
 * model's flows collected as Compose state, so each list redraws as its flow emits. loadAdminData
 * is called once when the screen enters composition, and again from any error block's button.
 * Every tab renders into the same RenterPage lazy list, which swaps its items when the tab
 * changes.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.DirectionsCar
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.Gavel
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import com.dalrenor.app.ui.components.ErrorBlock
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.viewmodel.AppViewModel

/**
 * Entry order sets the order of the bottom bar items; the label is the bar text, so the icon gets
 * no content description.
 */
private enum class AdminTab(val label: String, val icon: ImageVector) {
    DISPUTES("Disputes", Icons.Outlined.Gavel),
    CONVERSATIONS("Messages", Icons.Outlined.Forum),
    LISTINGS("Listings", Icons.Outlined.DirectionsCar),
    ACCOUNT("Account", Icons.Outlined.AccountCircle),
}

/** The admin portal: disputes, every conversation, every listing, and the account card, as tabs. */
@Composable
fun AdminShellScreen(viewModel: AppViewModel, onBack: () -> Unit, onConversationClick: (String) -> Unit, onEditClick: (String) -> Unit) {
    val colors = LocalDalrenorColors.current
    var tab by rememberSaveable { mutableStateOf(AdminTab.DISPUTES) }
    val disputes by viewModel.adminDisputes.collectAsState()
    val conversations by viewModel.adminConversations.collectAsState()
    val cars by viewModel.adminCars.collectAsState()
    val me by viewModel.me.collectAsState()
    // Keyed on Unit, so switching tabs does not reload; only re-entering the screen or pressing
    // retry fetches again.
    LaunchedEffect(Unit) { viewModel.loadAdminData() }
    // Handed to managementItems together with each list's empty text; its button reloads all three
    // admin lists, not just the visible tab.
    val retry: @Composable (String) -> Unit = { ErrorBlock(it) { viewModel.loadAdminData() } }
    Scaffold(
        containerColor = colors.pageBackground,
        bottomBar = {
            NavigationBar(containerColor = colors.cardBackground) {
                AdminTab.entries.forEach { entry ->
                    NavigationBarItem(
                        selected = tab == entry,
                        onClick = { tab = entry },
                        icon = { Icon(entry.icon, contentDescription = null) },
                        label = { Text(entry.label) },
                    )
                }
            }
        },
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            RenterPage("Admin portal", onBack) {
                when (tab) {
                    // Items are keyed by id, and a lazy list rejects duplicate keys, so ids must
                    // be unique within each list; dispute cards have no click action.
                    AdminTab.DISPUTES -> items(managementItems(disputes, "No open disputes.") { retry(it) }, key = { it.id }) { dispute ->
                        ManagementCard {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(dispute.reason ?: "Dispute", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, color = colors.brandNavy)
                                StatusBadge(dispute.status ?: "open")
                            }
                            dispute.booking_id?.let { InfoLine("Booking", it) }
                            // take(10) keeps the date part of an ISO timestamp of the form
                            // YYYY-MM-DDThh:mm:ss.
                            dispute.created_at?.let { InfoLine("Opened", it.take(10)) }
                        }
                    }
                    // A tap passes the conversation id to onConversationClick; a missing name or
                    // last message falls back to fixed text.
                    AdminTab.CONVERSATIONS -> items(managementItems(conversations, "No conversations yet.") { retry(it) }, key = { it.id }) { conversation ->
                        ManagementCard(onClick = { onConversationClick(conversation.id) }) {
                            Text(conversation.other_user_name ?: "Conversation", fontWeight = FontWeight.Bold, color = colors.brandNavy)
                            conversation.car_title?.let { Text(it, color = colors.brandBlue, style = MaterialTheme.typography.bodyMedium) }
                            Text(conversation.last_message ?: "No messages yet", color = colors.mutedText, style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                    // A tap passes the listing id to onEditClick; a missing approval status shows
                    // as "pending".
                    AdminTab.LISTINGS -> items(managementItems(cars, "No listings yet.") { retry(it) }, key = { it.id }) { car ->
                        ManagementCard(onClick = { onEditClick(car.id) }) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(car.title ?: "Car", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, color = colors.brandNavy)
                                StatusBadge(car.approval_status ?: "pending")
                            }
                            // Missing owner, city or region values are skipped, e.g. only a city
                            // and a region give "City · Region", and none gives an empty line.
                            Text(
                                listOfNotNull(car.owner?.full_name, car.city, car.region).joinToString(" · "),
                                color = colors.mutedText,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                    // The account tab adds one card built from me, then the admin profile items
                    // from AdminProfileContent, whose exit action is onBack.
                    AdminTab.ACCOUNT -> {
                        item {
                            ManagementCard {
                                // While me is null or lacks these fields, the card shows "Admin"
                                // and the role "admin".
                                Text(me?.user?.email ?: "Admin", fontWeight = FontWeight.Bold, color = colors.brandNavy)
                                InfoLine("Role", me?.user?.role ?: "admin")
                            }
                        }
                        with(AdminProfileContent(colors, viewModel, onExitAdmin = onBack)) { AdminProfileItem() }
                    }
                }
            }
        }
    }
}

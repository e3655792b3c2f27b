/*
 * Picks one host layout per composition from the two flags, with isHost checked before isPending.
 * Host-mode state lives in the caller's MutableState, and only the switch reads and writes it.
 * Sign-in state is read only when the switch is turned on. The pending and invitation layouts both
 * send the user to onOpenBecomeHost, so this screen itself never tells them apart.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.theme.DalrenorColors
import com.dalrenor.app.ui.theme.Warning
import com.dalrenor.app.ui.viewmodel.AppViewModel

/**
 * Renders the host section into a card's ColumnScope. Exactly one of three layouts is shown:
 * host switch, pending application, or an invitation to become a host.
 */
internal class MoreTabHostContent(
    private val isHost: Boolean,
    private val isPending: Boolean,
    private val isAuthenticated: State<Boolean>,
    private val onOpenHostDashboard: () -> Unit,
    private val viewModel: AppViewModel,
    private val colors: DalrenorColors,
    private val hostModeEnabled: MutableState<Boolean>,
    private val onOpenBecomeHost: () -> Unit,
) {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        // Because isHost is tested first, isHost = true with isPending = true still shows the
        // switch and never the pending notice.
        if (isHost) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Weight 1f gives this text column whatever row width the Switch leaves, so
                    // the long description wraps instead of pushing the Switch out of the row.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        Text(
                            text = "Host mode",
                            color = colors.brandNavy,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        Text(
                            text = "Turn on Host mode to access host dashboard, listings, bookings, and earnings.",
                            color = colors.mutedText,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // The new value is written before the sign-in check. If a signed-out user
                    // turns it on, the state goes true and then false inside the same callback, so
                    // the switch shows off again. If a signed-in user turns it on, the state stays
                    // true. Turning it off only writes false and triggers nothing else.
                    Switch(
                        checked = hostModeEnabled.value,
                        onCheckedChange = { enabled ->
                            hostModeEnabled.value = enabled
                            if (enabled) {
                                // Host mode needs a signed-in user; otherwise revert the switch and ask to sign in.
                                if (isAuthenticated.value) {
                                    // Navigation happens only on the off-to-on change and only
                                    // after the state already reads true.
                                    onOpenHostDashboard()
                                } else {
                                    hostModeEnabled.value = false
                                    // This is reached only after the switch state has been reset.
                                    // The message and the "host_shell" string are passed as given.
                                    viewModel.requireAuthentication(
                                        "Sign in or sign up to access host mode.",
                                        "host_shell",
                                    )
                                }
                            }
                        },
                    )
                }
            }
        } else if (isPending) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // This layout is shown only when isHost is false and isPending is true.
                InfoLine("Application", "Pending")
                Text(
                    text = "Your host application is pending review.",
                    color = Warning,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // This button uses the same callback as "Become a Host" below; only its label
                // differs.
                SecondaryPillButton(
                    text = "Review application",
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onOpenBecomeHost,
                )
            }
        } else {
            // This is the fallback when both isHost and isPending are false, whatever the sign-in
            // state is.
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(
                    text = "Start hosting to unlock listings, approvals, earnings, and host support tools.",
                    color = colors.mutedText,
                    style = MaterialTheme.typography.bodyMedium,
                )
                SecondaryPillButton(
                    text = "Become a Host",
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onOpenBecomeHost,
                )
            }
        }
    }
}

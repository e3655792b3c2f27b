/*
 * Builds a card of three session actions for the admin profile screen and adds it as one item to a
 * lazy list. The class holds the theme colors, the view model and an exit callback, and the
 * buttons read them when clicked. Each button calls the view model, the callback, or both.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.theme.DalrenorColors
import com.dalrenor.app.ui.viewmodel.AppViewModel

internal class AdminProfileContent(
    private val colors: DalrenorColors,
    private val viewModel: AppViewModel,
    private val onExitAdmin: () -> Unit
) {
    /**
     * Member extension on LazyListScope, so it can only be called inside a lazy list's content
     * block with an instance of this class in scope. Each call adds exactly one item.
     */
    fun androidx.compose.foundation.lazy.LazyListScope.AdminProfileItem() {
        item {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(
                        elevation = 0.dp,
                        shape = RoundedCornerShape(16.dp),
                        clip = false,
                        ambientColor = colors.cardShadow,
                        spotColor = colors.cardShadow
                    )
                    .clip(RoundedCornerShape(16.dp))
                    .background(colors.cardBackground)
                    .border(1.dp, colors.border, RoundedCornerShape(16.dp))
                    .padding(4.dp)
            ) {
                Column {
                    TextButton(
                        onClick = {
                            viewModel.continueAsGuest()
                            onExitAdmin()
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text("Return As Guest Account", color = colors.textPrimary)
                    }
                    HorizontalDivider(color = colors.border)
                    TextButton(
                        onClick = onExitAdmin,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text("Log In Separately", color = colors.textPrimary)
                    }
                    HorizontalDivider(color = colors.border)
                    TextButton(
                        onClick = { viewModel.logout() },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text("Logout Everywhere", color = colors.textPrimary)
                    }
                }
            }
        }
    }
}

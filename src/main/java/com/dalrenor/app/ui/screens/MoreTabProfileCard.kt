/*
 * Draws the profile summary on the More tab as a 16dp spacer followed by a rounded, slightly
 * raised card. The card takes its background from the given DalrenorColors and passes every
 * parameter unchanged to ProfileCardContent. The spacer and card are two siblings, so the caller's
 * layout decides how they are stacked.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.theme.DalrenorColors

@Composable
internal fun MoreTabProfileCard(
    colors: DalrenorColors,
    displayLocation: String,
    displayPhone: String,
    onOpenProfile: () -> Unit,
    avatarUrl: String?,
    displayName: String,
    displayEmail: String?,
    isAuthenticated: State<Boolean>,
) {
    // The spacer is emitted outside the Card, so the gap lands in the caller's layout, not inside
    // the card.
    Spacer(modifier = Modifier.height(16.dp))
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // Only the card shape, colour and elevation are set here; everything shown inside the
        // card, including any behaviour based on isAuthenticated, comes from ProfileCardContent.
        ProfileCardContent(
            displayLocation = displayLocation,
            displayPhone = displayPhone,
            onOpenProfile = onOpenProfile,
            avatarUrl = avatarUrl,
            displayName = displayName,
            colors = colors,
            displayEmail = displayEmail,
            isAuthenticated = isAuthenticated,
        )
    }
}

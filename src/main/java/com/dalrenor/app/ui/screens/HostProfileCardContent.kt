/*
 * Builds a padded, top-aligned column of five action rows. Each row passes a label, an outlined
 * icon and one of the caller's callbacks to ActionRow, and the rows are separated by horizontally
 * inset dividers in the theme's border color. The function returns the content lambda rather than
 * drawing anything itself, so nothing composes until a caller invokes it inside a ColumnScope
 * slot.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.MailOutline
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalrenor.app.ui.theme.DalrenorColors

/**
 * Arguments are positional in callers, and colors is second here but first in HostProfileItem, so
 * reordering parameters silently swaps callbacks of the same type.
 */
internal fun HostProfileCardContent(
	onOpenReviews: () -> Unit,
	colors: DalrenorColors,
	onOpenFavorites: () -> Unit,
	onOpenContact: () -> Unit,
	onOpenProtection: () -> Unit,
	onOpenCancellation: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
		Column(
			modifier = Modifier
				.then(Modifier.padding(8.dp)),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
			) {
				ActionRow("Guest feedback", Icons.Outlined.FavoriteBorder, onOpenReviews)
				// There are four dividers, one between each pair of the five rows, each inset 16dp
				// so it does not touch the card edges.
				HorizontalDivider(
					modifier = Modifier
						.then(Modifier.padding(horizontal = 16.dp)),
					color = colors.border,
					)
				ActionRow("Favorites analytics", Icons.Outlined.FavoriteBorder, onOpenFavorites)
				HorizontalDivider(
					modifier = Modifier
						.then(Modifier.padding(horizontal = 16.dp)),
					color = colors.border,
					)
				ActionRow("Contact", Icons.Outlined.MailOutline, onOpenContact)
				HorizontalDivider(
					modifier = Modifier
						.then(Modifier.padding(horizontal = 16.dp)),
					color = colors.border,
					)
				ActionRow("Protection", Icons.Outlined.Shield, onOpenProtection)
				HorizontalDivider(
					modifier = Modifier
						.then(Modifier.padding(horizontal = 16.dp)),
					color = colors.border,
					)
				// The last row has no divider after it, so the column ends flush with the card's
				// 8dp padding.
				ActionRow("Cancellation", Icons.Outlined.CalendarMonth, onOpenCancellation)
			}
}

/*
 * Wraps the host action list in a Card with 16dp rounded corners, a 1dp border and a themed
 * background. It returns that Card as a LazyItemScope lambda, so it can be passed directly as a
 * lazy-list item.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.dalrenor.app.ui.theme.DalrenorColors

internal fun HostProfileItem(
	colors: DalrenorColors,
	onOpenReviews: () -> Unit,
	onOpenFavorites: () -> Unit,
	onOpenContact: () -> Unit,
	onOpenProtection: () -> Unit,
	onOpenCancellation: () -> Unit,
): @Composable LazyItemScope.() -> Unit = {
		val shape = RoundedCornerShape(16.dp)
		Card(
			shape = shape,
			colors = CardDefaults.cardColors(
				containerColor = colors.cardBackground,
				),
			border = BorderStroke(1.dp, colors.border),
			content = HostProfileCardContent(onOpenReviews, colors, onOpenFavorites, onOpenContact, onOpenProtection, onOpenCancellation),
		)
}

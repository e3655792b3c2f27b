/*
 * Shows the error message from a failed state inside a lazy list item, with an action that reloads
 * the host's cars.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dalrenor.app.core.network.CarDto
import com.dalrenor.app.ui.components.ErrorBlock
import com.dalrenor.app.ui.state.UiState
import com.dalrenor.app.ui.viewmodel.AppViewModel

@Composable
internal fun HostFavoritesErrorContent(
    state: UiState<List<CarDto>>,
    viewModel: AppViewModel,
    scope: LazyItemScope
) = with(scope) {
    // The cast throws unless state is UiState.Error, so callers must pass only that case.
    ErrorBlock((state as UiState.Error).message, onAction = { viewModel.loadMyCars() })
}

/*
 * Renders a full-width Compose row for a lazy list item, with a search text field and a search
 * button. None of the filter state lives here: every value is a MutableState passed in by the
 * caller, so the row reads and writes state the caller owns. Typing writes straight into
 * homeSearchText. The keyboard's search action and the button both pass the callback and the same
 * fourteen state holders to applyHomeSearchToExplore. showHomeFilterSheet reaches only the
 * trailing icon.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.theme.DalrenorColors
import com.dalrenor.app.ui.theme.LocalDalrenorColors

/**
 * The thirteen-parameter callback is never called directly here. It is only passed on to
 * applyHomeSearchToExplore, together with the state holders.
 */
internal class SearchRowItem(
    private val homeVehicleType: MutableState<String>,
    private val selectedCat: MutableState<String>,
    private val onApplySearchToExplore: (
        String,
        String,
        String,
        String,
        String,
        String,
        Int,
        Float,
        Boolean,
        String,
        String,
        Boolean,
        Boolean,
    ) -> Unit,
    private val homeSearchText: MutableState<String>,
    private val homeRegion: MutableState<String>,
    private val homeCity: MutableState<String>,
    private val homeMake: MutableState<String>,
    private val homeModel: MutableState<String>,
    private val homeMinPrice: MutableState<Int>,
    private val homeMaxPrice: MutableState<Float>,
    private val homeInstantOnly: MutableState<Boolean>,
    private val homeTransmission: MutableState<String>,
    private val homeFuel: MutableState<String>,
    private val homeDeliveryOnly: MutableState<Boolean>,
    private val homeAcOnly: MutableState<Boolean>,
    private val colors: DalrenorColors,
    private val showHomeFilterSheet: MutableState<Boolean>
) {
    /**
     * As an extension on LazyItemScope, this can only be invoked where such a receiver is in
     * scope, such as inside a lazy list item block. The body does not use any member of that
     * receiver.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
            // Centring vertically lines the field up with the 56dp-tall button beside it, with
            // 10dp between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Row measures the unweighted button first, and weight(1f) then gives the field
                // all the width that is left. singleLine plus ImeAction.Search makes the keyboard
                // show a search key, and its onSearch handler repeats the button's call argument
                // for argument. If a filter is added, both argument lists must change together.
                // The focused border colour comes from LocalDalrenorColors.current, while every
                // other colour comes from the colors passed to the constructor.
                OutlinedTextField(
                    value = homeSearchText.value,
                    onValueChange = { homeSearchText.value = it },
                    modifier = Modifier.weight(1f),
                    placeholder = { SearchPlaceholder(colors) },
                    leadingIcon = { SearchLeadingIcon(colors) },
                    trailingIcon = { SearchTrailingIcon(homeSearchText, showHomeFilterSheet, colors) },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { applyHomeSearchToExplore(onApplySearchToExplore, homeVehicleType, selectedCat, homeSearchText,
                        homeRegion,
                        homeCity,
                        homeMake,
                        homeModel,
                        homeMinPrice,
                        homeMaxPrice,
                        homeInstantOnly,
                        homeTransmission,
                        homeFuel,
                        homeDeliveryOnly,
                        homeAcOnly) }),
                    singleLine = true,
                    shape = RoundedCornerShape(14.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = colors.brandNavy,
                        unfocusedTextColor = colors.brandNavy,
                        focusedContainerColor = colors.fieldBackground,
                        unfocusedContainerColor = colors.fieldBackground,
                        focusedBorderColor = LocalDalrenorColors.current.brandBlue,
                        unfocusedBorderColor = colors.border
                    )
                )
                // Same call and arguments as the keyboard's onSearch above, so tapping the button
                // and submitting from the keyboard act identically. Its container colour is also
                // read from the composition local, not from the colors field.
                Button(
                    onClick = {
                        applyHomeSearchToExplore(
                            onApplySearchToExplore,
                            homeVehicleType,
                            selectedCat,
                            homeSearchText,
                            homeRegion,
                            homeCity,
                            homeMake,
                            homeModel,
                            homeMinPrice,
                            homeMaxPrice,
                            homeInstantOnly,
                            homeTransmission,
                            homeFuel,
                            homeDeliveryOnly,
                            homeAcOnly
                        )
                    },
                    modifier = Modifier.height(56.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = LocalDalrenorColors.current.brandBlue)
                ) {
                    // ButtonLabel gets no arguments, so none of the row's state reaches the label.
                    ButtonLabel()
                }
            }
    }
}

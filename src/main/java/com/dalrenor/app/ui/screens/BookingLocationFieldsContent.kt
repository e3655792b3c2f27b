/*
 * Renders the location part of a booking form: region and city pickers and a free-text address,
 * each bound to caller-owned MutableState so edits write straight back, then a status line
 * coloured by whether the location is outside the listing region.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.theme.Success
import com.dalrenor.app.ui.theme.Warning

/**
 * Lays out its four children in a nested Column 14 dp apart, and only shows and writes state,
 * since the caller supplies the options and helper text.
 */
@Composable
internal fun ColumnScope.BookingLocationFieldsContent(
    regionOptions: List<String>,
    region: androidx.compose.runtime.MutableState<String>,
    cityOptions: List<String>,
    city: androidx.compose.runtime.MutableState<String>,
    address: androidx.compose.runtime.MutableState<String>,
    outsideListingRegion: Boolean,
    locationHelperText: String
) = Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
    // Region and city calls differ only in label, options, target state and the last flag, false
    // here and true for city.
    SelectionTextField("Region", region.value, regionOptions, { region.value = it }, false)
    SelectionTextField("City", city.value, cityOptions, { city.value = it }, true)
    OutlinedTextField(
        value = address.value,
        onValueChange = { address.value = it },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text("Address") },
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = LocalDalrenorColors.current.brandBlue,
            unfocusedBorderColor = LocalDalrenorColors.current.border
        )
    )
    // The caller's text is shown unchanged, in Warning colour when outsideListingRegion is true
    // and Success otherwise.
    Text(
        text = locationHelperText,
        color = if (outsideListingRegion) Warning else Success,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.bodyLarge
    )
}

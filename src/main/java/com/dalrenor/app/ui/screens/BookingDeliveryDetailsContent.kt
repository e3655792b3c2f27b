/*
 * Renders the delivery-details section of a booking checkout as a spaced column with a section
 * header, four text fields and a delivery-fee line. Each field reads its text from a caller-owned
 * MutableState and writes every edit straight back into it, so the caller keeps the entered values
 * and recomposition shows them. Two fields trim input before storing it. The fee line is chosen
 * from the fee passed in.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.theme.LocalDalrenorColors

/**
 * Must be called inside a ColumnScope. The caller creates and holds the four states, and they
 * outlive this composable. Nothing here validates the values. It only stores what is typed, with
 * length caps on the time and notes.
 */
@Composable
internal fun ColumnScope.BookingDeliveryDetailsContent(
    deliveryAddress: MutableState<String>,
    deliveryTime: MutableState<String>,
    contactPhone: MutableState<String>,
    deliveryNotes: MutableState<String>,
    deliveryFee: Int,
) {
    // Spaces each child 14dp apart. The bare Modifier adds no sizing of its own.
    Column(
        verticalArrangement = Arrangement.spacedBy(14.dp),
        modifier = Modifier,
    ) {
        CheckoutSectionHeader(
            title = "Delivery details",
            heading = "Delivery details",
            hint = "These details are shared with the host so they know where and when to bring the car.",
        )
        OutlinedTextField(
            value = deliveryAddress.value,
            onValueChange = { deliveryAddress.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Delivery address") },
            placeholder = { Text("Enter your delivery address") },
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = LocalDalrenorColors.current.brandBlue,
                unfocusedBorderColor = LocalDalrenorColors.current.border,
            ),
        )
        // take(5) caps the stored text at five characters, so pasting "08:305" stores "08:30".
        // Only the length is limited: the characters and the colon's position are stored as typed.
        OutlinedTextField(
            value = deliveryTime.value,
            onValueChange = { deliveryTime.value = it.take(5) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Delivery time (24-hour)") },
            placeholder = { Text("e.g. 08:30") },
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = LocalDalrenorColors.current.brandBlue,
                unfocusedBorderColor = LocalDalrenorColors.current.border,
            ),
        )
        // The phone keyboard only changes which keys the user sees. The text is stored unchanged,
        // spaces and "+" included.
        OutlinedTextField(
            value = contactPhone.value,
            onValueChange = { contactPhone.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Your contact phone number") },
            placeholder = { Text("e.g. +233 20 123 4567") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = LocalDalrenorColors.current.brandBlue,
                unfocusedBorderColor = LocalDalrenorColors.current.border,
            ),
        )
        // take(500) cuts longer pasted text to its first 500 characters. minLines and maxLines
        // only set the field's visible height, between three and five lines, not how much text it
        // holds.
        OutlinedTextField(
            value = deliveryNotes.value,
            onValueChange = { deliveryNotes.value = it.take(500) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Delivery notes (optional)") },
            placeholder = { Text("Add any delivery instructions") },
            maxLines = 5,
            minLines = 3,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = LocalDalrenorColors.current.brandBlue,
                unfocusedBorderColor = LocalDalrenorColors.current.border,
            ),
        )
        // Any fee above zero is shown in GHS, so 50 gives "Delivery fee: GHS 50". Zero or a
        // negative fee shows the free-delivery message instead.
        Text(
            text = if (deliveryFee > 0) "Delivery fee: GHS $deliveryFee" else "This listing offers free delivery.",
            style = MaterialTheme.typography.bodyMedium,
            color = LocalDalrenorColors.current.brandBlue,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

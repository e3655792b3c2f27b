/*
 * Renders an optional free-text note field tied to a caller-owned string state, writing every edit
 * back into that state.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.BecomeHostNoteItem(note: MutableState<String>) {
    // The field shows at least two lines and grows to five before it scrolls, and an empty value
    // is accepted.
    OutlinedTextField(
        value = note.value,
        onValueChange = { note.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Anything else we should know? (optional)") },
        singleLine = false,
        maxLines = 5,
        minLines = 2,
        shape = RoundedCornerShape(12.dp)
    )
}

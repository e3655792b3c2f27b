package com.dalrenor.app.ui.screens

import androidx.compose.runtime.MutableState

// Function reference that removes a pending upload by its id.

internal class RemovePendingUploadReference(
	private val pendingUploads: MutableState<List<PendingListingUpload>>,
	private val editorNotice: MutableState<String?>,
) : (String) -> Unit { override fun invoke(id: String): Unit {
 // Passes both states with the id, so callers can hand this in wherever a (String) -> Unit
 // callback is expected.
 removePendingUpload(pendingUploads, editorNotice, id) }
}

/*
 * Renders the photo step of a host car editor, branching on isCreate. In create mode it shows the
 * locally picked uploads kept in the caller's pendingUploads state. Removing or reordering a photo
 * writes a new list back into that state, which recomposes the grid. The two buttons launch the
 * system image pickers, and the picker results are handled by whoever registered those launchers.
 * In edit mode it only previews the existing cover and passes the car id to onOpenPhotos.
 */
package com.dalrenor.app.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dalrenor.app.ui.theme.LocalDalrenorColors

@Composable
internal fun ColumnScope.HostCarPhotosContent(
    isCreate: Boolean,
    maxPhotos: Int,
    pendingUploads: MutableState<List<PendingListingUpload>>,
    carId: String?,
    existingCoverUrl: String?,
    pickPhotos: ManagedActivityResultLauncher<String, List<Uri>>,
    pickFiles: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    onOpenPhotos: (String) -> Unit,
    editorNotice: MutableState<String?>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Text(
            "Upload clear exterior and interior photos. Maximum $maxPhotos photos, up to 4MB each.",
            color = LocalDalrenorColors.current.mutedText,
            style = MaterialTheme.typography.bodyMedium,
        )
        if (isCreate) {
            if (pendingUploads.value.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp)
                        .background(LocalDalrenorColors.current.brandLight, RoundedCornerShape(20.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("No photos selected yet.", color = LocalDalrenorColors.current.mutedText)
                }
            } else {
                // This snapshot is read during composition, so the grid redraws whenever
                // pendingUploads gets a new list.
                val items = pendingUploads.value
                // Removing a pending photo also clears the current editor notice.
                val onRemove: (PendingListingUpload) -> Unit = remember(editorNotice) {
                    { upload ->
                        pendingUploads.value = pendingUploads.value - upload
                        editorNotice.value = null
                    }
                }
                // Because this remember has no keys, the lambda keeps the pendingUploads state
                // object from the first composition. That works only while the caller keeps
                // passing the same state instance.
                val onMove: (Int, Int) -> Unit = remember {
                    { fromIndex, toIndex ->
                        pendingUploads.value = pendingUploads.value.moveItem(fromIndex, toIndex)
                    }
                }
                HostPendingUploadGrid(items, onRemove, onMove)
                Text(
                    "Long-press and drag to reorder. The first photo is the cover.",
                    color = LocalDalrenorColors.current.mutedText,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // Only the label changes at the limit. For example, with maxPhotos 10 and 10 pending
            // photos the button reads "Photo limit reached".
            SecondaryPillButton(
                if (pendingUploads.value.size >= maxPhotos) "Photo limit reached" else "Add from Photos",
                Modifier.fillMaxWidth(),
            ) {
                pickPhotos.launch("image/*")
            }
            SecondaryPillButton("Add from Files", Modifier.fillMaxWidth()) {
                pickFiles.launch(arrayOf("image/*"))
            }
        } else {
            // isNullOrBlank also skips an empty or whitespace-only URL, so no empty image box is
            // drawn.
            if (!existingCoverUrl.isNullOrBlank()) {
                AsyncImage(
                    model = existingCoverUrl,
                    contentDescription = "Current cover",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                        .clip(RoundedCornerShape(18.dp)),
                    contentScale = ContentScale.Crop,
                )
            }
            // The button is hidden when the id is null, blank or the literal "new", since
            // onOpenPhotos needs an id that belongs to a saved car.
            if (!carId.isNullOrBlank() && carId != "new") {
                SecondaryPillButton("Manage listing photos", Modifier.fillMaxWidth()) { onOpenPhotos(carId) }
            }
        }
    }
}

// Stand-in for androidx.activity.result.contract.ActivityResultContracts (Google's AAR can't be had here): the photo picker and the document picker, for several items.
package androidx.activity.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.PickVisualMediaRequest

class ActivityResultContracts {
    class PickVisualMedia {
        sealed interface VisualMediaType

        object ImageOnly : VisualMediaType
    }

    /** The system photo picker (ACTION_PICK_IMAGES) for images; the result is every picked Uri, none when cancelled. */
    class PickMultipleVisualMedia : ActivityResultContract<PickVisualMediaRequest, List<Uri>>() {
        override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent =
            Intent(MediaStore.ACTION_PICK_IMAGES).setType("image/*")

        override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> = pickedUris(resultCode, intent)
    }

    /** The system document picker (ACTION_OPEN_DOCUMENT) for several files of the given MIME types; the result is every picked Uri. */
    class OpenMultipleDocuments : ActivityResultContract<Array<String>, List<Uri>>() {
        override fun createIntent(context: Context, input: Array<String>): Intent =
            Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, input).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

        override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> = pickedUris(resultCode, intent)
    }
}

/** The picked Uris of a picker's answer: its data and its clip items; none when cancelled. */
private fun pickedUris(resultCode: Int, intent: Intent?): List<Uri> {
    if (resultCode != Activity.RESULT_OK || intent == null) return emptyList()
    val clips = intent.clipData
    val picked = if (clips == null) emptyList() else (0 until clips.itemCount).mapNotNull { clips.getItemAt(it).uri }
    return (listOfNotNull(intent.data) + picked).distinct()
}

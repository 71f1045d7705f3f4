// Stand-in for androidx.activity.result.contract.ActivityResultContracts (Google's AAR can't be had here): the photo picker for several items.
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

        override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
            if (resultCode != Activity.RESULT_OK || intent == null) return emptyList()
            val clips = intent.clipData
            val picked = if (clips == null) emptyList() else (0 until clips.itemCount).mapNotNull { clips.getItemAt(it).uri }
            return (listOfNotNull(intent.data) + picked).distinct()
        }
    }
}

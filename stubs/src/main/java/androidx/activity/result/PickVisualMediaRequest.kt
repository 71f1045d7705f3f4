// Stand-in for androidx.activity.result.PickVisualMediaRequest (Google's AAR can't be had here): which media the photo picker offers.
package androidx.activity.result

import androidx.activity.result.contract.ActivityResultContracts

class PickVisualMediaRequest(val mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType)

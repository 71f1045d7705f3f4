/*
 * Builds an open-file request for any readable file, narrowed by the given MIME types, and returns
 * the first Uri only on RESULT_OK.
 */
package com.prinovik.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

// 打开可读文件的选择契约；记录上一次返回是否为 RESULT_OK。
internal class FilePick(private val action: String) : ActivityResultContract<Array<String>, Uri?>() {

    var lastResultOk = false

    override fun createIntent(context: Context, input: Array<String>): Intent =
        Intent(action).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*").apply {
            if (input.isNotEmpty()) putExtra(Intent.EXTRA_MIME_TYPES, input)
        }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // Set on every result, so a cancel after a success resets it to false.
        lastResultOk = resultCode == Activity.RESULT_OK
        return if (lastResultOk) intent.firstUri() else null
    }
}

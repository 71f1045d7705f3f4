// Material3's TextFieldColors under the invented name some of the app's files use (colours as packed longs).
package material

import androidx.compose.ui.graphics.Color

class TextFieldColors(
    @JvmField val focusedTextColor: Long, @JvmField val unfocusedTextColor: Long, @JvmField val disabledTextColor: Long, @JvmField val errorTextColor: Long,
    @JvmField val focusedContainerColor: Long, @JvmField val unfocusedContainerColor: Long, @JvmField val disabledContainerColor: Long, @JvmField val errorContainerColor: Long,
    @JvmField val cursorColor: Long, @JvmField val errorCursorColor: Long, @JvmField val textSelectionColors: foundation.SelectionColors,
    @JvmField val focusedIndicatorColor: Long, @JvmField val unfocusedIndicatorColor: Long, @JvmField val disabledIndicatorColor: Long, @JvmField val errorIndicatorColor: Long,
    @JvmField val focusedLeadingIconColor: Long, @JvmField val unfocusedLeadingIconColor: Long, @JvmField val disabledLeadingIconColor: Long, @JvmField val errorLeadingIconColor: Long,
    @JvmField val focusedTrailingIconColor: Long, @JvmField val unfocusedTrailingIconColor: Long, @JvmField val disabledTrailingIconColor: Long, @JvmField val errorTrailingIconColor: Long,
    @JvmField val focusedLabelColor: Long, @JvmField val unfocusedLabelColor: Long, @JvmField val disabledLabelColor: Long, @JvmField val errorLabelColor: Long,
    @JvmField val focusedPlaceholderColor: Long, @JvmField val unfocusedPlaceholderColor: Long, @JvmField val disabledPlaceholderColor: Long, @JvmField val errorPlaceholderColor: Long,
    @JvmField val focusedSupportingTextColor: Long, @JvmField val unfocusedSupportingTextColor: Long, @JvmField val disabledSupportingTextColor: Long, @JvmField val errorSupportingTextColor: Long,
    @JvmField val focusedPrefixColor: Long, @JvmField val unfocusedPrefixColor: Long, @JvmField val disabledPrefixColor: Long, @JvmField val errorPrefixColor: Long,
    @JvmField val focusedSuffixColor: Long, @JvmField val unfocusedSuffixColor: Long, @JvmField val disabledSuffixColor: Long, @JvmField val errorSuffixColor: Long,
) {
    val real: androidx.compose.material3.TextFieldColors
        get() = androidx.compose.material3.TextFieldColors(
            c(focusedTextColor), c(unfocusedTextColor), c(disabledTextColor), c(errorTextColor),
            c(focusedContainerColor), c(unfocusedContainerColor), c(disabledContainerColor), c(errorContainerColor),
            c(cursorColor), c(errorCursorColor), textSelectionColors.real,
            c(focusedIndicatorColor), c(unfocusedIndicatorColor), c(disabledIndicatorColor), c(errorIndicatorColor),
            c(focusedLeadingIconColor), c(unfocusedLeadingIconColor), c(disabledLeadingIconColor), c(errorLeadingIconColor),
            c(focusedTrailingIconColor), c(unfocusedTrailingIconColor), c(disabledTrailingIconColor), c(errorTrailingIconColor),
            c(focusedLabelColor), c(unfocusedLabelColor), c(disabledLabelColor), c(errorLabelColor),
            c(focusedPlaceholderColor), c(unfocusedPlaceholderColor), c(disabledPlaceholderColor), c(errorPlaceholderColor),
            c(focusedSupportingTextColor), c(unfocusedSupportingTextColor), c(disabledSupportingTextColor), c(errorSupportingTextColor),
            c(focusedPrefixColor), c(unfocusedPrefixColor), c(disabledPrefixColor), c(errorPrefixColor),
            c(focusedSuffixColor), c(unfocusedSuffixColor), c(disabledSuffixColor), c(errorSuffixColor),
        )

    private fun c(packed: Long) = Color(packed.toULong())
}

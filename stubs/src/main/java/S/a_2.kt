// Compose's Modifier helpers under the name the app's decompiled files call them by (b: then; d: materialize).
@file:JvmName("a_2")

package S

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

fun b(modifier: Modifier, element: Modifier): q_2 = q_2.of(modifier.then(element))

fun d(composer: Composer, modifier: Modifier): q_2 = q_2.of(composer.materialize(modifier))

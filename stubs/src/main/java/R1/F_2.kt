// Adapter for kotlinx.coroutines.flow.MutableStateFlow (obfuscated name R1.F_2): i is compareAndSet, j sets the value.
package R1

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow

@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
open class F_2<T>(initial: T) : MutableStateFlow<T> by MutableStateFlow(initial) {
    fun i(expect: T, update: T): Boolean = compareAndSet(expect, update)
    fun j(value: T) { this.value = value }
    /** StateFlow's updateState(expected, new): a null expected sets the value unconditionally. */
    fun j(expect: Any?, value: T) { if (expect == null) this.value = value else compareAndSet(expect as T, value) }
}

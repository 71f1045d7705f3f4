// Adapter for kotlinx.coroutines.CoroutineScope (obfuscated name O1.A_2); of wraps a scope the library hands in.
package O1;

import kotlinx.coroutines.CoroutineScope;

public interface A_2 extends CoroutineScope {
    static A_2 of(CoroutineScope scope) {
        return scope instanceof A_2 ? (A_2) scope : scope::getCoroutineContext;
    }
}

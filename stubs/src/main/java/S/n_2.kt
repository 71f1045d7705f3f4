// Compose's empty Modifier (the companion) under the name the app's decompiled files call it by (a).
package S

class n_2 private constructor() : ui.ModifierCompanion() {
    companion object {
        @JvmField val a = n_2()
    }
}

// Compose's FontWeight under the invented name some of the app's files use (strong: SemiBold); one type with E0.A_2.
package font

class Weight(weight: Int) : E0.A_2(weight) {
    companion object {
        @JvmField val strong = Weight(600)
    }
}

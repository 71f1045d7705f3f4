// Kotlin's Unit under the invented name some of the app's files use.
package base;

public final class Unit2 {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private Unit2() {
    }
}

// Kotlin's Continuation under the invented name some of the app's files use; w1.d_2 is the same type under its obfuscated name.
package coroutines;

public interface Continuation2 extends w1.d_2 {
}

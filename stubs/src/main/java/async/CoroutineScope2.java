// kotlinx.coroutines' CoroutineScope under the invented name some of the app's files use; O1.A_2 is the same type under its obfuscated name.
package async;

public interface CoroutineScope2 extends O1.A_2 {
}

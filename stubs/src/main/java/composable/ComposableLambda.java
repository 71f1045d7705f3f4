// Compose's ComposableLambda under the invented name some of the app's files use; one type with O.a_2.
package composable;

public interface ComposableLambda extends O.a_2 {
}

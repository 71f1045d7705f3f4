// Kotlin's Function4 as a lazy-list item body (scope, index, composer, changed) under the invented name some of the app's files use.
package functions;

public interface ComposableFunction4 {
    Object invoke(Object scope, Comparable index, Object composer, Object changed);
}

// Kotlin's Result.Failure under the invented name some of the app's files use; s1.h_2 is one.
package base;

public interface Failure {
}

// Compose's State under the name the app's decompiled files call it by (G.c0_2 is one).
package G;

public interface U0_2 extends androidx.compose.runtime.State<Object> {
}

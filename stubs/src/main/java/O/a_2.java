// Compose's ComposableLambda under the name the app's decompiled files call it by.
package O;

public interface a_2 extends E1.e_2 {
}

// A ComposeUiNode property setter under the name the app's decompiled files call it by.
package q0;

public final class h_2 {
    public final kotlin.jvm.functions.Function2 real;

    public h_2(kotlin.jvm.functions.Function2 real) {
        this.real = real;
    }
}

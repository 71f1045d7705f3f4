// Kotlin's Unit under the name the app's decompiled files call it by: the value their lambdas return.
package s1;

public final class m_2 {
    public static final m_2 a = new m_2();

    private m_2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}

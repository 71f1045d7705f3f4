// Kotlin's outlined string helpers under the name the app's decompiled files call them by (e: text + int).
package B;

public final class m_2 {
    private m_2() {
    }

    public static StringBuilder e(String text, int value) {
        return new StringBuilder(text).append(value);
    }
}

// Kotlin's Function0 under the name the app's decompiled files call it by (e: invoke).
package E1;

public interface a_2 extends functions.Action0 {
    Object e();

    @Override
    default Object invoke() {
        return e();
    }
}

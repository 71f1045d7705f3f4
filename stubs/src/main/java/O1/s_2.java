// Kotlin's NoWhenBranchMatchedException under the name the app's decompiled files call it by.
package O1;

public class s_2 extends kotlin.NoWhenBranchMatchedException {
}

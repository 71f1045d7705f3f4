// androidx.activity's ActivityResultLauncher under the name the app's decompiled files call it by (a: launch).
package c;

public final class i_2 {
    public final androidx.activity.result.ActivityResultLauncher<Object> real;

    public i_2(androidx.activity.result.ActivityResultLauncher<Object> real) {
        this.real = real;
    }

    public void a(Object input) {
        real.launch(input);
    }
}

// Adapter for kotlin.ResultKt (obfuscated name c1.b_2): L is createFailure, j0 throwOnFailure; l0 appends a JSON value.
package c1;

import org.json.JSONObject;

public final class b_2 {
    public static s1.h_2 L(Throwable exception) { return new s1.h_2(exception); }

    public static void j0(Object result) {
        if (result instanceof s1.h_2) throw sneaky(((s1.h_2) result).a);
    }

    public static void l0(StringBuilder builder, Object json) {
        builder.append(json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T { throw (T) thrown; }
}

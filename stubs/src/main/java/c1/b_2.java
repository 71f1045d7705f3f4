// Adapter for a JSON-writing helper the app calls (obfuscated name c1.b_2; no library call found that does the same): l0 appends a JSON value, a string quoted and anything else as its text.
package c1;

import org.json.JSONObject;

public final class b_2 {
    public static void l0(StringBuilder builder, Object json) {
        builder.append(json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json));
    }
}

// Compose's ColumnScope under the name the app's decompiled files call it by (the page bodies' scope, layout.ColumnScopeReceiver).
package r;

public interface v_2 {
}

/*
 * No-argument callback that hands a fixed Route to onSelect. Kind 0 sends Find, 1 sends Install
 * and 2 sends Wallpaper, and any other kind sends Files. The route is chosen on each call from the
 * stored kind.
 */
package app.auth.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import app.install.Route;

import kotlin.Unit;

public final class ShortcutSelector implements Function0 {
    public final int kind;
    public final Function1 onSelect;

    public ShortcutSelector(int kind, Function1 onSelect) {
        this.kind = kind;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                onSelect.invoke(Route.Find);
                return Unit.INSTANCE;
            case 1:
                onSelect.invoke(Route.Install);
                return Unit.INSTANCE;
            case 2:
                onSelect.invoke(Route.Wallpaper);
                return Unit.INSTANCE;
            default:
                onSelect.invoke(Route.Files);
                return Unit.INSTANCE;
        }
    }
}

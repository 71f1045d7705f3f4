package app.auth.ui;

import app.install.Route;

import kotlin.Unit;
import functions.Action0;
import functions.Reducer;

/**
 * Click action that sends one fixed tab to onSelect: kind 0 Find, 1 Install, 2 Wallpaper, any
 * other kind Files.
 */
public final class ShortcutSelector implements Action0 {
    public final int kind;
    public final Reducer $onSelect;

    public ShortcutSelector(int i, Reducer reducer) {
        kind = i;
        $onSelect = reducer;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                $onSelect.reduce(Route.Find);
                return Unit.INSTANCE;
            case 1:
                $onSelect.reduce(Route.Install);
                return Unit.INSTANCE;
            case 2:
                $onSelect.reduce(Route.Wallpaper);
                return Unit.INSTANCE;
            default:
                $onSelect.reduce(Route.Files);
                return Unit.INSTANCE;
        }
    }
}

// BackPressAction's first constructor and its default case: Compose's bring-into-view (library internals the app carried); kept out of the build.
package app.install;

import kotlin.jvm.functions.Function0;

final class BackPressActionFocus {
    // Moved as they were from BackPressAction.java:
    public BackPressAction(u.h_2 coordinator, q0.Z_2 rect, Function0 bringIntoView) {
        // The name and signature strings go to F1.h_2 as given. Changing them does not change what
        // e() does.
        super(0, F1.i_2.class, "localRect",
                "bringChildIntoView$localRect(Landroidx/compose/foundation/relocation/BringIntoViewResponderNode;Landroidx/compose/ui/layout/LayoutCoordinates;Lkotlin/jvm/functions/Function0;)Landroidx/compose/ui/geometry/Rect;",
                0);
        this.kind = 4;
        this.first = coordinator;
        this.second = rect;
        this.third = bringIntoView;
    }

    // (the switch on its kind):
            default:
                // Kind 4 stores a u.h_2 in first, a q0.Z_2 in second and an Function0 in third; the
                // other kinds store different types, so the casts depend on kind.
                q0.Z_2 rect = (q0.Z_2) this.second;
                return u.h_2.z0((u.h_2) this.first, rect, (Function0) this.third);
}

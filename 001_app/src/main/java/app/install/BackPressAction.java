package app.install;

/**
 * Kinds 0 to 3 all pop the finished step. Kind 4 is set only by the first constructor and uses the
 * default branch.
 */
public final class BackPressAction extends F1.h_2 implements E1.a_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public BackPressAction(u.h_2 coordinator, q0.Z_2 rect, E1.a_2 bringIntoView) {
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

    @Override
    public final Object e() {
        s1.m_2 unit = s1.m_2.a;
        switch (this.kind) {
            case 0:
                InstallScreenContent.popFinishedStep((Q.s_2) this.first, (UiState) this.second, (CarInstaller) this.third);
                return unit;
            case 1:
                InstallScreenContent.popFinishedStep((Q.s_2) this.first, (UiState) this.second, (CarInstaller) this.third);
                return unit;
            case 2:
                InstallScreenContent.popFinishedStep((Q.s_2) this.first, (UiState) this.second, (CarInstaller) this.third);
                return unit;
            case 3:
                InstallScreenContent.popFinishedStep((Q.s_2) this.first, (UiState) this.second, (CarInstaller) this.third);
                return unit;
            default:
                // Kind 4 stores a u.h_2 in first, a q0.Z_2 in second and an E1.a_2 in third; the
                // other kinds store different types, so the casts depend on kind.
                q0.Z_2 rect = (q0.Z_2) this.second;
                return u.h_2.z0((u.h_2) this.first, rect, (E1.a_2) this.third);
        }
    }

    public BackPressAction(Q.s_2 snapshots, UiState uiState, CarInstaller carInstaller, int kind) {
        super(0, F1.i_2.class, "back",
                "invoke$back(Landroidx/compose/runtime/snapshots/SnapshotStateList;Lcom/example/remoteinstall/UiState;Lcom/example/remoteinstall/InstallEngine;)V",
                0);
        this.kind = kind;
        // Every kind stores the same three objects in the same fields. Only kind itself differs.
        switch (kind) {
            case 1:
                this.first = snapshots;
                this.second = uiState;
                this.third = carInstaller;
                return;
            case 2:
                this.first = snapshots;
                this.second = uiState;
                this.third = carInstaller;
                return;
            case 3:
                this.first = snapshots;
                this.second = uiState;
                this.third = carInstaller;
                return;
            default:
                this.first = snapshots;
                this.second = uiState;
                this.third = carInstaller;
                return;
        }
    }
}

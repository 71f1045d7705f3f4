package app.install;

import kotlin.jvm.functions.Function0;

/** A bound reference to a CarInstaller member as the screens hand it on (kind 7: dismissNotice). */
public final class DismissNoticeAction extends F1.h_2 implements Function0 {
    public final int kind;

    public DismissNoticeAction(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, flags, owner, receiver, name, signature);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        ((CarInstaller) this.e).clearError();
        return kotlin.Unit.INSTANCE;
    }
}

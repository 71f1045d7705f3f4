// Compose's Composer under the name the app's decompiled files call it by: wraps the real composer, hands every call on and keeps its public fields current.
package G;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.CancellationHandle;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionContext;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.MovableContent;
import androidx.compose.runtime.MovableContentStateReference;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScope;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.tooling.CompositionData;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public class p_2 implements Composer {
    public final Composer real;
    /** inserting */
    public boolean O_3;
    /** compound key hash */
    public int P;

    public p_2(Composer real) {
        this.real = real;
        sync();
    }

    /** The composer a runtime call hands in, as the app's files expect it; anything else passes unchanged. */
    public static Object wrap(Object composer) {
        if (composer instanceof p_2 || !(composer instanceof Composer)) {
            return composer;
        }
        return new runtime.Composer2((Composer) composer);
    }

    public static p_2 of(Composer composer) {
        return (p_2) wrap(composer);
    }

    protected final void sync() {
        O_3 = real.getInserting();
        P = (int) real.getCompositeKeyHashCode();
        synced();
    }

    protected void synced() {
    }

    // The obfuscated names.

    /** startRestartGroup */
    public final p_2 U(int key) {
        real.startRestartGroup(key);
        sync();
        return this;
    }

    /** endRestartGroup: null when nothing read state */
    public final s0 s() {
        ScopeUpdateScope scope = real.endRestartGroup();
        sync();
        return scope == null ? null : new s0(scope);
    }

    /** changed */
    public final boolean h(Object value) {
        return real.changed(value);
    }

    /** skipping */
    public final boolean z() {
        return real.getSkipping();
    }

    /** skipToGroupEnd */
    public final void N() {
        real.skipToGroupEnd();
        sync();
    }

    /** consume a composition local (a real one or a V0_2) */
    public final Object k(Object local) {
        if (local instanceof V0_2) {
            return ((V0_2) local).read(real);
        }
        return real.consume((CompositionLocal<Object>) local);
    }

    /** changed */
    public final boolean f(Object value) {
        return real.changed(value);
    }

    /** changed(long) */
    public final boolean e(long value) {
        return real.changed(value);
    }

    /** changed(int) */
    public final boolean d(int value) {
        return real.changed(value);
    }

    /** changed(float) */
    public final boolean c(float value) {
        return real.changed(value);
    }

    /** changed(boolean) */
    public final boolean g(boolean value) {
        return real.changed(value);
    }

    /** startReplaceGroup */
    public final void S(int key) {
        real.startReplaceGroup(key);
        sync();
    }

    /** end(isNode): the end of a group, or of a node */
    public final void q(boolean isNode) {
        if (isNode) {
            real.endNode();
        } else {
            real.endReplaceGroup();
        }
        sync();
    }

    /** rememberedValue, with Composer.Empty as l_2.a */
    public final Object I() {
        Object value = real.rememberedValue();
        return value == Composer.Companion.getEmpty() ? l_2.a : value;
    }

    /** updateRememberedValue */
    public final void c0(Object value) {
        real.updateRememberedValue(value);
    }

    /** currentCompositionLocalMap */
    public final n0 m() {
        return new n0(real.getCurrentCompositionLocalMap());
    }

    /** startReusableNode */
    public final void W() {
        real.startReusableNode();
        sync();
    }

    /** createNode */
    public final void l(node.NodeFactory factory) {
        real.createNode(factory.real);
    }

    /** useNode */
    public final void f0() {
        real.useNode();
    }

    // Composer, handed on.

    @Override public Applier<?> getApplier() { return real.getApplier(); }
    @Override public boolean getInserting() { return real.getInserting(); }
    @Override public boolean getSkipping() { return real.getSkipping(); }
    @Override public boolean getDefaultsInvalid() { return real.getDefaultsInvalid(); }
    @Override public RecomposeScope getRecomposeScope() { return real.getRecomposeScope(); }
    @Override public Object getRecomposeScopeIdentity() { return real.getRecomposeScopeIdentity(); }
    @Override public int getCompoundKeyHash() { return real.getCompoundKeyHash(); }
    @Override public long getCompositeKeyHashCode() { return real.getCompositeKeyHashCode(); }
    @Override public void startReplaceableGroup(int key) { real.startReplaceableGroup(key); sync(); }
    @Override public void endReplaceableGroup() { real.endReplaceableGroup(); sync(); }
    @Override public void startReplaceGroup(int key) { real.startReplaceGroup(key); sync(); }
    @Override public void endReplaceGroup() { real.endReplaceGroup(); sync(); }
    @Override public void startMovableGroup(int key, Object dataKey) { real.startMovableGroup(key, dataKey); sync(); }
    @Override public void endMovableGroup() { real.endMovableGroup(); sync(); }
    @Override public void startDefaults() { real.startDefaults(); sync(); }
    @Override public void endDefaults() { real.endDefaults(); sync(); }
    @Override public Composer startRestartGroup(int key) { return U(key); }
    @Override public ScopeUpdateScope endRestartGroup() { ScopeUpdateScope scope = real.endRestartGroup(); sync(); return scope; }
    @Override public void insertMovableContent(MovableContent<?> value, Object parameter) { real.insertMovableContent(value, parameter); }
    @Override public void insertMovableContentReferences(List<Pair<MovableContentStateReference, MovableContentStateReference>> references) { real.insertMovableContentReferences(references); }
    @Override public void sourceInformation(String info) { real.sourceInformation(info); }
    @Override public void sourceInformationMarkerStart(int key, String info) { real.sourceInformationMarkerStart(key, info); }
    @Override public void sourceInformationMarkerEnd() { real.sourceInformationMarkerEnd(); }
    @Override public void skipToGroupEnd() { N(); }
    @Override public void deactivateToEndGroup(boolean changed) { real.deactivateToEndGroup(changed); sync(); }
    @Override public void skipCurrentGroup() { real.skipCurrentGroup(); sync(); }
    @Override public void startNode() { real.startNode(); sync(); }
    @Override public void startReusableNode() { real.startReusableNode(); sync(); }
    @Override public <T> void createNode(Function0<? extends T> factory) { real.createNode(factory); }
    @Override public void useNode() { real.useNode(); }
    @Override public void endNode() { real.endNode(); sync(); }
    @Override public void startReusableGroup(int key, Object dataKey) { real.startReusableGroup(key, dataKey); sync(); }
    @Override public void endReusableGroup() { real.endReusableGroup(); sync(); }
    @Override public void disableReusing() { real.disableReusing(); }
    @Override public void enableReusing() { real.enableReusing(); }
    @Override public int getCurrentMarker() { return real.getCurrentMarker(); }
    @Override public void endToMarker(int marker) { real.endToMarker(marker); sync(); }
    @Override public <V, T> void apply(V value, Function2<? super T, ? super V, Unit> block) { real.apply(value, block); }
    @Override public Object joinKey(Object left, Object right) { return real.joinKey(left, right); }
    @Override public Object rememberedValue() { return real.rememberedValue(); }
    @Override public void updateRememberedValue(Object value) { real.updateRememberedValue(value); }
    @Override public boolean changed(Object value) { return real.changed(value); }
    @Override public boolean changed(boolean value) { return real.changed(value); }
    @Override public boolean changed(char value) { return real.changed(value); }
    @Override public boolean changed(byte value) { return real.changed(value); }
    @Override public boolean changed(short value) { return real.changed(value); }
    @Override public boolean changed(int value) { return real.changed(value); }
    @Override public boolean changed(float value) { return real.changed(value); }
    @Override public boolean changed(long value) { return real.changed(value); }
    @Override public boolean changed(double value) { return real.changed(value); }
    @Override public boolean changedInstance(Object value) { return real.changedInstance(value); }
    @Override public void recordUsed(RecomposeScope scope) { real.recordUsed(scope); }
    @Override public boolean shouldExecute(boolean parametersChanged, int flags) { return real.shouldExecute(parametersChanged, flags); }
    @Override public void recordSideEffect(Function0<Unit> effect) { real.recordSideEffect(effect); }
    @Override public CompositionLocalMap getCurrentCompositionLocalMap() { return real.getCurrentCompositionLocalMap(); }
    @Override public <T> T consume(CompositionLocal<T> key) { return real.consume(key); }
    @Override public void startProviders(ProvidedValue<?>[] values) { real.startProviders(values); sync(); }
    @Override public void endProviders() { real.endProviders(); sync(); }
    @Override public void startProvider(ProvidedValue<?> value) { real.startProvider(value); sync(); }
    @Override public void endProvider() { real.endProvider(); sync(); }
    @Override public CompositionData getCompositionData() { return real.getCompositionData(); }
    @Override public void collectParameterInformation() { real.collectParameterInformation(); }
    @Override public CancellationHandle scheduleFrameEndCallback(Function0<Unit> action) { return real.scheduleFrameEndCallback(action); }
    @Override public CompositionContext buildContext() { return real.buildContext(); }
    @Override public CoroutineContext getApplyCoroutineContext() { return real.getApplyCoroutineContext(); }
    @Override public ControlledComposition getComposition() { return real.getComposition(); }
    @Override public void disableSourceInformation() { real.disableSourceInformation(); }
}

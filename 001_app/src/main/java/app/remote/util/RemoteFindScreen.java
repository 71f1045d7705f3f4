// The Find screen of RemoteUtilsKt (connectScreen and its helpers), moved out as they were;
// they come into the build with the screens (RemoteUtilsKt can then extend this class so RemoteUtilsKt.x still resolves).
package app.remote.util;

import androidx.compose.runtime.EffectsKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.internal.Intrinsics;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.foundation.e_2;
import app.auth.ui.ConnectPage;
import app.auth.ui.TransferButtonContent;
import app.auth.ui.TransferPanelContent;
import app.auth.ui.TransferStateSyncCoroutine;
import app.install.SwitchTask;
import app.install.UiState;
import app.remote.car.CarUtils;
import app.ui.AppComposables;
import n.r0_2;
import n.w0_2;
import kotlin.Pair;
import z.s_2;

public abstract class RemoteFindScreen extends RemoteScreens {

   public static final w0_2 rememberStateHolder(Composer composer) {
      Object[] inputs = new Object[0];
      s_2 saver = w0_2.i;
      boolean changed = composer.changed(0);
      Object cached = composer.rememberedValue();
      if (changed || cached == Composer.Companion.getEmpty()) {
         cached = new r0_2(0);
         composer.updateRememberedValue(cached);
      }
      return (w0_2) a.a_2.Q(inputs, saver, (Function0) cached, composer, 0, 4);
   }

   public static Modifier applyModifier(Modifier modifier, w0_2 holder) {
      return modifier.then(new e_2(holder, false, null, true));
   }

   public static final void connectScreen(UiState ui, Function0 onBack, Function0 onSearch, Function1 onConnect, Function1 onFrantic, Function0 onStopStorm, Composer composer, int changed) {
      Intrinsics.checkNotNullParameter(onBack, "onBack");
      Intrinsics.checkNotNullParameter(onSearch, "onSearch");
      Intrinsics.checkNotNullParameter(onConnect, "onConnect");
      Intrinsics.checkNotNullParameter(onFrantic, "onFrantic");
      Intrinsics.checkNotNullParameter(onStopStorm, "onStopStorm");
      composer.startRestartGroup(-42226869);
      int dirty;
      if ((changed & 6) == 0) {
         dirty = (composer.changed(ui) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }
      if ((changed & 0x30) == 0) {
         dirty |= composer.changed(onBack) ? 32 : 16;
      }
      if ((changed & 0x180) == 0) {
         dirty |= composer.changed(onSearch) ? 256 : 128;
      }
      if ((changed & 0xc00) == 0) {
         dirty |= composer.changed(onConnect) ? 2048 : 1024;
      }
      if ((changed & 0x6000) == 0) {
         dirty |= composer.changed(onFrantic) ? 16384 : 8192;
      }
      int dirtyAll = (0x30000 & changed) == 0 ? dirty | (composer.changed(onStopStorm) ? 131072 : 65536) : dirty;
      if ((dirtyAll & 0x12493) == 74898 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         Object[] inputs = new Object[0];
         composer.startReplaceGroup(-1133903896);
         boolean uiChanged = composer.changed(ui);
         Object cachedInit = composer.rememberedValue();
         Object empty = Composer.Companion.getEmpty();
         if (uiChanged || cachedInit == empty) {
            cachedInit = new SwitchTask(3, ui);
            composer.updateRememberedValue(cachedInit);
         }
         Function0 init = (Function0) cachedInit;
         composer.endReplaceGroup();
         MutableState state = (MutableState) a.a_2.Q(inputs, null, init, composer, 0, 6);
         composer.startReplaceGroup(-1133901629);
         boolean effectChanged = composer.changed(ui) | composer.changed(state);
         Object cachedEffect = composer.rememberedValue();
         if (effectChanged || cachedEffect == empty) {
            cachedEffect = new TransferStateSyncCoroutine(ui, state, null);
            composer.updateRememberedValue(cachedEffect);
         }
         Function2 effect = (Function2) cachedEffect;
         composer.endReplaceGroup();
         EffectsKt.LaunchedEffect(ui.foundHost, effect, composer, 0);
         kotlin.Pair carDescription = CarUtils.connectionLabels(ui.car);
         String title = (String) carDescription.getFirst();
         String subtitle = (String) carDescription.getSecond();
         AppComposables.pageScaffold("连接车机", onBack, null, (Function2) ComposableLambdaKt.rememberComposableLambda(1769702092, true, new TransferButtonContent(ui, 0, onSearch), composer, 54),
               (Function3) ComposableLambdaKt.rememberComposableLambda(1841856155, true, new ConnectPage(ui, onStopStorm, onFrantic, state, title, subtitle, onConnect), composer, 54), composer, dirtyAll & 0x70 | 0x6c06, 4);
      }
      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateScope(new TransferPanelContent(ui, onBack, onSearch, onConnect, onFrantic, onStopStorm, changed));
      }
   }

}

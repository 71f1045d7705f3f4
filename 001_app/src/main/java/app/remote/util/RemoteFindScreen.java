// The Find screen of RemoteUtilsKt (connectScreen and its helpers), moved out as they were;
// they come into the build with the screens (RemoteUtilsKt can then extend this class so RemoteUtilsKt.x still resolves).
package app.remote.util;

import kotlin.jvm.internal.Intrinsics;
import G.W_2;
import G.c0_2;
import G.d_2;
import G.l_2;
import G.s0;
import S.q_2;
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

   public static final w0_2 rememberStateHolder(G.p_2 composer) {
      Object[] inputs = new Object[0];
      s_2 saver = w0_2.i;
      boolean changed = composer.d(0);
      Object cached = composer.I();
      if (changed || cached == l_2.a) {
         cached = new r0_2(0);
         composer.c0(cached);
      }
      return (w0_2) a.a_2.Q(inputs, saver, (E1.a_2) cached, composer, 0, 4);
   }

   public static q_2 applyModifier(q_2 modifier, w0_2 holder) {
      return S.a_2.b(modifier, new e_2(holder, false, null, true));
   }

   public static final void connectScreen(UiState ui, E1.a_2 onBack, E1.a_2 onSearch, E1.c_2 onConnect, E1.c_2 onFrantic, E1.a_2 onStopStorm, G.p_2 composer, int changed) {
      Intrinsics.checkNotNullParameter(onBack, "onBack");
      Intrinsics.checkNotNullParameter(onSearch, "onSearch");
      Intrinsics.checkNotNullParameter(onConnect, "onConnect");
      Intrinsics.checkNotNullParameter(onFrantic, "onFrantic");
      Intrinsics.checkNotNullParameter(onStopStorm, "onStopStorm");
      composer.U(-42226869);
      int dirty;
      if ((changed & 6) == 0) {
         dirty = (composer.h(ui) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }
      if ((changed & 0x30) == 0) {
         dirty |= composer.h(onBack) ? 32 : 16;
      }
      if ((changed & 0x180) == 0) {
         dirty |= composer.h(onSearch) ? 256 : 128;
      }
      if ((changed & 0xc00) == 0) {
         dirty |= composer.h(onConnect) ? 2048 : 1024;
      }
      if ((changed & 0x6000) == 0) {
         dirty |= composer.h(onFrantic) ? 16384 : 8192;
      }
      int dirtyAll = (0x30000 & changed) == 0 ? dirty | (composer.h(onStopStorm) ? 131072 : 65536) : dirty;
      if ((dirtyAll & 0x12493) == 74898 && composer.z()) {
         composer.N();
      } else {
         Object[] inputs = new Object[0];
         composer.S(-1133903896);
         boolean uiChanged = composer.h(ui);
         Object cachedInit = composer.I();
         W_2 empty = l_2.a;
         if (uiChanged || cachedInit == empty) {
            cachedInit = new SwitchTask(3, ui);
            composer.c0(cachedInit);
         }
         E1.a_2 init = (E1.a_2) cachedInit;
         composer.q(false);
         c0_2 state = (c0_2) a.a_2.Q(inputs, null, init, composer, 0, 6);
         composer.S(-1133901629);
         boolean effectChanged = composer.h(ui) | composer.f(state);
         Object cachedEffect = composer.I();
         if (effectChanged || cachedEffect == empty) {
            cachedEffect = new TransferStateSyncCoroutine(ui, state, null);
            composer.c0(cachedEffect);
         }
         E1.e_2 effect = (E1.e_2) cachedEffect;
         composer.q(false);
         d_2.e(effect, composer, ui.foundHost);
         kotlin.Pair carDescription = CarUtils.connectionLabels(ui.car);
         String first = (String) carDescription.getFirst();
         String second = (String) carDescription.getSecond();
         AppComposables.pageScaffold("连接车机", onBack, null, O.f_2.b(1769702092, new TransferButtonContent(ui, 0, onSearch), composer),
               O.f_2.b(1841856155, new ConnectPage(ui, onStopStorm, onFrantic, state, first, second, onConnect), composer), composer, dirtyAll & 0x70 | 0x6c06, 4);
      }
      s0 scope = composer.s();
      if (scope != null) {
         scope.d = new TransferPanelContent(ui, onBack, onSearch, onConnect, onFrantic, onStopStorm, changed);
      }
   }

}

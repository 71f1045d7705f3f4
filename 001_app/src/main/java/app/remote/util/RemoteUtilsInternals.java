// Compose / coroutine / activity-result library internals that RemoteUtilsKt carried, moved here as they were;
// kept out of the build (the screens use the real APIs instead).
package app.remote.util;

import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;

import B.Y_2;

import D.H0_2;
import D.J0_2;

import E0.o_2;

import kotlin.jvm.internal.Intrinsics;

import G.Q0_2;
import G.T_2;
import G.W_2;
import G.d_2;
import G.g0_2;
import G.j0_2;
import G.l_2;
import G.s0;

import kotlin.text.StringsKt;

import Q.t_2;

import kotlinx.coroutines.flow.MutableStateFlow;


import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Trace;
import android.util.Log;
import android.view.View;

import androidx.compose.foundation.e_2;

import app.install.HostPort;
import app.install.Item;
import app.install.StateInitializer;
import app.install.Status2;
import app.install.UiState;
import app.remote.car.CarUtils;
import app.auth.ui.AppTheme;
import app.auth.ui.ColorPalette;
import app.auth.ui.ConnectPage;
import app.auth.ui.DispatchLambda;
import app.auth.ui.ProgressRingDrawer;
import app.auth.ui.TransferButtonContent;
import app.auth.ui.TransferPanelContent;
import app.auth.ui.TransferStateSyncCoroutine;
import app.shell.ShellSession;
import app.ui.AppComposables;

import com.prinovik.remoteinstall.MainActivity;

import app.remote.util.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.B_2;
import m.G_2;
import m.K_2;
import m.n0;

import n.r0_2;
import n.w0_2;

import o0.L_2;

import org.json.JSONArray;
import org.json.JSONObject;

import p.m_2;

import q0.D_2;
import q0.m0_2;

import r.J_2;
import r.h_2;

import r0.i0_2;

import s.r_2;
import s.u_2;
import s.x_2;

import kotlin.Pair;

import t1.k_2;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;

import w1.g_2;

import z.s_2;

import app.codec.H_2;

public abstract class RemoteUtilsInternals {


   public static w1.i_2 plusContext(g_2 element, w1.i_2 context) {
      Intrinsics.checkNotNullParameter(context, "context");
      return context != w1.j_2.d ? (w1.i_2) context.w(element, w1.b_2.g) : element;
   }

   public static final void fitPolynomial(float[] x, float[] y, int sampleCount, float[] coefficients) {
      if (sampleCount == 0) {
         AppComposables.throwIllegalArgument("At least one point must be provided");
         throw null;
      }
      int degree = 2;
      if (2 >= sampleCount) {
         degree = sampleCount - 1;
      }
      int termCount = degree + 1;
      float[][] powers = new float[termCount][];
      for (int row = 0; row < termCount; row++) {
         powers[row] = new float[sampleCount];
      }
      for (int column = 0; column < sampleCount; column++) {
         powers[0][column] = 1.0F;
         for (int row = 1; row < termCount; row++) {
            float value = powers[row - 1][column] * x[column];
            powers[row][column] = value;
         }
      }
      float[][] orthonormal = new float[termCount][];
      for (int row = 0; row < termCount; row++) {
         orthonormal[row] = new float[sampleCount];
      }
      float[][] upper = new float[termCount][];
      for (int row = 0; row < termCount; row++) {
         upper[row] = new float[termCount];
      }
      // Gram-Schmidt decomposition of the power matrix
      for (int row = 0; row < termCount; row++) {
         float[] basis = orthonormal[row];
         float[] source = powers[row];
         Intrinsics.checkNotNullParameter(source, "<this>");
         Intrinsics.checkNotNullParameter(basis, "destination");
         System.arraycopy(source, 0, basis, 0, sampleCount);
         for (int previous = 0; previous < row; previous++) {
            float[] previousBasis = orthonormal[previous];
            float projection = dotProduct(basis, previousBasis);
            for (int column = 0; column < sampleCount; column++) {
               basis[column] -= previousBasis[column] * projection;
            }
         }
         float norm = (float) Math.sqrt(dotProduct(basis, basis));
         if (norm < 1e-06F) {
            norm = 1e-06F;
         }
         float inverseNorm = 1.0F / norm;
         for (int column = 0; column < sampleCount; column++) {
            basis[column] *= inverseNorm;
         }
         float[] upperRow = upper[row];
         for (int column = 0; column < termCount; column++) {
            upperRow[column] = column < row ? 0.0F : dotProduct(basis, powers[column]);
         }
      }
      // back substitution
      for (int row = degree; -1 < row; row--) {
         float sum = dotProduct(orthonormal[row], y);
         float[] upperRow = upper[row];
         int next = row + 1;
         if (next <= degree) {
            int column = degree;
            while (true) {
               sum -= upperRow[column] * coefficients[column];
               if (column == next) {
                  break;
               }
               column--;
            }
         }
         coefficients[row] = sum / upperRow[row];
      }
   }

   public static final void scaffoldContent(Modifier modifier, u_2 state, J_2 contentPadding, boolean reverseLayout, h_2 verticalArrangement, S.c_2 horizontalAlignment, m_2 flingBehavior, boolean userScrollEnabled, Function1 content,
         Composer composer, int changed) {
      composer.startRestartGroup(-740714857);
      int dirty;
      if ((changed & 6) == 0) {
         dirty = (composer.changed(modifier) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }
      if ((changed & 0x30) == 0) {
         dirty |= 0x10;
      }
      int dirtyPadding = ((changed & 0x180) == 0 ? dirty | (composer.changed(contentPadding) ? 256 : 128) : dirty) | 0xc00;
      if ((changed & 0x6000) == 0) {
         dirtyPadding |= composer.changed(verticalArrangement) ? 16384 : 8192;
      }
      int dirtyDefaults = 0xc00000 | ((0x180000 & changed) == 0 ? 0xb0000 | dirtyPadding : 0x30000 | dirtyPadding);
      int dirtyAll = (0x6000000 & changed) == 0 ? dirtyDefaults | (composer.changed(content) ? 67108864 : 33554432) : dirtyDefaults;
      u_2 actualState;
      S.c_2 actualAlignment;
      m_2 actualFling;
      if ((0x2492493 & dirtyAll) == 38347922 && composer.getSkipping()) {
         composer.skipToGroupEnd();
         actualState = state;
         actualAlignment = horizontalAlignment;
         actualFling = flingBehavior;
      } else {
         composer.P();
         int effective;
         if ((changed & 1) != 0 && !composer.y()) {
            composer.skipToGroupEnd();
            effective = dirtyAll & ~0x380070;
            actualState = state;
            actualAlignment = horizontalAlignment;
            actualFling = flingBehavior;
         } else {
            Object empty = Composer.Companion.getEmpty();
            float defaultSpacing = x_2.a_3;
            Object[] inputs = new Object[0];
            s_2 saver = u_2.w;
            boolean keysChanged = composer.changed(0) | composer.changed(0);
            Object cachedInit = composer.rememberedValue();
            if (keysChanged || cachedInit == empty) {
               cachedInit = new s.w_2(0, 0);
               composer.updateRememberedValue(cachedInit);
            }
            Function0 init = (Function0) cachedInit;
            reverseLayout = false;
            actualState = (u_2) a.a_2.Q(inputs, saver, init, composer, 0, 4);
            Alignment.Horizontal defaultAlignment = Alignment.Companion.getStart();
            float defaultThreshold = l.l_2.a;
            L0.b_2 density = (L0.b_2) composer.consume(i0_2.f);
            boolean densityChanged = composer.changed(density.e());
            Object cachedDecay = composer.rememberedValue();
            if (densityChanged || cachedDecay == empty) {
               Y_2 decayBase = new Y_2(density);
               cachedDecay = new m.y_2(decayBase);
               composer.updateRememberedValue(cachedDecay);
            }
            m.y_2 decay = (m.y_2) cachedDecay;
            boolean decayChanged = composer.changed(decay);
            Object cachedFling = composer.rememberedValue();
            if (decayChanged || cachedFling == empty) {
               cachedFling = new m_2(decay);
               composer.updateRememberedValue(cachedFling);
            }
            actualFling = (m_2) cachedFling;
            actualAlignment = defaultAlignment;
            effective = dirtyAll & ~0x380070;
            userScrollEnabled = true;
         }
         composer.r();
         CarUtils.renderLazyList(modifier, actualState, contentPadding, reverseLayout, actualFling, userScrollEnabled, 0, actualAlignment, verticalArrangement, null, null, content, composer,
               effective & 0xe | 0x6000 | effective & 0x380 | effective & 0x1c00 | effective >> 3 & 0x380000 | effective << 9 & 0xe000000
               | effective << 15 & 0x70000000, effective >> 18 & 0x380);
      }
      s0 scope = composer.endRestartGroup();
      if (scope != null) {
         scope.d = new s.b_2(modifier, actualState, contentPadding, reverseLayout, verticalArrangement, actualAlignment, actualFling, userScrollEnabled, content, changed);
      }
   }

   public static final void bindItem(Object key, int index, t.x_2 pinnedList, O.a_2 content, Composer composer, int changed) {
      composer.startRestartGroup(-2079116560);
      int dirty;
      if ((changed & 6) == 0) {
         dirty = (composer.changed(key) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }
      if ((changed & 0x30) == 0) {
         dirty |= composer.changed(index) ? 32 : 16;
      }
      if ((changed & 0x180) == 0) {
         dirty |= composer.changed(pinnedList) ? 256 : 128;
      }
      if ((changed & 0xc00) == 0) {
         dirty |= composer.changed(content) ? 2048 : 1024;
      }
      if ((dirty & 0x493) == 1170 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         boolean keysChanged = composer.changed(key) | composer.changed(pinnedList);
         Object cachedItem = composer.rememberedValue();
         Object empty = Composer.Companion.getEmpty();
         if (keysChanged || cachedItem == empty) {
            cachedItem = new t.w_2(key, pinnedList);
            composer.updateRememberedValue(cachedItem);
         }
         t.w_2 item = (t.w_2) cachedItem;
         g0_2 indexState = item.c;
         j0_2 pinnedHandle = item.e;
         j0_2 parentState = item.f;
         indexState.i(index);
         G.z_2 parentLocal = L_2.a;
         t.w_2 parent = (t.w_2) composer.consume(parentLocal);
         Q.i_2 snapshot = t_2.c();
         Function1 readObserver;
         if (snapshot != null) {
            readObserver = snapshot.f();
         } else {
            readObserver = null;
         }
         Q.i_2 previousSnapshot = t_2.d(snapshot);
         try {
            if (parent != (t.w_2) parentState.getValue()) {
               parentState.setValue(parent);
               if (item.d.h() > 0) {
                  t.w_2 handle = (t.w_2) pinnedHandle.getValue();
                  if (handle != null) {
                     handle.b();
                  }
                  if (parent != null) {
                     parent.a();
                  } else {
                     parent = null;
                  }
                  pinnedHandle.setValue(parent);
               }
            }
         } finally {
            t_2.f(snapshot, previousSnapshot, readObserver);
         }
         boolean itemChanged = composer.changed(item);
         Object cachedDispose = composer.rememberedValue();
         if (itemChanged || cachedDispose == empty) {
            cachedDispose = new r_2(2, item);
            composer.updateRememberedValue(cachedDispose);
         }
         d_2.c(item, (Function1) cachedDispose, composer);
         d_2.a(parentLocal.a(item), content, composer, dirty >> 6 & 0x70 | 8);
      }
      s0 scope = composer.endRestartGroup();
      if (scope != null) {
         scope.d = new t.s_2(key, index, pinnedList, content, changed);
      }
   }

   public static z0.a_2 createParagraph(String text, H_2 style, long constraints, L0.b_2 density, o_2 fontResolver, kotlin.collections.EmptyList spanStyles, int maxLines, int mask) {
      kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
      kotlin.collections.EmptyList spans = (mask & 0x20) != 0 ? emptyList : spanStyles;
      return new z0.a_2(new H0.d_2(text, style, spans, emptyList, fontResolver, density), maxLines, false, constraints);
   }

   public static final x0.m_2 nearestNodeOf(D_2 node, boolean mergingEnabled) {
      S.p_2 current = (S.p_2) node.y.f;
      int aggregate = current.g & 8;
      S.p_2 found = null;
      if (aggregate != 0) {
         search: for (; current != null; current = current.i) {
            if ((current.f & 8) != 0) {
               S.p_2 candidate = current;
               I.d_2 stack = null;
               while (candidate != null) {
                  if (candidate instanceof m0_2) {
                     found = candidate;
                     break search;
                  }
                  if ((candidate.f & 8) != 0 && candidate instanceof q0.m_2) {
                     S.p_2 child = ((q0.m_2) candidate).r;
                     int matches = 0;
                     for (; child != null; child = child.i) {
                        if ((child.f & 8) != 0) {
                           if (++matches == 1) {
                              candidate = child;
                           } else {
                              if (stack == null) {
                                 stack = new I.d_2(new S.p_2[16]);
                              }
                              if (candidate != null) {
                                 stack.b(candidate);
                                 candidate = null;
                              }
                              stack.b(child);
                           }
                        }
                     }
                     if (matches == 1) {
                        continue;
                     }
                  }
                  candidate = q0.f_2.f(stack);
               }
            }
            if ((current.g & 8) == 0) {
               break;
            }
         }
      }
      Intrinsics.checkNotNull(found);
      S.p_2 outerNode = ((S.p_2) (m0_2) found).d;
      x0.i_2 config = node.p();
      Intrinsics.checkNotNull(config);
      return new x0.m_2(outerNode, mergingEnabled, node, config);
   }

   public static final void renderProvided(s.h_2 itemProvider, Object stateHolder, int index, Object key, Composer composer, int changed) {
      composer.startRestartGroup(1439843069);
      int dirty;
      if ((changed & 6) == 0) {
         dirty = (composer.changed(itemProvider) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }
      if ((changed & 0x30) == 0) {
         dirty |= composer.changed(stateHolder) ? 32 : 16;
      }
      if ((changed & 0x180) == 0) {
         dirty |= composer.changed(index) ? 256 : 128;
      }
      if ((((changed & 0xc00) == 0 ? dirty | (composer.changed(key) ? 2048 : 1024) : dirty) & 0x493) == 1170 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         ((P.c_2) stateHolder).d(key, O.f_2.b(980966366, new H0_2(index, key, itemProvider), composer), composer, 48);
      }
      s0 scope = composer.endRestartGroup();
      if (scope != null) {
         scope.d = new t.s_2(itemProvider, stateHolder, index, key, changed);
      }
   }

   public static final String arrayToString(Object[] array, int offset, int length, t1.f_2 self) {
      StringBuilder builder = new StringBuilder(length * 3 + 2);
      builder.append("[");

      for (int index = 0; index < length; ++index) {
         if (index > 0) {
            builder.append(", ");
         }

         Object element = array[offset + index];
         if (element == self) {
            builder.append("(this Collection)");
         } else {
            builder.append(element);
         }
      }

      String result = builder.append("]").toString();
      Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
      return result;
   }

   public static final void updateSampleWindow(l0.c_2 tracker, k0.s_2 change) {
      boolean pressed = k0.q_2.a(change);
      l0.b_2 yTracker = tracker.b;
      l0.b_2 xTracker = tracker.a;
      if (pressed) {
         l0.a_2[] xSamples = xTracker.d;
         k_2.R(xSamples, 0, xSamples.length);
         xTracker.e = 0;
         l0.a_2[] ySamples = yTracker.d;
         k_2.R(ySamples, 0, ySamples.length);
         yTracker.e = 0;
         tracker.c = 0L;
      }
      boolean released = k0.q_2.c(change);
      long uptime = change.b;
      if (!released) {
         List historical = change.k;
         if (historical == null) {
            historical = kotlin.collections.EmptyList.INSTANCE;
         }
         int size = historical.size();
         for (int index = 0; index < size; index++) {
            k0.d_2 sample = (k0.d_2) historical.get(index);
            long sampleTime = sample.a;
            long samplePosition = sample.c;
            xTracker.a(sampleTime, Y.c_2.d(samplePosition));
            yTracker.a(sampleTime, Y.c_2.e(samplePosition));
         }
         long position = change.l;
         xTracker.a(uptime, Y.c_2.d(position));
         yTracker.a(uptime, Y.c_2.e(position));
      }
      // a release after a pause clears stale samples
      if (k0.q_2.c(change) && uptime - tracker.c > 40L) {
         l0.a_2[] xSamples = xTracker.d;
         k_2.R(xSamples, 0, xSamples.length);
         xTracker.e = 0;
         l0.a_2[] ySamples = yTracker.d;
         k_2.R(ySamples, 0, ySamples.length);
         yTracker.e = 0;
         tracker.c = 0L;
      }
      tracker.c = uptime;
   }

   public static void addSuppressedCompat(Throwable error, Throwable exception) {
      try {
         Intrinsics.checkNotNullParameter(error, "<this>");
         Intrinsics.checkNotNullParameter(exception, "exception");
         if (error != exception) {
            Integer sdkVersion = A1.a_2.a;
            if (sdkVersion != null && sdkVersion.intValue() < 19) {
               Method addSuppressed = z1.a_2.a;
               if (addSuppressed != null) {
                  addSuppressed.invoke(error, exception);
               }
            } else {
               error.addSuppressed(exception);
            }
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   public static final c0_2 collectWhenStarted(MutableStateFlow flow, Composer composer) {
      Object[] keys = new Object[4];
      keys[0] = flow;
      androidx.lifecycle.s_2 owner = (androidx.lifecycle.s_2) composer.consume(h1.f_2.a);
      androidx.lifecycle.n_2 minState = androidx.lifecycle.n_2.STARTED;
      w1.j_2 context = w1.j_2.d;
      Object initial = flow.getValue();
      androidx.lifecycle.u_2 lifecycle = owner.c();
      keys[1] = lifecycle;
      keys[2] = minState;
      keys[3] = context;
      boolean producerChanged = composer.changed(lifecycle) | composer.changed(minState) | composer.changed(context) | composer.changed(flow);
      Object cachedProducer = composer.rememberedValue();
      Object empty = Composer.Companion.getEmpty();
      if (producerChanged || cachedProducer == empty) {
         h1.d_2 producer = new h1.d_2(lifecycle, minState, context, flow, null);
         composer.updateRememberedValue(producer);
         cachedProducer = producer;
      }
      Function2 producerBlock = (Function2) cachedProducer;
      Object cachedState = composer.rememberedValue();
      if (cachedState == empty) {
         cachedState = d_2.H(initial, W_2.i);
         composer.updateRememberedValue(cachedState);
      }
      c0_2 state = (c0_2) cachedState;
      Object[] keyCopy = Arrays.copyOf(keys, 4);
      boolean blockChanged = composer.changed(producerBlock);
      Object cachedBlock = composer.rememberedValue();
      if (blockChanged || cachedBlock == empty) {
         cachedBlock = new Q0_2(producerBlock, state, null);
         composer.updateRememberedValue(cachedBlock);
      }
      Function2 effectBlock = (Function2) cachedBlock;
      w1.i_2 parentContext = composer.b.h();
      Object[] effectKeys = Arrays.copyOf(keyCopy, keyCopy.length);
      boolean keysChanged = false;
      for (Object effectKey : effectKeys) {
         keysChanged |= composer.changed(effectKey);
      }
      Object cachedEffect = composer.rememberedValue();
      if (keysChanged || cachedEffect == empty) {
         composer.updateRememberedValue(new T_2(parentContext, effectBlock));
      }
      return state;
   }

   public static final boolean containsPoint(Y.d_2 rect, float x, float y) {
      float left = rect.a_3;
      return x <= rect.c && left <= x && y <= rect.d && rect.b <= y;
   }

   public static final float dotProduct(float[] first, float[] second) {
      int length = first.length;
      float sum = 0.0F;

      for (int index = 0; index < length; ++index) {
         sum += first[index] * second[index];
      }

      return sum;
   }

   public static g_2 getIfKey(g_2 element, w1.h_2 key) {
      Intrinsics.checkNotNullParameter(key, "key");
      return !Intrinsics.areEqual(element.getKey(), key) ? null : element;
   }

   public static final m0_2 findFirstNode(D_2 node) {
      S.p_2 current = (S.p_2) node.y.f;
      int aggregate = current.g & 8;
      S.p_2 found = null;
      if (aggregate != 0) {
         search: for (; current != null; current = current.i) {
            if ((current.f & 8) != 0) {
               S.p_2 candidate = current;
               I.d_2 stack = null;
               while (candidate != null) {
                  if (candidate instanceof m0_2) {
                     if (((m0_2) candidate).z()) {
                        found = candidate;
                        break search;
                     }
                  } else if ((candidate.f & 8) != 0 && candidate instanceof q0.m_2) {
                     S.p_2 child = ((q0.m_2) candidate).r;
                     int matches = 0;
                     for (; child != null; child = child.i) {
                        if ((child.f & 8) != 0) {
                           if (++matches == 1) {
                              candidate = child;
                           } else {
                              if (stack == null) {
                                 stack = new I.d_2(new S.p_2[16]);
                              }
                              if (candidate != null) {
                                 stack.b(candidate);
                                 candidate = null;
                              }
                              stack.b(child);
                           }
                        }
                     }
                     if (matches == 1) {
                        continue;
                     }
                  }
                  candidate = q0.f_2.f(stack);
               }
            }
            if ((current.g & 8) == 0) {
               break;
            }
         }
      }
      return (m0_2) found;
   }

   public static final b_2 getOrCreateTag(View view) {
      b_2 holder = (b_2) view.getTag(2131099710);
      if (holder == null) {
         holder = new b_2();
         view.setTag(2131099710, holder);
      }

      return holder;
   }

   public static w1.i_2 minusKey(g_2 element, w1.h_2 key) {
      Intrinsics.checkNotNullParameter(key, "key");
      return Intrinsics.areEqual(element.getKey(), key) ? w1.j_2.d : element;
   }

   public abstract Intent createIntent(MainActivity activity, Object input);

   public abstract void launch(MainActivity activity, Object input);

   public abstract Object onActivityResult(Intent data, int resultCode);

   public abstract void onError(Throwable error);

   public abstract void onResult(e1.s_2 result);

}

// The screen functions of RemoteUtilsKt (connectScreen, radarScreen and their helpers), moved out as they were;
// they come into the build with the screens (RemoteUtilsKt can then extend this class so RemoteUtilsKt.x still resolves).
package app.remote.util;

import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.TweenSpec;
import androidx.compose.animation.core.InfiniteTransitionKt;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.CompositionLocalMap;

import androidx.compose.runtime.Composer;

import D.H0_2;
import D.J0_2;


import kotlin.jvm.internal.Intrinsics;

import G.d_2;
import androidx.compose.runtime.ScopeUpdateScope;


import app.auth.ui.AppTheme;
import app.auth.ui.ColorPalette;
import app.auth.ui.DispatchLambda;
import app.auth.ui.ProgressRingDrawer;

import java.util.ArrayList;
import java.util.Iterator;

import m.G_2;

import kotlin.collections.CollectionsKt;

import app.codec.H_2;

public abstract class RemoteScreens {

   public static final void drawComposable(Modifier modifier, Function1 onDraw, Composer composer, int changed) {
      composer.startRestartGroup(-932836462);
      int dirty;
      if ((changed & 6) == 0) {
         dirty = (composer.changed(modifier) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }
      if ((((changed & 0x30) == 0 ? dirty | (composer.changed(onDraw) ? 32 : 16) : dirty) & 0x13) == 18 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         SpacerKt.Spacer(DrawModifierKt.drawBehind(modifier, onDraw), composer, 0);
      }
      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateScope(new H0_2(changed, 5, modifier, onDraw));
      }
   }

   public static final void radarScreen(String detail, Composer composer, int changed) {
      composer.startRestartGroup(-721454394);
      int dirty;
      if ((changed & 6) == 0) {
         dirty = (composer.changed(detail) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }
      if ((dirty & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         long accent = ((ColorPalette) composer.consume(AppTheme.LocalPalette)).primary;
         InfiniteTransition transition = InfiniteTransitionKt.rememberInfiniteTransition("radar", composer, 0, 0);
         composer.startReplaceGroup(-513956372);
         kotlin.ranges.IntRange range = kotlin.ranges.RangesKt.until(0, 3);
         ArrayList rings = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
         Iterator iterator = range.iterator();
         while (((kotlin.ranges.IntProgressionIterator) iterator).hasNext()) {
            int ring = ((kotlin.ranges.IntProgressionIterator) iterator).nextInt();
            TweenSpec tween = AnimationSpecKt.tween(3000, 0, EasingKt.getLinearEasing());
            rings.add(InfiniteTransitionKt.animateFloat(transition, 0.2F, 1.0F, new G_2(tween, 1, ring * -1000).getReal(), "r" + ring, composer, 4536, 0));
         }
         composer.endReplaceGroup();
         Modifier baseModifier = Modifier.Companion;
         float radarSize = 210;
         Modifier boxModifier = androidx.compose.foundation.layout.c_2.f(baseModifier, radarSize);
         Alignment center = Alignment.Companion.getCenter();
         MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
         int keyHash = composer.getCompoundKeyHash();
         CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
         Modifier materialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
         Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
         composer.startReusableNode();
         if (composer.getInserting()) {
            composer.createNode(nodeFactory);
         } else {
            composer.useNode();
         }
         Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
         d_2.O(setMeasurePolicy, composer, measurePolicy);
         Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
         d_2.O(setLocals, composer, locals);
         Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
         if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
            composer.updateRememberedValue(keyHash);
            composer.apply(keyHash, setKeyHash);
         }
         Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
         d_2.O(setModifier, composer, materialized);
         Modifier canvasModifier = androidx.compose.foundation.layout.c_2.f(baseModifier, radarSize);
         composer.startReplaceGroup(-9703265);
         boolean drawChanged = composer.changed(rings) | composer.changed(accent);
         Object cachedDraw = composer.rememberedValue();
         if (drawChanged || cachedDraw == Composer.Companion.getEmpty()) {
            cachedDraw = new ProgressRingDrawer(rings, accent);
            composer.updateRememberedValue(cachedDraw);
         }
         Function1 onDraw = (Function1) cachedDraw;
         composer.endReplaceGroup();
         drawComposable(canvasModifier, onDraw, composer, 6);
         Modifier badgeSize = androidx.compose.foundation.layout.c_2.f(baseModifier, 66);
         float cornerRadius = 20;
         Modifier badgeModifier = androidx.compose.foundation.a_2.a(ClipKt.clip(H1.a_2.b0(badgeSize, 14, w.e_2.a(cornerRadius), 0L, Z.u_2.b(accent, 0.45F),
               12), w.e_2.a(cornerRadius)), ((ColorPalette) composer.consume(AppTheme.LocalPalette)).surface());
         MeasurePolicy badgePolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
         int badgeKeyHash = composer.getCompoundKeyHash();
         CompositionLocalMap badgeLocals = composer.getCurrentCompositionLocalMap();
         Modifier badgeMaterialized = ComposedModifierKt.materializeModifier(composer, badgeModifier);
         composer.startReusableNode();
         if (composer.getInserting()) {
            composer.createNode(nodeFactory);
         } else {
            composer.useNode();
         }
         d_2.O(setMeasurePolicy, composer, badgePolicy);
         d_2.O(setLocals, composer, badgeLocals);
         if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), badgeKeyHash)) {
            composer.updateRememberedValue(badgeKeyHash);
            composer.apply(badgeKeyHash, setKeyHash);
         }
         d_2.O(setModifier, composer, badgeMaterialized);
         H_2 textStyle = AppTheme.textStyle(TextUnitKt.getSp(15), FontWeight.Companion.getBold());
         J0_2.b(detail, null, Z.u_2.c, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer,
               dirty & 0xe | 0x180, 0, 65530);
         composer.endNode();
         composer.endNode();
      }
      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateScope(new DispatchLambda(changed, 1, detail));
      }
   }

}

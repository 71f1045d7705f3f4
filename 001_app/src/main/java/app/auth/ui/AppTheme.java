/*
 * Defines the app's two fixed color palettes, a four-weight font family and the composable that
 * chooses between the palettes. AppTheme reads the night-mode bits of the Android configuration
 * and picks DarkColors or LightColors. It derives a colorScheme value from that palette, provides
 * the palette through LocalColors and hands the scheme and content to ThemedContent. Other
 * composables read the palette back with composer.consume(AppTheme.LocalColors). textStyle and
 * fontWithWeight rely on fontFamily, which the static initializer builds before any static method
 * can run.
 */
package app.auth.ui;

import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.graphics.ColorKt;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.Composer;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.Arrays;
import java.util.List;

import android.content.res.Configuration;

public abstract class AppTheme {
    /**
     * Palette used when night mode is off. Its dark flag is false, which sends AppTheme down the
     * D.F_2.c branch.
     */
    public static final ColorPalette LightColors;
    /**
     * Palette used in night mode. Its dark flag is true, so AppTheme builds its colorScheme slot
     * by slot.
     */
    public static final ColorPalette DarkColors;
    /**
     * Composition local that carries the current ColorPalette. AppTheme provides the chosen
     * palette, and readers cast what consume returns to ColorPalette.
     */
    public static final ProvidableCompositionLocal LocalColors;
    /**
     * Same object as LocalColors, so providing or reading either one affects the other.
     */
    public static final ProvidableCompositionLocal LocalPalette;
    /**
     * Also the same object as LocalColors despite its name, so consuming it yields the
     * ColorPalette, not a text style.
     */
    public static final ProvidableCompositionLocal typography;
    /**
     * Built once from four weight entries; textStyle puts it into every style it makes.
     */
    public static final E0.s_2 fontFamily;

    static {
        // Each ColorKt.Color call takes a packed color as a long. ColorPalette takes the values by
        // position, so swapping two arguments swaps their roles.
        long lightBackground = ColorKt.Color(4294112503L);
        long lightSurface = ColorKt.Color(4294967295L);
        long lightSurfaceVariant = ColorKt.Color(4294441210L);
        long lightBorder = ColorKt.Color(4293060332L);
        long lightTextPrimary = ColorKt.Color(4279111699L);
        long lightTextSecondary = ColorKt.Color(4285232000L);
        long lightAccent = ColorKt.Color(4281298421L);
        long lightAccentLight = ColorKt.Color(4284189951L);
        long lightSuccess = ColorKt.Color(4280261980L);
        long lightWarning = ColorKt.Color(4293429516L);
        long lightError = ColorKt.Color(4293216333L);
        long lightNeutral = ColorKt.Color(4282007367L);
        long lightInverse = ColorKt.Color(4280098853L);
        LightColors = new ColorPalette(lightBackground, lightSurface, lightSurfaceVariant, lightBorder, lightTextPrimary,
                lightTextSecondary, lightAccent, lightAccentLight, lightSuccess, lightWarning, lightError, lightNeutral,
                lightInverse, false);
        // The dark palette follows the same argument order as the light one; its background value
        // equals the light palette's textPrimary value.
        long darkBackground = ColorKt.Color(4279111699L);
        long darkSurface = ColorKt.Color(4279704095L);
        long darkSurfaceVariant = ColorKt.Color(4280099111L);
        long darkBorder = ColorKt.Color(4280691249L);
        long darkTextPrimary = ColorKt.Color(4293849590L);
        long darkTextSecondary = ColorKt.Color(4287271324L);
        long darkAccent = ColorKt.Color(4282220287L);
        long darkAccentLight = ColorKt.Color(4285373951L);
        long darkSuccess = ColorKt.Color(4281649019L);
        long darkWarning = ColorKt.Color(4294944061L);
        long darkError = ColorKt.Color(4294924895L);
        long darkNeutral = ColorKt.Color(4283060572L);
        long darkInverse = ColorKt.Color(4281152058L);
        DarkColors = new ColorPalette(darkBackground, darkSurface, darkSurfaceVariant, darkBorder, darkTextPrimary,
                darkTextSecondary, darkAccent, darkAccentLight, darkSuccess, darkWarning, darkError, darkNeutral,
                darkInverse, true);
        // Because LocalColors is static, a new provided palette recomposes everything under the
        // provider, not just its readers. The TypographyHolder supplies the value seen when no
        // AppTheme sits above a reader.
        TypographyHolder defaults = new TypographyHolder(2);
        LocalColors = CompositionLocalKt.staticCompositionLocalOf(defaults);
        LocalPalette = LocalColors;
        typography = LocalColors;
        // Entries are normal, medium, semi-bold and bold, in that order. Each passes through
        // fontWithWeight's range check; the standard weights 400, 500, 600 and 700 all pass.
        List listAsList = Arrays.asList(new E0.H_2[]{fontWithWeight(FontWeight.Companion.getNormal()), fontWithWeight(FontWeight.Companion.getMedium()), fontWithWeight(FontWeight.Companion.getSemiBold()), fontWithWeight(FontWeight.Companion.getBold())});
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(listAsList, "asList(...)");
        fontFamily = new E0.s_2(listAsList);
    }

    /**
     * The change mask decides whether to skip. When the bits in mask 6 are clear,
     * composer.changed(content) adds 4 if content differs from the last call, or 2 if it is the
     * same. Only a low-bit result of 2 with a skipping composer skips the body. Example: changed 0
     * and an unchanged lambda give 2, so the body can be skipped.
     */
    public static final void AppTheme(Function2 content, Composer composer, int changed) {
        D.D_2 colorScheme;
        // startRestartGroup and endRestartGroup must stay paired on both paths; the end call
        // returns the scope used to re-run this call.
        composer.startRestartGroup(-21694782);
        if ((((changed & 6) == 0 ? (composer.changed(content) ? 4 : 2) | changed : changed) & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Pick the dark palette when the system is in night mode
            ColorPalette colorPalette = (((Configuration) composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? DarkColors : LightColors;
            // Only DarkColors has dark set, so this branch runs exactly when night mode was
            // detected.
            if (colorPalette.dark) {
                // Every slot here is a fixed value from Z.u_2.c or fields of F.a_2, except the
                // four taken from the palette below.
                long onPrimary = Z.u_2.c;
                G.V0_2 localScheme = D.F_2.a;
                long primaryContainer = F.a_2.q;
                long onPrimaryContainer = F.a_2.i;
                long inversePrimary = F.a_2.d;
                long secondary = F.a_2.s;
                long onSecondary = F.a_2.j;
                long secondaryContainer = F.a_2.t;
                long onSecondaryContainer = F.a_2.k;
                long tertiary = F.a_2.C;
                long onTertiary = F.a_2.m;
                long tertiaryContainer = F.a_2.D;
                long onTertiaryContainer = F.a_2.n;
                long onBackground = F.a_2.f;
                long surfaceVariant = F.a_2.B;
                long onSurfaceVariant = F.a_2.l;
                long inverseSurface = F.a_2.e;
                long inverseOnSurface = F.a_2.c;
                long error = F.a_2.a;
                long onError = F.a_2.g;
                long errorContainer = F.a_2.b;
                long onErrorContainer = F.a_2.h;
                long outline = F.a_2.o;
                long outlineVariant = F.a_2.p;
                long scrim = F.a_2.r;
                long surfaceBright = F.a_2.u;
                long surfaceContainerHigh = F.a_2.v;
                long surfaceContainerHighest = F.a_2.w;
                long surfaceContainerLow = F.a_2.x;
                long surfaceContainerLowest = F.a_2.y;
                long surfaceDim = F.a_2.z;
                long surfaceContainer = F.a_2.A;
                long surface = colorPalette.surface;
                long onSurface = colorPalette.textPrimary;
                long primary = colorPalette.accent;
                long background = colorPalette.background;
                // primary is passed twice, first and again after onSurfaceVariant, so the palette
                // accent fills both positions.
                colorScheme = new D.D_2(primary, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary, secondary, onSecondary, secondaryContainer, onSecondaryContainer, tertiary, onTertiary, tertiaryContainer, onTertiaryContainer, background, onBackground, surface, onSurface, surfaceVariant, onSurfaceVariant, primary, inverseSurface, inverseOnSurface, error, onError, errorContainer, onErrorContainer, outline, outlineVariant, scrim, surfaceBright, surfaceContainer, surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow, surfaceContainerLowest, surfaceDim);
            } else {
                // The light branch hands D.F_2.c the palette's accent, background, surface and
                // textPrimary, plus the same onPrimary value the dark branch uses.
                long onPrimary = Z.u_2.c;
                colorScheme = D.F_2.c(colorPalette.accent, onPrimary, colorPalette.background, colorPalette.surface, colorPalette.textPrimary, -106500);
            }
            // Provides the chosen palette to LocalColors, and so to its two aliases. Content is
            // composed through a ThemedContent that holds the computed colorScheme.
            // rememberComposableLambda with its fixed key keeps one lambda instance across
            // recompositions.
            CompositionLocalKt.CompositionLocalProvider(AppTheme.LocalColors.provides(colorPalette), (Function2) ComposableLambdaKt.rememberComposableLambda(120552322, true, new ThemedContent(colorScheme, 3, content), composer, 54), composer, 56);
        }
        // endRestartGroup may return null. When it returns a scope, the DispatchLambda registered
        // below holds content and the original changed mask, so this call can be re-run on its
        // own.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new DispatchLambda(changed, 2, content));
        }
    }

    /**
     * Builds one font entry. Example: Medium has weight 500, which passes the check and becomes a
     * single E0.y_2 of 500. That is wrapped in E0.z_2 and then in an E0.H_2 with the weight. A
     * weight of 0 or 1001 throws IllegalArgumentException before anything is built.
     */
    public static final E0.H_2 fontWithWeight(FontWeight fontWeight) {
        int weight = fontWeight.getWeight();
        // weight < 1001 is the integer form of weight ≤ 1000.
        boolean inRange = 1 <= weight && weight < 1001;
        if (!inRange) {
            throw new IllegalArgumentException(("'wght' value must be in [1, 1000]. Actual: " + weight).toString());
        }
        E0.y_2[] variations = {new E0.y_2(weight)};
        E0.z_2 variationSettings = new E0.z_2(variations);
        return new E0.H_2(fontWeight, 0, variationSettings, 0);
    }

    /**
     * Combines the given size and weight with the shared fontFamily; the remaining arguments are
     * zeros and a fixed mask passed as given. A null weight fails checkNotNullParameter first.
     */
    public static final app.codec.H_2 textStyle(long fontSize, FontWeight weight) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(weight, "weight");
        return new app.codec.H_2(0L, fontSize, weight, fontFamily, 0L, 0, 0L, 16777177);
    }
}

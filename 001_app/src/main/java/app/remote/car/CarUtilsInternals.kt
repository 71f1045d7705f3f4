// Compose / coroutine library internals that CarUtils.kt carried, moved here as they were; kept out of the build
// (the screens use the real Compose and kotlinx APIs instead).

package app.remote.car

import android.view.View
import android.view.inputmethod.ExtractedText

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.util.Collections

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min

import B.y_2

import C.v_2

import G.F_2
import G.W_2

import O1.w_2

import n.B_2
import n.h0_2
import n.i0_2
import n.j0_2

import p.N_2
import p.k0_2

import app.install.AppKind
import app.install.CarAddress
import app.install.CarFolders
import app.install.CarInfo
import app.install.Connected
import app.install.Connecting
import app.install.ConnectionState
import app.install.Disconnected
import app.install.Failed
import app.install.Found
import app.install.ImportSource
import app.install.ImportState
import app.install.Searching
import app.install.ShellException
import app.install.TaskInfo
import app.install.UiState

import app.shell.ShellSession

import app.auth.ui.AppIcon
import app.auth.ui.LocalColors
import app.auth.ui.textStyle

import app.widgets.AppText
import app.widgets.IconTile
import app.widgets.LineIcon
import app.widgets.SectionCard
import app.widgets.StatusCard
// 键可能挪了位置：先看原位置，再查键到下标的映射，都找不到就保留原下标。
fun findIndexByKey(index: Int, key: Any?, itemProvider: s.h_2): Int {
    // With a null key or no items, the caller's index comes back unchanged.
    if (key != null && itemProvider.c() != 0) {
        if (index < itemProvider.c() && key == itemProvider.d(index)) {
            return index
        }
        // -1 here means the key is not in the mapping.
        val newIndex = itemProvider.d.c(key)
        if (newIndex != -1) {
            return newIndex
        }
    }
    return index
}

// 沿父 View 往上找第一个挂了 owner 的 View。
fun View.findViewTreeOwner(): l1.f_2? =
    generateSequence(this, l1.g_2.f).mapNotNull(l1.g_2.g).firstOrNull() as l1.f_2?

fun mimeTypeFor(input: f.e_2): String? = when (input) {
    is f.d_2 -> "image/*"
    is f.c_2 -> null
}

// 取（并缓存）经调度器拦截后的 continuation。
fun <T> Continuation<T>.interceptedContinuation(): Continuation<T> {
    // Any other continuation type is returned as is, without interception.
    val impl = this as? y1.c_2 ?: return this
    var result = impl.f
    // The intercepted result is stored in f, so the interceptor is asked only once per
    // continuation.
    if (result == null) {
        val interceptor = impl.context[ContinuationInterceptor]
        result = if (interceptor != null) T1.g_2(interceptor as w_2, impl) else impl
        impl.f = result
    }
    return result as Continuation<T>
}

// 节点已挂上时，请最近的父容器把 rect（缺省为整个节点）滚进可见区域。
suspend fun runWithSuspendResult(node: q0.l_2, rect: Y.d_2?) {
    if ((node as S.p_2).d.p_3) {
        val coordinates = q0.f_2.s(node)
        val parent: u.a_2? = if (!(node as S.p_2).d.p_3) {
            null
        } else {
            (q0.f_2.j(node, u.h_2.s) as u.a_2?) ?: u.i_2(node)
        }
        parent?.t(coordinates, B.f0_2(rect, 11, coordinates))
    }
}

@Composable
fun Modifier.withScrollGestures(
    state: k0_2,
    orientation: N_2,
    enabled: Boolean,
    reverseScrolling: Boolean,
    flingBehavior: p.m_2,
    interactionSource: q.j_2,
): Modifier {
    val context = LocalContext.current
    val overscrollConfig = j0_2.a.current as i0_2?
    val overscrollEffect: n.k0_2 = if (overscrollConfig != null) {
        // The effect is rebuilt only when the context or the config object changes.
        remember(context, overscrollConfig) { n.m_2(context, overscrollConfig) }
    } else {
        h0_2.f
    }
    val vertical = N_2.Vertical
    return androidx.compose.foundation.gestures.a_2.b(
        then(if (orientation == vertical) B_2.c else B_2.b).then(overscrollEffect.c()),
        state,
        orientation,
        overscrollEffect,
        enabled,
        if (LocalLayoutDirection.current == LayoutDirection.Rtl && orientation != vertical) reverseScrolling else !reverseScrolling,
        flingBehavior,
        interactionSource,
        null,
    )
}

@Composable
fun StateImage(state: o.o_2, onClick: () -> Unit, modifier: Modifier = Modifier, options: y_2) {
    val value = state.a.value as o.n_2
    if (value !is o.m_2) {
        return
    }
    // The painter is rebuilt only when value changes.
    val painter = remember(value) { o.h_2(a.a_2.R(value.a_3)) }
    o.q_2.c(painter, onClick, modifier, options)
}

@Composable
fun GestureImage(
    state: o.o_2,
    onClick: () -> Unit,
    options: y_2,
    modifier: Modifier = Modifier,
    gesturesEnabled: Boolean,
    overlay: @Composable () -> Unit,
) {
    // The pointer handler is attached only when gestures are enabled.
    val boxModifier = if (gesturesEnabled) Modifier.pointerInput(o.g_2.a, o.e_2(state, null)) else Modifier
    Box(boxModifier, propagateMinConstraints = true) {
        // Later Box children draw on top, so the image sits above the overlay.
        overlay()
        StateImage(state, onClick, options = options)
    }
}

@Composable
fun LazyListLayout(
    modifier: Modifier,
    state: s.u_2,
    contentPadding: r.J_2,
    reverseLayout: Boolean,
    flingBehavior: p.m_2,
    userScrollEnabled: Boolean,
    beyondBoundsItemCount: Int = 0,
    horizontalAlignment: S.c_2,
    verticalArrangement: r.h_2,
    verticalAlignment: S.h_2? = null,
    horizontalArrangement: r.f_2? = null,
    content: Function1<Any?, Unit>,
) {
    // The provider below is built once per state. Reading content through this State keeps it on
    // the newest lambda.
    val latestContent = rememberUpdatedState(content)
    val itemProviderLambda = remember(state) {
        val scope = s.c_2()
        scope.a = G.d_2.G(Int.MAX_VALUE)
        scope.b = G.d_2.G(Int.MAX_VALUE)
        val intervalContentState = F_2(v_2(latestContent, 1), W_2.g)
        val itemProviderState = F_2(n.o_2(intervalContentState, state, scope, 5), W_2.g)
        itemProviderState::value
    }
    val semanticState = remember(state, true) { s.d_2(state) }
    val coroutineScope = rememberCoroutineScope()
    val graphicsContext = r0.i0_2.e.current
    val stickyHeadersEnabled = !(r0.i0_2.t.current as Boolean)
    val measurePolicy = remember(
        state, contentPadding, reverseLayout, true, horizontalAlignment, verticalAlignment,
        horizontalArrangement, verticalArrangement, graphicsContext, stickyHeadersEnabled,
    ) {
        s.b_2(
            state, contentPadding, reverseLayout, itemProviderLambda, verticalArrangement, horizontalArrangement,
            stickyHeadersEnabled, beyondBoundsItemCount, coroutineScope, graphicsContext, horizontalAlignment,
            verticalAlignment,
        )
    }
    val orientation = N_2.Vertical
    var layoutModifier = androidx.compose.foundation.lazy.layout.c_2.a(
        modifier.then(state.k).then(state.l), itemProviderLambda, semanticState, orientation, userScrollEnabled, reverseLayout,
    )
    val beyondBoundsState = remember(state, beyondBoundsItemCount) { s.e_2(state, beyondBoundsItemCount) }
    val layoutDirection = LocalLayoutDirection.current
    // The beyond-bounds and pinned-item modifier is added only when the user can scroll.
    if (userScrollEnabled) {
        val pinnedItems = state.n
        layoutModifier = layoutModifier.then(
            remember(beyondBoundsState, pinnedItems, reverseLayout, layoutDirection, orientation) {
                t.l_2(beyondBoundsState, pinnedItems, reverseLayout, layoutDirection, orientation)
            },
        )
    }
    c1.b_2.l(
        itemProviderLambda,
        layoutModifier.then(state.m_3.i).withScrollGestures(
            state, orientation, userScrollEnabled, reverseLayout, flingBehavior, state.f,
        ),
        state.o,
        measurePolicy,
    )
}

@Composable
fun SaveableStateContainer(content: @Composable (t.I_2) -> Unit) {
    val parentRegistry = P.m_2.a.current as P.k_2?
    val holder = rememberSaveable(
        parentRegistry,
        saver = z.s_2(t.H_2.e, 6, t.G_2(parentRegistry, 1)),
        init = t.J_2(0, parentRegistry),
    ) as t.I_2
    CompositionLocalProvider(P.m_2.a provides holder) {
        content(holder)
    }
}

// 二分找出包含 index 的区间下标。
fun findIntervalIndex(index: Int, intervals: I.d_2): Int {
    // Starts (a) must be ascending. The result is the interval with start <= index < next start.
    var right = intervals.f - 1
    var left = 0
    while (left < right) {
        // Written this way rather than (left+right)/2 so the sum cannot overflow.
        val middle = (right - left) / 2 + left
        val content = intervals.d
        val middleStart = (content[middle] as t.h_2).a
        if (middleStart == index) {
            return middle
        }
        if (middleStart < index) {
            left = middle + 1
            // middle < right, so left stays in range here. With starts [0,5,9] and index 7, this
            // returns 1.
            if (index < (content[left] as t.h_2).a) {
                return middle
            }
        } else {
            right = middle - 1
        }
    }
    return left
}

fun toExtractedText(value: F0.z_2): ExtractedText {
    val text = ExtractedText()
    val content = value.a.a
    text.text = content
    text.startOffset = 0
    text.partialEndOffset = content.length
    // A partialStartOffset of -1 tells the IME the full text is being sent.
    text.partialStartOffset = -1
    val selection = value.b
    text.selectionStart = z0.G_2.e(selection)
    text.selectionEnd = z0.G_2.d(selection)
    // 没有换行就标成单行
    text.flags = if (!value.a.a.contains('\n')) 1 else 0
    return text
}

// 一直等到所有指针都抬起。
suspend fun awaitAllPointersUp(scope: k0.A_2) {
    var changes = scope.h.v.a as List<k0.s_2>
    // This returns at once if no change has d set. Otherwise it keeps reading Final-pass events
    // until none does.
    while (changes.any { it.d }) {
        changes = (scope.a(k0.j_2.Final) as k0.i_2).a as List<k0.s_2>
    }
}

suspend fun runInPointerScope(scope: k0.C_2, block: Function2<Any?, Any?, Any?>) {
    scope.z0(p.M_2(coroutineContext, block, null))
}

fun buildReadOnly(builder: u1.b_2): u1.b_2 {
    builder.f()
    builder.f = true
    return if (builder.e <= 0) u1.b_2.g else builder
}

/**
 * Infinite max size on the scroll axis throws IllegalStateException with the nesting hint.
 */
internal fun checkScrollConstraints(constraints: Long, n: N_2) { if (n == N_2.Vertical) { check(L0.a_2.g(constraints) != Int.MAX_VALUE) { "Vertically scrollable component was measured with an infinity maximum height constraints, " + "which is disallowed. One of the common reasons is nesting layouts like LazyColumn and Column(Modifier.verticalScroll())." + " If you want to add a header before the list of items please add a header as a separate " + "item() before the main items() inside the LazyColumn scope. There are could be other " + "reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, " + "you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to " + "remove the source of infinite constraints in the hierarchy above the scrolling container." } } else { check(L0.a_2.h(constraints) != Int.MAX_VALUE) { "Horizontally scrollable component was measured with an infinity maximum width constraints, " + "which is disallowed. One of the common reasons is nesting layouts like LazyRow and Row(Modifier.horizontalScroll())." + " If you want to add a header before the list of items please add a header as a separate " + "item() before the main items() inside the LazyRow scope. There are could be other " + "reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, " + "you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to " + "remove the source of infinite constraints in the hierarchy above the scrolling container." } } }

@Composable
fun collectInteractionState(interactionSource: q.j_2): State<Boolean> {
    val state = remember { mutableStateOf(false) }
    // Collection restarts whenever the interaction source changes.
    LaunchedEffect(interactionSource, q.f_2(interactionSource, state, null))
    return state
}

fun Function2<Any?, Any?, Any?>.createUninterceptedCoroutine(
    receiver: Continuation<*>,
    completion: Continuation<*>,
): Continuation<*> {
    // This type builds its own coroutine. Other lambdas are wrapped according to whether the
    // completion has an empty context.
    if (this is y1.a_2) {
        return (this as y1.a_2).b(receiver, completion)
    }
    val context = completion.context
    return if (context === EmptyCoroutineContext) {
        x1.b_2(this, completion, receiver)
    } else {
        x1.c_2(completion, context, this, receiver)
    }
}

// Cases 6, 7 and the default of ActionHandler: the Compose view's focus search and the text field's key handling
// (library internals the app carried); kept out of the build.
package app.install;

import kotlin.jvm.functions.Function0;
import android.graphics.Rect;
import android.net.Uri;
import android.view.FocusFinder;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Dispatches several one-argument callbacks through one class. caseId picks the body, and each
 * body casts both obj and the receiver e to its own types, so a caseId paired with the wrong
 * receiver or argument fails with ClassCastException.
 */
final class ActionHandlerKeys {
    // Moved as they were from ActionHandler.java (the switch on its kind):
            case 6: {
                Function0 callback = (Function0) obj;
                I.d_2 callbacks = ((r0.t_2) this.e).s0_2;
                if (!callbacks.h(callback)) {
                    callbacks.b(callback);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 7: {
                int focusDirection = ((X.b_2) obj).a;
                r0.t_2 composeView = (r0.t_2) this.e;
                composeView.getClass();
                boolean z = true;
                // Directions 7 and 8 return false without searching.
                if (X.b_2.a(focusDirection, 7) || X.b_2.a(focusDirection, 8)) {
                    obj = Boolean.FALSE;
                } else {
                    Number direction = X.d_2.J(focusDirection);
                    if (direction != null) {
                        int intValue = direction.intValue();
                        Y.d_2 focusedBounds = composeView.x();
                        Rect rect = focusedBounds != null ? Z.M_2.A(focusedBounds) : null;
                        FocusFinder focusFinder = FocusFinder.getInstance();
                        // With no focused bounds, the search starts from the current focus;
                        // otherwise it starts from the converted rectangle.
                        View nextView = rect == null ? focusFinder.findNextFocus(composeView, composeView.findFocus(), intValue) : focusFinder.findNextFocusFromRect(composeView, rect, intValue);
                        if (nextView == null || !X.d_2.E(nextView, intValue, rect)) {
                            z = false;
                        }
                        obj = Boolean.valueOf(z);
                    } else {
                        // Thrown when J maps the direction to null.
                        throw new IllegalStateException("Invalid focus direction");
                    }
                }
                return obj;
            }
            default: {
                KeyEvent keyEvent = ((i0.b_2) obj).a;
                x.d0_2 keyInput = (x.d0_2) this.e;
                keyInput.getClass();
                F0.a_2 textCommand = null;
                // Only ACTION_DOWN with a non-control character can produce text. Other keys fall
                // through to the command lookup below.
                if (keyEvent.getAction() == 0 && !Character.isISOControl(keyEvent.getUnicodeChar())) {
                    x.C_2 deadKeyCombiner = keyInput.i;
                    deadKeyCombiner.getClass();
                    int unicodeChar = keyEvent.getUnicodeChar();
                    Integer codePoint = unicodeChar;
                    // The high bit is KeyCharacterMap's combining-accent flag; masking it off
                    // leaves the accent character.
                    if ((Integer.MIN_VALUE & unicodeChar) != 0) {
                        // a dead key: keep its accent for the next key press
                        deadKeyCombiner.a = Integer.valueOf(unicodeChar & Integer.MAX_VALUE);
                        codePoint = null;
                    } else {
                        // A pending accent is consumed by the next printable key. When getDeadChar
                        // returns 0 the keys do not combine, so the plain character is used and
                        // the accent is dropped.
                        Integer num = deadKeyCombiner.a;
                        if (num != null) {
                            deadKeyCombiner.a = null;
                            int deadChar = KeyCharacterMap.getDeadChar(num.intValue(), unicodeChar);
                            if (deadChar != 0) {
                                codePoint = deadChar;
                            }
                        }
                    }
                    if (codePoint != null) {
                        // appendCodePoint writes two chars for a code point above the BMP.
                        textCommand = new F0.a_2(new StringBuilder().appendCodePoint(codePoint.intValue()).toString(), 1);
                    }
                }
                B.j0_2 selectionState = keyInput.f;
                boolean editable = keyInput.d;
                boolean handled = false;
                if (textCommand != null) {
                    // In a non-editable field the text is discarded and the event is reported
                    // unhandled.
                    if (editable) {
                        keyInput.a(kotlin.collections.CollectionsKt.listOf(textCommand));
                        selectionState.a = null;
                        handled = true;
                    }
                } else if (c0.e_2.z(i0.c_2.N(keyEvent), 2)) {
                    int command = keyInput.j.k(keyEvent);
                    if (command != 0) {
                        int editsText = 1;
                        // Commands 18–25 and 44–48 keep editsText at 1 and run only when editable.
                        // The other listed commands also run read-only, and any unlisted value
                        // throws.
                        switch (command) {
                            case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12: case 13: case 14: case 15:
                            case 16: case 17: case 26: case 27: case 28: case 29: case 30: case 31: case 32: case 33: case 34: case 35: case 36: case 37:
                            case 38: case 39: case 40: case 41: case 42: case 43:
                                editsText = 0;
                                break;

                            case 18: case 19: case 20: case 21: case 22: case 23: case 24: case 25: case 44: case 45: case 46: case 47: case 48:
                                break;

                            default: throw null;
                        }
                        if (editsText == 0 || editable) {
                            F1.q_2 flag = new F1.q_2();
                            // flag.d starts true and becomes the returned result, so the event
                            // counts as handled unless the command run clears it.
                            flag.d = true;
                            G.r0_2 keyCommand = new G.r0_2(command, keyInput, flag);

                            x.p0_2 layout = keyInput.a.d();
                            F0.z_2 value = keyInput.c;
                            B.V_2 preparedSelection = new B.V_2(value, keyInput.g, layout, selectionState);
                            keyCommand.k(preparedSelection);
                            // k is called only when f or g of the prepared selection differs from
                            // b or a of the current value.
                            if (!app.codec.G_2.a(preparedSelection.f, value.b) || !kotlin.jvm.internal.Intrinsics.areEqual(preparedSelection.g, value.a)) {
                                keyInput.k.k(F0.z_2.a(value, preparedSelection.g, preparedSelection.f, 4));
                            }
                            x.q0_2 fieldState = keyInput.h;
                            if (fieldState != null) {
                                fieldState.f = true;
                            }
                            handled = flag.d;
                        }
                    }
                }
                return handled;
            }
}

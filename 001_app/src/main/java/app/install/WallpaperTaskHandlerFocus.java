// The default case of WallpaperTaskHandler: the Compose view's focus search (library internals the app carried); kept out of the build.
package app.install;

import java.util.List;

/**
 * Dispatches two-argument callbacks by caseId; each body casts e and both arguments to its own
 * types.
 */
final class WallpaperTaskHandlerFocus {
    // Moved as they were from WallpaperTaskHandler.java (the switch on its kind):
            default: {
                X.b_2 focusDirection = (X.b_2) obj;
                Y.d_2 focusedRect = (Y.d_2) obj2;
                // Delegates to g with the receiver cast to r0.t_2.
                return r0.t_2.g((r0.t_2) this.e, focusDirection, focusedRect);
            }
}

// The default kind of StateReducer: the route guard that opens a page on the back stack (Find while no car is connected).
// It comes into the build with the screens (InstallScreenContent.pushTab, the Q.s_2 back stack).
package app.install;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * State updates for imports, grant steps and navigation, chosen by {@link #kind}.
 */
final class RouteReducer {
    // Moved as they were from StateReducer.java (the switch on its kind):
            default: {
                Route route = (Route) obj;
                F1.j_2.e(route, "it");
                ImportService importService = (ImportService) this.owner;
                importService.getClass();
                // Routes that need a car remember where to go and open Find instead while none is connected.
                if (route == Route.Install || route == Route.Files || route == Route.Wallpaper) {
                    R1.F_2 stateFlow = importService.state;
                    // The check reads the state once. The write below retries on its own, but it
                    // does not check again whether a car has connected in between.
                    if (((UiState) stateFlow.getValue()).getCarDetails() == null) {
                        while (true) {
                            Object current = stateFlow.getValue();
                            UiState currentState = (UiState) current;
                            // 28671 = 32767 − 4096, so only pendingRoute is replaced.
                            if (stateFlow.i(current, UiState.copy(currentState, null, null, false, null, false, 0, null, null, false, null, false, null, route, 0, null, 28671))) {
                                break;
                            }
                        }
                        importService.retryIfNeeded();
                        // The tab that gets pushed is Find, not the route that was asked for.
                        // Routes other than these three pass straight through, even with no car.
                        route = Route.Find;
                    }
                }
                InstallScreenContent.pushTab((Q.s_2) this.payload, route);
                return s1.m_2.a;
            }
}

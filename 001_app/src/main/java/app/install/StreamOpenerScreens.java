// Kinds 2 to 5 of StreamOpener: the Find and Files pages' button actions (a HostPort or the URL field's text to onConnect,
// S_2's folder and removal callbacks). They come into the build with the screens.
package app.install;

import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

/**
 * Opens input streams from content URIs or assets, or forwards a value to a callback,
 * depending on {@link #kind}.
 */
final class StreamOpenerScreens {
    // Moved as they were from StreamOpener.java (the switch on its kind):
                case 2: {
                    String text = ((HostPort) this.source).toString();
                    ((E1.c_2) this.ext).k(text);
                    return s1.m_2.a;
                }
                case 3: {
                    String value = (String) ((G.c0_2) this.source).getValue();
                    ((E1.c_2) this.ext).k(value);
                    return s1.m_2.a;
                }
                case 4: {
                    ((app.auth.ui.S_2) this.ext).b.k((String) this.source);
                    return s1.m_2.a;
                }
                default: {
                    ((app.auth.ui.S_2) this.ext).g.k((Set) this.source);
                    return s1.m_2.a;
                }
}

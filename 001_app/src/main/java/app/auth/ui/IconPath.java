/*
 * Enumerates named icons, each storing a path-command string in pathData through its constructor.
 * AuthCardContent passes Check, Cross and Minus to AppComposables.pathIcon for step status.
 */
package app.auth.ui;

public enum IconPath {
    Down("M12 4v13M6 11.5l6 6 6-6M5 20.5h14"),
    Photo("M4 5.5h16a1 1 0 0 1 1 1v11a1 1 0 0 1-1 1H4a1 1 0 0 1-1-1v-11a1 1 0 0 1 1-1zM3.5 16l5-5 4 4 2.5-2.5 5.5 5.5M15.5 9.25a1.25 1.25 0 1 0 0 .01"),
    Folder("M3 6.5a1.5 1.5 0 0 1 1.5-1.5h4.6l2 2.2h8.4A1.5 1.5 0 0 1 21 8.7v9.8a1.5 1.5 0 0 1-1.5 1.5h-15A1.5 1.5 0 0 1 3 18.5z"),
    Radar("M12 12h.01M8.5 15.5a5 5 0 0 1 0-7M15.5 8.5a5 5 0 0 1 0 7M5.6 18.4a9 9 0 0 1 0-12.8M18.4 5.6a9 9 0 0 1 0 12.8"),
    Back("M15 5l-7 7 7 7"),
    More("M5 12h.01M12 12h.01M19 12h.01"),
    Plus("M12 5v14M5 12h14"),
    Box("M12 2.5 20.5 7v10L12 21.5 3.5 17V7zM3.5 7 12 11.5 20.5 7M12 11.5v10"),
    Check("M5 12.5l4.5 4.5L19 7.5"),
    Cross("M6 6l12 12M18 6 6 18"),
    Minus("M6 12h12"),
    Bolt("M13.5 3 6 13.5h5.5l-1 7.5L18 10.5h-5.5z"),
    Chevron("M9 5l7 7-7 7"),
    Down2("M6 9l6 6 6-6");

    /**
     * Final and assigned once per constant in the constructor. Every constant supplies a non-empty
     * string.
     */
    public final String pathData;

    IconPath(String p) {
        this.pathData = p;
    }
}

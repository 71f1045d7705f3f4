package com.prinovik.tools.api;

/**
 * What the host app hands the core: its own and the core's versions, its flavor, and change notices.
 */
public interface Shell {
    String getVersionName();

    long getVersionCode();

    String getCoreVersionName();

    long getCoreVersionCode();

    String getPendingCore();

    boolean getCoreNeedsNewShell();

    void addListener(Runnable listener);

    String getFlavor();
}

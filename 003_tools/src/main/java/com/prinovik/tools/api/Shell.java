package com.prinovik.tools.api;

/** 壳交给代码包的接口：版本信息、待装代码包、变化监听，以及要壳来做的重启。 */
public interface Shell {
    String getVersionName();

    long getVersionCode();

    String getCoreVersionName();

    long getCoreVersionCode();

    /** 已下好、下次启动会用上的代码包版本；没有就是 null。 */
    String getPendingCore();

    boolean getCoreNeedsNewShell();

    void addListener(Runnable listener);

    String getFlavor();

    /** 壳的接口版本，代码包的 paopao.minShell 与它比。 */
    int getApi();

    /** 重启进程，装载最新的可用代码包。 */
    void restart();

    /** 重启进程，装载安装包自带的代码包。 */
    void resetCore();
}

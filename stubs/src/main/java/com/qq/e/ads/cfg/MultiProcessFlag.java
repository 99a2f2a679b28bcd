// Stand-in for the GDT ad SDK's MultiProcessFlag: the stand-in runs in one process.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    public static void setMultiProcess(boolean multiProcess) {
    }
}

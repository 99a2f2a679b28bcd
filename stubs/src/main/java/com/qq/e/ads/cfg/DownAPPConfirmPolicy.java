// Stand-in for the GDT ad SDK's DownAPPConfirmPolicy: when an app download asks first.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}

// Stand-in for the GDT ad SDK's VideoAdValidity: whether a cached video can still be shown.
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID
}

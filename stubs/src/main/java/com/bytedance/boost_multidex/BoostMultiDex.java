// Stand-in for BoostMultiDex: the real one installs the APK's secondary dex files; this host loads
// every class from the class path, so there is nothing to install.
package com.bytedance.boost_multidex;

import android.content.Context;

public class BoostMultiDex {

    public static void install(Context context) {
    }
}

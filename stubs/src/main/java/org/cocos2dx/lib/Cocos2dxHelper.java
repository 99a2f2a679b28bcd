// Stand-in for the Cocos2d-x engine's Cocos2dxHelper: keeps the accelerometer flags the app sets
// (the engine creates its sensor only once consent allows it).
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    private static boolean accelerometerAllowed = false;
    private static boolean accelerometerStarted = false;

    public static void canInitCocos2dxAccelerometer() {
        accelerometerAllowed = true;
    }

    public static void initCocos2dxAccelerometer() {
        if (accelerometerAllowed) {
            accelerometerStarted = true;
        }
    }
}

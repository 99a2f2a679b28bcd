// Stand-in for the Cocos2d-x engine's JavaScript bridge: there is no JS engine here, so each string
// the app evaluates is printed as the game would receive it.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        System.out.println("[game] " + value);
        return 0;
    }
}

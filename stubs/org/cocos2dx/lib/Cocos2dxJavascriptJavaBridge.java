// Stand-in for the Cocos2d-x JavaScript engine (not rebuilt here): it logs each script it is
// handed under the tag "Cocos2dxJavascriptJavaBridge".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", value);
        // Runs no script and always returns 0, unlike Cocos2d-x, where this native call evaluates
        // the string in its JavaScript engine.
        return 0;
    }
}

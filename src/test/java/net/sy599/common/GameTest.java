/*
 * Base class for the Robolectric tests. Statics outlive a single test, so before each test it
 * resets SDKHelper's flags, its login and role fields, and the QuickSDK singletons' notifiers,
 * user and switches; otherwise they would leak from one test into the next. Subclasses start the
 * game with startApp, read the scripts sent to JS with js, and wrap any exit path in expectExit.
 */
package net.sy599.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Resets the bridge's and the SDK stand-in's static state, and reads what JS was told. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    @Before
    public void resetStatics() throws Exception {
        SDKHelper.sdkInited = false;
        SDKHelper.cocosInited = false;
        // These fields are not visible from here, so setStatic writes them through reflection.
        setStatic(SDKHelper.class, "hasLogined", false);
        setStatic(SDKHelper.class, "lastRoleInfo", null);
        QuickSDK.getInstance().setLoginNotifier(null);
        QuickSDK.getInstance().setLogoutNotifier(null);
        QuickSDK.getInstance().setSwitchAccountNotifier(null);
        QuickSDK.getInstance().setPayNotifier(null);
        QuickSDK.getInstance().setExitNotifier(null);
        QuickSDK.getInstance().setShowExitDialog(false);
        User.getInstance().signIn(null);
        // Feature 107 is the switch-account capability the tests toggle. Setting it false makes
        // switching unsupported.
        Extend.getInstance().setFunctionSupported(107, false);
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // Passing a null receiver works only because the field is static.
        f.set(null, value);
    }

    protected static AppActivity startApp() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The scripts handed to the JS engine so far. */
    protected static List<String> js() {
        List<String> scripts = new ArrayList<String>();
        // Each script shows up in the log under the bridge's tag, in the order sent. A
        // ShadowLog.clear in a test empties this list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** Runs r and asserts that it calls System.exit(0), which is stopped here. */
    protected static void expectExit(Runnable r) {
        SecurityManager old = System.getSecurityManager();
        // The replacement manager allows everything except exit. It turns exit into an exception
        // that carries the status, so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            r.run();
            // This is reached only when r returns without trying to exit.
            fail("System.exit was not called");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The original manager is restored so that later tests can run normally.
            System.setSecurityManager(old);
        }
    }
}

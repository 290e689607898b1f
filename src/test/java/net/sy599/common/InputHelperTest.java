/*
 * Drives InputHelper's text dialog end to end. Each input call opens the dialog with a prompt,
 * lets a helper thread type and press a button, and returns the last script sent to JS. The tests
 * cover the encoding of OK text, the empty answer on cancel, how setLength caps the next or
 * already open dialog, and the dialog's placement at the top at full width.
 */
package net.sy599.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;

import cy.yaolaiye.quick.R;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dialog blocks the main thread in a nested Looper.loop(); Robolectric parks that thread when
 * the dialog's handler throws to end the loop, so a helper thread clicks through an asynchronous
 * Handler post (a pending layout barrier holds back plain ones) and then resets the main looper,
 * which lets the loop return (see README).
 */
public class InputHelperTest extends GameTest {
    /**
     * These fields are written on other threads and read after join, which orders the writes
     * before the reads.
     */
    private Dialog shown;
    private String prefilled;
    private int caret;

    @Before
    public void startGame() {
        startApp();
    }

    /** Opens the dialog as JS does, types into it, presses a button, and gives what JS was told. */
    private String input(String prompt, final int lengthWhileOpen, final String typed, final int button) throws Exception {
        // Both are captured before the blocking call: the helper needs the main looper, and it
        // watches this very thread.
        final Looper main = Looper.getMainLooper();
        final Thread mainThread = Thread.currentThread();
        // Remembering the previous dialog lets the helper wait for a new one instead of seizing
        // one left over from an earlier call.
        final Dialog before = ShadowDialog.getLatestDialog();
        Thread helper = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (ShadowDialog.getLatestDialog() == before) {
                        Thread.sleep(10);
                    }
                    shown = ShadowDialog.getLatestDialog();
                    // A value of 0 leaves the length alone while the dialog is open; a positive
                    // value calls setLength on the open dialog.
                    if (lengthWhileOpen > 0) {
                        InputHelper.setLength(lengthWhileOpen);
                    }
                    Handler.createAsync(main).post(new Runnable() {
                        @Override
                        public void run() {
                            EditText edit = shown.findViewById(R.id.promptLbl);
                            // The prefill and caret position are recorded before the text is
                            // overwritten, so the tests can check them.
                            prefilled = edit.getText().toString();
                            caret = edit.getSelectionStart();
                            edit.setText(typed);
                            shown.findViewById(button).performClick();
                        }
                    });
                    // The reset must not come before the main thread is parked; otherwise the
                    // nested loop would still be running.
                    while (!parked(mainThread)) {
                        Thread.sleep(10);
                    }
                    // resetLooperToInitialState is not public, so it is invoked through
                    // reflection.
                    Method reset = shadowOf(main).getClass().getDeclaredMethod("resetLooperToInitialState");
                    reset.setAccessible(true);
                    reset.invoke(shadowOf(main));
                } catch (Exception e) {
                    // Wrapped because run cannot throw checked exceptions.
                    throw new RuntimeException(e);
                }
            }
        });
        helper.start();
        // This call blocks until the helper's reset lets the nested loop return.
        InputHelper.getInputStr(prompt);
        helper.join();
        List<String> scripts = js();
        return scripts.get(scripts.size() - 1);
    }

    private static boolean parked(Thread thread) {
        for (StackTraceElement e : thread.getStackTrace()) {
            // The parked state is recognised by this method name on the thread's stack.
            if (e.getMethodName().equals("crashed")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void okSendsEncodedTextFromTopFullWidthDialog() throws Exception {
        // A space becomes %20, a plus %2B and the quote %27, so the typed text cannot end the JS
        // string literal early.
        assertEquals("SdkUtil.setTextInput('a%20b%2B%27c')", input("name", 0, "a b+'c", R.id.okBtn));
        assertEquals("name", prefilled);
        // The prompt is prefilled with the caret after its last character, so "name" gives 4.
        assertEquals(4, caret);
        WindowManager.LayoutParams lp = shown.getWindow().getAttributes();
        assertEquals(Gravity.TOP, lp.gravity);
        assertEquals(shown.getWindow().getWindowManager().getDefaultDisplay().getWidth(), lp.width);
    }

    @Test
    public void cancelSendsEmptyText() throws Exception {
        assertEquals("SdkUtil.setTextInput('')", input("name", 0, "abc", R.id.cancelBtn));
    }

    @Test
    public void setLengthLimitsNextOrOpenDialog() throws Exception {
        InputHelper.setLength(3);
        // A limit set before opening applies to that dialog only: abcdef is cut to abc, and the
        // next dialog is unlimited again. Setting 2 while a dialog is open cuts the text to ab.
        assertEquals("SdkUtil.setTextInput('abc')", input("", 0, "abcdef", R.id.okBtn));
        assertEquals("SdkUtil.setTextInput('abcdef')", input("", 0, "abcdef", R.id.okBtn));
        assertEquals("SdkUtil.setTextInput('ab')", input("", 2, "abcdef", R.id.okBtn));
    }

    @Test
    public void longPromptLimitsLengthToItself() throws Exception {
        String prompt = "abcdefghijklmnopqrstuvwxyz";
        // The 26-character prompt sets the cap to its own length, so the extra "123" is dropped.
        assertEquals("SdkUtil.setTextInput('" + prompt + "')", input(prompt, 0, prompt + "123", R.id.okBtn));
    }
}

/*
 * Shows a modal text-entry dialog for the Cocos2d-x JavaScript side and returns the typed text to
 * it. getInputStr, on the UI thread, builds an EnterDialog, stretches it across the top of the
 * screen and blocks in showDialog until OK or Cancel ends a nested message loop. The text is
 * URL-encoded and passed to SdkUtil.setTextInput on the GL thread, or an empty string is passed on
 * cancel. setLength works before or during a dialog through the static dlg and catchLength fields.
 */
package net.sy599.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.sy599.olupdate.tools.Utils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class InputHelper {
	
	public static int OK = 0;
	public static int CANCEL = 1;
	/**
	 * A length limit requested while no dialog exists; 0 means none. getInputStr applies it to the
	 * next dialog and clears it afterwards.
	 */
	private static int catchLength=0;
	private static EnterDialog dlg;

	public static class EnterDialog extends Dialog {
		TextView promptLbl;
		Handler mHandler;
        int dialogResult;
        /**
         * Static and shared by all instances: endDialog writes it and getInputStr reads it after
         * showDialog returns.
         */
        public static String value = "";
		public EnterDialog(Activity context, String txt, boolean retry) {
            super(context,
					Utils.findResId(context,
							"style", "sy599_myDialogTheme"));

            setOwnerActivity(context);
            // Must run before findViewById, because onCreate sets the layout that holds promptLbl.
            onCreate();

                        promptLbl = (EditText) findViewById(Utils.findResId(
                                        context, "id", "promptLbl"));


			        if (!txt.equals("")) {
						// Prompts longer than 24 characters get a limit equal to their own length.
						// setFilters replaces the whole filter list, so a later setLength
						// overrides this limit.
						if(txt.length()>24){
								promptLbl.setFilters(new InputFilter[]{new InputFilter.LengthFilter(txt.length())});
						}
			        	promptLbl.setText(txt);
			            Spannable spanText = (Spannable)promptLbl.getText();
			            try{
			            	Selection.setSelection(spanText, txt.length());
			            }catch(Exception e){
			            	Selection.setSelection(spanText, 0);
			            }
			        }
					promptLbl.setFocusable(true);
					promptLbl.requestFocus();
					onFocusChange(promptLbl.isFocused());
		}
		
		
		/**
		 * After 100 ms, toggles the soft keyboard if promptLbl took focus, and hides it otherwise.
		 */
		private void onFocusChange(boolean hasFocus) {
			(new Handler()).postDelayed(new Runnable() {
				public void run() {
					InputMethodManager imm = (InputMethodManager) promptLbl
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (hasFocus) {
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					} else {
						imm.hideSoftInputFromWindow(promptLbl.getWindowToken(), 0);
					}
				}
			}, 100L);
		}

                public int getDialogResult() {
                        return dialogResult;
                }


                public void setDialogResult(int result) {
                        dialogResult = result;
                }

                public void onCreate() {
                        setContentView(Utils.findResId(this.getContext(), "layout", "sy599_input"));
                                View okBtn = findViewById(Utils.findResId(this.getContext(), "id", "okBtn"));
                                okBtn.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View paramView) {
                                                endDialog(OK);
                                        }
                                });

                                View cancelBtn = findViewById(Utils.findResId(this.getContext(), "id", "cancelBtn"));
                                cancelBtn.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View paramView) {
                                                endDialog(CANCEL);
                                        }
                                });
                }

                public void endDialog(int result) {
					// Captures the text before dismissing and sets the result before posting, so
					// both are ready when the message ends the loop in showDialog. mHandler exists
					// only once showDialog has run.
					EnterDialog.value = promptLbl.getText().toString();
					this.dismiss();
					setDialogResult(result);
					mHandler.sendMessage(mHandler.obtainMessage());
                }

				public void setLength(int len){
					if(promptLbl!=null){
						Log.d("sy599","set setFilters:"+len);
						promptLbl.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
					}
				}

                // 以嵌套消息循环阻塞，直到对话框结束时抛出异常跳出
                public int showDialog() {
                        // The handler throws when endDialog's message arrives. The exception
                        // leaves the nested Looper.loop on this thread, is caught, and
                        // dialogResult is returned, while other UI events keep being dispatched in
                        // the meantime.
                        mHandler = new Handler() {
                                @Override
                                public void handleMessage(Message mesg) {
                                        throw new RuntimeException();
                                }
                        };
                        super.show();
                        try { Looper.getMainLooper(); Looper.loop(); }
                        catch(RuntimeException e2) {}
                        return dialogResult;
			        }
	}


	public static void getInputStr(final String prompt) {
		AppActivity.app.runOnUiThread(new Runnable() {
			public void run() {

				dlg = new EnterDialog(AppActivity.app, prompt, false);
				// Applied after the constructor's own filter, so the cached limit takes
				// precedence.
				if(catchLength!=0){
						dlg.setLength(catchLength);
				}
				Window dialogWindow = dlg.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                dialogWindow.setGravity(Gravity.TOP);

                WindowManager m = dialogWindow.getWindowManager();
                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                lp.width = d.getWidth(); //宽度设置为屏幕宽度

                dialogWindow.setAttributes(lp);

				if (dlg.showDialog() == OK) {
					try {
                        // URLEncoder turns spaces into '+' and a literal '+' into %2B, so the
                        // replace changes only spaces: "a b+" becomes "a+b%2B" and then
                        // "a%20b%2B". Quotes are percent-encoded too, so none appears inside the
                        // JavaScript string.
                        final String inputStr = URLEncoder.encode(
                                EnterDialog.value, "utf-8");

						AppActivity.app.runOnGLThread(new Runnable() {
							public void run() {
								Cocos2dxJavascriptJavaBridge.evalString("SdkUtil.setTextInput('" + inputStr.replace("+", "%20") + "')");
							}
						});
					} catch (UnsupportedEncodingException e) {
						Log.d("sy599", "输入出错");
					}
				} else {
					AppActivity.app.runOnGLThread(new Runnable() {
						public void run() {
							Cocos2dxJavascriptJavaBridge.evalString("SdkUtil.setTextInput('')");
						}
					});
				}
				// Cleared only after the dialog returns, so a setLength during the dialog reaches
				// that dialog and a later one is cached for the next.
				dlg = null;
				catchLength=0;
			}
		});


	}
	
	public static void setLength(int length) {
		if(dlg != null) {
			dlg.setLength(length);
		} else {
			catchLength = length;
		}
	}
}

/*
 * Process-wide uncaught-exception handler, installed by register(). It shows an error dialog over
 * the top activity and exits the app once the dialog is confirmed. The shared crashCount makes the
 * third crash before a reset exit at once, and a crash with no top activity also exits without a
 * dialog.
 */
package com.qualatec.bpmbase;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.support.v7.app.AlertDialog;

import com.qualatec.bpmbase.util.ActivityStack;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	private static CrashHandler instance = new CrashHandler();

	private static int crashCount = 0;

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void register() {
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable ex) {
		ex.printStackTrace();
		crashCount++;
		// The third uncaught exception before the dialog resets the count kills the process
		// without showing anything.
		if (crashCount > 2) {
			Process.killProcess(Process.myPid());
			System.exit(0);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				// The dialog is built on a new thread, which needs its own Looper for the dialog's
				// handlers; Looper.loop then keeps that thread handling events so the dialog can
				// respond.
				Looper.prepare();
				if (ActivityStack.getInstance().getTopActivity() != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityStack.getInstance().getTopActivity());
					builder.a(android.R.drawable.ic_dialog_info).a("错误").b("系统出现错误，需要退出！").a("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							crashCount = 0;
							dialog.dismiss();
							ActivityStack.getInstance().finishAll();
							Process.killProcess(Process.myPid());
							System.exit(0);
						}
					}).b().show();
				} else {
					Process.killProcess(Process.myPid());
					System.exit(0);
				}
				Looper.loop();
			}
		}.start();
	}
}

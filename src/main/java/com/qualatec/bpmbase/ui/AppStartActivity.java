/*
 * Splash screen that fades in an image, then checks storage and camera permissions before opening
 * MainActivity. When the animation ends and both are granted, enterMain runs at once. Otherwise a
 * rationale dialog either starts a runtime request with code 321 or closes the screen. A denied
 * request for which the system reports no rationale for the first permission leads to a settings
 * dialog. That dialog opens the system app-details page with code 123, and coming back from it
 * rechecks both permissions.
 */
package com.qualatec.bpmbase.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bpm.nw.R;
import com.qualatec.bpmbase.AppContext;
import com.qualatec.bpmbase.util.DirectoryUtil;

import java.io.File;

public class AppStartActivity extends BaseActivity implements Animation.AnimationListener {

	//启动页
	private ImageView splashImage = null;
	//启动页动画
	private Animation splashAnimation = null;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_app_start;
	}

	@Override
	protected void initViews() {
		// Runs inside BaseActivity.onCreate, so splashImage is already set when this class's
		// onCreate body attaches the animation to it.
		splashImage = findViewById(R.id.iv_start);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 123:
				// Only the first two permissions are rechecked here. If either is still missing, a
				// new settings dialog is built and stored in permissionDialog, so the user can go
				// back to settings again or cancel.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					showGoToSettingsDialog();
				} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				showGoToSettingsDialog();
			} else {
					// Dismisses the last settings dialog if it is still showing, then moves on to
					// the main screen.
					if(permissionDialog != null && permissionDialog.isShowing()) {
						permissionDialog.dismiss();
					}
					enterMain();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fill settings keep the animation's final frame on screen after it ends. The listener
		// makes onAnimationEnd start the permission check.
		splashAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_alpha);
		splashAnimation.setFillEnabled(true);
		splashAnimation.setFillAfter(true);
		splashImage.setAnimation(splashAnimation);
		splashAnimation.setAnimationListener(this);

		// Any exception while building or handling the document directory is swallowed, so the
		// splash and permission flow still run.
		try{
			File documentDir=new File(AppContext.getFilePath("/document/"));
			DirectoryUtil.handleDirectory(documentDir);
		}catch(Exception e){

		}

	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// Only storage write and camera gate entry. The other four requested permissions may be
		// denied without blocking the app.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				showPermissionRationale();
		} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			showPermissionRationale();
		} else {
			enterMain();
		}
	}
	private void showPermissionRationale() {
		new AlertDialog.Builder(this)
				.a("存储或相机权限不可用")
				.b("由于应用需要获取存储空间和相机功能，需要开启权限后您可以正常使用")
				.a("立即开启", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestPermissions();
					}
				})
				.b("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.a(false)
				.c();
	}

	/**
	 * Order matters: onRequestPermissionsResult reads grantResults[0] and [1], which line up with
	 * WRITE_EXTERNAL_STORAGE and CAMERA in this array.
	 */
	private static String[] permissions = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION};

	private void requestPermissions() {
		ActivityCompat.requestPermissions(this, permissions, 321);
	}

	/**
	 * Starting MainActivity before exitActivity removes this screen from ActivityStack and
	 * finishes it, so the splash does not stay behind the main screen.
	 */
	private void enterMain() {
		startActivity(new Intent(this, MainActivity.class));
		exitActivity();
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	/**
	 * Holds only the most recent settings dialog. The rationale dialog is never stored, so
	 * onActivityResult can dismiss only the former.
	 */
	private AlertDialog permissionDialog;

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// Example: results of GRANTED then DENIED take the else branch. If the system reports
			// no rationale for the first permission, the settings dialog appears; otherwise the
			// screen finishes.
			case 321: {
				// This if has no braces, so it controls only the following if/else. Below API 23, or
				// when an interrupted request delivers empty results, nothing happens and the screen
				// stays open.
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && grantResults.length > 1)
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
						grantResults[1]== PackageManager.PERMISSION_GRANTED) {
					enterMain();
				} else {
					// The permissions parameter shadows the static field, and only its first entry
					// decides between the settings dialog and finish.
					if (!shouldShowRequestPermissionRationale(permissions[0])) {
						showGoToSettingsDialog();
					} else {
						finish();
					}
				}
				break;
			}
		}
	}


	private void openAppSettings() {
		Intent intent = new Intent();
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		// Code 123 routes the return from the settings page to onActivityResult, where both
		// permissions are checked again.
		startActivityForResult(intent, 123);
	}

	private void showGoToSettingsDialog() {
		permissionDialog = new AlertDialog.Builder(this)
				.a("存储或相机权限不可用")
				.b("请在-应用设置-权限-中，开启对应权限")
				.a("立即开启", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openAppSettings();
					}
				})
				.b("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.a(false)
				.c();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super reports every key-down as unhandled and skips
		// AppCompatActivity's own onKeyDown handling.
		return false;
	}
}

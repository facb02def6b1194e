package com.wellero.taiwan.gptouchplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.wellero.taiwan.Global;
import com.wellero.taiwan.Natives;
import com.wellero.taiwan.actPurchaseAND;

// The game's activity base: Natives extends it.
public class GpTouchActivity extends Activity {

	public static GpTouchActivity myActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myActivity = this;
	}

	// hands the APK path of the package to the engine (it reads its resources from there)
	public void setPackgeName(String name) {
		String path;
		try {
			path = getPackageManager().getApplicationInfo(name, 0).sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("GpTouchActivity", "package not found: " + name, e);
			return;
		}
		Natives.nativeSetPaths(path);
	}

	// a warning that can only be answered by leaving the game
	public void showDialogExitForUPlus(String title, String msg) {
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(msg)
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			})
			.show();
	}

	public void destroyApp() {
		finish();
	}

	// buys item codenum, the same way as Natives.GpTouchRequestPurchase
	public void purchase_TTP(int codenum) {
		Global.setItemIndex(codenum);
		startActivityForResult(new Intent(this, actPurchaseAND.class), 0);
	}

	public boolean checkInstallApp(String packageName) {
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

/*
 * Finds APK files on storage and lets the user delete them. ScanSdcardApkTask runs the scan, and
 * scanDirectory walks folders depth first. For each parseable .apk it builds an ApkInfo and sends
 * it to SdcardScanHandler as message 0, so rows are added through the handler rather than by the
 * scanning thread. Refresh rescans, clear-all runs DeleteApkTask, and select-all toggles
 * selectedItems between every index and none. On resume, the entry at selectedPosition has its
 * installed flag rechecked.
 */
package com.nordelor.taskkiller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordelor.taskkiller.methods.DeviceSettings;
import com.nordelor.taskkiller.methods.TaskLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClearSdcardApkActivity extends Activity implements View.OnClickListener {

	ListView listView;
	
	ProgressDialog progressDialog;
	
	LayoutInflater inflater;
	
	List apkList;
	
	List deletedPositions;
	
	List keptApks;
	
	List selectedItems;
	
	int selectedPosition;
	
	SdcardApkAdapter adapter;
	
	private PackageManager packageManager;
	
	private Handler handler = new SdcardScanHandler(this);
	
	private ImageView refreshButton;
	
	private TextView clearAllText;
	
	private ImageView selectAllButton;

	/**
	 * True means the next select-all press selects every row; each press flips it.
	 */
	private boolean allSelected = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clear_apk_layout);
		
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectedItems = new ArrayList();
		packageManager = getPackageManager(); 
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCanceledOnTouchOutside(false);
		
		refreshButton = (ImageView)findViewById(R.id.clear_apk_refresh);
		refreshButton.setOnClickListener(this);
		
		clearAllText = (TextView)findViewById(R.id.clear_apk_all_tv);
		clearAllText.setOnClickListener(this);
		
		selectAllButton = (ImageView)findViewById(R.id.list_clear_select_all);
		selectAllButton.setOnClickListener(this);
		
		listView = (ListView)findViewById(R.id.list_clear_lv);
		listView.setOnItemClickListener(new ApkItemClickListener(this));
		
		new ScanSdcardApkTask(this).execute("");
		
	}
	
	// Recursively walks the directory and posts every readable .apk file to the handler
	public final void scanDirectory(final File sdcardDir) {	
		
		// A path that is neither a file nor a listable directory gets null from listFiles below
		// and is skipped.
		if (sdcardDir.isFile()) {
			final String fileName = sdcardDir.getName();
			if (fileName.toLowerCase().endsWith(".apk")) {
				final String path = sdcardDir.getAbsolutePath();
				ApkInfo apkInfo = null;
				final File file = new File(path);
				if (file.exists()) {
					if (path.toLowerCase().endsWith(".apk")) {
						// getPackageArchiveInfo returns null for files that cannot be parsed as a
						// package, so those produce no row.
						final PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
						if (packageInfo != null) {
							ApplicationInfo applicationInfo = packageInfo.applicationInfo;
							Drawable icon = applicationInfo.loadIcon(packageManager);
							String packageName = packageInfo.packageName;
							String version = packageInfo.versionName;
							String appName = applicationInfo.loadLabel(packageManager).toString();
							// This is the install state at scan time; onResume rechecks it for one
							// entry.
							boolean installed = DeviceSettings.isAppInstalled(this, packageName);
							apkInfo = new ApkInfo(this, icon, packageName, appName, file.length(), installed, version, path);
						}
					}
				}
				if (apkInfo != null) {
					TaskLog.log("send messageeeeeeeeeeeeeeee");
					Message msg = new Message();
					msg.what = 0;
					msg.obj = apkInfo;
					handler.sendMessage(msg);
				}
			}
		} else {
			// listFiles returns null for unreadable directories, and those and empty ones are
			// skipped; recursion depth grows with folder nesting.
			File[] files = sdcardDir.listFiles();
			if(files != null && files.length > 0) {
				for (File file : files) {
					scanDirectory(file);
				}
			}
		}
		
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.clear_apk_refresh:
			new ScanSdcardApkTask(this).execute("");
			break;
		case R.id.clear_apk_all_tv:
			new DeleteApkTask(this).execute("");
			break;
		case R.id.list_clear_select_all:
			if (apkList != null){
				// Clearing first means each press starts from an empty set; with 3 APKs and
				// allSelected true, selectedItems becomes [0, 1, 2] and allSelected turns false.
				selectedItems.clear();
				for (int i = 0; i < apkList.size(); i++) {
					if (allSelected) {
						selectedItems.add(Integer.valueOf(i));
					} else {
						selectedItems.clear();
					}
				}
				if (allSelected){
					allSelected = false;
				} else {
					allSelected = true;
				}
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The bound check keeps a list that has shrunk from being indexed past its end.
		if (apkList != null && selectedPosition < apkList.size()) {
			if (DeviceSettings.isAppInstalled(this, ((ApkInfo)apkList.get(selectedPosition)).packageName)) {
				((ApkInfo)apkList.get(selectedPosition)).installed = true;
			} else {
				((ApkInfo)apkList.get(selectedPosition)).installed = false;
			}
			adapter.notifyDataSetChanged();
		}
	}

	
	
}

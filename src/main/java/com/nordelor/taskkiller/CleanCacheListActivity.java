/*
 * Finds apps with cached data and lets the user open their details to clear it. onCreate creates
 * the empty collections, shows a loading dialog and starts CleanCacheRunnable on a new thread.
 * loadCacheSizes gathers every installed package name and requests each size through reflection on
 * getPackageSizeInfo. One CacheStatsObserver per package adds into totalCacheSize, completedCount
 * and cacheSizes. On resume, the last opened app's size is requested again through
 * CacheSizeMessenger, whose result reaches the handler as message 1.
 */
package com.nordelor.taskkiller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordelor.taskkiller.methods.DeviceSettings;
import com.nordelor.taskkiller.methods.DialogHelper;
import com.nordelor.taskkiller.model.AppInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CleanCacheListActivity extends Activity implements AdapterView.OnItemClickListener {

	ListView listView;
	
	private TextView cleanButton;
	
	TextView titleText;
	
	LayoutInflater inflater;
	
	List packageNames;
	
	List cacheApps;
	
	Map cacheSizes;
	
	ProgressDialog progressDialog;
	
	long totalCacheSize;
	
	/**
	 * Count of size callbacks received; when it equals packageNames.size() the observer sends
	 * message 0, so it must start at zero.
	 */
	int completedCount;
	
	CleanCacheListAdapter adapter;
	
	PackageManager packageManager;
	
	int selectedPosition;
	
	List installedApps;
	
	Handler handler = new CleanCacheHandler(this);
	
	// Collects all installed package names and requests their cache sizes through the hidden API
	static void loadCacheSizes(CleanCacheListActivity activity) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		activity.packageManager = activity.getPackageManager();
		// GET_UNINSTALLED_PACKAGES also returns packages removed while keeping their data.
		activity.installedApps = activity.packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (int i = 0; i < activity.installedApps.size(); i++) {
			ApplicationInfo info = (ApplicationInfo)activity.installedApps.get(i);
			if (info.packageName != null) {
				activity.packageNames.add(info.packageName);
			}
		}
		// Every name is collected before the first request, so the completion test compares
		// against the final count rather than a list still growing.
		for (int i = 0; i < activity.packageNames.size(); i++) {
			String packageName = (String)activity.packageNames.get(i);
			PackageManager pm = activity.getPackageManager();
			// getPackageSizeInfo is not in the public SDK, so it is looked up by reflection; if it
			// is absent, NoSuchMethodException propagates to the caller.
			pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class)
					.invoke(pm, packageName, new CacheStatsObserver(activity, packageName));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.clean_cache_list);

		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleText = (TextView)findViewById(R.id.clean_cache_title);
		listView = (ListView)findViewById(R.id.clean_cache_list);
		listView.setOnItemClickListener(this);
		cleanButton = (TextView)findViewById(R.id.clean_cache_button);
		cleanButton.setOnClickListener(new ClearCacheClickListener(this));
		
		// These must exist before the worker thread starts, because loadCacheSizes and the
		// observers write into them.
		packageNames = new ArrayList();
		cacheApps = new ArrayList();
		cacheSizes = new HashMap();
		
		progressDialog = DialogHelper.createProgressDialog(this, getString(R.string.loading));
		progressDialog.show();
		new Thread(new CleanCacheRunnable(this)).start();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectedPosition = position;
		String packageName = ((AppInfo)cacheApps.get(position)).packageName;
		if (packageName != null) {
			DeviceSettings.openAppDetails(this, packageName);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (cacheApps != null && cacheApps.size() > 0) {
			try {
				// selectedPosition defaults to 0, so a resume before any tap re-queries the first
				// app in the list.
				String packageName = ((AppInfo)cacheApps.get(selectedPosition)).packageName;

				PackageManager pm = getPackageManager();

				Method method = pm.getClass().getMethod("getPackageSizeInfo", new Class[] {String.class, IPackageStatsObserver.class});
				method.invoke(pm, new Object[] {packageName, new CacheSizeMessenger(this)});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
}

/*
 * Shows how much battery each app has used. onCreate shows a spinner dialog and starts
 * PowerDetailTask. addPowerEntry adds each uid's usage to powerItems and to totalPower, skipping
 * uids that map to no package. buildPowerList then turns those raw entries into display rows with
 * icon, label and share of totalPower. Tapping a row opens the system app-details screen for its
 * package, and the dialog is dismissed on pause and on destroy.
 */
package com.nordelor.taskkiller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.internal.os.BatteryStatsImpl;
import com.nordelor.taskkiller.methods.DeviceSettings;

import java.util.ArrayList;
import java.util.List;

public class AppPowerDetail extends Activity implements AdapterView.OnItemClickListener {

	ListView listView;
	
	ProgressDialog progressDialog;
	
	List powerItems;
	
	PackageManager packageManager;

	int statsType = 0;
	
	BatteryStatsImpl batteryStats = null;
	long usedTime = 0;
	
	/**
	 * Sum of usage over every uid addPowerEntry accepted; buildPowerList divides by it, so it must
	 * be complete before that call.
	 */
	double totalPower = 0;
	
	int resultCount = 0;
	
	private AppPrefs prefs;
	
	private Handler handler = new PowerDetailHandler(this);
	
	PowerDetailTask powerTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monitor_battery);
		
		prefs = new AppPrefs(this);
		packageManager = getPackageManager();
		listView = (ListView)findViewById(R.id.monitor_battery_list);
		listView.setOnItemClickListener(this);
		
		powerItems = new ArrayList();
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		
		powerTask = new PowerDetailTask(this);
		powerTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (powerItems != null && powerItems.size() > 0) {
			// Entries built by addPowerEntry carry only uid and power, so their packageName is
			// null and a tap on them does nothing.
			String packageName = ((AppItemComparator)powerItems.get(position)).packageName;
			if (packageName != null) {
				DeviceSettings.openAppDetails(this, packageName);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	// Records the power used by one uid and adds it to the running total
	static void addPowerEntry(AppPowerDetail detail, UidUsage entry) {
		if (entry != null) {
			double power = entry.usage;
			int uid = entry.uid.getUid();
			// A uid with no packages adds neither to the total nor to the list, so percentages are
			// shares of package-owned usage only.
			String[] packages = detail.packageManager.getPackagesForUid(uid);
			if (packages != null && packages.length != 0) {
				detail.totalPower += power;
				AppItemComparator appItem = new AppItemComparator();
				appItem.uid = uid;
				appItem.power = power;
				if (detail.powerItems != null) {
					detail.powerItems.add(appItem);
				}
			}
		}
	}
	
	final List buildPowerList(List temp) {
		List powerList = new ArrayList();
		if (temp != null) {
			for (int j = 0; j < temp.size(); j++) {
				int uid = (int)((AppItemComparator)temp.get(j)).uid;
				String[] packages = packageManager.getPackagesForUid(uid);
				if (packages == null || packages.length == 0)
					continue;
				
				// When several packages share a uid, the first one stands for the whole row.
				String packageName = packages[0];
				Drawable icon = null;
				String appName = packageName;
				// If the icon or label lookup throws, the row keeps the package name as its label,
				// and the default icon is used below.
				try {
					icon = packageManager.getApplicationIcon(packageName);
					ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
					appName = packageManager.getApplicationLabel(info).toString();
				}catch (Exception e) {
				}
				
				if (icon == null) {
					icon = getResources().getDrawable(R.drawable.default_icon);
				}
				
				double power = ((AppItemComparator)temp.get(j)).power;
				// Example: power 300 out of a total of 1200 gives 25.0.
				double percent = 100 * power / totalPower;
				AppItemComparator appItem = new AppItemComparator();
				appItem.icon = icon;
				appItem.appLabel = appName;
				appItem.percent = percent;
				appItem.cpuUsage = percent;
				appItem.power = power;
				appItem.packageName = packageName;
				// A row is kept only when power/1000 exceeds 0.1 (power above 100) and its share
				// exceeds 0.1 percent; power 80 is dropped whatever its share.
				if (power / 1000d > 0.1 && percent > 0.1)
					powerList.add(appItem);
			}
		}
		
		return powerList;
	}
	
}

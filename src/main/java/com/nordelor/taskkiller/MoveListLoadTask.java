/*
 * Builds the list for the move-to-SD-card screen off the UI thread. onPreExecute gives the
 * activity a fresh apps list and shows a loading dialog. doInBackground adds user apps and updated
 * system apps, each with two codes, then sorts them with MoveSortComparator, counts them by second
 * code and reads the phone and external storage sizes. onPostExecute attaches the activity's
 * adapter, fills the count texts, space texts and progress bars, then closes the dialog. All
 * results live on the activity, which the task reads and writes directly.
 */
package com.nordelor.taskkiller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.nordelor.taskkiller.model.AppInfo;
import com.nordelor.taskkiller.methods.DeviceSettings;
import com.nordelor.taskkiller.methods.DialogHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MoveListLoadTask extends AsyncTask<Object, Object, Object> {
	final AppToSdcardListActivity activity;

	MoveListLoadTask(AppToSdcardListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		try {
			final List<AppInfo> tempList = activity.apps;
			Context context = activity;
			List<AppInfo> mAppList = tempList;
			PackageManager packageManager = context.getPackageManager();
			List<ApplicationInfo> installedApps = packageManager
					.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			// Reused across iterations. Each app overwrites it, and an app with no PackageInfo is
			// skipped before the old value could be read.
			PackageInfo packageInfo = null;
			for (int i = 0; i < installedApps.size(); i++) {
				ApplicationInfo appInfo = (ApplicationInfo) installedApps
						.get(i);
				if (appInfo == null) {
					continue;
				}
				// only untouched system apps are skipped; updated system apps and user apps are listed
				boolean isSystemApp = false;
				if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
					isSystemApp = false;
				} else if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					isSystemApp = false;
				} else {
					isSystemApp = true;
				}
				if (isSystemApp) {
					continue;
				}
				try {
					packageInfo = packageManager.getPackageInfo(
							appInfo.packageName, 0);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
					continue;
				}

				// installLocation is looked up by reflection on the PackageInfo class. If the
				// field does not exist, field stays null and location stays 0 below.
				Field field = null;
				try {
					field = packageInfo.getClass().getField("installLocation");
				} catch (NoSuchFieldException e1) {
					e1.printStackTrace();
				}
				String pkgName = appInfo.packageName;
				String label = appInfo
						.loadLabel(packageManager).toString();
				File apkFile = new File(appInfo.sourceDir);
				long size = 0;
				if (apkFile.exists()) {
					size = apkFile.length();
				}
				Drawable icon = appInfo
						.loadIcon(packageManager);
				// A failed read also leaves location at 0. Apps not caught by the -1 or flag tests
				// are added only when location is 0 or 2; any other value, such as 1, leaves the
				// app out of the list.
				int location = 0;
				if (field != null) {
					try {
						location = ((Integer) field.get(packageInfo))
								.intValue();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						location = 0;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						location = 0;
					}
				}
				// An app whose location is -1 always gets first code 1. Its second code is 0 if
				// it is on external storage, otherwise 1.
				if (location == -1) {
					if ((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
						mAppList.add(new AppInfo(pkgName, label, size,
								icon, 1, 0));
					} else {
						mAppList.add(new AppInfo(pkgName, label, size, icon,
								1, 1));
					}
				}else {
					// Apps with flag 0x20000000 or FLAG_SYSTEM go to group 1 whatever their location.
					// Updated system apps still carry FLAG_SYSTEM and land here.
					if ((((appInfo.flags & 0x20000000) != 0)
							|| (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
						if ((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
							mAppList.add(new AppInfo(pkgName, label, size,
									icon, 1, 0));
						}else {
							mAppList.add(new AppInfo(pkgName, label, size,
									icon, 1, 1));
						}
					}else if (location == 0 || location == 2) {
						// The second code follows the same FLAG_EXTERNAL_STORAGE rule as the other
						// branches; these apps are the only ones given first code 0.
						if ((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
							mAppList.add(new AppInfo(pkgName, label, size,
									icon, 0, 0));
						}else {
							mAppList.add(new AppInfo(pkgName, label, size,
									icon, 0, 1));
						}
					}
				}
			}
			// After sorting, apps with first code 0 come first, and within each group second code
			// 1 comes before 0.
			Collections.sort(activity.apps, new MoveSortComparator(activity));
			for (int i = 0; i < activity.apps.size(); i++) {
				switch (((AppInfo) activity.apps.get(i)).uid) {
				case 0:
					activity.phoneAppCount++;
					break;
				case 1:
					activity.sdcardAppCount++;
					break;
				case 2:
					break;
				}
			}
			// Storage sizes are read only after the list is built. If anything earlier throws,
			// they are not updated, and onPostExecute skips whichever pair is null.
			activity.phoneSizes = DeviceSettings.getDataSpaceInfo();
			activity.sdcardSizes = DeviceSettings.getExternalStorageSizes();
		} catch (Exception e) {
			// A failure is only logged, so the screen shows whatever was added before it.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object o) {
		long sdcardSize = 0,phoneSize=0;
		super.onPostExecute(o);
		activity.listView.setAdapter(activity.adapter);
		activity.phoneCount.setText(activity.getString(
				R.string.move_count, activity.sdcardAppCount));
		activity.sdcardCount.setText(activity.getString(
				R.string.move_count, activity.phoneAppCount));
		if (activity.phoneSizes != null) {
			// Entry 0 is divided by entry 1 with integer division, guarded against a zero divisor.
			// For example, 8,000,000 and 2,000,000 give 4, so the bar gets max 5 and progress 1. A
			// zero entry 1 leaves the ratio at 0, giving max 1 and a full bar.
			if (((Long) activity.phoneSizes.get(1)).longValue() != 0) {
				phoneSize = ((Long) activity.phoneSizes.get(0)).longValue()
						/ ((Long) activity.phoneSizes.get(1)).longValue();
			}
			activity.phoneProgress.setMax((int) phoneSize + 1);
			activity.phoneProgress.setProgress(1);
			// The text is entry 1 and entry 0, each passed through formatSize and joined by a
			// backslash.
			activity.phoneSpace
					.setText(new StringBuilder(String
							.valueOf(DeviceSettings
									.formatSize(((Long) activity.phoneSizes
											.get(1)).longValue())))
							.append("\\")
							.append(DeviceSettings.formatSize(((Long) activity.phoneSizes
									.get(0)).longValue()))
							.toString());
		}
		if (activity.sdcardSizes != null) {
			if (((Long) activity.sdcardSizes.get(1)).longValue() != 0) {
				sdcardSize = ((Long) activity.sdcardSizes.get(0)).longValue()
						/ ((Long) activity.sdcardSizes.get(1)).longValue();
			}
			activity.sdcardProgress.setMax((int) sdcardSize + 1);
			activity.sdcardProgress.setProgress(1);
			activity.sdcardSpace
					.setText(new StringBuilder(String
							.valueOf(DeviceSettings
									.formatSize(((Long) activity.sdcardSizes
											.get(1)).longValue())))
							.append("\\")
							.append(DeviceSettings.formatSize(((Long) activity.sdcardSizes
									.get(0)).longValue()))
							.toString());
		}
		dialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.apps = new ArrayList<AppInfo>();
		this.dialog = DialogHelper.createProgressDialog(activity, activity
				.getString(R.string.loading));
		this.dialog.show();
	}

	ProgressDialog dialog;
}

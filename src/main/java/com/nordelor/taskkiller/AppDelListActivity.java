/*
 * Lists installed apps for removal, with the list loaded by AppDelLoadTask, which onCreate starts.
 * Tapping a row records its position and opens the system uninstall screen for that package. On
 * return, onResume checks that same position again. If the package is no longer installed, the row
 * is removed and the count and size labels are recomputed.
 */
package com.nordelor.taskkiller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordelor.taskkiller.methods.DeviceSettings;
import com.nordelor.taskkiller.methods.TaskLog;
import com.nordelor.taskkiller.model.AppInfo;

import java.util.List;

public class AppDelListActivity extends Activity implements AdapterView.OnItemClickListener{
	
	LayoutInflater inflater;
	
	ListView listView;
	
	TextView countText;
	
	TextView sizeText;
	
	List appList;
	
	AppDelListAdapter adapter;
	
	/**
	 * Index of the last tapped row; onResume uses it to find the app the uninstall screen was
	 * opened for.
	 */
	private int selectedPosition;
	
	int appCount;
	
	long totalSize;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setContentView(R.layout.app_del_list);
		
		countText = (TextView)findViewById(R.id.app_del_count);
		sizeText = (TextView)findViewById(R.id.app_del_size);
		
		listView = (ListView)findViewById(R.id.del_app_list);
		listView.setOnItemClickListener(this);
		
		
		AppDelLoadTask loadTask = new AppDelLoadTask(this);
		loadTask.execute("");
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectedPosition = position;
		String packageName = ((AppInfo)appList.get(position)).packageName;
		// TextUtils.isEmpty already treats null as empty, so only a non-empty name builds the
		// package: URI for ACTION_DELETE.
		if (packageName != null && !TextUtils.isEmpty(packageName)) {
			Intent intent = new Intent(Intent.ACTION_DELETE);
			intent.setData(Uri.parse("package:" + packageName));
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After returning from the uninstall screen, drop the app from the list if it is gone
		if (appList != null && appList.size() > 0 && selectedPosition < appList.size()) {
			String packageName = ((AppInfo)appList.get(selectedPosition)).packageName;
			if (packageName != null) {
				TaskLog.log("packagename---------------" + packageName);
				TaskLog.log("isAppInstalled---------------" + DeviceSettings.isAppInstalled(this, packageName));
				if (!DeviceSettings.isAppInstalled(this, packageName)) {
					// The app's size is taken off the running total only while the total is
					// non-zero; for example a 50 MB total and a 12 MB app leave 38 MB shown.
					if (totalSize != 0) {
						totalSize -= ((AppInfo)appList.get(selectedPosition)).size;
					}
					// Removing by index shifts later rows up, so selectedPosition now points at
					// the next app, and a later resume checks that one.
					appList.remove(selectedPosition);
					if (appCount != 0) {
						appCount--;
					}
					
					// The count label uses the list's new size rather than appCount.
					countText.setText(getString(R.string.del_count) + ":" + appList.size());
					sizeText.setText(getString(R.string.del_size) + ":" + DeviceSettings.formatSize(totalSize));
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	

}

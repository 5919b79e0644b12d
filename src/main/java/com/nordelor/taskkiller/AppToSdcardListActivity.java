/*
 * Lists apps with their install location so the user can move them between phone storage and the
 * SD card through the system app-details screen. onCreate wires up the views and starts
 * MoveListLoadTask. On return, onResume re-reads the last opened app's install state into its uid
 * field and re-sorts the list. If the state changed, it shifts one app between the two counters,
 * then refreshes the space labels for both storages. Any exception there is swallowed, leaving the
 * previous labels.
 */
package com.nordelor.taskkiller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordelor.taskkiller.methods.DeviceSettings;
import com.nordelor.taskkiller.model.AppInfo;

import java.util.Collections;
import java.util.List;

public class AppToSdcardListActivity extends Activity implements AdapterView.OnItemClickListener {

	ListView listView;

	LayoutInflater inflater;
	
	TextView phoneCount;
	
	TextView sdcardCount;
	
	List phoneSizes;
	
	List sdcardSizes;
	
	TextView phoneSpace;
	
	TextView sdcardSpace;
	
	ProgressBar phoneProgress;
	
	ProgressBar sdcardProgress;
	
	MoveListAdapter adapter;
	
	List apps;
	
	/**
	 * Index of the last tapped row; it starts at 0, so a resume before any tap rechecks the first
	 * app.
	 */
	private int selectedPosition = 0;
	
	int phoneAppCount;
	
	int sdcardAppCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apptosdcard_list);

		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		adapter = new MoveListAdapter(this);

		listView = (ListView)findViewById(R.id.move_app_list);
		listView.setOnItemClickListener(this);
		
		phoneProgress = (ProgressBar)findViewById(R.id.phone_progress);
		sdcardProgress = (ProgressBar)findViewById(R.id.sdcard_progress);
		phoneCount = (TextView)findViewById(R.id.phone_app_count);
		sdcardCount = (TextView)findViewById(R.id.sdcard_app_count);
		phoneSpace = (TextView)findViewById(R.id.phone_space);
		sdcardSpace = (TextView)findViewById(R.id.sdcard_space);
		MoveListLoadTask loadTask = new MoveListLoadTask(this);
		loadTask.execute("");
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectedPosition = position;
		String packageName = ((AppInfo)apps.get(position)).packageName;
		if (packageName != null) {
			DeviceSettings.openAppDetails(this, packageName);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try{
		if (apps != null && apps.size() > 0) {
			// Refresh the install location of the app the user just opened
			int oldState = ((AppInfo)apps.get(selectedPosition)).uid;
			((AppInfo)apps.get(selectedPosition)).uid = DeviceSettings.getAppInstallState(this, ((AppInfo)apps.get(selectedPosition)).packageName);
			int newState = ((AppInfo)apps.get(selectedPosition)).uid;
			// Sorting after the update can move the entry, so selectedPosition may point at a
			// different app afterwards.
			Collections.sort(apps, new MoveSortComparator(this));
			if (newState != oldState) {
				// A new state of 0 counts as on the phone, moving one app from the SD card count
				// to the phone count; any other state moves one the other way.
				if (newState == 0) {
					phoneAppCount++;
					sdcardAppCount--;
				} else {
					phoneAppCount--;
					sdcardAppCount++;
				}
				
			}
			
			phoneSizes = DeviceSettings.getDataSpaceInfo();
			sdcardSizes = DeviceSettings.getExternalStorageSizes();
			
			if (phoneSizes != null) {
				// Index 1 is formatted first and index 0 second, joined by a single backslash.
				phoneSpace.setText(DeviceSettings.formatSize(((Long)phoneSizes.get(1)).longValue()) + "\\" + DeviceSettings.formatSize(((Long)phoneSizes.get(0)).longValue()));
			}
			if (sdcardSizes != null) {
				sdcardSpace.setText(DeviceSettings.formatSize(((Long)sdcardSizes.get(1)).longValue()) + "\\" + DeviceSettings.formatSize(((Long)sdcardSizes.get(0)).longValue()));
			}

			phoneCount.setText(getString(R.string.move_count, sdcardAppCount));
			sdcardCount.setText(getString(R.string.move_count, phoneAppCount));
			adapter.notifyDataSetChanged();
		}
		}catch (Exception e) {
		}
	}

	
}

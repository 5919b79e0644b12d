/*
 * Lists apps and lets the user tick the ones to kill; an unticked app is kept in WhitelistDb, so
 * the choice survives a reload. KillAppsLoadTask loads the list in onCreate and again on refresh.
 * initCheckStates rebuilds the position-keyed check state from the whitelist. tasks, checkedStates
 * and checkBoxes share list positions as keys, so any change to tasks must be followed by
 * initCheckStates. Button and row clicks are also sent as Flurry events inside the session opened
 * in onStart.
 */
package com.nordelor.taskkiller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordelor.taskkiller.db.WhitelistDb;
import com.nordelor.taskkiller.methods.AppMemoryInfo;
import com.nordelor.taskkiller.methods.TaskManager;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KillAppsListActivity extends Activity implements OnClickListener,
		OnItemClickListener {

	/**
	 * Holds AppMemoryInfo entries; index i here is key i in checkedStates and checkBoxes.
	 */
	List tasks;
	/**
	 * Decides whether the select-all button selects or deselects; initCheckStates clears it as
	 * soon as it meets a whitelisted app.
	 */
	private boolean allSelected = true;
	/**
	 * Both maps are keyed by Integer list position: checkedStates maps to true when the app will
	 * be killed, and checkBoxes maps to the row's CheckBox, which onItemClick updates directly.
	 */
	Map checkedStates, checkBoxes;
	ListView listView;
	WhitelistDb database;
	KillAppsAdapter adapter;
	ProgressDialog loadingDialog;
	LayoutInflater inflater;
	TaskManager killer;
	/**
	 * Reused for every row event; each event overwrites its single "itemdesc" key.
	 */
	Map eventParams;
    private final String refreshEvent="click_refresh_tasklist";
    private final String killAllEvent="click_kill_all";
    private final String selectAllEvent="click_select_all";
    private final String listItemEvent="click_list_item";

	private ImageView selectAllView, refreshView;
	private TextView killAllView;
	private List toKill;
	private List toKillPositions;

	/**
	 * Rebuilds both maps from tasks: an app not in the whitelist is checked, a whitelisted app is
	 * unchecked. Example: tasks [a, b] with only b whitelisted gives {0: true, 1: false} and
	 * allSelected false. checkBoxes starts out empty again.
	 */
	final void initCheckStates() {
		checkBoxes = new HashMap();
		checkedStates = new HashMap();
		// All whitelist reads and writes run in one transaction; setTransactionSuccessful must
		// come before endTransaction, or the writes are rolled back.
		database.getDatabase().beginTransaction();
		for (int i = 0; i < tasks.size(); i++) {
			String packageName = ((AppMemoryInfo) tasks.get(i)).packageName;
			if (!database.contains(packageName)) {
				checkedStates.put(i, true);
				database.remove(packageName);
			} else {
				checkedStates.put(i, false);
				allSelected = false;
			}
		}
		database.getDatabase().setTransactionSuccessful();
		database.getDatabase().endTransaction();
	}

	private void selectAll() {
		database.getDatabase().beginTransaction();
		// Loops over checkedStates.size(), which equals tasks.size() after initCheckStates, and
		// removes each package from the whitelist.
		for (int i = 0; i < checkedStates.size(); i++) {
			checkedStates.put(i, true);
			database.remove(((AppMemoryInfo) tasks.get(i)).packageName);

		}
		database.getDatabase().setTransactionSuccessful();
		database.getDatabase().endTransaction();
		adapter.notifyDataSetChanged();
	}

	private void deselectAll() {
		database.getDatabase().beginTransaction();
		for (int i = 0; i < checkedStates.size(); i++) {
			checkedStates.put(i, false);
			// Whitelisting every listed package keeps all of them unchecked on the next load as
			// well.
			database.add(((AppMemoryInfo) tasks.get(i)).packageName);
		}
		database.getDatabase().setTransactionSuccessful();
		database.getDatabase().endTransaction();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_kill_select_all:
			FlurryAgent.logEvent(selectAllEvent);
			if (allSelected) {
				deselectAll();
				allSelected = false;

			} else {
				selectAll();
				allSelected = true;
			}
			break;
		case R.id.list_kill_refresh:
			FlurryAgent.logEvent(refreshEvent);
			KillAppsLoadTask killAppsLoadTask = new KillAppsLoadTask(this);
			killAppsLoadTask.execute();
			break;
		case R.id.list_kill_all_tv:
			FlurryAgent.logEvent(killAllEvent);
			// Collects the checked positions in ascending order, kills each package through
			// TaskManager, then drops those rows.
			toKill = new ArrayList();
			toKillPositions = new ArrayList();
			int len=checkedStates.size();
			for (int i=0;i< len; i++) {
				if ((Boolean) checkedStates.get(i)) {
					toKill.add(((AppMemoryInfo) tasks.get(i)).packageName);
					toKillPositions.add(i);
				}
			}
			for (int i = 0; i  < toKill.size(); i++) {
				killer.killTask((String) toKill.get(i));
			}

			// Removes rows from the highest position down so that earlier removals don't shift
			// indexes still waiting. Example: positions [1, 3] in five rows removes 3 then 1;
			// going upward would first remove 1, and index 3 would then point at the old row 4.
			for (int i = toKillPositions.size() - 1; i >= 0; i--) {
				int m = (Integer) toKillPositions.get(i);
				if (tasks.size() > 0) {
					tasks.remove(m);
				}
			}
			// Removal shifted positions, so the position-keyed maps are rebuilt before the adapter
			// redraws.
			initCheckStates();
			adapter.notifyDataSetChanged();
			break;
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.list_kill_layout);
		eventParams= new HashMap();
		database = WhitelistDb.getInstance(this);
		killer = new TaskManager(this);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage(getString(R.string.loading));
		// Spinner dialog that touches outside its bounds cannot dismiss.
		loadingDialog.setCanceledOnTouchOutside(false);
		killAllView = (TextView) findViewById(R.id.list_kill_all_tv);
		killAllView.setOnClickListener(this);
		selectAllView = (ImageView) findViewById(R.id.list_kill_select_all);
		selectAllView.setOnClickListener(this);
		refreshView = (ImageView) findViewById(R.id.list_kill_refresh);
		refreshView.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list_kill_lv);
		listView.setOnItemClickListener(this);
		KillAppsLoadTask killAppsLoadTask = new KillAppsLoadTask(this);
		killAppsLoadTask.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppMemoryInfo appInfo = (AppMemoryInfo) tasks.get(position);
		
		// A row click flips its state. Unchecking whitelists the package so it stays unchecked
		// after a reload, and checking removes it from the whitelist. The stored CheckBox is set
		// directly, without notifying the adapter.
		if ((Boolean) checkedStates.get(position)) {
			if (eventParams.size()<=10) {
				eventParams.put("itemdesc", appInfo.name+"unselectd");
				FlurryAgent.logEvent(listItemEvent, eventParams);
			}
			checkedStates.put(position, false);
			CheckBox cb = (CheckBox) checkBoxes.get(position);
			cb.setChecked(false);
			Log.d("package name------", "------" + appInfo.packageName);
			database.add(appInfo.packageName);
		} else {
			if (eventParams.size()<=10) {
				eventParams.put("itemdesc", appInfo.name+"selectd");
				FlurryAgent.logEvent(listItemEvent, eventParams);
			}
			checkedStates.put(position, true);
			CheckBox cb = (CheckBox) checkBoxes.get(position);
			cb.setChecked(true);
			database.remove(appInfo.packageName);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The session opened here and closed in onStop brackets all the logEvent calls made while
		// the screen is visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}

/*
 * Click handler for one row's checkbox. It flips that row's checked state and the box, keeps the
 * activity's database of unchecked package names in step, and logs an analytics event through
 * FlurryAgent.
 */
package com.nordelor.taskkiller;

import android.view.View;
import android.widget.CheckBox;

import com.nordelor.taskkiller.methods.AppMemoryInfo;
import com.flurry.android.FlurryAgent;

final class KillAppsItemClickListener implements View.OnClickListener {

	final KillAppsAdapter adapter;
	private final int position;
	private final AppMemoryInfo appInfo;
	private final CheckBox checkBox;

	KillAppsItemClickListener(KillAppsAdapter adapter, int position, AppMemoryInfo appInfo, CheckBox checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.appInfo = appInfo;
		this.checkBox = checkBox;
	}

	public final void onClick(View view) {
		if ((Boolean) adapter.activity.checkedStates.get(position)) {
			// The event is logged only while eventParams has at most 10 entries. The fixed
			// itemdesc key is overwritten on each click, so an app named Mail sends
			// "Mailunselectd".
			if (adapter.activity.eventParams.size() <= 10) {
				adapter.activity.eventParams.put("itemdesc", new StringBuilder(String.valueOf(appInfo.name)).append("unselectd").toString());
				FlurryAgent.logEvent("click_list_item", adapter.activity.eventParams);
			}
			
			adapter.activity.checkedStates.put(position, false);
			checkBox.setChecked(false);
			// Unchecking adds the package to the database, and checking it again removes it.
			adapter.activity.database.add(appInfo.packageName);
		} else {
			if (adapter.activity.eventParams.size() <= 10) {
				adapter.activity.eventParams.put("itemdesc", new StringBuilder(String.valueOf(appInfo.name)).append("selectd").toString());
				FlurryAgent.logEvent("click_list_item", adapter.activity.eventParams);
			}

			adapter.activity.checkedStates.put(position, true);
			checkBox.setChecked(true);
			adapter.activity.database.remove(appInfo.packageName);
		}
	}
}

/*
 * Shows a fixed list of history kinds, with names from a string array and icons from a parallel
 * array, each row with a check flag. Tapping the clear-all text shows a spinner and posts
 * ClearHistoryTask to the main thread 300 ms later. The delay lets the dialog draw before the task
 * runs on that same thread.
 */
package com.nordelor.taskkiller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class ClearHistoryActivity extends Activity implements View.OnClickListener {

	private ListView listView;
	
	LayoutInflater inflater;
	
	ProgressDialog progressDialog;
	
	ClearHistoryAdapter adapter;
	
	/**
	 * Maps each row index, boxed as an Integer, to its check flag; every row starts at 0.
	 */
	Map checkedFlags;
	
	String[] historyNames;
	
	int[] historyIcons;
	
	private TextView clearAllText;
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.clear_history_all_tv:
			progressDialog.show();
			new Handler().postDelayed(new ClearHistoryTask(this), 300);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clear_history_layout);

		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		checkedFlags = new HashMap();
		historyNames = getResources().getStringArray(R.array.history_name_array);
		for (int i = 0; i < historyNames.length; i++) {
			checkedFlags.put(Integer.valueOf(i), Integer.valueOf(0));
		}
		
		
		// Icons are matched to names by index, so this array and history_name_array must list
		// their entries in the same order; six icons are given here.
		historyIcons = new int[]{R.drawable.history_clipboard, R.drawable.history_brower, R.drawable.history_market, R.drawable.history_gmail, R.drawable.history_earth, R.drawable.history_map};
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCanceledOnTouchOutside(false);

		clearAllText = (TextView)findViewById(R.id.clear_history_all_tv);
		clearAllText.setOnClickListener(this);
		
		listView = (ListView)findViewById(R.id.list_clear_lv);
		// The adapter reads historyNames, historyIcons and checkedFlags, so they are filled before
		// it is created.
		adapter = new ClearHistoryAdapter(this);
		listView.setAdapter(adapter);
		

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}

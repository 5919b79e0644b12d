/*
 * Wipes each history kind the user ticked, then resets every tick to 0, closes the progress dialog
 * and redraws the list. Each kind is cleared in its own try block, so one that fails is skipped
 * silently and the rest still run.
 */
package com.nordelor.taskkiller;

import android.app.Service;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.Browser;
import android.provider.SearchRecentSuggestions;
import android.text.ClipboardManager;

import com.nordelor.taskkiller.methods.TaskLog;

/**
 * checkedFlags maps each row index to 1 (selected) or 0. The index order must match historyNames: 0
 * clipboard, 1 browser history and searches, 2 to 5 one suggestion provider each.
 */
final class ClearHistoryTask implements Runnable {
	final ClearHistoryActivity activity;

	ClearHistoryTask(ClearHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Walks keys 0 to size-1, so checkedFlags needs an entry for every index with no gaps.
		for (int i = 0; i < activity.checkedFlags.size(); i++) {
			if ((Integer) activity.checkedFlags.get(i) == 1) {
				switch (i) {
				case 0: {
					try {
						ClipboardManager clipboard = (ClipboardManager) activity
								.getSystemService(Service.CLIPBOARD_SERVICE);
						// Replaces the clipboard text with an empty string.
						clipboard.setText("");
					} catch (Exception e) {
					}
					break;
				}
				case 1: {
					try {
						TaskLog.log("ddddddddddddddd");
						// Removes rows that are not bookmarks, that is visited history, while
						// bookmarks stay; the second call deletes every saved search.
						activity.getContentResolver().delete(Browser.BOOKMARKS_URI, "bookmark = ?", new String[] { "0" });
						activity.getContentResolver().delete(Browser.SEARCHES_URI, null, null);
					} catch (Exception e) {
					}
					break;
				}
				case 2: {
					try {
						// Cases 2 to 5 differ only in the provider authority whose recent-search
						// list clearHistory empties.
						SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
								activity, "com.android.vending.SuggestionsProvider",
								SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
						suggestions.clearHistory();
					} catch (Exception e) {
					}
					break;
				}
				case 3: {
					try {
						SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
								activity,
								"com.google.android.gmail.SuggestionProvider",
								SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
						suggestions.clearHistory();
					} catch (Exception e) {
					}
					break;
				}
				case 4: {
					try {
						SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
								activity, "com.google.earth.SuggestionProvider",
								SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
						suggestions.clearHistory();
					} catch (Exception e) {
					}
					break;
				}
				case 5: {
					try {
						SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
								activity,
								"com.google.android.maps.SearchHistoryProvider",
								SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
						suggestions.clearHistory();
					} catch (Exception e) {
					}
					break;
				}
				}
			}
		}
		
		// Rebuilt from historyNames so every index from 0 to length-1 has a 0 entry again, as the
		// adapter and the loop above require.
		activity.checkedFlags.clear();
		for(int i = 0; i < activity.historyNames.length; i++) {
			activity.checkedFlags.put(i, 0);
		}
		// Dismissed before the redraw, which then shows all boxes unchecked.
		activity.progressDialog.dismiss();
		activity.adapter.notifyDataSetChanged();
	}
}

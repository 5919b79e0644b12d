package com.nordelor.taskkiller;

import android.os.AsyncTask;

import java.util.List;

 final class KillAppsLoadTask extends AsyncTask {
	 
	 final KillAppsListActivity activity;
	 
	 KillAppsLoadTask(KillAppsListActivity activity){
		 this.activity = activity;
	 }

     /**
      * Runs on a worker thread and leaves tasks alone, since the shown adapter reads it. If
      * getRunningTaskList throws, tasks keeps its old value: the cleared earlier list, or null.
      */
     protected final Object doInBackground(Object[] args) {
         try {
        	 return this.activity.killer.getRunningTaskList();
         } catch (Exception ex) {
             ex.printStackTrace();
         }
         return null;
     }

     protected final void onPostExecute(Object result) {
         super.onPostExecute(result);
         this.activity.loadingDialog.dismiss();
         if (this.activity.tasks != null) {
        	 this.activity.tasks.clear();
         }
         if (result != null) {
        	 this.activity.tasks = (List) result;
         }
         // The dialog is dismissed either way, but the adapter is only built when a list exists.
         if (this.activity.tasks != null) {
        	 // Check states must exist before the adapter binds rows, because getView reads one
        	 // per position.
        	 this.activity.initCheckStates();
        	 this.activity.adapter = new KillAppsAdapter(this.activity);
        	 this.activity.listView.setAdapter(this.activity.adapter);
         }
     }

     protected final void onPreExecute() {
         super.onPreExecute();
         this.activity.loadingDialog.show();
     }
 }

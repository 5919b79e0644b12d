/*
 * Applies the custom power profile off the UI thread behind a progress dialog. It then restores
 * the saved brightness and Bluetooth state and closes the screen two seconds later.
 */
package com.nordelor.taskkiller;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import com.nordelor.taskkiller.methods.DeviceSettings;
import com.nordelor.taskkiller.methods.DialogHelper;

final class PowerCustomTask extends AsyncTask
{
	
	final PowerCustomActivity activity;
	
	PowerCustomTask(PowerCustomActivity powerCustomActivity){
		this.activity = powerCustomActivity;
	}

     protected final Object doInBackground(Object[] aobj) {
    	 DeviceSettings.applyModeProfile(this.activity, 1);
         return null;
     }

     protected final void onPostExecute(Object obj) {
         super.onPostExecute(obj);
         (new Handler()).postDelayed(new PowerCustomFinishRunnable(this), 2000L);
         
         DeviceSettings.setActivityBrightness(this.activity, this.activity.prefs.getBrightnessValue());
         // Bluetooth follows the saved pref: on when the pref says on, off otherwise.
         if (this.activity.prefs.isBluetoothOn())
                DeviceSettings.setBluetoothEnabled(true);
       else
                DeviceSettings.setBluetoothEnabled(false);
     }

     protected final void onPreExecute() {
         super.onPreExecute();
         this.progressDialog = DialogHelper.createProgressDialog(this.activity, this.activity.getString(R.string.loading));
         this.progressDialog.show();
     }

     ProgressDialog progressDialog;
 }

/*
 * Delayed finish step of the custom power task: it closes the task's progress dialog, then the
 * custom power activity.
 */
package com.nordelor.taskkiller;

 final class PowerCustomFinishRunnable implements Runnable {
 
 	final PowerCustomTask task;
 	
 	PowerCustomFinishRunnable(PowerCustomTask powerCustomTask){
 		this.task = powerCustomTask;
 	}

 	public final void run() {
 		this.task.progressDialog.dismiss();
 		this.task.activity.finish();
 	}
 }

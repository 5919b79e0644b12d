package com.nordelor.taskkiller;

import android.content.Context;

import com.nordelor.taskkiller.methods.TaskLog;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Each estimate is leftPower divided by one activity's draw plus averagePower, formatted to one
 * decimal.
 */
public final class BatteryTimeEstimator {

    private double averagePower = 14.8; // base power consumption added to every usage
    private double phoneAveragePower = 240; // power consumption for phone conversations
    private double musicAveragePower = 72; // power consumption for listening music
    private double gamesAveragePower = 216; // power consumption for playing game
    private double internetAveragePower = 144; // power consumption for using internet
    
    private double leftPower = 0; // left power in the whole battery
    private Context context;

	// constructor
    public BatteryTimeEstimator(Context context, int level, long capacity) {
    	this.context = context;
    	// Integer arithmetic, with level taken as a percent. Example: level 50 and capacity 1500 give
    	// 750.
    	this.leftPower = level * capacity / 100;
    	TaskLog.log("CoculatBatteryPower leftPower:" + this.leftPower + 
				" tot:" + capacity + " level:" + level );
    }
    
    private static String formatOneDecimal(double number) {
		// DecimalFormat rounds half-even. Example: 2.943 gives "2.9".
		NumberFormat formatter = new DecimalFormat("0.0");
		return formatter.format(number);
	}
    
    public final String getPhoneTime() {
		TaskLog.log("getPhoneTime leftPower:" + this.leftPower + 
				" avgphone:" + this.phoneAveragePower + " mAveragePower:" + this.averagePower);
    	// Example: 750 / (240 + 14.8) = 2.94, shown as "2.9".
    	double time = this.leftPower / (this.phoneAveragePower + this.averagePower); 
    	return formatOneDecimal(time);
    }
    
    public final String getMusicTime() {
		TaskLog.log("getMusicTime leftPower:" + this.leftPower + 
				" avgMusic:" + this.musicAveragePower + " mAveragePower:" + this.averagePower);
    	// Example: 750 / (72 + 14.8) = 8.64, shown as "8.6".
    	double time = this.leftPower / (this.musicAveragePower + this.averagePower); 
    	return formatOneDecimal(time);
    }
    
    public final String getGamesTime() {
		TaskLog.log("getGamesTime leftPower:" + this.leftPower + 
				" avgGames:" + this.gamesAveragePower + " mAveragePower:" + this.averagePower);
    	double time = this.leftPower / (this.gamesAveragePower + this.averagePower); 
    	return formatOneDecimal(time);
    }
    
    public final String getInternetTime() {
		TaskLog.log("getInternetTime leftPower:" + this.leftPower + 
				" avgInternet:" + this.internetAveragePower + " mAveragePower:" + this.averagePower);
    	double time = this.leftPower / (this.internetAveragePower + this.averagePower);
    	return formatOneDecimal(time);
    }
}

package com.PelvoDor.international.PacMan;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Feeds the accelerometer to the game's tilt control.
 */
public class AccelerometerManager {
	private static SensorManager sensorManager;
	private static SensorEventListener listener;

	/**
	 * Registers the listener for the accelerometer, if the device has one.
	 */
	public static void turnOn(Context context, SensorEventListener sensorListener) {
		// Any earlier listener is unregistered first, so repeated calls never leave two listeners
		// registered.
		turnOff();
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer, listener stays null and turnOff does nothing.
		if (accelerometer != null) {
			listener = sensorListener;
			sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * Unregisters the listener that turnOn registered.
	 */
	public static void turnOff() {
		// Does nothing before the first turnOn or after a turnOff.
		if (listener != null) {
			sensorManager.unregisterListener(listener);
			listener = null;
		}
	}
}

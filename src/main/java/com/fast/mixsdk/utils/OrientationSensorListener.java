/*
 * Turns each sensor event's x/y/z values into a screen rotation angle from 0 to 359 degrees, or -1
 * when the device is too flat to tell. The result is posted as arg1 of a message with code what to
 * the Handler passed to the most recent constructor.
 */
package com.fast.mixsdk.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;

public class OrientationSensorListener implements SensorEventListener {
	/**
	 * Static, so every instance posts to the handler given by whichever instance was built last.
	 */
	private static Handler rotateHandler = null;

	public static final int what = 10999;

	//方向未知，横竖屏判断错误的情况下
	public static final int ORIENTATION_UNKNOWN = -1;

	public OrientationSensorListener(Handler handler) {
		rotateHandler = handler;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private static final int DATA_X = 0;
	private static final int DATA_Y = 1;
	private static final int DATA_Z = 2;

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = -event.values[DATA_X];
		float y = -event.values[DATA_Y];
		float z = -event.values[DATA_Z];
		// An angle is computed only when x²+y² is at least z²/4; otherwise raw stays -1, the same
		// value as ORIENTATION_UNKNOWN.
		float magnitude = x * x + y * y;
		int raw = -1;
		// 设备未平放时才能判断方向
		if (magnitude * 4 >= z * z) {
			float OneEightyOverPi = 57.29577957855f;
			float angle = (float) Math.atan2(-y, x) * OneEightyOverPi;
			// Example: values (0, 9.8, 0) give atan2(9.8, 0) = 90°, so raw = 0. Because atan2
			// yields (-180, 180], raw lands in [-90, 270) before the loops fold it into [0, 360).
			raw = 90 - Math.round(angle);
			// 归一化到 [0, 360)
			while (raw >= 360) {
				raw -= 360;
			}
			while (raw < 0) {
				raw += 360;
			}
		}

		if (rotateHandler != null) {
			Message message = rotateHandler.obtainMessage(what, raw, 0);
			message.sendToTarget();
		}
	}
}

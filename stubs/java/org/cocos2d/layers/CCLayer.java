// Stand-in for the cocos2d-android engine (not its source): a layer the size of the window that
// can take touches (through CCTouchDispatcher) and the accelerometer while it is running.
package org.cocos2d.layers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	/** The running layers that have the accelerometer on; the sensor is listened to while any do. */
	private static final ArrayList<CCLayer> accelerometerLayers = new ArrayList<CCLayer>();
	private static SensorManager sensorManager;
	private static final SensorEventListener sensorListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			for (CCLayer layer : new ArrayList<CCLayer>(accelerometerLayers))
				layer.ccAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	private boolean touchEnabled, accelerometerEnabled;

	public static CCLayer node() {
		return new CCLayer();
	}

	protected CCLayer() {
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public void setIsTouchEnabled(boolean enabled) {
		if (enabled == touchEnabled)
			return;
		touchEnabled = enabled;
		if (isRunning())
			touches(enabled);
	}

	public void setIsAccelerometerEnabled(boolean enabled) {
		if (enabled == accelerometerEnabled)
			return;
		accelerometerEnabled = enabled;
		if (isRunning())
			accelerometer(enabled);
	}

	public boolean isAccelerometerEnabled() {
		return accelerometerEnabled;
	}

	public void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
	}

	@Override
	public void onEnter() {
		if (touchEnabled)
			touches(true);
		if (accelerometerEnabled)
			accelerometer(true);
		super.onEnter();
	}

	@Override
	public void onExit() {
		if (touchEnabled)
			touches(false);
		if (accelerometerEnabled)
			accelerometer(false);
		super.onExit();
	}

	private void touches(boolean on) {
		if (on)
			registerWithTouchDispatcher();
		else
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}

	private void accelerometer(boolean on) {
		if (on && accelerometerLayers.isEmpty()) {
			sensorManager = (SensorManager) CCDirector.sharedDirector().getActivity().getSystemService(Context.SENSOR_SERVICE);
			sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		}
		accelerometerLayers.remove(this);
		if (on)
			accelerometerLayers.add(this);
		else if (accelerometerLayers.isEmpty())
			sensorManager.unregisterListener(sensorListener);
	}
}

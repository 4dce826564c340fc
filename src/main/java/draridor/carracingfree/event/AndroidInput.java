/*
 * Adapts the accelerometer and a view's touches to the game's Input. Sensor callbacks copy the
 * latest reading under this object's lock, and the getters read it under the same lock, so a
 * reader never sees a half-copied reading. Touch queries pass straight to the handler, which locks
 * on its own.
 */
package draridor.carracingfree.event;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import java.util.List;

/**
 * Reads the accelerometer (the last values it sent) and hands the touch queries to a
 * MultiTouchHandler on the view.
 */
public class AndroidInput implements Input, SensorEventListener {
    private final TouchHandler touchHandler;
    private final float[] accel = new float[3];

    public AndroidInput(Context context, View view) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        // MultiTouchHandler makes itself the view's touch listener, replacing any listener set
        // before.
        touchHandler = new MultiTouchHandler(view);
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        // Only x, y and z are copied, into this object's own array rather than keeping the event's
        // array.
        System.arraycopy(event.values, 0, accel, 0, 3);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public boolean isTouchDown(int pointer) {
        return touchHandler.isTouchDown(pointer);
    }

    @Override
    public int getTouchX(int pointer) {
        return touchHandler.getTouchX(pointer);
    }

    @Override
    public int getTouchY(int pointer) {
        return touchHandler.getTouchY(pointer);
    }

    @Override
    public synchronized float getAccelX() {
        return accel[0];
    }

    @Override
    public synchronized float getAccelY() {
        return accel[1];
    }

    @Override
    public synchronized float getAccelZ() {
        return accel[2];
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        return touchHandler.getTouchEvents();
    }
}

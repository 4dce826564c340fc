/*
 * Helpers that give the game what it needs from Android under Robolectric and feed it input.
 * launch gives media players a length, adds an accelerometer, builds the activity and then fires
 * the surface callbacks by hand through the fake holder. The surfaceChanged call is what builds
 * the race and starts its loop.
 */
package draridor.carracingfree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

/** Android's part around the game under Robolectric: sounds, accelerometer, surface, finger. */
class Host {
    static ActivityController<MainActivity> launch() {
        // Every sound reports 40000 ms and no preparation delay, so the motor can seek to 22000
        // and 31500.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40000, 0));
        // The sensor must exist before MainActivity's AndroidInput registers for the default
        // accelerometer.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GameSurface game = controller.get().game;
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(game).getFakeSurfaceHolder();
        holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
        // The view's own size after setup becomes the game's width and height.
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, game.getWidth(), game.getHeight());
        return controller;
    }

    /** The launched game with its loop thread halted, so that a test runs its frames. */
    static GameSurface halted() {
        // pause stops and joins the loop thread, so a test alone calls update and reads the cars.
        GameSurface game = launch().get().game;
        game.pause();
        return game;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms up to 750 times, 15 seconds, then asserts once more so that a timeout
        // fails the test.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) Thread.sleep(20);
        assertTrue(condition.getAsBoolean());
    }

    /** Accelerometer x: negative is the phone tilted to the right. */
    static void tilt(float x) {
        SensorManager sensors = sensors();
        // y 0 and z 9.8 put gravity on z, so only x varies between calls.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, 0, 9.8f}).build());
    }

    static void finger(GameSurface game, int action) {
        // A single finger at the centre has pointer id 0, the one update reads.
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, game.width / 2f, game.height / 2f, 0));
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }
}

/*
 * Runs MainActivity with its real loop thread under Robolectric and checks that the race starts,
 * answers finger and tilt, draws the expected colours and drives the motor sound through pause,
 * resume and destroy. Checks on the loop use Host.await, which polls for up to 15 seconds because
 * the thread's timing is not under the test's control.
 */
package draridor.carracingfree;

import static draridor.carracingfree.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 1 to 4 and 8, through MainActivity and the game's loop thread. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    @Test
    public void startMakesTheRaceRunsTheLoopAndDrawsIt() throws Exception {
        GameSurface game = Host.launch().get().game;
        assertEquals(6, game.traffic.length);
        // Model 0 is the player and models 1 to 7 are traffic; every rotation from -7 to 7 needs a
        // sprite.
        for (int model = 0; model < 8; model++) {
            assertNotNull(game.carResources.cars_front_t[model][0]);
            for (int rotate = -7; rotate <= 7; rotate++) assertNotNull(game.carResources.getCar(model, rotate, 1, true));
        }
        long s = game.traffic[0].s;
        await(() -> game.traffic[0].s != s);
        // Pausing first keeps the loop from changing the cars while the test draws its own frame.
        game.pause();
        Bitmap frame = Bitmap.createBitmap(game.width, game.height, Bitmap.Config.ARGB_8888);
        game.drawGame(new Canvas(frame));
        // Two pixels left of the road is grass, two pixels right of min_x is road, and the
        // player's middle shows its body colour.
        assertEquals(Color.rgb(40, 110, 40), frame.getPixel(game.min_x - 2, 2));
        assertEquals(Color.rgb(60, 60, 60), frame.getPixel(game.min_x + 2, 2));
        assertEquals(Color.rgb(30, 60, 220), frame.getPixel(game.player.x_pos + game.getCarWidth() / 2, game.car_y + 5));
    }

    @Test
    public void fingerDrivesTiltSteersAndTheRoadScrolls() throws Exception {
        ActivityController<MainActivity> controller = Host.launch();
        GameSurface game = controller.get().game;
        Car player = game.player;
        int start = player.x_pos;
        Host.finger(game, MotionEvent.ACTION_DOWN);
        // Tilting right gives x -3, which update negates to +3, so the car turns and moves right.
        Host.tilt(-3f);
        await(() -> player.rotate > 0);
        await(() -> player.v > 5 && player.x_pos > start && game.getDistance() > game.height);
        int right = player.x_pos;
        Host.tilt(3f);
        await(() -> player.rotate < 0 && player.x_pos < right);
        Host.finger(game, MotionEvent.ACTION_UP);
        // With the finger up, idling must bring the speed down to exactly 0.
        await(() -> player.v == 0);
        controller.pause();
    }

    @Test
    public void motorPlaysPausesResumesAndStops() throws Exception {
        ActivityController<MainActivity> controller = Host.launch();
        GameSurface game = controller.get().game;
        ShadowMediaPlayer motor = shadowOf(CarResources.motor);
        assertTrue(CarResources.motor.isPlaying());
        assertEquals(22000, position());
        controller.pause();
        // Pausing the activity silences the motor.
        assertEquals(0f, motor.getLeftVolume(), 0);
        long s = game.traffic[0].s;
        // 200 ms is five frames' worth, so an unchanged distance shows the loop has stopped.
        Thread.sleep(200);
        assertEquals(s, game.traffic[0].s);
        // While paused, engine(5) leaves the motor at 22000 ms; on the halted but unpaused game in
        // engineModesSeek it seeks to 5000.
        game.carResources.engine(5);
        assertEquals(22000, position());
        controller.resume();
        // Resuming restores a volume of 0.3.
        assertEquals(0.3f, motor.getLeftVolume(), 1e-6);
        await(() -> game.traffic[0].s != s);
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.STOPPED, motor.getState());
    }

    @Test
    public void engineModesSeek() {
        GameSurface game = Host.halted();
        game.carResources.engine(5);
        assertEquals(5000, position());
        game.carResources.engine(-1);
        assertEquals(5000, position());
        // Past 31500 ms, engine(-1) jumps back to 22000, while at 5000 it stayed put.
        shadowOf(CarResources.motor).setCurrentPosition(31500);
        game.carResources.engine(-1);
        assertEquals(22000, position());
        game.carResources.engine(-2);
        assertEquals(22000, position());
    }

    /** Where the motor plays once its seeks, which end on the main thread, are done. */
    private static int position() {
        shadowOf(Looper.getMainLooper()).idle();
        return CarResources.motor.getCurrentPosition();
    }
}

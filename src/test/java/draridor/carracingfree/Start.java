package draridor.carracingfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: Robolectric hosts the game as Android would. It launches MainActivity, gives it its
 * surface, holds a finger down with the phone tilted right for two seconds of play through the
 * game's own loop thread, writes that frame to target/screen.png and prints the player's state.
 * Run alone: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void play() throws Exception {
        ActivityController<MainActivity> controller = Host.launch();
        GameSurface game = controller.get().game;
        Host.finger(game, MotionEvent.ACTION_DOWN);
        Host.tilt(-2f);
        Thread.sleep(2000);
        controller.pause();
        Bitmap screen = Bitmap.createBitmap(game.width, game.height, Bitmap.Config.ARGB_8888);
        game.drawGame(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.printf("speed %.1f, distance %d, lane %d, x %d%n", game.player.v, game.getDistance(), game.player.road_line, game.player.x_pos);
        controller.get().finish();
        controller.stop().destroy();
    }
}

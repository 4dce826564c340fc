/*
 * Drives the player's Car one frame at a time on a halted game, so no loop thread changes it
 * mid-test, and checks the speed limits, steering by tilt, lane tracking and the road's tiling.
 */
package draridor.carracingfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Car.move's rules for the player's car (jobs 2 and 3) and Road.draw's scroll (job 4). */
@RunWith(RobolectricTestRunner.class)
public class CarTest {
    GameSurface game;
    Car player;

    @Before
    public void setUp() {
        game = Host.halted();
        player = game.player;
    }

    @Test
    public void speedStaysWithinMaxVAndZero() {
        // Starting just under the limit of 40, twenty accelerating frames must stay within 40.02.
        player.v = 39;
        for (int i = 0; i < 20; i++) {
            player.accelerate();
            player.move(0, false);
            assertTrue(player.v <= game.PLAYER_MAX_V + 0.02);
        }
        // Idling from 0.2 must end at exactly 0, never below.
        player.v = 0.2;
        player.idling();
        player.move(0, false);
        assertEquals(0, player.v, 0);
    }

    @Test
    public void tiltSteersOutsideTheDeadZoneWithinSevenFramesAndTheRoad() {
        int x = player.x_pos;
        player.v = 10;
        // A tilt of 0.1 at speed 10 does not steer.
        player.move(0.1, false);
        assertEquals(x, player.x_pos);
        // At speed 0.5 even a tilt of 3 neither moves nor turns the car.
        player.v = 0.5;
        player.idling();
        player.move(3, false);
        assertEquals(x, player.x_pos);
        assertEquals(0, player.rotate);
        player.v = 10;
        // A tilt of 3 turns the sprite to 5, and -9 only reaches the limit of -7.
        player.move(3, false);
        assertTrue(player.x_pos > x);
        assertEquals(5, player.rotate);
        player.move(-9, false);
        assertEquals(-7, player.rotate);
        // One pixel from the edge, a push outward clamps to max_x and straightens the sprite.
        player.x_pos = game.max_x - 1;
        player.move(9, false);
        assertEquals(game.max_x, player.x_pos);
        assertEquals(0, player.rotate);
        player.x_pos = game.min_x + 1;
        player.move(-9, false);
        assertEquals(game.min_x, player.x_pos);
    }

    @Test
    public void lanesFollowBothSidesOfTheCar() {
        player.x_pos = game.laneX(1);
        player.move(0, false);
        assertEquals(1, player.road_line);
        assertEquals(1, player.road_line_2);
        // An eighth of the road is half a lane, so the right side reaches lane 2 while the left
        // stays in lane 1.
        player.x_pos = game.laneX(1) + game.getRoadWidth() / 8;
        player.move(0, false);
        assertEquals(1, player.road_line);
        assertEquals(2, player.road_line_2);
    }

    @Test
    public void roadTilesMoveDownWithTheDistance() {
        List<Float> tops = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                assertEquals(game.min_x, left, 0);
                tops.add(top);
            }
        };
        int tile = game.road.getHeight();
        // Three whole tiles plus 7 pixels leave the tiles shifted 7 pixels down.
        player.s = tile * 3 + 7;
        new Road(canvas, game.road, game).draw();
        // Eight tiles, one tile apart: with height 800 and tile 200 the tops run from 807 up to
        // -593.
        assertEquals(8, tops.size());
        assertEquals(game.height + 7, tops.get(0), 0);
        assertEquals(game.height + 7 - tile * 7, tops.get(7), 0);
    }
}

/*
 * Checks traffic rules by calling GameSurface.update and Car methods directly on a halted game.
 * setUp parks every traffic car in lane 0, heading -1, one screen height ahead, so only the cars a
 * test places take part. put sets lane, x, direction and distance without place's randomness.
 */
package draridor.carracingfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 5, 6 and 7 through GameSurface's frames, and the rules of Car they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {
    GameSurface game;
    Car player;
    int h;

    @Before
    public void setUp() {
        game = Host.halted();
        player = game.player;
        h = game.getCarHeight();
        // One screen ahead gives the row car_y - height, above the top but within two screen
        // heights, so update leaves these cars where they are.
        for (Car car : game.traffic) put(car, 0, -1, player.s + game.height);
    }

    void put(Car car, int lane, int vector, long s) {
        car.road_line = car.road_line_2 = lane;
        car.x_pos = game.laneX(lane);
        car.vector = vector;
        car.s = s;
    }

    @Test
    public void trafficDrivesKeepsItsDistanceAndComesBackAhead() {
        Car first = game.traffic[0], second = game.traffic[1], behind = game.traffic[2];
        // The first car is one car height behind the second in the same lane and direction, and
        // after one frame the test expects first.drag.
        put(first, 3, 1, player.s + h * 2);
        put(second, 3, 1, player.s + h * 3);
        // Two screen heights behind, the car's row is past height plus two car heights, so the
        // frame moves it ahead.
        put(behind, 2, 1, player.s - game.height * 2);
        behind.crashed = behind.show_point = true;
        long s = second.s;
        game.update();
        assertTrue(second.s > s);
        assertTrue(first.drag);
        // Moved ahead, the car is above the top edge with its crash and coin flags cleared.
        assertTrue(game.getDistance() - behind.s + game.car_y < 0);
        assertFalse(behind.crashed || behind.show_point);
    }

    @Test
    public void crashShowsOneAdAndTheCarTurnsToItsCrashedSprite() throws Exception {
        InterstitialAds ads = ((MainActivity) game.getContext()).ads;
        Car car = game.traffic[0];
        car.model = 4;
        // Half a car height ahead in the player's lane, the cars overlap, so the frame crashes
        // them.
        put(car, 2, 1, player.s + h / 2);
        game.update();
        assertTrue(car.crashed);
        // The first crash shows an ad, which uses up the video slot.
        assertFalse(AdsTest.slot(ads, "videoAd").isLoaded());
        car.s = player.s + h / 2;
        game.update();
        // A second overlap with the same car shows no ad, so the next slot is still loaded.
        assertTrue(AdsTest.slot(ads, "interstitialAd").isLoaded());
        Bitmap frame = Bitmap.createBitmap(game.width, game.height, Bitmap.Config.ARGB_8888);
        game.drawGame(new Canvas(frame));
        // The crashed car now draws its crashed sprite's colour a few pixels inside its top-left
        // corner.
        assertEquals(Color.rgb(255, 150, 150), frame.getPixel(car.x_pos + 5, (int) (game.getDistance() - car.s + game.car_y) + 3));
    }

    @Test
    public void leavingACarBehindPlaysTheCoinOnceButNotForACrashedOne() {
        Car passed = game.traffic[0], crashed = game.traffic[1];
        // Its front ends 5 pixels behind the player, so this frame pays one coin.
        put(passed, 3, 1, player.s - h - 5);
        put(crashed, 1, -1, player.s - h - 5);
        crashed.crashed = true;
        game.update();
        assertTrue(passed.show_point);
        assertFalse(crashed.show_point);
        ShadowMediaPlayer coin = shadowOf(game.carResources.coin);
        assertEquals(ShadowMediaPlayer.State.STARTED, coin.getState());
        game.carResources.coin.pause();
        // With the coin paused, a further frame must not start it again for the same car.
        game.update();
        assertEquals(ShadowMediaPlayer.State.PAUSED, coin.getState());
    }

    @Test
    public void nearestCarIsAheadInItsDirectionOnASharedLane() {
        Car car = game.traffic[0], near = game.traffic[1], far = game.traffic[2], side = game.traffic[3], back = game.traffic[4];
        // The player starts far behind in lane 0, out of the way until the last steps move it.
        put(player, 0, 1, -10 * h);
        put(car, 2, 1, 0);
        put(far, 2, 1, 3 * h);
        put(near, 2, 1, 2 * h);
        put(side, 3, 1, h);
        put(back, 2, 1, -h);
        // near at 2h beats far at 3h; side in lane 3 and back at -h do not count.
        assertSame(near, game.getNearestCar(car));
        // Covering lane 3 as well makes side, at h, the nearest.
        car.road_line_2 = 3;
        assertSame(side, game.getNearestCar(car));
        // Heading -1, ahead means a smaller s, so back at -h is now the nearest.
        car.vector = -1;
        assertSame(back, game.getNearestCar(car));
        back.road_line = back.road_line_2 = 1;
        // With back moved to lane 1, the player at -10h in lane 2 is the only car left ahead.
        player.road_line = 2;
        assertSame(player, game.getNearestCar(car));
        player.road_line = 1;
        assertNull(game.getNearestCar(car));
    }

    @Test
    public void crashPushesThePlayerFromBehindFromTheSideAndHeadOn() {
        Car car = game.traffic[0];
        put(car, 2, 1, player.s + h * 3 / 4);
        player.v = 10;
        car.checkCrash(player);
        assertEquals(9, player.v, 1e-9);
        // From behind, speed drops from 10 to 9 and the player ends more than a car height behind.
        assertTrue(player.s < car.s - h);

        put(car, 2, 1, player.s + h / 3);
        car.x_pos = player.x_pos + game.getCarWidth() / 2;
        car.checkCrash(player);
        // From the side, speed drops by another 5%, 9 to 8.55, and the player is pushed left of
        // the car with a tenth of a car width of overlap.
        assertEquals(8.55, player.v, 1e-9);
        assertEquals(car.x_pos - game.getCarWidth() + game.getCarWidth() / 10, player.x_pos);

        put(car, player.road_line, -1, player.s + h * 3 / 4);
        car.x_pos = player.x_pos;
        car.checkCrash(player);
        // Head-on, the speed halves, 8.55 to 4.275, and the player is again pushed back behind the
        // car.
        assertEquals(4.275, player.v, 1e-9);
        assertTrue(player.s < car.s - h);
    }
}

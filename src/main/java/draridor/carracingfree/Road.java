/*
 * Tiles a road bitmap eight times up the screen, centred horizontally and scrolled by the game's
 * travelled distance.
 */
package draridor.carracingfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Road {
    private Canvas canvas;
    private Bitmap img;
    private GameSurface game;
    public Road(Canvas canvas, Bitmap img, GameSurface game){
        this.canvas = canvas;
        this.img = img;
        this.game = game;

    }
    public void draw() {
        // Distance modulo the image height gives an offset within one tile. For example, height
        // 100 and distance 250 give -50, so the lowest tile starts 50 pixels below the screen
        // bottom.
        int drawHeight = (int)-(game.getDistance()%img.getHeight());

        for (int i = 0; i < 8; i++){
            int h = game.height - drawHeight;
            int w = game.width/2 - img.getWidth()/2;
            canvas.drawBitmap(img, w, h - (img.getHeight()*i), null);
        }
    }
}

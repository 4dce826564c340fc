/*
 * Declares polled touch state by pointer, the three accelerometer axes, and a list of touch events
 * described by the nested event classes.
 */
package draridor.carracingfree.event;

import java.util.List;

public interface Input {
    public static class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;

        /**
         * Holds one of the TOUCH_ constants above.
         */
        public int type;
        public int x, y;
        /**
         * Matches the pointer argument taken by isTouchDown, getTouchX and getTouchY.
         */
        public int pointer;
    }

    public static class KeyEvent {
        public static final int KEY_DOWN = 0;
        public static final int KEY_UP = 1;

        /**
         * Holds KEY_DOWN or KEY_UP.
         */
        public int type;
        public int keyCode;
        public char keyChar;
    }

    public boolean isTouchDown(int pointer);

    public int getTouchX(int pointer);

    public int getTouchY(int pointer);

    public float getAccelX();

    public float getAccelY();

    public float getAccelZ();

    public List<TouchEvent> getTouchEvents();

}

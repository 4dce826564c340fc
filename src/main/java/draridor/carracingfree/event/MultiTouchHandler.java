package draridor.carracingfree.event;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each finger's state by pointer id and the TouchEvents since the last getTouchEvents().
 * The UI thread writes and the game loop reads, so every method holds the lock.
 */
public class MultiTouchHandler implements TouchHandler {
    private static final int MAX_POINTERS = 10;
    private final boolean[] isTouched = new boolean[MAX_POINTERS];
    private final int[] touchX = new int[MAX_POINTERS];
    private final int[] touchY = new int[MAX_POINTERS];
    private List<Input.TouchEvent> touchEvents = new ArrayList<>();

    public MultiTouchHandler(View view) {
        view.setOnTouchListener(this);
    }

    @Override
    public synchronized boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        int type = Input.TouchEvent.TOUCH_UP;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
            type = Input.TouchEvent.TOUCH_DOWN;
        else if (action == MotionEvent.ACTION_MOVE)
            type = Input.TouchEvent.TOUCH_DRAGGED;
        // A move reports every finger; a down or up only the finger at the action index, and a
        // cancel lifts them all.
        for (int i = 0; i < event.getPointerCount(); i++) {
            int pointer = event.getPointerId(i);
            if (pointer >= MAX_POINTERS || (i != event.getActionIndex() && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_CANCEL))
                continue;
            Input.TouchEvent touchEvent = new Input.TouchEvent();
            touchEvent.type = type;
            touchEvent.pointer = pointer;
            touchEvent.x = touchX[pointer] = (int) event.getX(i);
            touchEvent.y = touchY[pointer] = (int) event.getY(i);
            isTouched[pointer] = type != Input.TouchEvent.TOUCH_UP;
            touchEvents.add(touchEvent);
        }
        return true;
    }

    @Override
    public synchronized boolean isTouchDown(int pointer) {
        return isTouched[pointer];
    }

    @Override
    public synchronized int getTouchX(int pointer) {
        return touchX[pointer];
    }

    @Override
    public synchronized int getTouchY(int pointer) {
        return touchY[pointer];
    }

    @Override
    public synchronized List<Input.TouchEvent> getTouchEvents() {
        List<Input.TouchEvent> events = touchEvents;
        touchEvents = new ArrayList<>();
        return events;
    }
}

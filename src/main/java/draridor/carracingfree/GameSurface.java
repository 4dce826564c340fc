/*
 * Runs a top-down race on a SurfaceView. Once the surface has a size, it builds the sprites, a
 * four-lane road, the player and six traffic cars. A loop thread then updates and draws frames,
 * sleeping 40 ms after each, until paused. Each update drives the player by finger and tilt, moves
 * and crash-checks every traffic car, plays a coin per car passed and moves far-off cars back
 * ahead. Positions are road distances, and a car's screen row is the player's distance minus its
 * own plus car_y.
 */
package draridor.carracingfree;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

import draridor.carracingfree.event.AndroidInput;
import draridor.carracingfree.event.Input;

public class GameSurface extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
	final int TRAFFIC_COUNT = 6;	//количество машин в потоке
	final int PLAYER_MAX_V = 40;	//поток медленнее, Car.move ограничивает его PLAYER_MAX_V-4
	final long FRAME_MS = 40;
	public Car player;
	public Car[] traffic;
	/**
	 * min_x and max_x bound a car's left edge on the road, car_y is the screen row of the player's
	 * top edge, and width and height come from surfaceChanged.
	 */
	public int min_x, max_x, car_y, width, height;
	CarResources carResources;
	Bitmap road;
	Input input;
	private final MainActivity activity;
	private final Random random = new Random();
	private Thread thread;
	private volatile boolean running = false;
	private float screen_k;

	public GameSurface(MainActivity context)
	{
		super(context);
		activity = context;
		getHolder().addCallback(this);
		input = new AndroidInput(context, this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		// carResources marks the race as built: it is built once, at the first size, and a later
		// size change keeps the road and cars scaled to that first size.
		width = w;
		height = h;
		if(carResources == null) start();
		resume();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		pause();
	}

	/**
	 * The order matters: getCarWidth and getCarHeight read carResources and getRoadWidth reads
	 * road, so both must exist before the bounds are computed.
	 */
	private void start()	//спрайты, дорога, игрок и поток, по размеру экрана
	{
		carResources = new CarResources(this);
		// Four lanes, each one and a half cars wide, as far as the screen allows.
		road = Bitmap.createScaledBitmap(getResourceBitmap(R.drawable.road), Math.min(width, getCarWidth()*6), height/4, false);
		min_x = width/2 - getRoadWidth()/2;
		max_x = width/2 + getRoadWidth()/2 - getCarWidth();
		car_y = height - getCarHeight()*3/2;
		screen_k = height/1000f;
		player = new Car(this, 0, 2, PLAYER_MAX_V, 0, 0.5, 0.5, laneX(2), 1, true, screen_k);
		traffic = new Car[TRAFFIC_COUNT];
		for(int i = 0; i < TRAFFIC_COUNT; i++)
		{
			traffic[i] = new Car(this, 1 + random.nextInt(7), 0, 12 + random.nextInt(PLAYER_MAX_V-20), 0, 5, 0.5, 0, 1, true, screen_k);
			place(traffic[i], getCarHeight()*(2 + 2*i));
		}
		carResources.engine(-2);
	}

	void place(Car car, long s)	//ставим машину на случайную полосу, левая половина - встречная
	{
		car.road_line = car.road_line_2 = random.nextInt(4);
		car.vector = car.road_line < 2 ? -1 : 1;
		car.x_pos = laneX(car.road_line);
		car.s = s;
		car.crashed = car.show_point = false;
	}

	int laneX(int lane)
	{
		// Each lane is a quarter of the road and the car is centred in it; with min_x 90, road 900
		// and car width 150, lane 2 gives 90 + 450 + 37 = 577.
		return min_x + lane*getRoadWidth()/4 + (getRoadWidth()/4 - getCarWidth())/2;
	}

	@Override
	public void run()
	{
		while(running)
		{
			update();
			Canvas canvas = getHolder().lockCanvas();
			if(canvas != null)
			{
				drawGame(canvas);
				getHolder().unlockCanvasAndPost(canvas);
			}
			try {
				Thread.sleep(FRAME_MS);
			} catch (InterruptedException e) {e.printStackTrace();}
		}
	}

	void update()	//один кадр: игрок по касанию и наклону, затем поток
	{
		input.getTouchEvents();	//важно только, прижат ли палец
		if(input.isTouchDown(0)) player.accelerate();
		else player.idling();
		player.move(-input.getAccelX(), false);	//наклон вправо дает отрицательный X
		for(Car car : traffic)
		{
			car.move(0, true);
			car.checkCrash(player);
			// A car counts as passed once its whole length is behind the player: with car height
			// 200 and the player at 1000, a car at 795 gives 995 < 1000. Crashed cars never pay.
			if(!car.show_point && !car.crashed && car.s + getCarHeight() < player.s)
			{
				car.show_point = true;	//обогнали: одна монета за машину
				carResources.coin();
			}
			long y = getDistance() - car.s + car_y;
			// A moved car gets the row -h - r for some r below height, so it comes back just above
			// the top edge.
			if(y > height + getCarHeight()*2 || y < -height*2)	//далеко позади или далеко впереди
				place(car, getDistance() + car_y + getCarHeight() + random.nextInt(height));
		}
		carResources.engine(-1);
	}

	void drawGame(Canvas canvas)
	{
		canvas.drawColor(Color.rgb(40, 110, 40));	//обочина
		new Road(canvas, road, this).draw();
		for(Car car : traffic)
			drawCar(canvas, car);
		drawCar(canvas, player);
	}

	private void drawCar(Canvas canvas, Car car)
	{
		canvas.drawBitmap(carResources.getCar(car.model, car.rotate, car.vector, car.crashed), car.x_pos, getDistance() - car.s + car_y, null);
	}

	public void pause()
	{
		running = false;
		// join waits for the current frame to end, so no frame runs after pause returns.
		if(thread != null)
			try {
				thread.join();
			} catch (InterruptedException e) {e.printStackTrace();}
	}

	public void resume()
	{
		// Before the race is built there is nothing to run, and a loop already running is not
		// started twice.
		if(carResources == null || running) return;
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	public Car getNearestCar(Car car)	//ближайшая машина впереди по ходу, на общей полосе
	{
		Car nearest = null;
		for(int i = -1; i < traffic.length; i++)
		{
			Car other = i < 0 ? player : traffic[i];
			// Multiplying by vector makes "ahead" mean a larger s for vector 1 and a smaller s for
			// vector -1.
			if(other == car || (other.s - car.s)*car.vector <= 0) continue;
			if(other.road_line != car.road_line && other.road_line != car.road_line_2
					&& other.road_line_2 != car.road_line && other.road_line_2 != car.road_line_2) continue;
			// Example: heading 1 from 0 with cars at 2h and 3h, the car at 2h wins; null comes
			// back when no car qualifies.
			if(nearest == null || (other.s - nearest.s)*car.vector < 0) nearest = other;
		}
		return nearest;
	}

	public void crash(boolean first)	//первое касание машины показывает рекламу
	{
		if(first) activity.runOnUiThread(activity.ads::show);
	}

	public int getCarWidth()
	{
		return carResources.CAR_WIDTH;
	}

	public int getCarHeight()
	{
		return carResources.CAR_HEIGHT;
	}

	public int getRoadWidth()
	{
		return road.getWidth();
	}

	public long getDistance()
	{
		return player.s;
	}

	public Bitmap getResourceBitmap(int id)
	{
		return BitmapFactory.decodeResource(getResources(), id);
	}
}

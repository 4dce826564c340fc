/*
 * Loads the car sprites and owns the engine and coin sounds for the game surface. The constructor
 * scales each of eight colour models, plain and _t, to a size taken from the surface height, then
 * pre-renders fifteen tilted rear views and one 180-degree front view. getCar picks from these
 * arrays by model, rotate and vector. engine, coin and the volume methods use the two MediaPlayer
 * objects built there, so the constructor must run first.
 */
package draridor.carracingfree;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;

import java.io.IOException;

public class CarResources {

	final int CAR_MODEL_COUNT = 8;	//количество моделей машин
	/**
	 * Views cover angles -7..+7 degrees.
	 */
	final int CAR_MODEL_ROTATE_VIEWS_COUNT = 15;	//количество матриц поворота (ускорение)
	final int CAR_MODEL_ROTATE_MIN_ANGLE = -7;
	public int CAR_WIDTH = 30, CAR_HEIGHT = 64;
	Bitmap[][] cars, cars_front,	//массив для машин
				cars_t, cars_front_t;	//массив для машин (разноцветный)

	/**
	 * Static, so all instances share one engine player and each constructor call replaces it; the
	 * volume methods check it for null.
	 */
	static MediaPlayer motor;		//звуки, музыка
	MediaPlayer coin;
	
	public CarResources(GameSurface surface)
	{
		motor = MediaPlayer.create(surface.getContext(), R.raw.motor); //устанавливаем звуки
		motor.setVolume(0.3f,0.3f);	//регулируем громкость
		try {
			motor.prepare();
		} catch (IllegalStateException e) {e.printStackTrace();} catch (IOException e) {e.printStackTrace();}
		coin = MediaPlayer.create(surface.getContext(), R.raw.coin);
		coin.setVolume(0.1f,0.1f);
		try {
			coin.prepare();
		} catch (IllegalStateException e) {e.printStackTrace();} catch (IOException e) {e.printStackTrace();}
		int car_drawables[] = {R.drawable.car1_b_blue,R.drawable.car1_b_green,R.drawable.car1_b_grey,R.drawable.car1_b_greylight,
								R.drawable.car1_b_red,R.drawable.car1_b_yellow,R.drawable.car1_b_yellowgreen,R.drawable.car1_b_yellowgrey,}, 
			car_drawables_t[] = {R.drawable.car1_b_blue_t,R.drawable.car1_b_green_t,R.drawable.car1_b_grey_t,R.drawable.car1_b_greylight_t,
					R.drawable.car1_b_red_t,R.drawable.car1_b_yellow_t,R.drawable.car1_b_yellowgreen_t,R.drawable.car1_b_yellowgrey_t};
		cars = new Bitmap[CAR_MODEL_COUNT][CAR_MODEL_ROTATE_VIEWS_COUNT]; cars_front = new Bitmap[CAR_MODEL_COUNT][CAR_MODEL_ROTATE_VIEWS_COUNT];
		cars_t = new Bitmap[CAR_MODEL_COUNT][CAR_MODEL_ROTATE_VIEWS_COUNT]; cars_front_t = new Bitmap[CAR_MODEL_COUNT][CAR_MODEL_ROTATE_VIEWS_COUNT];	//закгружаем массивы дефолтными значениями
		// Integer division runs before the 2.2 factor, so a 720-pixel surface gives cars of 72 by
		// 158.
		CAR_WIDTH = surface.getHeight()/10;	//вычисляем ширину машины, зависимо от разрешения экрана устройства
		CAR_HEIGHT = (int)(surface.getHeight()/10 * 2.2);	//вычисляем высоту машины, зависимо от разрешения экрана устройства
		Bitmap temp_car, temp_car_t;
		for(int i = 0; i < CAR_MODEL_COUNT; i++)	//для каждой модели машин, предварительно зум....
		{
			temp_car = Bitmap.createScaledBitmap( surface.getResourceBitmap( car_drawables[i] ), CAR_WIDTH, CAR_HEIGHT, false);
			temp_car_t = Bitmap.createScaledBitmap( surface.getResourceBitmap( car_drawables_t[i] ), CAR_WIDTH, CAR_HEIGHT, false);
			
			for(int j = 0; j < CAR_MODEL_ROTATE_VIEWS_COUNT; j++)	//... создаем матрицу значений угла поворота (ускорения)
			{
				// Index j maps to angle j-7, so j=0 is -7 degrees and j=7 is the unrotated sprite;
				// the rotation pivot is the bitmap's bottom-right corner.
				if(j-7 != 0) {
					Matrix rotateMatrix = new Matrix();
					rotateMatrix.setRotate( j+CAR_MODEL_ROTATE_MIN_ANGLE, temp_car.getWidth(), temp_car.getHeight());
					cars[i][j] = Bitmap.createBitmap( temp_car, 0, 0, temp_car.getWidth(), temp_car.getHeight(), rotateMatrix, true);
					// Both bitmaps were scaled to the same size, so temp_car's dimensions also fit
					// the _t bitmap.
					cars_t[i][j] = Bitmap.createBitmap( temp_car_t, 0, 0, temp_car.getWidth(), temp_car.getHeight(), rotateMatrix, true);
				} else {
					cars[i][j] = temp_car;
					cars_t[i][j] = temp_car_t;
					Matrix rotateMatrix = new Matrix();
					rotateMatrix.setRotate( 180, temp_car.getWidth(), temp_car.getHeight());
					// Only slot 0 of each front array is filled, once per model, from the
					// unrotated sprite.
					cars_front[i][0] = Bitmap.createBitmap( temp_car, 0, 0, temp_car.getWidth(), temp_car.getHeight(), rotateMatrix, true);
					cars_front_t[i][0] = Bitmap.createBitmap( temp_car_t, 0, 0, temp_car.getWidth(), temp_car.getHeight(), rotateMatrix, true);
				}
			}
		}
	}
	
	public void coin()
	{
		coin.seekTo(50);
		coin.start();
	}
	
	/**
	 * Mode -2 restarts the motor at 22 s. Mode -1 loops back to 22 s only once playback passes 31
	 * s. Any other mode seeks to that many seconds, so 3 seeks to 3000 ms.
	 */
	public void engine(int mode)
	{
		if(MainActivity.is_paused) return;
		if(mode==-2) {motor.seekTo(22000); motor.start();}
		else{ if(mode==-1){if(motor.getCurrentPosition()>31000){ motor.seekTo(22000); motor.start();}}else{ motor.seekTo(mode*1000); motor.start();}}
	}
	
	public void sound_stop()
	{
		motor.stop();
	}
	
	public void sound_volume_off()
	{
		if (motor != null) {
			motor.setVolume(0f,0f);
		}
	}
	
	public void sound_volume_on()
	{
		if (motor != null) {
			motor.setVolume(0.3f,0.3f);
		}
	}
	
	/**
	 * rotate must lie in -7..7 to land on indices 0..14; with vector -1 rotate is ignored and the
	 * single front view is returned.
	 */
	public Bitmap getCar(int model, int rotate, int vector, boolean transparent)	//отрисовка машин
	{
		if(!transparent)
		{
			if(vector==-1)
				return cars_front[model][0];
			return cars[model][rotate+7];
		}
		else
		{
			if(vector==-1)
				return cars_front_t[model][0];
			return cars_t[model][rotate+7];
		}
	}
}

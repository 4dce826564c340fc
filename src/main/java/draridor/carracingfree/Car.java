package draridor.carracingfree;

import android.graphics.Rect;

public class Car
{
	public long s = 0;
	public double v = 0.5;
	public double dv = 0.5;
	/**
	 * Acceleration per speed step, indexed by (int)v in move(). Indexes run 0..53, so MAX_V must
	 * stay at or below 53.
	 */
	private double dvax[]={20.0,15.0,10.0,5.0,2.8,3.0,
							3.2,5.1,5.4,5.699999999999999,8.0,8.4,8.4,2.0,1.9,1.8,1.7,1.3,1.4,1.5,1.6,1.7,1.8,1.7,1.5,1.4,1.3,1.2,1.1,
							1.0,0.9,0.8,0.7,0.6,0.6,0.5,0.4,0.3,0.3,0.3,0.3,0.3,0.3,0.3,0.3,0.3,
							0.3,0.3,0.3,0.3,0.3,0.3,0.3,0.3};	//v/s/24
	public int x_pos, model = 0, rotate = 0, vector = 1, road_line = 0, road_line_2 = -1;
	private int MAX_V = 0;
	public boolean VISIBLE = false, drag = false, crashed = false, show_point = false;
	private GameSurface game;
	private float screen_k = 0;
	
	public Car(GameSurface surface, int _model, int _road_line, int _MAX_V, long _s, double _v, double _dv, int _x_pos, int _vector, boolean _visible, float _screen_k)
	{
		game = surface;
		road_line = _road_line;
		MAX_V = _MAX_V;
		s = _s;
		v = _v;
		dv = _dv;
		x_pos = _x_pos;
		model = _model;
		vector = _vector;
		VISIBLE = _visible;
		screen_k = _screen_k;
	}
	
	public void move(double azimut, boolean ai_control)	//control - управление, true - для авто под управлением ИИ
	{
		if (ai_control)	//проверяем наличие препятствия впереди, если управление - ИИ
		{
			Car near_car = game.getNearestCar(this);
			if(near_car!=null)
				if(vector == 1)
				{
					// AI car brakes when the gap ahead is under three car heights. It also nudges
					// the car ahead's MAX_V up by one, capped at the player's MAX_V - 4. The
					// player's own limit is never changed.
					if(near_car.s - s < (game.getCarHeight()*3)) 
					{
						if(near_car != game.player)	near_car.MAX_V ++;
						if(near_car.MAX_V > game.player.MAX_V-4 && near_car != game.player) near_car.MAX_V = game.player.MAX_V-4;
						drag();
					}
					else 
						accelerate();	
				}
				else
				{
					if(s - near_car.s < (game.getCarHeight()*3))
					{
						if(near_car != game.player)	near_car.MAX_V ++;
						if(near_car.MAX_V > game.player.MAX_V-4 && near_car != game.player) near_car.MAX_V = game.player.MAX_V-4;
						drag();
					}
					else
						accelerate();
				}
			else
				accelerate();
		}
		
		if(v > MAX_V)
		{
			// Zero dv here stops the table lookup below while at the cap.
			dv = 0;
			v = MAX_V;
		}
		// Only the sign of dv is kept from accelerate(). The gain comes from the table, e.g. v=3
		// gives dvax[3]/24 = 5/24 ≈ 0.21.
		if(dv>0) dv = dvax[(int)v]/24.0;	//изменяем ускорение по вектору
		v += dv;	//изменяем скорость
		if(v<0) v=0;//чтоб не ехал назад
		
		s = (long)(s + vector * v * screen_k);	//увеличиваем текущую точку на карте
		
		rotate = 0;
		// Tilts within ±0.15 and speeds of 1 or less are ignored, so the car does not steer.
		if(azimut < -0.15 || azimut > 0.15)
		if(v > 1)
		{
			// Sideways step grows with speed, e.g. v=10 and azimut=2 gives 8. Below speed 5 the
			// divisor is 20, which halves it.
			double X = v/10.0 * azimut * 4;	  //регулируем вращение по скорости
			if(v < 5) X= v/20 * azimut * 4;
			if(v > 20)
			{
				v -= X/50;	//перекомпенсируем скорость после поворота
				// Keeps dv positive so the table lookup resumes after a cap had zeroed it.
				if(dv == 0) dv = 0.01;
			}
			if(X > 10) X = 10;	//не можем двигаться быстрее
			if(X < -10) X = -10;	//и медленнее допустимого
			x_pos = (int)(x_pos + X * screen_k);	//двигаем машину по дороге
			rotate = (int)(1.7 * azimut);	//учитываем угол поворота
			// The ±7 limit matches the 15 rotation frames in CarResources, which are indexed
			// rotate+7.
			if(rotate > 7) rotate = 7;	//не поворачиваем машину больше чем на 7 шагов, иначе сойдет
			if(rotate < -7) rotate = -7;	//в кювет
		}
		if(x_pos < game.min_x) {x_pos = game.min_x; rotate = 0;}//возвращаем от левого края
		if(x_pos > game.max_x) {x_pos = game.max_x; rotate = 0;}//возвращаем от правого края
		// Lane is a quarter of the road width, counted from the road's left edge. E.g. width 800
		// and road 400 put the edge at 200 with lanes 100 wide, so x_pos 350 is lane 1.
		road_line = (x_pos - ((game.getWidth()/2)-(game.getRoadWidth()/2))) / (game.getRoadWidth()/4);	//определяем текущую линию
		road_line_2 = (x_pos+game.getCarWidth() - ((game.getWidth()/2)-(game.getRoadWidth()/2)));	//и для правой стороны машины
		road_line_2 /= (game.getRoadWidth()/4);
	}
	
	public void checkCrash(Car anotherCar)	//проверям столкновение с другой машиной
	{
		if (getRect().intersect(anotherCar.getRect()))
		{
			// Passes true only on this car's first crash.
			game.crash(!crashed);
			crashed = true;
			if(vector == 1)
			{
				// Rear contact: more than two thirds of a car height past the other car's s. The
				// other car is moved behind this one.
				if(s > (anotherCar.s+game.getCarHeight()-(game.getCarHeight()/3)))	//если мы уже в самую жопу лезем
				{
					s += (int)anotherCar.v/2;
					move(0,true);
					anotherCar.v -= anotherCar.v/10;
					anotherCar.s = s - game.getCarHeight() - (int)anotherCar.v/2;
		}
				else	//столкновение с боку
				{
					anotherCar.v -= anotherCar.v/20;
					// Side contact pushes the other car aside so the two still overlap by a tenth
					// of the car width.
					if(x_pos < anotherCar.x_pos) anotherCar.x_pos = x_pos+game.getCarWidth()-(game.getCarWidth()/10);
					if(x_pos > anotherCar.x_pos) anotherCar.x_pos = x_pos-game.getCarWidth()+(game.getCarWidth()/10);
				}
			}
			if(vector == -1)
			{
				if(s > (anotherCar.s+game.getCarHeight()-(game.getCarHeight()/3)))	//если мы уже в самую жопу лезем
				{
					s -= (int)anotherCar.v/2 - 40;
					move(0,true);
					anotherCar.v /= 2;
					anotherCar.s = s - game.getCarHeight() - 5 - (int)anotherCar.v/2;
		}
				else	//столкновение с боку
				{
					anotherCar.v -= anotherCar.v/20;
					if(x_pos < anotherCar.x_pos) anotherCar.x_pos = x_pos+game.getCarWidth()-(game.getCarWidth()/10);
					if(x_pos > anotherCar.x_pos) anotherCar.x_pos = x_pos-game.getCarWidth()+(game.getCarWidth()/10);
				}
			}
		}
	}
	
	public Rect getRect()
	{
		// Screen y is distance - s + car_y. The box is inset by a tenth of the width on the left
		// and two tenths on the right. It is trimmed by a twelfth of the height at the rear or the
		// front, depending on vector.
		if(vector == 1)
			return new Rect(x_pos+game.getCarWidth()/10,(int)(game.getDistance()-s+game.car_y),x_pos+game.getCarWidth()-((game.getCarWidth()/10)*2),(int)(game.getDistance()-s+game.car_y+game.getCarHeight()-game.getCarHeight()/12));
		else
			return new Rect(x_pos+game.getCarWidth()/10,(int)(game.getDistance()-s+game.car_y+game.getCarHeight()/12),x_pos+game.getCarWidth()-((game.getCarWidth()/10)*2),(int)(game.getDistance()-s+game.car_y+game.getCarHeight()));
	}
	
	public void idling()	//торможение
	{
		drag = false;
		dv =-0.35;
	}
	public void drag()	//отпускание газа
	{
		drag = true;
		dv = -1.05;
	}
	public void accelerate()	//ускорение
	{
		drag = false;
		dv = 0.07;
	}
}

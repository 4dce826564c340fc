/*
 * Hosts the game by creating the ads and the game surface, then passes pause, resume and destroy
 * on to the game and its sounds. The sound calls check carResources, which stays null until the
 * surface first reports its size.
 */
package draridor.carracingfree;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity
{
	public static boolean is_paused = false;
	InterstitialAds ads;
	GameSurface game;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ads = new InterstitialAds(this);
		game = new GameSurface(this);
		setContentView(game);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		is_paused = true;
		game.pause();
		if(game.carResources != null) game.carResources.sound_volume_off();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		is_paused = false;
		if(game.carResources != null) game.carResources.sound_volume_on();
		game.resume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(game.carResources != null) game.carResources.sound_stop();
	}
}

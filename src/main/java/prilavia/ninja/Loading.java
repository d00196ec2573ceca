/*
 * Timer task that builds the game objects at set loading-screen steps, then starts the game task
 * and switches the display to the game canvas.
 */
package prilavia.ninja;

import java.util.TimerTask;

public class Loading extends TimerTask
{
	NinjaMain main;
	
	public Loading(NinjaMain main)
	{
		this.main = main;
	}
	
	public void run()
	{
		if(main.loadingCount == 1)
		{
			if(main.gameLoader == null)
			{
				main.gameLoader = new GameImageLoader(main);
			}
		}
		else if(main.loadingCount == 5)
		{
			if(main.gameCanvas == null)
			{
				main.gameCanvas = new GameCanvas(main);
			}
		}
		else if(main.loadingCount == 7)
		{
			if(main.task == null)
			{
				main.task = new TaskControl(main);
			}
		}
		main.titleCanvas.bufPaint();
		// bufPaint raises loadingCount only after its wipe ends, so steps 1, 5 and 7 fall in the
		// text phase.
		if(main.loadingCount > 10)
		{
			main.timer.schedule(main.task, 0, 185);
			main.display.setCurrent(main.gameCanvas);
			main.loading.cancel();
			main.loadingCount = 0;
			main.loading = null;
			main.titleCanvas = null;
			System.gc();
		}
	}
}

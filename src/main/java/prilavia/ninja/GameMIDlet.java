package prilavia.ninja;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Entry point; the constructor builds NinjaMain once and startApp always routes back to the title
 * screen.
 */
public class GameMIDlet extends MIDlet
{
	Display display;
	NinjaMain main;
	
	public GameMIDlet()
	{
		display = Display.getDisplay(this);
		main = new NinjaMain(display, this);
	}
	
	public void startApp() throws MIDletStateChangeException
	{
		// startApp can run again after a pause, so the title step is forced each time instead of
		// resuming gameStep.
		main.gameStep = NinjaMain.TITLE;
		main.control();
	}
	
	public void pauseApp() {}
	
	public void destroyApp(boolean unconditional)
	{
		// Scores and the sound setting are written on every exit, including the menu's Exit item,
		// and the store is closed.
		main.saveRMS();
		main.closeRMS();
	}
}

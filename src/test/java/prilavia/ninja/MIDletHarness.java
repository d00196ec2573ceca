package prilavia.ninja;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator's headless mode, as the application manager does, and drives
 * it as a player does: phone keys, soft commands and menu picks go through the emulator's display.
 */
abstract class MIDletHarness
{
	/**
	 * These are set by start() and replaced on each call.
	 */
	GameMIDlet midlet;
	NinjaMain main;
	DisplayAccess display;
	
	void start(String... hostArgs) throws Exception
	{
		java.util.List<String> args = new ArrayList<>(Arrays.asList(hostArgs));
		// Loading the MIDlet with the test's own class loader makes the cast to GameMIDlet and the
		// field reads below work.
		args.add("--usesystemclassloader");
		args.add(GameMIDlet.class.getName());
		Headless.main(args.toArray(new String[0]));
		midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
		main = midlet.main;
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		// start() returns only once the title canvas shows.
		waitFor(() -> display.getCurrent() instanceof TitleCanvas);
	}
	
	@After
	public void stopTimer()
	{
		// main is null only when a test neither started nor built one.
		if(main != null)
		{
			main.timer.cancel();
		}
	}
	
	/** Waits until the display thread has handled every event posted so far. */
	void sync() throws InterruptedException
	{
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs after the events queued before it, so the count reaching zero means
		// those events have been handled.
		main.display.callSerially(done::countDown);
		assertTrue("display thread stuck", done.await(10, TimeUnit.SECONDS));
	}
	
	void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Polls every 10 ms and fails after 15 s instead of hanging.
		long end = System.currentTimeMillis() + 15000;
		while(!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
	
	void key(int keyCode) throws InterruptedException
	{
		display.keyPressed(keyCode);
		sync();
	}
	
	void command(Command command) throws InterruptedException
	{
		display.commandAction(command, display.getCurrent());
		sync();
	}
	
	List menu() throws InterruptedException
	{
		// Also serves as a checkpoint that the menu list is current.
		waitFor(() -> display.getCurrent() == main.titleCanvas.menuList);
		return (List) display.getCurrent();
	}
	
	void pick(int index) throws InterruptedException
	{
		// Select the item, then send SELECT_COMMAND, as the select key does.
		menu().setSelectedIndex(index, true);
		command(List.SELECT_COMMAND);
	}
	
	/**
	 * Title, any key, Start Game; the loading pass runs on the game's own timer. Then the 185 ms
	 * tick is stopped so that the test ticks the game itself.
	 */
	TaskControl startGame() throws Exception
	{
		key(Canvas.KEY_NUM5);
		pick(0);
		waitFor(() -> main.gameCanvas != null && display.getCurrent() == main.gameCanvas);
		TaskControl task = main.task;
		task.cancel();
		// The timer runs one task at a time, so this one runs after any tick still under way.
		CountDownLatch drained = new CountDownLatch(1);
		main.timer.schedule(new TimerTask()
		{
			public void run()
			{
				drained.countDown();
			}
		}, 0);
		assertTrue(drained.await(10, TimeUnit.SECONDS));
		// A fixed seed makes every random draw after this the same on each run.
		task.random = new Random(7);
		return task;
	}
	
	void tickUntil(BooleanSupplier condition, int maxTicks)
	{
		// The condition is checked before each tick, so no tick runs if it already holds.
		for(int i = 0; i < maxTicks && !condition.getAsBoolean(); i++)
		{
			main.task.run();
		}
		assertTrue("not reached in " + maxTicks + " ticks", condition.getAsBoolean());
	}
	
	/** Stage title and the climb-in, up to play on the left wall. */
	void toPlay()
	{
		tickUntil(() -> main.task.game_flag == TaskControl.GAME_PLAY && main.task.play_flag == TaskControl.PLAY_NORMAL, 40);
	}
	
	/** A wall pin where the standing ninja is, once a tick has drawn him in place; the next tick's crash check finds it. */
	void pinOnNinja(TaskControl task)
	{
		task.run();
		task.pinonImagename[9] = GameCanvas.PINLEFT;
		task.pinonX_position[9] = task.ninja_x + 2;
		task.pinonY_position[9] = task.ninja_y + 10;
		task.pinonCrash_ex[9] = 8;
		task.pinonCrash_ey[9] = 4;
	}
	
	/** A falling weapon over the ninja, low enough to hit him after the next tick moves it. */
	void weaponOnNinja(TaskControl task)
	{
		task.objectonImagename[0] = GameCanvas.ATTACK_NAT1;
		task.objectonDraw[0] = true;
		task.objectonX_position[0] = task.ninja_x;
		// The weapon sits 10 above the ninja with a 20 by 40 box, so it reaches him once the next
		// tick moves it.
		task.objectonY_position[0] = task.ninja_y - 10;
		task.objectonCrash_ex[0] = 20;
		task.objectonCrash_ey[0] = 40;
	}
	
	/** A new MIDlet with a game on stage 1's wall, ticked by the test. */
	TaskControl playing() throws Exception
	{
		start();
		TaskControl task = startGame();
		toPlay();
		return task;
	}
	
	/** Leaps from wall to wall and throws a kunai mid-leap, as a player does, until done. */
	void fight(BooleanSupplier done, int maxTicks) throws InterruptedException
	{
		TaskControl task = main.task;
		for(int i = 0; i < maxTicks && !done.getAsBoolean(); i++)
		{
			if(task.game_flag == TaskControl.GAME_PLAY && (task.play_flag == TaskControl.PLAY_NORMAL || task.play_flag == TaskControl.PLAY_BOSS))
			{
				if(task.ninja_movement == TaskControl.NORMAL)
				{
					// A standing ninja leaps to the other wall. Flags below NINJA_RIGHT1 leap
					// right with 6, the rest leap left with 4. At the third frame of a leap he
					// throws.
					key(task.ninja_flag < TaskControl.NINJA_RIGHT1 ? Canvas.KEY_NUM6 : Canvas.KEY_NUM4);
				}
				else if(task.ninja_flag == TaskControl.LTOR3 || task.ninja_flag == TaskControl.RTOL3)
				{
					key(Canvas.KEY_NUM5);
				}
			}
			task.run();
		}
		assertTrue("not reached in " + maxTicks + " ticks", done.getAsBoolean());
	}
	
	/** From wall play: reach the boss, defeat it and turn the three story pages with 5. */
	void clearStage() throws InterruptedException
	{
		TaskControl task = main.task;
		task.life = 9;
		// Twenty short of the aim, so a few leaps bring the boss.
		task.meter = task.meter_aim - 20;
		fight(() -> task.play_flag == TaskControl.PLAY_BOSS_DEATH, 3000);
		tickUntil(() -> task.play_flag == TaskControl.PLAY_SCENE, 60);
		for(int page = 0; page < 3; page++)
		{
			task.run();
			key(Canvas.KEY_NUM5);
		}
	}
}

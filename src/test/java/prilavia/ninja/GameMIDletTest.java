/*
 * Drives the game end to end as a player would, through MIDletHarness: each test starts GameMIDlet
 * headless, presses phone keys, fires soft commands and picks menu rows, then checks the state
 * left in NinjaMain and its TaskControl. Tests that play call playing() or startGame(), which stop
 * the game's own tick, so the test calls task.run() itself and can count ticks exactly. Menu rows
 * are picked by index, so the row order asserted in the first test is what every pick() number
 * below relies on. exit() ends the MIDlet and cancels its timer, so a later start() in the same
 * test gets a new MIDlet.
 */
package prilavia.ninja;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;

/** One test for each job the game offers, started as a player starts it. */
public class GameMIDletTest extends MIDletHarness
{
	@Test
	public void titleKeyOpensTheMenu() throws Exception
	{
		start();
		key(Canvas.KEY_NUM1);
		List menu = menu();
		String[] labels = new String[menu.size()];
		for(int i = 0; i < labels.length; i++)
		{
			labels[i] = menu.getString(i);
		}
		// This order gives the indices the other tests pass to pick(): 0 Start Game, 1 Sound, 2
		// High Scores, 3 About, 4 Key Map, 5 Contact Us, 6 Exit.
		assertArrayEquals(new String[] {"Start Game", "Sound : ON", "High Scores", "About", "Key Map", "Contact Us", "Exit"}, labels);
	}
	
	@Test
	public void startGameLoadsThenTheTickPlaysStageOne() throws Exception
	{
		start();
		key(Canvas.KEY_NUM5);
		pick(0);
		// The loading screen exists as soon as Start Game is picked and is dropped once the game
		// canvas is current; here the game's own timer is left running, so the intro and play
		// states arrive without test ticks.
		assertNotNull(main.loading);
		waitFor(() -> main.gameCanvas != null && display.getCurrent() == main.gameCanvas);
		assertNull(main.loading);
		assertEquals(1, main.task.stage);
		waitFor(() -> main.task.game_flag == TaskControl.GAME_INTRO);
		waitFor(() -> main.task.game_flag == TaskControl.GAME_PLAY);
		assertEquals(TaskControl.PLAY_NORMAL, main.task.play_flag);
		assertEquals(75, main.task.ninja_y);
	}
	
	@Test
	public void wallPlayLeapsQueuesThrowsAndClimbs() throws Exception
	{
		TaskControl task = playing();
		int meter = task.meter;
		key(Canvas.KEY_NUM6);
		// The meter rises by this much on each leaping tick; for example, gage_flag 1 gives 6, so
		// five ticks add 30.
		int step = 4 + 2 * task.gage_flag;
		for(int i = 0; i < 5; i++)
		{
			task.run();
		}
		assertEquals(meter + 5 * step, task.meter);
		// The key is handled before key() returns, so the kunai exists before any tick; the sixth
		// tick of the leap lands the ninja on the right wall.
		key(Canvas.KEY_NUM5);
		assertTrue(task.kunai_exist);
		task.run();
		assertEquals(TaskControl.NINJA_RIGHT1, task.ninja_flag);
		assertEquals(TaskControl.NORMAL, task.ninja_movement);
		
		// From the right wall 4 leaps; 6 pressed in that leap queues the next one.
		key(Canvas.KEY_NUM4);
		task.run();
		key(Canvas.KEY_NUM6);
		// The queued leap starts straight from the end of the first one, so after five ticks the
		// ninja is already in the first frame of a new left-to-right leap and never stood on the
		// left wall.
		assertTrue(task.next_jump);
		for(int i = 0; i < 5; i++)
		{
			task.run();
		}
		assertEquals(TaskControl.LTOR1, task.ninja_flag);
		assertEquals(TaskControl.NINJA_JUMP, task.ninja_movement);
		tickUntil(() -> task.ninja_movement == TaskControl.NORMAL, 10);
		
		meter = task.meter;
		key(Canvas.KEY_NUM2);
		task.run();
		// Key 2 on a wall climbs, adding 2 to the meter on the next tick.
		assertEquals(meter + 2, task.meter);
		
		// A falling weapon and a pin on the ninja in the same tick: one fall, one life, then play.
		int life = task.life;
		pinOnNinja(task);
		weaponOnNinja(task);
		task.run();
		assertEquals(TaskControl.PLAY_FALL, task.play_flag);
		// Stopping also on GAME_END keeps a game over from burning all 30 ticks; the asserts then
		// show that the two hits cost one life between them.
		tickUntil(() -> task.play_flag != TaskControl.PLAY_FALL || task.game_flag == TaskControl.GAME_END, 30);
		assertEquals(TaskControl.PLAY_NORMAL, task.play_flag);
		assertEquals(life - 1, task.life);
	}
	
	@Test
	public void bossFightEndsInStoryAndStageTwo() throws Exception
	{
		TaskControl task = playing();
		// Passing meter_aim moves to the boss intro on the next tick and resets the clock to
		// 20000.
		task.meter = task.meter_aim + 1;
		task.run();
		assertEquals(TaskControl.PLAY_BOSS_INTRO, task.play_flag);
		assertEquals(20000, task.time);
		tickUntil(() -> task.play_flag == TaskControl.PLAY_BOSS, 40);
		// A hit on the tick the boss passes y 19: the fall comes first, then the retreat.
		task.boss_y = 20;
		weaponOnNinja(task);
		task.run();
		assertEquals(TaskControl.PLAY_FALL, task.play_flag);
		tickUntil(() -> task.play_flag != TaskControl.PLAY_FALL, 30);
		assertEquals(TaskControl.PLAY_BOSS, task.play_flag);
		task.run();
		// Once the fall is over, the next tick starts the boss's retreat, and it comes back at
		// boss_y -150.
		assertEquals(TaskControl.PLAY_BOSS_BACK, task.play_flag);
		tickUntil(() -> task.play_flag == TaskControl.PLAY_BOSS, 40);
		assertEquals(-150, task.boss_y);
		
		// Nine lives keep the hits taken during the long fight from ending the game before the
		// boss is beaten.
		task.life = 9;
		fight(() -> task.play_flag == TaskControl.PLAY_BOSS_DEATH, 3000);
		assertEquals(0, task.bosslife);
		assertTrue(task.score >= 1000);
		tickUntil(() -> task.play_flag == TaskControl.PLAY_SCENE, 60);
		// Each story page needs a tick before key 5 turns it; scene_flag counts pages from 1, and
		// turning the third starts stage 2.
		for(int page = 1; page <= 3; page++)
		{
			assertEquals(page, task.scene_flag);
			task.run();
			key(Canvas.KEY_NUM5);
		}
		assertEquals(TaskControl.GAME_STAGE, task.game_flag);
		assertEquals(2, task.stage);
		assertNotNull(main.gameCanvas.enemyImg);
		toPlay();
		// Stage 2 loads its own data, including the meter aim 2000 that RulesTest also checks.
		assertEquals(2000, task.meter_aim);
	}
	
	@Test
	public void clearingStageThreeShowsTheNewRank() throws Exception
	{
		start();
		// startGame() rather than playing(), because the loop below brings each stage up to play
		// itself.
		TaskControl task = startGame();
		for(int stage = 1; stage <= 3; stage++)
		{
			toPlay();
			clearStage();
		}
		assertEquals(TaskControl.GAME_CLEAR, task.game_flag);
		int score = task.score;
		task.run();
		// One tick and key 5 leave the clear screen for the high scores; this run starts with no
		// saved scores, so the score ranks first and the task is dropped.
		key(Canvas.KEY_NUM5);
		waitFor(() -> display.getCurrent() == main.score);
		assertEquals(1, main.score.rank);
		assertEquals(score, main.firstScore);
		assertNull(main.task);
	}
	
	@Test
	public void gameOverContinuesTwiceThenGoesToHighScoresAndANewGameStarts() throws Exception
	{
		TaskControl task = playing();
		// The game starts with two continues; each pass loses every life by pinning the ninja once
		// per fall, and credit must then equal the loop value.
		for(int credit = 2; credit >= 0; credit--)
		{
			while(task.game_flag != TaskControl.GAME_END)
			{
				pinOnNinja(task);
				task.run();
				assertEquals(TaskControl.PLAY_FALL, task.play_flag);
				tickUntil(() -> task.play_flag != TaskControl.PLAY_FALL || task.game_flag == TaskControl.GAME_END, 30);
			}
			assertEquals(0, task.life);
			assertEquals(credit, task.credit);
			if(credit > 0)
			{
				// Key 1 on the game-over screen continues, restoring three lives, play and the
				// stage's full clock of 300000.
				key(Canvas.KEY_NUM1);
				assertEquals(3, task.life);
				assertEquals(TaskControl.GAME_PLAY, task.game_flag);
				assertEquals(300000, task.time);
			}
		}
		// With no continues left, the game ends within 12 ticks, main.task becomes null and the
		// high scores show; Back and Start Game then begin a new game from stage 1.
		tickUntil(() -> main.task == null, 12);
		waitFor(() -> display.getCurrent() == main.score);
		command(main.score.backCmd);
		pick(0);
		waitFor(() -> main.gameCanvas != null && display.getCurrent() == main.gameCanvas);
		assertEquals(1, main.task.stage);
		waitFor(() -> main.task.game_flag == TaskControl.GAME_INTRO);
	}
	
	@Test
	public void pauseTogglesAndMenuContinuesTheSameGame() throws Exception
	{
		TaskControl task = playing();
		command(main.gameCanvas.pauseCmd);
		// The pause command sets game_flag to 5, and a tick in that state leaves the clock
		// unchanged.
		assertEquals(5, task.game_flag);
		int time = task.time;
		task.run();
		assertEquals(time, task.time);
		// "Pause..." is drawn in magenta on the frame this paint call was given.
		sync();
		int[] screen = ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage().getData();
		// The mask drops the alpha byte so that only the RGB value is compared.
		assertTrue(Arrays.stream(screen).anyMatch(pixel -> (pixel & 0xFFFFFF) == 0xFF00FF));
		command(main.gameCanvas.pauseCmd);
		assertEquals(TaskControl.GAME_PLAY, task.game_flag);
		
		command(main.gameCanvas.menuCmd);
		// The soft MENU during a game puts Continue in row 0, and picking it returns to the same
		// TaskControl, still playing.
		assertEquals("Continue", menu().getString(0));
		pick(0);
		waitFor(() -> display.getCurrent() == main.gameCanvas);
		assertSame(task, main.task);
		assertEquals(TaskControl.GAME_PLAY, task.game_flag);
		
		// MENU on the next stage's title: Continue goes back to that title, however long the
		// menu showed, and the stage starts from it.
		clearStage();
		// After the last story page, one tick shows the next stage's title.
		task.run();
		assertEquals(TaskControl.GAME_STAGE, task.game_flag);
		command(main.gameCanvas.menuCmd);
		for(int i = 0; i < 20; i++)
		{
			task.run();
		}
		pick(0);
		waitFor(() -> display.getCurrent() == main.gameCanvas);
		assertEquals(TaskControl.GAME_STAGE, task.game_flag);
		toPlay();
		assertEquals(2, task.stage);
	}
	
	@Test
	public void soundItemFlipsSettingAndLabel() throws Exception
	{
		start();
		key(Canvas.KEY_NUM5);
		pick(1);
		assertFalse(main.soundFlag);
		assertEquals("Sound : OFF", menu().getString(1));
		// After the flip, the label is rewritten and the selection stays on the sound row.
		assertEquals(1, menu().getSelectedIndex());
		pick(1);
		assertTrue(main.soundFlag);
		assertEquals("Sound : ON", menu().getString(1));
	}
	
	@Test
	public void highScoresShowsTheBoardAndBackReturns() throws Exception
	{
		start();
		key(Canvas.KEY_NUM5);
		pick(2);
		waitFor(() -> display.getCurrent() instanceof ScoreBoard);
		// Opened from the menu rather than after a game, the board has rank 0, so no entry is
		// highlighted.
		assertEquals(0, main.score.rank);
		command(main.score.backCmd);
		// menu() waits until the list is current again, which confirms that Back returned to it.
		menu();
	}
	
	@Test
	public void aboutShowsStoryAndVersion() throws Exception
	{
		start();
		key(Canvas.KEY_NUM5);
		pick(3);
		waitFor(() -> display.getCurrent() == main.titleCanvas.about);
		Form about = main.titleCanvas.about;
		assertEquals("1.0.0\n", ((StringItem) about.get(1)).getText());
		command(main.titleCanvas.backCmd);
		menu();
	}
	
	@Test
	public void keyMapShowsHelpAndAnyKeyReturns() throws Exception
	{
		start();
		key(Canvas.KEY_NUM5);
		pick(4);
		waitFor(() -> display.getCurrent() == main.titleCanvas);
		// Key Map draws its help on the title canvas itself, with keyFlag set; any key then
		// returns to the menu.
		assertTrue(main.titleCanvas.keyFlag);
		assertNotNull(main.titleCanvas.commandImg);
		key(Canvas.KEY_NUM7);
		menu();
	}
	
	@Test
	public void contactUsShowsTheStudioCard() throws Exception
	{
		start();
		key(Canvas.KEY_NUM5);
		pick(5);
		waitFor(() -> display.getCurrent() == main.titleCanvas.contact);
		assertEquals("Sample Studio Inc.\n", ((StringItem) main.titleCanvas.contact.get(0)).getText());
		command(main.titleCanvas.backCmd);
		menu();
	}
	
	@Test
	public void exitSavesScoresAndSoundForTheNextStart() throws Exception
	{
		// File-backed record stores keep the scores and the sound setting across the two starts
		// below.
		start("--rms", "file");
		key(Canvas.KEY_NUM5);
		boolean sound = main.soundFlag;
		// The sound setting is flipped so that the saved value differs from the one a fresh start
		// shows.
		pick(1);
		// Scores as an earlier game in this run left them.
		main.firstScore = 50;
		main.secondScore = 40;
		main.thirdScore = 30;
		main.fourthScore = 20;
		main.fifthScore = 10;
		exit();
		
		start("--rms", "file");
		assertEquals(!sound, main.soundFlag);
		assertArrayEquals(new int[] {50, 40, 30, 20, 10}, new int[] {main.firstScore, main.secondScore, main.thirdScore, main.fourthScore, main.fifthScore});
		key(Canvas.KEY_NUM5);
		exit();
		
		// A store that cannot be opened: the title shows with no scores, and Exit still ends.
		File suite = new File(System.getProperty("user.home"), ".microemulator/suite-null");
		new File(suite, "ScoreDB.rs").delete();
		suite.delete();
		// A plain file where the suite's directory would go makes the store fail to open; any
		// earlier record and directory are deleted first so that the file can be created.
		assertTrue(suite.createNewFile());
		try
		{
			start("--rms", "file");
			assertEquals(0, main.firstScore);
			key(Canvas.KEY_NUM5);
			exit();
		}
		finally
		{
			// Removing the file lets later starts create the suite directory again.
			suite.delete();
		}
	}
	
	private void exit() throws InterruptedException
	{
		// Exit ends the MIDlet, whose display then handles no more events to wait for.
		menu().setSelectedIndex(6, true);
		display.commandAction(List.SELECT_COMMAND, display.getCurrent());
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
		// The @After hook cancels only the last MIDlet's timer, so the timer of a MIDlet that ends
		// mid-test is cancelled here.
		main.timer.cancel();
	}
}

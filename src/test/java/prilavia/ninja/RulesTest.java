/*
 * Checks the single rules the game rests on by calling NinjaMain and TaskControl methods directly,
 * mostly on a TaskControl built with no screen by task(). Each test sets fields by hand, calls one
 * step such as scoreCal, stageInit, object_Process, ninja_Process, boss_Process or check_Crash,
 * and asserts on the fields that step changes. Only the last test starts the MIDlet, because the
 * boss clock and continues are reached through real ticks and a key press.
 */
package prilavia.ninja;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The rules the jobs rest on: scores, random draws, stage data, leaps, hit boxes, falls, continues. */
public class RulesTest extends MIDletHarness
{
	/** A task on its own, for the rules that need no screen. */
	TaskControl task()
	{
		// The new NinjaMain is stored in the harness field, so tests can set and read its scores.
		main = new NinjaMain(null, null);
		return new TaskControl(main);
	}
	
	@Test
	public void scoreCalShiftsLowerScoresDownFromTheNewRank()
	{
		task();
		int[] totals = {60, 45, 35, 25, 15, 10};
		int[][] boards = {
			{60, 50, 40, 30, 20},
			{50, 45, 40, 30, 20},
			{50, 40, 35, 30, 20},
			{50, 40, 30, 25, 20},
			{50, 40, 30, 20, 15},
			{50, 40, 30, 20, 10}};
		for(int i = 0; i < totals.length; i++)
		{
			main.firstScore = 50;
			main.secondScore = 40;
			main.thirdScore = 30;
			main.fourthScore = 20;
			main.fifthScore = 10;
			main.totalScore = totals[i];
			// Example: with the board 50, 40, 30, 20, 10, a total of 45 ranks 2; 40, 30 and 20
			// shift down and 10 drops off. A total of 10 only ties the fifth score, so it is not
			// placed and 0 is returned.
			assertEquals((i + 1) % 6, main.scoreCal());
			assertArrayEquals(boards[i], new int[] {main.firstScore, main.secondScore, main.thirdScore, main.fourthScore, main.fifthScore});
		}
	}
	
	@Test
	public void randomStaysWithinItsBounds()
	{
		TaskControl task = task();
		boolean[] seen = new boolean[3];
		for(int i = 0; i < 3000; i++)
		{
			// Both bounds are inclusive: 3000 draws stay within 1 to 3 and hit every value.
			int value = task.random(1, 3);
			assertTrue(value >= 1 && value <= 3);
			seen[value - 1] = true;
		}
		assertArrayEquals(new boolean[] {true, true, true}, seen);
	}
	
	@Test
	public void stageInitLoadsEachStagesLists()
	{
		TaskControl task = task();
		int[][][] pins = {{task.pin1_1, task.pin1_2, task.pin1_3}, {task.pin2_1, task.pin2_2, task.pin2_3}, {task.pin3_1, task.pin3_2, task.pin3_3}};
		int[][] attacks = {task.attack_1, task.attack_2, task.attack_3};
		int[][] bosses = {task.boss_1, task.boss_2, task.boss_3};
		// Per stage: meter aim, clock and boss life, in the order compared below.
		int[][] limits = {{1400, 300000, 7}, {2000, 420000, 10}, {2000, 600000, 15}};
		for(int stage = 1; stage <= 3; stage++)
		{
			task.stage = stage;
			boolean[] patterns = new boolean[3];
			// stageInit picks one of three pin patterns at random; 60 calls are expected to hit
			// all three, and only the prefix of pin_temp with each pattern's length is compared.
			for(int i = 0; i < 60; i++)
			{
				task.stageInit();
				for(int p = 0; p < 3; p++)
				{
					int[] pin = pins[stage - 1][p];
					patterns[p] |= Arrays.equals(pin, Arrays.copyOf(task.pin_temp, pin.length));
				}
			}
			assertArrayEquals(new boolean[] {true, true, true}, patterns);
			int[] attack = attacks[stage - 1];
			assertArrayEquals(attack, Arrays.copyOf(task.attack_temp, attack.length));
			assertArrayEquals(bosses[stage - 1], task.boss_temp);
			assertArrayEquals(limits[stage - 1], new int[] {task.meter_aim, task.time, task.bosslife});
		}
	}
	
	@Test
	public void attackListSpawnsOnePairLateLoopsAndBringsEnemies()
	{
		TaskControl task = task();
		task.play_flag = TaskControl.PLAY_NORMAL;
		nextAttack(task);
		assertEquals(TaskControl.NOTHING, task.objectonImagename[0]);
		// The first draw leaves slot 0 empty and takes its wait from attack_1[1]; the second puts
		// a BUCHAE1 at the top of the screen and waits attack_1[3].
		assertEquals(task.attack_1[1], task.pt_frame_aim);
		nextAttack(task);
		assertEquals(GameCanvas.ATTACK_BUCHAE1, task.objectonImagename[0]);
		assertEquals(0, task.objectonY_position[0]);
		assertEquals(task.attack_1[3], task.pt_frame_aim);
		
		task.pt_attack_count = task.attack_1.length - 2;
		nextAttack(task);
		// A draw made with the count two short of the end sets it back to 2 and the wait back to
		// attack_1[1].
		assertEquals(2, task.pt_attack_count);
		assertEquals(task.attack_1[1], task.pt_frame_aim);
		
		// Stage 2's third pair is type 4: a bat, which drops fire every 15 ticks.
		task.stage = 2;
		task.stageInit();
		for(int i = 0; i < 4; i++)
		{
			nextAttack(task);
		}
		assertTrue(task.enemy_exist);
		assertTrue(task.enemy_imagename == GameCanvas.BAT1 || task.enemy_imagename == GameCanvas.BAT2);
		// The fire goes into the slot that objectonScreen_count names, so 10 makes the check read
		// slot 10 after 15 ticks.
		task.objectonScreen_count = 10;
		for(int i = 0; i < 15; i++)
		{
			task.object_Process();
		}
		assertEquals(GameCanvas.FIRE, task.objectonImagename[10]);
	}
	
	private void nextAttack(TaskControl task)
	{
		// Making the count equal the aim makes the next object_Process draw the next entry at
		// once.
		task.pt_frame_count = task.pt_frame_aim;
		task.object_Process();
	}
	
	@Test
	public void queuedLeapChainsUntilTheMeterPassesTheAim()
	{
		TaskControl task = task();
		task.play_flag = TaskControl.PLAY_NORMAL;
		task.ninja_movement = TaskControl.NINJA_JUMP;
		task.ninja_flag = TaskControl.LTOR5;
		task.gage_flag = TaskControl.GAGE_4;
		task.next_jump = true;
		task.ninja_Process();
		assertEquals(TaskControl.RTOL1, task.ninja_flag);
		assertEquals(TaskControl.GAGE_3, task.gage_flag);
		// With a queued leap, the end of LTOR5 turns straight into RTOL1; the gauge drops one
		// step, and that tick's meter gain uses the new gauge.
		assertEquals(4 + 2 * TaskControl.GAGE_3, task.meter);
		assertFalse(task.next_jump);
		
		task.ninja_flag = TaskControl.RTOL5;
		task.ninja_Process();
		assertEquals(TaskControl.NINJA_LEFT1, task.ninja_flag);
		assertEquals(TaskControl.NORMAL, task.ninja_movement);
		
		task.ninja_movement = TaskControl.NINJA_JUMP;
		task.ninja_flag = TaskControl.LTOR5;
		task.next_jump = true;
		// Past the aim, the queued leap is ignored and the ninja lands on the right wall.
		task.meter = task.meter_aim + 1;
		task.ninja_Process();
		assertEquals(TaskControl.NINJA_RIGHT1, task.ninja_flag);
		assertEquals(TaskControl.NORMAL, task.ninja_movement);
	}
	
	@Test
	public void kunaiHitBoxesForWeaponsHandsAndBossBody()
	{
		TaskControl task = task();
		task.stage = 2;
		task.objectonImagename[0] = GameCanvas.ATTACK_NAT1;
		task.objectonDraw[0] = true;
		task.objectonX_position[0] = 34;
		task.objectonY_position[0] = 20;
		task.objectonCrash_sx[0] = 3;
		task.objectonCrash_sy[0] = 3;
		task.objectonCrash_ex[0] = 16;
		task.objectonCrash_ey[0] = 16;
		// The kunai at 40,25 sits 6 and 5 past the weapon's position, within its crash offsets 3
		// to 16; the hit clears the weapon and scores 20.
		throwAt(task, 40, 25);
		assertEquals(20, task.score);
		assertEquals(TaskControl.NOTHING, task.objectonImagename[0]);
		
		task.play_flag = TaskControl.PLAY_BOSS;
		task.boss_y = -20;
		task.boss_flag = TaskControl.NORMAL1;
		task.boss_Process();
		throwAt(task, task.boss_lhand_x + 8, task.boss_lhand_y + 8);
		throwAt(task, task.boss_rhand_x + 8, task.boss_rhand_y + 8);
		assertEquals(7, task.bosslife);
		// boss_Process places the hands; kunai that hit a hand are used up but take no boss life
		// and do not move the boss.
		assertEquals(-20, task.boss_y);
		
		throwAt(task, 50, task.boss_y + 40);
		assertEquals(6, task.bosslife);
		// A body hit costs one boss life, pushes the boss up 10 and scores 50.
		assertEquals(-30, task.boss_y);
		assertEquals(70, task.score);
		
		task.enemy_exist = true;
		task.enemy_imagename = GameCanvas.BAT1;
		task.enemy_x = 18;
		task.enemy_y = 16;
		throwAt(task, 25, 20);
		assertFalse(task.enemy_exist);
		// A bat hit removes the bat and scores 100.
		assertEquals(170, task.score);
		
		task.bosslife = 1;
		throwAt(task, 50, task.boss_y + 40);
		assertEquals(TaskControl.PLAY_BOSS_DEATH, task.play_flag);
		// The hit that takes the last boss life starts the boss death and adds 3000.
		assertEquals(170 + 3000, task.score);
	}
	
	private void throwAt(TaskControl task, int x, int y)
	{
		task.kunai_exist = true;
		task.kunai_x = x;
		task.kunai_y = y;
		task.check_Crash();
		assertFalse(task.kunai_exist);
	}
	
	@Test
	public void bossClockFellsTheNinjaAndAContinueResetsTheBossTry() throws Exception
	{
		TaskControl task = playing();
		task.meter = task.meter_aim + 1;
		tickUntil(() -> task.play_flag == TaskControl.PLAY_BOSS, 50);
		task.life = 2;
		for(int life = 1; life >= 0; life--)
		{
			// With 100 left on the clock, one tick runs it out and the ninja falls, losing a life
			// each time until the game ends.
			task.time = 100;
			task.run();
			assertEquals(TaskControl.PLAY_FALL, task.play_flag);
			assertEquals(TaskControl.FALL, task.ninja_flag);
			tickUntil(() -> task.play_flag == TaskControl.PLAY_BOSS || task.game_flag == TaskControl.GAME_END, 30);
			assertEquals(life, task.life);
		}
		assertEquals(TaskControl.GAME_END, task.game_flag);
		key(Canvas.KEY_NUM1);
		// A continue during the boss goes back to the boss fight, not the wall, with a new 20000
		// clock, three lives and one credit left.
		assertEquals(TaskControl.PLAY_BOSS, task.play_flag);
		assertEquals(20000, task.time);
		assertEquals(3, task.life);
		assertEquals(1, task.credit);
	}
}

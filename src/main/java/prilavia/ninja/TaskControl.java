/*
 * Runs the game one frame per timer tick: run() advances a state machine keyed by game_flag and,
 * while playing, by play_flag, and in the active states calls ninja_Process, boss_Process,
 * object_Process and check_Crash in that order before repainting the canvas of the owning
 * NinjaMain. All state sits in fields shared by these methods. stageInit copies one stage's pin,
 * attack and boss swing tables into working buffers, which object_Process reads two entries at a
 * time. Falling objects and pins live in fixed ring buffers of 20 and 10 slots, freed by setting
 * their image to NOTHING. Collisions compare axis-aligned boxes made from per-sprite offsets added
 * to positions.
 */
package prilavia.ninja;

import java.util.Random;
import java.util.TimerTask;


/**
 * Runs on a java.util.Timer thread: each call to run() is one frame, and each playing frame takes
 * m_dwDispTime off the clock in time.
 */
public class TaskControl extends TimerTask {

	/**
	 * Owning game object; run() reaches the canvas, the image loader and the step and score fields
	 * through it.
	 */
	NinjaMain main;
	Random random;

	/**
	 * Sentinel with two roles: the image of an empty object or pin slot, and both entries of the
	 * pair that ends every pattern table.
	 */
	static final int NOTHING = 10000;

	/**
	 * ninja_flag values for the two wall poses; object_Process also reuses 0, 1 and 2 as pin side
	 * codes and boss swing codes.
	 */
	static final int LEFT1 = 0;
	static final int LEFT2 = 1;

	static final int RIGHT1 = 2;
	static final int RIGHT2 = 3;

	/**
	 * Left-to-right jump frames. ninja_Process steps ninja_flag by one per tick, so LTOR1 to LTOR5
	 * must stay consecutive and be followed directly by RTOL1, whose value marks a landing on the
	 * right wall.
	 */
	static final int LTOR1 = 4;
	static final int LTOR2 = 5;
	static final int LTOR3 = 6;
	static final int LTOR4 = 7;
	static final int LTOR5 = 8;

	/**
	 * Right-to-left jump frames; stepping past RTOL5 gives FALL, which ninja_Process reads as a
	 * landing on the left wall.
	 */
	static final int RTOL1 = 9;
	static final int RTOL2 = 10;
	static final int RTOL3 = 11;
	static final int RTOL4 = 12;
	static final int RTOL5 = 13;

	/**
	 * Also the fall pose; it is one past the last index of the 14-entry ninja hit box tables.
	 */
	static final int FALL = 14;

	/**
	 * Image ids stored per ninja_flag in ninjaImageName by init.
	 */
	static final int NINJA_LEFT1 = 0;
	static final int NINJA_LEFT2 = 1;
	static final int NINJA_RIGHT1 = 2;
	static final int NINJA_RIGHT2 = 3;
	static final int NINJA_LTOR = 4;
	static final int NINJA_RTOL = 5;

	/**
	 * play_flag sub-states of GAME_PLAY; run has a branch for 0 to 5, and this class sets
	 * PLAY_SCENE only on leaving PLAY_BOSS_DEATH.
	 */
	static final int PLAY_NORMAL = 0;
	static final int PLAY_BOSS_INTRO = 1;
	static final int PLAY_BOSS = 2;
	static final int PLAY_BOSS_BACK = 3;
	static final int PLAY_BOSS_DEATH = 4;
	static final int PLAY_FALL = 5;
	static final int PLAY_SCENE = 6;
	static final int SCENE_END = 7;

	/**
	 * game_flag values. A game begins at GAME_STAGE, moves to GAME_INTRO after ten ticks and to
	 * GAME_PLAY when the ninja reaches y 75.
	 */
	static final int GAME_INTRO = 0;
	static final int GAME_PLAY = 1;
	static final int GAME_CLEAR = 2;
	static final int GAME_END = 3;
	static final int GAME_STAGE = 4;

	/**
	 * boss_movement values; the attack state is written and tested as the literal 20 in
	 * boss_Process and object_Process, not as BOSS_ATTACK.
	 */
	static final int BOSS_NORMAL = 0;
	static final int BOSS_ATTACK = 1;

	/**
	 * boss_flag poses: NORMAL1 to NORMAL3 are the idle sway, and the left hand, right hand and
	 * both hands each have a back pose followed by a forward pose; boss_Process turns each pose
	 * into hand positions.
	 */
	static final int NORMAL1 = 0;
	static final int NORMAL2 = 1;
	static final int NORMAL3 = 2;
	static final int LHANDBACK = 3;
	static final int LHANDFORWARD = 4;
	static final int RHANDBACK = 5;
	static final int RHANDFORWARD = 6;
	static final int BHANDBACK = 7;
	static final int BHANDFORWARD = 8;

	/**
	 * ninja_movement values; NORMAL below has the same value as NINJA_NORMAL and is the one
	 * assigned.
	 */
	static final int NINJA_NORMAL = 0;
	static final int NINJA_JUMP = 1;

	/**
	 * gage_flag levels. A jump moves the scene by 4 + 2 * gage_flag per step, so GAGE_1 gives 4
	 * and GAGE_6 gives 14.
	 */
	static final int GAGE_1 = 0;
	static final int GAGE_2 = 1;
	static final int GAGE_3 = 2;
	static final int GAGE_4 = 3;
	static final int GAGE_5 = 4;
	static final int GAGE_6 = 5;

	/**
	 * Boss part ids, three per stage; stageInit copies one triple into boss_head, boss_lhand and
	 * boss_rhand.
	 */
	static final int BOSS1_HEAD = 0;
	static final int BOSS1_LHAND = 1;
	static final int BOSS1_RHAND = 2;

	static final int BOSS2_HEAD = 3;
	static final int BOSS2_LHAND = 4;
	static final int BOSS2_RHAND = 5;

	static final int BOSS3_HEAD = 6;
	static final int BOSS3_LHAND = 7;
	static final int BOSS3_RHAND = 8;

	static final int NORMAL = 0;

	/**
	 * game_flag selects the top state and play_flag the sub-state while playing; ninja_flag and
	 * boss_flag are the current poses, and ninja_movement and boss_movement tell whether a jump or
	 * a swing is running.
	 */
	int game_flag, play_flag, gage_flag, ninja_flag, ninja_movement, boss_flag, boss_movement;
	int gage_direction, boss_direction;
	/**
	 * ani_flag counts ticks since the last state change and serves as each state's timer;
	 * last_flag is the play_flag to resume after a fall.
	 */
	int ani_flag, last_flag, last_flag_formenu, last_ani_flag, stage, life, bosslife;
	/**
	 * Hand x values are absolute, while hand y values are boss_y plus a pose offset set in
	 * boss_Process.
	 */
	int ninja_x, ninja_y, boss_y, boss_lhand_x, boss_lhand_y;
	/**
	 * wall_y starts at -40 each stage and grows with every climbing tick and jump step.
	 */
	int boss_rhand_x, boss_rhand_y, wall_y;

	/**
	 * next_jump queues a second jump: if it is set when a jump lands, ninja_Process at once starts
	 * the jump back. The sparks mark where a jump left a wall and scroll down with the climb.
	 */
	boolean next_jump, spark_left, spark_right;
	int spark_left_iter, spark_right_iter, spark_left_y, spark_right_y;

	/**
	 * meter is the distance climbed this stage; passing meter_aim while standing on a wall starts
	 * the boss intro.
	 */
	int meter, meter_aim;
	/**
	 * time is the remaining clock, lowered by m_dwDispTime on playing ticks; cleartime adds up the
	 * same amount.
	 */
	int time, cleartime, boss_action_count;
	/**
	 * Pattern cursors: pt_pin_count indexes pin_temp and pt_attack_count indexes attack_temp or
	 * boss_temp, each stepping by 2; pt_frame_count counts ticks toward pt_frame_aim and
	 * pt_meter_count counts distance toward pt_meter_aim.
	 */
	int pt_pin_count, pt_attack_count, pt_boss_count, pt_frame_count, pt_frame_aim;
	int pt_meter_count, pt_meter_aim;

	/**
	 * Set once the pin table's NOTHING pair is read; no further pins spawn this stage.
	 */
	boolean pt_pin_end;

	/**
	 * Next slot to write in the object and pin ring buffers; they wrap at 20 and 10, so a new
	 * entry overwrites that slot whether or not it is free.
	 */
	int objectonScreen_count, pinonScreen_count;
	int boss_head, boss_rhand, boss_lhand;

	/**
	 * Set by kunai hits; light_x and light_y place the hit effect near the centre of the overlap.
	 */
	boolean smoke_exist, light_exist;
	int light_x, light_y;

	/**
	 * Centre of the last overlap between the ninja and what felled him, shifted by 10.
	 */
	int chungdol_x, chungdol_y;

	/**
	 * kunai_x and kunai_y are the kunai's top-left corner; object_Process moves it up and
	 * check_Crash spends it on the first target it meets.
	 */
	boolean object_exist, kunai_exist;
	int kunai_x, kunai_y;

	boolean enemy_exist;
	/**
	 * A single patrolling enemy; the direction fields hold +1 or -1, and enemy_iter counts ticks
	 * since the spawn or the last throw.
	 */
	int enemy_imagename, enemy_x, enemy_y, enemy_iter, enemy_x_direction, enemy_y_direction;

	int score;
	int m_dwDispTime;
	/**
	 * level multiplies every spawn delay by level + 1; a credit of 0 makes GAME_END hand control
	 * back to main after ten ticks.
	 */
	int level, credit, scene_flag, scene_end_flag;
	boolean exist_normal, exist_easy, save_exist, screen_changed;

	/**
	 * Cleared on the first tick of a fall and set again when the fall ends or a boss fight begins.
	 */
	boolean oneTimeFlag = true;
	/**
	 * While keyFlag is set, run climbs and steps the walking frame on each normal tick;
	 * ninjaFrameCount counts the ticks between frame changes.
	 */
	boolean keyFlag;
	int ninjaFrameCount;
	/**
	 * Scratch boxes for check_Crash: set 1 is the kunai or the ninja, set 2 the target.
	 */
	int sx1, sy1, ex1, ey1, sx2, sy2, ex2, ey2;
	/**
	 * Loop counter shared by the loops in check_Crash.
	 */
	int i;

	/**
	 * Overlap rectangle of the last detected hit.
	 */
	int cx1, cx2, cy1, cy2;

	/**
	 * Pin tables, read as pairs of a side code and a distance in units of 20 meter. In pin1_1 the
	 * first pair (1, 5) makes object_Process wait 100 meter and then put a pin on the left wall.
	 * The NOTHING pair ends the schedule; pins do not repeat.
	 */
	int[] pin1_1 = {
		1, 5, 1, 5, 2, 4, 2, 5, 1, 5, 2, 3, 2, 5, 1, 5, 0, 7, 1, 10, 2, 2, 2, 4, 1, 2, 0, 4, 2, 5, 1, 5, 1, 10, 2, 5, 0, 2, 0, 3, 0, 2, NOTHING, NOTHING
	};
	int[] pin1_2 = {
		1, 5, 1, 4, 2, 5, 2, 5, 1, 10, 2, 3, 2, 5, 1, 5, 0, 7, 1, 10, 2, 2, 2, 4, 1, 2, 0, 5, 2, 5, 1, 4, 1, 5, 2, 5, 0, 2, 0, 3, 0, 2, NOTHING, NOTHING
	};
	int[] pin1_3 = {
		1, 10, 1, 3, 2, 5, 2, 5, 1, 4, 2, 5, 2, 7, 1, 10, 0, 5, 1, 2, 2, 3, 2, 2, 1, 4, 0, 5, 2, 2, 1, 5, 1, 5, 2, 4, 0, 2, 0, 5, 0, 5, NOTHING, NOTHING
	};

	/**
	 * Stage 2 pin tables in the same pair layout; stageInit picks one of the three per stage.
	 */
	int[] pin2_1 = {
		2, 7, 2, 4, 1, 3, 1, 3, 0, 2, 1, 4, 2, 4, 1, 5, 2, 2, 1, 3, 2, 2, 1, 5, 1, 5, 1, 4, 2, 2, 2, 4, 2, 5, 1, 5, 2, 2, 0, 4, 0, 5, 0, 5, 0, 3, 1, 5, 2, 5, 2, 3, 2, 1, 1, 4, 1, 5, 0, 5, 1, 4, 2, 2, 1, 4, 2, 7, 1, 4, 2, 3, 1, 3, 1, 3, 1, 1, 2, 1, 2, 2, 2, 2, 1, 3, 2, 2, 0, 5, 0, 5, 0, 2, 0, 1, 1, 1, 2, 2, 1, 5, 2, 5, 1, 3, 2, 5, 0, 5, NOTHING, NOTHING
	};
	int[] pin2_2 = {
		2, 5, 2, 5, 1, 4, 1, 2, 0, 4, 1, 7, 2, 4, 1, 3, 2, 1, 1, 1, 2, 3, 1, 2, 1, 5, 1, 5, 2, 1, 2, 1, 2, 2, 1, 2, 2, 3, 0, 4, 0, 3, 0, 2, 0, 5, 1, 2, 2, 4, 1, 5, 2, 3, 0, 5, 1, 5, 2, 4, 2, 3, 1, 2, 1, 1, 0, 1, 1, 5, 2, 3, 1, 4, 2, 1, 1, 2, 2, 5, 1, 4, 1, 5, 1, 5, 2, 3, 2, 5, 2, 5, 1, 1, 2, 1, 0, 5, 0, 5, 0, 4, 0, 1, 1, 3, 2, 1, 1, 3, 1, 4, 2, 3, 2, 1, 0, 5, 0, 5, NOTHING, NOTHING
	};
	int[] pin2_3 = {
		2, 7, 2, 2, 1, 5, 1, 5, 0, 4, 1, 3, 2, 4, 1, 5, 2, 3, 1, 2, 2, 4, 1, 2, 1, 3, 1, 4, 2, 2, 2, 4, 2, 4, 1, 5, 2, 5, 0, 5, 0, 5, 0, 2, 0, 3, 1, 5, 2, 5, 2, 4, 2, 5, 1, 5, 1, 3, 0, 5, 1, 5, 2, 4, 1, 2, 2, 5, 1, 1, 2, 5, 1, 3, 1, 2, 1, 1, 2, 3, 2, 1, 2, 4, 1, 3, 2, 1, 0, 5, 0, 5, 0, 4, 0, 3, 1, 1, 2, 3, 2, 1, 1, 4, 0, 1, 2, 1, 1, 5, 0, 5, NOTHING, NOTHING
	};

	int[] pin3_1 = {
		0, 3, 1, 2, 0, 5, 2, 4, 0, 5, 0, 5, 1, 3, 1, 5, 1, 5, 2, 4, 2, 3, 2, 3, 0, 4, 0, 3, 2, 2, 1, 4, 2, 2, 1, 4, 2, 5, 2, 5, 1, 5, 1, 3, 0, 2, 1, 5, 0, 2, 2, 3, 0, 2, 2, 1, 2, 1, 1, 1, 1, 1, 0, 4, 1, 5, 2, 5, 1, 4, 2, 2, 1, 4, 2, 7, 1, 4, 1, 3, 1, 3, 2, 2, 2, 5, 2, 2, 1, 3, 2, 2, 0, 5, 0, 5, 0, 2, 0, 2, 1, 3, 2, 4, 1, 5, 1, 3, 1, 5, 1, 5, 2, 3, 2, 2, 1, 5, 1, 4, 0, 5, 1, 5, 2, 3, 1, 5, 2, 5, 1, 4, 2, 3, 1, 2, 1, 1, 1, 1, 2, 5, 2, 1, 2, 1, 1, 5, 2, 5, 0, 4, 0, 3, 0, 4, 0, 3, 1, 4, 2, 1, 2, 1, 2, 3, 2, 1, 2, 1, 2, 5, 2, 5, NOTHING, NOTHING
	};
	int[] pin3_2 = {
		2, 5, 2, 4, 1, 5, 1, 7, 0, 10, 1, 5, 2, 5, 1, 10, 2, 3, 1, 5, 2, 2, 1, 5, 2, 4, 0, 5, 0, 5, 2, 2, 1, 4, 2, 2, 1, 5, 0, 3, 1, 2, 2, 1, 2, 1, 1, 4, 1, 5, 0, 5, 1, 4, 2, 1, 1, 1, 2, 2, 1, 4, 2, 3, 1, 3, 1, 2, 1, 4, 2, 7, 2, 5, 2, 3, 1, 2, 2, 5, 0, 2, 0, 5, 0, 2, 0, 2, 1, 3, 2, 5, 1, 5, 1, 3, 1, 4, 1, 5, 2, 5, 2, 4, 1, 5, 1, 5, 0, 3, 1, 5, 2, 3, 1, 2, 2, 1, 1, 5, 2, 1, 1, 5, 1, 4, 1, 3, 2, 2, 2, 1, 2, 5, 1, 1, 2, 5, 0, 4, 0, 3, 0, 4, 0, 1, 1, 3, 2, 4, 2, 1, 2, 3, 2, 1, 2, 1, 1, 5, 2, 5, NOTHING, NOTHING
	};
	int[] pin3_3 = {
		2, 2, 2, 4, 1, 5, 1, 3, 0, 5, 1, 4, 2, 3, 1, 4, 2, 5, 1, 3, 2, 2, 1, 4, 1, 2, 1, 4, 2, 2, 2, 3, 2, 4, 1, 4, 2, 3, 0, 5, 0, 2, 0, 4, 0, 5, 1, 3, 2, 3, 0, 5, 0, 2, 0, 5, 2, 4, 2, 2, 1, 1, 1, 3, 0, 1, 1, 5, 2, 3, 1, 4, 2, 1, 1, 2, 2, 5, 1, 3, 1, 5, 1, 1, 2, 1, 2, 3, 2, 3, 1, 5, 2, 3, 0, 5, 0, 5, 0, 4, 0, 1, 1, 5, 2, 3, 2, 1, 1, 1, 2, 3, 1, 4, 2, 3, 1, 5, 0, 5, 2, 3, 2, 5, 1, 3, 1, 4, 0, 4, 1, 1, 2, 2, 1, 5, 2, 1, 1, 3, 2, 5, 1, 3, 1, 1, 1, 2, 2, 3, 2, 2, 2, 2, 1, 1, 2, 5, 0, 4, 0, 3, 0, 1, 0, 5, 1, 4, 2, 1, 0, 1, 0, 5, 1, 4, 1, 3, 2, 3, 2, 1, 1, 5, 2, 5, NOTHING, NOTHING
	};

	/**
	 * Falling attack tables, pairs of a type and a delay in ticks: a pair's object drops once its
	 * delay has passed after the previous trigger. Types 0 to 3 pick the image, 0 at random, and 4
	 * calls the enemy. With level 0, attack_1 waits 20 ticks, then 25 more, then drops type 1. The
	 * table loops at its NOTHING pair.
	 */
	int[] attack_1 = {
		1, 25, 1, 15, 1, 25, 2, 20, 1, 20, 3, 25, 1, 20, 3, 20, 0, 25, 1, 20, 1, 25, 1, 30, 2, 35, 0, 25, 1, 15, 1, 20, 1, 25, 1, 10, 1, 15, 0, 15, NOTHING, NOTHING
	};
	int[] attack_2 = {
		2, 20, 2, 15, 4, 15, 2, 15, 2, 25, 2, 20, 3, 15, 2, 15, 3, 25, 4, 15, 3, 20, 2, 15, 2, 15, 3, 10, 4, 10, 0, 15, 2, 10, 2, 15, 4, 10, 3, 10, 2, 10, 2, 20, 2, 15, 4, 10, 2, 15, NOTHING, NOTHING
	};
	int[] attack_3 = {
		3, 25, 3, 20, 4, 20, 3, 15, 3, 10, 2, 12, 3, 15, 3, 25, 0, 10, 4, 10, 3, 15, 3, 15, 2, 13, 4, 10, 3, 10, 3, 15, 3, 10, 4, 15, 1, 15, 3, 10, 3, 10, 4, 10, 3, 10, 0, 15, 4, 10, 3, 15, NOTHING, NOTHING
	};

	/**
	 * Boss swing tables, pairs in the other order: a delay in ticks, then the swing made when that
	 * delay has passed. boss_1 waits 20, then 20 more and swings with code 0, then 10 more and
	 * swings with code 1. The table loops at its NOTHING pair.
	 */
	int[] boss_1 = {
		20, 0, 10, 1, 20, 0, 30, 1, 15, 0, 15, 1, 10, 2, 20, 0, 10, 1, 8, 2, 8, 1, 8, 2, 8, 0, NOTHING, NOTHING
	};
	int[] boss_2 = {
		20, 0, 20, 0, 10, 1, 10, 1, 20, 2, 15, 1, 15, 0, 10, 0, 10, 1, 10, 2, 6, 2, 6, 1, 6, 0, NOTHING, NOTHING
	};
	int[] boss_3 = {
		15, 2, 20, 0, 10, 1, 20, 0, 15, 0, 10, 0, 20, 1, 10, 1, 20, 1, 10, 2, 4, 1, 4, 0, 4, 2, NOTHING, NOTHING
	};

	/**
	 * Working copies of the chosen tables, filled by stageInit and read by object_Process.
	 */
	int pin_temp[], attack_temp[], boss_temp[];

	/**
	 * Ninja sprite id and hit box offsets, indexed by ninja_flag 0 to 13.
	 */
	int ninjaImageName[];
	int ninjaCrash_sx[];
	int ninjaCrash_sy[];
	int ninjaCrash_ex[];
	int ninjaCrash_ey[];

	/**
	 * Falling object ring buffer, 20 slots held in parallel arrays; a slot is free when its image
	 * is NOTHING. objectonIter counts the slot's updates, the Crash arrays give its hit box
	 * relative to its position, and check_Crash tests only slots whose Draw flag is set.
	 */
	int objectonImagename[];
	boolean objectonDraw[];
	int objectonIter[];
	int objectonX_position[];
	int objectonY_position[];
	int objectonCrash_sx[];
	int objectonCrash_sy[];
	int objectonCrash_ex[];
	int objectonCrash_ey[];

	/**
	 * Pin ring buffer, 10 slots in the same layout; check_Crash tests pins without looking at
	 * their Draw flag.
	 */
	int pinonImagename[];
	boolean pinonDraw[];
	int pinonIter[];
	int pinonX_position[];
	int pinonY_position[];
	int pinonCrash_sx[];
	int pinonCrash_sy[];
	int pinonCrash_ex[];
	int pinonCrash_ey[];

	/**
	 * Allocates the stage buffers at the largest counts stageInit copies, 188, 54 and 28 entries,
	 * and the slot arrays at 14, 20 and 10, then starts a new game through init.
	 */
	public TaskControl(NinjaMain ninjamain) {

		main = ninjamain;
		random = new Random();

		pin_temp = new int[188];
		attack_temp = new int[54];
		boss_temp = new int[28];

		ninjaImageName = new int[14];
		ninjaCrash_sx = new int[14];
		ninjaCrash_sy = new int[14];
		ninjaCrash_ex = new int[14];
		ninjaCrash_ey = new int[14];

		objectonImagename = new int[20];
		objectonDraw = new boolean[20];
		objectonIter = new int[20];
		objectonX_position = new int[20];
		objectonY_position = new int[20];
		objectonCrash_sx = new int[20];
		objectonCrash_sy = new int[20];
		objectonCrash_ex = new int[20];
		objectonCrash_ey = new int[20];

		pinonImagename = new int[10];
		pinonDraw = new boolean[10];
		pinonIter = new int[10];
		pinonX_position = new int[10];
		pinonY_position = new int[10];
		pinonCrash_sx = new int[10];
		pinonCrash_sy = new int[10];
		pinonCrash_ex = new int[10];
		pinonCrash_ey = new int[10];

		init();
	}

	/**
	 * Fills the ninja hit boxes and resets the game to stage 1 with 3 lives, 2 credits and level
	 * 0, then prepares the stage.
	 */
	void init() {

		// every jump frame shares one image and hit box per direction
		insertCrashInfo(0, NINJA_LEFT1, 2, 2, 13, 25);
		insertCrashInfo(1, NINJA_LEFT2, 2, 2, 13, 25);
		insertCrashInfo(2, NINJA_RIGHT1, 5, 2, 25, 25);
		insertCrashInfo(3, NINJA_RIGHT2, 5, 2, 25, 25);
		insertCrashInfo(4, NINJA_LTOR, 7, 5, 28, 26);
		insertCrashInfo(5, NINJA_LTOR, 7, 5, 28, 26);
		insertCrashInfo(6, NINJA_LTOR, 7, 5, 28, 26);
		insertCrashInfo(7, NINJA_LTOR, 7, 5, 28, 26);
		insertCrashInfo(8, NINJA_LTOR, 7, 5, 28, 26);
		insertCrashInfo(9, NINJA_RTOL, 5, 3, 24, 26);
		insertCrashInfo(10, NINJA_RTOL, 5, 3, 24, 26);
		insertCrashInfo(11, NINJA_RTOL, 5, 3, 24, 26);
		insertCrashInfo(12, NINJA_RTOL, 5, 3, 24, 26);
		insertCrashInfo(13, NINJA_RTOL, 5, 3, 24, 26);

		game_flag = GAME_STAGE;
		stage = 1;
		life = 3;
		credit = 2;
		level = 0;

		stageInit();
	}

	void insertCrashInfo(int index, int imagename, int sx, int sy, int ex, int ey) {
		ninjaImageName[index] = imagename;
		ninjaCrash_sx[index] = sx;
		ninjaCrash_sy[index] = sy;
		ninjaCrash_ex[index] = ex;
		ninjaCrash_ey[index] = ey;
	}

	/**
	 * Resets every per-stage counter and effect, loads the time limit, boss life, boss parts and
	 * pattern tables for the current stage, and frees all object and pin slots. A stage other than
	 * 1, 2 or 3 leaves those limits and tables as they were.
	 */
	void stageInit() {
		wall_y = -40;
		meter = 0;
		pt_pin_count = 0;
		pt_attack_count = 0;
		pt_boss_count = 0;
		pt_frame_count = 0;
		pt_meter_count = 0;
		// The first attack trigger, after 20 ticks, only reads the first delay; see
		// object_Process.
		pt_frame_aim = 20;
		// A pin aim of 0 makes the first normal tick read the first pin distance.
		pt_meter_aim = 0;
		pt_pin_end = false;
		objectonScreen_count = 0;
		pinonScreen_count = 0;
		boss_action_count = 0;

		spark_left = false;
		spark_right = false;
		spark_left_iter = 0;
		spark_right_iter = 0;

		next_jump = false;
		kunai_exist = false;
		light_exist = false;
		enemy_exist = false;
		enemy_iter = 0;
		smoke_exist = false;
		m_dwDispTime = 100;

		// one of three pin patterns is chosen per stage
		int attFlag = random(0, 2);
		// Tells GAME_INTRO to put the ninja back at its start point.
		screen_changed = true;
		ninja_x = 9;
		ninja_y = 120;
		ani_flag = 0;

		switch (stage) {
			case 1:
			// At 2 meter per climbing tick, 1400 takes 700 such ticks without jumps; a time of
			// 300000 at m_dwDispTime 100 lasts 3000 ticks.
			meter_aim = 1400;
			time = 300000;
			bosslife = 7;
			boss_head = BOSS1_HEAD;
			boss_lhand = BOSS1_LHAND;
			boss_rhand = BOSS1_RHAND;
			
			switch (attFlag) {
			case 0:
				for (int i = 0; i < 44; ++i)
					pin_temp[i] = pin1_1[i];
				break;

			case 1:
				for (int i = 0; i < 44; ++i)
					pin_temp[i] = pin1_2[i];
				break;

			case 2:
				for (int i = 0; i < 44; ++i)
					pin_temp[i] = pin1_3[i];
				break;
			}

			// Only the pin table is chosen at random; the attack and boss tables are fixed per
			// stage.
			for (int i = 0; i < 42; ++i)
				attack_temp[i] = attack_1[i];
			for (int i = 0; i < 28; ++i)
				boss_temp[i] = boss_1[i];
			break;

		case 2:
			meter_aim = 2000;
			time = 420000;
			bosslife = 10;
			boss_head = BOSS2_HEAD;
			boss_lhand = BOSS2_LHAND;
			boss_rhand = BOSS2_RHAND;

			switch (attFlag) {
			case 0:
				for (int i = 0; i < 112; ++i)
					pin_temp[i] = pin2_1[i];
				break;

			case 1:
				for (int i = 0; i < 122; ++i)
					pin_temp[i] = pin2_2[i];
				break;

			case 2:
				for (int i = 0; i < 114; ++i)
					pin_temp[i] = pin2_3[i];
				break;
			}
			for (int i = 0; i < 52; ++i)
				attack_temp[i] = attack_2[i];
			for (int i = 0; i < 28; ++i)
				boss_temp[i] = boss_2[i];
			break;

		case 3:
			meter_aim = 2000;
			time = 600000;
			bosslife = 15;
			boss_head = BOSS3_HEAD;
			boss_lhand = BOSS3_LHAND;
			boss_rhand = BOSS3_RHAND;

			switch (attFlag) {
			case 0:
				for (int i = 0; i < 176; ++i)
					pin_temp[i] = pin3_1[i];
				break;

			case 1:
				for (int i = 0; i < 164; ++i)
					pin_temp[i] = pin3_2[i];
				break;

			case 2:
				for (int i = 0; i < 188; ++i)
					pin_temp[i] = pin3_3[i];
				break;
			}
			for (int i = 0; i < 54; ++i)
				attack_temp[i] = attack_3[i];
			for (int i = 0; i < 28; ++i)
				boss_temp[i] = boss_3[i];
			break;
		}

		// Frees every slot, so no object or pin carries over into the new stage.
		for (int i = 0; i < 20; ++i) {
			objectonImagename[i] = NOTHING;
			objectonDraw[i] = false;
			objectonIter[i] = 0;
		}

		for (int i = 0; i < 10; ++i) {
			pinonImagename[i] = NOTHING;
			pinonDraw[i] = false;
			pinonIter[i] = 0;
		}
	}

	// random value in [start, end]
	int random(int start, int end) {
		// nextInt can be negative, so the remainder lies between -(width - 1) and width - 1 and is
		// folded to its absolute value. For random(0, 2) a draw of -7 gives -7 % 3 = -1, then 1.
		// The remainder's size is always below the width, so negating it cannot overflow, even for
		// Integer.MIN_VALUE.
		int value = random.nextInt();
		value %= (end - start + 1);

		if (value < 0)
			value = -value;

		value += start;

		return value;
	}

	/**
	 * Timer tick. Every state advances by one frame here, and each tick ends with a synchronous
	 * repaint, except the one that hands over to main.control().
	 */
	public void run(){

	// Pause (5) and the menu (6) hold the animation count, so the state they left goes on from
	// where it stopped.
	if(game_flag != 5 && game_flag != 6)
	  ani_flag++;
	// The stage card stays for 10 ticks, then the intro starts with a fresh ani_flag.
	if(game_flag == GAME_STAGE){
	  if(ani_flag == 10){
	    game_flag = GAME_INTRO;

	    screen_changed = true;
	    ani_flag = 0;
	  }
	}
	else if(game_flag == GAME_INTRO){
	  if(screen_changed){
	    ninja_x = 9;
	    ninja_y = 120;
	    screen_changed = false;
	  }
	  // From y 120 the ninja rises 5 per tick, so it reaches 75 on the ninth intro tick and play
	  // begins.
	  ninja_y -= 5;
	  if(ninja_y >= 75){
	    if(ninja_y == 75){
	      gage_flag = GAGE_2;
	      gage_direction = -1;
	      ninja_flag = NINJA_LEFT1;
	      ninja_movement = NORMAL;
	      next_jump = false;
	      spark_left = false;
	      spark_left_y = 0;
	      spark_left_iter = 0;
	      spark_right = false;
	      spark_right_y = 0;
	      spark_right_iter = 0;

	      pt_attack_count = 0;
	      pt_frame_count = 0;
	      pt_frame_aim = 20;
	      
	      game_flag = GAME_PLAY;
	      play_flag = PLAY_NORMAL;
	      // Pause and menu commands exist only during play; both game-over paths remove them
	      // again.
	      main.gameCanvas.addCommand(main.gameCanvas.pauseCmd);
	      main.gameCanvas.addCommand(main.gameCanvas.menuCmd);
	      main.gameCanvas.setCommandListener(main.gameCanvas);
	    }
	  }

	}
	else if(game_flag == GAME_PLAY){
	  if(play_flag == PLAY_NORMAL){
	    // Everything from here to the brace after the pin loop runs only while keyFlag is set: the
	    // walking frame toggle and the 2-per-tick climb of wall, meter and pin distance, and the
	    // scroll of sparks, objects and pins. The clock, attacks and collisions below run on every
	    // normal tick.
	    if(keyFlag){
		ninjaFrameCount++;
			// The frame changes every second tick. In stage 1 keyFlag is then cleared, so from
			// ninjaFrameCount 0 one setting of keyFlag gives two ticks, 4 meter of climb and one
			// frame change; other stages keep climbing until keyFlag is cleared.
			if(ninjaFrameCount == 2){
	      switch(ninja_flag){
	        case NINJA_LEFT1:
	          ninja_flag = NINJA_LEFT2;
	          break;
	        case NINJA_LEFT2:
	          ninja_flag = NINJA_LEFT1;
	          break;
	        case NINJA_RIGHT1:
	          ninja_flag = NINJA_RIGHT2;
	          break;
	        case NINJA_RIGHT2:
	          ninja_flag = NINJA_RIGHT1;
	          break;
	      }
	      ninjaFrameCount = 0;
	      if(stage == 1){
		  	keyFlag = false;
	      }
	    }
	    wall_y += 2;
	    meter += 2;
	    pt_meter_count += 2;

	    if(spark_left)
	      spark_left_y += 2;
	    if(spark_right)
	      spark_right_y += 2;

	    for(int j = 0; j < 20; ++j){
	      if(objectonImagename[j] != NOTHING){
	        // The three spin attacks stay put for their first 5 updates, matching object_Process,
	        // which holds them until objectonIter passes 4 in normal play.
	        if((objectonImagename[j] != GameCanvas.ATTACK_BUCHAE1 && objectonImagename[j] != GameCanvas.ATTACK_NAT1
	          && objectonImagename[j] != GameCanvas.ATTACK_PYOCHANG1)
	          || objectonIter[j] >= 5){
	          objectonY_position[j] += 2;
	        }
	      }
	    }
	    for(int j = 0; j < 10; ++j){
	      if(pinonImagename[j] != NOTHING)
	        pinonY_position[j] += 2;
	    }
	  }

	  // Counts toward the next attack trigger in object_Process.
	  pt_frame_count++;
	  cleartime += m_dwDispTime;
	  
	  time -= m_dwDispTime;

	  // Running out of time in normal play ends the game at once without spending a life; the game
	  // over image is loaded only if none is held.
	  if(time < 0){
	    time = 0;

	    last_flag = PLAY_NORMAL;
	    game_flag = GAME_END;

	    main.gameCanvas.removeCommand(main.gameCanvas.pauseCmd);
	    main.gameCanvas.removeCommand(main.gameCanvas.menuCmd);
	    main.gameCanvas.setCommandListener(main.gameCanvas);
		
		ani_flag = 0;
	    screen_changed = true;
	    if(main.gameCanvas.overImg == null){
	      main.gameLoader.gameoverImage();
	      main.gameCanvas.overImg = main.gameLoader.overImg;
	    }
	  }

	  // Ninja, then objects, then collisions, so hits are tested on this tick's positions.
	  ninja_Process();

	  object_Process();

	  check_Crash();

	  // The boss appears only once the meter is past its aim and the ninja stands on a wall;
	  // ninja_Process also stops chaining jumps once meter passes meter_aim, so a running jump
	  // lands first.
	  if(meter > meter_aim &&
	    (ninja_flag == NINJA_LEFT1 || ninja_flag == NINJA_LEFT2 || ninja_flag == NINJA_RIGHT1
	      || ninja_flag == NINJA_RIGHT2 )){
	    time = 0;
	    ani_flag = 0;

	    for(int j = 0; j < 20; ++j){
	      objectonImagename[j] = NOTHING;
	      objectonDraw[j] = false;
	      objectonIter[j] = 0;
	    }

	    for(int j = 0; j < 10; ++j){
	      pinonImagename[j] = NOTHING;
	      pinonDraw[j] = false;
	      pinonIter[j] = 0;
	    }

	    // The boss starts above the screen and the intro walks it down and back. The fight clock
	    // of 20000 lasts 200 ticks at m_dwDispTime 100.
	    boss_y = -72;
	    boss_flag = NORMAL1;
	    boss_movement = BOSS_NORMAL;
	    boss_direction = 1;
	    time = 20000;
	    play_flag = PLAY_BOSS_INTRO;
	    screen_changed = true;

	    // Boss images for the current stage are loaded only if none are held; PLAY_BOSS_DEATH
	    // releases them.
	    if(main.gameCanvas.bossImg == null){
	      switch(stage){
	        case 1:
	          main.gameLoader.boss1Image();
	          break;
	        case 2:
	          main.gameLoader.boss2Image();
	          break;
	        case 3:
	          main.gameLoader.boss3Image();
	          break;
	      }
	      main.gameCanvas.bossImg = main.gameLoader.bossImg;
	    }
	  }
	}
	else if(play_flag == PLAY_BOSS_INTRO){
	  // The boss sways during the intro. Counting ani_flag from 1, it drops 11 per tick on ticks 7
	  // to 15, from -72 to 27, waits until tick 19 and then rises.
	  boss_Process();
	  
	  if(ani_flag > 6 && ani_flag < 16)
	    boss_y += 11;
	  else if(ani_flag > 19)
	    boss_y -= 11;

	  // On tick 34 the fight starts with the boss at -150 and the attack cursor and ring positions
	  // reset, so boss_temp is read from its first pair.
	  if(ani_flag > 33){
	    ani_flag = 0;
	    gage_flag = GAGE_2;
	    gage_direction = -1;

	    next_jump = false;
	    boss_y = -150;
	    pt_frame_count = 0;
	    pt_frame_aim = 20;
	    pt_attack_count = 0;
	    objectonScreen_count = 0;
	    pinonScreen_count = 0;
	    play_flag = PLAY_BOSS;
	    oneTimeFlag = true;
	    
	  }
	}
	else if(play_flag == PLAY_BOSS){
	  // The fight clock clamps at 0, and unlike normal play its running out costs a life through
	  // PLAY_FALL.
	  pt_frame_count++;
	  cleartime += m_dwDispTime;

	  time -= m_dwDispTime;
	  if(time < 0)
	    time = 0;

	  ninja_Process();

	  boss_Process();

	  object_Process();

	  check_Crash();

	  // Drawn objects are cleared; undrawn ones keep their slots.
	  if(time == 0){
	    for(int j = 0; j < 20; ++j){
	      if(objectonDraw[j]){
	        objectonImagename[j] = NOTHING;
	        objectonIter[j] = 0;
	        objectonDraw[j] = false;
	      }
	    }

	    // Before switching to FALL, ninja_x moves 15 left from a right-wall pose or 7 left from
	    // LTOR5; every fall path applies the same shift.
	    if(ninja_flag == NINJA_RIGHT1 || ninja_flag == NINJA_RIGHT2)
	      ninja_x -= 15;
	    else if(ninja_flag == LTOR5)
	      ninja_x -= 7;
	    ninja_flag = FALL;
	    last_flag = PLAY_BOSS;
	    play_flag = PLAY_FALL;
	    ani_flag = 0;
	    screen_changed = true;
	  }

	  // Once the ninja has pushed the boss past y 19, the boss retreats upward until it is above
	  // -150, and then the fight starts again. A fall or the boss's defeat in this tick comes first.
	  if(boss_y > 19 && play_flag == PLAY_BOSS){
	    // Drawn objects are cleared; undrawn ones stay and are lifted with the boss during
	    // PLAY_BOSS_BACK.
	    for(int j = 0; j < 20; ++j){
	      if(objectonDraw[j]){
	        objectonImagename[j] = NOTHING;
	        objectonIter[j] = 0;
	        objectonDraw[j] = false;
	      }
	    }

	    ani_flag = 0;
	    play_flag = PLAY_BOSS_BACK;
	  }
	}
	else if(play_flag == PLAY_BOSS_BACK){
	  // The retreat has no object_Process call, so no swings or new objects appear until the fight
	  // resumes; the clock and the ninja keep running.
	  cleartime += m_dwDispTime;
	  time -= m_dwDispTime;
	  if(time < 0)
	    time = 0;

	  ninja_Process();

	  // From the fourth tick the boss and undrawn objects rise 11 per tick; on the third the boss
	  // is put back into its idle sway.
	  if(ani_flag > 3){
	    boss_Process();
	    boss_y -= 11;
	    for(int j = 0; j < 20; ++j){
	      if(!objectonDraw[j])
	        objectonY_position[j] -= 11;
	    }
	  }
	  if(ani_flag == 3){
	    boss_flag = NORMAL1;
	    boss_movement = BOSS_NORMAL;
	  }

	  // Once above -150 the boss is pinned there, undrawn objects are parked at -50, effects and
	  // gauge reset, and the fight resumes with its cursors unchanged.
	  if(boss_y < -150){
	    spark_left = false;
	    spark_left_iter = 0;
	    spark_right = false;
	    spark_right_iter = 0;
	    gage_flag = GAGE_2;
	    gage_direction = -1;

	    boss_y = -150;

	    for(int j = 0; j < 20; ++j){
	      if(!objectonDraw[j])
	        objectonY_position[j] = -50;
	    }

	    smoke_exist = false;
	    kunai_exist = false;
	    play_flag = PLAY_BOSS;
	  }

	  // Checked after the return to PLAY_BOSS above, so a clock at 0 turns even that tick into a
	  // fall.
	  if(time == 0){
	    for(int j = 0; j < 20; ++j){
	      if(objectonDraw[j]){
	        objectonImagename[j] = NOTHING;
	        objectonIter[j] = 0;
	        objectonDraw[j] = false;
	      }
	    }

	    if(ninja_flag == NINJA_RIGHT1 || ninja_flag == NINJA_RIGHT2)
	      ninja_x -= 15;
	    else if(ninja_flag == LTOR5)
	      ninja_x -= 7;
	    ninja_flag = FALL;
	    last_flag = PLAY_BOSS;
	    play_flag = PLAY_FALL;
	    ani_flag = 0;
	    screen_changed = true;
	  }
	}
	else if(play_flag == PLAY_BOSS_DEATH){
	  // Only the ninja moves while the boss dies. After 42 ticks the scene state begins and the
	  // boss images are dropped, first four entries and then both array references, before
	  // System.gc is requested.
	  cleartime += m_dwDispTime;

	  ninja_Process();

	  if(ani_flag > 41){
	    scene_flag = 1;
	    play_flag = PLAY_SCENE;

	    if(main.gameCanvas.bossImg != null){
	      for(int j = 0; j < 4; ++j){
	        main.gameLoader.bossImg[j] = null;
	        main.gameCanvas.bossImg[j] = null;
	      }
	      main.gameLoader.bossImg = null;
	      main.gameCanvas.bossImg = null;
	      System.gc();
	    }

	  }
	}
	else if(play_flag == PLAY_FALL){
	  if (oneTimeFlag) {
			oneTimeFlag = false;
		}
	  
	  // A fall stands still for 3 ticks, then drops the ninja 10 per tick; from the intro height
	  // 75 it reaches 125 on the eighth tick, passing 117, and the fall ends that same tick.
	  cleartime += m_dwDispTime;

	  if(ani_flag > 3 && ninja_y < 117)
	    ninja_y += 10;

	  // The end of a fall clears all slots and effects, stands the ninja on the left wall with the
	  // gauge at GAGE_2 and restarts the attack timer, then spends a life.
	  if(ani_flag > 3 && ninja_y >= 117){
	    for(int j = 0; j < 20; ++j){
	      objectonImagename[j] = NOTHING;
	      objectonDraw[j] = false;
	      objectonIter[j] = 0;
	    }

	    for(int j = 0; j < 10; ++j){
	      pinonImagename[j] = NOTHING;
	      pinonDraw[j] = false;
	      pinonIter[j] = 0;
	    }

	    gage_flag = GAGE_2;
	    gage_direction = -1;
	    ninja_flag = NINJA_LEFT1;
	    ninja_movement = NORMAL;
	    next_jump = false;
	    spark_left = false;
	    spark_left_y = 0;
	    spark_left_iter = 0;
	    spark_right = false;
	    spark_right_y = 0;
	    spark_right_iter = 0;

	    pt_frame_aim = 20;
	    pt_frame_count = 0;

	    kunai_exist = false;
	    light_exist = false;
	    enemy_exist = false;


	    life--;
	    oneTimeFlag = true;

	    // With no lives left the game ends; otherwise play returns to last_flag, and a boss fight
	    // comes back with a full 20000 clock and an idle boss.
	    if(life == 0){
	      game_flag = GAME_END;

	      main.gameCanvas.removeCommand(main.gameCanvas.pauseCmd);
	      main.gameCanvas.removeCommand(main.gameCanvas.menuCmd);
	      main.gameCanvas.setCommandListener(main.gameCanvas);
	      
	      ani_flag = 0;
	      screen_changed = true;

	      if(main.gameCanvas.overImg == null){
	        main.gameLoader.gameoverImage();
	        main.gameCanvas.overImg = main.gameLoader.overImg;
	      }
	    }
	    else{
	      play_flag = last_flag;
	      if(last_flag == PLAY_BOSS){
	        time = 20000;
	        boss_flag = NORMAL1;
	        boss_movement = BOSS_NORMAL;
	      }

	      screen_changed = true;
	    }
	  }
	}
	}
	else if(game_flag == GAME_END){
	  // With credits left this state does nothing beyond the repaint; with none, after 10 ticks
	  // the score and the end step go to main.
	  if(credit == 0){
	    if(ani_flag == 10){
	      main.totalScore = score;
	      main.gameStep = NinjaMain.GAMEEND;
	      main.resumeFlag = false;
	      main.control();
	      // control() has dropped the canvas and this task, so the tick ends here.
	      return;
	    }
	  }
	}

	// serviceRepaints blocks until the pending paint is done, so each frame is drawn before run
	// returns.
	main.gameCanvas.repaint();
	main.gameCanvas.serviceRepaints();
	}

	/**
	 * Advances a jump by one frame per tick and does nothing while the ninja stands. Each jump
	 * frame moves the scene by the step 4 + 2 * gage_flag: wall_y always, plus meter and
	 * pt_meter_count in normal play or boss_y in the boss states. A jump is five steps, for
	 * example 5 × 6 = 30 at GAGE_2. A landing either stands the ninja on the far wall or, with
	 * next_jump set, starts the jump back at once.
	 */
	void ninja_Process() {
		if (ninja_movement == NINJA_JUMP) {
			if (!(ninja_flag == NINJA_LEFT1 || ninja_flag == NINJA_LEFT2)) {
				if (!(ninja_flag == NINJA_RIGHT1 || ninja_flag == NINJA_RIGHT2)) {
					// Mid-jump frame: LTOR5 + 1 = RTOL1 means a landing on the right wall, and
					// RTOL5 + 1 = FALL a landing on the left.
					ninja_flag++;
					if (ninja_flag == FALL) {
						// A landing with no queued jump stands the ninja and resets the gauge to
						// GAGE_2 with gage_direction -1.
						if (!next_jump) {
							ninja_movement = NORMAL;
							ninja_flag = NINJA_LEFT1;
							gage_flag = GAGE_2;
							gage_direction = -1;
						} else {
							// A queued jump is dropped once the climb has reached the boss or the
							// boss has been pushed past y 19, so the ninja stays on the wall.
							if ((meter > meter_aim && play_flag == PLAY_NORMAL)
							|| (boss_y > 19 && (play_flag == PLAY_BOSS ||
								play_flag == PLAY_BOSS_BACK ||
								play_flag == PLAY_BOSS_DEATH))) {
								ninja_movement = NORMAL;
								ninja_flag = NINJA_LEFT1;
								gage_flag = GAGE_2;
								gage_direction = -1;
							} else {

								// A chained jump starts back at LTOR1 with the gauge one level
								// lower, never below GAGE_1, so chained steps shrink by 2: from
								// GAGE_3 they go 8, then 6, then 4.
								ninja_flag = LTOR1;
								if (gage_flag != GAGE_1)
									gage_flag--;
								spark_left = true;
								spark_left_y = 92;
								wall_y += (4 + (2 * gage_flag));
								if (play_flag == PLAY_NORMAL) {
									meter += (4 + (2 * gage_flag));
									pt_meter_count += (4 + (2 * gage_flag));
								} else
									boss_y += (4 + (2 * gage_flag));
								next_jump = false;
							}
						}
					} else if (ninja_flag == RTOL1) {
						if (!next_jump) {
							ninja_movement = NORMAL;
							ninja_flag = NINJA_RIGHT1;
							gage_flag = GAGE_2;
							gage_direction = -1;
						} else {
							if ((meter > meter_aim && play_flag == PLAY_NORMAL)
							|| (boss_y > 19 && (play_flag == PLAY_BOSS ||
								play_flag == PLAY_BOSS_BACK ||
								play_flag == PLAY_BOSS_DEATH))) {
								ninja_movement = NORMAL;
								ninja_flag = NINJA_RIGHT1;
								gage_flag = GAGE_2;
								gage_direction = -1;
							} else {
								ninja_flag = RTOL1;
								if (gage_flag != GAGE_1)
									gage_flag--;
								spark_right = true;
								spark_right_y = 92;
								wall_y += (4 + (2 * gage_flag));
								if (play_flag == PLAY_NORMAL) {
									meter += (4 + (2 * gage_flag));
									pt_meter_count += (4 + (2 * gage_flag));
								} else
									boss_y += (4 + (2 * gage_flag));
								next_jump = false;
							}
						}
					} else {
						// In PLAY_BOSS_BACK and PLAY_BOSS_DEATH the hit effect moves down with the
						// boss on mid-jump frames.
						wall_y += (4 + (2 * gage_flag));
						if (play_flag == PLAY_NORMAL) {
							meter += (4 + (2 * gage_flag));
							pt_meter_count += (4 + (2 * gage_flag));
						} else {
							boss_y += (4 + (2 * gage_flag));
							if (play_flag == PLAY_BOSS_BACK ||
								play_flag == PLAY_BOSS_DEATH)
								light_y += (4 + (2 * gage_flag));
						}
					}
				} else {
					// Jump start from the right wall; the spark marks that wall at y 92.
					ninja_flag = RTOL1;
					wall_y += (4 + (2 * gage_flag));
					if (play_flag == PLAY_NORMAL) {
						meter += (4 + (2 * gage_flag));
						pt_meter_count += (4 + (2 * gage_flag));
					} else
						boss_y += (4 + (2 * gage_flag));
					spark_right = true;
					spark_right_y = 92;
				}
			} else {
				ninja_flag = LTOR1;
				wall_y += (4 + (2 * gage_flag));
				if (play_flag == PLAY_NORMAL) {
					meter += (4 + (2 * gage_flag));
					pt_meter_count += (4 + (2 * gage_flag));
				} else
					boss_y += (4 + (2 * gage_flag));
				spark_left = true;
				spark_left_y = 92;
			}
		}
	}

	/**
	 * Advances the boss pose by one tick, then sets both hand positions from it. Idle, the pose
	 * cycles NORMAL1, 2, 3, 2, 1 using boss_direction. During a swing (boss_movement 20),
	 * boss_action_count holds the back pose for 5, 4 or 3 ticks in stages 1, 2 and 3 and the
	 * forward pose for 6, 5 or 4, then returns to NORMAL1 idle.
	 */
	void boss_Process() {

		switch (boss_movement) {
		case BOSS_NORMAL:
			switch (boss_flag) {
			case NORMAL1:
				boss_flag = NORMAL2;
				boss_direction = 1;
				break;
			case NORMAL2:
				boss_flag += boss_direction;
				break;
			case NORMAL3:
				boss_flag = NORMAL2;
				boss_direction = -1;
				break;
			}

			break;
		// attacking: hand swings back, then forward, then returns to normal
		case 20:
			// The count starts from 0 when object_Process begins a swing and is reset at each pose
			// change.
			boss_action_count++;
			switch (boss_flag) {
			case LHANDFORWARD:
			case RHANDFORWARD:
			case BHANDFORWARD:
				if (stage == 1) {
					if (boss_action_count == 6) {

						boss_action_count = 0;
						boss_movement = BOSS_NORMAL;
						boss_flag = NORMAL1;
					}
				} else if (stage == 2) {
					if (boss_action_count == 5) {

						boss_action_count = 0;
						boss_movement = BOSS_NORMAL;
						boss_flag = NORMAL1;
					}
				} else {
					if (boss_action_count == 4) {

						boss_action_count = 0;
						boss_movement = BOSS_NORMAL;
						boss_flag = NORMAL1;
					}
				}
				break;

			case LHANDBACK:
				if (stage == 1) {
					if (boss_action_count == 5) {
						boss_action_count = 0;
						boss_flag = LHANDFORWARD;
					}
				} else if (stage == 2) {
					if (boss_action_count == 4) {
						boss_action_count = 0;
						boss_flag = LHANDFORWARD;
					}
				} else {
					if (boss_action_count == 3) {
						boss_action_count = 0;
						boss_flag = LHANDFORWARD;
					}
				}
				break;
			case RHANDBACK:
				if (stage == 1) {
					if (boss_action_count == 5) {
						boss_action_count = 0;
						boss_flag = RHANDFORWARD;
					}
				} else if (stage == 2) {
					if (boss_action_count == 4) {
						boss_action_count = 0;
						boss_flag = RHANDFORWARD;
					}
				} else {
					if (boss_action_count == 3) {
						boss_action_count = 0;
						boss_flag = RHANDFORWARD;
					}
				}
				break;

			case BHANDBACK:
				if (stage == 1) {
					if (boss_action_count == 5) {
						boss_action_count = 0;
						boss_flag = BHANDFORWARD;
					}
				} else if (stage == 2) {

					if (boss_action_count == 4) {
						boss_action_count = 0;
						boss_flag = BHANDFORWARD;
					}
				} else {
					if (boss_action_count == 3) {
						boss_action_count = 0;
						boss_flag = BHANDFORWARD;
					}
				}
				break;
			}
			break;
		}

		// Hand x positions are fixed per pose and y positions follow boss_y; check_Crash builds
		// the hand hit boxes from these.
		switch (boss_flag) {
		case NORMAL1:
			boss_lhand_x = 13;
			boss_lhand_y = boss_y + 44;
			boss_rhand_x = 87;
			boss_rhand_y = boss_y + 44;
			break;

		case NORMAL2:
			boss_lhand_x = 20;
			boss_lhand_y = boss_y + 57;
			boss_rhand_x = 79;
			boss_rhand_y = boss_y + 57;
			break;

		case NORMAL3:
			boss_lhand_x = 23;
			boss_lhand_y = boss_y + 59;
			boss_rhand_x = 76;
			boss_rhand_y = boss_y + 59;
			break;

		case LHANDBACK:
			boss_lhand_x = 14;
			boss_lhand_y = boss_y + 26;
			boss_rhand_x = 81;
			boss_rhand_y = boss_y + 53;
			break;

		case LHANDFORWARD:
			boss_lhand_x = 32;
			boss_lhand_y = boss_y + 67;
			boss_rhand_x = 79;
			boss_rhand_y = boss_y + 57;
			break;

		case RHANDBACK:
			boss_lhand_x = 14;
			boss_lhand_y = boss_y + 57;
			boss_rhand_x = 79;
			boss_rhand_y = boss_y + 26;
			break;

		case RHANDFORWARD:
			boss_lhand_x = 16;
			boss_lhand_y = boss_y + 57;
			boss_rhand_x = 61;
			boss_rhand_y = boss_y + 67;
			break;

		case BHANDBACK:
			boss_lhand_x = 14;
			boss_lhand_y = boss_y + 26;
			boss_rhand_x = 79;
			boss_rhand_y = boss_y + 26;
			break;

		case BHANDFORWARD:
			boss_lhand_x = 32;
			boss_lhand_y = boss_y + 67;
			boss_rhand_x = 61;
			boss_rhand_y = boss_y + 67;
			break;
		}
	}

	/**
	 * Spawns from the pattern tables and moves everything that falls. In normal play pins are
	 * spawned by distance climbed and attacks by ticks; in the boss fight swings are spawned by
	 * ticks. Then, in each state that calls it, it moves the kunai, animates and drops objects,
	 * moves pins during jumps, frees whatever passes y 117 and moves the enemy.
	 */
	void object_Process() {

		if (play_flag == PLAY_NORMAL) {

			// Pin trigger: each time pt_meter_count reaches pt_meter_aim, the current pair gives
			// the next distance and the previous pair's side code places a pin. In pin1_1 the
			// first call reads the first distance only, and the next trigger, 100 meter later,
			// spawns the left-wall pin of the first pair.
			if (!pt_pin_end && pt_meter_count >= pt_meter_aim) {
				pt_meter_count = 0;

				// Reading the NOTHING pair ends the pins but still spawns the pin of the pair
				// before it.
				if (pin_temp[pt_pin_count] == NOTHING)
					pt_pin_end = true;
				else
					pt_meter_aim = pin_temp[pt_pin_count + 1] * 20;

				if ((pt_pin_count - 2) >= 0) {
					// Pins enter at the top with an 8 by 4 box.
					pinonY_position[pinonScreen_count] = 0;
					pinonCrash_sx[pinonScreen_count] = 0;
					pinonCrash_sy[pinonScreen_count] = 0;
					pinonCrash_ex[pinonScreen_count] = 8;
					pinonCrash_ey[pinonScreen_count] = 4;

					// 0: random side, 1: left wall, 2: right wall
					switch (pin_temp[pt_pin_count - 2]) {
					case LEFT1:
						if (random(1, 2) == 1) {
							pinonImagename[pinonScreen_count] = GameCanvas.PINLEFT;
							pinonX_position[pinonScreen_count] = 10;
						} else {
							pinonImagename[pinonScreen_count] = GameCanvas.PINRIGHT;
							pinonX_position[pinonScreen_count] = 120;
						}

						break;
					case LEFT2:
						pinonImagename[pinonScreen_count] = GameCanvas.PINLEFT;
						pinonX_position[pinonScreen_count] = 10;
						break;
					case RIGHT1:
						pinonImagename[pinonScreen_count] = GameCanvas.PINRIGHT;
						pinonX_position[pinonScreen_count] = 120;
						break;
					}
				}
				// The slot index advances even on the first trigger, when nothing spawns.
				pt_pin_count += 2;
				pinonScreen_count++;
				if (pinonScreen_count == 10)
					pinonScreen_count = 0;
			}
			// Attack trigger: after pt_frame_aim ticks the previous pair's type is spawned, and
			// the current pair's delay, times level + 1, becomes the next aim.
			if (pt_frame_count >= pt_frame_aim) {
				pt_frame_count = 0;

				if ((pt_attack_count - 2) >= 0) {
					// attack type 4 spawns an enemy, the others a falling object
					if (attack_temp[pt_attack_count - 2] != 4) {
						// Objects drop from one of two columns, x 34 or 75, with a 13 by 13 box
						// inset by 3.
						if (random(0, 1) == 0) {
							objectonX_position[objectonScreen_count] = 34;
						} else {
							objectonX_position[objectonScreen_count] = 75;
						}
						objectonY_position[objectonScreen_count] = 0;
						objectonIter[objectonScreen_count] = 0;
						objectonCrash_sx[objectonScreen_count] = 3;
						objectonCrash_sy[objectonScreen_count] = 3;
						objectonCrash_ex[objectonScreen_count] = 16;
						objectonCrash_ey[objectonScreen_count] = 16;
						switch (attack_temp[pt_attack_count - 2]) {
						case 0:
							int typ = random(1, 3);

							if (typ == 1)
								objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_BUCHAE1;
							else if (typ == 2)
								objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_NAT1;
							else
								objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_PYOCHANG1;
							break;
						case 1:
							objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_BUCHAE1;
							break;
						case 2:
							objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_NAT1;
							break;
						case 3:
							objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_PYOCHANG1;
							break;
						}

						objectonScreen_count++;
						if (objectonScreen_count == 20)
							objectonScreen_count = 0;
					} else if (!enemy_exist) {
						switch (random(0, 2)) {
						case 0:
							enemy_x = 18;
							enemy_x_direction = 1;
							break;

						case 1:
							enemy_x = 48;
							if (random(0, 1) == 0)
								enemy_x_direction = 1;
							else
								enemy_x_direction = -1;
							break;

						case 2:
							enemy_x = 78;
							enemy_x_direction = -1;
							break;
						}

						if (stage == 2)
							enemy_imagename = GameCanvas.BAT2;
						else
							enemy_imagename = GameCanvas.SKELETON2;
						enemy_y_direction = 1;
						enemy_iter = 0;
						enemy_y = -24;
						enemy_exist = true;
					}
				}

				// The attack table loops: at its NOTHING pair the cursor returns to 0 and the
				// first delay is used again.
				if (attack_temp[pt_attack_count] == NOTHING)
					pt_attack_count = 0;

				// Level 1 doubles each delay, so a 25 becomes 50 ticks.
				pt_frame_aim = (attack_temp[pt_attack_count + 1] * (level + 1));
				pt_attack_count += 2;
			}
		}else if (play_flag == PLAY_BOSS) {
			// Swing trigger: after pt_frame_aim ticks the odd entry before the cursor selects the
			// swing, and the entry at the cursor, times level + 1, is the next delay. Each swing
			// puts its objects at boss_y + 71 under the hand and sets the back pose and
			// boss_movement 20.
			if (pt_frame_count >= pt_frame_aim) {
				pt_frame_count = 0;

				if ((pt_attack_count - 1) >= 0) {
					boss_movement = 20;
					boss_action_count = 0;
					
					// 0: left hand, 1: right hand, 2: both hands
					switch (boss_temp[pt_attack_count - 1]) {
					// This swing drops its object at x 34.
					case LEFT1:
						int typ = random(1, 3);
						
						if(typ == 1)
							objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_BUCHAE1;
						else if(typ == 2)
							objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_NAT1;
						else
							objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_PYOCHANG1;
						
						objectonY_position[objectonScreen_count] = boss_y + 71;
						objectonIter[objectonScreen_count] = 0;
						objectonCrash_sx[objectonScreen_count] = 3;
						objectonCrash_sy[objectonScreen_count] = 3;
						objectonCrash_ex[objectonScreen_count] = 16;
						objectonCrash_ey[objectonScreen_count] = 16;

						objectonX_position[objectonScreen_count] = 34;
						boss_flag = LHANDBACK;
						break;

					// This swing drops its object at x 75.
					case LEFT2:
						int typ2 = random(1, 3);
						
						if(typ2 == 1)
							objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_BUCHAE1;
						else if(typ2 == 2)
							objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_NAT1;
						else
							objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_PYOCHANG1;
						
						objectonY_position[objectonScreen_count] = boss_y + 71;
						objectonIter[objectonScreen_count] = 0;
						objectonCrash_sx[objectonScreen_count] = 3;
						objectonCrash_sy[objectonScreen_count] = 3;
						objectonCrash_ex[objectonScreen_count] = 16;
						objectonCrash_ey[objectonScreen_count] = 16;
						
						objectonX_position[objectonScreen_count] = 75;
						boss_flag = RHANDBACK;
						break;

					// This swing fills two slots, x 34 and then x 75; the increment after the
					// switch moves past the second.
					case RIGHT1:
						int typ3 = random(1, 3);
						
						if(typ3 == 1)
							objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_BUCHAE1;
						else if(typ3 == 2)
							objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_NAT1;
						else
							objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_PYOCHANG1;
						
						objectonY_position[objectonScreen_count] = boss_y + 71;
						objectonIter[objectonScreen_count] = 0;
						objectonCrash_sx[objectonScreen_count] = 3;
						objectonCrash_sy[objectonScreen_count] = 3;
						objectonCrash_ex[objectonScreen_count] = 16;
						objectonCrash_ey[objectonScreen_count] = 16;
						
						objectonX_position[objectonScreen_count] = 34;

						objectonScreen_count++;
						if (objectonScreen_count == 20)
							objectonScreen_count = 0;

						int typ4 = random(1, 3);
						
						if(typ4 == 1)
							objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_BUCHAE1;
						else if(typ4 == 2)
							objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_NAT1;
						else
							objectonImagename[objectonScreen_count] = GameCanvas.ATTACK_PYOCHANG1;
						
						objectonY_position[objectonScreen_count] = boss_y + 71;
						objectonIter[objectonScreen_count] = 0;
						objectonCrash_sx[objectonScreen_count] = 3;
						objectonCrash_sy[objectonScreen_count] = 3;
						objectonCrash_ex[objectonScreen_count] = 16;
						objectonCrash_ey[objectonScreen_count] = 16;
						
						objectonX_position[objectonScreen_count] = 75;
						boss_flag = BHANDBACK;
						break;
					}
				}

				// The swing table loops like the attack table.
				if (boss_temp[pt_attack_count] == NOTHING)
					pt_attack_count = 0;

				pt_frame_aim = (boss_temp[pt_attack_count] * (level + 1));
				pt_attack_count += 2;

				// Advances past the slot just written, and also on the first trigger when nothing
				// was written.
				objectonScreen_count++;
				if (objectonScreen_count == 20)
					objectonScreen_count = 0;
				

			}
		}

		// The kunai rises 12 per tick and is gone once its top reaches -12.
		if (kunai_exist)
			kunai_y -= 12;
		if (kunai_y <= (-12))
			kunai_exist = false;

		for (int j = 0; j < 20; ++j) {
			if (objectonImagename[j] != NOTHING) {

				// In the boss fight an object not yet moved waits while the swinging hand is in a
				// back pose, so it leaves the hand as the hand swings forward.
				if (!(play_flag == PLAY_BOSS && objectonIter[j] == 0 && boss_movement == 20 && (boss_flag == LHANDBACK || boss_flag == BHANDBACK || boss_flag == RHANDBACK))) {
					objectonIter[j]++;
					// Fire always falls; in normal play the spin attacks start falling on their
					// fifth update, and in the boss fight every object falls at once. Each tick a
					// spin attack shows the next of its four frames and falls 4, 5 or 6 by type,
					// while fire falls 8 and keeps its image.
					if (objectonImagename[j] == GameCanvas.FIRE ||
						(play_flag == PLAY_NORMAL && objectonIter[j] > 4) ||
						play_flag == PLAY_BOSS) {
						// advance the spin frame and let it fall
						switch (objectonImagename[j]) {
						case GameCanvas.ATTACK_BUCHAE1:
							objectonImagename[j] = GameCanvas.ATTACK_BUCHAE2;
							objectonY_position[j] += 4;
							break;
						case GameCanvas.ATTACK_BUCHAE2:
							objectonImagename[j] = GameCanvas.ATTACK_BUCHAE3;
							objectonY_position[j] += 4;
							break;
						case GameCanvas.ATTACK_BUCHAE3:
							objectonImagename[j] = GameCanvas.ATTACK_BUCHAE4;
							objectonY_position[j] += 4;
							break;
						case GameCanvas.ATTACK_BUCHAE4:
							objectonImagename[j] = GameCanvas.ATTACK_BUCHAE1;
							objectonY_position[j] += 4;
							break;
						case GameCanvas.ATTACK_NAT1:
							objectonImagename[j] = GameCanvas.ATTACK_NAT2;
							objectonY_position[j] += 5;
							break;
						case GameCanvas.ATTACK_NAT2:
							objectonImagename[j] = GameCanvas.ATTACK_NAT3;
							objectonY_position[j] += 5;
							break;
						case GameCanvas.ATTACK_NAT3:
							objectonImagename[j] = GameCanvas.ATTACK_NAT4;
							objectonY_position[j] += 5;
							break;
						case GameCanvas.ATTACK_NAT4:
							objectonImagename[j] = GameCanvas.ATTACK_NAT1;
							objectonY_position[j] += 5;
							break;
						case GameCanvas.ATTACK_PYOCHANG1:
							objectonImagename[j] = GameCanvas.ATTACK_PYOCHANG2;
							objectonY_position[j] += 6;
							break;
						case GameCanvas.ATTACK_PYOCHANG2:
							objectonImagename[j] = GameCanvas.ATTACK_PYOCHANG3;
							objectonY_position[j] += 6;
							break;
						case GameCanvas.ATTACK_PYOCHANG3:
							objectonImagename[j] = GameCanvas.ATTACK_PYOCHANG4;
							objectonY_position[j] += 6;
							break;
						case GameCanvas.ATTACK_PYOCHANG4:
							objectonImagename[j] = GameCanvas.ATTACK_PYOCHANG1;
							objectonY_position[j] += 6;
							break;
						case GameCanvas.FIRE:
							objectonY_position[j] += 8;
							break;
		        		}

						// During a jump, objects also move down by the jump step, like the wall.
						if (ninja_movement == NINJA_JUMP)
							objectonY_position[j] += (4 + (2 * gage_flag));
					}
				}
				// A held object still moves with jumps, as boss_y does, so it stays at boss_y + 71
				// under the hand.
				if (play_flag == PLAY_BOSS && objectonIter[j] == 0) {
					if (boss_movement == 20 && (boss_flag == LHANDBACK || boss_flag == BHANDBACK || boss_flag == RHANDBACK)) {

						if (ninja_movement == NINJA_JUMP)
							objectonY_position[j] += (4 + (2 * gage_flag));
					}
				}

				// Objects past y 117 are freed.
				if (objectonY_position[j] > 117) {
					objectonImagename[j] = NOTHING;
					objectonIter[j] = 0;
					objectonDraw[j] = false;
				}
			}
		}

		for (int j = 0; j < 10; ++j) {
			// Pins move here only during jumps; their climbing scroll is in run.
			if (pinonImagename[j] != NOTHING && ninja_movement == NINJA_JUMP)
				pinonY_position[j] += (4 + (2 * gage_flag));
			if (pinonY_position[j] > 117) {
				pinonImagename[j] = NOTHING;
				pinonIter[j] = 0;
				pinonDraw[j] = false;
			}
		}

		if (enemy_exist) {
			enemy_iter++;
			// The enemy alternates between two frames every tick.
			switch (enemy_imagename) {
			case GameCanvas.BAT1:
				enemy_imagename = GameCanvas.BAT2;
				break;
			case GameCanvas.BAT2:
				enemy_imagename = GameCanvas.BAT1;
				break;
			case GameCanvas.SKELETON1:
				enemy_imagename = GameCanvas.SKELETON2;
				break;
			case GameCanvas.SKELETON2:
				enemy_imagename = GameCanvas.SKELETON1;
				break;
			}

			// It drops in at 4 per tick from -24 and reaches 16 after 10 ticks; from then on it
			// patrols.
			if (enemy_y < 16)
				enemy_y += 4;
			else {
				// Patrol: 10 per tick across x 18 to 78 and 2 per tick across y 16 to 26, clamped
				// and turned at each end. From x 48 heading right it goes 58, 68, 78, then back.
				enemy_x += (enemy_x_direction * 10);
				enemy_y += (enemy_y_direction * 2);

				if (enemy_x <= 18) {
					enemy_x_direction = 1;
					enemy_x = 18;
				} else if (enemy_x >= 78) {
					enemy_x_direction = -1;
					enemy_x = 78;
				}

				if (enemy_y <= 16) {
					enemy_y_direction = 1;
					enemy_y = 16;
				} else if (enemy_y >= 26) {
					enemy_y_direction = -1;
					enemy_y = 26;
				}
			}

			// the enemy throws a projectile at a stage dependent interval
			if ((stage == 2 && enemy_iter == 15) ||
				(stage == 3 && enemy_iter == 8)) {
				// Stage 1 enemies never throw. Fire starts below the enemy with a small box, and
				// check_Crash lets the kunai pass through fire.
				objectonImagename[objectonScreen_count] = GameCanvas.FIRE;
				objectonX_position[objectonScreen_count] = (enemy_x + 7);
				objectonY_position[objectonScreen_count] = (enemy_y + 24);
				objectonIter[objectonScreen_count] = 0;
				objectonCrash_sx[objectonScreen_count] = 1;
				objectonCrash_sy[objectonScreen_count] = 7;
				objectonCrash_ex[objectonScreen_count] = 7;
				objectonCrash_ey[objectonScreen_count] = 11;
				objectonScreen_count++;
				if (objectonScreen_count == 20)
					objectonScreen_count = 0;
				enemy_iter = 0;
			}
		}
	}

	/**
	 * Tests, in order, the kunai against drawn objects, the kunai against the boss's right hand,
	 * left hand and body, the ninja against drawn objects and pins, and the kunai against the
	 * enemy. Each hit either spends the kunai with a light effect and score, or fells the ninja
	 * into PLAY_FALL. Every test counts touching edges as overlap.
	 */
	void check_Crash() {
		if (kunai_exist) {
			sx1 = 0 + kunai_x;
			ex1 = 8 + kunai_x;
			sy1 = 0 + kunai_y;
			ey1 = 7 + kunai_y;

			for (i = 0; i < 20; ++i) {
				if (objectonImagename[i] != NOTHING && objectonDraw[i]) {
					if (objectonImagename[i] != GameCanvas.FIRE) {
						sx2 = objectonCrash_sx[i] + objectonX_position[i];
						ex2 = objectonCrash_ex[i] + objectonX_position[i];
						sy2 = objectonCrash_sy[i] + objectonY_position[i];
						ey2 = objectonCrash_ey[i] + objectonY_position[i];

						// Boxes overlap when, on both axes, each starts no later than the other
						// ends; a kunai spanning x 10 to 18 meets an object spanning 18 to 31.
						if (sx1 <= ex2 && ex1 >= sx2 && sy1 <= ey2 && ey1 >= sy2) {

							// The overlap's centre, shifted by 14, places the light effect.
							cx1 = (sx1 > sx2) ? sx1 : sx2;
							cx2 = (ex1 > ex2) ? ex2 : ex1;
							cy1 = (sy1 > sy2) ? sy1 : sy2;
							cy2 = (ey1 > ey2) ? ey2 : ey1;

							light_x = ((cx1 + cx2) / 2) - 14;
							light_y = ((cy1 + cy2) / 2) - 14;
							light_exist = true;
							// Shooting down an object scores 10 per stage: 10, 20 or 30.
							score += (stage * 10);
							objectonImagename[i] = NOTHING;
							objectonIter[i] = 0;
							kunai_exist = false;
							break;
						}
					}
				}
			}

			// A kunai at negative x skips the boss. The hands are tried first and only block: they
			// restart ani_flag and show the light but do no damage. Each hand box spans 14 by 11
			// from offset (6, 7).
			if (kunai_exist && play_flag == PLAY_BOSS && kunai_x >= 0) {
				sx2 = 6 + boss_rhand_x;
				ex2 = 20 + boss_rhand_x;
				sy2 = 7 + boss_rhand_y;
				ey2 = 18 + boss_rhand_y;

				if (sx1 <= ex2 && ex1 >= sx2 && sy1 <= ey2 && ey1 >= sy2) {

					cx1 = (sx1 > sx2) ? sx1 : sx2;
					cx2 = (ex1 > ex2) ? ex2 : ex1;
					cy1 = (sy1 > sy2) ? sy1 : sy2;
					cy2 = (ey1 > ey2) ? ey2 : ey1;

					ani_flag = 0;
					light_x = ((cx1 + cx2) / 2) - 14;
					light_y = ((cy1 + cy2) / 2) - 14;
					light_exist = true;
					kunai_exist = false;
				}

				if (kunai_exist) {
					sx2 = 6 + boss_lhand_x;
					ex2 = 20 + boss_lhand_x;
					sy2 = 7 + boss_lhand_y;
					ey2 = 18 + boss_lhand_y;
					if (sx1 <= ex2 && ex1 >= sx2 && sy1 <= ey2 && ey1 >= sy2) {

						cx1 = (sx1 > sx2) ? sx1 : sx2;
						cx2 = (ex1 > ex2) ? ex2 : ex1;
						cy1 = (sy1 > sy2) ? sy1 : sy2;
						cy2 = (ey1 > ey2) ? ey2 : ey1;


						ani_flag = 0;
						light_x = ((cx1 + cx2) / 2) - 14;
						light_y = ((cy1 + cy2) / 2) - 14;
						light_exist = true;
						kunai_exist = false;
					}
				}

				// The body box is fixed at x 42 to 73 and follows boss_y from +29 to +65.
				if (kunai_exist) {
					sx2 = 42;
					ex2 = 73;
					sy2 = 29 + boss_y;
					ey2 = 65 + boss_y;
					if (sx1 <= ex2 && ex1 >= sx2 && sy1 <= ey2 && ey1 >= sy2) {

						cx1 = (sx1 > sx2) ? sx1 : sx2;
						cx2 = (ex1 > ex2) ? ex2 : ex1;
						cy1 = (sy1 > sy2) ? sy1 : sy2;
						cy2 = (ey1 > ey2) ? ey2 : ey1;

						// A body hit costs the boss one life, shows smoke and restarts ani_flag.
						bosslife--;
						ani_flag = 0;
						light_x = ((cx1 + cx2) / 2) - 14;
						light_y = ((cy1 + cy2) / 2) - 14;
						light_exist = true;
						smoke_exist = true;

						if (bosslife <= 0) {
							// Defeat scores 1000, 3000 or 5000 for stages 1 to 3, clears every
							// object and starts PLAY_BOSS_DEATH.
							score += (stage * 2 - 1) * 1000;
                                			bosslife = 0;
                                			for (i = 0; i < 20; i++) {
								objectonImagename[i] = NOTHING;
								objectonDraw[i] = false;
								objectonIter[i] = 0;
                                			}
                                			kunai_exist = false;
                        			
                        			ani_flag = 0;
                        			play_flag = PLAY_BOSS_DEATH;    
						}
						else {
							// Otherwise the boss is knocked up by 10 along with its undrawn
							// objects, for 50 points.
							for (i = 0; i < 20; i++) {
								if (objectonImagename[i] != NOTHING)
									if (!objectonDraw[i])
										objectonY_position[i] -= 10;
							}
							score += 50;
							boss_y -= 10;
							kunai_exist = false;
							play_flag = PLAY_BOSS;
						}
					}
				}
			}
		}

		// The ninja's hit box is looked up by ninja_flag, so ninja_flag must stay between 0 and
		// 13. FALL is 14, which is why every crash path here breaks after the first hit, and the
		// pin test is skipped once a falling object has felled the ninja.
		sx1 = ninjaCrash_sx[ninja_flag] + ninja_x;
		ex1 = ninjaCrash_ex[ninja_flag] + ninja_x;
		sy1 = ninjaCrash_sy[ninja_flag] + ninja_y;
		ey1 = ninjaCrash_ey[ninja_flag] + ninja_y;

		// Any drawn object touching the ninja fells him; only the first one found is handled.
		for (i = 0; i < 20; ++i) {
			if (objectonImagename[i] != NOTHING && objectonDraw[i]) {
				sx2 = objectonCrash_sx[i] + objectonX_position[i];
				ex2 = objectonCrash_ex[i] + objectonX_position[i];
				sy2 = objectonCrash_sy[i] + objectonY_position[i];
				ey2 = objectonCrash_ey[i] + objectonY_position[i];

				if (sx1 <= ex2 && ex1 >= sx2 && sy1 <= ey2 && ey1 >= sy2) {
					cx1 = (sx1 > sx2) ? sx1 : sx2;
					cx2 = (ex1 > ex2) ? ex2 : ex1;
					cy1 = (sy1 > sy2) ? sy1 : sy2;
					cy2 = (ey1 > ey2) ? ey2 : ey1;

					chungdol_x = ((cx1 + cx2) / 2) - 10;
					chungdol_y = ((cy1 + cy2) / 2) - 10;
					if (objectonImagename[i] == GameCanvas.PINLEFT) {
						objectonImagename[i] = NOTHING;
						objectonIter[i] = 0;
					} else if (objectonImagename[i] == GameCanvas.PINRIGHT) {
						objectonImagename[i] = NOTHING;
						objectonIter[i] = 0;
					}
					if (ninja_flag == NINJA_RIGHT1 || ninja_flag == NINJA_RIGHT2)
						ninja_x -= 15;
					else if (ninja_flag == LTOR5)
						ninja_x -= 7;
					object_exist = true;
					ani_flag = 0;
					ninja_flag = FALL;
					// last_flag keeps the state to resume once the fall ends, and ani_flag 0
					// restarts the fall's 3-tick pause.
					last_flag = play_flag;
					play_flag = PLAY_FALL;
					break;
				}
			}
		}

		for (i = 0; i < 10; ++i) {
			// Pins are skipped once this tick has already felled the ninja.
			if (pinonImagename[i] != NOTHING && play_flag != PLAY_FALL) {
				sx2 = pinonCrash_sx[i] + pinonX_position[i];
				ex2 = pinonCrash_ex[i] + pinonX_position[i];
				sy2 = pinonCrash_sy[i] + pinonY_position[i];
				ey2 = pinonCrash_ey[i] + pinonY_position[i];

				if (sx1 <= ex2 && ex1 >= sx2 && sy1 <= ey2 && ey1 >= sy2) {
					cx1 = (sx1 > sx2) ? sx1 : sx2;
					cx2 = (ex1 > ex2) ? ex2 : ex1;
					cy1 = (sy1 > sy2) ? sy1 : sy2;
					cy2 = (ey1 > ey2) ? ey2 : ey1;

					chungdol_x = ((cx1 + cx2) / 2) - 10;
					chungdol_y = ((cy1 + cy2) / 2) - 10;

					pinonImagename[i] = NOTHING;
					pinonIter[i] = 0;

					if (ninja_flag == NINJA_RIGHT1 || ninja_flag == NINJA_RIGHT2)
						ninja_x -= 15;
					else if (ninja_flag == LTOR5)
						ninja_x -= 7;

					object_exist = true;
					ani_flag = 0;
					ninja_flag = FALL;
					last_flag = play_flag;
					play_flag = PLAY_FALL;
					break;
				}
			}
		}

		// Earlier hits clear kunai_exist, so a kunai hits at most one target per tick. Here the
		// kunai box is 4 tall and the enemy's is 23 by 23.
		if (enemy_exist && kunai_exist) {
			sx1 = 0 + kunai_x;
			ex1 = 8 + kunai_x;
			sy1 = 0 + kunai_y;
			ey1 = 4 + kunai_y;

			sx2 = 0 + enemy_x;
			ex2 = 23 + enemy_x;
			sy2 = 0 + enemy_y;
			ey2 = 23 + enemy_y;

			if (sx1 <= ex2 && ex1 >= sx2 && sy1 <= ey2 && ey1 >= sy2) {
				cx1 = (sx1 > sx2) ? sx1 : sx2;
				cx2 = (ex1 > ex2) ? ex2 : ex1;
				cy1 = (sy1 > sy2) ? sy1 : sy2;
				cy2 = (ey1 > ey2) ? ey2 : ey1;

				light_x = ((cx1 + cx2) / 2) - 14;
				light_y = ((cy1 + cy2) / 2) - 14;
				light_exist = true;
				// A bat is worth 100 and a skeleton 300.
				if (enemy_imagename == GameCanvas.BAT1 ||
					enemy_imagename == GameCanvas.BAT2)
					score += 100;
				else if (enemy_imagename == GameCanvas.SKELETON1 ||
					enemy_imagename == GameCanvas.SKELETON2)
					score += 300;
				enemy_exist = false;
				kunai_exist = false;
			}
		}
	}
}

/*
 * Loads the game's images from resources into arrays that callers index by role. The constructor
 * fills the tables for the player, background, traps and items, text and digits. Enemy, boss,
 * game-over and clear images load later, each through its own call that replaces the field it
 * fills. Every load swallows IOException, so a missing resource leaves its slot null. Loading.run
 * creates one instance per game start, and NinjaMain drops it at game end.
 */
package prilavia.ninja;

import java.io.IOException;

import javax.microedition.lcdui.Image;

// Group of functions that load game images
public class GameImageLoader
{
	NinjaMain main;
	
	Image[] textImg;	// Text images
	Image[] backImg;	// Background of the game
	Image[] ninjaImg;	// Player
	Image[] numImg;		// Number
	Image[] objectImg;	// Traps and items that will be installed in the map piece
	Image[] bossImg;	// Boss
	Image[] enemyImg;	// Enemy
	Image overImg;		// Game over image
	Image clearImg;		// Game complete image
	
	// Constructor
	public GameImageLoader(NinjaMain main)
	{
		this.main = main;
		// Each array length is the highest index filled plus one: 17 trap and item slots, ten
		// digits, nine player frames, and four text and four background images.
		objectImg = new Image[17];
		numImg = new Image[10];
		ninjaImg = new Image[9];
		textImg = new Image[4];
		backImg = new Image[4];
		// One try covers all the loads, so the first missing resource ends the block. That slot
		// and every later one stay null, while earlier slots keep their images.
		try
		{
			// Slots are filled out of index order, and the file numbers do not follow the index.
			// For example, index 2 holds ninja_6 from the menu folder and index 4 holds jump_1, so
			// callers depend on the index, not the file name.
			ninjaImg[2] = Image.createImage("/image/menu/ninja_6.png");
			ninjaImg[3] = Image.createImage("/image/game/ninja_7.png");
			ninjaImg[1] = Image.createImage("/image/game/ninja_2.png");
			ninjaImg[0] = Image.createImage("/image/game/ninja_1.png");
			ninjaImg[5] = Image.createImage("/image/game/ninja_3.png");
			ninjaImg[6] = Image.createImage("/image/game/ninja_4.png");
			ninjaImg[7] = Image.createImage("/image/game/ninja_5.png");
			ninjaImg[4] = Image.createImage("/image/game/jump_1.png");
			ninjaImg[8] = Image.createImage("/image/game/jump_2.png");
			
			backImg[0] = Image.createImage("/image/game/boom_1.png");
			backImg[1] = Image.createImage("/image/game/wall.png");
			backImg[2] = Image.createImage("/image/game/boom.png");
			backImg[3] = Image.createImage("/image/game/moon.png");
				
			objectImg[0] = Image.createImage("/image/game/warning.png");
			objectImg[1] = Image.createImage("/image/game/fan_1.png");
			objectImg[2] = Image.createImage("/image/game/vane_3.png");
			objectImg[3] = Image.createImage("/image/game/vane_1.png");
			objectImg[4] = Image.createImage("/image/game/sickle_1.png");
			objectImg[5] = Image.createImage("/image/game/vane_2.png");
			objectImg[6] = Image.createImage("/image/game/vane_4.png");
			objectImg[7] = Image.createImage("/image/game/fire.png");
			objectImg[8] = Image.createImage("/image/game/nail_1.png");
			// Loaded from the menu folder, the same path the key map screen in TitleCanvas loads
			// into its own helpImg array.
			objectImg[9] = Image.createImage("/image/menu/arrow.png");
			objectImg[10] = Image.createImage("/image/game/nail_2.png");
			objectImg[11] = Image.createImage("/image/game/fan_2.png");
			objectImg[12] = Image.createImage("/image/game/fan_3.png");
			objectImg[13] = Image.createImage("/image/game/fan_4.png");
			objectImg[14] = Image.createImage("/image/game/sickle_2.png");
			objectImg[15] = Image.createImage("/image/game/sickle_3.png");
			objectImg[16] = Image.createImage("/image/game/sickle_4.png");
		
			textImg[0] = Image.createImage("/image/game/m.png");
			textImg[1] = Image.createImage("/image/menu/jump.png");
			textImg[2] = Image.createImage("/image/game/doo.png");
			textImg[3] = Image.createImage("/image/game/m_1.png");
			
			// numImg[n] draws digit n, so a digit value indexes its image directly.
			numImg[0] = Image.createImage("/image/game/num_0.png");
			numImg[1] = Image.createImage("/image/game/num_1.png");
			numImg[2] = Image.createImage("/image/game/num_2.png");
			numImg[3] = Image.createImage("/image/game/num_3.png");
			numImg[4] = Image.createImage("/image/game/num_4.png");
			numImg[5] = Image.createImage("/image/game/num_5.png");
			numImg[6] = Image.createImage("/image/game/num_6.png");
			numImg[7] = Image.createImage("/image/game/num_7.png");
			numImg[8] = Image.createImage("/image/game/num_8.png");
			numImg[9] = Image.createImage("/image/game/num_9.png");
		}
		catch(IOException e) {}
	}
	
	// Load the enemy images for stage 2 and 3
	void stageImage(int stage)
	{
		try
		{
			// Only stages 2 and 3 have enemy sets; any other value leaves enemyImg as it was, null
			// if no stage has been loaded yet. Each matching call builds a new two-frame array
			// that replaces the previous stage's.
			switch(stage)
			{
				case 2:
					enemyImg = new Image[2];
					enemyImg[0] = Image.createImage("/image/game/bat_1.png");
					enemyImg[1] = Image.createImage("/image/game/bat_2.png");
					break;
				case 3:
					enemyImg = new Image[2];
					enemyImg[0] = Image.createImage("/image/game/bogy_1.png");
					enemyImg[1] = Image.createImage("/image/game/bogy_2.png");
					break;
			}
		}
		catch(IOException e) {}
	}
	
	// Load game over image
	void gameoverImage()
	{
		try
		{
			// Loaded on demand rather than in the constructor; each call creates a fresh image and
			// replaces the previous one.
			overImg = Image.createImage("/image/game/chinese_3.png");
		}
		catch(IOException e) {}
	}
	
	// Load game complete image
	void gameClearImage()
	{
		try
		{
			clearImg = Image.createImage("/image/game/chinese_2.png");
		}
		catch(IOException e) {}
	}
	
	// Load the first boss images
	void boss1Image()
	{
		// The new array is assigned before loading, so bossImg holds one boss at a time and the
		// previous boss's images are dropped even if a load here fails.
		bossImg = new Image[5];
		try
		{
			// Slots 0, 1 and 4 take the boss frames and slots 2 and 3 the two smoke frames; all
			// three boss methods use this same layout.
			bossImg[0] = Image.createImage("/image/game/boos_1.png");
			bossImg[1] = Image.createImage("/image/game/boos_11.png");
			bossImg[4] = Image.createImage("/image/game/boos_111.png");
			bossImg[2] = Image.createImage("/image/game/smoke_2.png");
			bossImg[3] = Image.createImage("/image/game/smoke_1.png");
		}
		catch(IOException e) {}
	}
	
	// Load the second boss images
	void boss2Image()
	{
		bossImg = new Image[5];
		try
		{
			bossImg[0] = Image.createImage("/image/game/boos_2.png");
			bossImg[1] = Image.createImage("/image/game/boos_22.png");
			bossImg[4] = Image.createImage("/image/game/boos_222.png");
			bossImg[2] = Image.createImage("/image/game/smoke_2.png");
			bossImg[3] = Image.createImage("/image/game/smoke_1.png");
		}
		catch(IOException e) {}
	}
	
	// Load the third boss images
	void boss3Image()
	{
		bossImg = new Image[5];
		try
		{
			bossImg[0] = Image.createImage("/image/game/boos_3.png");
			bossImg[1] = Image.createImage("/image/game/boos_33.png");
			bossImg[4] = Image.createImage("/image/game/boos_333.png");
			bossImg[2] = Image.createImage("/image/game/smoke_2.png");
			bossImg[3] = Image.createImage("/image/game/smoke_1.png");
		}
		catch(IOException e) {}
	}
}

/*
 * Title screen canvas that also owns the main menu List and its subpages, and draws the loading
 * animation. A key press on the title opens the menu. Menu choices start or resume the game,
 * toggle sound, or show the scores, about, key map or contact screens. Starting a game schedules a
 * Loading task that calls bufPaint on every tick; bufPaint wipes the title into an offscreen
 * buffer and, once the wipe ends, advances main.loadingCount.
 */
package prilavia.ninja;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class TitleCanvas extends Canvas implements CommandListener
{
	Image titleImg;
	Image bufImg;
	Image commandImg;
	Image[] helpImg;
	Image copy;
	NinjaMain main;
	Graphics bufg;
	Form set, about, contact;
	List menuList;
	Command backCmd = new Command("Back",Command.BACK, 1);
	Command okCmd = new Command("SELECT",Command.BACK, 1);
	Command cancelCmd = new Command("Cancel",Command.CANCEL, 1);
	/**
	 * The screen size comes from the canvas; wipeX and wipeY are the wipe inset, which grows by
	 * one pixel per bufPaint call.
	 */
	short height, width, wipeX, wipeY;
	/**
	 * Set while the key map is shown; paint draws that page instead of the title, and a key press
	 * clears it.
	 */
	boolean keyFlag;
	
	public TitleCanvas(NinjaMain main)
	{
		this.main = main;
		height = (short)getHeight();
		width = (short)getWidth();
		// Mutable offscreen image the size of the canvas; bufPaint draws into it, and paint shows
		// it while loading.
		bufImg = Image.createImage(width, height);
		bufg = bufImg.getGraphics();
		try
		{
			titleImg = Image.createImage("/image/menu/title.png");
		}
		catch(IOException e) {}
		menuList = new List("Menu", List.IMPLICIT);
		if(main.resumeFlag)
		{
			menuList.append("Continue", null);
		}
		else
		{
			menuList.append("Start Game", null);
		}
		if(main.soundFlag)
		{
			menuList.append("Sound : ON", null);
		}
		else
		{
			menuList.append("Sound : OFF", null);
		}
		menuList.append("High Scores", null);
		menuList.append("About", null);
		menuList.append("Key Map", null);
		menuList.append("Contact Us", null);
		menuList.append("Exit", null);
		menuList.addCommand(okCmd);
		menuList.setCommandListener(this);
	}
	
	protected void keyPressed(int key)
	{
		// Keys are ignored while loading, so the loading screen cannot be swapped for the menu.
		// Otherwise any key leaves the title or key map for the menu and frees the key map images.
		if(main.loading == null)
		{
			keyFlag = false;
			helpImg = null;
			commandImg = null;
			System.gc();
			main.display.setCurrent(menuList);
		}
	}
	
	public void commandAction(Command com, Displayable dis)
	{
		if(com == List.SELECT_COMMAND || com == okCmd)
		{
			if(dis == menuList)
			{
				switch(menuList.getSelectedIndex())
				{
					case 0:
						if(main.resumeFlag)
						{
							// Resuming reuses the existing game canvas and task, copies
							// last_flag_formenu back into game_flag, and drops this canvas from
							// NinjaMain.
							main.task.game_flag = main.task.last_flag_formenu;
							main.display.setCurrent(main.gameCanvas);
							main.titleCanvas = null;
						}
						else
						{
							if(main.loading == null)
							{
								main.loading = new Loading(main);
							}
							// Ticks every 20 ms on the shared timer. Because loading is now
							// non-null, showing this canvas makes paint draw the wipe buffer.
							main.timer.schedule(main.loading, 0, 20);
							main.display.setCurrent(main.titleCanvas);
						}
						break;
					case 1:
						// The list is rebuilt with the flipped label rather than edited. The sound
						// row keeps index 1, so the cursor stays on it.
						menuList = null;
						menuList = new List("Menu", List.IMPLICIT);
						if(main.resumeFlag)
						{
							menuList.append("Continue", null);
						}
						else
						{
							menuList.append("Start Game", null);
						}
						if(main.soundFlag)
						{
							main.soundFlag = false;
							menuList.append("Sound : OFF", null);
						}
						else
						{
							main.soundFlag = true;
							menuList.append("Sound : ON", null);
						}
						menuList.append("High Scores", null);
						menuList.append("About", null);
						menuList.append("Key Map", null);
						menuList.append("Contact Us", null);
						menuList.append("Exit", null);
						menuList.addCommand(okCmd);
						menuList.setCommandListener(this);
						menuList.setSelectedIndex(1, true);
						main.display.setCurrent(main.titleCanvas.menuList);
						break;
					case 2:
						if(main.score == null)
						{
							main.score = new ScoreBoard(main);
						}
						main.display.setCurrent(main.score);
						break;
					case 3:
						if(about == null)
						{
							about = new Form("About");
							about.append("Ninja\n");
							about.append("1.0.0\n");
							about.append("A player becomes Inmuja, a captain of a secret battle unit, Chung Ran Hoi, for the government. He receives a mission to terminate Red-face ninja, the boss of Moon Shadow bandits. The target is in Thorn castle, the fortified and tightly watched head quarter of the bandits. Can Inmuja complete his mission by terminating Red-face ninja? A player's jump depends on 'jump bar'. By pushing 'Down' or '5' button, a cunai(weapon) can be thrown. With a cunai, a player can attack enemies and defend himself.  The bosses are at 100, 200, and 300 meter. With a cunai, you should be able to eliminate your targets.");
							about.addCommand(backCmd);
							about.setCommandListener(this);
						}
						main.display.setCurrent(about);
						break;
					case 4:
						keyFlag = true;
						try
						{
							// The key map images are loaded once and kept until a key press clears
							// them on the way back to the menu.
							if(helpImg == null && commandImg == null)
							{
								helpImg = new Image[3];
								helpImg[0] = Image.createImage("/image/menu/ninja_6.png");
								helpImg[1] = Image.createImage("/image/menu/jump.png");
								helpImg[2] = Image.createImage("/image/menu/arrow.png");
								commandImg = Image.createImage("/image/menu/command.png");
							}
						}
						catch(IOException e) {}
						main.display.setCurrent(main.titleCanvas);
						break;
					case 5:
						if(contact == null)
						{
							contact = new Form("Contact Us");
							contact.append("Sample Studio Inc.\n");
							contact.append("www.studio.example\n");
							contact.append("00-0-0000-0000\n");
							contact.append("CopyRight(C)\n");
							contact.append("Dec 2002");
							contact.addCommand(backCmd);
							contact.setCommandListener(this);
						}
						main.display.setCurrent(contact);
						break;
					case 6:
						// destroyApp saves the scores and the sound setting and closes the record
						// store before the platform is told the MIDlet has ended.
						main.midlet.destroyApp(true);
						main.midlet.notifyDestroyed();
						break;		
				}
			}
		}
		else if(com == backCmd)
		{
			// Back from the menu returns to the title; Back from the about or contact form returns
			// to the menu.
			if(dis == menuList)
			{
				main.display.setCurrent(main.titleCanvas);
			}
			else
			{
				main.display.setCurrent(menuList);
			}
		}
	}
	
	public void paint(Graphics g)
	{
		if(keyFlag)
		{
			g.setColor(0x00000000);
			// The key map uses fixed coordinates: the fill covers 120 by 148 pixels, and the
			// command image's bottom-right corner sits at (119, 147).
			g.fillRect(0, 0, NinjaMain.SCREEN_X-8, NinjaMain.SCREEN_Y+20);
			g.drawImage(commandImg, NinjaMain.SCREEN_X-9, NinjaMain.SCREEN_Y+19, Graphics.BOTTOM|Graphics.RIGHT);
			g.setColor(255, 0, 255);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.drawString("Jump Gage", 5, 10, Graphics.TOP|Graphics.LEFT);
			g.drawImage(helpImg[1], 8, 27, Graphics.TOP|Graphics.LEFT);
			g.fillRect(38, 27, 70, 6);
			g.drawImage(helpImg[0], 26, 55,Graphics.TOP|Graphics.LEFT);
			g.drawImage(helpImg[2], 100, 65, Graphics.TOP|Graphics.LEFT);
			g.drawString("UP", 30, 40, Graphics.TOP|Graphics.LEFT);
			g.drawString("LEFT", 5, 65, Graphics.TOP|Graphics.LEFT);
			g.drawString("RIGHT", 61, 65, Graphics.TOP|Graphics.LEFT);
			g.drawString("DOWN", 100, 50, Graphics.TOP|Graphics.LEFT);
		}
		else if(main.loading != null)
		{
			g.drawImage(bufImg, 0, height/2, Graphics.VCENTER|Graphics.LEFT);
		}
		else 
		{
			g.drawImage(titleImg, 0, height/2, Graphics.LEFT|Graphics.VCENTER);
		}
	}
	
	// Loading screen: shrink the title image, then show the loading text
	void bufPaint()
	{
		// Each call moves the clip in by one pixel from every edge, so the visible title shrinks
		// by two pixels per axis; for example, wipeX 10 on a 128-pixel width shows 108.
		wipeX++;
		wipeY++;
		bufg.setColor(255, 255, 255);
		bufg.fillRect(0, 0, width, height);
		if( ( wipeX < width/2) && ( wipeY < height/2))
		{
			bufg.setClip(wipeX, wipeY, ( width - wipeX*2), ( height - wipeY*2));
			bufg.drawImage(titleImg, 0, height/2, Graphics.VCENTER|Graphics.LEFT);
		}
		else
		{
			// Once the inset reaches half the size, the wipe is done and each call advances
			// loadingCount. On a 128 by 128 canvas, calls 1 to 63 draw the title and call 64
			// brings the count to 1. Loading then finishes after call 74, at count 11.
			bufg.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			bufg.setClip(0, 0, width, height);
			bufg.setColor(0, 0, 0);
			bufg.drawString("Loading", width/2, height/2, Graphics.BOTTOM|Graphics.HCENTER);
			bufg.drawString("Please Wait...", width/2, height/2, Graphics.TOP|Graphics.HCENTER);
			main.loadingCount++;
		}
		// repaint alone only queues a paint; serviceRepaints waits until paint has run, so each
		// tick's frame is shown before the next one.
		repaint();
		serviceRepaints();
	}
}

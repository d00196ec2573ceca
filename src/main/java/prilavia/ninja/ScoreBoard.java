/*
 * Canvas that draws the five high scores held in NinjaMain and redraws in red the row given by
 * rank; Back returns to the title menu. NinjaMain.control sets rank from scoreCal after a game,
 * while a board built from the menu keeps rank 0.
 */
package prilavia.ninja;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScoreBoard extends Canvas implements CommandListener
{
	NinjaMain gameMain;
	Font font;
	Image commandImg;
	/**
	 * 1 to 5 for the row just reached; 0 is both the default and scoreCal's result for a score
	 * that placed nowhere, and it matches no case in paint.
	 */
	int rank;
	Command backCmd = new Command("Back", Command.BACK, 1);
	
	public ScoreBoard(NinjaMain main)
	{
		gameMain = main;
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		addCommand(backCmd);
		setCommandListener(this);
	}
	
	public void commandAction(Command com, Displayable dis)
	{
		if(com == backCmd)
		{
			// Dropping the shared board means the next High Scores visit builds a new one, so an
			// old rank is not highlighted again.
			gameMain.score = null;
			// After a game the title canvas is null, because Loading clears it when play starts,
			// so a new one is built here. Its constructor reads resumeFlag and soundFlag for the
			// menu labels.
			if(gameMain.titleCanvas == null)
			{
				gameMain.titleCanvas = new TitleCanvas(gameMain);
			}
			gameMain.display.setCurrent(gameMain.titleCanvas.menuList);
		}
	}
	
	public void keyPressed(int key) {}
	
	public void paint(Graphics g)
	{
		// Fills the fixed 128 by 128 area, not the canvas size. The rows then sit 16 pixels apart
		// from y 34, with the scores right-aligned at x 105.
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, NinjaMain.SCREEN_X, NinjaMain.SCREEN_Y);
		g.setColor(254, 174, 22);
		g.setFont(font);
		g.drawString("High Scores", 60, 1, Graphics.TOP|Graphics.HCENTER);
		g.setColor(255, 0, 255);
		g.setFont(font);
		g.drawString("Ranking      Score", 60, 16, Graphics.TOP|Graphics.HCENTER);
		g.setColor(0x00000000);
		g.drawString("1", 22, 34, Graphics.TOP|Graphics.LEFT);
		g.drawString(gameMain.firstScore+"", 105, 34, Graphics.TOP|Graphics.RIGHT);
		g.drawString("2", 22, 50, Graphics.TOP|Graphics.LEFT);
		g.drawString(gameMain.secondScore+"", 105, 50, Graphics.TOP|Graphics.RIGHT);
		g.drawString("3", 22, 66, Graphics.TOP|Graphics.LEFT);
		g.drawString(gameMain.thirdScore+"", 105, 66, Graphics.TOP|Graphics.RIGHT);
		g.drawString("4", 22, 82, Graphics.TOP|Graphics.LEFT);
		g.drawString(gameMain.fourthScore+"", 105, 82, Graphics.TOP|Graphics.RIGHT);
		g.drawString("5", 22, 98, Graphics.TOP|Graphics.LEFT);
		g.drawString(gameMain.fifthScore+"", 105, 98, Graphics.TOP|Graphics.RIGHT);
		// Redraw the newly reached rank in red
		g.setColor(255, 0, 0);
		switch(rank)
		{
			case 1:
				g.drawString("1", 22, 34, Graphics.TOP|Graphics.LEFT);
				g.drawString(gameMain.firstScore+"", 105, 34, Graphics.TOP|Graphics.RIGHT);
				break;
			case 2:
				g.drawString("2", 22, 50, Graphics.TOP|Graphics.LEFT);
				g.drawString(gameMain.secondScore+"", 105, 50, Graphics.TOP|Graphics.RIGHT);
				break;
			case 3:
				g.drawString("3", 22, 66, Graphics.TOP|Graphics.LEFT);
				g.drawString(gameMain.thirdScore+"", 105, 66, Graphics.TOP|Graphics.RIGHT);
				break;
			case 4:
				g.drawString("4", 22, 82, Graphics.TOP|Graphics.LEFT);
				g.drawString(gameMain.fourthScore+"", 105, 82, Graphics.TOP|Graphics.RIGHT);
				break;
			case 5:
				g.drawString("5", 22, 98, Graphics.TOP|Graphics.LEFT);
				g.drawString(gameMain.fifthScore+"", 105, 98, Graphics.TOP|Graphics.RIGHT);
				break;
		}
	}
}

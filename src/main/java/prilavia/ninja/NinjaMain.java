package prilavia.ninja;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Save and use RMS and basic information generated in the game
public class NinjaMain
{
	public static final int SCREEN_X = 128;
	public static final int SCREEN_Y = 128;
	public static final int TITLE = 0;
	public static final int MENU = 1;
	public static final int GAMEEND = 2;
	Display display;
	RecordStore rec;
	GameMIDlet midlet;
	GameImageLoader gameLoader;
	TitleCanvas titleCanvas;
	TaskControl task;
	GameCanvas gameCanvas;
	ScoreBoard score;
	Loading loading;
	Timer timer;
	int gameStep;	// Current step of the application
	int level;		// Game level
	int totalScore;	// Total game score
	int firstScore;	// First highest score
	int secondScore;// Second highest score
	int thirdScore;	// Third highest score
	int fourthScore;// Fourth highest score
	int fifthScore;	// Fifth highest score
	int loadingCount;// Progress counter of the loading screen
	Font font;
	boolean soundFlag;
	boolean resumeFlag;// Continue game if true
	
	public NinjaMain(Display d, GameMIDlet mid)
	{
		display = d;
		midlet = mid;
		timer = new Timer();
	}
	
	// Open RecordStore
	private void openRMS()
	{
		try
		{
			if(rec == null)
			{
				rec = RecordStore.openRecordStore("ScoreDB", true);
			}
		}
		catch(RecordStoreException e) {}
	}
	
	// Read RecordStore
	private void readRMS()
	{
		try
		{
			// An empty store means first run, and a store that could not be opened is read as
			// empty: scores start at zero and sound defaults to on.
			if(rec == null || rec.getNumRecords() == 0)
			{
				firstScore = 0;
				secondScore = 0;
				thirdScore = 0;
				fourthScore = 0;
				fifthScore = 0;
				soundFlag = true;
			}
			else
			{
				// Field order must match saveRMS exactly; a record shorter than expected leaves
				// the unread fields at their previous values.
				ByteArrayInputStream bis = new ByteArrayInputStream(rec.getRecord(1));
				DataInputStream dis = new DataInputStream(bis);
				try
				{
					firstScore = dis.readInt();
					secondScore = dis.readInt();
					thirdScore = dis.readInt();
					fourthScore = dis.readInt();
					fifthScore = dis.readInt();
					soundFlag = dis.readBoolean();
				}
				catch(IOException e) {}
			}
		}
		catch(RecordStoreException e) {}
	}
	
	// Update RMS
	void saveRMS()
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try
		{
			dos.writeInt(firstScore);
			dos.writeInt(secondScore);
			dos.writeInt(thirdScore);
			dos.writeInt(fourthScore);
			dos.writeInt(fifthScore);
			dos.writeBoolean(soundFlag);
		}
		catch(IOException e) {}
		byte[] data = bos.toByteArray();
		try
		{
			// The first save adds record 1; later saves overwrite it, so the store only ever holds
			// that one record. A store that could not be opened keeps nothing.
			if(rec == null)
			{
				return;
			}
			if(rec.getNumRecords() == 0)
			{
				rec.addRecord(data, 0, data.length);
			}
			else
			{
				rec.setRecord(1, data, 0, data.length);
			}
		}
		catch(RecordStoreException e) {}
		
	}
	
	void closeRMS()
	{
		try
		{
			if(rec != null)
			{
				rec.closeRecordStore();
			}
		}
		catch(RecordStoreException e) {}
	}
	
	// Insert the total score into the high scores and return its rank (0 if none)
	public int scoreCal()
	{
		int rank;
		if(totalScore > firstScore)
		{
			fifthScore = fourthScore;
			fourthScore = thirdScore;
			thirdScore = secondScore;
			secondScore = firstScore;
			firstScore = totalScore;
			rank = 1;
		}
		else if(totalScore > secondScore)
		{
			fifthScore = fourthScore;
			fourthScore = thirdScore;
			thirdScore = secondScore;
			secondScore = totalScore;
			rank = 2;
		}
		else if(totalScore > thirdScore)
		{
			fifthScore = fourthScore;
			fourthScore = thirdScore;
			thirdScore = totalScore;
			rank = 3;
		}
		else if(totalScore > fourthScore)
		{
			fifthScore = fourthScore;
			fourthScore = totalScore;
			rank = 4;
		}
		else if(totalScore > fifthScore)
		{
			fifthScore = totalScore;
			rank = 5;
		}
		else
		{
			rank = 0;
		}
		return rank;
	}
	
	// Show suitable canvas by gameStep
	public void control()
	{
		switch(gameStep)
		{
			// Show title
			case TITLE:
				openRMS();
				readRMS();
				if(titleCanvas == null)
				{
					titleCanvas = new TitleCanvas(this);
				}
				display.setCurrent(titleCanvas);
				break;
			
			// Show game ending
			case GAMEEND:
				// The game timer task is stopped before the game objects are dropped, so no tick
				// runs against the nulled canvas.
				task.cancel();
				resumeFlag = false;
				int rank = scoreCal();
				// Only a new high score is saved here; rank 0 leaves the store as it was.
				if(rank != 0)
				{
					saveRMS();
				}
				if(score == null)
				{
					score = new ScoreBoard(this);
				}
				score.rank = rank;
				display.setCurrent(score);
				task = null;
				gameCanvas = null;
				// Dropping these means the next start rebuilds them through Loading, which only
				// creates objects that are null.
				gameLoader = null;
				System.gc();
				break;
		}
	}
}

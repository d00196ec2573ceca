/*
 * Draws every screen of a vertical wall-jumping game on a MIDP Canvas, and turns key presses and
 * the MENU/PAUSE commands into changes of the shared state held in main.task. keyPressed writes
 * flags and positions into main.task, and paint reads game_flag and play_flag to pick a screen,
 * then calls the draw_ helpers in a fixed back-to-front order. paint stores its Graphics in the
 * graphics field first, so every helper and coordinate wrapper has to run inside a paint call. The
 * wrappers shift every draw by x-4 and y+10, while the time, meter and lives row is drawn straight
 * to the top device band that paint clears first. Painting also writes back into main.task, such
 * as ninja coordinates, gauge steps and one-shot effect flags.
 */
package prilavia.ninja;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Acts as its own CommandListener. game_flag 5 is the pause state that commandAction toggles, and
 * 6 is the value set when MENU is chosen.
 */
public class GameCanvas extends Canvas implements CommandListener{
    /**
     * Object image ids passed to splitImage. TaskControl stores them in objectonImagename,
     * pinonImagename and enemy_imagename.
     */
    static final int ATTACK_BUCHAE1=0, ATTACK_BUCHAE2=1, ATTACK_BUCHAE3=2, ATTACK_BUCHAE4=3;
    /**
     * In PLAY_NORMAL, ATTACK_NAT1, ATTACK_PYOCHANG1 and ATTACK_BUCHAE1 are the three ids that
     * draw_Object makes blink through objectImg[0] before showing their own image.
     */
    static final int ATTACK_NAT1=4, ATTACK_NAT2=5, ATTACK_NAT3=6, ATTACK_NAT4=7;
    static final int ATTACK_PYOCHANG1=8, ATTACK_PYOCHANG2=9, ATTACK_PYOCHANG3=10, ATTACK_PYOCHANG4=11;
    /**
     * PINRIGHT is drawn anchored TOP|RIGHT, so its x is the right edge of the image. Every other
     * id gives the left edge.
     */
    static final int PINLEFT=12, PINRIGHT=13, KUNAI=14;
    
    /**
     * BAT1 and SKELETON1 both draw enemyImg[0], and BAT2 and SKELETON2 both draw enemyImg[1].
     * Which pictures those are depends on what gameLoader.stageImage loaded for the current stage.
     */
    static final int BAT1=15, BAT2=16, SKELETON1=17, SKELETON2=18, FIRE=19;
    
    static final int ATTACK=20;    
    
    NinjaMain main;
    /**
     * textImg, backImg, numImg, objectImg and ninjaImg are references to gameLoader's arrays,
     * taken once in the constructor. bossImg and enemyImg are not set by the constructor. enemyImg
     * is reassigned in keyPressed when a stage starts.
     */
    Image[] textImg, backImg, ninjaImg, numImg, objectImg, bossImg, enemyImg;
    /**
     * clearImg is loaded on the first switch to GAME_CLEAR. overImg is drawn on GAME_END only when
     * it is non-null, and it is released on Continue.
     */
    Image overImg, clearImg;
    /**
     * The Graphics of the paint() under way, as each paint call may pass a new one. Any draw
     * helper called before the first paint() throws a NullPointerException.
     */
    Graphics graphics;   //paint 메소드에서 초기화
    /**
     * Both commands are removed when the game reaches GAME_CLEAR and added again on Continue, so
     * they are present exactly while play can go on.
     */
    Command menuCmd = new Command("MENU", Command.BACK, 0);    
    Command pauseCmd = new Command("PAUSE", Command.BACK, 1);
    
    /**
     * These are scratch digits rebuilt on every timeNMeter call. time1..time4 are tens of minutes,
     * minutes, tens of seconds and seconds. meter1..meter3 are the hundreds, tens and ones of
     * meter/20.
     */
    int time1, time2, time3, time4;
    int meter1, meter2, meter3;
    
    /**
     * The game_flag that PAUSE left, restored by the next PAUSE.
     */
    int pausedFlag;
    
    /**
     * The constructor copies array references, so the arrays gameLoader holds at this moment are
     * the ones drawn. A new array placed in gameLoader later is not seen here unless it is
     * reassigned, as keyPressed does for enemyImg.
     */
    public GameCanvas(NinjaMain main){
        this.main = main;
        textImg = main.gameLoader.textImg;
        backImg = main.gameLoader.backImg;
        numImg = main.gameLoader.numImg;
        objectImg = main.gameLoader.objectImg;
        ninjaImg = main.gameLoader.ninjaImg;
    }
    
    /**
     * MENU switches game_flag to 6, keeping the state it left for Continue, and sets resumeFlag,
     * then shows the title menu, making TitleCanvas on first use. PAUSE switches game_flag to 5
     * and back to the state it left.
     */
    public void commandAction(Command cmd, Displayable disp){
        if(cmd == menuCmd){
            main.resumeFlag=true;
            // MENU does not touch pausedFlag. A MENU pressed during pause therefore stores 5 in
            // last_flag_formenu, and play comes back still paused.
            main.task.last_flag_formenu=main.task.game_flag;
            main.task.game_flag=6;
            // TitleCanvas is built on the first MENU press and reused on later presses.
            if(main.titleCanvas==null) main.titleCanvas = new TitleCanvas(main);
            main.display.setCurrent(main.titleCanvas.menuList);
        }else if(cmd == pauseCmd){
            // pausedFlag holds only one saved state. Each PAUSE either restores it or overwrites
            // it with the current game_flag, so presses alternate between paused and the state
            // before.
            if(main.task.game_flag==5) main.task.game_flag=pausedFlag;
            else{
                pausedFlag=main.task.game_flag;
                main.task.game_flag=5;
            }
        }
    }
    
    /**
     * Dispatches first on game_flag, then on play_flag. Each case pairs a raw key code with a
     * numeric key so both take the same branch. Keys in any other state, and keys not listed, are
     * ignored. Apart from commands, image references and the hand-off to main.control(), only
     * main.task fields change here, and the screen shows the change on the next paint.
     */
    public void keyPressed(int key){
        if(main.task.game_flag==TaskControl.GAME_PLAY){
            if(main.task.play_flag==TaskControl.PLAY_NORMAL){
                switch(key){
                    // A leftward jump can start only while the ninja stands on the right wall
                    // (NINJA_RIGHT1 or 2). During a jump the press only sets next_jump: true when
                    // the current frame is LTOR1..LTOR5, false otherwise. A press during the
                    // opposite jump therefore clears a queued one.
                    case -13:
                    case Canvas.KEY_NUM4:   // jump left
                        if(main.task.ninja_movement==TaskControl.NINJA_NORMAL &&(main.task.ninja_flag==TaskControl.NINJA_RIGHT1||main.task.ninja_flag==TaskControl.NINJA_RIGHT2)){
                            main.task.ninja_movement=TaskControl.NINJA_JUMP;
                            // The sound plays only when a new jump starts, not when a press merely
                            // sets next_jump.
                            if(main.soundFlag) AlertType.ALARM.playSound(main.display);
                        }
                        else if(main.task.ninja_movement==TaskControl.NINJA_JUMP){
                            if(main.task.ninja_flag==TaskControl.LTOR1 || main.task.ninja_flag==TaskControl.LTOR2 || main.task.ninja_flag==TaskControl.LTOR3 || main.task.ninja_flag==TaskControl.LTOR4 || main.task.ninja_flag==TaskControl.LTOR5) main.task.next_jump=true;
                            else main.task.next_jump=false;
                        }
                        break;
                    // Mirror of the left jump. Starting needs NINJA_LEFT1 or 2, and presses during
                    // RTOL1..RTOL5 set next_jump.
                    case -12:
                    case Canvas.KEY_NUM6:   // jump right
                        if(main.task.ninja_movement==TaskControl.NINJA_NORMAL &&(main.task.ninja_flag==TaskControl.NINJA_LEFT1||main.task.ninja_flag==TaskControl.NINJA_LEFT2)){
                            main.task.ninja_movement=TaskControl.NINJA_JUMP;
                            if(main.soundFlag) AlertType.ALARM.playSound(main.display);
                        }
                        else if(main.task.ninja_movement==TaskControl.NINJA_JUMP){
                            if(main.task.ninja_flag==TaskControl.RTOL1 || main.task.ninja_flag==TaskControl.RTOL2 || main.task.ninja_flag==TaskControl.RTOL3 || main.task.ninja_flag==TaskControl.RTOL4 || main.task.ninja_flag==TaskControl.RTOL5) main.task.next_jump=true;
                            else main.task.next_jump=false;
                        }
                        break;
                    // KEY_NUM2 is read only in PLAY_NORMAL and only while standing. It sets
                    // keyFlag and restarts ninjaFrameCount at 0 for main.task to act on.
                    case -10:
                    case Canvas.KEY_NUM2:
                        if(main.task.ninja_movement==TaskControl.NINJA_NORMAL){
                            main.task.keyFlag=true;
                            main.task.ninjaFrameCount=0;
                        }
                        break;
                    case -11:
                    case Canvas.KEY_NUM5:
                        // Only one kunai can exist at a time, and only mid-jump. Its start is
                        // offset from the ninja position draw_Ninja last wrote. For example,
                        // during LTOR3 at (56,70) the kunai starts at (69,72).
                        if(!main.task.kunai_exist && main.task.ninja_movement==TaskControl.NINJA_JUMP){
                            main.task.kunai_x=main.task.ninja_x+13;
                            main.task.kunai_y=main.task.ninja_y+2;
                            main.task.kunai_exist=true;
                        }
                        break;
                }
            }
            else if(main.task.play_flag==TaskControl.PLAY_BOSS){
                // Boss play uses the same jump and kunai handling as PLAY_NORMAL, but has no
                // KEY_NUM2 case.
                switch(key){
                    case -13:
                    case Canvas.KEY_NUM4:   // jump left
                        if(main.task.ninja_movement==TaskControl.NINJA_NORMAL &&(main.task.ninja_flag==TaskControl.NINJA_RIGHT1||main.task.ninja_flag==TaskControl.NINJA_RIGHT2)){
                            main.task.ninja_movement=TaskControl.NINJA_JUMP;
                            if(main.soundFlag) AlertType.ALARM.playSound(main.display);
                        }
                        else if(main.task.ninja_movement==TaskControl.NINJA_JUMP){
                            if(main.task.ninja_flag==TaskControl.LTOR1 || main.task.ninja_flag==TaskControl.LTOR2 || main.task.ninja_flag==TaskControl.LTOR3 || main.task.ninja_flag==TaskControl.LTOR4 || main.task.ninja_flag==TaskControl.LTOR5) main.task.next_jump=true;
                            else main.task.next_jump=false;
                        }
                        break;
                    case -12:
                    case Canvas.KEY_NUM6:   // jump right
                        if(main.task.ninja_movement==TaskControl.NINJA_NORMAL &&(main.task.ninja_flag==TaskControl.NINJA_LEFT1||main.task.ninja_flag==TaskControl.NINJA_LEFT2)){
                            main.task.ninja_movement=TaskControl.NINJA_JUMP;
                            if(main.soundFlag) AlertType.ALARM.playSound(main.display);
                        }
                        else if(main.task.ninja_movement==TaskControl.NINJA_JUMP){
                            if(main.task.ninja_flag==TaskControl.RTOL1 || main.task.ninja_flag==TaskControl.RTOL2 || main.task.ninja_flag==TaskControl.RTOL3 || main.task.ninja_flag==TaskControl.RTOL4 || main.task.ninja_flag==TaskControl.RTOL5) main.task.next_jump=true;
                            else main.task.next_jump=false;
                        }
                        break;
                    case -11:
                    case Canvas.KEY_NUM5:
                        if(!main.task.kunai_exist && main.task.ninja_movement==TaskControl.NINJA_JUMP){
                            main.task.kunai_x=main.task.ninja_x+13;
                            main.task.kunai_y=main.task.ninja_y+2;
                            main.task.kunai_exist=true;
                        }
                        break;
                }
            }
            else if(main.task.play_flag==TaskControl.PLAY_SCENE){
                // In a story scene KEY_NUM5 turns the page. draw_Scene sets scene_end_flag to
                // SCENE_END while it paints a stage's last page, so only the press after that page
                // has been shown leaves the scene.
                if(key==Canvas.KEY_NUM5 || key==-11){
                    if(main.task.scene_end_flag!=TaskControl.SCENE_END){
                        // Leaving the first page of stage 2's scene drops the enemy images from
                        // both this canvas and gameLoader and asks for garbage collection, before
                        // stageImage loads the next stage. The loop clears indices 0 and 1, the
                        // two that splitImage reads.
                        if(main.task.scene_flag==1&&main.task.stage==2){
                            if(this.enemyImg!=null){
                                for(int i=0; i<2; i++){
                                    main.gameLoader.enemyImg[i]=null;
                                    this.enemyImg[i]=null;
                                }
                                main.gameLoader.enemyImg=null;
                                this.enemyImg=null;
                            }
                            System.gc();
                        }
                        main.task.scene_flag++;
                    }
                    else{
                        // scene_end_flag is cleared before branching, so the next scene starts
                        // again with ordinary page turns.
                        main.task.scene_end_flag=0;
                        // enemyImg doubles as the end marker here: null moves on to the next
                        // stage, non-null ends the game with GAME_CLEAR. In this file enemyImg is
                        // set only in this branch and cleared only on stage 2's first scene page.
                        if(this.enemyImg==null){    
                            // stage is incremented before stageImage runs, so the images loaded
                            // are those of the new stage number. screen_changed makes paint draw
                            // the stage card once and call stageInit.
                            main.task.stage++;
                            main.task.game_flag=TaskControl.GAME_STAGE;
                            main.task.screen_changed=true;
                            main.gameLoader.stageImage(main.task.stage);
                            this.enemyImg=main.gameLoader.enemyImg;
                        }
                        else{                            
                            main.task.game_flag=TaskControl.GAME_CLEAR;
                            
                            // With play over, PAUSE and MENU are removed, so only KEY_NUM5 or -11
                            // leaves the clear screen.
                            this.removeCommand(pauseCmd);
                            this.removeCommand(menuCmd);
                            this.setCommandListener(this);
                            
                            // clearImg is loaded once and kept for every later clear-screen paint.
                            if(clearImg==null){
                                main.gameLoader.gameClearImage();
                                clearImg=main.gameLoader.clearImg;
                            }
                        }
                    }                    
                }
            }
        }
        else if(main.task.game_flag==TaskControl.GAME_CLEAR){
            // main.task.cancel() runs first. totalScore is then replaced by the final score and
            // resumeFlag cleared before control() moves NinjaMain to GAMEEND.
            if(key==Canvas.KEY_NUM5||key==-11){
                main.task.cancel();
                main.totalScore = main.task.score;
                main.resumeFlag=false;                
                main.gameStep = NinjaMain.GAMEEND;
                main.control();
            }
        }
        else if(main.task.game_flag==TaskControl.GAME_END && main.task.credit!=0){
            switch(key){
                case Canvas.KEY_NUM1:
                    // Continue works only at level 0. At any other level KEY_NUM1 changes nothing
                    // but screen_changed.
                    if(main.task.level==0){
                        main.task.credit--;
                        main.task.life=3;
                        // The score so far is added to totalScore, whereas KEY_NUM2 replaces
                        // totalScore with the current score.
                        main.totalScore+=main.task.score;
                        // The clock restarts in milliseconds. It is 20000 (20 s) when the death
                        // came in boss play. For a normal death it is 300000, 420000 or 600000 (5,
                        // 7 or 10 minutes) for stages 1, 2 and 3. Any other stage or last_flag
                        // keeps the current time.
                        if(main.task.last_flag==TaskControl.PLAY_BOSS||main.task.last_flag==TaskControl.PLAY_BOSS_BACK) main.task.time=20000;
                        else if(main.task.last_flag==TaskControl.PLAY_NORMAL){
                            switch(main.task.stage){
                                case 1:
                                    main.task.time=300000;
                                    break;
                                case 2:
                                    main.task.time=420000;
                                    break;
                                case 3:
                                    main.task.time=600000;
                                    break;
                            }
                        }
                        
                        // Play resumes in the play_flag saved in last_flag, with both commands
                        // restored for it.
                        main.task.game_flag=TaskControl.GAME_PLAY;
                        main.task.play_flag=main.task.last_flag;
                        
                        this.addCommand(this.pauseCmd);
                        this.addCommand(this.menuCmd);
                        this.setCommandListener(this);
                        
                        // overImg is dropped from both this canvas and gameLoader so that gc can
                        // reclaim it. The next Game Over reloads it only if other code does so.
                        if(overImg!=null){
                            overImg=null;
                            main.gameLoader.overImg=null;
                            System.gc();
                        }                            
                    }
                    // screen_changed is set whether or not the continue was taken.
                    main.task.screen_changed=true;
                    break;
                // END replaces totalScore with the current score and hands control to NinjaMain's
                // GAMEEND step.
                case Canvas.KEY_NUM2:
                    main.totalScore=main.task.score;
                    main.gameStep=NinjaMain.GAMEEND;
                    main.resumeFlag=false;
                    main.control();
                    break;
            }
        }
    }
    
    /**
     * Draws the fixed HUD pieces. The purple divider and textImg[1] at the bottom go through the
     * offset wrappers, while the lives count and textImg[3] go straight to graphics, landing in
     * the top band that paint clears.
     */
    void noRedrawBackground(){
        graphics.setColor(132, 0, 216);
        drawLine(1, 118, 127, 118);
        drawImage(textImg[1], 11, 121, graphics.TOP|graphics.LEFT);     //구나이
        graphics.setColor(255,0,0);
        
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        
        // The number shown is life minus one: life 3 shows 2 with the head icon, life 2 shows 1.
        // Life 1 falls into the empty case and shows neither.
        switch(main.task.life){
            case 2:
                graphics.drawString("1", 97, 1, graphics.TOP|graphics.LEFT);
                graphics.drawImage(textImg[2], 104, 1, graphics.TOP|graphics.LEFT);     //닌자 머리
                break;
            case 3:
                graphics.drawString("2", 97, 1, graphics.TOP|graphics.LEFT);
                graphics.drawImage(textImg[2], 104, 1, graphics.TOP|graphics.LEFT);     //닌자 머리
                break;
                
            case 1:
        }
        graphics.drawImage(textImg[3], 28, 1, graphics.TOP|graphics.LEFT);
    }
    
    /**
     * wall_y is pulled back by one 40-pixel step whenever it is 0 or more, then four tiles are
     * drawn 40 apart down each side at x 0 and x 119. For example, wall_y 0 becomes -40 and the
     * tiles start at -43, -3, 37 and 77.
     */
    void draw_Wall(){
        if(main.task.wall_y>=0) main.task.wall_y-=40;
        
        for(int i=0; i<4; i++){
            drawImage(backImg[1], 0, main.task.wall_y+40*i-3, graphics.TOP|graphics.LEFT);
            drawImage(backImg[1], 119, main.task.wall_y+40*i-3, graphics.TOP|graphics.LEFT);
        }
    }
    
    /**
     * main.task.time is in milliseconds and becomes four digit images. For example, 420000 ms is
     * 420 s: 420/600=0, (420/60)%10=7, (420%60)/10=0 and 0, giving 0,7,0,0. These draws go
     * straight to graphics at y 1, inside the top band.
     */
    void timeNMeter(){        
        time1 = (main.task.time/1000)/600;
        time2 = ((main.task.time/1000)/60)%10;
        time3 = ((main.task.time/1000)%60)/10;
        time4 = ((main.task.time/1000)%60)%10;
        graphics.drawImage(numImg[time1], 11, 1, graphics.TOP|graphics.LEFT);
        graphics.drawImage(numImg[time2], 19, 1, graphics.TOP|graphics.LEFT);
        graphics.drawImage(numImg[time3], 31, 1, graphics.TOP|graphics.LEFT);
        graphics.drawImage(numImg[time4], 39, 1, graphics.TOP|graphics.LEFT);        
        
        // The distance counter shows only outside boss phases, including a fall that came from
        // PLAY_BOSS. meter is divided by 20 and split into three digits, so meter 2460 gives 123.
        if(main.task.play_flag!=TaskControl.PLAY_BOSS_INTRO&&main.task.play_flag!=TaskControl.PLAY_BOSS&&main.task.play_flag!=TaskControl.PLAY_BOSS_BACK&&main.task.play_flag!=TaskControl.PLAY_BOSS_DEATH&&!(main.task.play_flag==TaskControl.PLAY_FALL&&main.task.last_flag==TaskControl.PLAY_BOSS)){
            meter1 = (main.task.meter/20)/100;
            meter2 = ((main.task.meter/20)%100)/10;
            meter3 = (main.task.meter/20)%10;
            graphics.drawImage(numImg[meter1], 54, 1, graphics.TOP|graphics.LEFT);
            graphics.drawImage(numImg[meter2], 62, 1, graphics.TOP|graphics.LEFT);
            graphics.drawImage(numImg[meter3], 70, 1, graphics.TOP|graphics.LEFT);
            graphics.drawImage(textImg[0], 78, 1, graphics.TOP|graphics.LEFT);      //Metre
        }        
    }
    
    /**
     * Each pose both sets main.task.ninja_x/ninja_y and draws there, so the position keyPressed
     * uses for the kunai comes from the last painted frame. Standing poses sit at x 9 or 96 with y
     * 75. The five jump frames trace an arc: LTOR1..LTOR5 run x 21, 39, 56, 70, 80 with y 71, 69,
     * 70, 72, 75. A flag not listed draws nothing.
     */
    void draw_Ninja(){
        switch(main.task.ninja_flag){
            case TaskControl.NINJA_LEFT1: //점프 전.
                main.task.ninja_x=9;
                main.task.ninja_y=75;
                drawImage(ninjaImg[5], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
                break;
            case TaskControl.NINJA_LEFT2:
                main.task.ninja_x=9;
                main.task.ninja_y=75;
                drawImage(ninjaImg[6], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
                break;
            case TaskControl.NINJA_RIGHT1:
                main.task.ninja_x=96;
                main.task.ninja_y=75;
                drawImage(ninjaImg[0], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
                break;
            case TaskControl.NINJA_RIGHT2:
                main.task.ninja_x=96;
                main.task.ninja_y=75;
                drawImage(ninjaImg[1], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
                break;
            case TaskControl.LTOR1:
                main.task.ninja_x=21;
                main.task.ninja_y=71;
                drawImage(ninjaImg[7], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
                break;
            case TaskControl.LTOR2:
                main.task.ninja_x=39;
                main.task.ninja_y=69;
                drawImage(ninjaImg[7], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
                break;
            case TaskControl.LTOR3:
                main.task.ninja_x=56;
                main.task.ninja_y=70;
                drawImage(ninjaImg[7], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
                break;
            case TaskControl.LTOR4:
                main.task.ninja_x=70;
                main.task.ninja_y=72;
                drawImage(ninjaImg[7], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
                break;
            case TaskControl.LTOR5:
                main.task.ninja_x=80;
                main.task.ninja_y=75;
                drawImage(ninjaImg[7], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
                break;
            case TaskControl.RTOL1:
                main.task.ninja_x=71;
                main.task.ninja_y=71;
                drawImage(ninjaImg[2], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
                break;
            case TaskControl.RTOL2:
                main.task.ninja_x=53;
                main.task.ninja_y=69;
                drawImage(ninjaImg[2], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
                break;
            case TaskControl.RTOL3:
                main.task.ninja_x=36;
                main.task.ninja_y=70;
                drawImage(ninjaImg[2], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
                break;
            case TaskControl.RTOL4:
                main.task.ninja_x=22;
                main.task.ninja_y=72;
                drawImage(ninjaImg[2], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
                break;
            case TaskControl.RTOL5:
                main.task.ninja_x=9;
                main.task.ninja_y=75;
                drawImage(ninjaImg[2], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
                break;
            // FALL is the one pose that draws at the stored coordinates without setting them.
            case TaskControl.FALL:
                drawImage(ninjaImg[3], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
                break;
        }
    }
    
    /**
     * The gauge moves only while standing. gage_flag steps by gage_direction, is clamped to 0..5
     * and turns round at each end, so it runs 0,1,2,3,4,5,4,...,0. It is not changed here during a
     * jump.
     */
    void draw_Gage(){
        if(main.task.ninja_movement==TaskControl.NINJA_NORMAL){
            main.task.gage_flag+=main.task.gage_direction;
            if(main.task.gage_flag<0) main.task.gage_flag=0;
            else if(main.task.gage_flag>5) main.task.gage_flag=5;
            if(main.task.gage_flag==0) main.task.gage_direction=1;
            else if(main.task.gage_flag==5) main.task.gage_direction=-1;
        }
        
        // A black 70-pixel track is drawn, then 14 pixels of blue per step over it, so gage_flag 3
        // fills 42 pixels and 5 fills the whole track.
        graphics.setColor(0,0,0);
        fillRect(38, 121, 70, 6);
        graphics.setColor(0,109,255);
        fillRect(38, 121, main.task.gage_flag*14, 6);        
    }
    
    /**
     * Each spark lasts five painted frames. The counter is bumped before drawing, and the spark is
     * switched off after the draw in which the counter passes 4. Right sparks draw ninjaImg[4] at
     * x 104, left ones ninjaImg[8] at x 6.
     */
    void draw_Spark(){
        if(main.task.spark_right==true){
            main.task.spark_right_iter++;
            // While the ninja is jumping, the spark slides down 4 + 2*gage_flag pixels per frame,
            // for example 14 pixels at gage_flag 5 and 4 at gage_flag 0.
            if(main.task.ninja_movement==TaskControl.NINJA_JUMP) main.task.spark_right_y += 4+2*main.task.gage_flag;
            drawImage(ninjaImg[4], 104, main.task.spark_right_y, graphics.TOP|graphics.LEFT);
            if(main.task.spark_right_iter>4){
                main.task.spark_right_iter=0;
                main.task.spark_right=false;
            }
        }
        if(main.task.spark_left==true){
            main.task.spark_left_iter++;
            if(main.task.ninja_movement==TaskControl.NINJA_JUMP) main.task.spark_left_y += 4+2*main.task.gage_flag;
            drawImage(ninjaImg[8], 6, main.task.spark_left_y, graphics.TOP|graphics.LEFT);
            if(main.task.spark_left_iter>4){
                main.task.spark_left_iter=0;
                main.task.spark_left=false;
            }
        }
    }
    
    /**
     * Maps an object id from the constants above to an image and draws it with its top-left at
     * (imageX, imageY). Ids 15..18 read enemyImg, so a stage's enemy images must be loaded before
     * those ids are drawn. Ids outside 0..19 draw nothing.
     */
    void splitImage(int imageX, int imageY, int imageName){
        switch(imageName){
            case ATTACK_BUCHAE1://부채
                drawImage(objectImg[1], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
            case ATTACK_BUCHAE2://부채
                drawImage(objectImg[11], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
            case ATTACK_BUCHAE3://부채
                drawImage(objectImg[12], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
            case ATTACK_BUCHAE4://부채
                drawImage(objectImg[13], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
                
            case ATTACK_NAT1:
                drawImage(objectImg[4], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
            case ATTACK_NAT2:
                drawImage(objectImg[14], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
            case ATTACK_NAT3:
                drawImage(objectImg[15], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
            case ATTACK_NAT4:
                drawImage(objectImg[16], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
                
            case ATTACK_PYOCHANG1:  //표창
                drawImage(objectImg[3], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
            case ATTACK_PYOCHANG2:  //표창
                drawImage(objectImg[5], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
            case ATTACK_PYOCHANG3:  //표창
                drawImage(objectImg[2], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
            case ATTACK_PYOCHANG4:  //표창
                drawImage(objectImg[6], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
                
            case PINLEFT:
                drawImage(objectImg[10], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
            case PINRIGHT:
                // Right anchoring here is why pin slots on the right give the image's right edge
                // as x.
                drawImage(objectImg[8], imageX, imageY, graphics.TOP|graphics.RIGHT);
                break;
            case KUNAI:
                drawImage(objectImg[9], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
                
            // The bat and skeleton ids share the same two enemyImg entries, so the loaded stage
            // decides the picture.
            case BAT1:
                drawImage(enemyImg[0], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
            case BAT2:
                drawImage(enemyImg[1], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
            case SKELETON1:
                drawImage(enemyImg[0], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
            case SKELETON2:
                drawImage(enemyImg[1], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
            case FIRE:
                drawImage(objectImg[7], imageX, imageY, graphics.TOP|graphics.LEFT);
                break;
        }
    }
    
    /**
     * Draws the 20 object slots, the 10 pin slots, the enemy and the kunai. The value 10000 in an
     * image-name slot marks it empty. objectonDraw records which slots were drawn, so a fall can
     * redraw the same picture.
     */
    void draw_Object(){
        int j=0;
        for(int i=0; i<20; i++){
            if(main.task.objectonImagename[i]!=10000){
                // In boss play every filled slot is drawn, except one whose objectonIter is 0
                // while boss_movement is 20.
                if(main.task.play_flag==TaskControl.PLAY_BOSS && !(main.task.boss_movement==20 && main.task.objectonIter[i]==0)){
                    main.task.objectonDraw[i] = true;
                    splitImage(main.task.objectonX_position[i], main.task.objectonY_position[i], main.task.objectonImagename[i]);
                }
                else if(main.task.play_flag==TaskControl.PLAY_NORMAL&&(main.task.objectonImagename[i]==ATTACK_NAT1||main.task.objectonImagename[i]==ATTACK_PYOCHANG1||main.task.objectonImagename[i]==ATTACK_BUCHAE1)&&(main.task.objectonIter[i]==1||main.task.objectonIter[i]==3)){
                    main.task.objectonDraw[i] = true;
                    drawImage(objectImg[0], main.task.objectonX_position[i], main.task.objectonY_position[i], graphics.TOP|graphics.LEFT);
                }
                else if(main.task.play_flag==TaskControl.PLAY_NORMAL&&(!(main.task.objectonImagename[i]==ATTACK_NAT1||main.task.objectonImagename[i]==ATTACK_PYOCHANG1||main.task.objectonImagename[i]==ATTACK_BUCHAE1)||(main.task.objectonIter[i]!=2&&main.task.objectonIter[i]!=4))){
                    main.task.objectonDraw[i] = true;
                    splitImage(main.task.objectonX_position[i], main.task.objectonY_position[i], main.task.objectonImagename[i]);
                }
                else if(main.task.play_flag==TaskControl.PLAY_FALL&&main.task.objectonDraw[i] == true){
                    splitImage(main.task.objectonX_position[i], main.task.objectonY_position[i], main.task.objectonImagename[i]);
                }
            }
        }
        
        // Pin slots use the same 10000 empty marker and go through splitImage.
        for(int i=0; i<10; i++){
            if(main.task.pinonImagename[i]!=10000) splitImage(main.task.pinonX_position[i], main.task.pinonY_position[i], main.task.pinonImagename[i]);
        }
        
        // The enemy uses enemy_imagename, so an enemy id draws from enemyImg.
        if(main.task.enemy_exist==true){
            splitImage(main.task.enemy_x, main.task.enemy_y, main.task.enemy_imagename);
        }
        
        // The kunai draws objectImg[9], the same image as the KUNAI id.
        if(main.task.kunai_exist==true){
            drawImage(objectImg[9], main.task.kunai_x, main.task.kunai_y, graphics.TOP|graphics.LEFT);            
        }
    }
    
    /**
     * The body is drawn at fixed x 27 and moves only vertically. The hands use their own stored
     * positions: bossImg[1] for the left, bossImg[4] for the right. paint uses bossImg[3] for
     * smoke, and both bossImg[2] and [3] in the PLAY_BOSS_DEATH sequence.
     */
    void draw_Boss(){
        drawImage(bossImg[0], 27, main.task.boss_y, graphics.TOP|graphics.LEFT);
        drawImage(bossImg[1], main.task.boss_lhand_x, main.task.boss_lhand_y, graphics.TOP|graphics.LEFT);
        drawImage(bossImg[4], main.task.boss_rhand_x, main.task.boss_rhand_y, graphics.TOP|graphics.LEFT);
    }
    
    void draw_Scene(){
        graphics.setColor(0,0,0);
        fillRect(0,0,128,128);
        graphics.setColor(255,0,255);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        switch(main.task.stage){
            case 1:
                switch(main.task.scene_flag){
                    case 1:
                        drawString("The boss's", 64, 42, graphics.TOP|graphics.HCENTER);
                        drawString("bodyguard, Cham Soo", 64, 59, graphics.TOP|graphics.HCENTER);
                        drawString("Baek, was a good", 64, 76, graphics.TOP|graphics.HCENTER);
                        drawString("fighter.", 64, 93, graphics.TOP|graphics.HCENTER);
                        break;
                    case 2:
                        drawString("Unfortunately", 64, 15, graphics.TOP|graphics.HCENTER);
                        drawString("Red-face ninja", 64, 32, graphics.TOP|graphics.HCENTER);
                        drawString("disappeared during", 64, 49, graphics.TOP|graphics.HCENTER);
                        drawString("my fight, but he", 64, 66, graphics.TOP|graphics.HCENTER);
                        drawString("should still be", 64, 83, graphics.TOP|graphics.HCENTER);
                        drawString("somewhere in Thorn", 64, 100, graphics.TOP|graphics.HCENTER);
                        drawString("castle.", 64, 117, graphics.TOP|graphics.HCENTER);
                        break;
                    case 3:
                        drawString("I should expect more", 64, 42, graphics.TOP|graphics.HCENTER);
                        drawString("enemy's attacks", 64, 59, graphics.TOP|graphics.HCENTER);
                        drawString("since my infiltra", 64, 76, graphics.TOP|graphics.HCENTER);
                        drawString("-tion was revealed.", 64, 93, graphics.TOP|graphics.HCENTER);
                        // Painting this last page is what lets keyPressed end the scene on the
                        // next KEY_NUM5.
                        main.task.scene_end_flag=TaskControl.SCENE_END;
                        break;
                }
                break;
            case 2:
                switch(main.task.scene_flag){
                    case 1:
                        drawString("I thought I", 64, 35, graphics.TOP|graphics.HCENTER);
                        drawString("terminated Red-face", 64, 52, graphics.TOP|graphics.HCENTER);
                        drawString("ninja but it was his", 64, 69, graphics.TOP|graphics.HCENTER);
                        drawString("servant in disguise.", 64, 86, graphics.TOP|graphics.HCENTER);
                        break;
                    case 2:
                        drawString("However, Red-face", 64, 35, graphics.TOP|graphics.HCENTER);
                        drawString("ninja should be by", 64, 52, graphics.TOP|graphics.HCENTER);
                        drawString("now very alarmed and", 64, 69, graphics.TOP|graphics.HCENTER);
                        drawString("felt no way to run", 64, 86, graphics.TOP|graphics.HCENTER);
                        break;
                    case 3:
                        drawString("The rest of the", 64, 35, graphics.TOP|graphics.HCENTER);
                        drawString("bandits would be", 64, 52, graphics.TOP|graphics.HCENTER);
                        drawString("just cowards and all", 64, 69, graphics.TOP|graphics.HCENTER);
                        drawString("I neede was Red-face", 64, 86, graphics.TOP|graphics.HCENTER);
                        drawString("ninja.", 64, 103, graphics.TOP|graphics.HCENTER);
                        main.task.scene_end_flag=TaskControl.SCENE_END;
                        break;
                }
                break;
                
            case 3:
                switch(main.task.scene_flag){
                    case 1:
                        drawString("Red-face ninja was", 64, 15, graphics.TOP|graphics.HCENTER);
                        drawString("finally down and the", 64, 32, graphics.TOP|graphics.HCENTER);
                        drawString("rest bandits began", 64, 49, graphics.TOP|graphics.HCENTER);
                        drawString("to take a flight.", 64, 66, graphics.TOP|graphics.HCENTER);
                        drawString("With my signal, all", 64, 83, graphics.TOP|graphics.HCENTER);
                        drawString("soldiers from the", 64, 100, graphics.TOP|graphics.HCENTER);
                        break;
                    case 2:
                        drawString("government ran into", 64, 15, graphics.TOP|graphics.HCENTER);
                        drawString("the castle and I", 64, 32, graphics.TOP|graphics.HCENTER);
                        drawString("left the castle", 64, 49, graphics.TOP|graphics.HCENTER);
                        drawString("quietly. Afterwards", 64, 66, graphics.TOP|graphics.HCENTER);
                        drawString("I heard thatall the", 64, 83, graphics.TOP|graphics.HCENTER);
                        drawString("arrested and killed", 64, 100, graphics.TOP|graphics.HCENTER);
                        drawString("bandits were not", 64, 117, graphics.TOP|graphics.HCENTER);
                        break;
                    case 3:
                        // This page draws to graphics directly, so it skips the -4/+10 wrapper
                        // offset. Its lines sit 4 pixels further right and 10 pixels higher than
                        // on the other pages.
                        graphics.drawString("many. Someone should", 64, 15, graphics.TOP|graphics.HCENTER);
                        graphics.drawString("had helped them get", 64, 32, graphics.TOP|graphics.HCENTER);
                        graphics.drawString("away! I reported it", 64, 49, graphics.TOP|graphics.HCENTER);
                        graphics.drawString("to my boss and I", 64, 66, graphics.TOP|graphics.HCENTER);
                        graphics.drawString("felt that some", 64, 83, graphics.TOP|graphics.HCENTER);
                        graphics.drawString("unpleasant thing", 64, 100, graphics.TOP|graphics.HCENTER);
                        graphics.drawString("mighthappen in", 64, 117, graphics.TOP|graphics.HCENTER);
                        graphics.drawString("future.", 64, 134, graphics.TOP|graphics.HCENTER);
                        main.task.scene_end_flag=TaskControl.SCENE_END;
                        break;
                }
        }
    }

    /**
     * Paints the stage title card. paint calls it once per stage start, guarded by screen_changed.
     */
    void draw_GameStage(){
        graphics.setColor(0,0,0);
        fillRect(0,0,128,128);
        graphics.setColor(255,0,255);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        switch(main.task.stage){
            case 1:
                drawString("Stage 1", 64, 44, graphics.TOP|graphics.HCENTER);
                drawString("Infiltrate into", 64, 64, graphics.TOP|graphics.HCENTER);
                drawString("Castle", 64, 81, graphics.TOP|graphics.HCENTER);
                break;
            case 2:
                drawString("Stage 2", 64, 44, graphics.TOP|graphics.HCENTER);
                drawString("Shadow of Black Moon", 64, 64, graphics.TOP|graphics.HCENTER);
                break;
            case 3:
                drawString("Stage 3", 64, 44, graphics.TOP|graphics.HCENTER);
                drawString("Decisive Battle", 64, 64, graphics.TOP|graphics.HCENTER);
                break;
        }
    }
    
    /**
     * Splits score into six decimal digits, hundred-thousands first, so 12345 gives 0,1,2,3,4,5.
     * The digits are drawn 9 pixels apart under clearImg, which keyPressed loads before switching
     * to GAME_CLEAR.
     */
    void draw_GameClear(){
        int score1 = (main.task.score)/100000;
        int score2 = ((main.task.score)/10000)%10;
        int score3 = ((main.task.score)/1000)%10;
        int score4 = ((main.task.score)/100)%10;
        int score5 = ((main.task.score)/10)%10;
        int score6 = ((main.task.score)%10);
        
        graphics.setColor(0, 0, 0);
        fillRect(0, 0, 128, 128);
        drawImage(clearImg, 41, 47, graphics.TOP|graphics.LEFT);

        graphics.setColor(255, 0, 255);
        drawString("SCORE", 60, 94, graphics.TOP|graphics.HCENTER);

        drawImage(numImg[score1], 33, 111, graphics.TOP|graphics.LEFT);
        drawImage(numImg[score2], 42, 111, graphics.TOP|graphics.LEFT);
        drawImage(numImg[score3], 51, 111, graphics.TOP|graphics.LEFT);
        drawImage(numImg[score4], 60, 111, graphics.TOP|graphics.LEFT);
        drawImage(numImg[score5], 69, 111, graphics.TOP|graphics.LEFT);
        drawImage(numImg[score6], 78, 111, graphics.TOP|graphics.LEFT);
    }
    
    /**
     * The top device band, rows 0-9, lies above logical y 0 and holds the raw time, meter and
     * lives row. It is cleared at the start of every call. Below it, each branch paints its own
     * black areas.
     */
    public void paint(Graphics g){
        //******************* paint()에서만 위의 메소드들을 사용
        graphics = g;   //위의 메소드들에 그래픽 객체 정보를 전달
//   ---------- 화면 Clear ----------
        g.setColor(0);
        g.fillRect(0,0,120,10);
        
        // The stage card is drawn, stageInit resets main.task for the stage, and screen_changed is
        // cleared. Later paints in GAME_STAGE then only clear the top band until the next stage
        // start.
        if( main.task.game_flag==TaskControl.GAME_STAGE){
            if( main.task.screen_changed){
                draw_GameStage();
                main.task.stageInit();
                main.task.screen_changed=false;
            }
        }
        else if( main.task.game_flag==TaskControl.GAME_INTRO){
            draw_Wall();
            g.setColor(0);
            fillRect(9, 0, 110, 117);
            // backImg[3] appears only outside boss phases, the same test timeNMeter uses for the
            // meter.
            if(main.task.play_flag!=TaskControl.PLAY_BOSS_INTRO&&main.task.play_flag!=TaskControl.PLAY_BOSS&&main.task.play_flag!=TaskControl.PLAY_BOSS_BACK&&main.task.play_flag!=TaskControl.PLAY_BOSS_DEATH&&!(main.task.play_flag==TaskControl.PLAY_FALL&&main.task.last_flag==TaskControl.PLAY_BOSS)) drawImage(backImg[3], 94, 13, graphics.TOP|graphics.LEFT); // 사각형
            // Ready and the standing ninja appear once ninja_y reaches 75.
            if(main.task.ninja_y>=75){
                g.setColor(255, 0, 0);
                drawString("Ready", 64, 54, graphics.TOP|graphics.HCENTER);
                g.setColor(0);
                
                // ani_flag alternates ninjaImg[5] and [6]. An even value is reset to 0 here, so it
                // only matters whether the count is odd.
                if(main.task.ani_flag%2==0){
                    main.task.ani_flag=0;
                    drawImage(ninjaImg[5], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
                }
                else drawImage(ninjaImg[6], main.task.ninja_x, main.task.ninja_y, graphics.TOP|graphics.LEFT);
            }
            
            fillRect(0, 117, 128, 26);
            noRedrawBackground();
            timeNMeter();
        }
        else if( main.task.game_flag==TaskControl.GAME_PLAY){
            if( main.task.play_flag==TaskControl.PLAY_NORMAL){
                g.setColor(0);
                fillRect(9, 0, 110, 117);
                // Inside this branch play_flag is PLAY_NORMAL, so the test holds and backImg[3] is
                // drawn on every normal-play frame.
                if(main.task.play_flag!=TaskControl.PLAY_BOSS_INTRO&&main.task.play_flag!=TaskControl.PLAY_BOSS&&main.task.play_flag!=TaskControl.PLAY_BOSS_BACK&&main.task.play_flag!=TaskControl.PLAY_BOSS_DEATH&&!(main.task.play_flag==TaskControl.PLAY_FALL&&main.task.last_flag==TaskControl.PLAY_BOSS)) drawImage(backImg[3], 94, 13, graphics.TOP|graphics.LEFT); // 사각형
                // The call order sets the layering: the ninja first, then walls, sparks and
                // objects over it, then the black strip at logical y 117 with the HUD on top.
                draw_Ninja();
                draw_Wall();
                draw_Spark();
                draw_Object();
                g.setColor(0);
                fillRect(0, 117, 128, 26);
                noRedrawBackground();
                draw_Gage();
                timeNMeter();
                
                // Each time light_exist is set it gives one painted flash. The image is drawn, the
                // flag cleared and the sound played in the same call.
                if(main.task.light_exist==true){    //불 타입 조절하려면 여기 ! 
                    drawImage(backImg[0], main.task.light_x, main.task.light_y, graphics.TOP|graphics.LEFT);
                    main.task.light_exist=false;
                    if(main.soundFlag) AlertType.ERROR.playSound(main.display);
                }
            }
            else if( main.task.play_flag==TaskControl.PLAY_BOSS_INTRO){
                // screen_changed is only consumed here. The first intro frame is drawn the same as
                // the rest.
                if( main.task.screen_changed==true){
                    main.task.screen_changed=false;
                }
                
                g.setColor(0);
                fillRect(9, 0, 110, 117);
                // In boss phases this test is false, so backImg[3] is not drawn.
                if(main.task.play_flag!=TaskControl.PLAY_BOSS_INTRO&&main.task.play_flag!=TaskControl.PLAY_BOSS&&main.task.play_flag!=TaskControl.PLAY_BOSS_BACK&&main.task.play_flag!=TaskControl.PLAY_BOSS_DEATH&&!(main.task.play_flag==TaskControl.PLAY_FALL&&main.task.last_flag==TaskControl.PLAY_BOSS)) drawImage(backImg[3], 94, 13, graphics.TOP|graphics.LEFT); // 사각형
                // The boss appears once ani_flag passes 6. CAUTION flashes on odd counts 1, 3 and
                // 5, with a sound at 1, and FIGHT shows at 32 and 33.
                if(main.task.ani_flag>6) draw_Boss();
                draw_Ninja();
                draw_Wall();
                g.setColor(255, 0, 0);
                if((main.task.ani_flag)%2==1 && main.task.ani_flag<6){
                    if(main.task.ani_flag==1&&main.soundFlag) AlertType.INFO.playSound(main.display);
                    drawString("CAUTION!", 64, 53, graphics.TOP|graphics.HCENTER);
                }
                if((main.task.ani_flag)>31 && (main.task.ani_flag)<34) drawString("FIGHT!", 64, 53, graphics.TOP|graphics.HCENTER);
                g.setColor(0);
                fillRect(0, 117, 128, 26);
                noRedrawBackground();
                timeNMeter();
            }
            else if( main.task.play_flag==TaskControl.PLAY_BOSS){
                g.setColor(0);
                fillRect(9, 0, 110, 117);
                if(main.task.play_flag!=TaskControl.PLAY_BOSS_INTRO&&main.task.play_flag!=TaskControl.PLAY_BOSS&&main.task.play_flag!=TaskControl.PLAY_BOSS_BACK&&main.task.play_flag!=TaskControl.PLAY_BOSS_DEATH&&!(main.task.play_flag==TaskControl.PLAY_FALL&&main.task.last_flag==TaskControl.PLAY_BOSS)) drawImage(backImg[3], 94, 13, graphics.TOP|graphics.LEFT); // 사각형
                // The boss is drawn before the ninja and walls, so they cover it.
                draw_Boss();
                draw_Ninja();
                draw_Wall();
                draw_Object();
                draw_Spark();   //이 구간에서는 벌의 연기 효과로 인해 다른 메소드와 차이가 있다.
                // Smoke (bossImg[3], 4 pixels up and left of the light point) shows only on a
                // frame with no light. If both flags are set, the light is drawn and smoke_exist
                // stays set for a later frame.
                if(main.task.smoke_exist==true && main.task.light_exist==false){
                    drawImage(bossImg[3], main.task.light_x-4, main.task.light_y-4, graphics.TOP|graphics.LEFT);
                    main.task.smoke_exist=false;
                }
                // The same one-frame flash as in normal play; it is drawn after the smoke check so
                // that check sees the flag before it is cleared.
                if(main.task.light_exist==true){
                    drawImage(backImg[0], main.task.light_x, main.task.light_y, graphics.TOP|graphics.LEFT);
                    main.task.light_exist=false;
                    if(main.soundFlag) AlertType.ERROR.playSound(main.display);
                }
                g.setColor(0);
                fillRect(0, 117, 128, 26);
                noRedrawBackground();
                draw_Gage();
                timeNMeter();
            }
            else if( main.task.play_flag==TaskControl.PLAY_BOSS_BACK){
                g.setColor(0);
                fillRect(9, 0, 110, 117);
                if(main.task.play_flag!=TaskControl.PLAY_BOSS_INTRO&&main.task.play_flag!=TaskControl.PLAY_BOSS&&main.task.play_flag!=TaskControl.PLAY_BOSS_BACK&&main.task.play_flag!=TaskControl.PLAY_BOSS_DEATH&&!(main.task.play_flag==TaskControl.PLAY_FALL&&main.task.last_flag==TaskControl.PLAY_BOSS)) drawImage(backImg[3], 94, 13, graphics.TOP|graphics.LEFT); // 사각형
                draw_Boss();
                draw_Ninja();
                draw_Wall();
                                
                g.setColor(0);
                fillRect(0, 117, 128, 26);
                noRedrawBackground();
                timeNMeter();
            }
            else if( main.task.play_flag==TaskControl.PLAY_BOSS_DEATH){
                g.setColor(0);
                fillRect(9, 0, 110, 117);
                if(main.task.play_flag!=TaskControl.PLAY_BOSS_INTRO&&main.task.play_flag!=TaskControl.PLAY_BOSS&&main.task.play_flag!=TaskControl.PLAY_BOSS_BACK&&main.task.play_flag!=TaskControl.PLAY_BOSS_DEATH&&!(main.task.play_flag==TaskControl.PLAY_FALL&&main.task.last_flag==TaskControl.PLAY_BOSS)) drawImage(backImg[3], 94, 13, graphics.TOP|graphics.LEFT); // 사각형
                // The boss stays on screen until ani_flag reaches 35.
                if(main.task.ani_flag<35) draw_Boss();
                draw_Ninja();
                draw_Wall();
                draw_Spark();
                if(main.task.light_exist==true){    //불 타입 조절하려면 여기 ! 
                    drawImage(backImg[0], main.task.light_x, main.task.light_y, graphics.TOP|graphics.LEFT);
                    main.task.light_exist=false;
                    if(main.soundFlag) AlertType.ERROR.playSound(main.display);
                }
                
                // Each listed ani_flag value from 1 to 33 draws a scripted effect at fixed offsets
                // around boss_y. bossImg[3] is followed a frame later by bossImg[2] 3 pixels
                // up-left of the same spot, for example 1 and 2 at x 16 then 13. Values 26, 27 and
                // 30 draw two effects at once, and unlisted values draw none.
                if(main.task.ani_flag==1) drawImage(bossImg[3], 16, main.task.boss_y+1, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==2) drawImage(bossImg[2], 13, main.task.boss_y-2, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==5) drawImage(bossImg[3], 78, main.task.boss_y+18, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==6) drawImage(bossImg[2], 75, main.task.boss_y+15, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==9) drawImage(bossImg[3], 45, main.task.boss_y+1, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==10) drawImage(bossImg[2], 42, main.task.boss_y-2, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==13) drawImage(bossImg[3], 16, main.task.boss_y+18, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==14) drawImage(bossImg[2], 13, main.task.boss_y+15, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==16) drawImage(bossImg[3], 45, main.task.boss_y+18, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==17) drawImage(bossImg[2], 42, main.task.boss_y+15, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==19){
                    drawImage(bossImg[3], 78, main.task.boss_y+1, graphics.TOP|graphics.LEFT);
                }
                else if(main.task.ani_flag==20) drawImage(bossImg[2], 75, main.task.boss_y-2, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==23) drawImage(bossImg[3], 16, main.task.boss_y+1, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==24) drawImage(bossImg[2], 13, main.task.boss_y-2, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==25) drawImage(bossImg[3], 45, main.task.boss_y+1, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==26){
                    drawImage(bossImg[2], 42, main.task.boss_y-2, graphics.TOP|graphics.LEFT);
                    drawImage(bossImg[3], 16, main.task.boss_y+18, graphics.TOP|graphics.LEFT);
                }
                else if(main.task.ani_flag==27){
                    drawImage(bossImg[3], 78, main.task.boss_y+18, graphics.TOP|graphics.LEFT);
                    drawImage(bossImg[2], 13, main.task.boss_y+15, graphics.TOP|graphics.LEFT);
                }
                else if(main.task.ani_flag==28) drawImage(bossImg[2], 75, main.task.boss_y+15, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==29) drawImage(bossImg[3], 45, main.task.boss_y+18, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==30){
                    drawImage(bossImg[2], 42, main.task.boss_y+15, graphics.TOP|graphics.LEFT);
                    drawImage(bossImg[3], 78, main.task.boss_y+1, graphics.TOP|graphics.LEFT);
                }
                else if(main.task.ani_flag==31) drawImage(bossImg[2], 75, main.task.boss_y-2, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==32) drawImage(bossImg[3], 45, main.task.boss_y+1, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag==33) drawImage(bossImg[2], 42, main.task.boss_y-2, graphics.TOP|graphics.LEFT);
                else if(main.task.ani_flag>=36 && main.task.ani_flag<=41){
                    g.setColor(254, 174, 22);
                    drawString("CLEAR!", 64, 47, graphics.TOP|graphics.HCENTER);
                }
                    
                g.setColor(0);
                fillRect(0, 117, 120, 26);
                noRedrawBackground();
                timeNMeter();
            }
            else if( main.task.play_flag==TaskControl.PLAY_FALL){
                g.setColor(0);
                fillRect(9, 0, 110, 117);
                if(main.task.play_flag!=TaskControl.PLAY_BOSS_INTRO&&main.task.play_flag!=TaskControl.PLAY_BOSS&&main.task.play_flag!=TaskControl.PLAY_BOSS_BACK&&main.task.play_flag!=TaskControl.PLAY_BOSS_DEATH&&!(main.task.play_flag==TaskControl.PLAY_FALL&&main.task.last_flag==TaskControl.PLAY_BOSS)) drawImage(backImg[3], 94, 13, graphics.TOP|graphics.LEFT); // 사각형
                if(main.task.last_flag==TaskControl.PLAY_BOSS) draw_Boss();
                draw_Wall();
                draw_Object();
                draw_Ninja();
                // time 0 means the fall was a time-out. TIME UP shows and the collision mark is
                // skipped. Otherwise backImg[2] marks chungdol_x/y while ani_flag is below 4.
                if(main.task.time==0){
                    g.setColor(255, 0, 0);
                    drawString("TIME UP!", 32, 53, graphics.TOP|graphics.LEFT);
                }
                if(main.task.time!=0&&main.task.ani_flag<4) drawImage(backImg[2], main.task.chungdol_x, main.task.chungdol_y, graphics.TOP|graphics.LEFT);
                // While lives remain, the boss is drawn a second time over the ninja and the
                // collision mark.
                if(main.task.life!=0 && main.task.last_flag==TaskControl.PLAY_BOSS) draw_Boss();
                g.setColor(0);
                fillRect(0, 117, 128, 26);
                
                noRedrawBackground();
                timeNMeter();
            }
            else if( main.task.play_flag==TaskControl.PLAY_SCENE){
                draw_Scene();
            }
        }
        
        else if( main.task.game_flag==TaskControl.GAME_CLEAR){
            draw_GameClear();
        }
        
        else if( main.task.game_flag==TaskControl.GAME_END){
            // Clears the screen in raw device coordinates, then draws overImg only if it is
            // loaded.
            g.setColor(0);        
            g.fillRect(0, 0, 120, 148);
            if(overImg!=null) drawImage(overImg, 41, 27, graphics.TOP|graphics.LEFT);
            g.setColor(255, 0, 255);
            drawString("Game Over", 64, 70, graphics.TOP|graphics.HCENTER);
            // The continue option and the score show only while credit is above 0, matching the
            // keys keyPressed accepts. The CONTINUE label shows the remaining credit count.
            if(main.task.credit!=0){
                g.setColor(255, 0, 255);
                switch(main.task.credit){ 
                    case 0:
                        drawString("1.CONTINUE(0)", 60, 90, graphics.TOP|graphics.HCENTER);
                        break;
                    case 1:
                        drawString("1.CONTINUE(1)", 60, 90, graphics.TOP|graphics.HCENTER);
                        break;
                    case 2:
                        drawString("1.CONTINUE(2)", 60, 90, graphics.TOP|graphics.HCENTER);
                        break;
                }
                drawString("2.END", 60, 108, graphics.TOP|graphics.HCENTER);
                // The score is drawn here as plain text, not with number images.
                drawString("SCORE: "+main.task.score, 60, 10, graphics.TOP|graphics.HCENTER);
            }
        }
        
        else if( main.task.game_flag==5){            
            g.setColor(255, 0, 255);
            drawString("Pause...", 60, 50, graphics.TOP|graphics.HCENTER);
        }  
    }
    
    /**
     * Every wrapper maps logical to device coordinates by x-4 and y+10, so fillRect(9, 0, 110,
     * 117) fills from device (5, 10). Sizes and arc values pass through unchanged.
     */
    void fillRect(int x, int y, int width, int height){
        graphics.fillRect(x-4, y+10, width, height);
    }
    
    void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight){
        graphics.fillRoundRect(x-4, y+10, width, height, arcWidth, arcHeight);
    }
    
    void drawRect(int x, int y, int width, int height){
        graphics.drawRect(x-4, y+10, width, height);
    }
    
    /**
     * Both endpoints get the same offset, so a line keeps its length and direction.
     */
    void drawLine(int x1, int y1, int x2, int y2){
        graphics.drawLine(x1-4, y1+10, x2-4, y2+10);
    }
    void drawString(String str, int x, int y, int anchor){
        graphics.drawString(str, x-4, y+10, anchor);
    }
    /**
     * The anchor applies at the shifted point, so a HCENTER string at logical x 64 is centred on
     * device x 60.
     */
    void drawImage(Image image, int x, int y, int anchor){
        graphics.drawImage(image, x-4, y+10, anchor);
    }    
}

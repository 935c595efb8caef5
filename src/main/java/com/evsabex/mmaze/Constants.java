/*
 * Shared static values for the game: screen-state codes, level-grid layout numbers, preference key
 * names, message codes, sound resource ids and font sizes. Only the fields declared final are
 * constants, and the rest can be reassigned at runtime. In the code shown here, HelpLayer reads
 * the sound-button offsets and SOUND_MENU_CLICK and SOUND_MUSIC.
 */
package com.evsabex.mmaze;

public class Constants {
	
	public static final String FONT_NAME="DroidSans"; 
	
    public static final int MAX_HINTS = 7;
    
    /**
     * The eight state codes run from 0 to 7 with no repeats, so code that compares a state by
     * value can tell each one apart.
     */
    public static final int STATE_SPLASH		= 0;
    public static final int STATE_MAIN_MENU	     = 1;
    public static final int STATE_HELP	  		= 2;
    public static final int STATE_HIGHSCORE		= 3;
	public static final int STATE_INGAME        = 4;
	public static final int STATE_GAME_PAUSED   = 5;
	public static final int STATE_LEVEL         = 6;
	public static final int STATE_SUB_MENU      = 7;
	
	public static int MAX_LEVELS = 99;
	/**
	 * This copy of MAX_LEVELS is taken once, when the class loads, so later assigning a new value
	 * to the non-final MAX_LEVELS leaves NO_OF_LEVELS unchanged.
	 */
	public static int NO_OF_LEVELS = MAX_LEVELS;
	/**
	 * Nine levels per screen at three per row gives three rows, and 99 levels then fill exactly 11
	 * screens.
	 */
	public static int NO_OF_LEVELS_PER_SCREEN = 9;
	public static int NO_OF_LEVELS_DISPLAY_PER_ROW = 3;
	public static int SPACE_REQUIRED_BETWEEN_LEVELS = 10;
	
  	//Global Data Storage Variables
	public static String GDS_CURRENT_LEVEL = "current_level"; 
  	public static String GDS_PASSED_LEVELS = "passed_levels";
  	/**
  	 * These two names are prefixes rather than whole keys, ending in an underscore.
  	 */
  	public static String GDS_AT_BEST_PREF = "at_best_";
  	public static String GDS_PL_BEST_PREF = "at_pl_best_";
	public static String GDS_IS_FIRSTTIME = "isMMazeFirstTime";
	
	/**
	 * HelpLayer subtracts this offset plus 5 more from the screen width, so on a 480-wide screen
	 * the sound button sits at x = 450.
	 */
	public static int SOUND_MENU_OFFSET_X_RIGHT_TOP_POSITION = 25;
	public static int SOUND_MENU_OFFSET_Y_RIGHT_TOP_POSITION = 25;
		
	//Game Map Constants
	public static int INVALID_MOVES = 1001;

	/**
	 * The message codes run from 0 to 7, with no repeats.
	 */
	public static int MSG_GAME_NONE = 0;
	public static int MSG_GAME_PAUSED = 1;
	public static int MSG_GAME_LEVEL_COMPLETED = 2;
	public static int MSG_GAME_OVER = 3;
	public static int MSG_GAME_TIME_OVER = 4;
	public static int MSG_GAME_LEVEL_COMPLETED_BEST = 5;
	public static int MSG_GAME_LEVEL_COMPLETED_FREE_PLAY = 6;
	public static int MSG_GAME_INFO_ON_TILE = 7;

	//Sounds
    public static int SOUND_MUSIC = R.raw.crystalmusic;
    public static int SOUND_MENU_CLICK = R.raw.button_click;
    /**
     * Next and previous both use the same button_click1 clip.
     */
    public static int SOUND_NEXT = R.raw.button_click1;
    public static int SOUND_PREV = R.raw.button_click1;
    public static int SOUND_BEST_SCORE = R.raw.best_score;
    public static int SOUND_BLOCK_FIX = R.raw.fixed_block_tap;
    public static int SOUND_BLOCK_ROLL = R.raw.rotating_tap;
    public static int SOUND_BALL_REACHED_HOLE = R.raw.ball_reached_hole;
    public static int SOUND_GAME_WIN = R.raw.game_win;
    
    public static int HUDFontSize = 20;
    public static int MSGFontSize = 20;
}

package com.evsabex.mmaze;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

import android.content.Context;
import android.content.SharedPreferences;

public class GameManager {
	
	public static int versionNo;
	public static Context cntx;
	public static SoundEngine se;
	public static boolean bSound = true;
	public static int current_state;
	/**
	 * True in free play, false in level mode.
	 */
	public static boolean ModeFlag = false;
	/**
	 * Level selection pages: the one shown and the range of the chosen mode.
	 */
	public static int currentPage, startPage, endPage;
	public static int game_level;
	public static int gamemode;
	public static boolean isKorean = Locale.getDefault().getLanguage().equals("ko");
	
	private static SharedPreferences prefs;
	/**
	 * Each level's tiles, index 0 = level 1, and its par (the moves of its solution).
	 */
	private static ArrayList<String> levels = new ArrayList<String>();
	private static ArrayList<Integer> pars = new ArrayList<Integer>();
	
	/**
	 * Must run before any other method here, since it alone sets prefs, se and the level lists.
	 * Calling it again reloads the lists and keeps saved data.
	 */
	public static void Init(Context context) {
		cntx = context;
		se = SoundEngine.sharedEngine();
		prefs = context.getSharedPreferences("MMAZE", Context.MODE_PRIVATE);
		
		// levels.txt holds a line a level: its par, a space, then its comma-separated tiles.
		levels.clear();
		pars.clear();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("levels.txt")));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				// A blank line, or one with no space, throws and ends Init.
				String[] parts = line.trim().split(" ");
				pars.add(Integer.parseInt(parts[0]));
				levels.add(parts[1]);
			}
			in.close();
		} catch (IOException e) {
			// A missing or unreadable asset makes Init fail unchecked.
			throw new RuntimeException(e);
		}
		
		// On the first run each level's best is its par, and the player's best is still unset.
		if (getGameDataInt(Constants.GDS_IS_FIRSTTIME) == 0) {
			// Keys end in the one-based level number, so level n takes its par from index n - 1.
			for (int n = 1; n <= levels.size(); n++) {
				setGameDataInt(Constants.GDS_AT_BEST_PREF + n, pars.get(n - 1));
				setGameDataInt(Constants.GDS_PL_BEST_PREF + n, Constants.INVALID_MOVES);
			}
			setGameDataInt(Constants.GDS_IS_FIRSTTIME, 1);
		}
	}
	
	public static Context getCntx() {
		return cntx;
	}
	
	public static void switchState(int state) {
		current_state = state;
		CCScene scene = null;
		switch (state) {
			case Constants.STATE_SPLASH: scene = SplashScreenLayer.scene(); break;
			case Constants.STATE_MAIN_MENU: scene = Main_Menu.scene(); break;
			case Constants.STATE_HELP: scene = HelpLayer.scene(); break;
			case Constants.STATE_SUB_MENU: scene = Main_SubMenu.scene(); break;
		}
		// The first scene must be run; later ones replace the running scene.
		if (CCDirector.sharedDirector().getRunningScene() == null)
			CCDirector.sharedDirector().runWithScene(scene);
		else
			CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public static void playMusic(int id) {
		// bSound is checked only when playing starts, so music already looping is not stopped
		// here.
		if (bSound)
			se.playSound(cntx, id, true);
	}
	
	public static void stopMusic() {
		se.stopSound();
	}
	
	public static void playSoundEffect(int id) {
		if (bSound)
			se.playEffect(cntx, id);
	}
	
	/**
	 * An unset key reads 0, which the first-run check relies on.
	 */
	public static int getGameDataInt(String key) {
		return prefs.getInt(key, 0);
	}
	
	public static void setGameDataInt(String key, int value) {
		// commit writes before returning, so a restart right after still reads the value.
		prefs.edit().putInt(key, value).commit();
	}
	
	public static String getLevelArray(int index) {
		return levels.get(index);
	}
}

/*
 * Runs one level of a tilt maze: it builds a grid of pipe tiles from a comma-separated level
 * string, gives each tile a static Box2D body and adds a dynamic ball whose gravity follows the
 * accelerometer. The setup chain runs from loadlevel through an optional hint and a ring tour of
 * the start and end tiles to startGame2, which schedules tick1 (physics step and sprite sync) and
 * checkgameovernwin (tile tracking and win test). A short tap turns a tile a quarter turn by
 * driving its body angle from a scheduled animation, and a drag pans Panning_layer within bounds.
 * On a win a short animation plays, results are saved through GameManager and a popup offers level
 * navigation.
 */
package com.evsabex.mmaze;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.config.ccMacros;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.GB2ShapeCache;

/**
 * One instance exists per scene built by scene(). Level changes from the popup call loadlevel on
 * the same instance, which tears down and rebuilds the tiles and bodies in the same physics world.
 */
public class GameLayer extends CCLayer
{
	/**
	 * Child layer holding tiles, ball, ring and backdrop. Its position is the pan offset, kept
	 * within x in [-panning_width, 0] and y in [0, panning_height]. Tile and ball positions are
	 * local to it, so screen-space checks add its position.
	 */
	CCLayer Panning_layer;    

	/**
	 * z-order given to every tile; loadlevel resets it to 500.
	 */
	int zorder;
	/**
	 * One entry per grid cell that produced a sprite, in row-major order. checkgameovernwin reads
	 * it by cell number, so the order must not change.
	 */
	ArrayList<CCSprite> pipespritearray;
	static float[] accel = {0,1,0};
	/**
	 * current_sprite is the tile whose box last fully held the ball, Previous_sprite the one
	 * before it; loadlevel clears both.
	 */
	CCSprite ballsprite,current_sprite, Previous_sprite;
	/**
	 * Positions in this layer's space where a touch began and ended; if they are less than 8 px
	 * apart, the touch counts as a tap.
	 */
	CGPoint touchDown,touchUp;
	int rows,columns;
	/**
	 * Entries of the level string; the char code of each entry's first character selects the tile
	 * kind.
	 */
	String pipearray[]; 
	/**
	 * Dynamic ball body whose user data is ballsprite, so tick1 moves the sprite with it.
	 */
	Body ball_body;
	
	/**
	 * oldTouchLocation is the last drag point and is reset to null at each touch start, so the
	 * first move event only records a point.
	 */
	CGPoint previousTouchPoint,oldTouchLocation,startspriteposition,endspriteposition;
	
	/**
	 * Lower-left corner of the physics frame in pixels; InitialiseMatrix sets it.
	 */
	float frame_offset_x,frame_offset_y;
	
	/**
	 * loadlevel uses width and height as the right and top edge coordinates of the frame, not as
	 * extents measured from frame_offset_x and frame_offset_y.
	 */
	CGSize matrixsize;
	/**
	 * Physics world owned by this layer, with zero gravity until the accelerometer sets it; onExit
	 * disposes it.
	 */
	World _world;
	
	/**
	 * Static body carrying the four frame edges; it is destroyed and rebuilt on each level load.
	 */
	Body groundBody;
	/**
	 * Centre of the top-left tile in Panning_layer coordinates; each tile is placed TILE_WIDTH to
	 * the right and TILE_HEIGHT below its neighbours.
	 */
	int start_point_x,start_point_y;
	/**
	 * Static bodies in creation order. The rotation and win code index it by a sprite's tag.
	 */
	ArrayList<Body> bodyarray;
	CCSprite scalesprite,randomsprite,touchsprite;
	/**
	 * angle holds the target body angle of a tap rotation in degrees, and rotateangle holds the
	 * angle written to the body on each animation step.
	 */
	float scalevalue,angle,rotateangle;
	/**
	 * Tag of the tapped tile, used as the index into bodyarray while it rotates.
	 */
	int rotatespriteno;
	/**
	 * Counts ticks within the current phase of rotatespritewithinterval; it is reset to 0 between
	 * phases.
	 */
	int rotatecnt;
	/**
	 * z-order the rotating tile had before it was raised, restored when the animation ends.
	 */
	int saved_zorder;
	/**
	 * False during the turning and growing phase of a rotation and true during the shrinking
	 * phase.
	 */
	boolean rotatedoneflag;
	/**
	 * panning_width and panning_height are the largest pan distances allowed in x and y.
	 */
	int panning_X,panning_Y,panning_width,panning_height;
	int rotatespritefalse;
	private boolean IsPan;
	/**
	 * True while a tap rotation runs; further taps are ignored until it clears.
	 */
	boolean rotatespriteflag;
	
	CCMenuItemImage sound;
	boolean soundflag;
	
	/**
	 * Start_Tag and End_Tag are the cell numbers of the start and end tiles. End_Tag is also used
	 * as the bodyarray index of the end tile's body when the level is won.
	 */
	int Start_Tag, End_Tag,Start_Body_Rotation,spritenumber;
	CCLabel level_label,lebelobj2,Best_move_label, user_move_label;
	
	/**
	 * Which popup is showing. MSG_GAME_NONE means none, and pause only opens a popup in that
	 * state.
	 */
	int msg_id;
	/**
	 * Set by popup buttons so that a second press does nothing; showPopup also returns early while
	 * it is set, and hidePopup clears it.
	 */
	private boolean isPressed;
	CCLayer popupLayer;
	ArrayList<String> rotatearray;
	boolean winningflag;
	/**
	 * 8 by 8 px rect whose origin lies 10 px below the end tile's centre; the ball's bounding box
	 * touching it wins the level.
	 */
	CGRect winning_Rect;
	/**
	 * Tap rotations made in this attempt. It is reset on level change, on reset and after a win
	 * popup is built.
	 */
	int userMoves;
	CCSprite scalesprite_win_end, scalesprite_win_ball,mode1bg;
	/**
	 * Pixels per physics metre; a pixel coordinate of 320 becomes 10 in the world.
	 */
	public final int PTM_RATIO = 32;
	CGSize screenSize = CCDirector.sharedDirector().winSize();
	CGSize winSize;
	
	// Pipe Constants
	public final int STARTPIPE=49;
	/**
	 * These codes are compared with the char code of each level entry's first character in
	 * loadlevel's switch. A code with no case yields no sprite.
	 */
	public final int ENDPIPE=54;
	public final int CORNERPIPE1=97;
	public final int CORNERPIPE2=98;
	public final int CORNERPIPE3=99;
	public final int CORNERPIPE4=100;
	public final int STRAIGHTPIPE1=101;
	public final int STRAIGHTPIPE2=102;
	public final int CROSSPIPE=103;//Cross tile and it must have an tag = -123 as constant 
	public final int DOUBLECORNERPIPE1=104;
	public final int DOUBLECORNERPIPE2=105;
	public final int RANDOMPIPE=48;
	public final int SPECIAL_STRAIGHT_PIPE=106;
	public final int SPECIAL_DOUBLECORNER_PIPE1=107;
	public final int SPECIAL_DOUBLECORNER_PIPE2=108;
	public final int SPECIAL_CORNER_PIPE1=109;

	public final int SPECIAL_DOUBLECROSS_PIPE=110;
	/**
	 * Tags or sprite user data that mark special tiles. 400 and 403 replace a tile's cell-number
	 * tag, while 401 and 402 are stored as user data so those tiles keep their cell tag and can
	 * still rotate.
	 */
	public final int SPECIAL_DOUBLE_CROSS_TAG=400;
	public final int SPECIAL_STRAIGHT_PIPE_TAG=401;
	public final int SPECIAL_CORNER_PIPE1_TAG=402;
	
	/**
	 * Tag for tiles that never rotate; tapping one only plays the block sound.
	 */
	public final int STATIC_OBJECT=-123;
	
	// Application Level Constants
	final int TILE_WIDTH=50;
	final int TILE_HEIGHT=50;
	final int INITIAL_OFFSET_X=15;
	final int INITIAL_OFFSET_Y=10;
	final int ADBANNER_HEIGHT=50;
	final int HUD_HEIGHT=50;
	final int Y_OFFSET_ADJ=32;
	/**
	 * Seconds taken by each automatic pan move of Panning_layer.
	 */
	final float PANNING_TIME=0.5f;
	final float RING_ANIM_SCALEUP_FACTOR=1.0f;
	final float RING_ANIM_SCALEDOWN_FACTOR=0.3f;
	final float RING_ANIM_SCALEUP_TIME=0.3f;
	final float RING_ANIM_SCALEDOWN_TIME=0.3f;
	final int RING_ANIM_REPEAT=2; 

	CCSprite start_end_indicator;
	
	/**
	 * Shrinks the ring to 0.3 and grows it back to 1.0, 0.3 s each way, twice, for 1.2 s in all.
	 */
	CCFiniteTimeAction ring_scale_animation =	CCRepeat.action(CCSequence.actions(CCScaleTo.action(RING_ANIM_SCALEDOWN_TIME,RING_ANIM_SCALEDOWN_FACTOR),CCScaleTo.action(RING_ANIM_SCALEUP_TIME,RING_ANIM_SCALEUP_FACTOR)),RING_ANIM_REPEAT);
	/**
	 * Fade in (0.3 s), the 1.2 s pulse, then fade out (0.3 s), for 1.8 s. The same action object
	 * is handed to runAction each time the ring plays.
	 */
	CCSequence ring_animation = CCSequence.actions(CCFadeIn.action(RING_ANIM_SCALEUP_TIME),ring_scale_animation,CCFadeOut.action(RING_ANIM_SCALEDOWN_TIME));
	/**
	 * True during the start and end ring tour. A tap then skips straight to startGame2.
	 */
	boolean bTutAnimOn = false;
	
	CCSprite pause_help;
	CCSprite pause_help_bg;
	/**
	 * True while a hint image covers the screen. Touch starts are not recorded and pause does
	 * nothing; the next touch end removes the hint.
	 */
	public boolean bHintShown = false;
	/**
	 * Set when the ball reaches the end; touch ends are ignored until loadlevel clears it.
	 */
	boolean bGameOver = false;

	/**
	 * Tag given to locked double-corner tiles in place of their cell number, so a tap shows an
	 * info message instead of rotating them.
	 */
	public final int SPECIAL_DOUBLE_CORNER_TAG = 403;
	
	//InfoMsg
	public final int BALL_TILE = 999;
	/**
	 * Decides whether the info popup appears for a fixed tile; loadlevel replaces it with a fresh
	 * instance for each level.
	 */
	InfoMsg msg = null;
	
	
	/**
	 * Builds the HUD and then the first level. The shape file must be loaded and sound must exist
	 * before loadlevel and AddSoundButton run, which is why those calls come last.
	 */
	protected GameLayer()
	{
		GameManager.current_state = Constants.STATE_INGAME;
		
		setIsAccelerometerEnabled(true);
		
		setIsTouchEnabled(true);
		
		winSize = CCDirector.sharedDirector().winSize();
		CCSprite background = CCSprite.sprite("bg.png");
		background.setPosition( CGPoint.ccp( winSize.width/2 , winSize.height/2 + Y_OFFSET_ADJ + INITIAL_OFFSET_X));
		addChild(background);
		
		// initwithbody looks up fixtures and anchor points by name in this cache, so the file must
		// be loaded before any tile body is created.
		GB2ShapeCache.sharedShapeCache().addShapesWithFile( "PlumbarPlist12.plist");
		
		pipespritearray = new ArrayList<CCSprite>();
		bodyarray=new ArrayList<Body>();
		rotatearray=new ArrayList<String>();
		Panning_layer=CCLayer.node();
		addChild(Panning_layer);
		zorder=500;
		
		//Initialise the world with zero gravity and no sleeping
		Vector2 gravity = new Vector2(0.0f, 0.0f); 
		boolean doSleep = false; 
        _world = new World(gravity, doSleep);
		// Continuous collision checks keep the small, fast ball from passing through thin tile and
		// frame fixtures between steps.
		_world.setContinuousPhysics(true);
		
		// ModeFlag false is level play, with level, best and moves labels; free play creates only
		// a hidden moves label, so later code checks level_label and Best_move_label for null.
		if(!GameManager.ModeFlag)
		{
			CCSprite HudSprite1 = CCSprite.sprite( "banner.png");
			HudSprite1.setPosition( CGPoint.ccp( 240 , 295));
			addChild( HudSprite1, 1005, 2001);	
				
			CCSprite HudSprite2 = CCSprite.sprite( "banner.png");
			HudSprite2.setPosition( CGPoint.ccp( 240 , 25));
			
			// Menu callbacks are named by string, so renaming pause_btn_clicked or
			// sound_btn_clicked means changing these strings too.
			CCMenuItemImage pause=CCMenuItemImage.item("btn_pause.png", "btn_pause_1.png",this, "pause_btn_clicked");		
			sound=CCMenuItemImage.item("soundon.png", "soundoff.png", this, "sound_btn_clicked");
			CCMenu home_menu = CCMenu.menu(pause);
			home_menu.setPosition( CGPoint.ccp(29, 295));
			addChild(home_menu,1007); 
			
			CCMenu sound_menu = CCMenu.menu(sound);
			sound_menu.setPosition( CGPoint.ccp(450, 295));
			addChild(sound_menu,1008);
			level_label = CCLabel.makeLabel("Level: " + GameManager.game_level, Constants.FONT_NAME, 18);		    
			level_label.setPosition(CGPoint.ccp(108, 305));   
			addChild(level_label, 1006);	
			level_label.setColor(ccColor3B.ccc3(244, 221, 192));
		
			// The best move count for each level is stored under GDS_AT_BEST_PREF followed by the
			// level number; wingame updates the same key.
			int bestmove = GameManager.getGameDataInt(Constants.GDS_AT_BEST_PREF+GameManager.game_level);
			Best_move_label = CCLabel.makeLabel("Best: " + bestmove, Constants.FONT_NAME, 18);		    
			Best_move_label.setPosition(CGPoint.ccp(230, 305));   
			Best_move_label.setColor(ccColor3B.ccc3(244, 221, 192));
			addChild(Best_move_label, 1007);
			
			user_move_label = CCLabel.makeLabel("Moves: 0", Constants.FONT_NAME, 18);		    
			user_move_label.setPosition(CGPoint.ccp(361, 305));
			user_move_label.setColor(ccColor3B.ccc3(244, 221, 192));
			addChild(user_move_label, 1007); 
		}
		else
		{
			// free play mode
				CCMenuItemImage pause=CCMenuItemImage.item("btn_pause.png", "btn_pause_1.png",this, "pause_btn_clicked");		
				sound=CCMenuItemImage.item("soundon.png", "soundoff.png", this, "sound_btn_clicked");
				CCMenu home_menu = CCMenu.menu(pause);
				home_menu.setPosition( CGPoint.ccp(29, 295));
				addChild(home_menu,1007); 
				
				CCMenu sound_menu = CCMenu.menu(sound);
				sound_menu.setPosition( CGPoint.ccp(450, 295));
				addChild(sound_menu,1008);
				
				user_move_label = CCLabel.makeLabel("Moves: 0", Constants.FONT_NAME, 18);		    
				user_move_label.setPosition(CGPoint.ccp(361, 292)); 
				user_move_label.setColor(ccColor3B.ccc3(244, 221, 192));
				addChild(user_move_label, 1007); 
				// In free play the moves label is still updated on each tap but never shown.
				user_move_label.setVisible(false);
		}
		
		AddSoundButton();
		loadlevel();
	}
	
  /**
   * Builds a game scene for whatever GameManager.game_level already holds.
   */
  public static CCScene scene()
   {
       CCScene scene=CCScene.node();
       CCLayer layer=new GameLayer();       
       scene.addChild(layer);
       return scene;
   }
  
  /**
   * The level number is stored globally before the layer is built, because the constructor's
   * loadlevel reads it.
   */
  public static CCScene scene(int levelno)
  {
	  GameManager.game_level=levelno;
      CCScene scene=CCScene.node();
      CCLayer layer=new GameLayer();       
      scene.addChild(layer);
      return scene;
  }

	// The layer leaves only when its scene is replaced or the director ends, so its physics world
	// is freed here.
	@Override
	public void onExit()
	{
		super.onExit();
		_world.dispose();
	}

  /**
   * Slides Panning_layer so that the point sits at the screen centre, within the pan limits. On a
   * 480 px wide screen, a point at x = 600 gives 240 - 600 = -360, which stands if panning_width
   * is at least 360 and is otherwise clamped to -panning_width.
   */
  public void setcentreofscreen(CGPoint point)
	{	 
		CGSize screensize = CCDirector.sharedDirector().winSize();

		CGPoint viewPoint = CGPoint.ccp(
				screensize.width  / 2.0f - point.x,
				(screensize.height / 2.0f - point.y));

		viewPoint.x = Math.min(viewPoint.x, 0);
		viewPoint.x = Math.max(viewPoint.x, -panning_width);
		viewPoint.y = Math.min(viewPoint.y, +panning_height);
		viewPoint.y = Math.max(viewPoint.y, 0);

		Panning_layer.runAction(CCMoveTo.action(PANNING_TIME, viewPoint));
	}
	
	
	
	/**
	 * Shows the sound button image that matches the saved sound setting.
	 */
	public void AddSoundButton() 
	{
		if(GameManager.bSound)
			sound.setNormalImage(CCSprite.sprite("soundon.png"));
		else
			sound.setNormalImage(CCSprite.sprite("soundoff.png"));
	}
	
	/**
	 * Builds the current level: it tears down any previous one, reads the level string, sizes the
	 * grid, builds the frame, tiles and ball, syncs sprites once and starts the hint or the ring
	 * tour. Physics stays unscheduled until startGame2.
	 */
	public void loadlevel()
	{
		bGameOver = false;
		msg = new InfoMsg();
		setIsTouchEnabled(true);
		
		// Stops tick1, checkgameovernwin and any tile rotation from the previous level before its
		// bodies are destroyed.
		this.unscheduleAllSelectors();
		Previous_sprite=null;
		current_sprite =null;
		rotatespriteflag=false;
		rotatecnt=0; rotatedoneflag=false; rotateangle=0;
		zorder=500;
		// A non-empty sprite list means a level was loaded before, so its sprites and bodies are
		// removed; on the first call this block is skipped.
		if(pipespritearray.size() !=0)
		{
			// Removes every child of the pan layer, including tiles, ball, backdrop, ring and any
			// win overlay sprites.
			Panning_layer.removeAllChildren(true);
			pipespritearray.clear();
			pipearray=null;
			
			rotatearray.clear();
			// destroy the ball and all tile bodies
			
			_world.destroyBody(ball_body);
			
			// bodyarray also holds bodies added when special cross tiles lock, so all of them are
			// destroyed here.
			for(int i=0;i<bodyarray.size();i++)
			{
				Body destroybody = bodyarray.get(i);
				_world.destroyBody(destroybody);
			}
			
			_world.destroyBody(groundBody);
			
			bodyarray.clear();
			
			int bestmove = GameManager.getGameDataInt(Constants.GDS_AT_BEST_PREF+GameManager.game_level);
			
			if(Best_move_label!=null)
			{
				Best_move_label.setString("Best: "+bestmove);
			}
			
			if(user_move_label!=null)
			{
				user_move_label.setString("Moves: "+0);
			}
			
			if(level_label!=null)
			{
				level_label.setString("Level: " + GameManager.game_level);
			}
		}
		
		// In free play a random level is chosen: nextInt(MAX_LEVELS - 1) gives 0 to MAX_LEVELS -
		// 2, so with MAX_LEVELS = 20 the level is 1 to 19.
		if(GameManager.ModeFlag)
		{	
			Random rnd = new Random();	
			int randomnum = rnd.nextInt(Constants.MAX_LEVELS-1);
			GameManager.game_level=(randomnum + 1);
		}
		
		// Levels are numbered from 1 but stored from index 0.
		String stringobj=GameManager.getLevelArray(GameManager.game_level-1);
		
		  pipearray=stringobj.split(",");
		  int len=pipearray.length;
		  
			 // Sets rows, columns, start points, frame offsets and pan limits, all of which the
			 // frame and tile code below needs, so it must run first.
			 InitialiseMatrix(len);  // Decide Matrix
		 
		 // groundbody
		 
		        BodyDef groundBodyDef = new BodyDef();
				groundBody = _world.createBody(groundBodyDef);
				
				// One shape is reused for all four edges; each createFixture call copies the
				// current shape, so the shape is disposed only after the last fixture.
				PolygonShape groundBox = new PolygonShape();
				FixtureDef boxShapeDef = new FixtureDef();
				boxShapeDef.shape = groundBox;
				//bottom
				CGRect frameRect = CGRect.make(frame_offset_x, frame_offset_y, matrixsize.width,matrixsize.height);
				// With 9 columns the bottom edge runs from x = 15 px to 465 px, or about 0.47 m to
				// 14.53 m, at height frame_offset_y.
				groundBox.setAsEdge(new Vector2((frameRect.origin.x ) / PTM_RATIO,(frameRect.origin.y ) / PTM_RATIO),new Vector2((frameRect.size.width ) / PTM_RATIO, (frameRect.origin.y ) / PTM_RATIO));
				groundBody.createFixture(groundBox, 0.0f);
		
			//top
				groundBox.setAsEdge(new Vector2((frameRect.origin.x ) / PTM_RATIO, (frameRect.size.height) / PTM_RATIO),new Vector2((frameRect.size.width) / PTM_RATIO,(frameRect.size.height) / PTM_RATIO));
				groundBody.createFixture(groundBox, 0.0f);
				
			//left
				groundBox.setAsEdge(new Vector2((frameRect.origin.x ) / PTM_RATIO, (frameRect.size.height) / PTM_RATIO), new Vector2((frameRect.origin.x ) / PTM_RATIO,(frameRect.origin.y ) / PTM_RATIO));
				groundBody.createFixture(groundBox, 0.0f);
				
			//right
				groundBox.setAsEdge(new Vector2((frameRect.size.width) / PTM_RATIO,(frameRect.size.height) / PTM_RATIO), new Vector2(
						(frameRect.size.width) / PTM_RATIO, (frameRect.origin.y ) / PTM_RATIO));
				groundBody.createFixture(groundBox, 0.0f);
				groundBox.dispose();
		
		
		 
		 	winningflag=true;
			// spritecounter is the cell number, advancing once per cell even when no sprite is
			// made.
			int spritecounter=0, sx, sy;
			sx=start_point_x;
			sy=start_point_y;
		
			// The outer loop walks grid rows and the inner loop walks tiles across them
			// (columns). spritecounter therefore advances in row-major order, matching the
			// lookup in checkgameovernwin.
			for(int i=0;i<rows;i++)
			{

				for(int j=0;j<columns;j++)
				{
					// The level string must hold at least rows * columns entries, or this read
					// throws ArrayIndexOutOfBoundsException. An empty entry makes charAt(0) throw.
					String string= pipearray[spritecounter];
					int asciiCode = string.charAt(0);
					CCSprite sprite;

				switch (asciiCode) {

				case STRAIGHTPIPE1:
					starting_Rotation(); 
					sprite = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("straight.png"));
					// Cells are laid out right and down from the start point; for example, row 1,
					// column 2 sits at (sx + 100, sy - 50).
					sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i * TILE_HEIGHT));
					// The tag is the cell number, which the tap code uses as the index into
					// bodyarray for this tile's body.
					Panning_layer.addChild(sprite, zorder, spritecounter);
					pipespritearray.add(sprite);
					// The last argument picks the starting quarter turn: 0, 1, 2 or 3 become 0,
					// -90, -180 or -270 degrees in initwithbody.
					initwithbody("Straight", sprite, 0);
					
					break;
				case STRAIGHTPIPE2:
					starting_Rotation(); 
					sprite = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("straight.png"));
					sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i * TILE_HEIGHT));
					Panning_layer.addChild(sprite, zorder, spritecounter);
					pipespritearray.add(sprite);
					initwithbody("Straight",sprite,1);
					
					break;
				case CORNERPIPE1:
					starting_Rotation();
					sprite = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache()
							.spriteFrameByName("corner.png"));
					sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i * TILE_HEIGHT));
					
					Panning_layer.addChild(sprite, zorder, spritecounter);
					pipespritearray.add(sprite);
					initwithbody("Corner", sprite, 0);
					
					break;
					
				case CORNERPIPE2:
					starting_Rotation();
					sprite = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("corner.png"));
					sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i * TILE_HEIGHT));
					Panning_layer.addChild(sprite, zorder, spritecounter);
					pipespritearray.add(sprite);
					initwithbody("Corner", sprite, 1);
					
					break;
					
				case CORNERPIPE3:
					starting_Rotation();
					sprite = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("corner.png"));
					sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i * TILE_HEIGHT));
					Panning_layer.addChild(sprite, zorder, spritecounter);
					pipespritearray.add(sprite);
					initwithbody("Corner", sprite, 2);
					
					
					break;
				case CORNERPIPE4:
					starting_Rotation();
					sprite = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("corner.png"));
					sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i * TILE_HEIGHT));
					Panning_layer.addChild(sprite, zorder, spritecounter);
					pipespritearray.add(sprite);
			
					initwithbody("Corner", sprite, 3);
					
					break;
				case DOUBLECORNERPIPE1:
					starting_Rotation();
					sprite = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("doublecorner.png"));
					sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i * TILE_HEIGHT));
					
					Panning_layer.addChild(sprite, zorder,spritecounter);
					pipespritearray.add(sprite);
					initwithbody("DoubleCorner", sprite, 0);
					
					break;
				case DOUBLECORNERPIPE2:
					starting_Rotation();
						sprite = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("doublecorner.png"));
						sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i * TILE_HEIGHT));
						Panning_layer.addChild(sprite, zorder, spritecounter);
						pipespritearray.add(sprite);
						initwithbody("DoubleCorner", sprite, 1);
					
					
					
					break;
				
				case CROSSPIPE:
					starting_Rotation();
					spritenumber=spritenumber+1;
					sprite = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("cross.png"));
					sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i * TILE_HEIGHT));
					// Cross tiles are tagged STATIC_OBJECT in place of their cell number, so taps
					// never rotate them.
					Panning_layer.addChild(sprite, zorder, STATIC_OBJECT);
					pipespritearray.add(sprite);
					initwithbody("Cross", sprite, 0);
										
					break;
				case SPECIAL_DOUBLECROSS_PIPE:

					starting_Rotation();
					sprite = CCSprite.sprite("cross_unlock.png");
					sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i * TILE_HEIGHT));
					// The unlocked double cross cannot be rotated. Once the ball leaves it,
					// checkgameovernwin retags it STATIC_OBJECT, swaps its texture and adds a body
					// with the "72" shape.
					Panning_layer.addChild(sprite, zorder, SPECIAL_DOUBLE_CROSS_TAG);
					pipespritearray.add(sprite);
					initwithbody("Cross", sprite, 0);
					break;
				case SPECIAL_STRAIGHT_PIPE:
					starting_Rotation();
					sprite = CCSprite.sprite("straight_unlock.png");
					sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i * TILE_HEIGHT));
					Panning_layer.addChild(sprite, zorder, spritecounter);
					// Keeps its cell tag so it can rotate; the user data marks it to lock after
					// the ball passes through.
					sprite.setUserData(SPECIAL_STRAIGHT_PIPE_TAG);
					pipespritearray.add(sprite);
					initwithbody("Straight", sprite, 1);
					
					break;

				case SPECIAL_CORNER_PIPE1:
					
					starting_Rotation();
				sprite = CCSprite.sprite("corner_unlock.png");
				sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i * TILE_HEIGHT));
				Panning_layer.addChild(sprite, zorder, spritecounter);
				sprite.setUserData(SPECIAL_CORNER_PIPE1_TAG);
				pipespritearray.add(sprite);
				initwithbody("Corner", sprite, 0);
				
					break;

				case SPECIAL_DOUBLECORNER_PIPE1:
					starting_Rotation();
					sprite = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("doublecorner_lock.png"));
					sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i * TILE_HEIGHT));
					// Tagged SPECIAL_DOUBLE_CORNER_TAG, so a tap shows the info message and never
					// rotates it.
					Panning_layer.addChild(sprite, zorder, SPECIAL_DOUBLE_CORNER_TAG);
					pipespritearray.add(sprite);
					initwithbody("DoubleCorner", sprite, 0);
					
					break;
				case SPECIAL_DOUBLECORNER_PIPE2:
					starting_Rotation();
					sprite = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("doublecorner_lock.png"));
					sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i * TILE_HEIGHT));
					Panning_layer.addChild(sprite, zorder, SPECIAL_DOUBLE_CORNER_TAG);
					pipespritearray.add(sprite);
					initwithbody("DoubleCorner", sprite, 1);
					
					break;
				case STARTPIPE:  
					
					sprite = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("start.png"));
					
					sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i	* TILE_HEIGHT));
					startspriteposition= new CGPoint();
					startspriteposition.x=sprite.getPosition().x;
					startspriteposition.y=sprite.getPosition().y;
					Panning_layer.addChild(sprite, zorder, spritecounter);
					// The sprite was just added with tag spritecounter, so Start_Tag equals the
					// start tile's cell number.
					Start_Tag=sprite.getTag();
					
					pipespritearray.add(sprite);
				    initwithbody("Starting",sprite,0);

					break;
				case ENDPIPE:
					
					sprite = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("end.png"));
					sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i * TILE_HEIGHT));
					endspriteposition=new CGPoint();
					endspriteposition.x=sprite.getPosition().x;
					endspriteposition.y=sprite.getPosition().y;
	
					Panning_layer.addChild(sprite, zorder, spritecounter); 
					End_Tag=sprite.getTag();
					
					// The win target sits 10 px below the end tile's centre; showEndIndication
					// points the ring at the same spot.
					winning_Rect=CGRect.make(sprite.getPosition().x,sprite.getPosition().y-10,8,8);
					
					pipespritearray.add(sprite);
					initwithbody("Ending",sprite,0);
				
					break;

				case RANDOMPIPE:
					sprite = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("SimpleBlock.png"));
					sprite.setTag(STATIC_OBJECT);  // JUst like A cross piece
					sprite.setPosition(CGPoint.ccp(j * TILE_WIDTH + sx, sy - i	* TILE_HEIGHT));
					// No tag is passed here; the STATIC_OBJECT tag set above is what keeps this
					// tile fixed.
					Panning_layer.addChild(sprite, zorder);
					pipespritearray.add(sprite); // Keep Track data
					
					initwithbody("72",sprite,0);
					break;
				// An unknown code creates no sprite, yet spritecounter still advances, so every
				// later sprite sits one place earlier in pipespritearray than its cell number.
				default:
					break;
				}
				spritecounter++;
			 }
		}
		
		// z 1001 keeps the ball above tiles at 500 and above a tile raised to 1000 while it
		// rotates.
		ballsprite=CCSprite.sprite("ball.png");
		ballsprite.setPosition(startspriteposition);
		Panning_layer.addChild(ballsprite,1001,-10);
		
		BodyDef ballBodyDef = new BodyDef();
		ballBodyDef.type = BodyDef.BodyType.DynamicBody;
		// Box2D positions are in metres, so pixels are divided by PTM_RATIO.
		ballBodyDef.position.set((ballsprite.getPosition().x) / PTM_RATIO,(ballsprite.getPosition().y ) / PTM_RATIO);
		ballBodyDef.setUserData(ballsprite);
		ball_body = _world.createBody(ballBodyDef);
		CircleShape circle = new CircleShape();
		// A 6 px radius, which is 0.1875 m.
		circle.setRadius(6.0f / PTM_RATIO);
		FixtureDef ballShapeDef = new FixtureDef();
		ballShapeDef.shape = circle;
		// Density 2 gives the ball mass; zero friction and zero restitution make it slide along
		// walls without bouncing.
		ballShapeDef.density = 2.0f; 
		ballShapeDef.friction = 0.00f;
		ballShapeDef.restitution = 0.0f;
		ball_body.createFixture(ballShapeDef);
		circle.dispose();
	    ball_body.setActive(true);	    
	    
	    // Resets msg_id, isPressed, touch and accelerometer so the new level starts with no popup.
	    hidePopup();
		
		    // A single step of no time places every sprite at its body's position and angle before
		    // the first frame, without letting gravity that the accelerometer has set move the ball.
		    tick1(0.0f);
		   
		    if(start_end_indicator!=null)
		    {
		    	Panning_layer.removeChild(start_end_indicator, true);
		    	start_end_indicator = null;
		    }
			
		    if(start_end_indicator==null)
		    {
		    	// A fresh ring sprite is made for each level, hidden until the tour shows it.
		    	start_end_indicator=CCSprite.sprite("ring.png");
		    	start_end_indicator.setVisible(false);
		    	Panning_layer.addChild(start_end_indicator, 1011);
		    }
		    
		    // Levels 1 to 7 first show a hint image; hideHint then starts the same ring tour used
		    // directly for higher levels.
		    if(GameManager.game_level<=7)
		    	showHint();
		    else
		    	showStartIndication();
			
	}
	
	/*
	 *  Ring indication of the start and end tiles before play begins
	 */
	public void showStartIndication()
	{
		// Starts the tour chain showStartIndication, showStartIndication2, showEndIndication,
		// showEndIndication2, startGame, startGame2. Each step pans only when getPanningPos
		// returns a point and otherwise moves straight to the next step.
		bTutAnimOn = true;
		
		CGPoint panning_point = getPanningPos(ballsprite.getPosition());
		if(panning_point==null)
		{
			showStartIndication2();
		}
		else
		{
			Panning_layer.runAction(CCSequence.actions(CCMoveTo.action(PANNING_TIME,panning_point),CCCallFunc.action(this, "showStartIndication2")));
		}
	}
	
	/**
	 * Rings the ball's start position; when the 1.8 s ring finishes, showEndIndication follows.
	 */
	public void showStartIndication2()
	{
		start_end_indicator.setVisible(true);
		start_end_indicator.setPosition(ballsprite.getPosition());
		start_end_indicator.runAction(CCSequence.actions(ring_animation,CCCallFunc.action(this, "showEndIndication")));
	}
	
	public void showEndIndication()
	{			
		// Pans to the win target 10 px below the end tile's centre, if it is off screen.
		CGPoint panning_point = getPanningPos(CGPoint.make(endspriteposition.x, endspriteposition.y-10));
		if(panning_point==null)
		{
			showEndIndication2();
		}
		else
		{
			Panning_layer.runAction(CCSequence.actions(CCMoveTo.action(PANNING_TIME,panning_point),CCCallFunc.action(this, "showEndIndication2")));
		}
	}
	
	public void showEndIndication2()
	{		
		start_end_indicator.setPosition(CGPoint.make(endspriteposition.x, endspriteposition.y-10));
		start_end_indicator.runAction(CCSequence.actions(ring_animation,CCCallFunc.action(this, "startGame")));
	}
	
	/**
	 * Repeats forever by calling itself: a 2 s wait, the 1.8 s ring and a 3 s wait, so the ring
	 * returns every 6.8 s. The win code stops it, and loadlevel removes the ring sprite.
	 */
	public void showEndIndicationRunning()
	{		
		start_end_indicator.setPosition(CGPoint.make(endspriteposition.x, endspriteposition.y-10));
		start_end_indicator.runAction(CCSequence.actions(CCDelayTime.action(2.0f),ring_animation,CCDelayTime.action(3.0f),CCCallFunc.action(this, "showEndIndicationRunning")));
	}
	
	/**
	 * Pans back to the ball before play begins.
	 */
	public void startGame()
	{
		CGPoint panning_point = getPanningPos(ballsprite.getPosition());
		if(panning_point==null)
		{
			startGame2();
		}
		else
		{
			Panning_layer.runAction(CCSequence.actions(CCMoveTo.action(PANNING_TIME,panning_point),CCCallFunc.action(this, "startGame2")));
		}
	}
	
	public void startGame2()
	{
		bTutAnimOn = false;
		
		// This stops whichever ring or pan step is running, including one cut short by a tap,
		// before the repeating hole hint begins.
		start_end_indicator.stopAllActions();
		Panning_layer.stopAllActions();
		showEndIndicationRunning();
		// This is the only place tick1 and checkgameovernwin are scheduled, so the ball does not
		// move until the tour ends or is skipped.
		schedule("tick1");
		schedule("checkgameovernwin");	
	}
	
	/**
	 * Returns null when the point, shifted by the current pan, lies within the on-screen box from
	 * start_point_x to width - 50 across and from 50 to start_point_y up. Otherwise it returns a
	 * clamped layer position that centres the point, as setcentreofscreen computes.
	 */
	public CGPoint getPanningPos(CGPoint current_point)
	{
		CGPoint target_point = null;
		if (current_point.x + Panning_layer.getPosition().x > winSize.width - TILE_WIDTH*1 || 
				current_point.x + Panning_layer.getPosition().x < start_point_x 
			||	current_point.y + Panning_layer.getPosition().y < TILE_HEIGHT*1 || 
				current_point.y + Panning_layer.getPosition().y > start_point_y)
		{
			CGSize screensize = CCDirector.sharedDirector().winSize();
		
			target_point = CGPoint.ccp(
					screensize.width  / 2.0f - (current_point.x),
					(screensize.height / 2.0f - (current_point.y)));
			target_point.x = Math.min(target_point.x, 0);
			target_point.x = Math.max(target_point.x, -panning_width);
			target_point.y = Math.min(target_point.y, +panning_height);
			target_point.y = Math.max(target_point.y, 0);
		}
		return target_point;
	}
	
	/**
	 * Does nothing while a hint shows or any popup is open. Free play uses MSG_GAME_OVER, whose
	 * popup reads "Paused" and has fewer buttons.
	 */
	public void pause_btn_clicked(Object sender)
	{
		if(!bHintShown)
		{
			if (msg_id == Constants.MSG_GAME_NONE)
			{
				GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
				if(!GameManager.ModeFlag)
				{
					msg_id = Constants.MSG_GAME_PAUSED;
				}
				else
				{
					msg_id = Constants.MSG_GAME_OVER;
				}
				showPopup();
			}
		}
	}
	
	/**
	 * Builds the popup for msg_id. While isPressed is set nothing happens, and any earlier popup
	 * is removed first.
	 */
	public void showPopup()
	{
		if(!isPressed)
		{
			if(popupLayer!=null){
				removeChild(popupLayer, true);
				popupLayer= null;
			}
			
			// Turning the accelerometer off also makes tick1 return early, so the ball freezes
			// while a popup is open.
			setIsAccelerometerEnabled(false);
			
			
			popupLayer=CCLayer.node();
			// The tile info popup has no buttons and keeps touch enabled, so the next touch end
			// reaches the MSG_GAME_INFO_ON_TILE branch and closes it.
			if(msg_id == Constants.MSG_GAME_INFO_ON_TILE)
			{
				CCSprite bg;
				if(GameManager.isKorean)
				{
					bg = CCSprite.sprite("kr_error.png");
				}
				else
				{
					bg = CCSprite.sprite("error.png");
				}
				bg.setPosition(CGPoint.ccp(winSize.width/2, winSize.height/2));
				popupLayer.addChild(bg);
				
				addChild(popupLayer,2002);
			}
			else
			{
				// The layer's own touch handling is switched off while a menu popup shows;
				// hidePopup turns it back on.
				setIsTouchEnabled(false);
				
				CCMenuItemImage btn_resume= CCMenuItemImage.item("btn_resume.png", "btn_resume_1.png",this,"resume");
				// Uses the resume image but calls showNextLevel; the level-completed popups put it
				// in place of plain resume.
				CCMenuItemImage btn_resume_to_next = CCMenuItemImage.item("btn_resume.png", "btn_resume_1.png",this,"showNextLevel");
				CCMenuItemImage btn_prev_level=CCMenuItemImage.item("btn_prev_level.png", "btn_prev_level_1.png",this, "showPrevLevel");
				CCMenuItemImage btn_next_level=CCMenuItemImage.item("btn_next_level.png", "btn_next_level_1.png",this, "showNextLevel");
				
				CCMenuItemImage btn_reset=CCMenuItemImage.item("btn_reset.png", "btn_reset_1.png",this,"reset");				
				
				CCMenuItemImage btn_menu=CCMenuItemImage.item("btn_menu.png", "btn_menu_1.png",this,"showMenu");	
				btn_menu.setPosition(CGPoint.ccp(100,-90));
				CCMenuItemImage btn_levels=CCMenuItemImage.item("btn_level.png","btn_level_1.png",this,"showLevels");
				btn_levels.setPosition(CGPoint.ccp(-100,-90));

				CCSprite bg=CCSprite.sprite("pop_bg.png");
				bg.setPosition(CGPoint.ccp(winSize.width/2, winSize.height/2));
				popupLayer.addChild(bg);

				CCLabel msgLabel;
				msgLabel = CCLabel.makeLabel("", CGSize.make(winSize.width,25), CCLabel.TextAlignment.CENTER, Constants.FONT_NAME, Constants.MSGFontSize);
				msgLabel.setColor(ccColor3B.ccc3(244, 221, 192));
				popupLayer.addChild(msgLabel);

				msgLabel.setPosition(CGPoint.ccp(240, 235));

				CCMenu menu;
				CCMenu menu1;
				if(msg_id==Constants.MSG_GAME_OVER)
				{
					msgLabel.setString("Paused");
					
					btn_reset.setPosition(CGPoint.ccp(0,0));
					btn_menu.setPosition(CGPoint.ccp(0, -90));

					menu=CCMenu.menu(btn_resume,btn_reset);
					menu1=CCMenu.menu(btn_menu);
				}
				else if(msg_id == Constants.MSG_GAME_TIME_OVER)
				{
					msgLabel.setString("Time Over");
					menu=CCMenu.menu(btn_resume, btn_prev_level, btn_next_level, btn_reset);
					menu1=CCMenu.menu( btn_menu, btn_levels);
				}
				else if(msg_id == Constants.MSG_GAME_LEVEL_COMPLETED)
				{
					msgLabel.setString("Level Completed");

					menu=CCMenu.menu(btn_resume_to_next, btn_prev_level, btn_next_level, btn_reset);
					menu1= CCMenu.menu(btn_menu, btn_levels);

					// The star row is reset before the celebration stars play.
					starRow = 0;
					starColumn = 0;
					showStars();
				}
				else if(msg_id == Constants.MSG_GAME_LEVEL_COMPLETED_FREE_PLAY)
				{
					msgLabel.setString("Level Completed");

					btn_reset.setPosition(CGPoint.ccp(0,0));
					btn_menu.setPosition(CGPoint.ccp(0, -90));

					menu=CCMenu.menu(btn_reset);
					menu1=CCMenu.menu(btn_menu);

					starRow = 0;
					starColumn = 0;
					showStars();
				}
				else if(msg_id == Constants.MSG_GAME_LEVEL_COMPLETED_BEST)
				{
					msgLabel.setString("Level Completed");
					
					CCSprite image_best = CCSprite.sprite("best.png");
					image_best.setPosition(CGPoint.ccp(240+165, 280-45));
					// The best badge starts at zero size, grows to 0.75 in 1 s, holds for 1 s and
					// fades out over 1 s.
					image_best.setScale(0.0f);
					popupLayer.addChild(image_best,5);
					
					image_best.runAction(CCSequence.actions(CCScaleTo.action(1.0f, 0.75f), CCDelayTime.action(1.0f), CCFadeOut.action(1.0f)));
					
					menu=CCMenu.menu(btn_resume_to_next, btn_prev_level, btn_next_level, btn_reset);
					menu1= CCMenu.menu(btn_menu, btn_levels);

					starRow = 0;
					starColumn = 0;
					showStars();
				}
				else
				{
					msgLabel.setString("Game Paused");
					menu=CCMenu.menu(btn_resume, btn_prev_level, btn_next_level, btn_reset);
					menu1=CCMenu.menu( btn_menu, btn_levels);
				}

				// Each popup has two rows: the main menu items above centre, spaced 10 px apart,
				// and the menu and levels buttons below, spaced 70 px apart.
				menu.setPosition(CGPoint.ccp(winSize.width/2,winSize.height/2+10));
				menu.alignItemsHorizontally(10);

				menu1.setPosition(CGPoint.ccp(winSize.width/2,winSize.height/2-63));
				menu1.alignItemsHorizontally(70);

				popupLayer.addChild(menu);
				popupLayer.addChild(menu1);
				// z 2002 places the popup above the HUD items at 1005 to 1008.
				addChild(popupLayer,2002);
			}
		}

	}
	
	/**
	 * starRow picks the row of starPoints to use; starColumn is incremented as each star finishes.
	 */
	int starRow = 0;
	int starColumn = 0;
	/**
	 * A single row of 88 points, the same 22 screen positions listed four times, so each
	 * celebration shows four stars at each listed spot.
	 */
	CGPoint[][] starPoints = new CGPoint[][]
	{
	{
	CGPoint.ccp(50,270),CGPoint.ccp(150,270),CGPoint.ccp(250,270),CGPoint.ccp(350,270),CGPoint.ccp(425,270),CGPoint.ccp(50,150),CGPoint.ccp(430,180),CGPoint.ccp(80,35),CGPoint.ccp(180,20),CGPoint.ccp(300,30),CGPoint.ccp(400,35),CGPoint.ccp(100,300),CGPoint.ccp(200,290),CGPoint.ccp(400,280),CGPoint.ccp(25,180),CGPoint.ccp(50,200),CGPoint.ccp(50,150),CGPoint.ccp(450,180),CGPoint.ccp(450,160),CGPoint.ccp(130,40),CGPoint.ccp(270,20),CGPoint.ccp(420,30),
	CGPoint.ccp(50,270),CGPoint.ccp(150,270),CGPoint.ccp(250,270),CGPoint.ccp(350,270),CGPoint.ccp(425,270),CGPoint.ccp(50,150),CGPoint.ccp(430,180),CGPoint.ccp(80,35),CGPoint.ccp(180,20),CGPoint.ccp(300,30),CGPoint.ccp(400,35),CGPoint.ccp(100,300),CGPoint.ccp(200,290),CGPoint.ccp(400,280),CGPoint.ccp(25,180),CGPoint.ccp(50,200),CGPoint.ccp(50,150),CGPoint.ccp(450,180),CGPoint.ccp(450,160),CGPoint.ccp(130,40),CGPoint.ccp(270,20),CGPoint.ccp(420,30),
	CGPoint.ccp(50,270),CGPoint.ccp(150,270),CGPoint.ccp(250,270),CGPoint.ccp(350,270),CGPoint.ccp(425,270),CGPoint.ccp(50,150),CGPoint.ccp(430,180),CGPoint.ccp(80,35),CGPoint.ccp(180,20),CGPoint.ccp(300,30),CGPoint.ccp(400,35),CGPoint.ccp(100,300),CGPoint.ccp(200,290),CGPoint.ccp(400,280),CGPoint.ccp(25,180),CGPoint.ccp(50,200),CGPoint.ccp(50,150),CGPoint.ccp(450,180),CGPoint.ccp(450,160),CGPoint.ccp(130,40),CGPoint.ccp(270,20),CGPoint.ccp(420,30),
	CGPoint.ccp(50,270),CGPoint.ccp(150,270),CGPoint.ccp(250,270),CGPoint.ccp(350,270),CGPoint.ccp(425,270),CGPoint.ccp(50,150),CGPoint.ccp(430,180),CGPoint.ccp(80,35),CGPoint.ccp(180,20),CGPoint.ccp(300,30),CGPoint.ccp(400,35),CGPoint.ccp(100,300),CGPoint.ccp(200,290),CGPoint.ccp(400,280),CGPoint.ccp(25,180),CGPoint.ccp(50,200),CGPoint.ccp(50,150),CGPoint.ccp(450,180),CGPoint.ccp(450,160),CGPoint.ccp(130,40),CGPoint.ccp(270,20),CGPoint.ccp(420,30)
	}
	};
	
	/**
	 * Adds one star per point with a random colour and a random delay of 0 to 3 s. Each grows to
	 * 0.5 in 0.3 s, holds 0.3 s and shrinks over 0.3 s before hideStars removes it, so the last
	 * star is gone within 3.9 s.
	 */
	public void showStars()
	{
		for(int i =0;i<starPoints[starRow].length;i++)
		{
			CCSprite star = CCSprite.sprite("star.png");
			star.setPosition(starPoints[starRow][i]);
			star.setScale(0f);
			star.setColor(ccColor3B.ccc3(getIntRandomValue(255),getIntRandomValue(255),getIntRandomValue(255)));
			popupLayer.addChild(star);
			
			star.runAction(CCSequence.actions(CCDelayTime.action(getFloatRandomValue(3.0f)),CCScaleTo.action(0.3f, 0.5f),CCDelayTime.action(0.3f),CCScaleTo.action(0.3f, 0.0f),CCCallFuncN.action(this, "hideStars")));
		}
		GameManager.playSoundEffect(Constants.SOUND_GAME_WIN);
	}
	
	/**
	 * Returns a value from 0 up to but not including val.
	 */
	public float getFloatRandomValue(float val)
	{
		Random rnd = new Random();
		return rnd.nextFloat()*val;
	}
	
	/**
	 * Returns 0 to val - 1; with 255 each colour channel ranges over 0 to 254.
	 */
	public int getIntRandomValue(int val)
	{
		Random rnd = new Random();
		return rnd.nextInt(val);
	}
	
	/**
	 * Called through CCCallFuncN with the finished star as sender, and removes it from the popup.
	 */
	public void hideStars(Object sender)
	{
		starColumn++;
		CCSprite spStar = (CCSprite) sender;
		popupLayer.removeChild(spStar, false);
	}
	
	/**
	 * Steps back one level. If that drops below the first level of the current difficulty page
	 * (startPage * NO_OF_LEVELS_PER_SCREEN + 1; with 10 per screen and startPage 3 that is level
	 * 31), the step is undone and level selection opens instead.
	 */
	public void showPrevLevel(Object sender)
	{
		if(!isPressed)
		{
			GameManager.game_level--;
			if(GameManager.game_level < GameManager.startPage*Constants.NO_OF_LEVELS_PER_SCREEN + 1)
			{
				GameManager.game_level++;
				isPressed= true;
				GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);

				GameManager.currentPage = (GameManager.game_level-1)/Constants.NO_OF_LEVELS_PER_SCREEN;
				CCDirector.sharedDirector().replaceScene(LevelSelectionLayer.scene(GameManager.startPage));
			}
			else
			{
				userMoves=0;
				isPressed= true;
				GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
				// Reloads in place; loadlevel's hidePopup removes the popup and clears isPressed.
				loadlevel();
			}
		}
	}
	
	/**
	 * Goes forward only from a level at or below the highest passed one. Passing MAX_LEVELS, or
	 * sitting on MAX_LEVELS without having passed it, returns to the main menu; any other locked
	 * case opens level selection.
	 */
	public void showNextLevel(Object sender)
	{
		if(!isPressed)
		{
			int maxLevel = getPassedLevel();
			if(GameManager.game_level<=maxLevel)
			{
				userMoves=0;
				GameManager.game_level++;
				if(GameManager.game_level > Constants.MAX_LEVELS)
				{
					GameManager.game_level = Constants.MAX_LEVELS;
					isPressed= true;
					GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
					CCDirector.sharedDirector().replaceScene(Main_Menu.scene());
				
				}
				else
				{
					isPressed= true;
					GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
					loadlevel();
				}
			}
			else if(GameManager.game_level == Constants.MAX_LEVELS)
			{
				GameManager.game_level = Constants.MAX_LEVELS;
				isPressed= true;
				GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
				CCDirector.sharedDirector().replaceScene(Main_Menu.scene());
			}
			else
			{
				isPressed= true;
				GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);

				GameManager.currentPage = (GameManager.game_level-1)/Constants.NO_OF_LEVELS_PER_SCREEN;
				CCDirector.sharedDirector().replaceScene(LevelSelectionLayer.scene(GameManager.startPage));
			}
		}
	}
	
	/**
	 * Reads the highest passed level for the difficulty page. Pages 0, 3 and 6 use the Easy_,
	 * Medium_ and Hard_ prefixes, and any other page reads the key with no prefix.
	 */
	private int getPassedLevel()
	{
		String gameMode = "";
		switch(GameManager.startPage)
		{
		case 0:
			gameMode = "Easy_";
			break;
		case 3:
			gameMode = "Medium_";
			break;
		case 6:
			gameMode = "Hard_";
			break;
		}
		
		int passedLevel = GameManager.getGameDataInt(gameMode+Constants.GDS_PASSED_LEVELS);
		// With nothing stored, the result is the level just before the page's first level, so
		// showNextLevel refuses to advance from any level on the page.
		if(passedLevel == 0)
		{
			passedLevel = GameManager.startPage*Constants.NO_OF_LEVELS_PER_SCREEN;
		}
		
		return passedLevel;
	}
	
	public void showMenu(Object sender)
	{
		isPressed= true;
		GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
		CCDirector.sharedDirector().replaceScene(Main_Menu.scene());
	}
	
	public void showLevels(Object sender)
	{
		isPressed= true;
		GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
		GameManager.currentPage = (GameManager.game_level-1)/Constants.NO_OF_LEVELS_PER_SCREEN;
		CCDirector.sharedDirector().replaceScene(LevelSelectionLayer.scene(GameManager.startPage));
	}
	
	/**
	 * Closes the popup; hidePopup re-enables the accelerometer, so tick1 resumes the physics.
	 */
	public void resume(Object sender)
	{
		isPressed= true;
		GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
		hidePopup();
	}

	/**
	 * resetLevel's loadlevel already hides the popup, so the hidePopup call after it finds no
	 * popup and only sets the flags again.
	 */
	public void reset(Object sender)
	{
		isPressed= true;
		GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
		resetLevel();
		hidePopup();
	}

	public void resetLevel()
	{
		userMoves=0;
		loadlevel();
	}
	
	/**
	 * Returns to the playing state: touch and accelerometer on, no message, no popup, and popup
	 * buttons usable again.
	 */
	public void hidePopup(){
		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);
		msg_id = Constants.MSG_GAME_NONE;
		
		if(popupLayer!=null)
		{
			removeChild(popupLayer, true);
			popupLayer=null;
		}
		isPressed=false;
	}
	
		/**
		 * Sets the grid shape and every layout value derived from it. On a 320 px high screen,
		 * start_point_y = 320 - 50 - 10 - 25 + 32 = 267.
		 */
		public void InitialiseMatrix(int length)
		{
			// A new level starts unpanned, so the limits below are measured from the origin.
			Panning_layer.setPosition(CGPoint.ccp(0, 0));
			int screen_height=(int) winSize.height;
			// A level string with exactly 54 entries is a 9-wide by 6-high grid. Any other length
			// is treated as 18 by 12 (216 entries).
			if(length==54)
			{
				 columns=9;
				 rows=6;
					
			}
			else
			{
				 columns=18;
				 rows=12;
			}

			 start_point_x=40;
			 start_point_y=(screen_height-HUD_HEIGHT-INITIAL_OFFSET_Y-TILE_HEIGHT/2) + Y_OFFSET_ADJ;
			
				// The tile frame is columns*50 + 15 px wide and reaches half a tile above the first
				// row. With 9 tiles across this is 465 px.
				matrixsize=CGSize.make(columns * TILE_WIDTH + INITIAL_OFFSET_X,start_point_y + TILE_HEIGHT/2 );
				
				frame_offset_x = INITIAL_OFFSET_X;
				// For a 9 by 6 grid with start_point_y 267 this is 267 - 300 + 25 = -8, half a
				// tile below the bottom row's centre.
				frame_offset_y = start_point_y - rows * TILE_HEIGHT + TILE_HEIGHT/2;
				
				

				// The grid width beyond the visible area. With 18 columns on a 480 px wide screen
				// this is 850 - 440 + 25 + 15 = 450; with 9 columns it is 0, so no horizontal pan
				// is possible.
				panning_width = (int) (((columns-1) * TILE_WIDTH) - (winSize.width-start_point_x) + TILE_WIDTH/2 + INITIAL_OFFSET_X);
				// With start_point_y 267, six rows give 250 - 267 + 85 = 68 px of vertical pan and
				// twelve rows give 368.
				panning_height = (rows-1) * TILE_HEIGHT - start_point_y + TILE_HEIGHT/2 + INITIAL_OFFSET_Y + HUD_HEIGHT;					
				
				panning_X=0;
				panning_Y=0;

				if(length==54)
				{
					// The backdrop is a child of Panning_layer, so it scrolls with the tiles.
					mode1bg = CCSprite.sprite("bg11.png");
					mode1bg.setPosition(CGPoint.ccp( winSize.width/2 , winSize.height/2 - 52 + Y_OFFSET_ADJ));
					Panning_layer.addChild(mode1bg, 0);
				}
				else
				{
					mode1bg = CCSprite.sprite("bg22.png");
					mode1bg.setPosition(CGPoint.ccp( winSize.width - INITIAL_OFFSET_X , -INITIAL_OFFSET_Y));
					Panning_layer.addChild(mode1bg,0);
				}
		}
	
		/**
		 * Toggles the global sound setting, starting or stopping the music and swapping the button
		 * image to match.
		 */
		public void sound_btn_clicked(Object sender) 
		{
			if(!GameManager.bSound)
			{
				GameManager.bSound = true;
				GameManager.playMusic(Constants.SOUND_MUSIC);
				sound.setNormalImage(CCSprite.sprite("soundon.png"));
			}
			else
			{
				GameManager.bSound = false;
				GameManager.stopMusic();
				sound.setNormalImage(CCSprite.sprite("soundoff.png"));
			}
		}
	
		/**
		 * Advances the world by dt with 6 velocity and 2 position iterations, then copies each
		 * body's position and angle to the sprite in its user data. Static tile bodies are copied
		 * as well, which is how tile rotations set on bodies become visible.
		 */
		public void tick1(float dt)
		{
			// The accelerometer flag doubles as the pause switch: popups, hints and the win
			// sequence turn it off, and this skips the step.
			if (!isAccelerometerEnabled()) {
				return;
			}
			_world.step(dt, 6, 2);
			Iterator<Body> b = _world.getBodies();
			for (int i = 0; i < _world.getBodyCount(); i++) {
				Body temp_body = null;
				if (b.hasNext())
					temp_body = b.next();

				if (temp_body.getUserData() != null) {
					CCSprite sprite = (CCSprite) temp_body.getUserData();
					sprite.setPosition(CGPoint.ccp(temp_body.getPosition().x * PTM_RATIO, temp_body.getPosition().y* PTM_RATIO));
					// Box2D angles are counter-clockwise radians and cocos2d rotations are
					// clockwise degrees, so a body at -90 degrees shows as sprite rotation 90.
					sprite.setRotation(-1.0f* ccMacros.CC_RADIANS_TO_DEGREES(temp_body.getAngle()));

				}
			}
		}
		
	/**
	 * Does nothing; the rotatable tile cases call it before building each tile.
	 */
	public void starting_Rotation(){
	}
		
	/**
	 * Creates a static body at the sprite's position with the sprite as user data and adds the
	 * fixtures of the named shape from the cache. The sprite's anchor comes from the same shape so
	 * image and fixtures line up, then the starting angle is applied and the body is appended to
	 * bodyarray. An unmatched name adds no fixtures.
	 */
	public void initwithbody(String bodyname, CCSprite sprite, int Rotation)
	{
	
	  BodyDef bodyDef = new BodyDef();
      bodyDef.type = BodyDef.BodyType.StaticBody;
      bodyDef.position.set(sprite.getPosition().x / PTM_RATIO,sprite.getPosition().y / PTM_RATIO);
      bodyDef.setUserData(sprite);
      Body bodyclass=_world.createBody(bodyDef);
      
		// Values other than 0 to 3 leave Start_Body_Rotation at 0, because it is reset after every
		// call.
		if (Rotation == 0) {
			Start_Body_Rotation = 0;

		} else if (Rotation == 1)
			Start_Body_Rotation = -90;
		else if (Rotation == 2)
			Start_Body_Rotation = -180;
		else if (Rotation == 3)
			Start_Body_Rotation = -270;
		
		if (bodyname.equalsIgnoreCase("Starting")) {
			GB2ShapeCache.sharedShapeCache().addFixturesToBody(bodyclass,"002");
			sprite.setAnchorPoint(GB2ShapeCache.sharedShapeCache().anchorPointForShape("002"));
		} else if (bodyname.equalsIgnoreCase("Ending")) {
			GB2ShapeCache.sharedShapeCache().addFixturesToBody(bodyclass,"001");
			sprite.setAnchorPoint(GB2ShapeCache.sharedShapeCache().anchorPointForShape("001"));
		}
		  else if (bodyname.equalsIgnoreCase("Cross")) {
			  GB2ShapeCache.sharedShapeCache().addFixturesToBody(bodyclass,"003");  
			sprite.setAnchorPoint(GB2ShapeCache.sharedShapeCache().anchorPointForShape("003"));

		} else if (bodyname.equalsIgnoreCase("Corner")) {
			  GB2ShapeCache.sharedShapeCache().addFixturesToBody(bodyclass,"007");
			sprite.setAnchorPoint(GB2ShapeCache.sharedShapeCache().anchorPointForShape("007"));		
			
		} else if (bodyname.equalsIgnoreCase("DoubleCorner")) {
			  GB2ShapeCache.sharedShapeCache().addFixturesToBody(bodyclass,"004");  
			sprite.setAnchorPoint(GB2ShapeCache.sharedShapeCache().anchorPointForShape("004"));
		}
		
		 else if (bodyname.equalsIgnoreCase("Straight")) {
			  GB2ShapeCache.sharedShapeCache().addFixturesToBody(bodyclass,"006");
			sprite.setAnchorPoint(GB2ShapeCache.sharedShapeCache().anchorPointForShape("006"));
		} 
 
		else if (bodyname.equalsIgnoreCase("72")) {
			GB2ShapeCache.sharedShapeCache().addFixturesToBody(bodyclass,"72");
			sprite.setAnchorPoint(GB2ShapeCache.sharedShapeCache().anchorPointForShape("72"));		
		}
		 			
			Vector2 pos=bodyclass.getPosition();
			// setTransform takes radians, so -90 degrees becomes about -1.571.
			bodyclass.setTransform(pos,ccMacros.CC_DEGREES_TO_RADIANS(Start_Body_Rotation));
			Start_Body_Rotation=0;
			bodyarray.add(bodyclass);
		

	 }
	
	/**
	 * Registers this layer with the touch dispatcher as a targeted delegate at priority 0,
	 * swallowing the touches it claims.
	 */
	@Override
	public void registerWithTouchDispatcher() {		
	CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// While a hint shows, no start point is recorded; the touch end that follows only hides
		// the hint.
		if (!bHintShown)
		{
			previousTouchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
			touchDown = convertTouchToNodeSpace(event);
			oldTouchLocation=null;
			
		}
		
		return true;
	}


	/**
	 * Handles each touch end in a fixed order: nothing after a win, then closing a hint, skipping
	 * the tour, closing the tile info popup, and finally tap-to-rotate.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if(bGameOver)
			return true;
		
		if(bHintShown)
		{
			hideHint();
		}
		else if(bTutAnimOn)
		{
			startGame2();
		}
		else if(msg_id == Constants.MSG_GAME_INFO_ON_TILE)
		{
			hidePopup();
		}
		else
		{
			oldTouchLocation=null;
		
			CGPoint touchPoint = convertTouchToNodeSpace(event);
			// y of 300 or more in layer space is the top bar in level mode; free play has no such
			// bar.
			if(touchPoint.y>=300 && !GameManager.ModeFlag)
			{
				// touches in the top bar are ignored
			}
			else
			{
				touchUp=touchPoint;
				
				previousTouchPoint=null;
	
				CGPoint touchLocation = Panning_layer.convertTouchToNodeSpace(event);
			
				// a short tap rotates the tapped tile
				if(CGPoint.ccpDistance(touchUp, touchDown)<8 && !rotatespriteflag)
				{  
					// The loop writes each sprite into the touchsprite field, and the break leaves
					// the tapped tile there, which rotatespritewithinterval needs to restore its
					// z-order.
					for (CCSprite touchsprite : pipespritearray)
					{
						this.touchsprite = touchsprite;
						if (CGRect.containsPoint(touchsprite.getBoundingBox(),touchLocation)) {
							// Fixed tiles are end, start, STATIC_OBJECT, the locked cross, the
							// locked double corner, or any tile whose box holds the ball's centre.
							if ((touchsprite.getTag() == End_Tag) || (touchsprite.getTag() == Start_Tag) || (touchsprite.getTag() == STATIC_OBJECT) ||(touchsprite.getTag() == SPECIAL_DOUBLE_CROSS_TAG) || touchsprite.getTag()==SPECIAL_DOUBLE_CORNER_TAG || CGRect.containsPoint(touchsprite.getBoundingBox(),ballsprite.getPosition())) 
							{
								GameManager.playSoundEffect(Constants.SOUND_BLOCK_FIX);
								
								// Static and cross tiles only make the sound. Start, end and
								// locked double-corner tiles report their own tag, and a tile
								// holding the ball reports BALL_TILE; the popup appears only when
								// ShowMsg returns true.
								if((touchsprite.getTag()!=STATIC_OBJECT) && (touchsprite.getTag()!=SPECIAL_DOUBLE_CROSS_TAG))
								{
									if(touchsprite.getTag()==End_Tag || touchsprite.getTag()==Start_Tag || touchsprite.getTag()==SPECIAL_DOUBLE_CORNER_TAG)
									{
										msg.currentTile=touchsprite.getTag();
									}
									else
									{
										msg.currentTile=BALL_TILE;
									}
									if(msg.ShowMsg())
									{
										msg_id = Constants.MSG_GAME_INFO_ON_TILE;
										showPopup();
									}
								}
							} 
							else 
							{
								msg.Reset();
								// the tile may only rotate while the ball does not overlap it
								if((ballsprite.getPosition().y - ballsprite.getContentSize().height/2 + 2 >= touchsprite.getPosition().y + touchsprite.getContentSize().height/2) ||
									(ballsprite.getPosition().x + ballsprite.getContentSize().width/2 - 2 <= touchsprite.getPosition().x - touchsprite.getContentSize().width/2) ||
										(ballsprite.getPosition().y + ballsprite.getContentSize().height/2 - 2 <= touchsprite.getPosition().y - touchsprite.getContentSize().height/2) ||
											(ballsprite.getPosition().x - ballsprite.getContentSize().width/2 + 2 >= touchsprite.getPosition().x + touchsprite.getContentSize().width/2))
								{
									GameManager.playSoundEffect(Constants.SOUND_BLOCK_ROLL);
									userMoves=userMoves+1;
									
									user_move_label.setString("Moves: "+userMoves);
									
									rotatespriteflag = true; // Yes rotating a Sprite
									
									// tick1 keeps the sprite rotation equal to the body angle, so
									// a tile at body -90 reads 90 here and angle becomes -90. A
									// rotation of any other value leaves angle as it was.
									int rotn=(int) touchsprite.getRotation();
									rotn = rotn%360;
									
									if(rotn == 0)
										angle = 0f;
									else if(rotn == 90)
										angle = -90f;
									else if(rotn == 180)
										angle = -180f;
									else if(rotn == 270)
										angle = -270f;
									
									saved_zorder =touchsprite.getZOrder();
									// The tile is raised to z 1000, above the other tiles at 500,
									// so it is not hidden while scaled up to 1.9. Its old z-order
									// is saved in saved_zorder.
									Panning_layer.reorderChild(touchsprite, 1000);
									rotatespriteno = touchsprite.getTag();
									// The target body angle is one quarter turn past the current
									// one. Starting at 0, angle becomes -90 and rotateangle -30.
									// The next three ticks set the body to -30, -60 and -90
									// degrees, which tick1 shows as sprite rotation 90.
									angle=angle-90;
									rotateangle=angle+60;
									schedule("rotatespritewithinterval", 0.05f); 
								}
								else
								{
									GameManager.playSoundEffect(Constants.SOUND_BLOCK_FIX);
								}
							}
							
							break;
						}
					}
				}
			
			// IsPan is cleared at the end of every handled touch.
			IsPan=false;
			}
		}
			return true;
	}

	public void rotatebody()
	{
		Body rotatebody = bodyarray.get(rotatespriteno);
		Vector2 pos=rotatebody.getPosition();
		rotatebody.setTransform(pos,ccMacros.CC_DEGREES_TO_RADIANS((int)(scalesprite.getRotation())));
	}
	
	/**
	 * Runs every 0.05 s after a tap. Phase two shrinks the tile through 1.6, 1.3 and 1.0 on the
	 * next three ticks, and the seventh tick ends the animation, about 0.35 s in all.
	 */
	public void rotatespritewithinterval(float dt)
	{
		rotatecnt=rotatecnt+1;
		// Phase one runs with rotatedoneflag false and turns the body 30 degrees per tick while
		// scaling to 1.3, 1.6 and 1.9. Setting rotatecnt back to 0 at step 3 lets phase two count
		// 1..3 again.
		if(rotatecnt<4 && rotatedoneflag == false)
		{			
			if(rotatecnt==1) scalevalue=1.3f;
			if(rotatecnt==2) {rotateangle=rotateangle-30; scalevalue=1.6f;}
			if(rotatecnt==3) {rotatedoneflag=true; rotateangle=rotateangle-30;scalevalue=1.9f; rotatecnt=0;}
			
			// The tapped tile's tag is its cell number, used here as its index in bodyarray;
			// scalesprite is that body's sprite.
			Body rotatebody = bodyarray.get(rotatespriteno);
			scalesprite=(CCSprite) rotatebody.getUserData();
			scalesprite.setScale(scalevalue);
			Vector2 pos=rotatebody.getPosition();
			rotatebody.setTransform(pos,ccMacros.CC_DEGREES_TO_RADIANS(rotateangle));
			
		}
		else if(rotatecnt<4 && rotatedoneflag == true)
		{
			if(rotatecnt==1) scalesprite.setScale(1.6f);
			else if(rotatecnt==2) scalesprite.setScale(1.3f);
			else if(rotatecnt==3) scalesprite.setScale(1f);
							
		}
		else
		{	
			// Stops the timer, puts the tile back at its old z-order and clears every rotation
			// field, so the next tap starts fresh.
			unschedule("rotatespritewithinterval");
			Panning_layer.reorderChild(touchsprite,saved_zorder);
			touchsprite=null;
			scalesprite=null;
			saved_zorder=0;
			rotatedoneflag=false;
			rotatespriteflag = false;
			rotatecnt=0;
			rotateangle=0;
		}
	}
		
	/**
	 * Runs every frame during play. It finds the tile under the ball, locks special tiles once the
	 * ball has left them, and starts the win sequence when the ball reaches the target.
	 */
	public void checkgameovernwin(float dt)
	{
		// The bounding box is in Panning_layer space, the same space as the tile boxes it is
		// compared with.
		CGRect ballrect= ballsprite.getBoundingBox();
		
		// Top-left corner of the grid in screen space: half a tile left of and above the first
		// tile's centre, shifted by the pan.
		CGPoint refPos = CGPoint.ccp(start_point_x-TILE_WIDTH/2+Panning_layer.getPosition().x, start_point_y+TILE_HEIGHT/2+Panning_layer.getPosition().y);
		
		CGPoint ballPos = CGPoint.ccp(ballsprite.getPosition().x+Panning_layer.getPosition().x, ballsprite.getPosition().y+Panning_layer.getPosition().y);
		
		// The int cast truncates toward zero, so a ball up to a tile width left of or above the
		// grid still gives column or row 0.
		int dif_x = (int) (ballPos.x - refPos.x);
		
		int dif_y = (int) (refPos.y - ballPos.y);
		int column = dif_x/TILE_WIDTH;
		int row = dif_y/TILE_HEIGHT;
		int spriteID = column + (columns*row);
		// The tile under the ball is found from its offset to the top-left corner of the grid,
		// measured in screen space. For example, with columns=9 and the ball 130 px right of and 70
		// px below that corner, column=2 and row=1, so spriteID = 2 + 9*1 = 11. This only matches
		// pipespritearray because every grid cell produced exactly one sprite, in row-major order.
		if(spriteID>=0 && spriteID<pipespritearray.size())
		{
			// current_sprite changes only once the ball's box fits wholly inside the new tile's
			// box, so the ball must cross fully into a tile before the one it left becomes
			// Previous_sprite.
			if(current_sprite != pipespritearray.get(spriteID) && CGRect.containsRect(pipespritearray.get(spriteID).getBoundingBox(), ballrect))
			{	
				Previous_sprite = current_sprite;  // remember the tile the ball just left
				current_sprite = pipespritearray.get(spriteID);
			}
			
			// special tiles lock once the ball has passed through them
			if(Previous_sprite!=null && Previous_sprite.getTag() == SPECIAL_DOUBLE_CROSS_TAG)
			{
				// The STATIC_OBJECT tag stops this branch from running again and blocks taps on
				// the tile.
				Previous_sprite.setTag(STATIC_OBJECT);
				CCSprite sprite = CCSprite.sprite("cross_lock.png");
				Previous_sprite.setTexture(sprite.getTexture());
				
				BodyDef bodyDef = new BodyDef();
				bodyDef.type = BodyDef.BodyType.StaticBody;
				bodyDef.position.set(Previous_sprite.getPosition().x / PTM_RATIO, Previous_sprite.getPosition().y / PTM_RATIO);
				bodyDef.setUserData(Previous_sprite);
				Body bodyclass = _world.createBody(bodyDef);
				
				bodyclass.setUserData(Previous_sprite);
				
				GB2ShapeCache.sharedShapeCache().addFixturesToBody(bodyclass, "72");
				Previous_sprite.setAnchorPoint(GB2ShapeCache.sharedShapeCache().anchorPointForShape("72"));
				// The new body is appended to bodyarray so loadlevel destroys it with the rest.
				bodyarray.add(bodyclass);
			}
			else if(Previous_sprite!=null && Previous_sprite.getUserData()!=null && (Integer)(Previous_sprite.getUserData()) == SPECIAL_STRAIGHT_PIPE_TAG)
			{
				// The user data stays as SPECIAL_STRAIGHT_PIPE_TAG, so this branch runs again each
				// frame while this tile is Previous_sprite; the tag change is what stops rotation.
				Previous_sprite.setTag(STATIC_OBJECT);
				CCSprite sprite = CCSprite.sprite("straight_lock.png");
				Previous_sprite.setTexture(sprite.getTexture());
			}
			else if(Previous_sprite!=null && Previous_sprite.getUserData()!=null&&(Integer)(Previous_sprite.getUserData()) == SPECIAL_CORNER_PIPE1_TAG)
			{
				Previous_sprite.setTag(STATIC_OBJECT);
				CCSprite sprite = CCSprite.sprite("corner_lock.png");
				Previous_sprite.setTexture(sprite.getTexture());
			}
		}
		// Reaching the target ends play: schedules stop, the ball and hole are replaced by
		// enlarged copies, and the ball slides into the hole before wingame runs.
		if(CGRect.intersects(ballrect, winning_Rect))
		{			
			bGameOver = true;
			
			// Stops tick1, this check and any running tile rotation.
			unscheduleAllSelectors();
			// End_Tag is the end tile's cell number, used here as its index in bodyarray to get
			// its sprite.
			Body endbody = bodyarray.get(End_Tag);
			
			if(scalesprite_win_end!=null){
				Panning_layer.removeChild(scalesprite_win_end, true);
				scalesprite_win_end=null;
			}
			
			scalesprite = (CCSprite) endbody.getUserData();
			
			scalesprite_win_end=CCSprite.sprite("end_2x.png");
			Panning_layer.addChild(scalesprite_win_end,1000);
			scalesprite_win_end.setPosition(scalesprite.getPosition());
			
			if(scalesprite_win_ball!=null){
					Panning_layer.removeChild(scalesprite_win_ball, true);
					scalesprite_win_ball=null;
				}
			scalesprite_win_ball = CCSprite.sprite("ball_2x.png");
			Panning_layer.addChild(scalesprite_win_ball,1002);
			scalesprite_win_ball.setPosition(ballsprite.getPosition());
			ballsprite.setVisible(false);
			
			if(start_end_indicator!=null)
			{
				start_end_indicator.stopAllActions();
				start_end_indicator.setVisible(false);
			}
			
			// The accelerometer stays off so tick1 stays idle, and touch stays on, but bGameOver
			// makes ccTouchesEnded ignore taps.
			setIsAccelerometerEnabled(false);
			setIsTouchEnabled(true);			
				
			// The ball copy moves for 1 s to the end tile's x and half its height below its
			// centre, then the vibration plays, the ball shrinks to 0.5 in 0.3 s, and wingame
			// shows the results.
			scalesprite_win_ball.runAction(CCSequence.actions(CCMoveTo.action(1.0f, CGPoint.ccp(scalesprite_win_end.getPosition().x,scalesprite.getPosition().y - scalesprite.getContentSize().height/2)), CCCallFunc.action(this, "vibration"), CCScaleTo.action(0.3f, 0.5f), CCCallFunc.action(this, "wingame")));
		}
	}
	
	/**
	 * Plays the hole sound and vibrates for 900 ms through the Android system vibrator.
	 */
	public void vibration()
	{
		GameManager.playSoundEffect(Constants.SOUND_BALL_REACHED_HOLE);
		Vibrator  v = (Vibrator) GameManager.cntx.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(900);
	}
	
	/**
	 * Removes the win overlays and moves the ball off screen to (-100, -100). In level mode it
	 * then stores the results, picks the completed message and shows the popup.
	 */
	public void wingame()
	{
		if(scalesprite_win_end!=null){
			Panning_layer.removeChild(scalesprite_win_end, true);
			scalesprite_win_end=null;
		}
		if(scalesprite_win_ball!=null){
			Panning_layer.removeChild(scalesprite_win_ball, true);
			scalesprite_win_ball=null;
		}
	
		ballsprite.setVisible(true);
		ballsprite.setPosition(CGPoint.ccp(-100,-100));
		if(!GameManager.ModeFlag)
		{
			// Records this level as the highest passed for its difficulty only if it is beyond the
			// stored value.
			if(GameManager.game_level>getPassedLevel())
			{
				String gameMode = "";
				switch(GameManager.startPage)
				{
				case 0:
					gameMode = "Easy_";
					break;
				case 3:
					gameMode = "Medium_";
					break;
				case 6:
					gameMode = "Hard_";
					break;
				}
				GameManager.setGameDataInt(gameMode+Constants.GDS_PASSED_LEVELS, GameManager.game_level);
			}
			
			// The player's best is seeded with the first win's move count and then lowered
			// whenever a later win uses fewer moves.
			if(GameManager.getGameDataInt(Constants.GDS_PL_BEST_PREF+GameManager.game_level)==0)
			{
				GameManager.setGameDataInt(Constants.GDS_PL_BEST_PREF+GameManager.game_level, userMoves);
			}
			
			
			if(userMoves<GameManager.getGameDataInt(Constants.GDS_PL_BEST_PREF+GameManager.game_level))
			{
				GameManager.setGameDataInt(Constants.GDS_PL_BEST_PREF+GameManager.game_level,userMoves);
			}
			
			// Matching the stored best also counts: with a best of 12, finishing in 12 moves
			// stores 12 again and shows the best badge.
			if((userMoves <=GameManager.getGameDataInt(Constants.GDS_AT_BEST_PREF+GameManager.game_level)))
			{
				GameManager.setGameDataInt(Constants.GDS_AT_BEST_PREF+GameManager.game_level,userMoves);
				msg_id = Constants.MSG_GAME_LEVEL_COMPLETED_BEST;
			}
			else
			{
  			
				msg_id = Constants.MSG_GAME_LEVEL_COMPLETED;
			}
		
	}
		else
		{
			msg_id = Constants.MSG_GAME_LEVEL_COMPLETED_FREE_PLAY;
		}
		
		// showPopup turns the accelerometer off again straight away, so the ball stays still under
		// the popup.
		setIsAccelerometerEnabled(true);
		showPopup();
		
		// Cleared only after showPopup, since the results above read it.
		userMoves=0;
	}
	
	/**
	 * Clamps newPos in place to the pan limits and returns that same object. With panning_width
	 * 450, an x of -500 becomes -450, and any positive x becomes 0.
	 */
	public CGPoint boundLayerPos(CGPoint newPos)
	{
		CGPoint retval = newPos;
		retval.x = Math.min(retval.x, 0);
		retval.x = Math.max(retval.x, -panning_width);
		retval.y = Math.min(retval.y, +panning_height);
		retval.y = Math.max(retval.y, 0);
		return retval;
	}
	
	/**
	 * Moves the pan layer by the drag delta within the limits and sets IsPan when the position
	 * object differs from the old one.
	 */
	public void panForTranslation(CGPoint translation)
	{
		CGPoint oldPosition = Panning_layer.getPosition();
		  CGPoint newPos = CGPoint.ccpAdd(Panning_layer.getPosition(), translation);
		  Panning_layer.setPosition(boundLayerPos(newPos));
		  if(oldPosition!=Panning_layer.getPosition())
		  {
			  IsPan = true;
		  }
		
	}

	
	/**
	 * The first move of a touch only records its point; each later move pans by the change since
	 * the previous move. Points are taken in this layer's space, so panning does not alter the
	 * delta.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

		if(oldTouchLocation==null)
			oldTouchLocation = convertTouchToNodeSpace(event);
		else
		{
			  CGPoint touchLocation = convertTouchToNodeSpace(event);
			  CGPoint translation = CGPoint.ccpSub(touchLocation, oldTouchLocation);
			  panForTranslation(translation);
			  oldTouchLocation = touchLocation;
		}
		return true;
	}
	
	/**
	 * Sets world gravity from the tilt. Each axis is negated and divided by 1.7, so a reading of
	 * 9.8 on x gives about -5.76 m/s² on the world's x axis.
	 */
	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		
		float x= accelX, y = accelY;
		// remap the accelerometer axes to the current display rotation
		WindowManager wm = (WindowManager) CCDirector.sharedDirector().getActivity().getWindow().getContext().getSystemService(Context.WINDOW_SERVICE);
		int rotation = wm.getDefaultDisplay().getRotation();
		
		switch(rotation)
		{
			case Surface.ROTATION_0:
				x = accelX;
				y = accelY;
				break;
			case Surface.ROTATION_90:
				x = -accelY;
				y = accelX;
				break;
			case Surface.ROTATION_180:
				x = -accelX;
				y = -accelY;
				break;
			case Surface.ROTATION_270:
				x = accelY;
				y = -accelX;
				break;
		}
		Vector2 gravity = new Vector2((-x)/1.7f, (-y)/1.7f); 
		_world.setGravity(gravity);
	}

	/**
	 * Pauses physics and shows the hint image for the level, named by level number with a "kr_"
	 * prefix for Korean. Level 7 adds an extra image 15 px above the hint's top edge.
	 */
	private void showHint()
	{
		setIsAccelerometerEnabled(false);
		bHintShown = true;
		
		pause_help_bg = CCSprite.sprite("trans_bg.png");
		pause_help_bg.setPosition(CGPoint.ccp(winSize.width/2.0f,winSize.height/2.0f));
		addChild(pause_help_bg,2002);
		String filenameInitial = "";
		if(GameManager.isKorean)
			filenameInitial = "kr_";
		pause_help = CCSprite.sprite(filenameInitial+GameManager.game_level+".png");
		pause_help.setPosition(CGPoint.ccp(winSize.width/2.0f,winSize.height/2.0f));
		addChild(pause_help,2002);
		
		if(GameManager.game_level == 7)
		{
			CCSprite sp1 = CCSprite.sprite("extra7.png");
			sp1.setPosition(CGPoint.ccp(pause_help.getTextureRect().size.width/2.0f,pause_help.getTextureRect().size.height+15f));
			pause_help.addChild(sp1);
		}
	}
	
	/**
	 * Removes the hint, resumes physics and starts the ring tour of the start and end tiles.
	 */
	private void hideHint()
	{
		setIsAccelerometerEnabled(true);
		bHintShown = false;
		
		removeChild(pause_help,true);
		pause_help=null;
		
		removeChild(pause_help_bg,true);
		pause_help_bg=null;
		
		showStartIndication();
	}
}

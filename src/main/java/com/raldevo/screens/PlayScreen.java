/*
 * Runs one level of a turn-based grid game: it builds a solvable board, turns taps and numpad keys
 * into player moves, advances the board one round per move and draws the result with a light-map
 * effect. Input handlers move the player on the board and set playerMadeMove, and render calls
 * runLogic each frame to run the pending round. On a fall, being eaten or surviving, input is
 * cleared and a timer swaps to another screen after TRANSITION_TIME. Until initBoard sets
 * isLoaded, render draws only a loading text. Each loaded frame first draws the player's light and
 * the zombies' eyes into the frame buffer made in resize, then draws the board through a shader
 * that reads that buffer on texture unit 1, then draws the score texts in UI space.
 */
package com.raldevo.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;
import com.raldevo.IScoreListener;
import com.raldevo.PreferenceManager;
import com.raldevo.Solver;
import com.raldevo.ZombieGame;
import com.raldevo.enums.GameState;
import com.raldevo.enums.Gender;
import com.raldevo.enums.Move;
import com.raldevo.models.Board;
import com.raldevo.models.BoardSettings;
import com.raldevo.models.MoveArrow;
import com.raldevo.models.ScoreText;
import com.raldevo.models.SuperRectangle;

import java.util.ArrayList;
import java.util.Random;

/**
 * Registered with the board as its score listener in initBoard, so each score the board reports
 * goes through addScore into the game's running total.
 */
public class PlayScreen implements Screen, IScoreListener {
	public static final String TAG = PlayScreen.class.getSimpleName();

	/**
	 * Inclusive upper level bounds used by setupBackgroundTile: levels up to 3 get sand, 4 to 7
	 * dirt, 8 to 15 red ground and 16 upward skulls.
	 */
	private static final int FOURTH_TILE_TIL = 15;
	private static final int THIRD_TILE_TIL = 11;
	private static final int SECOND_TILE_TIL = 7;
	private static final int FIRST_TILE_TIL = 3;
	/**
	 * Radians per second added to zAngle in render; together with the wrap at PI2, one full
	 * flicker cycle of the light takes 2π/10, about 0.63 seconds.
	 */
	public static final float zSpeed = 10;
	public static final float PI2 = (float) (Math.PI * 2);

	/**
	 * Seconds between the end of the game and the screen switch, during which the death or victory
	 * tint stays on screen.
	 */
	private static final float TRANSITION_TIME = 1.5f;
	/**
	 * Passed to the zombies' tween or pit-fall step each frame; the player's tween below gets the
	 * larger 0.25.
	 */
	private final static float ZOMBIE_MOVE_TWEEN_PERCENT = 0.1f;
	private final static float PLAYER_MOVE_TWEEN_PERCENT = 0.25f;

	/**
	 * Hints are shown only while the level is strictly below this value, so at levels 1 to 4.
	 */
	public final static int SHOW_HINT_UNTIL_LEVEL = 5;

	/**
	 * √2/2, about 0.7071, the cosine of 45°: multiplying arrowMargin by it on each axis puts a
	 * diagonal arrow at the same straight-line distance from the player as a straight one.
	 */
	private static final float ARROW_MARGIN_ANGLE_MOD = (float) Math.sqrt(2) / 2;

	private OrthographicCamera camera;
	private OrthographicCamera uiCamera;

	private Texture mBackgroundTile;
	private Board mBoard;
	private static final int UI_CAMERA_WIDTH = 800;
	private static final int UI_CAMERA_HEIGHT = 480;
	/**
	 * These three defaults are replaced by level-scaled values in setupMoveArrows before any arrow
	 * is drawn or tapped.
	 */
	private float arrowSize = 0.3f;
	private float arrowMargin = 0.6f;
	private float arrowTapSize = 0.5f;
	/**
	 * Set by the tap and key handlers and cleared by runLogic once the round has run; while it is
	 * set, further taps are ignored, so each move produces exactly one round.
	 */
	private boolean playerMadeMove = false;
	/**
	 * Either flag picks the death or victory final shader in render and hides the move arrows.
	 */
	private boolean isDead = false;
	private boolean isVictorious = false;

	/**
	 * One arrow per direction other than sitting, filled in setupMoveArrows; both drawing and
	 * tapping walk all eight entries.
	 */
	private MoveArrow[] moveArrows = new MoveArrow[8];

	/**
	 * Phase of the light flicker, advanced in render and kept no larger than 2π.
	 */
	public float zAngle;

	/**
	 * Written into the ambientColor uniform of the matching shaders, with ambientIntensity as the
	 * fourth component.
	 */
	final float ambientIntensity = 0.5f;
	final Vector3 livingAmbientColor = new Vector3(0.3f, 0.3f, 0.7f);
	final Vector3 deathAmbientColor = new Vector3(1, 0, 0);
	final Vector3 victoryAmbientColor = new Vector3(0.859f, 0.925f, 0.718f);

	final String vertexShader;
	final String ambientPixelShader;
	final String defaultPixelShader;
	final String lightPixelShader;
	final String finalPixelShader;

	/**
	 * Each tint has its own program with its uniforms set once in setupShaders, so render only has
	 * to switch programs instead of resetting uniforms.
	 */
	ShaderProgram livingAmbientShader;
	ShaderProgram deathAmbientShader;
	ShaderProgram victoryAmbientShader;
	ShaderProgram defaultShader;
	ShaderProgram lightShader;

	ShaderProgram livingFinalShader;
	ShaderProgram deathFinalShader;
	ShaderProgram victoryFinalShader;

	private FrameBuffer fbo;

	private boolean lightFlicker = true;
	/**
	 * Written by the loader thread at the end of initBoard and read by render on the rendering
	 * thread; volatile makes that write visible to the reader.
	 */
	private volatile boolean isLoaded = false;

	final ZombieGame game;
	private BoardSettings boardSettings;

	/**
	 * Move the solver found for the board, used by drawMoveArrows to highlight a hint at low
	 * levels.
	 */
	private Move bestMove;

	/**
	 * Reads the shader sources and sets up camera and shaders on the calling thread, then searches
	 * for a board on a new thread; initBoard therefore runs on that thread.
	 */
	public PlayScreen(final ZombieGame game) {
		vertexShader = Gdx.files.internal("vertexShader.glsl").readString();
		ambientPixelShader = Gdx.files.internal("ambientPixelShader.glsl").readString();
		defaultPixelShader = Gdx.files.internal("defaultPixelShader.glsl").readString();
		lightPixelShader = Gdx.files.internal("lightPixelShader.glsl").readString();
		finalPixelShader = Gdx.files.internal("pixelShader.glsl").readString();

		this.game = game;
		// Built before setupCamera, which sizes the world camera from the board's width and
		// height.
		this.boardSettings = new BoardSettings(this.game.level);
		this.game.googleServices.sendTrackingLevel(this.game.level);

		setupCamera();
		setupShaders();

		// Generate boards in the background until one is solvable
		new Thread(new Runnable() {
			@Override
			public void run() {
				Solver solver = new Solver();
				Board potentialBoard;
				// Each pass builds a fresh board, and there is no attempt limit, so loading lasts
				// until a solvable one turns up.
				do {
					potentialBoard = new Board(PlayScreen.this.game.level, boardSettings);
				} while (!solver.boardSolvable(potentialBoard));

				// Taken before initBoard sets isLoaded, so the hint is in place by the first
				// loaded frame.
				bestMove = solver.getBestMove();
				initBoard(potentialBoard);
			}
		}).start();
	}

	/**
	 * Builds the board from a fixed seed, entirely on the calling thread, so the screen is already
	 * loaded when the constructor returns; unlike the other constructor it sends no level
	 * tracking.
	 */
	public PlayScreen(final ZombieGame game, long seed)
	{
		vertexShader = Gdx.files.internal("vertexShader.glsl").readString();
		ambientPixelShader = Gdx.files.internal("ambientPixelShader.glsl").readString();
		defaultPixelShader = Gdx.files.internal("defaultPixelShader.glsl").readString();
		lightPixelShader = Gdx.files.internal("lightPixelShader.glsl").readString();
		finalPixelShader = Gdx.files.internal("pixelShader.glsl").readString();

		this.game = game;
		this.boardSettings = new BoardSettings(this.game.level);

		setupCamera();
		setupShaders();

		Board potentialBoard = new Board(this.game.level, boardSettings, seed);
		Solver solver = new Solver();
		// The result is not checked; the call is made so that the solver has a best move to
		// report.
		solver.boardSolvable(potentialBoard);

		bestMove = solver.getBestMove();
		initBoard(potentialBoard);
	}

	/**
	 * Installs the board and everything that depends on it, with isLoaded set last so render never
	 * draws a half-built level.
	 */
	private void initBoard(Board potentialBoard)
	{
		mBoard = potentialBoard;
		mBoard.registerListener(this);

		setupIcons();
		setupBackgroundTile();

		// Keyboard first: its keyUp returns true for every key, so key events stop there, while
		// its touch methods return false and pass touches on to the gesture detector.
		InputMultiplexer inputs = new InputMultiplexer();
		inputs.addProcessor(new KeyboardInputProcessor());
		inputs.addProcessor(new GestureDetector(new ArrowTapperDetector()));
		// The arrows exist before input is attached, as a tap walks through all of them.
		setupMoveArrows();
		Gdx.input.setInputProcessor(inputs);

		isLoaded = true;
	}

	/**
	 * Picks the player icon from the stored gender and gives each zombie an icon by its type.
	 */
	private void setupIcons() {
		Random rand = new Random();

		Gender gender = PreferenceManager.get().getGender();
		switch (gender) {
			case MAN:
				mBoard.getPlayer().setIcon(game.resources.mManIcon);
				break;
			case WOMAN:
				mBoard.getPlayer().setIcon(game.resources.mWomanIcon);
				break;
		}

		// A new list, so adding the skeleton does not change the shared resource list.
		ArrayList<Texture> zombieIcons = new ArrayList<Texture>(game.resources.mZombieIcons);
		// From level 8 onward the skeleton joins the random pool.
		if (game.level > 7) {
			zombieIcons.add(game.resources.mSkeleton);
		}
		for (SuperRectangle zombie : mBoard.getZombies()) {
			switch (zombie.getType()) {
				case DRACULA:
					zombie.setIcon(game.resources.mDraculaIcon);
					break;
				case ZOMBIE:
					// Random index from 0 to size-1, so every icon in the pool is equally likely.
					zombie.setIcon(zombieIcons.get(rand.nextInt(zombieIcons.size())));
					break;
			}
		}
	}

	private void setupBackgroundTile() {
		if (game.level <= FIRST_TILE_TIL) {
			mBackgroundTile = game.resources.mGroundSandTexture;
		} else if (game.level <= SECOND_TILE_TIL) {
			mBackgroundTile = game.resources.mDirtTexture;
		} else if (game.level <= FOURTH_TILE_TIL) {
			mBackgroundTile = game.resources.mGroundRedTexture;
		} else {
			mBackgroundTile = game.resources.mGroundSkullsTexture;
		}
	}

	/**
	 * Pixel & Vertex shaders that get used to render the gl effects
	 */
	private void setupShaders() {
		// With pedantic off, libGDX does not throw when a uniform being set is absent from a
		// shader, so the same setup calls work across the different pixel shaders.
		ShaderProgram.pedantic = false;

		livingAmbientShader = new ShaderProgram(vertexShader, ambientPixelShader);
		deathAmbientShader = new ShaderProgram(vertexShader, ambientPixelShader);
		victoryAmbientShader = new ShaderProgram(vertexShader, ambientPixelShader);

		defaultShader = new ShaderProgram(vertexShader, defaultPixelShader);
		lightShader = new ShaderProgram(vertexShader, lightPixelShader);

		livingFinalShader = new ShaderProgram(vertexShader, finalPixelShader);
		deathFinalShader = new ShaderProgram(vertexShader, finalPixelShader);
		victoryFinalShader = new ShaderProgram(vertexShader, finalPixelShader);

		// begin binds the program so setUniformf writes into it; the value stays in that program
		// for later frames.
		livingAmbientShader.begin();
		livingAmbientShader.setUniformf("ambientColor", livingAmbientColor.x, livingAmbientColor.y, livingAmbientColor.z, ambientIntensity);
		livingAmbientShader.end();

		deathAmbientShader.begin();
		deathAmbientShader.setUniformf("ambientColor", deathAmbientColor.x, deathAmbientColor.y, deathAmbientColor.z, ambientIntensity);
		deathAmbientShader.end();

		victoryAmbientShader.begin();
		victoryAmbientShader.setUniformf("ambientColor", victoryAmbientColor.x, victoryAmbientColor.y, victoryAmbientColor.z, ambientIntensity);
		victoryAmbientShader.end();

		lightShader.begin();
		// Unit 1 matches the bind(1) of the frame buffer texture in render.
		lightShader.setUniformi("u_lightmap", 1);
		lightShader.end();

		livingFinalShader.begin();
		livingFinalShader.setUniformi("u_lightmap", 1);
		livingFinalShader.setUniformf("ambientColor", livingAmbientColor.x, livingAmbientColor.y, livingAmbientColor.z, ambientIntensity);
		livingFinalShader.end();

		deathFinalShader.begin();
		deathFinalShader.setUniformi("u_lightmap", 1);
		deathFinalShader.setUniformf("ambientColor", deathAmbientColor.x, deathAmbientColor.y, deathAmbientColor.z, ambientIntensity);
		deathFinalShader.end();

		victoryFinalShader.begin();
		victoryFinalShader.setUniformi("u_lightmap", 1);
		victoryFinalShader.setUniformf("ambientColor", victoryAmbientColor.x, victoryAmbientColor.y, victoryAmbientColor.z, ambientIntensity);
		victoryFinalShader.end();
	}

	/**
	 * Fits the board into the screen's aspect ratio by widening one viewport side, then centres
	 * the board. For an 800x480 screen and a 5x5 board, 5/5 is greater than 480/800, so margin =
	 * 800/480*5 - 5 ≈ 3.33, the viewport becomes about 8.33x5 and the camera x is 8.33/2 - 3.33/2
	 * = 2.5, the board's centre.
	 */
	private void setupCamera() {
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();

		float viewportWidth = boardSettings.getWidth();
		float viewportHeight = boardSettings.getHeight();
		float xOffset = 0f;
		float yOffset = 0f;

		if (((float) boardSettings.getHeight()) / boardSettings.getWidth() > h / w) {
			// too tall
			float margin = (w/h * boardSettings.getHeight()) - boardSettings.getWidth();
			viewportHeight = boardSettings.getHeight();
			viewportWidth = boardSettings.getWidth() + margin ;
			xOffset = viewportWidth - boardSettings.getWidth();
		}

		// When the ratios are equal neither branch runs and the viewport is exactly the board.
		if (((float) boardSettings.getHeight()) / boardSettings.getWidth() < h / w) {
			// too wide
			float margin = (h/w * boardSettings.getWidth()) - boardSettings.getHeight();
			viewportHeight = boardSettings.getHeight() + margin;
			viewportWidth = boardSettings.getWidth();
			yOffset = viewportHeight - boardSettings.getHeight();
		}

		camera = new OrthographicCamera(viewportWidth, viewportHeight);
		// Subtracting half the added margin moves the camera back to the board's centre, leaving
		// equal empty bands on both sides.
		camera.position.set(camera.viewportWidth / 2 - (xOffset / 2), camera.viewportHeight / 2 - (yOffset / 2), 0);
		camera.update();

		// A fixed 800x480 UI space with its origin at the bottom-left, used for the loading text
		// and score texts whatever the screen size.
		uiCamera = new OrthographicCamera(UI_CAMERA_WIDTH, UI_CAMERA_HEIGHT);
		uiCamera.position.set(uiCamera.viewportWidth / 2, uiCamera.viewportHeight / 2, 0);
		uiCamera.update();
	}

	/**
	 * Arrows get show to tell the user which directions they can move in
	 */
	private void setupMoveArrows() {
		// Arrows grow with the level
		arrowSize = 0.3f + (game.level * 0.03f);
		arrowMargin = arrowSize * 2;
		arrowTapSize = arrowSize * 1.5f;

		// (1 - 0.7071)/2 ≈ 0.146 insets the arrow toward the cell's corner, and the margin is then
		// applied along the 45° diagonal.
		moveArrows[0] = new MoveArrow(Move.UPLEFT, new Vector2((1f - ARROW_MARGIN_ANGLE_MOD)/2 + 0 - arrowMargin * ARROW_MARGIN_ANGLE_MOD,
				1 - (1f - ARROW_MARGIN_ANGLE_MOD)/2 + arrowMargin * ARROW_MARGIN_ANGLE_MOD - arrowSize), 45f);
		// Centred on x: (1 - 0.45)/2 = 0.275 at level 5, with y = 1 - 0.45 + 0.9 = 1.45 above the
		// cell's bottom.
		moveArrows[1] = new MoveArrow(Move.UP, new Vector2((1f - arrowSize)/2, 1 - arrowSize + arrowMargin), 0f);
		moveArrows[2] = new MoveArrow(Move.UPRIGHT, new Vector2(1f - (1f - ARROW_MARGIN_ANGLE_MOD)/2 - arrowSize + arrowMargin * ARROW_MARGIN_ANGLE_MOD,
				1 - (1f - ARROW_MARGIN_ANGLE_MOD)/2 - arrowSize + arrowMargin * ARROW_MARGIN_ANGLE_MOD), -45f);
		moveArrows[3] = new MoveArrow(Move.RIGHT, new Vector2(1 - arrowSize + arrowMargin, (1f - arrowSize)/2), -90f);
		moveArrows[4] = new MoveArrow(Move.DOWNRIGHT, new Vector2((1f - (1f - ARROW_MARGIN_ANGLE_MOD)/2 - arrowSize + arrowMargin * ARROW_MARGIN_ANGLE_MOD),
				(1f - ARROW_MARGIN_ANGLE_MOD)/2 + 0f - arrowMargin * ARROW_MARGIN_ANGLE_MOD), -135f);
		moveArrows[5] = new MoveArrow(Move.DOWN, new Vector2((1f - arrowSize)/2, 0f - arrowMargin), 180f);
		moveArrows[6] = new MoveArrow(Move.DOWNLEFT, new Vector2((1f - ARROW_MARGIN_ANGLE_MOD)/2 + 0f - arrowMargin * ARROW_MARGIN_ANGLE_MOD,
				(1f - ARROW_MARGIN_ANGLE_MOD)/2 + 0f - arrowMargin * ARROW_MARGIN_ANGLE_MOD), 135);
		moveArrows[7] = new MoveArrow(Move.LEFT, new Vector2(0 - arrowMargin, (1f - arrowSize)/2), 90f);
	}

	/**
	 * Runs at most one board round per frame, when a move is pending, and then advances the zombie
	 * updates and the score texts every frame.
	 */
	public void runLogic(float delta) {
		// [ACTION] if the player made a move then run the round
		if (playerMadeMove) {
			// GameState values not handled below leave the game running with input still attached.
			final GameState result = mBoard.runRound();
			switch (result) {
				case FELL_IN_PIT:
					// Removing the input processor stops further moves while the transition timer
					// runs.
					Gdx.input.setInputProcessor(null);
					isDead = true;

					// After TRANSITION_TIME seconds the screen frees its own resources and hands
					// control to the death screen with the reason text.
					Timer.schedule(new Timer.Task() {
						@Override
						public void run() {
							dispose();
							game.setScreen(new DeathScreen(game, "Fell into a pit."));
						}
					}, TRANSITION_TIME);
					break;
				case EATEN:
					Gdx.input.setInputProcessor(null);
					isDead = true;

					Timer.schedule(new Timer.Task() {
						@Override
						public void run() {
							dispose();
							game.setScreen(new DeathScreen(game, "Eaten by zombies."));
						}
					}, TRANSITION_TIME);
					break;
				case SURVIVED:
					Gdx.input.setInputProcessor(null);
					isVictorious = true;

					Timer.schedule(new Timer.Task() {
						@Override
						public void run() {
							dispose();
							game.setScreen(new VictoryScreen(game));
						}
					}, TRANSITION_TIME);
					break;
			}

			// Cleared whatever the outcome, which lets taps through again for the next move.
			playerMadeMove = false;
		}

		// [ACTION] update all of the zombies
		for (SuperRectangle zombie : mBoard.getZombies()) {
			zombie.update();
		}

		// Walking backward means removeIndex never shifts an element that has not been visited
		// yet.
		for (int i = mBoard.getScoreTexts().size - 1; i >= 0; i--) {
			ScoreText st = mBoard.getScoreTexts().get(i);
			st.update(delta, mBoard.getPlayer().getViewX(), mBoard.getPlayer().getViewY());

			if (st.isDead()) {
				mBoard.getScoreTexts().removeIndex(i);
			}
		}
	}

	/*
		We render the game world twice
		renders 1) light map drawn from glowing white sprites into the fbo
		renders 2) actual world and sprites and applies the light map as a shader
	 */
	@Override
	public void render(float delta) {
		if (!isLoaded) {
			drawLoadingScreen(delta);
		} else {
			runLogic(delta);

			// [Render 1]

			Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
			camera.update();

			// The raw, unsmoothed delta drives only the flicker; the tweens use the delta passed
			// to render.
			float dt = Gdx.graphics.getRawDeltaTime();

			zAngle += zSpeed * dt;

			// Subtracting whole turns leaves sin(zAngle) unchanged and keeps the value bounded.
			while (zAngle > PI2) {
				zAngle -= PI2;
			}

			// Light pass: everything drawn until fbo.end goes into the frame buffer, not to the
			// screen.
			fbo.begin();

			// use defaultShader for the glowing sprites; greyscale determines how intense the glow is (e.g. glowing eyes)
			game.batch.setProjectionMatrix(camera.combined);
			game.batch.setShader(defaultShader);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			game.batch.begin();

			float lightSize;

			if (lightFlicker){
				// Base size 3, plus a sine swing of ±0.25, plus noise in [0, 0.2), giving a light
				// between 2.75 and 3.45 units wide.
				lightSize = 3f + 0.25f * (float)Math.sin(zAngle) + 0.2f * MathUtils.random();
			} else {
				lightSize = 3f;
			}

			// Centred on the middle of the player's cell: a player at (2,3) with size 3 gets a
			// light square from (1,2) to (4,5).
			game.batch.draw(game.resources.mLightTexture,
					mBoard.getPlayer().getViewX() - lightSize / 2 + 0.5f,
					mBoard.getPlayer().getViewY() - lightSize / 2 + 0.5f,
					lightSize,
					lightSize);


			// Draw the eyes of the zombie (for the light map)
			for (SuperRectangle zombie : mBoard.getZombies()) {
				// While a zombie blinks its eyes are left out of the light map, so they go dark
				// for that frame.
				if (!zombie.isBlinking()) {
					game.batch.draw(game.resources.mEyes,
							zombie.getViewX(), zombie.getViewY(),
							0.5f, 0.5f, 1f, 1f,
							zombie.getScaleX(), zombie.getScaleY(), zombie.getRotation(), 0, 0, game.resources.mEyes.getWidth(),
							game.resources.mEyes.getHeight(), false, false);
				}
			}
			game.batch.end();
			fbo.end();

			// Clears the screen's own buffer now that drawing no longer targets the frame buffer.
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			// use finalShader combining the colour texture and the light map
			game.batch.setProjectionMatrix(camera.combined);
			if (isDead) {
				game.batch.setShader(deathFinalShader);
			} else if (isVictorious) {
				game.batch.setShader(victoryFinalShader);
			} else {
				game.batch.setShader(livingFinalShader);
			}
			game.batch.begin();

			fbo.getColorBufferTexture().bind(1); // this is important! bind the FBO to the 2nd texture unit
			game.resources.mLightTexture.bind(0); // we're going to always bind to zero so we don't need to call activeTexture in the shaders

			// [Render 2]

			// Render the bg tile
			for (int i = 0; i < boardSettings.getWidth(); i++){
				for (int j = 0; j < boardSettings.getHeight(); j++){
					game.batch.draw(mBackgroundTile, i, j, 1f, 1f);
				}
			}

			// Render the pits
			for (Rectangle pit : mBoard.getPits()) {
				game.batch.draw(game.resources.mPitIcon, pit.getX(), pit.getY(), 1f, 1f);
			}

			// [ACTION] render out all of the zombies
			for (SuperRectangle zombie : mBoard.getZombies()) {
				// Zombies flagged as destructing play their fall-into-pit step instead of their
				// normal movement tween.
				if (zombie.isDestructing){
					zombie.zombieFallInPit(delta, ZOMBIE_MOVE_TWEEN_PERCENT);
				} else {
					zombie.tweenMove(delta, ZOMBIE_MOVE_TWEEN_PERCENT);
				}

				game.batch.draw(zombie.getIcon(),
						zombie.getViewX(), zombie.getViewY(),
						1f / 2, 1f / 2,
						1f, 1f,
						zombie.getScaleX(), zombie.getScaleY(), zombie.getRotation(), 0, 0, zombie.getIcon().getWidth(),
						zombie.getIcon().getHeight(), false, false);
			}

			// The player is tweened and drawn after the zombies, so it appears on top of them.
			mBoard.getPlayer().tweenMove(delta, PLAYER_MOVE_TWEEN_PERCENT);
			game.batch.draw(mBoard.getPlayer().getIcon(),
					mBoard.getPlayer().getViewX(), mBoard.getPlayer().getViewY(),
					1f / 2, 1f / 2,
					1f, 1f,
					mBoard.getPlayer().getScaleX(), mBoard.getPlayer().getScaleY(), mBoard.getPlayer().getRotation(), 0, 0,
					mBoard.getPlayer().getIcon().getWidth(), mBoard.getPlayer().getIcon().getHeight(), false, false);

			if (!isDead && !isVictorious) {
				drawMoveArrows();
			}

			game.batch.end();
			// The score texts below are drawn through defaultShader, not the final lighting
			// shader.
			game.batch.setShader(defaultShader);

			uiCamera.update();
			game.batch.setProjectionMatrix(uiCamera.combined);

			game.batch.begin();
			for (ScoreText st : mBoard.getScoreTexts()) {
				// Adds 0.5 to reach the cell centre, then projects world coordinates into a
				// viewport the size of the UI camera, giving coordinates the UI projection can
				// draw.
				Vector3 uiVector = new Vector3(st.getPosition().x + 0.5f, st.getPosition().y + 0.5f, 0);
				camera.project(uiVector, 0, 0, UI_CAMERA_WIDTH, UI_CAMERA_HEIGHT);
				game.resources.mSingleScoreFont.draw(game.batch, st.getMessage(), uiVector.x, uiVector.y);
			}
			game.batch.end();
		}
	}

	/**
	 * Uses uiCamera, which setupCamera has already created in the constructor, so it works before
	 * any board exists.
	 */
	private void drawLoadingScreen(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		uiCamera.update();
		game.batch.setProjectionMatrix(uiCamera.combined);
		game.batch.begin();
		game.font.draw(game.batch, "Loading...", UI_CAMERA_WIDTH / 2, UI_CAMERA_HEIGHT / 2);
		game.batch.end();
	}

	/**
	 * Advances each arrow's intro tween and hint emphasis, then draws it around the player's
	 * current view position.
	 */
	private void drawMoveArrows() {
		for (int i = 0; i < moveArrows.length; i++) {
			MoveArrow arrow = moveArrows[i];
			arrow.introTween();

			// Draw the hint arrow on the screen
			if (arrow.getDirection().equals(bestMove) && game.level < SHOW_HINT_UNTIL_LEVEL) {
				arrow.emphasizeArrow();
			}

			// Draw a frame around the player
			if (Move.SIT.equals(bestMove) && game.level < SHOW_HINT_UNTIL_LEVEL) {
				arrow.emphasizePlayer();
			}

			if (arrow != null) {
				// Adding the offset to the view position, not the board cell, makes the arrows
				// follow the player's tween.
				float positionX = mBoard.getPlayer().getViewX() + arrow.getOffset().x;
				float positionY = mBoard.getPlayer().getViewY() + arrow.getOffset().y;

				// With the origin at half the arrow size, rotation and scale happen about the
				// arrow's centre.
				game.batch.draw(game.resources.mArrowIcon,
						positionX, positionY,
						arrowSize / 2, arrowSize / 2,
						arrowSize, arrowSize,
						arrow.getScale(), arrow.getScale(),
						arrow.getRotation(), 0, 0, game.resources.mArrowIcon.getWidth(),
						game.resources.mArrowIcon.getHeight(), false, false);
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		setupCamera();

		// render draws into this fbo and it is only created here, so resize must have run before
		// the first loaded frame. Its size matches the "resolution" uniforms set below; the one of
		// the previous size is freed.
		if (fbo != null) fbo.dispose();
		fbo = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false); // create the fbo

		lightShader.begin();
		lightShader.setUniformf("resolution", width, height);
		lightShader.end();

		livingFinalShader.begin();
		livingFinalShader.setUniformf("resolution", width, height);
		livingFinalShader.end();

		deathFinalShader.begin();
		deathFinalShader.setUniformf("resolution", width, height);
		deathFinalShader.end();

		victoryFinalShader.begin();
		victoryFinalShader.setUniformf("resolution", width, height);
		victoryFinalShader.end();
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		Gdx.input.setInputProcessor(null);
		// The shared batch is left on defaultShader by render; it goes back to its own shader.
		game.batch.setShader(null);
		livingAmbientShader.dispose();
		deathAmbientShader.dispose();
		victoryAmbientShader.dispose();
		defaultShader.dispose();
		lightShader.dispose();
		livingFinalShader.dispose();
		deathFinalShader.dispose();
		victoryFinalShader.dispose();
		// fbo exists only if resize has run at least once.
		fbo.dispose();
	}

	@Override
	public void addScore(int score) {
		this.game.score += score;
	}

	/**
	 * Process gestures for movement rather than individually
	 * Note: the camera needs to be unprojected to get correctly translated point
	 */
	private class ArrowTapperDetector implements GestureDetector.GestureListener {
		@Override
		public boolean touchDown(float x, float y, int pointer, int button) {
			// Called when a finger goes down
			return false;
		}

		@Override
		public boolean tap(float x, float y, int count, int button) {
			// Ignores taps while a move is still waiting for runLogic, so a double tap cannot
			// queue a second round.
			if (!playerMadeMove) {
				Vector3 coords = new Vector3(x, y, 0);
				// Converts screen pixels, y pointing down, into world units, so the point can be
				// compared with arrow rectangles and the player cell.
				camera.unproject(coords);

				// [ACTION]
				// Iterate through the move Arrows and check for an intersect between the arrow rectangle and the coords
				// if they intersect then move the player in this direction
				for (int i = 0; i < moveArrows.length; i++) {
					MoveArrow arrow = moveArrows[i];
					// Each rectangle is rebuilt from the player's current position before the hit
					// test, so it always matches where the arrow is drawn.
					arrow.updateRectangle(mBoard.getPlayer(), arrowTapSize, arrowSize);

					// If the arrow is intersecting with the coordinates
					if (arrow.getRectangle().contains(coords.x, coords.y)) {
						movePlayer(arrow.getDirection());
						playerMadeMove = true;
					}
				}

				// If the player touches themselves then they can skip their turn
				if (mBoard.getPlayer().contains(coords.x, coords.y)) {
					playerMadeMove = true;
				}
			}

			// Returning false leaves the tap unmarked as handled.
			return false;
		}

		/**
		 * Each diagonal is made of two single-axis board moves; any direction not listed, such as
		 * sitting, calls nothing on the board.
		 */
		private void movePlayer(Move move) {
			switch (move) {
				case UP:
					mBoard.movePlayerUp();
					break;
				case UPRIGHT:
					mBoard.movePlayerRight();
					mBoard.movePlayerUp();
					break;
				case RIGHT:
					mBoard.movePlayerRight();
					break;
				case DOWNRIGHT:
					mBoard.movePlayerDown();
					mBoard.movePlayerRight();
					break;
				case DOWN:
					mBoard.movePlayerDown();
					break;
				case DOWNLEFT:
					mBoard.movePlayerDown();
					mBoard.movePlayerLeft();
					break;
				case LEFT:
					mBoard.movePlayerLeft();
					break;
				case UPLEFT:
					mBoard.movePlayerUp();
					mBoard.movePlayerLeft();
					break;
			}
		}

		@Override
		public boolean longPress(float x, float y) {
			return false;
		}

		@Override
		public boolean fling(float velocityX, float velocityY, int button) {
			return false;
		}

		@Override
		public boolean pan(float x, float y, float deltaX, float deltaY) {
			return false;
		}

		@Override
		public boolean panStop(float x, float y, int pointer, int button) {
			return false;
		}

		@Override
		public boolean zoom(float initialDistance, float distance) {
			return false;
		}

		@Override
		public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
			return false;
		}

		@Override
		public void pinchStop() {
		}
	}

	/**
	 * Numpad movement controls
	 */
	private class KeyboardInputProcessor implements InputProcessor {
		@Override
		public boolean keyDown(int keycode) { return false; }

		@Override
		public boolean keyUp(int keycode) {
			if (keycode == Input.Keys.NUMPAD_4) {
				mBoard.movePlayerLeft();
				playerMadeMove = true;
			}
			if (keycode == Input.Keys.NUMPAD_7) {
				mBoard.movePlayerLeft();
				mBoard.movePlayerUp();
				playerMadeMove = true;
			}
			if (keycode == Input.Keys.NUMPAD_8) {
				mBoard.movePlayerUp();
				playerMadeMove = true;
			}
			if (keycode == Input.Keys.NUMPAD_9) {
				mBoard.movePlayerRight();
				mBoard.movePlayerUp();
				playerMadeMove = true;
			}
			if (keycode == Input.Keys.NUMPAD_6) {
				mBoard.movePlayerRight();
				playerMadeMove = true;
			}
			if (keycode == Input.Keys.NUMPAD_3) {
				mBoard.movePlayerRight();
				mBoard.movePlayerDown();
				playerMadeMove = true;
			}
			if (keycode == Input.Keys.NUMPAD_2) {
				mBoard.movePlayerDown();
				playerMadeMove = true;
			}
			if (keycode == Input.Keys.NUMPAD_1) {
				mBoard.movePlayerLeft();
				mBoard.movePlayerDown();
				playerMadeMove = true;
			}

			return true;
		}

		@Override
		public boolean keyTyped(char character) { return false; }

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) { return false; }

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) { return false; }

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) { return false; }

		@Override
		public boolean mouseMoved(int screenX, int screenY) { return false; }

		@Override
		public boolean scrolled(float amountX, float amountY) { return false; }
	}
}

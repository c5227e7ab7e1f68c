/*
 * Shows the finished level and the score on a scene2d stage with a fixed 800x480 stretched
 * viewport, along with a prompt that slides in. Input goes through a multiplexer: the stage first,
 * then an adapter that wraps the inner TouchUpHandler. A touch-up frees the stage, clears the
 * input processor, raises the level and hands the game a new PlayScreen, leaving the score
 * untouched.
 */
package com.raldevo.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.raldevo.ZombieGame;
import com.raldevo.input.ITouchHandler;
import com.raldevo.input.TouchUpAdapter;
import com.raldevo.ui.BouncingRedLabel;

/**
 * Shown when every zombie of a level is trapped. A tap starts the next level, keeping the score.
 */
public class VictoryScreen implements Screen {

	final ZombieGame game;
	private Stage stage;

	public VictoryScreen(final ZombieGame zombieGame) {
		game = zombieGame;
		// The positions below are in these 800x480 world units, which the stretch viewport scales
		// to fill the window.
		stage = new Stage(new StretchViewport(800, 480));
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		// The stage is added first, so its actors get each event before the tap adapter does.
		inputMultiplexer.addProcessor(stage);
		inputMultiplexer.addProcessor(new TouchUpAdapter(new TouchUpHandler()));
		Gdx.input.setInputProcessor(inputMultiplexer);

		Label victoryLabel = new Label("You survived level " + game.level + "!\nScore: " + game.score,
				game.resources.skin, "default", Color.WHITE);
		// With y growing upward, 480 - 96 = 384 puts the label's bottom-left corner 96 units below
		// the top edge.
		victoryLabel.setPosition(25, 480 - 96);
		stage.addActor(victoryLabel);

		BouncingRedLabel nextLabel = new BouncingRedLabel("Tap for the next level...", game.resources.skin, "default");
		// The action added below moves it from x 0 to x 540 (740 - 200), at the same y, over one
		// second with a circular ease.
		nextLabel.setPosition(0, 71);
		// Slides in from the left edge like the prompts of the other screens.
		nextLabel.addAction(Actions.moveTo(740 - 200, 71, 1f, Interpolation.circle));
		stage.addActor(nextLabel);
	}

	public class TouchUpHandler implements ITouchHandler {
		@Override
		public void onTouchUp() {
			// dispose first: it clears the input processor that the next screen sets.
			dispose();
			// This increment has to run before the new PlayScreen is built. The score field is
			// never reset here, so the next level starts from the running total.
			game.level++;
			game.setScreen(new PlayScreen(game));
		}
	}

	@Override
	public void render(float delta) {
		// Clears to a dark grey on each frame, before the stage advances its actions and draws.
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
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
		// Disposing the stage also frees the batch it made for itself. Clearing the processor
		// stops any further tap from reaching this stage or its handler.
		stage.dispose();
		Gdx.input.setInputProcessor(null);
	}

}

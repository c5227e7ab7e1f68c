/*
 * Credits screen: a return prompt slides across the stage above a static credits block. Any touch
 * release frees the stage and goes back to the main menu.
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

public class AboutScreen implements Screen {

	ZombieGame game;

    public static final float WIDTH = 800f;
    public static final float HEIGHT = 480f;
    private Stage stage;

	public AboutScreen(final ZombieGame game) {
		this.game = game;
        stage = new Stage(new StretchViewport(WIDTH,HEIGHT));
        // The stage is added first, so its actors see input before the screen-wide touch-up
        // handler.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(new TouchUpAdapter(new TouchUpHandler()));
        Gdx.input.setInputProcessor(inputMultiplexer);
		BouncingRedLabel returnLabel = new BouncingRedLabel("Tap to return...", game.resources.skin, "default");
        returnLabel.setPosition(0,71);
        // Slides from x 0 to x 640 over one second. This moves only because render calls
        // stage.act.
        returnLabel.addAction(Actions.moveTo(740-100,71, 1f, Interpolation.circle));
        stage.addActor(returnLabel);
        Label about = new Label("Game by Pat Sample\n" +
								"Art by Robin Example\n" +
								"Testing by Sam Tester, Lee Placeholder, Kim Demo\n" +
								"Morgan 'Quinn' Doe and the Sample family children", game.resources.skin,"default", Color.WHITE);
        // Puts the block's position at y 384 in the 800x480 virtual space, which the stretch
        // viewport maps onto any window size.
        about.setPosition(25,HEIGHT-96);
        stage.addActor(about);
	}

	public class TouchUpHandler implements ITouchHandler {
		@Override
		public void onTouchUp() {
			// Disposing first frees the stage. The new MainMenuScreen installs its own input
			// processor in its constructor.
			dispose();
			game.setScreen(new MainMenuScreen(game));
		}

	}
    @Override
	public void render(float delta) {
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
        // Only the stage is owned here. The skin belongs to game.resources and stays alive.
        stage.dispose();
    }

}

/*
 * Game-over screen: on construction it shows an ad, builds its own skin and button style in code,
 * lays out the death message and score, and submits the score when signed in. A touch release
 * anywhere resets score and level and starts a new PlayScreen. The main menu button resets the
 * same fields but returns to the menu instead. dispose hides the ad and frees the stage and the
 * skin, which holds the generated texture and font, so each exit path calls it before switching
 * screens.
 */
package com.raldevo.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.raldevo.ZombieGame;
import com.raldevo.input.ITouchHandler;
import com.raldevo.input.TouchUpAdapter;

public class DeathScreen implements Screen {

	final ZombieGame game;
	private Stage stage;
	Skin skin;
	String deathMessage;
	TextButton.TextButtonStyle textButtonStyle;

	public DeathScreen(final ZombieGame zombieGame, String message) {
		game = zombieGame;
		deathMessage=message;
        // The ad shown here is hidden only in dispose, so every way of leaving this screen needs
        // to go through dispose.
        game.adListener.showAd();
        stage = new Stage(new StretchViewport(800, 480));
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(new TouchUpAdapter(new TouchUpHandler()));
        // The stage comes first in the multiplexer, so the buttons receive events before the
        // screen-wide touch-up handler.
        Gdx.input.setInputProcessor(inputMultiplexer);

        // A skin can be loaded via JSON or defined programmatically, either is fine. Using a skin is optional but strongly
        // recommended solely for the convenience of getting a texture, region, etc as a drawable, tinted drawable, etc.
        skin = new Skin();

        // Generate a 1x1 white texture and store it in the skin named "white".
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();

        // A texture built from a pixmap uploads its pixels at construction, so the pixmap can be
        // freed on the next line.
        skin.add("white", new Texture(pixmap));
        pixmap.dispose();

        // Store the default libgdx font under the name "default".
        skin.add("default", new BitmapFont());

        // Configure a TextButtonStyle and name it "default". Skin resources are stored by type, so this doesn't overwrite the font.
        textButtonStyle = new TextButton.TextButtonStyle();
        // Up and down share dark gray, so a press shows no colour change; hover switches to light
        // gray.
        textButtonStyle.up = skin.newDrawable("white", Color.DARK_GRAY);
        textButtonStyle.down = skin.newDrawable("white", Color.DARK_GRAY);
        textButtonStyle.checked = skin.newDrawable("white", Color.BLUE);
        textButtonStyle.over = skin.newDrawable("white", Color.LIGHT_GRAY);
        textButtonStyle.font = skin.getFont("default");
        skin.add("default", textButtonStyle);

        float w = 800;
        float h = 480;

        TextButton highScoresButton = new TextButton("View High Scores", skin, "default");
        highScoresButton.setWidth(150f);
        highScoresButton.setHeight(50f);
        // x = 400 - 75 = 325 centers the 150-wide button on the 800-wide stage, and y = 240 is
        // mid-height.
        highScoresButton.setPosition((0.5f*w)-75f, (0.5f*h));

		Label mustSignInLabel = new Label("Sign in with Google to view top scores.", skin, "default", Color.WHITE);
		mustSignInLabel.setWidth(150f);
		mustSignInLabel.setHeight(50f);
		// Uses the same spot as the high-scores button; only one of the two is added, chosen by
		// the current sign-in state.
		mustSignInLabel.setPosition((0.5f*w)-75f, (0.5f*h));

		if (game.googleServices.signedIn()) {
			stage.addActor(highScoresButton);
		} else {
			stage.addActor(mustSignInLabel);
		}

        TextButton mainMenuButton = new TextButton("Main Menu", skin, "default");
        mainMenuButton.setWidth(150f);
        mainMenuButton.setHeight(50f);
        // Sits 60 units below the high-scores slot, at (325, 180).
        mainMenuButton.setPosition((0.5f*w)-75f, (0.5f*h)-60f);
        stage.addActor(mainMenuButton);

        Label deathLabel = new Label("Surprise! You're Dead!\n" + deathMessage + "\nScore: " + game.score, skin, "default", Color.WHITE);
        // Bottom row: this label sits at (85, 71) and the play-again label at (565, 71).
        deathLabel.setPosition((0.2f*w)-75f, (0.2f*h)-25f);
        stage.addActor(deathLabel);
        Label playAgainLabel = new Label("Tap anywhere to play again", skin, "default", Color.WHITE);
        playAgainLabel.setPosition((0.8f*w)-75f,(0.2f*h)-25f);
        stage.addActor(playAgainLabel);

        highScoresButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
				game.googleServices.getLeaderboardGPGS();
            }
        });

		mainMenuButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Resets score to 0 and level to STARTING_LEVEL so the next run from the menu
				// starts fresh.
				dispose();
				game.score = 0;
				game.level=MainMenuScreen.STARTING_LEVEL;
				game.setScreen(new MainMenuScreen(game));
			}
		});

		// Runs once per death screen, using the score as it stands when the screen is built.
		if (game.googleServices.signedIn()) {
			game.googleServices.submitScoreGPGS(game.score);
		}

	}

	public class TouchUpHandler implements ITouchHandler {
		@Override
		public void onTouchUp() {
			dispose();
			game.score = 0;
			game.level=MainMenuScreen.STARTING_LEVEL;
			// Starts a new run directly, skipping the main menu.
			game.setScreen(new PlayScreen(game));
	    }
	}

	@Override
	public void render(float delta) {
        Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // There is no stage.act call, so no actor on this screen runs any actions.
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
        game.adListener.hideAd();
        stage.dispose();
        skin.dispose();
        // Clearing the input processor keeps events away from the disposed stage until the next
        // screen installs its own.
        Gdx.input.setInputProcessor(null);
	}

}

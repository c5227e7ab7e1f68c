/*
 * Shows a settings screen on a fixed 800x480 stretched stage where the player picks Man or Woman
 * with two toggle buttons, each change written straight to the shared PreferenceManager. The
 * constructor builds the whole screen and sends input first to the stage, then to a touch-up
 * adapter. Any touch-up the stage does not handle disposes the stage and switches to the main
 * menu. render only clears the screen and steps the stage.
 */
package com.raldevo.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.raldevo.PreferenceManager;
import com.raldevo.ZombieGame;
import com.raldevo.enums.Gender;
import com.raldevo.input.ITouchHandler;
import com.raldevo.input.TouchUpAdapter;
import com.raldevo.ui.BouncingRedLabel;

/**
 * Preferences screen
 */
public class PreferencesScreen implements Screen {

	/* Constants */
	public static final float WIDTH = 800f;
	public static final float HEIGHT = 480f;

	final ZombieGame game;

	// UI 
	private Stage stage;
	// Game Services
	private PreferenceManager preferenceManager; 

	// Constructor
	public PreferencesScreen(final ZombieGame game) {
		this.game = game;
		
		// Set up stage
		this.stage = new Stage(new StretchViewport(WIDTH, HEIGHT));

        // Game services
		this.preferenceManager = PreferenceManager.get();

		// Input
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        // The multiplexer offers each event to the stage first and passes it on only if the stage
        // does not handle it, so button taps should not also trigger the return.
        inputMultiplexer.addProcessor(this.stage);
        inputMultiplexer.addProcessor(new TouchUpAdapter(new TouchUpHandler()));
        Gdx.input.setInputProcessor(inputMultiplexer);

		// Return label
        BouncingRedLabel returnLabel = new BouncingRedLabel("Tap to return...", game.resources.skin, "default");
        returnLabel.setPosition(0f, 71f);
        // Slides the label from x 0 to 640 over one second, eased with a circle curve.
        returnLabel.addAction(Actions.moveTo(640f, 71f, 1f, Interpolation.circle));
        stage.addActor(returnLabel);

        // Gender buttons

        final TextButton bManGender = new TextButton("Man", game.resources.skin, "toggle");
        final TextButton bWomanGender = new TextButton("Woman", game.resources.skin, "toggle");
        // The group keeps only one of the two buttons checked at a time.
        ButtonGroup genderButtons = new ButtonGroup(bManGender, bWomanGender);

        bManGender.setWidth(100f);
        bManGender.setHeight(50f);
        bManGender.setPosition(290f, 265f);
        bManGender.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                preferenceManager.setGender(Gender.MAN);
            }
        });

        bWomanGender.setWidth(100f);
        bWomanGender.setHeight(50f);
        bWomanGender.setPosition(410f, 265f);
        bWomanGender.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                preferenceManager.setGender(Gender.WOMAN);
            }
        });

        // Set initial button state
        Gender gender = preferenceManager.getGender();
		// The change listeners are already attached, so checking a button here also writes the
		// gender just read back to the preference manager.
		switch (gender) {
			case MAN:
                genderButtons.setChecked("Man");
                break;
			case WOMAN:
                genderButtons.setChecked("Woman");
                break;
		}

        stage.addActor(bManGender);
        stage.addActor(bWomanGender);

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
        // Nothing must happen here
    }

	public class TouchUpHandler implements ITouchHandler {

		@Override
		public void onTouchUp() {
			// Only the stage is freed here, before the main menu replaces this screen.
			PreferencesScreen.this.dispose();
			PreferencesScreen.this.game.setScreen(new MainMenuScreen(PreferencesScreen.this.game));
		}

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
        stage.dispose();
    }

}

/*
 * Main menu: the constructor draws three randomly chosen zombie icons recoloured in dark grays,
 * slides buttons and labels in from the left edge, and wires each button to a screen change. A
 * touch release that reaches the touch-up adapter starts STARTING_LEVEL. The seed dialog instead
 * parses a level and a seed and starts PlayScreen with both. Textures made by drawZombieImage are
 * kept in zombieTextures so dispose can free them along with the stage.
 */
package com.raldevo.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.raldevo.ZombieGame;
import com.raldevo.input.ITouchHandler;
import com.raldevo.input.TouchUpAdapter;
import com.raldevo.ui.BouncingRedLabel;

import java.util.ArrayList;
import java.util.Random;

public class MainMenuScreen implements Screen {

	final ZombieGame game;
	public final static String TAG = MainMenuScreen.class.getSimpleName();
    public static final int STARTING_LEVEL = 1;
    public static final String VERSION = "1.0";
    private Stage stage;
    /**
     * Holds only textures this screen creates; the icons in game.resources are shared and are not
     * freed here.
     */
    private ArrayList<Texture> zombieTextures = new ArrayList<Texture>();

	public MainMenuScreen(final ZombieGame zombieGame) {
		game = zombieGame;

        stage = new Stage(new StretchViewport(800,480));
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
		// The stage is first, so buttons and the dialog receive touches before the touch-up
		// adapter.
		inputMultiplexer.addProcessor(new TouchUpAdapter(new TouchUpHandler()));
		Gdx.input.setInputProcessor(inputMultiplexer);

        // Each call picks its own random icon. The scale argument enlarges the drawn image, so 7
        // draws it at seven times its size.
        drawZombieImage(100, 0, 7f);
        drawZombieImage(0, 300, 3f);
        drawZombieImage(325, 200, 4f);

		TextButton signInButton = new TextButton("Sign in with Google", game.resources.skin, "default");
		signInButton.setWidth(150);
		signInButton.setHeight(50);
		signInButton.setPosition(0,480-240);
		signInButton.addAction(Actions.moveTo(800-475,480-240, 1f, Interpolation.circle));
		// Offered only when not already signed in. Its listener removes it after requesting login,
		// and nothing here adds it back.
		if (game.googleServices.signedIn()==false) stage.addActor(signInButton);

		TextButton seedButton = new TextButton("SEED", game.resources.skin, "default");
		seedButton.setWidth(100);
		seedButton.setHeight(30);
		seedButton.setPosition(0,480-144);
		// Right-hand column: each control slides from x 0 to x 640 over one second. They stack at
		// y 432 (version), 402 (Options), 369 (About) and 336 (SEED).
		seedButton.addAction(Actions.moveTo(800-160,480-144, 1f, Interpolation.circle));
		stage.addActor(seedButton);

        final Dialog seedDialog = new Dialog("Enter seed", game.resources.skin, "dialog");

        Label seedDialogHeaderLabel = new Label("Enter level number and a seed to load level.", game.resources.skin);
        seedDialogHeaderLabel.setWrap(true);
        seedDialogHeaderLabel.setFontScale(0.8f);
        seedDialogHeaderLabel.setAlignment(Align.center);
        seedDialog.getContentTable().add(seedDialogHeaderLabel).width(200).row();

        seedDialog.getButtonTable().padTop(10);
		final TextField levelNumberText = new TextField("", game.resources.skin, "default");
		seedDialog.getContentTable().add(levelNumberText).row();
		final TextField seedNumberText = new TextField("", game.resources.skin, "default");
		seedDialog.getContentTable().add(seedNumberText);

		TextButton seedCancelButton = new TextButton("Cancel", game.resources.skin, "default");
		// The boolean passed with each button is the dialog's result object. Cancel only closes
		// the dialog.
		seedDialog.button(seedCancelButton, false);
		TextButton seedGoButton = new TextButton("Go", game.resources.skin, "default");
		seedDialog.button(seedGoButton, true);


		seedGoButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				try {
					// Empty or non-numeric text throws NumberFormatException, which the catch
					// logs, and the screen stays on the menu. Example: "3" and "42" set game.level
					// to 3 and start PlayScreen with seed 42.
					int level = Integer.parseInt(levelNumberText.getText());
					long seed = Long.parseLong(seedNumberText.getText());

					// game.level changes only after both fields parse, so a bad seed leaves the
					// level untouched.
					game.level=level;
					dispose();
					game.setScreen(new PlayScreen(game, seed));
				}catch (Exception e) {
					Gdx.app.log(TAG, e.getMessage());
				}
			}
		});

		TextButton settingsButton = new TextButton("Options", game.resources.skin, "default");
		settingsButton.setWidth(100);
		settingsButton.setHeight(30);
		settingsButton.setPosition(0,480-78);
		settingsButton.addAction(Actions.moveTo(800-160,480-78, 1f, Interpolation.circle));
		stage.addActor(settingsButton);
		TextButton aboutButton = new TextButton("About", game.resources.skin, "default");
		aboutButton.setWidth(100);
		aboutButton.setHeight(30);
		aboutButton.setPosition(0,480-111);
		aboutButton.addAction(Actions.moveTo(800-160,480-111, 1f, Interpolation.circle));
		stage.addActor(aboutButton);

        BouncingRedLabel tapLabel = new BouncingRedLabel("Tap to begin...", game.resources.skin, "default");
        tapLabel.setPosition(0,71);
        tapLabel.addAction(Actions.moveTo(740-100,71, 1f, Interpolation.circle));
        stage.addActor(tapLabel);

        Label versionLabel = new Label("Version "+VERSION, game.resources.skin,"default", Color.WHITE);
        versionLabel.setPosition(0,480-48);
        versionLabel.addAction(Actions.moveTo(740-100,480-48, 1f, Interpolation.circle));
        stage.addActor(versionLabel);

		signInButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.googleServices.loginGPGS();
				signInButton.remove();
			}
		});

        settingsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
				dispose();
				game.setScreen(new PreferencesScreen(game));
			}
        });

        aboutButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
				dispose();
				game.setScreen(new AboutScreen(game));
            }
        });

        seedButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
				seedDialog.show(stage);
				// The dialog's y is 432 minus three dialog heights. It slides to x = 400 -
				// width/2, which centers it on the 800-wide stage.
				seedDialog.setPosition(0, 480-48-seedDialog.getHeight()*3.0f);
				seedDialog.addAction(Actions.moveTo(400-seedDialog.getWidth()/2.0f, 480-48-seedDialog.getHeight()*3.0f, 1f, Interpolation.circle));
			}
        });

        if (game.soundEnabled) {

		}
	}

    private void drawZombieImage(float x, float y, float scale) {
        Random rand = new Random();
        // nextInt throws when mZombieIcons is empty, so at least one icon must be loaded before
        // this screen is built.
        int zombieTextureIndex = rand.nextInt(game.resources.mZombieIcons.size());
        Texture zombieTexture = game.resources.mZombieIcons.get(zombieTextureIndex);

        //replace opaque texture pixels with random dark gray shades
        zombieTexture.getTextureData().prepare();
        // prepare must run before consumePixmap, or the texture data has no pixmap to hand over.
        Pixmap zombiePixmap = zombieTexture.getTextureData().consumePixmap();

        for (int py = 0; py < zombiePixmap.getHeight(); ++py) {
            for (int px = 0; px < zombiePixmap.getWidth(); ++px) {
                Color currentColor = new Color();
                Color.rgba8888ToColor(currentColor, zombiePixmap.getPixel(px, py));
                // Only alpha is tested, so every pixel with any opacity becomes fully opaque gray,
                // and fully transparent pixels stay as they are.
                if (currentColor.a != 0) { //this is not transparent, so shade it.
                    // Gives a shade of 30 to 59 out of 255, drawn separately for each pixel, which
                    // produces a speckled look. Example: nextInt returning 10 gives 40/255, about
                    // 0.157 per channel.
                    float shade = (30 + rand.nextInt(30)) / 255f;
                    Color newColor = new Color(shade, shade, shade, 1f);
                    zombiePixmap.setColor(newColor);
                    zombiePixmap.fillRectangle(px, py, 1,1);
                }
            }
        }
        // Builds a texture from the recoloured pixmap, frees the pixmap, and tracks the texture so
        // dispose can release it.
        zombieTexture = new Texture(zombiePixmap);
        zombiePixmap.dispose();
        zombieTextures.add(zombieTexture);

        Image zombie = new Image(zombieTexture);
        zombie.setPosition(x, y);
        zombie.setScale(scale, scale);
        stage.addActor(zombie);
    }

    public class TouchUpHandler implements ITouchHandler {
		@Override
		public void onTouchUp() {
			// Resets the level so a tap always starts from the first level, even after a seeded
			// run changed game.level.
			game.level=STARTING_LEVEL;
			dispose();
			game.setScreen(new PlayScreen(game));
		}
	}
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // act advances the one-second slide-in actions on the buttons, labels and seed dialog.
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
		// Clearing input first keeps events from reaching the stage while it is being disposed.
		Gdx.input.setInputProcessor(null);
		stage.dispose();
		// Frees only the textures generated by drawZombieImage; the icons in game.resources are
		// left alone.
		for (Texture zombieTexture : zombieTextures) {
			zombieTexture.dispose();
		}
	}

}

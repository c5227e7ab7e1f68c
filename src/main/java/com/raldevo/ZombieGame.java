/*
 * Root libGDX game. create() starts analytics tracking, builds the drawing tools and assets that
 * screens share through public fields, and then opens the main menu. render() delegates to the
 * current screen, and dispose() frees the shared objects.
 */
package com.raldevo;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.raldevo.screens.MainMenuScreen;

public class ZombieGame extends Game {

    public SpriteBatch batch;
    public BitmapFont font;
    public ShapeRenderer shapeRenderer;
    public ZombieResources resources;
    public boolean soundEnabled = false;

    public int level = 1;
    public int score = 0;

    public IGoogleServices googleServices;

    public IAdListener adListener;

    /**
     * The launcher supplies both services and may pass one object as both.
     */
    public ZombieGame(IGoogleServices gameServices, IAdListener adListener) {
        this.googleServices = gameServices;
        this.adListener = adListener;
    }

    @Override
    public void create() {

        googleServices.startTracking();
        batch = new SpriteBatch();
        font = new BitmapFont();
        shapeRenderer = new ShapeRenderer();
        // Built here rather than in the constructor because textures need the OpenGL context,
        // which exists once create() runs.
        resources = new ZombieResources();

        this.setScreen(new MainMenuScreen(this));
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void dispose() {
        batch.dispose();
        font.dispose();
        shapeRenderer.dispose();
        resources.dispose();
        super.dispose();
    }
}

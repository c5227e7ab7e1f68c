/*
 * Loads each texture, sound, font and the UI skin the game uses from internal asset files as soon
 * as it is constructed, and holds them in public fields for screens to read. The owner must call
 * dispose() once when finished, because these GPU and audio resources are not freed by garbage
 * collection.
 */
package com.raldevo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.ArrayList;

public class ZombieResources {

    public Texture mManIcon;
    public Texture mWomanIcon;
    public Texture mPitIcon;
    public Texture mArrowIcon;
    public Sound mShitZombie;
    public Sound mBrains;
    public Sound mKillZombies;
    public Texture mDraculaIcon;
    public Texture mDirtTexture;
    public Texture mGroundBlueTexture;
    public Texture mGroundRedTexture;
    public Texture mGroundSandTexture;
    public Texture mSkeleton;
    public Texture mGroundBlackTexture;
    public Texture mGroundSkullsTexture;
    public Texture mLightTexture;
    public Texture mGroundGrassTexture;
    public BitmapFont mFont;
    public BitmapFont mSingleScoreFont;
    public ArrayList<Texture> mZombieIcons = new ArrayList<Texture>();
    public Texture mEyes;
    public Skin skin;
    public Music menuSong;

    /**
     * Construction needs a live libGDX OpenGL context and audio, so it belongs in create() or
     * later, never before the application starts.
     */
    public ZombieResources() {
        loadResources();
    }

    private void loadResources() {
        mManIcon = new Texture(Gdx.files.internal("player.png"));
        mWomanIcon = new Texture(Gdx.files.internal("player_woman.png"));
        mPitIcon = new Texture(Gdx.files.internal("pit.png"));
        mArrowIcon = new Texture(Gdx.files.internal("arrow.png"));
        mShitZombie = Gdx.audio.newSound(Gdx.files.internal("shitzombies.mp3"));
        mBrains = Gdx.audio.newSound(Gdx.files.internal("zombiebrains.mp3"));
        mKillZombies = Gdx.audio.newSound(Gdx.files.internal("kill_some_zombies.mp3"));
        mDirtTexture = new Texture(Gdx.files.internal("dirt.png"));
        mGroundBlueTexture = new Texture(Gdx.files.internal("ground_blue.png"));
        mGroundRedTexture = new Texture(Gdx.files.internal("ground_red.png"));
        mGroundSandTexture = new Texture(Gdx.files.internal("ground_sand.png"));
        mGroundBlackTexture = new Texture(Gdx.files.internal("ground_black.png"));
        mGroundSkullsTexture = new Texture(Gdx.files.internal("ground_skulls.png"));
        mLightTexture = new Texture(Gdx.files.internal("light.png"));
        mEyes = new Texture(Gdx.files.internal("eyes.png"));
        mDraculaIcon = new Texture(Gdx.files.internal("dracula.png"));
        // The three zombie textures go into a list, so callers can choose among the variants by
        // index 0 to 2.
        mZombieIcons.add(new Texture(Gdx.files.internal("zed_1.png")));
        mZombieIcons.add(new Texture(Gdx.files.internal("zed_2.png")));
        mZombieIcons.add(new Texture(Gdx.files.internal("zed_3.png")));
        mSkeleton = new Texture(Gdx.files.internal("skel_1.png"));
        skin = new Skin(Gdx.files.internal("data/uiskin.json"));
        // Registers a BitmapFont under the name default. Skin.dispose() releases the Disposable
        // resources the skin holds, so this font needs no separate dispose call.
        skin.add("default", new BitmapFont());
        mFont = new BitmapFont();
        // Two separate fonts let each keep its own color without recoloring a shared font before
        // every draw.
        mFont.setColor(Color.WHITE);
        mSingleScoreFont = new BitmapFont();
        mSingleScoreFont.setColor(Color.YELLOW);
    }

    /**
     * Frees each resource that loadResources created, including the list's zombie textures. Any
     * asset added to loadResources needs a matching release here.
     */
    public void dispose() {
        mManIcon.dispose();
        mWomanIcon.dispose();
        mPitIcon.dispose();
        mShitZombie.dispose();
        mBrains.dispose();
        mKillZombies.dispose();
        mDraculaIcon.dispose();
        mArrowIcon.dispose();
        mDirtTexture.dispose();
        mGroundBlueTexture.dispose();
        mGroundRedTexture.dispose();
        mGroundSandTexture.dispose();
        mGroundBlackTexture.dispose();
        mGroundSkullsTexture.dispose();
        mLightTexture.dispose();
        mEyes.dispose();
        mSkeleton.dispose();
        skin.dispose();
        mFont.dispose();
        mSingleScoreFont.dispose();
        for (Texture zombieIcon : mZombieIcons) {
            zombieIcon.dispose();
        }
    }
}

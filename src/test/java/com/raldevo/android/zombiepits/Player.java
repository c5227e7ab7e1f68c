package com.raldevo.android.zombiepits;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.google.example.games.basegameutils.GameHelper;
import com.raldevo.PreferenceManager;
import com.raldevo.ZombieGame;
import com.raldevo.enums.Move;
import com.raldevo.gpu.GlThreadStandIn;
import com.raldevo.models.Board;
import com.raldevo.models.MoveArrow;
import com.raldevo.models.SuperRectangle;
import com.raldevo.screens.PlayScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Launches the app as Android does and plays it as a person would: taps, key releases, waits. */
final class Player {

    final ActivityController<AndroidLauncher> controller;
    final AndroidLauncher activity;
    final GlThreadStandIn gl;

    Player() {
        // A launch is a new process: no preferences object is left from an earlier one.
        set(PreferenceManager.class, null, "sPreferencesManager", null);
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        gl = new GlThreadStandIn(activity);
        gl.frames(2);
    }

    ZombieGame game() {
        return (ZombieGame) activity.getApplicationListener();
    }

    GameHelper gameHelper() {
        return get(activity, "mGameHelper");
    }

    /** The screen's stage: the first input processor of the screens that have one. */
    Stage stage() {
        return (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().first();
    }

    <T extends Actor> Array<T> actors(Class<T> type) {
        Array<T> found = new Array<T>();
        collect(stage().getRoot(), type, found);
        return found;
    }

    String texts() {
        StringBuilder all = new StringBuilder();
        for (Label label : actors(Label.class)) {
            all.append(label.getText()).append('\n');
        }
        return all.toString();
    }

    TextButton button(String text) {
        for (TextButton button : actors(TextButton.class)) {
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        return null;
    }

    /** Waits for the buttons to slide in, then taps the middle of the one with this text. */
    void press(String text) {
        gl.framesFor(1100);
        tapActor(button(text));
    }

    void tapActor(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage().stageToScreenCoordinates(point);
        gl.tap(point.x, point.y);
    }

    /** A tap on a corner where no screen puts anything. */
    void tapEmpty() {
        gl.tap(790, 10);
    }

    /** SEED, a level and a seed typed into the dialog's fields, Go. */
    void seed(String level, String seed) {
        press("SEED");
        gl.framesFor(1100);
        Array<TextField> fields = actors(TextField.class);
        type(fields.get(0), level);
        type(fields.get(1), seed);
        tapActor(button("Go"));
    }

    /** A seeded level, played once its board is built. */
    void playSeed(String level, String seed) {
        seed(level, seed);
        waitForBoard();
    }

    void type(TextField field, String digits) {
        tapActor(field);
        for (char digit : digits.toCharArray()) {
            gl.key(KeyEvent.KEYCODE_0 + digit - '0');
        }
    }

    PlayScreen play() {
        return (PlayScreen) game().getScreen();
    }

    Board board() {
        return get(play(), "mBoard");
    }

    /** Draws frames until the board is built, and the player's arrows have slid in. */
    void waitForBoard() {
        for (int i = 0; i < 2000 && !(Boolean) get(play(), "isLoaded"); i++) {
            gl.frame();
        }
        assertTrue("board loaded", get(play(), "isLoaded"));
        gl.framesFor(1100);
    }

    /** Taps a point of the board, given in cells, where the screen shows it. */
    void tapBoard(float x, float y) {
        OrthographicCamera camera = get(play(), "camera");
        Vector3 point = camera.project(new Vector3(x, y, 0));
        gl.tap(point.x, Gdx.graphics.getHeight() - point.y);
    }

    /** Taps the arrow that points this way, in the middle of where it is drawn. */
    void tapArrow(Move move) {
        float size = get(play(), "arrowSize");
        SuperRectangle player = board().getPlayer();
        for (MoveArrow arrow : (MoveArrow[]) get(play(), "moveArrows")) {
            if (arrow.getDirection() == move) {
                tapBoard(player.getViewX() + arrow.getOffset().x + size / 2, player.getViewY() + arrow.getOffset().y + size / 2);
            }
        }
        gl.frames(20);
    }

    /** Sits: a tap on the player. */
    void tapPlayer() {
        SuperRectangle player = board().getPlayer();
        tapBoard(player.getViewX() + 0.5f, player.getViewY() + 0.5f);
        gl.frames(20);
    }

    /** A numpad key released, for each move in turn. */
    void keys(Move... moves) {
        for (Move move : moves) {
            gl.key(KeyEvent.KEYCODE_NUMPAD_0 + NUMPAD_DIGIT[move.ordinal()]);
            gl.frames(20);
        }
    }

    /** The numpad digit of each Move, in the enum's order: UP, DOWN, LEFT, RIGHT, UPRIGHT, UPLEFT, DOWNRIGHT, DOWNLEFT. */
    private static final int[] NUMPAD_DIGIT = {8, 2, 4, 6, 9, 7, 3, 1};

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Class<?> type, Object owner, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Actor> void collect(Group group, Class<T> type, Array<T> found) {
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Group) {
                collect((Group) child, type, found);
            }
        }
    }
}

/*
 * Shows the start-game dialog over a GameActivity and taps its start button, which must start
 * GameActivity. The test then builds the game from that intent, checks its title text, and checks
 * that the close button finishes it.
 */
package com.jalbetro.onehit.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.dialog.StartGameDialog;
import com.jalbetro.onehit.practice.ui.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start-game prompt opens the game, which closes.
 */
@RunWith(OneHitTestRunner.class)
public class GameTest {

    @Test
    public void promptStartsTheGameAndTheGameCloses() {
        TestSupport.server();
        // A built GameActivity gives the dialog a live context and records any activity the dialog
        // starts.
        GameActivity host = Robolectric.buildActivity(GameActivity.class).setup().get();
        StartGameDialog dialog = new StartGameDialog(host);
        dialog.show();
        // The click goes through the most recently shown dialog's view, so it exercises the dialog
        // as inflated.
        ShadowDialog.getLatestDialog().findViewById(R.id.start_game).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());

        // The game is built from the captured intent so its extras match what the dialog sent.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        assertTrue(TestSupport.visibleTexts(game).contains("一招小游戏"));
        game.findViewById(R.id.close_game).performClick();
        assertTrue(game.isFinishing());
    }
}

/*
 * Checks the sound screen, the game menu, the pause screen and the draw order by keys and by
 * pixels of frames painted off screen. Each pixel is read as frame[y * 240 + x] from paintFrame's
 * 240-by-320 array.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ScreensTest extends GameTest {

	  private static void keys(int[] keys) throws InterruptedException {
	    for (int i = 0; i < keys.length; i++) {
	      press(keys[i]);
	    }
	  }

	  @Test
	  public void soundSwitchesOnAndOffAndTheBarsFollowTheVolume() throws Exception {
	    scene(3);
	    // Two downs and fire open the sound screen, state 110.
	    keys(new int[] { -2, -2, -5 });
	    assertEquals(110, screen.getState());
	    press(-4);
	    assertFalse(Sound.isEnabled());
	    keys(new int[] { -2, -3 });
	    assertTrue("with sound off the volume row cannot be reached", Sound.isEnabled());
	    keys(new int[] { -2, -4 });
	    // Row 220 holds the bars: after -2 and -4, x 140 is black.
	    assertEquals(0, paintFrame()[220 * 240 + 140]);
	    keys(new int[] { -3, -3 });
	    int[] frame = paintFrame();
	    // After two -3 presses x 90 is still black while x 115 is drawn.
	    assertEquals(0, frame[220 * 240 + 90]);
	    assertTrue(frame[220 * 240 + 115] != 0);
	    press(-7);
	    assertEquals(3, screen.getState());
	  }

	  @Test
	  public void gameMenuResumesAndOpensSoundHelpAndAbout() throws Exception {
	    newGame();
	    press(-6);
	    assertEquals(4, screen.getState());
	    press(-5);
	    assertEquals(5, screen.getState());
	    press(-6);
	    int[] targets = { 110, 6, 7 };
	    for (int i = 0; i < 3; i++) {
	      // Each pass presses -4 one time more, i + 1 in all, before fire, reaching the items that
	      // open 110, 6 and 7.
	      for (int j = 0; j <= i; j++) {
	        press(-4);
	      }
	      press(-5);
	      assertEquals(targets[i], screen.getState());
	      paintFrame();
	      press(-7);
	      assertEquals(4, screen.getState());
	    }
	    press(-7);
	    assertEquals(5, screen.getState());
	  }

	  @Test
	  public void pauseWaitsForAKeyAndGoesBack() throws Exception {
	    newGame();
	    press(-7);
	    // the emulator pauses and starts the MIDlet when its window is minimised and restored
	    MIDletBridge.getMIDletAccess().pauseApp();
	    MIDletBridge.getMIDletAccess().startApp();
	    // Resuming shows state 111, and fire from it leads to state 102.
	    assertEquals(111, screen.getState());
	    paintFrame();
	    press(-5);
	    assertEquals(102, screen.getState());
	    press(-7);
	  }

	  @Test
	  public void drawsByLayerThenPriorityKeepingQueueOrder() throws Exception {
	    newGame();
	    // A count digit pixel at x 72, y 316 must show over the bar it sits on.
	    assertEquals("count digits after the bar they sit on", 16448250, paintFrame()[316 * 240 + 72]);
	    press(-7);
	    press(-6);
	    assertEquals("message box before the panel", 14462076, paintFrame()[160 * 240 + 40]);
	    press(-7);
	    press(-7);
	    hold(-3, 20);
	    press(-5);
	    assertEquals(12, screen.getState());
	    int[] frame = paintFrame();
	    // The pixel at x 5, y 180 is compared with the one at the player's x on row 235, where the
	    // portrait on layer 1 must cover the player.
	    assertEquals("portrait on layer 1 over the player", frame[180 * 240 + 5], frame[235 * 240 + game.player.x]);
	  }
	}

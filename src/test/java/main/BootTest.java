/*
 * Checks start-up with the MIDlet running headless: the states up to the menu, the centre pixel's
 * colour changing over 25 frames, and that key -6 at the sound prompt turns sound on. It declares
 * its own startAtMenu, hiding GameTest's method of that name, so only start() runs and the game
 * boots unaided.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class BootTest extends GameTest {

	  @BeforeClass
	  public static void startAtMenu() throws Exception {
	    start();
	  }

	  /**
	   * The loop stops before recording the target, and the final append adds it; e.g. states 117
	   * then 1 give [117, 1].
	   */
	  private static Vector statesUntil(int last) throws InterruptedException {
	    Vector seen = new Vector();
	    for (int i = 0; i < 6000 && screen.getState() != last; i++) {
	      Integer s = new Integer(screen.getState());
	      if (seen.isEmpty() || !seen.lastElement().equals(s)) seen.addElement(s);
	      Thread.sleep(5);
	    }
	    seen.addElement(new Integer(screen.getState()));
	    return seen;
	  }

	  @Test
	  public void bootsThroughSplashLogosAndSoundPromptToTheMenu() throws Exception {
	    assertEquals("[117, 1]", statesUntil(1).toString());
	    // Index 160 * 240 + 120 is x 120, y 160, the centre of the 240-by-320 frame.
	    assertEquals("c83c3c", Integer.toHexString(paintFrame()[160 * 240 + 120]));
	    frames(25);
	    assertEquals("3c78c8", Integer.toHexString(paintFrame()[160 * 240 + 120]));
	    assertEquals("[1, 11, 109]", statesUntil(109).toString());
	    press(-6);
	    assertTrue(Sound.isEnabled());
	    assertEquals("[9, 3]", statesUntil(3).toString());
	  }
	}

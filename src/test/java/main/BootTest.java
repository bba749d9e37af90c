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
	    assertEquals("[117, 1, 11, 109]", statesUntil(109).toString());
	    press(-6);
	    assertTrue(Sound.isEnabled());
	    assertEquals("[9, 3]", statesUntil(3).toString());
	  }
	}

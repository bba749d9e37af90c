/*
 * Checks quitting from the menu: up and fire open state 111, -7 cancels, and -6 twice passes state
 * 116 and destroys the MIDlet. A frame counter that stays still for half a second shows the loop
 * has ended.
 */
package main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.BaseCanvas;

public class QuitTest extends GameTest {

	  @Test
	  public void quitAsksThenShowsTheExitScreenThenExits() throws Exception {
	    press(-1);
	    press(-5);
	    assertEquals(111, screen.getState());
	    press(-7);
	    assertEquals(3, screen.getState());
	    press(-5);
	    press(-6);
	    assertEquals(116, screen.getState());
	    paintFrame();
	    press(-6);
	    Thread.sleep(500);
	    int frame = BaseCanvas.frameCount;
	    Thread.sleep(500);
	    assertEquals("the MIDlet is destroyed and its loop ended", frame, BaseCanvas.frameCount);
	  }
	}

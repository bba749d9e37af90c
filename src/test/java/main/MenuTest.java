/*
 * Drives the main menu by key presses and checks which state each choice opens and that key -7
 * returns to state 3. Before each test the scene is switched back to 3, the menu GameTest reached
 * once for the class.
 */
package main;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class MenuTest extends GameTest {

	  @Before
	  public void atMenu() throws Exception {
	    scene(3);
	  }

	  /**
	   * Moves down with key -2 the given number of times, then confirms with -5.
	   */
	  private static void choose(int downs) throws InterruptedException {
	    for (int i = 0; i < downs; i++) {
	      press(-2);
	    }
	    press(-5);
	  }

	  @Test
	  public void upAndDownWrapAroundTheSevenItems() throws Exception {
	    // Up from the first item wraps to the same item that seven downs reach, which opens state
	    // 111.
	    press(-1);
	    press(-5);
	    assertEquals(111, screen.getState());
	    press(-7);
	    assertEquals(3, screen.getState());
	    choose(7);
	    assertEquals(111, screen.getState());
	    press(-7);
	    assertEquals(3, screen.getState());
	  }

	  @Test
	  public void soundHelpAndAboutOpenAndGoBack() throws Exception {
	    int[] targets = { 110, 6, 7 };
	    for (int i = 0; i < 3; i++) {
	      choose(2 + i);
	      assertEquals(targets[i], screen.getState());
	      press(-7);
	      assertEquals(3, screen.getState());
	    }
	    // The sixth item leaves the state at 3.
	    choose(5);
	    assertEquals(3, screen.getState());
	  }

	  @Test
	  public void newGameIntroEndsByItselfThenPlays() throws Exception {
	    // Clears any save so new game starts the intro at once instead of asking first.
	    unnamed.SaveStore.clear();
	    press(-5);
	    assertEquals(112, screen.getState());
	    waitFor(13);
	    waitFor(5);
	    assertEquals(10, game.taskId);
	  }
	}

/*
 * Checks that leaving through the game menu saves and that continue, the menu's second item,
 * restores the save. Also checks that new game asks before overwriting a save and that an
 * unreadable record is deleted instead of loaded.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveTest extends GameTest {

	  // leaves the game through the game menu, which saves
	  private static void leave() throws InterruptedException {
	    // Key -6 opens the game menu; four -4 presses and fire reach the item whose question is
	    // state 111, and -6 accepts it.
	    press(-6);
	    for (int i = 0; i < 4; i++) {
	      press(-4);
	    }
	    press(-5);
	    assertEquals(111, screen.getState());
	    press(-6);
	    waitFor(3);
	  }

	  @Test
	  public void continueBringsBackTheSavedGame() throws Exception {
	    newGame();
	    game.player.gold = 321;
	    game.player.addExp(150);
	    game.addItem((byte)13, new int[6]);
	    game.taskId = 30;
	    leave();
	    // Resets the in-memory game, so the values checked after continue can only come from the
	    // save.
	    game.reset();
	    // Down then fire picks continue.
	    press(-2);
	    press(-5);
	    waitFor(5);
	    assertEquals(321, game.player.gold);
	    assertEquals(1, game.player.level);
	    assertEquals(50, game.player.exp);
	    assertEquals(1, game.inventory.countOf((byte)13));
	    assertEquals(30, game.taskId);
	  }

	  @Test
	  public void newGameOverASaveAsksFirst() throws Exception {
	    newGame();
	    leave();
	    press(-5);
	    // With a save present, new game first asks in state 111; -7 keeps the save, and -6 on the
	    // second try deletes it and starts the intro.
	    assertEquals(111, screen.getState());
	    press(-7);
	    assertEquals(3, screen.getState());
	    assertNotNull(NumberDisplay.findRecord("zsgr0"));
	    press(-5);
	    press(-6);
	    assertEquals(112, screen.getState());
	    assertNull(NumberDisplay.findRecord("zsgr0"));
	  }

	  @Test
	  public void aSaveThatCannotBeReadIsClearedForANewGame() throws Exception {
	    scene(3);
	    // Writes a three-byte record that cannot be read as a save, then chooses continue.
	    RecordStore store = RecordStore.openRecordStore("zsgr0", true);
	    store.addRecord(new byte[] { 1, 2, 3 }, 0, 3);
	    store.closeRecordStore();
	    press(-2);
	    press(-5);
	    // Continue goes straight to the intro, state 112, and the store is gone.
	    assertEquals(112, screen.getState());
	    assertNull(NumberDisplay.findRecord("zsgr0"));
	  }
	}

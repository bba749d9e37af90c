/*
 * Runs shop cases from a fresh game: each test enters state 102 with -7 from play and leaves with
 * -7 afterwards. give adds items straight to the inventory from the test thread. confirm answers a
 * buy or upgrade question with three -6 presses: the question, yes, then closing the answer.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ShopTest extends GameTest {

	  @Before
	  public void inTheShop() throws Exception {
	    newGame();
	    press(-7);
	    assertEquals(102, screen.getState());
	  }

	  @After
	  public void leaveTheShop() throws Exception {
	    press(-7);
	  }

	  private static void give(int id, int n) {
	    for (int i = 0; i < n; i++) {
	      // Each call adds one item with six zero attributes.
	      game.addItem((byte)id, new int[6]);
	    }
	  }

	  // the question, yes, then closing the answer
	  private static void confirm() throws InterruptedException {
	    press(-6);
	    press(-6);
	    press(-6);
	  }

	  @Test
	  public void buyTakesThePriceOrChangesNothing() throws Exception {
	    Player p = game.player;
	    // 120 gold buys items 13 and 14 for 100 together, leaving 20; a third buy of item 14 with
	    // 20 gold changes nothing.
	    p.gold = 120;
	    confirm();
	    press(-2);
	    confirm();
	    assertEquals(1, game.inventory.countOf((byte)13));
	    assertEquals(1, game.inventory.countOf((byte)14));
	    assertEquals(20, p.gold);
	    confirm();
	    assertEquals(1, game.inventory.countOf((byte)14));
	    assertEquals(20, p.gold);
	  }

	  @Test
	  public void upgradeNeedsScrollsMaterialsAndGold() throws Exception {
	    Player p = game.player;
	    // Two -4 presses move to the upgrade page.
	    press(-4);
	    press(-4);
	    // Level 1 takes one item 9, two item 7 and 100 gold, all used up, which the zero sum
	    // checks; attack becomes 15.
	    give(9, 1);
	    give(7, 2);
	    p.gold = 100;
	    confirm();
	    assertEquals(1, p.attackLevel);
	    assertEquals(15, p.attack);
	    assertEquals(0, game.inventory.countOf((byte)9) + game.inventory.countOf((byte)7) + p.gold);
	    give(9, 2);
	    give(7, 4);
	    // Level 2 needs 200 gold: 199 fails and 200 succeeds.
	    p.gold = 199;
	    confirm();
	    assertEquals(1, p.attackLevel);
	    p.gold = 200;
	    confirm();
	    assertEquals(2, p.attackLevel);
	    give(9, 3);
	    give(7, 5);
	    p.gold = 500;
	    confirm();
	    assertEquals("six of the material at level 2", 2, p.attackLevel);
	    give(7, 1);
	    confirm();
	    assertEquals(3, p.attackLevel);
	    // -2 moves to the crit upgrade, which takes item 10 in place of item 9.
	    press(-2);
	    give(10, 1);
	    give(7, 2);
	    p.gold = 100;
	    confirm();
	    assertEquals(1, p.critLevel);
	    assertEquals(10, p.critRate);
	  }

	  @Test
	  public void bagListsAndScrollsStatsAndTaskTabsShow() throws Exception {
	    byte[] ids = { 7, 8, 9, 10, 11, 12, 13, 14 };
	    for (int i = 0; i < ids.length; i++) {
	      // Ids 7 to 14 with counts 1 to 8; five downs then scroll the list by one.
	      give(ids[i], i + 1);
	    }
	    press(-4);
	    for (int i = 0; i < 5; i++) {
	      press(-2);
	    }
	    assertEquals(1, game.inventory.scrollOffset);
	    for (int i = 0; i < 6; i++) {
	      // Six ups bring the offset back to 0, and one more keeps it there.
	      press(-1);
	    }
	    assertEquals(0, game.inventory.scrollOffset);
	    press(-1);
	    assertEquals(0, game.inventory.scrollOffset);
	    paintFrame();
	    press(-4);
	    press(-4);
	    paintFrame();
	    press(-4);
	    int[] frame = paintFrame();
	    boolean red = false;
	    for (int y = 200; y < 220; y++) {
	      for (int x = 100; x < 200; x++) {
	        // A pixel counts as red when its red part is above 200 and its green-blue part below
	        // 20000.
	        red |= frame[y * 240 + x] >> 16 > 200 && (frame[y * 240 + x] & 65535) < 20000;
	      }
	    }
	    assertTrue("the task's progress is drawn", red);
	  }
	}

/*
 * Starts a fresh game before each test and checks movement, combat, skills, items, levelling, the
 * task chain, dialogue and death. It does this by pressing keys and reading the game's fields.
 * activeTask sets the task fields on the event thread and gives the player 1000 attack so fights
 * end quickly. Some fields are set straight from the test thread.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class PlayTest extends GameTest {

	  @Before
	  public void play() throws Exception {
	    newGame();
	  }

	  private static void activeTask(final int taskId, final int progress) throws InterruptedException {
	    run(new Runnable() {
	      public void run() {
	        game.taskId = taskId;
	        game.taskProgress = progress;
	        game.setQuestActive(true);
	        game.player.attack = 1000;
	      }
	    });
	  }

	  // runs right to meet the enemies and attacks until the state changes
	  private static void fightUntilLeaving(int state) throws InterruptedException {
	    // Twenty frames of key -4 bring the enemies in reach; then key 53 every 7 frames, at most
	    // 100 times.
	    hold(-4, 20);
	    for (int i = 0; i < 100 && screen.getState() == state; i++) {
	      press(53);
	      frames(7);
	    }
	  }

	  // fire next to the elder, then through the dialogue to play
	  private static void talk() throws InterruptedException {
	    hold(-3, 20);
	    press(-5);
	    assertEquals(12, screen.getState());
	    // One press per line with a frame between presses, until state 12 ends or 100 presses
	    // pass.
	    for (int i = 0; i < 100 && screen.getState() == 12; i++) {
	      frames(1);
	      press(-5);
	    }
	    assertEquals(5, screen.getState());
	  }

	  @Test
	  public void runJumpAttackSkillsAndPotions() throws Exception {
	    Player p = game.player;
	    hold(-4, 5);
	    // Five frames of key -4 carry the player past x 100.
	    assertTrue(p.x > 100);
	    // Key 50 must lift the player above GROUND within two frames and bring it back down twenty
	    // frames later.
	    press(50);
	    frames(2);
	    assertTrue(p.y < GameWorld.GROUND);
	    frames(20);
	    assertEquals(GameWorld.GROUND, p.y);
	    run(new Runnable() {
	      public void run() {
	        game.setQuestActive(true);
	      }
	    });
	    hold(-4, 20);
	    int gold = p.gold;
	    // Attacks until the first kill counts toward the quest, which must also pay gold and exp.
	    for (int i = 0; i < 100 && game.taskProgress == 0; i++) {
	      press(53);
	      frames(7);
	    }
	    assertEquals(1, game.taskProgress);
	    assertTrue(p.gold > gold && p.exp > 0);
	    frames(12);
	    // Skill keys and the mp expected after each, with 12 frames between presses.
	    int[] keys = { 55, 57, 48, 48 };
	    int[] mp = { 40, 25, 25, 25 };
	    for (int i = 0; i < keys.length; i++) {
	      press(keys[i]);
	      assertEquals(mp[i], p.mp);
	      frames(12);
	    }
	    game.addItem((byte)13, new int[6]);
	    p.hp = 50;
	    // Item 13 is added directly. Key 42 must then raise hp from 50 to 150 and use the item up,
	    // and key 35 must leave mp at 25.
	    press(42);
	    assertEquals(150, p.hp);
	    assertEquals(0, game.inventory.countOf((byte)13));
	    press(35);
	    assertEquals(25, p.mp);
	  }

	  @Test
	  public void levelRisesPastMaxExpAndRaisesStats() throws Exception {
	    Player p = game.player;
	    // Enough exp for one level and not two. The remainder, the new maximum and attack are
	    // checked, with hp refilled to maxHp.
	    p.addExp(350);
	    assertEquals(2, p.level);
	    assertEquals(50, p.exp);
	    assertEquals(300, p.maxExp);
	    assertEquals(16, p.attack);
	    assertEquals(p.maxHp, p.hp);
	  }

	  @Test
	  public void talkAcceptsTheTaskThenAsksHowItGoes() throws Exception {
	    talk();
	    // Overlay 0's notice holds the accepted task's name.
	    assertEquals("接受任务:柔性训练", ((Overlay) screen.overlays.elementAt(0)).notice.text);
	    press(-5);
	    frames(2);
	    press(-5);
	    press(-5);
	    assertEquals("the one-line generic dialogue", 5, screen.getState());
	    hold(-4, 30);
	    frames(60);
	    assertTrue("the task's enemies come", game.player.hp < game.player.maxHp);
	  }

	  @Test
	  public void finishingATaskRewardsAndLeadsToTheNext() throws Exception {
	    // Task 10 starts at progress 9, so the fight can finish it and open state 115.
	    activeTask(10, 9);
	    int gold = game.player.gold;
	    fightUntilLeaving(5);
	    assertEquals(115, screen.getState());
	    assertEquals(100, game.rewardGold);
	    assertEquals(50, game.rewardExp);
	    assertTrue(game.player.gold >= gold + 100);
	    frames(30);
	    paintFrame();
	    // Closing the reward moves to task 20 at progress 0 and writes the save store.
	    press(-7);
	    assertEquals(20, game.taskId);
	    assertEquals(0, game.taskProgress);
	    assertTrue(NumberDisplay.findRecord("zsgr0") != null);
	    waitFor(5);
	    talk();
	    assertEquals("接受任务:报仇", ((Overlay) screen.overlays.elementAt(0)).notice.text);
	  }

	  @Test
	  public void theLastTaskEndsTheStory() throws Exception {
	    // Task 150 ends at id 155; closing the reward goes to state 113 with taskId back to 0,
	    // then through 9 to the menu.
	    activeTask(150, 0);
	    fightUntilLeaving(5);
	    assertEquals(115, screen.getState());
	    assertEquals(155, game.taskId);
	    press(-7);
	    assertEquals(113, screen.getState());
	    assertEquals(0, game.taskId);
	    waitFor(9);
	    waitFor(3);
	  }

	  @Test
	  public void deathAsksToContinueOrGoesToTheMenu() throws Exception {
	    // With hp 1 in an active task the next hit brings state 108. There -6 continues with full
	    // hp and -7 goes to the menu.
	    activeTask(10, 0);
	    game.player.hp = 1;
	    waitFor(108);
	    press(-6);
	    assertEquals(5, screen.getState());
	    assertEquals(game.player.maxHp, game.player.hp);
	    game.player.hp = 1;
	    waitFor(108);
	    press(-7);
	    assertEquals(3, screen.getState());
	    game.player.hp = 1;
	    frames(60);
	    assertEquals("the demo player takes no damage", 1, game.player.hp);
	  }
	}

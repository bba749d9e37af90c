package main;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.BaseCanvas;

/**
 * Starts the real MIDlet headless (one per test class, each in its own JVM) and drives it with
 * key codes, as the emulator's keys would.
 */
public abstract class GameTest {
	  protected static GameScreen screen;
	  protected static GameWorld game;

	  protected static void start() throws Exception {
	    Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "main.GameMIDlet" });
	    for (int i = 0; i < 500 && GameScreen.instance == null; i++) {
	      Thread.sleep(20);
	    }
	    screen = GameScreen.instance;
	    game = GameScreen.game;
	  }

	  /**
	   * Starts and goes from the splash through the loading of the title to the open main menu.
	   */
	  @BeforeClass
	  public static void startAtMenu() throws Exception {
	    start();
	    run(new Runnable() {
	      public void run() {
	        game.stage = 99;
	        screen.switchScene(9);
	      }
	    });
	    waitFor(3);
	    frames(45);
	  }

	  // runs r on the event thread, after the keys and paints queued before it
	  protected static void run(Runnable r) throws InterruptedException {
	    final Object done = new Object();
	    final boolean[] ran = new boolean[1];
	    final Runnable task = r;
	    synchronized (done) {
	      Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
	        public void run() {
	          task.run();
	          synchronized (done) {
	            ran[0] = true;
	            done.notify();
	          }
	        }
	      });
	      if (!ran[0]) {
	        done.wait(5000);
	      }
	    }
	  }

	  protected static void press(int key) throws InterruptedException {
	    DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
	    display.keyPressed(key);
	    display.keyReleased(key);
	    run(new Runnable() {
	      public void run() {
	      }
	    });
	  }

	  protected static void hold(int key, int frames) throws InterruptedException {
	    MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
	    frames(frames);
	    MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
	  }

	  protected static void frames(int n) throws InterruptedException {
	    int end = BaseCanvas.frameCount + n;
	    while (BaseCanvas.frameCount < end) {
	      Thread.sleep(10);
	    }
	  }

	  protected static void waitFor(int state) throws InterruptedException {
	    for (int i = 0; i < 3000 && screen.getState() != state; i++) {
	      Thread.sleep(10);
	    }
	    assertEquals(state, screen.getState());
	  }

	  protected static void scene(final int state) throws InterruptedException {
	    run(new Runnable() {
	      public void run() {
	        screen.switchScene(state);
	      }
	    });
	  }

	  // from the main menu: new game, skip the intro, play
	  protected static void newGame() throws InterruptedException {
	    unnamed.SaveStore.clear();
	    scene(3);
	    press(-5);
	    waitFor(112);
	    press(-7);
	    waitFor(5);
	  }

	  // one frame painted off screen, as 0xRRGGBB pixels row by row
	  protected static int[] paintFrame() throws InterruptedException {
	    final int[] rgb = new int[240 * 320];
	    run(new Runnable() {
	      public void run() {
	        Image img = Image.createImage(240, 320);
	        screen.paint(img.getGraphics());
	        img.getRGB(rgb, 0, 240, 0, 0, 240, 320);
	      }
	    });
	    for (int i = 0; i < rgb.length; i++) {
	      rgb[i] &= 16777215;
	    }
	    return rgb;
	  }
	}

/*
 * Drives the game from a thread that the constructor starts; each pass counts a frame, paints
 * synchronously and sleeps 70 ms. Painting and key presses and releases are routed by the current
 * state to abstract hooks; in this class a state without a case paints nothing and ignores keys.
 * switchScene only stores the state, so the change shows on the next paint or key event.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Frame loop and state machine of the game. Common states are dispatched to the paint and key
 * hooks that the game screen implements.
 */
public abstract class BaseCanvas extends Canvas implements Runnable {
	  protected int state;
	  protected int nextState;
	  protected int previousState;
	  protected MIDlet app;
	  public static int frameCount;

	  public BaseCanvas(MIDlet app) {
	    this.app = app;
	    // The loop starts before a subclass constructor finishes, so paint hooks can be called
	    // while subclass fields are still unset.
	    new Thread(this).start();
	  }

	  public final int getState() {
	    return this.state;
	  }

	  public void switchScene(int type) {
	    this.state = type;
	  }

	  /**
	   * nextState is never assigned in this class; it holds whatever a subclass stores.
	   */
	  public int getReturnState() {
	    return this.nextState;
	  }

	  public void run() {
	    while (true) {
	      frameCount++;
	      repaint();
	      // Blocks until paint returns, so frames never overlap and a slow paint stretches a frame
	      // beyond 70 ms.
	      serviceRepaints();
	      try {
	        Thread.sleep(70);
	      } catch (InterruptedException e) {
	        // An interrupt ends the loop for good; nothing here restarts it.
	        return;
	      }
	    }
	  }

	  public void paint(Graphics g) {
	    switch (this.state) {
	    case 1:
	      paintLogo();
	      break;
	    case 3:
	      paintMainMenu(g);
	      break;
	    case 4:
	      paintGameMenu();
	      break;
	    case 5:
	      paintHud(g);
	      break;
	    case 6:
	      paintHelp();
	      break;
	    case 7:
	      paintAbout();
	      break;
	    case 9:
	      paintLoading();
	      break;
	    case 11:
	      paintFadeIn();
	      break;
	    case 12:
	      paintDialogue(g);
	      break;
	    case 13:
	      paintFadeOut(g);
	      break;
	    }
	  }

	  protected void keyPressed(int keyCode) {
	    // Press and release share one dispatch; the hooks tell them apart by the flag.
	    dispatchKey(keyCode, true);
	  }

	  protected void keyReleased(int keyCode) {
	    dispatchKey(keyCode, false);
	  }

	  private void dispatchKey(int keyCode, boolean pressed) {
	    switch (this.state) {
	    case 3:
	      onMainMenuKey(keyCode, pressed);
	      break;
	    case 4:
	      onGameMenuKey(keyCode, pressed);
	      break;
	    case 5:
	      onPlayKey(keyCode, pressed);
	      break;
	    case 6:
	      onTextKey(keyCode, pressed);
	      break;
	    case 7:
	      onAboutKey(keyCode, pressed);
	      break;
	    case 12:
	      onDialogueKey(keyCode, pressed);
	      break;
	    }
	  }

	  protected abstract void paintLogo();

	  protected abstract void paintMainMenu(Graphics g);

	  protected abstract void paintGameMenu();

	  protected abstract void paintHud(Graphics g);

	  protected abstract void paintHelp();

	  protected abstract void paintAbout();

	  protected abstract void paintLoading();

	  protected abstract void paintFadeIn();

	  protected abstract void paintDialogue(Graphics g);

	  protected abstract void paintFadeOut(Graphics g);

	  protected abstract void onMainMenuKey(int button, boolean pressed);

	  protected abstract void onGameMenuKey(int button, boolean pressed);

	  protected abstract void onPlayKey(int button, boolean pressed);

	  protected abstract void onTextKey(int button, boolean pressed);

	  protected abstract void onAboutKey(int button, boolean pressed);

	  protected abstract void onDialogueKey(int button, boolean pressed);
	}

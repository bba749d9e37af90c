/*
 * Hands the system one game screen, built on the first startApp and reused on later resumes,
 * forwards a pause to the screen's hideNotify, and lets extraAction ask the platform to open the
 * page held in MORE_GAMES.
 */
package main;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
	  private static final String MORE_GAMES = "http://games.example/";
	  private GameScreen screen;

	  protected void startApp() {
	    if (this.screen == null) {
	      this.screen = new GameScreen(this);
	    }
	    Display.getDisplay(this).setCurrent(this.screen);
	  }

	  protected void pauseApp() {
	    this.screen.hideNotify();
	  }

	  protected void destroyApp(boolean unconditional) {
	  }

	  /**
	   * Opens the "more games" page.
	   */
	  public void extraAction() {
	    try {
	      platformRequest(MORE_GAMES);
	    } catch (ConnectionNotFoundException e) {
	      // the phone cannot open it
	    }
	  }
	}

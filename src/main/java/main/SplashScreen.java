/*
 * Paints the start splash and the exit screen from static state. The constructor must run first,
 * since it stores the screen that the static methods switch and zeroes the frame counter that
 * paintSplash advances.
 */
package main;

import javax.microedition.lcdui.Graphics;

import unnamed.Renderer;

/**
 * The splash picture shown at start (state 117) and the exit screen (state 116).
 */
public final class SplashScreen {
	  private static final int IMAGE = 0;
	  // about two seconds at the frame loop's 70 ms
	  private static final int FRAMES = 28;
	  private static GameScreen screen;
	  private static int frames;

	  public SplashScreen(GameScreen gameScreen) {
	    screen = gameScreen;
	    frames = 0;
	  }

	  /**
	   * Any key skips the splash to state 1; the key code is not read.
	   */
	  public static void handleKey(int keyCode) {
	    screen.switchScene(1);
	  }

	  public static void paintSplash(Graphics g) {
	    Renderer.clear(16777215);
	    Renderer.drawImage(IMAGE, Renderer.getX() + (Renderer.getWidth() >> 1),
	      Renderer.getY() + (Renderer.getHeight() >> 1), (byte)3, (byte)0, 0, 0);
	    // The test first passes on the 29th paint.
	    if (++frames > FRAMES) {
	      screen.switchScene(1);
	    }
	  }

	  public static void paintExit(Graphics g) {
	    Renderer.clear(0);
	    Renderer.drawString("更多精彩游戏", Renderer.getX() + (Renderer.getWidth() >> 1),
	      Renderer.getY() + (Renderer.getHeight() >> 1), 16777215, (byte)3, 1, 0);
	    GameScreen.drawSoftKeyLabel("更多游戏", true);
	    GameScreen.drawSoftKeyLabel("退出", false);
	  }
	}

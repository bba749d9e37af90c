package main;

import unnamed.Renderer;

/**
 * Scroll bar of a list of lastIndex + 1 rows, five of which show at once.
 */
public class ScrollBar {
	  private static final int ROWS = 5;
	  private static final int TRACK = 140;
	  private int lastIndex;
	  private int top;
	  private int x;
	  private int y;

	  public ScrollBar(int lastIndex) {
	    this.lastIndex = lastIndex;
	  }

	  public void setPosition(int x, int y) {
	    this.x = x;
	    this.y = y;
	  }

	  public void draw() {
	    int rows = this.lastIndex + 1;
	    int thumb = rows > ROWS ? TRACK * ROWS / rows : TRACK;
	    Renderer.drawRect(this.x, this.y + TRACK * this.top / rows, 10, thumb, 9127187, true, (byte)20, 1, 0);
	  }

	  /**
	   * True when the top row moved.
	   */
	  public boolean scroll(int delta) {
	    int next = this.top + delta;
	    if (next < 0 || next > this.lastIndex + 1 - ROWS) {
	      return false;
	    }
	    this.top = next;
	    return true;
	  }
	}

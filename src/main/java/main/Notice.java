package main;

/**
 * A line of text shown for a number of frames, in a box when boxed.
 */
public class Notice {
	  String text;
	  int frames;
	  boolean boxed;

	  public Notice(String text, int frames, boolean boxed) {
	    this.text = text;
	    this.frames = frames;
	    this.boxed = boxed;
	  }

	  /**
	   * Frames left, -1 when done.
	   */
	  public int remaining() {
	    return this.frames > 0 ? this.frames : -1;
	  }
	}

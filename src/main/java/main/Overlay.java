package main;

import unnamed.Renderer;

/**
 * Draws a notice over the screen until its frames run out, then drops it.
 */
public class Overlay {
	  public Notice notice;

	  public Overlay(Notice notice) {
	    this.notice = notice;
	  }

	  public void update() {
	    if (this.notice == null) return;
	    int cx = Renderer.getX() + (Renderer.getWidth() >> 1);
	    int cy = Renderer.getY() + 100;
	    if (this.notice.boxed) {
	      Renderer.drawRect(cx, cy, 200, 30, 0, true, (byte)3, 200, 2);
	    }
	    Renderer.drawString(this.notice.text, cx, cy, 16776960, (byte)3, 201, 2);
	    this.notice.frames--;
	    if (this.notice.remaining() == -1) {
	      this.notice = null;
	    }
	  }
	}

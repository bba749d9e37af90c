package main;

/**
 * A box with one line of text, centred on the screen centre moved by x and y.
 */
public class MessageBox {
	  public String text;
	  public int x;
	  public int y;
	  public int w;
	  public int h;
	  public int textColor;
	  public int background = 16777215;

	  public MessageBox(String text, int x, int y, int w, int h) {
	    this.text = text;
	    this.x = x;
	    this.y = y;
	    this.w = w;
	    this.h = h;
	  }

	  public void setColors(int text, int background) {
	    this.textColor = text;
	    this.background = background;
	  }
	}

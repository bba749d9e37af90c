package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Frames read from a data file: the number of actions, then for each action its number of
 * frames, and for each frame the source rectangle in the image and its offset (six shorts).
 */
public class Animation {
	  private short image;
	  private short[][][] frames;
	  private int action;
	  private int frame;

	  public Animation(String path, short image) {
	    this.image = image;
	    DataInputStream in = new DataInputStream(getClass().getResourceAsStream(path));
	    try {
	      this.frames = new short[in.readByte()][][];
	      for (int a = 0; a < this.frames.length; a++) {
	        this.frames[a] = new short[in.readByte()][6];
	        for (int f = 0; f < this.frames[a].length; f++) {
	          for (int i = 0; i < 6; i++) {
	            this.frames[a][f][i] = in.readShort();
	          }
	        }
	      }
	      in.close();
	    } catch (IOException e) {
	      throw new RuntimeException(path + ": " + e.getMessage());
	    }
	  }

	  /**
	   * The same action again keeps its frame.
	   */
	  public void setAction(int a) {
	    if (a != this.action) {
	      this.action = a;
	      this.frame = 0;
	    }
	  }

	  public int getAction() {
	    return this.action;
	  }

	  public int getFrame() {
	    return this.frame;
	  }

	  public void nextFrame() {
	    if (this.frame < this.frames[this.action].length - 1) {
	      this.frame++;
	    }
	  }

	  public boolean isFinished() {
	    return this.frame == this.frames[this.action].length - 1;
	  }

	  void paint(Graphics g, int x, int y, int transform, int a, int f) {
	    short[] r = this.frames[a][f];
	    g.drawRegion(Images.get(this.image), r[0], r[1], r[2], r[3], transform, x + r[4], y + r[5],
	      Graphics.TOP | Graphics.LEFT);
	  }
	}

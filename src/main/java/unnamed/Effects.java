package unnamed;

import java.util.Vector;

/**
 * Small sprites falling from where they were spawned: frame type of a strip of 12-px frames.
 */
public final class Effects {
	  private static final int SIZE = 12;
	  // {image, type, x, y} of each live effect
	  private static Vector live = new Vector();

	  public static void spawn(Object owner, byte image, byte type, int x, int y) {
	    live.addElement(new int[] { image, type, x, y });
	  }

	  public static void update() {
	    for (int i = live.size() - 1; i >= 0; i--) {
	      int[] e = (int[]) live.elementAt(i);
	      e[3] += 4;
	      if (e[3] > Renderer.getHeight()) {
	        live.removeElementAt(i);
	      }
	    }
	  }

	  public static void draw(int priority, int layer) {
	    for (int i = 0; i < live.size(); i++) {
	      int[] e = (int[]) live.elementAt(i);
	      Renderer.drawImageRegion(e[0], Renderer.getX() + e[2], Renderer.getY() + e[3], e[1] * SIZE, 0, SIZE, SIZE,
	        (byte)20, (byte)0, priority, layer);
	    }
	  }
	}

/*
 * Keeps every draw as a small int array plus an optional object in per-layer Vectors, and later
 * paints them through the PaintHook. A frame runs init once, then the draw methods, sortQueue,
 * flush onto the Graphics and clearQueue; without clearQueue the entries pile up and are drawn
 * again next frame. Layers are painted in index order, so a higher layer covers a lower one
 * whatever the priorities. It also keeps the design size and the offset that centres it on the
 * real screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.MessageBox;

/**
 * Draw queue. Every draw is queued as an entry {type, priority, arguments...} with an optional
 * object, sorted by priority within its layer and flushed layer by layer through the paint hook.
 */
public final class Renderer {
	  /**
	   * Entry kinds stored in slot 0; PaintHook switches on the same values.
	   */
	  static final int REGION = 0;
	  static final int IMAGE = 1;
	  static final int STRING = 2;
	  static final int RECT = 3;
	  static final int TEXT_BOX = 4;
	  static final int ANIMATION = 5;
	  static final int FILL = 6;
	  private static Vector[] layers;
	  private static PaintHook hook;
	  private static Font font;
	  /**
	   * Offset of the design area inside the real screen, set by setScreenSize; negative when the
	   * screen is smaller.
	   */
	  private static short x;
	  private static short y;
	  /**
	   * Design size, 240 by 320 unless init is given a size array.
	   */
	  private static short width = 240;
	  private static short height = 320;

	  /**
	   * Must run before any draw call, since add indexes the layers array; size, if given, is
	   * {width, height}.
	   */
	  public static void init(int count, short[] size) {
	    layers = new Vector[count];
	    for (int i = 0; i < count; i++) {
	      layers[i] = new Vector();
	    }
	    if (size != null) {
	      width = size[0];
	      height = size[1];
	    }
	  }

	  public static void setHook(PaintHook paintHook) {
	    hook = paintHook;
	  }

	  public static void setFont(Font f) {
	    font = f;
	  }

	  public static Font getFont() {
	    return font;
	  }

	  /**
	   * Centres the design area: a 280-by-320 screen with the default size gives x = 20, y = 0.
	   * Odd differences round toward zero.
	   */
	  public static void setScreenSize(int w, int h) {
	    x = (short)((w - width) / 2);
	    y = (short)((h - height) / 2);
	  }

	  public static short getX() {
	    return x;
	  }

	  public static short getY() {
	    return y;
	  }

	  public static short getWidth() {
	    return width;
	  }

	  public static short getHeight() {
	    return height;
	  }

	  public static void clear(int color) {
	    setBackground(color, 0);
	  }

	  public static void setBackground(int color, int layer) {
	    // Integer.MIN_VALUE as priority sorts the fill ahead of every other entry in its layer, so
	    // it is drawn first and covers only what lower layers painted.
	    add(new int[] { FILL, Integer.MIN_VALUE, color }, null, layer);
	  }

	  public static void drawRegion(short img, int x, int y, int sx, int sy, int w, int h, byte anchor, byte transform,
	      int priority, int layer) {
	    // Widens the short image id and passes everything on unchanged.
	    drawImageRegion(img, x, y, sx, sy, w, h, anchor, transform, priority, layer);
	  }

	  public static void drawImageRegion(int img, int x, int y, int sx, int sy, int w, int h, byte anchor,
	      byte transform, int priority, int layer) {
	    add(new int[] { REGION, priority, img, x, y, sx, sy, w, h, anchor, transform }, null, layer);
	  }

	  public static void drawImage(int img, int x, int y, byte anchor, byte transform, int priority, int layer) {
	    add(new int[] { IMAGE, priority, img, x, y, anchor, transform }, null, layer);
	  }

	  public static void drawImageAt(int img, int x, int y, int priority, int layer) {
	    // Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4), and transform 0 is none.
	    drawImage(img, x, y, (byte)20, (byte)0, priority, layer);
	  }

	  public static void drawString(String text, int x, int y, int color, byte anchor, int priority, int layer) {
	    add(new int[] { STRING, priority, x, y, color, anchor }, text, layer);
	  }

	  public static void drawRect(int x, int y, int w, int h, int color, boolean filled, byte anchor, int priority,
	      int layer) {
	    add(new int[] { RECT, priority, x, y, w, h, color, filled ? 1 : 0, anchor }, null, layer);
	  }

	  public static void drawTextBox(TextBox box, int priority, int layer) {
	    add(new int[] { TEXT_BOX, priority }, box, layer);
	  }

	  /**
	   * The box is centred on the screen centre moved by its x and y.
	   */
	  public static void drawMessageBox(MessageBox box, int priority, int layer) {
	    // Centre of the design area in screen coordinates plus the box offset; e.g. x = 0, width
	    // 240 and box.x = -10 give cx = 110.
	    int cx = x + (width >> 1) + box.x;
	    int cy = y + (height >> 1) + box.y;
	    // Anchor 3 is HCENTER | VCENTER (1 + 2), so box and text share the centre point. Both get
	    // the same priority and the string is queued second, so the stable sort keeps it over the
	    // rectangle.
	    drawRect(cx, cy, box.w, box.h, box.background, true, (byte)3, priority, layer);
	    drawString(box.text, cx, cy, box.textColor, (byte)3, priority, layer);
	  }

	  public static void drawAnimation(Animation anim, int x, int y, byte transform, int action, int frame, int priority,
	      int layer) {
	    add(new int[] { ANIMATION, priority, x, y, transform, action, frame }, anim, layer);
	  }

	  private static void add(int[] args, Object obj, int layer) {
	    // Each entry is a two-slot Object array {args, obj}; a layer outside the array throws
	    // here.
	    layers[layer].addElement(new Object[] { args, obj });
	  }

	  /**
	   * Insertion sort by priority, so entries of equal priority keep the order they were queued in.
	   */
	  public static void sortQueue() {
	    // Each layer is sorted on its own; entries never move between layers.
	    for (int l = 0; l < layers.length; l++) {
	      Vector q = layers[l];
	      for (int i = 1; i < q.size(); i++) {
	        Object e = q.elementAt(i);
	        // Slot 1 of the args array is the priority.
	        int p = ((int[]) ((Object[]) e)[0])[1];
	        int j = i - 1;
	        // Strict > stops at an equal priority, so a later entry lands after earlier ones of
	        // the same priority; e.g. priorities 5a, 3, 5b become 3, 5a, 5b.
	        while (j >= 0 && ((int[]) ((Object[]) q.elementAt(j))[0])[1] > p) {
	          j--;
	        }
	        // Moves the entry only when a larger priority precedes it.
	        if (j + 1 != i) {
	          q.removeElementAt(i);
	          q.insertElementAt(e, j + 1);
	        }
	      }
	    }
	  }

	  public static void flush(Graphics g) {
	    for (int l = 0; l < layers.length; l++) {
	      for (int i = 0; i < layers[l].size(); i++) {
	        Object[] e = (Object[]) layers[l].elementAt(i);
	        // The hook must be set before the first flush.
	        hook.paint(g, (int[]) e[0], e[1]);
	      }
	    }
	  }

	  public static void clearQueue() {
	    for (int l = 0; l < layers.length; l++) {
	      // Keeps the layer Vectors themselves, so init need not run again.
	      layers[l].removeAllElements();
	    }
	  }
	}

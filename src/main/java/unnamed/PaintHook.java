/*
 * Turns one Renderer queue entry into Graphics calls. Slot 0 of the int array picks the kind, slot
 * 1 is the priority, and the slots after it hold that kind's arguments in the order Renderer packs
 * them. Image ids go through Images, so the first draw of an image loads it. Text boxes and
 * animations paint themselves from the attached object.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws one queued entry of the Renderer on the Graphics.
 */
public class PaintHook {

	  public void paint(Graphics g, int[] a, Object obj) {
	    switch (a[0]) {
	    case Renderer.REGION:
	      // Slot 2 is the image, 3 and 4 the destination, 5 to 8 the source rectangle, 9 the
	      // anchor and 10 the transform.
	      g.drawRegion(Images.get(a[2]), a[5], a[6], a[7], a[8], a[10], a[3], a[4], anchor(a[9]));
	      break;
	    case Renderer.IMAGE: {
	      Image img = Images.get(a[2]);
	      // The whole image is the source; slot 6 is the transform and slot 5 the anchor.
	      g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), a[6], a[3], a[4], anchor(a[5]));
	      break;
	    }
	    case Renderer.STRING: {
	      g.setColor(a[4]);
	      int y = a[3];
	      int anchor = anchor(a[5]);
	      // Strings take no VCENTER: it becomes TOP, half a row higher.
	      if ((anchor & Graphics.VCENTER) != 0) {
	        anchor = anchor - Graphics.VCENTER + Graphics.TOP;
	        y -= g.getFont().getHeight() / 2;
	      }
	      g.drawString((String) obj, a[2], y, anchor);
	      break;
	    }
	    case Renderer.RECT: {
	      int x = a[2];
	      int y = a[3];
	      // Rectangles need no anchor default: with anchor 0 no bit is set and x, y stay the
	      // top-left corner; e.g. width 40 with HCENTER moves x left by 20.
	      int anchor = a[8];
	      if ((anchor & Graphics.HCENTER) != 0) x -= a[4] / 2;
	      if ((anchor & Graphics.RIGHT) != 0) x -= a[4];
	      if ((anchor & Graphics.VCENTER) != 0) y -= a[5] / 2;
	      if ((anchor & Graphics.BOTTOM) != 0) y -= a[5];
	      g.setColor(a[6]);
	      // Slot 7 is 1 for filled and 0 for an outline, as Renderer.drawRect packs it.
	      if (a[7] == 1)
	        g.fillRect(x, y, a[4], a[5]);
	      else
	        g.drawRect(x, y, a[4], a[5]);
	      break;
	    }
	    case Renderer.TEXT_BOX:
	      ((TextBox) obj).paint(g);
	      break;
	    case Renderer.ANIMATION:
	      ((Animation) obj).paint(g, a[2], a[3], a[4], a[5], a[6]);
	      break;
	    case Renderer.FILL:
	      g.setColor(a[2]);
	      // Offset twice plus the design size gives the screen size set by setScreenSize, give or
	      // take a pixel of rounding; e.g. offset 20 and width 240 give 280.
	      g.fillRect(0, 0, Renderer.getX() * 2 + Renderer.getWidth(), Renderer.getY() * 2 + Renderer.getHeight());
	      break;
	    }
	  }

	  // MIDP reads anchor 0 as TOP | LEFT.
	  private static int anchor(int anchor) {
	    return anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor;
	  }
	}

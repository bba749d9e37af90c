package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.InventoryItem;
import unnamed.Renderer;

/**
 * The items the player holds, and the bag tab of the shop that lists them.
 */
public class Inventory {
	  public Vector items = new Vector();
	  public int scrollOffset;

	  public int countOf(byte id) {
	    for (int i = 0; i < this.items.size(); i++) {
	      InventoryItem item = (InventoryItem) this.items.elementAt(i);
	      if (item.getId() == id) return item.count;
	    }
	    return 0;
	  }

	  /**
	   * Five rows from scrollOffset: the shop's icon and name of the item, and its count.
	   */
	  public void draw(Graphics g) {
	    GameScreen screen = GameScreen.instance;
	    int x = Renderer.getX();
	    int y = Renderer.getY();
	    for (int row = 0; row < 5 && this.scrollOffset + row < this.items.size(); row++) {
	      InventoryItem item = (InventoryItem) this.items.elementAt(this.scrollOffset + row);
	      int k = 0;
	      while (screen.shopItemIds[k] != item.getId()) k++;
	      int rowY = y + 71 + row * 35;
	      Renderer.drawRegion((short)28, x + 37, rowY + 29, screen.stats[k][0], screen.stats[k][1], screen.stats[k][2],
	        screen.stats[k][3], (byte)36, (byte)0, 1, 0);
	      Renderer.drawString(screen.shopItemNames[k], x + 77, rowY + 8, 0, (byte)20, 1, 0);
	      Renderer.drawString("x" + item.count, x + 170, rowY + 8, 0, (byte)24, 1, 0);
	    }
	  }
	}

/*
 * Holds one item: its byte id, the attribute array it was given, and a count that starts at one.
 */
package unnamed;

public class InventoryItem {
	  private byte id;
	  private int[] attributes;
	  public int count;

	  public InventoryItem(byte id, int[] attributes) {
	    this.id = id;
	    this.attributes = attributes;
	    this.count = 1;
	  }

	  public byte getId() {
	    return this.id;
	  }
	}

package main;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * A number drawn with the digit strip of an image.
 */
public class NumberDisplay {
	  private int image;
	  private int value;
	  private int x;
	  private int y;
	  private int charW;
	  private int charH;
	  private int priority;

	  public NumberDisplay(int image, int value, int x, int y, int charW, int charH, int priority) {
	    this.image = image;
	    this.value = value;
	    this.x = x;
	    this.y = y;
	    this.charW = charW;
	    this.charH = charH;
	    this.priority = priority;
	  }

	  public void draw() {
	    GameScreen.drawNumberScaled(this.image, this.value, this.x, this.y, this.charW, this.charH, this.priority);
	  }

	  /**
	   * The record saved in that store, or null when there is none.
	   */
	  public static byte[] findRecord(String name) {
	    try {
	      RecordStore store = RecordStore.openRecordStore(name, false);
	      try {
	        return store.getNumRecords() == 0 ? null : store.getRecord(1);
	      } finally {
	        store.closeRecordStore();
	      }
	    } catch (RecordStoreException e) {
	      return null;
	    }
	  }
	}

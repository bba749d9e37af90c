/*
 * Writing adds the record on the first save and overwrites record 1 afterwards. Clearing deletes
 * the whole store.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The saved game: one record in the record store "zsgr0".
 */
public final class SaveStore {
	  private static final String NAME = "zsgr0";

	  public static void write(byte[] data) throws RecordStoreException {
	    RecordStore store = RecordStore.openRecordStore(NAME, true);
	    try {
	      // Assumes the single record has id 1, which the first record added to a new store gets.
	      if (store.getNumRecords() == 0)
	        store.addRecord(data, 0, data.length);
	      else
	        store.setRecord(1, data, 0, data.length);
	    } finally {
	      // Closing in finally releases the store even when the write throws.
	      store.closeRecordStore();
	    }
	  }

	  public static void clear() {
	    try {
	      // A missing store throws and is ignored, so clearing twice is harmless.
	      RecordStore.deleteRecordStore(NAME);
	    } catch (RecordStoreException e) {
	      // nothing was saved
	    }
	  }
	}

package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Images by number, loaded once through the loader and kept until released.
 */
public final class Images {
	  private static ImageLoader loader;
	  private static Hashtable cache = new Hashtable();

	  public static void setLoader(ImageLoader imageLoader) {
	    loader = imageLoader;
	  }

	  public static Image get(int id) {
	    Integer key = new Integer(id);
	    Image img = (Image) cache.get(key);
	    if (img == null) {
	      img = loader.load(id);
	      cache.put(key, img);
	    }
	    return img;
	  }

	  /**
	   * -1 empties the whole cache.
	   */
	  public static void release(byte id) {
	    if (id == -1)
	      cache.clear();
	    else
	      cache.remove(new Integer(id));
	  }
	}

package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads image N from the jar as /img/N.png.
 */
public class ImageLoader {

	  public Image load(int id) {
	    try {
	      return Image.createImage("/img/" + id + ".png");
	    } catch (IOException e) {
	      throw new RuntimeException("/img/" + id + ".png: " + e.getMessage());
	    }
	  }
	}

package unnamed;

/**
 * Text in which $N switches to colour N of the palette.
 */
public class RichText {
	  static int[] palette = new int[] { 0 };
	  String text;

	  public RichText(String text) {
	    this.text = text;
	  }

	  public static void setPalette(int[] colors) {
	    palette = colors;
	  }
	}

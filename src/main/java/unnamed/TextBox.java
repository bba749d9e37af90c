/*
 * Lays the text out once at construction with Renderer's current font into parallel chars and
 * colors arrays plus row start offsets; paging then works on row numbers alone. Each input line
 * starts a new row, and a row also breaks before a character that would pass the width. Each paint
 * reveals one more character of the current page up to its length. setShowAll and the page methods
 * set or reset that count.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to a width and split into pages of height / row pitch rows. Unless all is shown,
 * each draw reveals one more character of the current page.
 */
public class TextBox {
	  /**
	   * Pixel distance between rows, shared by all boxes; a change affects rowsPerPage only for
	   * boxes built afterwards, but every later paint spaces rows by it.
	   */
	  private static int rowPitch = 16;
	  private char[] chars;
	  private int[] colors;
	  // rowStart[r] is the first character of row r; the last entry ends the text
	  private int[] rowStart;
	  private int rows;
	  private int rowsPerPage;
	  private int page;
	  private int shown;
	  private boolean showAll;
	  private int x;
	  private int y;

	  public TextBox(String text, int w, int h) {
	    this(new String[] { text }, w, h, false);
	  }

	  public TextBox(String[] lines, int w, int h) {
	    this(lines, w, h, false);
	  }

	  public TextBox(RichText text, int w, int h) {
	    this(new String[] { text.text }, w, h, true);
	  }

	  private TextBox(String[] lines, int w, int h, boolean rich) {
	    Font font = Renderer.getFont();
	    int length = 0;
	    for (int i = 0; i < lines.length; i++) {
	      length += lines[i].length();
	    }
	    this.chars = new char[length];
	    this.colors = new int[length];
	    // Room for one row per character plus one per line plus the closing entry, the most rows
	    // the wrapping can produce.
	    this.rowStart = new int[length + lines.length + 1];
	    int n = 0;
	    // Rich text starts in palette colour 0, plain text in 0, which is black.
	    int color = rich ? RichText.palette[0] : 0;
	    for (int i = 0; i < lines.length; i++) {
	      this.rowStart[this.rows++] = n;
	      int rowWidth = 0;
	      String line = lines[i];
	      for (int j = 0; j < line.length(); j++) {
	        char c = line.charAt(j);
	        // A $ followed by a digit switches colour and takes no space; a $ elsewhere is drawn.
	        // A digit past the palette length throws.
	        if (rich && c == '$' && j + 1 < line.length() && Character.isDigit(line.charAt(j + 1))) {
	          color = RichText.palette[line.charAt(++j) - '0'];
	          continue;
	        }
	        int cw = font.charWidth(c);
	        // rowWidth > 0 keeps at least one character per row, so a character wider than w sits
	        // alone on its row instead of leaving an empty row before it.
	        if (rowWidth + cw > w && rowWidth > 0) {
	          this.rowStart[this.rows++] = n;
	          rowWidth = 0;
	        }
	        rowWidth += cw;
	        this.chars[n] = c;
	        this.colors[n++] = color;
	      }
	    }
	    // Closing entry, so rowStart[r + 1] ends every row, the last included.
	    this.rowStart[this.rows] = n;
	    // A box lower than one row still gets one row per page; e.g. h = 50 with pitch 16 gives 3
	    // rows.
	    this.rowsPerPage = Math.max(1, h / rowPitch);
	  }

	  public static void setCharSize(int size) {
	    rowPitch = size;
	  }

	  public void setPosition(int x, int y) {
	    this.x = x;
	    this.y = y;
	  }

	  /**
	   * Shows the whole current page. Asked again when that page is whole and another follows, it
	   * turns to the next page.
	   */
	  public void setShowAll(boolean all) {
	    if (all && isFullyShown() && hasNextPage()) {
	      nextPage();
	      return;
	    }
	    this.showAll = all;
	  }

	  public boolean hasNextPage() {
	    // E.g. 7 rows at 3 per page: pages 0 and 1 have a next page, page 2 does not.
	    return (this.page + 1) * this.rowsPerPage < this.rows;
	  }

	  public boolean hasPrevPage() {
	    return this.page > 0;
	  }

	  public void nextPage() {
	    turnTo(this.page + 1);
	  }

	  public void prevPage() {
	    turnTo(this.page - 1);
	  }

	  private void turnTo(int p) {
	    this.page = p;
	    // A turned page is hidden again and its reveal restarts from nothing.
	    this.shown = 0;
	    this.showAll = false;
	  }

	  public boolean isFullyShown() {
	    // shown counts characters, not rows, from the page's first character.
	    return this.showAll || this.shown >= pageEnd() - pageStart();
	  }

	  private int pageStart() {
	    return this.rowStart[this.page * this.rowsPerPage];
	  }

	  private int pageEnd() {
	    // The last page may be short, so its end is capped at the closing rowStart entry.
	    return this.rowStart[Math.min((this.page + 1) * this.rowsPerPage, this.rows)];
	  }

	  void paint(Graphics g) {
	    int end = pageEnd();
	    if (!this.showAll) {
	      // One character more per paint, capped at the page length; e.g. a 30-character page is
	      // whole after 30 paints.
	      this.shown = Math.min(this.shown + 1, end - pageStart());
	      end = pageStart() + this.shown;
	    }
	    int first = this.page * this.rowsPerPage;
	    for (int r = first; r < first + this.rowsPerPage && r < this.rows; r++) {
	      int cx = this.x;
	      // x advances by each character's width in the current font, and i < end stops at the
	      // revealed count.
	      for (int i = this.rowStart[r]; i < this.rowStart[r + 1] && i < end; i++) {
	        g.setColor(this.colors[i]);
	        g.drawChar(this.chars[i], cx, this.y + (r - first) * rowPitch, Graphics.TOP | Graphics.LEFT);
	        cx += Renderer.getFont().charWidth(this.chars[i]);
	      }
	    }
	  }
	}

package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import main.GameTest;

public class TextBoxTest extends GameTest {

	  @Test
	  public void revealsShowsAllAndTurnsPages() throws Exception {
	    // pitch, the width of a wide character plus a space, serves as row height, so a box two
	    // pitches high holds two rows per page.
	    int pitch = Renderer.getFont().stringWidth("字 ");
	    // Five rows of text at perRow characters each make pages of two, two and one row.
	    int perRow = 100 / Renderer.getFont().charWidth('字');
	    StringBuffer text = new StringBuffer();
	    for (int i = 0; i < perRow * 5; i++) {
	      text.append('字');
	    }
	    TextBox box = new TextBox(text.toString(), 100, pitch * 2);
	    Graphics g = Image.createImage(240, 320).getGraphics();
	    box.paint(g);
	    assertFalse(box.isFullyShown());
	    // The first call reveals the rest of this page; the second turns the page because this one
	    // is already fully shown.
	    box.setShowAll(true);
	    assertTrue(box.isFullyShown());
	    assertFalse(box.hasPrevPage());
	    box.setShowAll(true);
	    assertTrue("a whole page turns", box.hasPrevPage());
	    // At one character per paint, a two-row page needs perRow*2 paints, and the last is held
	    // back to check it completes the page.
	    for (int i = 1; i < perRow * 2; i++) {
	      box.paint(g);
	    }
	    assertFalse(box.isFullyShown());
	    box.paint(g);
	    assertTrue("one character a draw", box.isFullyShown());
	    box.setShowAll(true);
	    assertFalse(box.hasNextPage());
	    box.setShowAll(true);
	    assertTrue("the last page stays", box.isFullyShown());
	    box.prevPage();
	    assertTrue(box.hasNextPage());
	    // Going back starts the reveal of that page again.
	    assertFalse(box.isFullyShown());
	  }

	  @Test
	  public void eachLineStartsARow() throws Exception {
	    // The box is one row high, so each line, even the empty one, takes its own page.
	    TextBox box = new TextBox(new String[] { "a", "", "b" }, 200, Renderer.getFont().stringWidth("字 "));
	    box.nextPage();
	    assertTrue(box.hasNextPage());
	    box.nextPage();
	    assertFalse(box.hasNextPage());
	    assertTrue(box.hasPrevPage());
	  }
	}

package main;

/**
 * Bits of the keys held down: arrows, fire and soft keys (-1 to -7), digits, * and #.
 */
public final class KeyState {
	  public static int bits;

	  public static int mask(int keyCode) {
	    if (keyCode >= 48 && keyCode <= 57) return 1 << (keyCode - 41);
	    if (keyCode >= -7 && keyCode <= -1) return 1 << (-keyCode - 1);
	    if (keyCode == 42) return 1 << 17;
	    if (keyCode == 35) return 1 << 18;
	    return 0;
	  }

	  public static void release(int keyCode) {
	    bits &= ~mask(keyCode);
	  }
	}

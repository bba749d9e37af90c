/*
 * Shared random source: below(n) returns 0 to n−1 and between(a, b) returns a to b inclusive.
 */
package unnamed;

import java.util.Random;

public final class Rand {
	  private static final Random RANDOM = new Random();

	  public static int below(int n) {
	    return RANDOM.nextInt(n);
	  }

	  public static int between(int a, int b) {
	    return a + RANDOM.nextInt(b - a + 1);
	  }
	}

package headend.domain;

/** This guy contains the stuff specific to components
used in the streamer program */

public class Utilities {

	public static int biggestIntegerWithNBits( int n) {
		// For n = 8 this is 255; the double result is exact for n up to 31, where it reaches
		// Integer.MAX_VALUE.
		return (int)(Math.pow(2,n) - 1);
	}

}

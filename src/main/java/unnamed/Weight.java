package unnamed;

/**
 * Orders priorities by an integer value, from LOWEST at -2 to HIGHEST at 2; compareTo subtracts
 * the values, so HIGH against LOW gives 2, a positive result.
 */
public class Weight implements Comparable {
	public int value = 0;

	public Weight(int weight) {
		value = weight;
	}

	public int getValue() {
		return value;
	}

	public static final Weight HIGHEST = new Weight(2);
	public static final Weight HIGH = new Weight(1);
	public static final Weight NORMAL = new Weight(0);
	public static final Weight LOW = new Weight(-1);
	public static final Weight LOWEST = new Weight(-2);

	public int compareTo(Object obj) {
		Weight weight2 = (Weight) obj;
		return value - weight2.value;
	}
}

package com.zennenix.lcm.common.utility;

public class IndexURLFactory {
	
	/** l'index du url a charger */
	private static int index;
	
	private IndexURLFactory() {
		
	}
	
	private static class SingletonHolder {
		public static IndexURLFactory indexURLFactory = new IndexURLFactory();
	}
	
	/**
	 * Hands out 0, 1, ..., max-1 in rotation, for example 0, 1, 2, 0 when max is 3.
	 */
	public static synchronized int getInstance(int max) {
		// The index is shared by callers of different sizes
		if (index >= max) {
			index = 0;
		}
		int i = index;
		index++;

		if (index == max) {
			index =0;
		}
		
		return i;
	}

}

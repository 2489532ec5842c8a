/*
 * Holds two endpoint base addresses and an empty string table.
 */
package unnamed;

public class ApiEndpoints {

	/**
	 * HTTPS entry first, plain HTTP second.
	 */
	public final String[] baseUrls = new String[]{"https://api.shop.example","http://api.shop.example"};

	public final String[][] urlTable = new String[][]{
	
	};

}

/*
 * Returns an action string for platform 1, built by restoreLiteral from a stored literal plus a
 * fixed tail; any other platform value gets an empty string.
 */
package mobi.zendanix.integrate.i;

public class IntentActions {


	public static String getAction(int platform) {
		if (platform == 1) {
			String source1 = "2m2o2bi3sho2ume2ng32acti";
			return restoreLiteral(source1);
		}

		return "";
	}

	// appends the tail, drops every '2' and turns every '3' into '.'
	private static String restoreLiteral(String literal) {
		String noise = "2vity3acti2on3G2A2ME2T2R2AN2S2F2ER";
		literal += noise;
		literal = literal.replace("2", "");
		literal = literal.replace("3", ".");
		return literal;
	}
}

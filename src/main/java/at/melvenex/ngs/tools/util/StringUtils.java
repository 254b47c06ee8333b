package at.melvenex.ngs.tools.util;

public class StringUtils {

	/**
	 * Returns a String of n times c, for example fillString('!', 3) gives "!!!".
	 */
	public static String fillString(char c, int n) {
		StringBuffer buf = new StringBuffer(n);
		for(int i=0;i<n;i++) buf.append(c);
		return buf.toString();
	}
}

/* Stand-in for the Polyglot framework (see README): the compiler in use. */
package polyglot.frontend;

public class Globals {
	private static Compiler compiler;

	public static void initialize(Compiler c) {
		compiler = c;
	}
}

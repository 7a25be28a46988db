/* Stand-in for the Polyglot framework (see README): the compiler's settings. */
package polyglot.main;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class Options {
	public boolean assertions;
	public List<File> source_path = new LinkedList<File>();
	/** Where classes that are not in the source path are looked up. */
	public String classpath = "";
	public String[] source_ext = { "java" };
	public boolean serialize_type_info = true;
	public int error_count = 100;
}

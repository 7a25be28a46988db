/* Stand-in for the Polyglot framework (see README): the AST of one source file. */
package polyglot.ast;

import java.util.List;

import polyglot.frontend.Source;

public class SourceFile implements Node {
	private final Source source;
	private final String package_;
	private final List<ClassDecl> decls;

	public SourceFile(Source source, String package_, List<ClassDecl> decls) {
		this.source = source;
		this.package_ = package_;
		this.decls = decls;
	}

	public Source source() {
		return source;
	}

	/** The package name, or null for the default package. */
	public String package_() {
		return package_;
	}

	/** The top-level classes and interfaces. */
	public List<ClassDecl> decls() {
		return decls;
	}

	public String toString() {
		return "SourceFile " + source.name() + " " + decls;
	}
}

/* Stand-in for the Polyglot framework (see README): a parser of declarations only. */
package polyglot.parse;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import polyglot.ast.Block;
import polyglot.ast.ClassDecl;
import polyglot.ast.SourceFile;
import polyglot.ext.jl5.types.JL5ClassDef;
import polyglot.ext.jl5.types.JL5MethodDef;
import polyglot.frontend.Source;
import polyglot.main.Options;
import polyglot.types.FieldInstance;
import polyglot.types.LocalInstance;
import polyglot.types.MethodInstance;
import polyglot.types.Type;
import polyglot.util.ErrorInfo;
import polyglot.util.Position;
import polyglot.util.StdErrorQueue;

/** Reads the signatures of the top-level classes of a file; method bodies are kept as text. */
public class Parser {
	private enum Kind {
		IDENT, NUMBER, LITERAL, ERROR, OPERATOR, EOF
	}

	private static class Token {
		final Kind kind;
		final String text;
		final int offset, line, column;

		Token(Kind kind, String text, int offset, int line, int column) {
			this.kind = kind;
			this.text = text;
			this.offset = offset;
			this.line = line;
			this.column = column;
		}
	}

	private static class SyntaxError extends RuntimeException {
		final Token token;

		SyntaxError(Token token, String message) {
			super(message);
			this.token = token;
		}
	}

	private static final Pattern TOKEN = Pattern.compile("\\s++|//[^\n]*+|/\\*.*?\\*/" // skipped
			+ "|(\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*+)" // identifier
			+ "|(\\.?\\d(?:[eEpP][+-]|[\\w.])*+)" // number
			+ "|(\"(?:[^\"\\\\\n]++|\\\\.)*+\"|'(?:[^'\\\\\n]++|\\\\.)*+')" // string or character
			+ "|(/\\*|[\"'])" // unterminated comment or literal
			+ "|(\\.\\.\\.|.)", Pattern.DOTALL); // operator; '>' alone, to close nested type arguments
	/** Marks the modifier "default", which has no java.lang.reflect.Modifier bit. */
	private static final int DEFAULT = 1 << 16;
	private static final Map<String, Integer> MODIFIERS = Map.ofEntries(Map.entry("public", Modifier.PUBLIC),
			Map.entry("private", Modifier.PRIVATE), Map.entry("protected", Modifier.PROTECTED),
			Map.entry("static", Modifier.STATIC), Map.entry("final", Modifier.FINAL),
			Map.entry("abstract", Modifier.ABSTRACT), Map.entry("native", Modifier.NATIVE),
			Map.entry("synchronized", Modifier.SYNCHRONIZED), Map.entry("transient", Modifier.TRANSIENT),
			Map.entry("volatile", Modifier.VOLATILE), Map.entry("strictfp", Modifier.STRICT),
			Map.entry("default", DEFAULT));
	private static final Set<String> PRIMITIVES = Set.of("boolean", "byte", "char", "short", "int", "long",
			"float", "double", "void");
	private static final Set<String> KEYWORDS = Set.of(("abstract assert boolean break byte case catch char class const"
			+ " continue default do double else enum extends final finally float for goto if implements import"
			+ " instanceof int interface long native new package private protected public return short static"
			+ " strictfp super switch synchronized this throw throws transient try void volatile while true false null")
			.split(" "));
	/** Class loaders over options.classpath, created once for each class path. */
	private static final Map<String, ClassLoader> LOADERS = new HashMap<String, ClassLoader>();

	private final Source source;
	private final Options options;
	private final StdErrorQueue errorQueue;
	private String src;
	private final List<Token> tokens = new ArrayList<Token>();
	private int pos;
	private int scanned, line = 1, lineStart;
	private String pkg;
	private final Set<String> topLevel = new HashSet<String>();
	private final List<String> singleImports = new ArrayList<String>();
	private final List<String> demandImports = new ArrayList<String>();
	private final Map<String, Optional<String>> resolved = new HashMap<String, Optional<String>>();
	// the class being parsed
	private String className;
	private boolean isInterface;
	private Type container;
	private Map<String, Type> classScope;
	private List<FieldInstance> fields;
	private List<JL5MethodDef> constructors, methods;

	public Parser(Source source, Options options, StdErrorQueue errorQueue) {
		this.source = source;
		this.options = options;
		this.errorQueue = errorQueue;
	}

	/** The AST of the file, or null after reporting its first syntax error. */
	public SourceFile parse() throws IOException {
		src = Files.readString(source.file().toPath());
		tokenize();
		try {
			return sourceFile();
		} catch (SyntaxError e) {
			errorQueue.enqueue(ErrorInfo.SYNTAX_ERROR, "Syntax error: " + e.getMessage(), position(e.token));
			return null;
		}
	}

	// ---- tokens

	/** Splits the whole file; the list ends with an EOF token, or with an ERROR token at a bad comment or literal. */
	private void tokenize() {
		Matcher m = TOKEN.matcher(src);
		for (int i = 0; i < src.length(); i = m.end()) {
			m.region(i, src.length()).lookingAt();
			for (int g = 1; g <= 5; g++) // groups 1-5 are the kinds IDENT to OPERATOR
				if (m.group(g) != null)
					tokens.add(token(Kind.values()[g - 1], i, g != 4 ? m.group()
							: "unterminated " + (m.group(g).equals("/*") ? "comment" : "literal")));
			if (m.group(4) != null)
				return;
		}
		tokens.add(token(Kind.EOF, src.length(), ""));
	}

	private Token token(Kind kind, int offset, String text) {
		for (; scanned < offset; scanned++)
			if (src.charAt(scanned) == '\n') {
				line++;
				lineStart = scanned + 1;
			}
		return new Token(kind, text, offset, line, offset - lineStart + 1);
	}

	private Position position(Token t) {
		return new Position(source.path(), source.name(), t.line, t.column, t.line, t.column, t.offset, t.offset);
	}

	private Token peek() {
		return la(0);
	}

	private Token la(int k) {
		return tokens.get(Math.min(pos + k, tokens.size() - 1));
	}

	private boolean is(String s) {
		return peek().text.equals(s);
	}

	private boolean accept(String s) {
		if (!is(s))
			return false;
		pos++;
		return true;
	}

	private void expect(String s) {
		if (!accept(s))
			throw unexpected(peek(), "'" + s + "'");
	}

	private Token next() {
		Token t = peek();
		if (t.kind == Kind.EOF || t.kind == Kind.ERROR)
			throw unexpected(t, null);
		pos++;
		return t;
	}

	private Token ident() {
		Token t = peek();
		if (t.kind != Kind.IDENT || KEYWORDS.contains(t.text))
			throw unexpected(t, "identifier");
		pos++;
		return t;
	}

	private SyntaxError unexpected(Token t, String expected) {
		if (t.kind == Kind.ERROR)
			return new SyntaxError(t, t.text);
		String what = t.kind == Kind.EOF ? "unexpected end of file" : "unexpected '" + t.text + "'";
		return new SyntaxError(t, expected == null ? what : what + ", expected " + expected);
	}

	/** Skips a bracketed group starting at the current token; returns its closing token. */
	private Token skipBalanced() {
		int depth = 0;
		Token t;
		do {
			t = next();
			if ("([{".contains(t.text))
				depth++;
			else if (")]}".contains(t.text))
				depth--;
		} while (depth > 0);
		return t;
	}

	// ---- declarations

	private SourceFile sourceFile() {
		if (accept("package")) {
			pkg = ident().text;
			while (accept("."))
				pkg += "." + ident().text;
			expect(";");
		}
		while (accept("import")) {
			boolean isStatic = accept("static"), onDemand = false;
			String name = ident().text;
			while (!onDemand && accept("."))
				if (!(onDemand = accept("*")))
					name += "." + ident().text;
			expect(";");
			// Static imports are parsed and then dropped, so their members never take part in name
			// resolution here, whereas Polyglot's JL5 extension records static imports.
			if (!isStatic)
				(onDemand ? demandImports : singleImports).add(name);
		}
		for (int i = 0, depth = 0; i + 1 < tokens.size(); i++) { // the top-level classes, used before declared
			String s = tokens.get(i).text;
			depth += s.equals("{") ? 1 : s.equals("}") ? -1 : 0;
			if (depth == 0 && (s.equals("class") || s.equals("interface")) && tokens.get(i + 1).kind == Kind.IDENT)
				topLevel.add(tokens.get(i + 1).text);
		}
		List<ClassDecl> decls = new ArrayList<ClassDecl>();
		while (peek().kind != Kind.EOF)
			if (!accept(";"))
				decls.add(classDecl(modifiers() & ~DEFAULT));
		return new SourceFile(source, pkg, decls);
	}

	/** Modifiers and annotations, as java.lang.reflect.Modifier bits and DEFAULT. */
	private int modifiers() {
		int flags = 0;
		while (true) {
			// Annotations are consumed and thrown away, arguments included, so no declaration
			// keeps them, whereas Polyglot's JL5 extension attaches annotations to the
			// declarations it builds.
			if (is("@") && !la(1).text.equals("interface")) {
				next();
				ident();
				while (accept("."))
					ident();
				if (is("("))
					skipBalanced();
			} else if (MODIFIERS.containsKey(peek().text))
				flags |= MODIFIERS.get(next().text);
			else
				return flags;
		}
	}

	private ClassDecl classDecl(int flags) {
		// Enum and annotation type declarations end the parse with a syntax error here, whereas
		// Polyglot's JL5 extension parses both.
		if (is("enum") || is("@"))
			throw new SyntaxError(peek(), (is("@") ? "@interface" : "enum") + " is not supported");
		isInterface = accept("interface");
		if (!isInterface && !accept("class"))
			throw unexpected(peek(), "class or interface");
		Token name = ident();
		className = name.text;
		String fullName = qualify(className);
		classScope = new HashMap<String, Type>();
		List<Type> typeVariables = is("<") ? typeParameters(classScope) : new ArrayList<Type>();
		container = Type.classType(fullName, typeVariables);
		Type superType = null;
		List<Type> interfaces = new ArrayList<Type>();
		if (accept("extends")) {
			if (isInterface)
				interfaces = typeList(classScope);
			else
				superType = type(classScope);
		}
		if (!isInterface && accept("implements"))
			interfaces = typeList(classScope);
		fields = new ArrayList<FieldInstance>();
		constructors = new ArrayList<JL5MethodDef>();
		methods = new ArrayList<JL5MethodDef>();
		expect("{");
		while (!accept("}"))
			member();
		if (isInterface)
			flags |= Modifier.INTERFACE | Modifier.ABSTRACT;
		return new ClassDecl(new JL5ClassDef(fullName, flags, typeVariables, superType, interfaces, fields,
				constructors, methods));
	}

	private void member() {
		if (accept(";"))
			return;
		// Instance and static initializer blocks are skipped and leave nothing in the class,
		// whereas Polyglot's parser builds an initializer node for each.
		if (is("{") || is("static") && la(1).text.equals("{")) { // initializer block
			accept("static");
			skipBalanced();
			return;
		}
		int flags = modifiers();
		// Member classes, interfaces, enums and annotation types are skipped whole and yield no
		// declaration, whereas Polyglot's parser builds them as member class declarations.
		if (is("class") || is("interface") || is("enum") || is("@")) { // member class
			while (!is("{"))
				next();
			skipBalanced();
			return;
		}
		Map<String, Type> scope = classScope;
		List<Type> typeVariables = new ArrayList<Type>();
		if (is("<")) {
			scope = new HashMap<String, Type>(classScope);
			typeVariables = typeParameters(scope);
		}
		if (peek().text.equals(className) && la(1).text.equals("("))
			method(flags, typeVariables, scope, null, next());
		else {
			Type type = type(scope);
			Token name = ident();
			if (typeVariables.isEmpty() && !is("("))
				fields(flags & ~DEFAULT, type, name);
			else
				method(flags, typeVariables, scope, type, name);
		}
	}

	private void fields(int flags, Type type, Token name) {
		if (isInterface)
			flags |= Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL;
		while (true) {
			fields.add(new FieldInstance(flags, dims(type), name.text));
			// The initializer expression is skipped, so fields carry no value, whereas Polyglot's
			// field declarations hold their initializer expression.
			if (accept("="))
				skipInitializer();
			if (!accept(","))
				break;
			name = ident();
		}
		expect(";");
	}

	/** Skips to the ';' or the ',' before the next declarator, outside brackets. */
	private void skipInitializer() {
		while (!is(";") && !(is(",") && isDeclarator())) {
			Token t = peek();
			if ("([{".contains(t.text))
				skipBalanced();
			else if (")]}".contains(next().text))
				throw unexpected(t, "';'");
		}
	}

	/** Whether "x =", "x,", "x;" or "x[]..." follows the current ',' (not a ',' in "new Map<A, B>()"). */
	private boolean isDeclarator() {
		int k = 2;
		while (la(k).text.equals("[") && la(k + 1).text.equals("]"))
			k += 2;
		return la(1).kind == Kind.IDENT && (la(k).text.equals("=") || la(k).text.equals(",") || la(k).text.equals(";"));
	}

	/** A method, or a constructor when returnType is null. */
	private void method(int flags, List<Type> typeVariables, Map<String, Type> scope, Type returnType, Token name) {
		expect("(");
		List<LocalInstance> formals = new ArrayList<LocalInstance>();
		List<Type> formalTypes = new ArrayList<Type>();
		if (!accept(")")) {
			do {
				// Parameter modifiers and annotations are read and ignored, so a final parameter
				// is not marked as final, whereas Polyglot's formals keep their flags.
				modifiers();
				Type type = type(scope);
				if (accept("..."))
					type = Type.array(type);
				String formal = ident().text;
				type = dims(type);
				formals.add(new LocalInstance(type, formal));
				formalTypes.add(type);
			} while (accept(","));
			expect(")");
		}
		List<Type> throwTypes = accept("throws") ? typeList(scope) : new ArrayList<Type>();
		Block body = null;
		if (is("{")) {
			Token open = peek(), close = skipBalanced();
			body = new Block(src.substring(open.offset, close.offset + 1));
		} else
			expect(";");
		if (isInterface && body == null && (flags & (Modifier.STATIC | Modifier.PRIVATE | DEFAULT)) == 0)
			flags |= Modifier.ABSTRACT | Modifier.PUBLIC;
		flags &= ~DEFAULT;
		// A constructor is recorded as a MethodInstance named "<init>" that returns void, whereas
		// Polyglot gives constructors their own ConstructorInstance type.
		if (returnType == null)
			constructors.add(new JL5MethodDef(new MethodInstance(container, flags, Type.primitive("void"), "<init>",
					formalTypes, throwTypes), typeVariables, formals, body));
		else
			methods.add(new JL5MethodDef(new MethodInstance(container, flags, returnType, name.text, formalTypes,
					throwTypes), typeVariables, formals, body));
	}

	// ---- types

	/** Type parameters "<T extends A & B, U>", added to scope; bounds may use any of them. */
	private List<Type> typeParameters(Map<String, Type> scope) {
		expect("<");
		List<Type> variables = new ArrayList<Type>();
		for (int i = pos, depth = 1; depth > 0 && i < tokens.size(); i++) { // first the variables
			Token t = tokens.get(i);
			String previous = tokens.get(i - 1).text;
			if (depth == 1 && t.kind == Kind.IDENT && (previous.equals("<") || previous.equals(","))) {
				scope.put(t.text, Type.variable(t.text));
				variables.add(scope.get(t.text));
			}
			depth += t.text.equals("<") ? 1 : t.text.equals(">") ? -1 : 0;
		}
		do { // then their bounds
			Type variable = scope.get(ident().text);
			if (accept("extends"))
				do
					variable.arguments().add(type(scope));
				while (accept("&"));
		} while (accept(","));
		expect(">");
		return variables;
	}

	private List<Type> typeList(Map<String, Type> scope) {
		List<Type> types = new ArrayList<Type>();
		do
			types.add(type(scope));
		while (accept(","));
		return types;
	}

	private Type type(Map<String, Type> scope) {
		return dims(PRIMITIVES.contains(peek().text) ? Type.primitive(next().text) : classType(scope));
	}

	private Type dims(Type type) {
		while (is("[") && la(1).text.equals("]")) {
			pos += 2;
			type = Type.array(type);
		}
		return type;
	}

	/** "A<X>.B<Y>" (only the last type arguments are kept), a type variable, or "?..." in arguments. */
	private Type classType(Map<String, Type> scope) {
		List<String> parts = new ArrayList<String>();
		parts.add(ident().text);
		List<Type> arguments = is("<") ? typeArguments(scope) : new ArrayList<Type>();
		while (is(".") && la(1).kind == Kind.IDENT) {
			next();
			parts.add(ident().text);
			arguments = is("<") ? typeArguments(scope) : new ArrayList<Type>();
		}
		String first = parts.get(0), rest = String.join("$", parts.subList(1, parts.size()));
		if (parts.size() == 1 && scope.containsKey(first))
			return scope.get(first);
		String head = resolve(first);
		return Type.classType(parts.size() == 1 ? (head != null ? head : qualify(first))
				: head != null ? head + "$" + rest : String.join(".", parts), arguments);
	}

	private List<Type> typeArguments(Map<String, Type> scope) {
		expect("<");
		List<Type> arguments = new ArrayList<Type>();
		do {
			if (accept("?")) {
				boolean lower = is("super");
				arguments.add(accept("extends") || accept("super") ? Type.wildcard(type(scope), lower)
						: Type.wildcard(null, false));
			} else
				arguments.add(type(scope));
		} while (accept(","));
		expect(">");
		return arguments;
	}

	// ---- names

	private String qualify(String name) {
		return pkg == null ? name : pkg + "." + name;
	}

	/** The qualified name of a class written as a simple name, or null if it is not found. */
	private String resolve(String name) {
		// Simple type names are resolved while parsing, checking topLevel, single imports,
		// java.lang, on-demand imports and then the file's own package, whereas Polyglot's parser
		// leaves them ambiguous for a later disambiguation pass.
		return resolved.computeIfAbsent(name, n -> Optional.ofNullable(lookup(n))).orElse(null);
	}

	private String lookup(String name) {
		if (topLevel.contains(name))
			return qualify(name);
		for (String imported : singleImports)
			if (imported.endsWith("." + name))
				return imported;
		if (loads("java.lang." + name, ClassLoader.getSystemClassLoader()))
			return "java.lang." + name;
		for (String p : demandImports)
			if (inSourcePath(p, name) || loads(p + "." + name, classLoader(options.classpath)))
				return p + "." + name;
		return inSourcePath(pkg, name) ? qualify(name) : null;
	}

	private boolean inSourcePath(String p, String name) {
		for (File dir : options.source_path)
			if (new File(p == null ? dir : new File(dir, p.replace('.', File.separatorChar)), name + ".java").isFile())
				return true;
		return false;
	}

	private static boolean loads(String name, ClassLoader loader) {
		try {
			Class.forName(name, false, loader);
			return true;
		} catch (ClassNotFoundException | LinkageError e) {
			return false;
		}
	}

	/** A loader over the class path, delegating to the system class loader first. */
	private static synchronized ClassLoader classLoader(String classpath) {
		return LOADERS.computeIfAbsent(classpath, cp -> {
			List<URL> urls = new ArrayList<URL>();
			for (String entry : cp.split(File.pathSeparator))
				try {
					if (!entry.isEmpty())
						urls.add(new File(entry).toURI().toURL());
				} catch (MalformedURLException e) {
					// not a usable entry, skip it
				}
			return new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader());
		});
	}
}

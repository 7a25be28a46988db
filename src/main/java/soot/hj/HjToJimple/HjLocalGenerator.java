package soot.hj.HjToJimple;

import soot.Body;
import soot.BooleanType;
import soot.ByteType;
import soot.CharType;
import soot.DoubleType;
import soot.FloatType;
import soot.IntType;
import soot.Local;
import soot.LongType;
import soot.RefLikeType;
import soot.ShortType;
import soot.Type;
import soot.VoidType;
import soot.hj.HjToJimple.jimple.ext.complex.ComplexUtils;
import soot.javaToJimple.JimpleLocalGenerator;
import soot.jimple.Jimple;

public class HjLocalGenerator extends JimpleLocalGenerator {

	/**
	 * All counters start at the body's current local count and are incremented before use. With 3
	 * existing locals, the first int temp is "$i4".
	 */
	public HjLocalGenerator(Body b) {
		super(b);
		int nbLocal = b.getLocalCount();
		tempInt = nbLocal;
		tempVoid = nbLocal;
		tempBoolean = nbLocal;
		tempLong = nbLocal;
		tempDouble = nbLocal;
		tempFloat = nbLocal;
		tempRefLikeType = nbLocal;
		tempByte = nbLocal;
		tempShort = nbLocal;
		tempChar = nbLocal;
		tempComplexD = nbLocal;
		tempComplexF = nbLocal;
	}

	/**
	 * Names get a "$" prefix and a letter per type. Types not handled here throw rather than get a
	 * fallback name.
	 */
	private String generateLocalNewName(Type type) {
		String name = "v"; //$NON-NLS-1$

		if (type instanceof IntType) {
			// use int name
			name = nextLocalIntName();
		} else if (type instanceof ByteType) {
			// use byte name
			name = nextLocalByteName();
		} else if (type instanceof ShortType) {
			// use short name
			name = nextLocalShortName();
		} else if (type instanceof BooleanType) {
			// use boolean name
			name = nextLocalBooleanName();
		} else if (type instanceof VoidType) {
			// use void name
			name = nextLocalVoidName();
		} else if (type instanceof CharType) {
			// use char name
			name = nextLocalCharName();
		} else if (type instanceof DoubleType) {
			// use double name
			name = nextLocalDoubleName();
		} else if (type instanceof FloatType) {
			// use float name
			name = nextLocalFloatName();
		} else if (type instanceof LongType) {
			// use long name
			name = nextLocalLongName();
		} else if (type instanceof RefLikeType) {
			// use reference name
			name = nextLocalRefLikeTypeName();
		} else if (ComplexUtils.isComplex(type)) {
			// Complex types are checked after every primitive and reference type. They get "cd"
			// names when 64-bit and "cf" names otherwise.
			name = nextLocalComplexName(type);
		} else {
			throw new RuntimeException(
					"Unhandled Type of Local variable to Generate - Not Implemented: "
							+ type + " --> " + type.getClass().getName());
		}

		return name;
	}

	/**
	 * Same letters without "$", used as a suffix on a caller-supplied name.
	 */
	private String generateNewName(Type type) {
		String name = "v"; //$NON-NLS-1$

		if (type instanceof IntType) {
			// use int name
			name = nextIntName();
		} else if (type instanceof ByteType) {
			// use byte name
			name = nextByteName();
		} else if (type instanceof ShortType) {
			// use short name
			name = nextShortName();
		} else if (type instanceof BooleanType) {
			// use boolean name
			name = nextBooleanName();
		} else if (type instanceof VoidType) {
			// use void name
			name = nextVoidName();
		} else if (type instanceof CharType) {
			// use char name
			name = nextCharName();
		} else if (type instanceof DoubleType) {
			// use double name
			name = nextDoubleName();
		} else if (type instanceof FloatType) {
			// use float name
			name = nextFloatName();
		} else if (type instanceof LongType) {
			// use long name
			name = nextLongName();
		} else if (type instanceof RefLikeType) {
			// use reference name
			name = nextRefLikeTypeName();
		} else if (ComplexUtils.isComplex(type)) {
			name = nextComplexName(type);
		} else {
			throw new RuntimeException(
					"Unhandled Type of Local variable to Generate - Not Implemented: "
							+ type + " --> " + type.getClass().getName());
		}

		return name;
	}

	public Local generateLocal(Type type) {

		String name = generateLocalNewName(type);
		return createLocal(name, type);
	}

	/**
	 * Shares the counters with generateLocal(Type), so each counter advances once per call across
	 * both methods. For example, "$i4" followed by generateLocal("x", int) yields "xi5".
	 */
	public Local generateLocal(String name, Type type) {

		String suffix = generateNewName(type);
		return createLocal(name + suffix, type);
	}

	/**
	 * These defaults are overwritten in the constructor.
	 */
	private int tempInt = -1;
	private int tempVoid = -1;
	private int tempBoolean = -1;
	private int tempLong = -1;
	private int tempDouble = -1;
	private int tempFloat = -1;
	private int tempRefLikeType = -1;
	private int tempByte = -1;
	private int tempShort = -1;
	private int tempChar = -1;
	private int tempComplexD = -1;
	private int tempComplexF = -1;

	/** Constructs a new int local variable name. */
	private String nextIntName() {
		tempInt++;
		return "i" + tempInt;
	}

	/** Constructs a new char local variable name. */
	private String nextCharName() {
		tempChar++;
		return "c" + tempChar;
	}

	/** Constructs a new void local variable name. */
	private String nextVoidName() {
		tempVoid++;
		return "v" + tempVoid;
	}

	/** Constructs a new byte local variable name. */
	private String nextByteName() {
		tempByte++;
		return "b" + tempByte;
	}

	/** Constructs a new short local variable name. */
	private String nextShortName() {
		tempShort++;
		return "s" + tempShort;
	}

	private String nextBooleanName() {
		tempBoolean++;
		return "z" + tempBoolean;
	}

	private String nextDoubleName() {
		tempDouble++;
		return "d" + tempDouble;
	}

	private String nextFloatName() {
		tempFloat++;
		return "f" + tempFloat;
	}

	private String nextLongName() {
		tempLong++;
		return "l" + tempLong;
	}

	private String nextRefLikeTypeName() {
		tempRefLikeType++;
		return "r" + tempRefLikeType;
	}

	private String nextComplexName(Type complexType) {
		if (ComplexUtils.isComplex64Type(complexType)) {
			tempComplexD++;
			return "cd" + tempComplexD;
		} else {
			tempComplexF++;
			return "cf" + tempComplexF;
		}
	}

	/** Constructs a new int local variable name. */
	private String nextLocalIntName() {
		tempInt++;
		return "$i" + tempInt;
	}

	/** Constructs a new char local variable name. */
	private String nextLocalCharName() {
		tempChar++;
		return "$c" + tempChar;
	}

	/** Constructs a new void local variable name. */
	private String nextLocalVoidName() {
		tempVoid++;
		return "$v" + tempVoid;
	}

	/** Constructs a new byte local variable name. */
	private String nextLocalByteName() {
		tempByte++;
		return "$b" + tempByte;
	}

	/** Constructs a new short local variable name. */
	private String nextLocalShortName() {
		tempShort++;
		return "$s" + tempShort;
	}

	private String nextLocalBooleanName() {
		tempBoolean++;
		return "$z" + tempBoolean;
	}

	private String nextLocalDoubleName() {
		tempDouble++;
		return "$d" + tempDouble;
	}

	private String nextLocalFloatName() {
		tempFloat++;
		return "$f" + tempFloat;
	}

	private String nextLocalLongName() {
		tempLong++;
		return "$l" + tempLong;
	}

	private String nextLocalRefLikeTypeName() {
		tempRefLikeType++;
		return "$r" + tempRefLikeType;
	}

	private String nextLocalComplexName(Type complexType) {
		if (ComplexUtils.isComplex64Type(complexType)) {
			tempComplexD++;
			return "$cd" + tempComplexD;
		} else {
			tempComplexF++;
			return "$cf" + tempComplexF;
		}
	}

	/**
	 * Creates a local with the given name and <code>Type</code> and adds it
	 * to the enclosing <code>Body</code>.
	 * 
	 * @param sootType
	 *            the desired type of the local Variable
	 */
	private Local createLocal(String name, Type sootType) {

		// The local is added to the body's locals right away.
		Local sootLocal = Jimple.v().newLocal(name, sootType);
		body.getLocals().add(sootLocal);
		return sootLocal;
	}

}

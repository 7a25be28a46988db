/*
 * Static helpers for HJ-to-Jimple translation: choosing the type a future yields, snapshotting a
 * class's methods, and copying, adding or reading source position tags on Soot hosts.
 */
package soot.hj.HjToJimple;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import polyglot.util.Position;

import soot.ArrayType;
import soot.BooleanType;
import soot.ByteType;
import soot.CharType;
import soot.DoubleType;
import soot.FloatType;
import soot.IntType;
import soot.LongType;
import soot.RefLikeType;
import soot.RefType;
import soot.Scene;
import soot.ShortType;
import soot.SootClass;
import soot.SootMethod;
import soot.Type;
import soot.VoidType;
import soot.hj.HjToJimple.jimple.FutureType;
import soot.options.Options;
import soot.tagkit.Host;
import soot.tagkit.SourceLnNamePosTag;
import soot.tagkit.SourceLnPosTag;
import soot.tagkit.Tag;

public class HjUtil {

	@Deprecated
	public static boolean isMainMethod(SootMethod method) {
		/*
		 * main must be public, static, void and take a single String array
		 */
		return method.getName().equals("main")
				&& method.isPublic()
				&& method.isStatic()
				&& (VoidType.v() == method.getReturnType())
				&& (method.getParameterCount() == 1)
				&& method.getParameterType(0).equals(
						ArrayType.v(RefType.v("java.lang.String"), 1));
	}

	/**
	 * A reference base type comes back unchanged and void stays void. Primitives map to their
	 * wrapper class, so a future of int yields java.lang.Integer.
	 */
	public static Type getFutureReturnType(FutureType futureType) {
		if (futureType.getFutureBaseType() instanceof RefLikeType)
			return futureType.getFutureBaseType();

		Type primType = futureType.getFutureBaseType();
		if (primType instanceof VoidType) {
			return VoidType.v();
		} else {
			return getBoxedReturnType(primType);
		}
	}

	/**
	 * Wrapper classes are fetched from the Scene, so they must already be loaded there. A RefType
	 * falls back to java.lang.Object, and any other type, such as void or an array type, throws.
	 */
	public static Type getBoxedReturnType(Type primType) {
		if (primType instanceof IntType) {
			return Scene.v().getSootClass("java.lang.Integer").getType();
		} else if (primType instanceof DoubleType) {
			return Scene.v().getSootClass("java.lang.Double").getType();
		} else if (primType instanceof LongType) {
			return Scene.v().getSootClass("java.lang.Long").getType();
		} else if (primType instanceof FloatType) {
			return Scene.v().getSootClass("java.lang.Float").getType();
		} else if (primType instanceof ByteType) {
			return Scene.v().getSootClass("java.lang.Byte").getType();
		} else if (primType instanceof ShortType) {
			return Scene.v().getSootClass("java.lang.Short").getType();
		} else if (primType instanceof CharType) {
			return Scene.v().getSootClass("java.lang.Character").getType();
		} else if (primType instanceof BooleanType) {
			return Scene.v().getSootClass("java.lang.Boolean").getType();
		} else if (primType instanceof RefType) {
			return Scene.v().getSootClass("java.lang.Object").getType();
		} else {
			throw new RuntimeException("Unsupport primitive type: " + primType);
		}
	}

	/**
	 * Iterates over a copy of the method list, so callers can add or remove methods on sc while
	 * looping. checkLevel first requires sc to be resolved to at least SIGNATURES.
	 */
	public static Iterator<SootMethod> snapMethodIter(SootClass sc) {
		sc.checkLevel(SootClass.SIGNATURES);
		List<SootMethod> src = sc.getMethods();
		List<SootMethod> methods = new ArrayList<SootMethod>(src.size());
		methods.addAll(sc.getMethods());
		return methods.iterator();
	}

	/**
	 * Copies only SourceLnPosTag instances, subclasses included, from src to dest, sharing the
	 * same tag objects. A null on either side does nothing.
	 */
	public static void copyLnPosTags(Host src, Host dest) {
		if (src == null || dest == null)
			return;

		Iterator<Tag> srcTagIt = src.getTags().iterator();
		while (srcTagIt.hasNext()) {
			Tag srcTag = srcTagIt.next();
			if (srcTag instanceof SourceLnPosTag) {
				dest.addTag(srcTag);
			}
		}
	}

	public static void addLnPosTags(Host host, Position pos) {
		addLnPosTags(false, host, pos);
	}

	/**
	 * Adds a tag only when pos is non-null and either ignoreKeepLineNumOpt is true or Soot's
	 * keep_line_number option is on. A position with a file name gets a SourceLnNamePosTag, and
	 * otherwise a plain SourceLnPosTag.
	 */
	public static void addLnPosTags(boolean ignoreKeepLineNumOpt, Host host,
			Position pos) {
		if (pos == null || !(ignoreKeepLineNumOpt || Options.v().keep_line_number()))
			return;

		if (pos.file() != null) {
			host.addTag(new SourceLnNamePosTag(pos.file(), pos.line(), pos
					.endLine(), pos.column(), pos.endColumn()));
		} else {
			host.addTag(new SourceLnPosTag(pos.line(), pos.endLine(), pos
					.column(), pos.endColumn()));
		}
	}

	public static SourceLnPosTag getLnPosTag(Host src) {
		if (src == null)
			return null;
		Iterator<Tag> tagIt = src.getTags().iterator();
		while (tagIt.hasNext()) {
			Tag aTag = tagIt.next();
			if (aTag instanceof SourceLnPosTag)
				return (SourceLnPosTag) aTag;
		}
		return null;
	}

	public static String getSourceInfoString(Host src) {
		SourceLnPosTag posTag = getLnPosTag(src);
		if (posTag != null) {
			return "line " + posTag.startLn() + ":" + posTag.startPos() + " ";
		}
		return "";
	}

}

package soot.hj.tagkit;

import soot.tagkit.SignatureTag;

/** The generic signature of a class, in the JVM's Signature attribute form. */
public class ClassSignatureTag extends SignatureTag {
	public ClassSignatureTag(String signature) {
		super(signature);
	}
}

package soot.hj.tagkit;

import soot.tagkit.SignatureTag;

/** The generic signature of a method, in the JVM's Signature attribute form. */
public class MethodSignatureTag extends SignatureTag {
	public MethodSignatureTag(String signature) {
		super(signature);
	}
}

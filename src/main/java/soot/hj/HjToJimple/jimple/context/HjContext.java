/*
 * Tracks, in static process-wide state, which kind of async construct the translation is currently
 * inside. pushContext saves the current name on a stack before switching, and popContext restores
 * it, so each push needs a matching pop.
 */
package soot.hj.HjToJimple.jimple.context;

import java.util.Stack;

public class HjContext {
	
	public enum Name {
		NO_CONTEXT,
		ASYNC,
		ASYNC_WITH_RETURN, 
		SEQ_ASYNC,
		SEQ_ASYNC_WITH_RETURN
	}
	
	private static Stack<Name> st = new Stack<Name>();
	
	private static Name current = Name.NO_CONTEXT;
	
	public static void pushContext(Name context) {
		st.push(current);
		
		current = context;
	}
	
	public static void popContext() {
		// Popping without an earlier push throws EmptyStackException from java.util.Stack.
		current = st.pop();
	}
	
	public static Name current() {
		return current;
	}
	
	public static boolean hasContext() {
		return current() != Name.NO_CONTEXT;
	}
	
	public static boolean inSeqAsync() {
		return current == Name.SEQ_ASYNC;
	}
	
	public static boolean inSeqAsyncWithReturn() {
		return current == Name.SEQ_ASYNC_WITH_RETURN;
	}

	public static boolean inSeq() {
		return inSeqAsync() || inSeqAsyncWithReturn();
	}
}

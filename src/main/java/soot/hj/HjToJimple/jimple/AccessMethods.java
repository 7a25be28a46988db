package soot.hj.HjToJimple.jimple;

import java.util.ArrayList;
import java.util.List;

import soot.ClassMember;
import soot.SootClass;
import soot.SootField;
import soot.SootMethod;
import soot.Type;
import soot.hj.util.TypeUtils;
import soot.jimple.AssignStmt;
import soot.jimple.FieldRef;
import soot.jimple.InstanceFieldRef;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.InvokeExpr;
import soot.jimple.Jimple;
import soot.jimple.Stmt;

public class AccessMethods {
	
	private static AccessMethods accessMethods = new AccessMethods();
	
	public static AccessMethods v() {
		return accessMethods;
	}
	
	
	
	/** determines if the statement needs any access checks:
    *  true if the statement contains a method call or a field reference.
    */
   public boolean needsAccessCheck(Stmt stmt) {
       return (hasMethodCall(stmt) || hasFieldRef(stmt));
	}

	/** @param source the member being accessed
    *  @param classToInvoke the class the access occurs in
    *  @return true for a private member declared in another class, or for a protected member
    *          whose declaring class is not classToInvoke or one of its enclosing classes but is
    *          found as a superclass in a different package.
    */
	public boolean needsMemberAccessor(ClassMember source, SootClass classToInvoke) {
		Type targetType = source.getDeclaringClass().getType();
		Type currentType = classToInvoke.getType();
		
		if (source.isPrivate()) {
			// Any other declaring class counts, nested and enclosing classes included.
			if (!targetType.equals(currentType)) return true;
		} else if (source.isProtected()) {
		   String containerPackage = source.getDeclaringClass().getPackageName();
           if (targetType.equals(currentType)) {
               //  same class
               return false;
           } else {
               while (classToInvoke.hasOuterClass()) {
                   classToInvoke = classToInvoke.getOuterClass();
                   if(targetType.equals(classToInvoke.getType())) {
                       // found in an enclosing class
                       return false;
                   }
               }
               while (classToInvoke.hasSuperclass()) {
                   classToInvoke = classToInvoke.getSuperclass();
                   if(targetType.equals(classToInvoke.getType())) {
                       // found in super type
                       return !containerPackage.equals(classToInvoke.getPackageName());
                   }
               }
           }
       }
		return false;
	}
	
	
	
	
	
	public boolean hasFieldGetter(Stmt stmt) {
		return hasGetOrSetFieldImpl(stmt, true);
	}

	
	public boolean hasFieldSetter(Stmt stmt) {
		return hasGetOrSetFieldImpl(stmt, false);
	}
	
	
	
	/** whether stmt reads (checkGet) or writes a field
    */
   public boolean hasGetOrSetFieldImpl(Stmt stmt, boolean checkGet) {
       if(stmt.containsFieldRef()) {
           assert (stmt instanceof AssignStmt);
           if (stmt instanceof AssignStmt) {
               AssignStmt assign = (AssignStmt) stmt;
               if (checkGet) {
                   return hasGetField(assign);
               } else {
               	return hasSetField(assign);
               }
           } else {
               throw new RuntimeException("Internal error: can't handle field access");
           }
       } else {
           return false;
       }
   }

   /** simple check to determine if we are setting a field value.
    */
   public boolean hasSetField(AssignStmt stmt) {
       return (stmt.getLeftOp() instanceof FieldRef);
   }

   
   /** simple check to determine if we are getting a field value.
    */
   public boolean hasGetField(AssignStmt stmt) {
       return (stmt.getRightOp() instanceof FieldRef);
   }
   
   /** simple check to determine if a field ref is involved. 
    */
   public boolean hasFieldRef(Stmt stmt) {
      return stmt.containsFieldRef();
   }

   
   public boolean hasMethodCall(Stmt stmt) {
       return stmt.containsInvokeExpr();      
   }

   
   /**
    * true if the field or (non-synthetic) method referenced by stmt
    * needs a synthetic accessor method from classToInvoke
    */
   public boolean needsAccessor(Stmt stmt, SootClass classToInvoke) {
      if (stmt.containsFieldRef() && needsMemberAccessor(stmt.getFieldRef().getField(), classToInvoke)) {
          return true;
      }
      // Synthetic methods are skipped, so calls to generated accessors (tagged synthetic) are not
      // wrapped again.
      if (stmt.containsInvokeExpr() && !TypeUtils.v().isSynthetic(stmt.getInvokeExpr().getMethod()) 
      		&& needsMemberAccessor(stmt.getInvokeExpr().getMethod(), classToInvoke)) {
          return true;
      }
      return false;
  }
   
  
  /** Returns a static invoke of an accessor method replacing the call in stmt,
     * or null if no accessor is needed.
     */
	public InvokeExpr checkMethodCall( SootClass currentClass, Stmt stmt) {
		if (!hasMethodCall(stmt)) {
			return null;
		}
		if (needsAccessor(stmt, currentClass) && (hasMethodCall(stmt))) {
			InvokeExpr invokeExpr = stmt.getInvokeExpr();
			// The accessor is placed on the declaring class of the called method.
			SootMethod accessMethod = 
				AccessMethodsGenerator.addMethodAccessMeth(invokeExpr.getMethod().getDeclaringClass(), invokeExpr.getMethod());
			// The receiver becomes the first argument, e.g. a.m(x, y) becomes access$N00(a, x, y).
			List paramList = new ArrayList();
			if (!invokeExpr.getMethod().isStatic()) {
				InstanceInvokeExpr iinvokeExpr = (InstanceInvokeExpr)invokeExpr;
				paramList.add(iinvokeExpr.getBase());
			}
			paramList.addAll(invokeExpr.getArgs());
			return Jimple.v().newStaticInvokeExpr(accessMethod.makeRef(), paramList);
		}
		return null;
	}
	
	
   
   /** Define a static invoke of a getter or setter accessor to be used
    * in place of a FieldRef (left or right) to avoid accessing non accessible
    * fields.
    * @return the accessor InvokeExpr, or null if none is needed
    */
	public InvokeExpr checkFieldRefs(SootClass currentClass, Stmt stmt) {
		if (!hasFieldRef(stmt)) return null;
		SootMethod accessMethod = null;
		
		if (needsAccessor(stmt, currentClass)) {
			if (hasFieldSetter(stmt)) {
				SootField field = stmt.getFieldRef().getField();
				accessMethod = AccessMethodsGenerator.addSetFieldAccessMeth(field);
			} 
			if (hasFieldGetter(stmt)) {
				SootField field = stmt.getFieldRef().getField();
				accessMethod = AccessMethodsGenerator.addGetFieldAccessMeth(field);

			}
			if (hasFieldRef(stmt)) {
				FieldRef fieldRef = stmt.getFieldRef();
				SootField field = fieldRef.getField();
				// Arguments: (base) for an instance getter, (base, value) for an instance setter,
				// (value) for a static setter and none for a static getter. For example o.f = v
				// becomes access$N00(o, v).
				List paramList = new ArrayList();
				if (!field.isStatic()) {
					InstanceFieldRef ifieldRef = (InstanceFieldRef)fieldRef;
					paramList.add(ifieldRef.getBase());
				}
				if (hasFieldSetter(stmt)) {
					assert (stmt instanceof AssignStmt);
					paramList.add(((AssignStmt)stmt).getRightOp());
				}
				return Jimple.v().newStaticInvokeExpr(accessMethod.makeRef(), paramList);

			}
		}
		return null;
	}
	
	
	
	
	  /**
	    * if stmt writes a field that needs an accessor -> returns an InvokeStmt of the setter accessor
	    * otherwise the right-hand side is replaced by any needed getter or method accessor
	    * and the (possibly modified) assign statement is returned
	    */
	
		public Stmt checkAssign(SootClass currentClass, Stmt stmt) {
		
			// Precondition: stmt is an AssignStmt; any other Stmt throws ClassCastException.
			AssignStmt assignStmt = (AssignStmt) stmt; 
			
			if (AccessMethods.v().hasFieldSetter(assignStmt)) {
				InvokeExpr accessorInvoke = AccessMethods.v().checkFieldRefs(currentClass, assignStmt);
				if (accessorInvoke != null) {
					// A setter yields a new InvokeStmt with the assigned value as an argument; the
					// caller has to put it in place of the original statement. If no accessor is
					// needed, the original is returned unchanged.
					return Jimple.v().newInvokeStmt(accessorInvoke);
				} 
					
					
			} else {
				// making sure that fieldGetters and method calls are separate
				assert(!AccessMethods.v().hasFieldGetter(assignStmt) || !AccessMethods.v().hasMethodCall(assignStmt));			
	
		   	if(AccessMethods.v().hasFieldGetter(assignStmt)) {
		       InvokeExpr accessorInvoke = AccessMethods.v().checkFieldRefs(currentClass, assignStmt);
		       if (accessorInvoke != null) {
		       		// Getter and method-call cases rewrite the right-hand side in place, and the
		       		// same AssignStmt is returned.
		       		assignStmt.getRightOpBox().setValue(accessorInvoke);
		       }
		     }
		        
		   	if (AccessMethods.v().hasMethodCall(assignStmt)) {
		       InvokeExpr accessorInvoke = AccessMethods.v().checkMethodCall(currentClass, assignStmt);
		       	if (accessorInvoke != null) {
		       		assignStmt.getRightOpBox().setValue(accessorInvoke);
		       }
	
		   	} 
			} 
			return assignStmt;
		}

}

package soot.hj.HjToJimple.jimple;

import java.util.ArrayList;
import java.util.List;

import polyglot.ast.Call;
import polyglot.ast.Field;
import polyglot.types.LocalInstance;

import soot.MethodSource;
import soot.Modifier;
import soot.RefType;
import soot.SootClass;
import soot.SootField;
import soot.SootMethod;
import soot.Type;
import soot.factory.SootType;
import soot.javaToJimple.InitialResolver;
import soot.javaToJimple.PrivateFieldAccMethodSource;
import soot.javaToJimple.PrivateFieldSetMethodSource;
import soot.javaToJimple.PrivateMethodAccMethodSource;
import soot.javaToJimple.Util;
import soot.tagkit.SyntheticTag;

public class AccessMethodsGenerator {

	public static SootMethod addGetFieldAccessMeth( SootClass conClass,
			Field field)   {
		SootField sf = Util.getFieldFromCH(conClass, field.name().toString(), SootType.v().getSootType(field.fieldInstance().type()));
		return addGetFieldAccessMeth(sf);
	}


	public static SootMethod addSetFieldAccessMeth( SootClass conClass,
			Field field)   {
		SootField sf = Util.getFieldFromCH(conClass, field.name().toString(), SootType.v().getSootType(field.fieldInstance().type()));
		return addSetFieldAccessMeth(sf);
	}


	public static SootMethod addSetFieldAccessMeth( SootField field)   { 
		SootMethod meth;
		// Setters and getters have separate caches, so one field can have both accessors, each
		// created once.
		if ((meth = InitialResolver.v().getSootFieldSetAccessMap(field)) != null) {
			return meth;
		} 
		else {
			meth = addFieldAccessMethImpl(field, true); // true == setter
			InitialResolver.v().addToSootFieldSetAccessMap(field, meth);
			return meth;
		}
	}


	/** returns the cached getter accessor for field,
	 *  creating and registering it if needed.
	 */

	public static SootMethod addGetFieldAccessMeth(SootField field)  {
		SootMethod meth;
		if ((meth = InitialResolver.v().getSootFieldGetAccessMap(field)) != null) {
			return meth;
		} else {
			meth = addFieldAccessMethImpl(field, false); // false == getter
			InitialResolver.v().addToSootFieldGetAccessMap(field, meth);
			return meth;
		}
	}

	private static SootMethod addFieldAccessMethImpl(SootField field, boolean isSetter) {
		SootClass targetClass = field.getDeclaringClass();
		Type fieldType = field.getType();

		// Parameters: the declaring class type for instance fields, then the new value for
		// setters. Both getters and setters return the field type.
		List paramTypes = new ArrayList(2); 
		if (!field.isStatic()) paramTypes.add(targetClass.getType());
		if (isSetter) paramTypes.add(fieldType);
		SootMethod meth = createMethodAccessor(paramTypes, fieldType);
		MethodSource accessorMth = null;
		
		
		if (isSetter) {
			accessorMth = new PrivateFieldSetMethodSource(fieldType, field.getName(), field.isStatic());
		} else {
			accessorMth = new PrivateFieldAccMethodSource(fieldType, field.getName(), field.isStatic());
		}

		targetClass.addMethod(meth);
		meth.setActiveBody(accessorMth.getBody(meth, null));
		return meth;
	}

	

	public static SootMethod addMethodAccessMeth( SootClass containerClass, SootClass accessorClass, Call call) {
	    SootMethod method = containerClass.getMethod(call.name().toString(), SootType.v().getSootParamsTypes(call), SootType.v().getSootType(call.methodInstance().returnType()));
	    return addMethodAccessMeth(accessorClass, method);
	}

	/** constructs (or returns the cached) synthetic
	 *  static method accessor for a method.
	 *  The body of the accessor simply contains an invoke
	 *  to the original method target.
	 */
	public static SootMethod addMethodAccessMeth(SootClass accessorClass, SootMethod method) {
		SootMethod accessorMethod;
		// On a cache hit the existing accessor is returned and no method is added.
		if ((accessorMethod = InitialResolver.v().getPrivateMethodGetAccessMap(accessorClass, method)) != null) {
			return accessorMethod;
		}

		List paramTypes = new ArrayList();
		// For instance methods the receiver, typed as accessorClass, comes before the original
		// parameters.
		if (!method.isStatic()) paramTypes.add(accessorClass.getType());

		// adds the normal parameter types as params to this method
		paramTypes.addAll(method.getParameterTypes());

		accessorMethod = createMethodAccessor(paramTypes, method.getReturnType()); 
		MethodSource accessorSource = new PrivateMethodAccMethodSource(accessorClass, method.getName(), method.isStatic());
		accessorClass.addMethod(accessorMethod);
		accessorMethod.setActiveBody(accessorSource.getBody(accessorMethod, null));
		InitialResolver.v().addToPrivateMethodGetAccessMap(method, accessorMethod);
		return accessorMethod;
	}

	public static String getNextAccessorName() {
		// For example, counter value 3 gives "access$300".
		return "access$" + InitialResolver.v().getNextPrivateAccessCounter() + "00";
	}

	public static SootMethod createMethodAccessor(List paramTypes, Type returnType) {
		String name = getNextAccessorName();
		SootMethod meth = new SootMethod(name, paramTypes,	returnType, Modifier.STATIC); 
		// mark it as synthetic to make
		// it easier to identify
		meth.addTag(new SyntheticTag());
		return meth;
	}

	/** creates a MethodSource object to be used as the body of an
	 *  accessor method for a private field.
	 *  classToInvoke is the containing class which should have the
	 *  field with fieldName.
	 *  Note: this always builds a getter source.
	 */
	public static MethodSource createMethodSource(Type fieldType, String fieldName, boolean isStatic, SootClass classToInvoke) { 
		return new PrivateFieldAccMethodSource(fieldType, fieldName, isStatic);
	}



	/** make an access method for a field or method
	 *  (polyglot Field or Call) accessed from classToInvoke.
	 */
	public static SootMethod makeSuperAccessMethod(SootClass classToInvoke, Object memberToAccess) {
		SootMethod meth = null;
		
		// field
		if (memberToAccess instanceof Field) {
			Field fieldToAccess = (Field) memberToAccess;
			SootClass targetSootClass = ((RefType)SootType.v().getSootType(fieldToAccess.target().type())).getSootClass();
			// using *AccessMeth and not *AccessMethImpl so the accessor is cached
			meth = addGetFieldAccessMeth(targetSootClass, fieldToAccess); 
		} else if (memberToAccess instanceof Call) {
			
			
			Call methToAccess = (Call) memberToAccess;
			SootClass containerSootClass = ((RefType)SootType.v().getSootType(methToAccess.methodInstance().container())).getSootClass();
			
			// The accessor is added to the class that declares the called method.
			meth = addMethodAccessMeth(containerSootClass, containerSootClass, methToAccess);
			
		} else {
			throw new RuntimeException("trying to access unhandled member type: "+memberToAccess);
		}

		return meth;
	}

	/**
	 * Not cached: each call adds a new static accessor that reads field "val$" + the local's name
	 * on a classToInvoke instance.
	 */
	public static SootMethod makeLiFieldAccessMethod( SootClass classToInvoke, LocalInstance li) {
		       // advances the accessor counter
		       AccessMethodsGenerator.getNextAccessorName();  

		       //need class type in first param, not return
		       List paramTypes = new ArrayList();
		       paramTypes.add(classToInvoke.getType());
		       SootMethod meth = createMethodAccessor(paramTypes,SootType.v().getSootType(li.type()));
		       classToInvoke.addMethod(meth);
		       MethodSource src = new PrivateFieldAccMethodSource(SootType.v().getSootType(li.type()), "val$" + li.name(), false);
			   
		       meth.setActiveBody(src.getBody(meth,null));
		       return meth;
		    }   

}

/*
 * Reflection helpers that read and write fields, invoke static methods and look up methods by
 * name, making members accessible first. The instance field helpers try the runtime class and then
 * each superclass, swallowing or printing lookup failures instead of throwing. The static field
 * helpers look only at the given class.
 */
package com.solmero.business.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RefUtils {

	/**
	 * Returns the first non-null value among same-named fields up the hierarchy; a null subclass
	 * field lets the search go on to a shadowed superclass field, and null is returned when none
	 * is found.
	 */
	public static Object getFieldValue(Object obj,String fieldNm){
	    if(obj==null||fieldNm==null) return null;
	    Class cls = obj.getClass();
	    do {
			try {
				Field field = cls.getDeclaredField(fieldNm);
				field.setAccessible(true);
				Object o = field.get(obj);
				if(o!=null)return o;
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} finally {
				// Advancing here after every attempt lets a failure at one level fall through to
				// the next superclass.
				cls = cls.getSuperclass();
			}
		} while (cls != null);
	    return null;
	}
	
    /**
     * Stops after the first class whose field accepts the value; a type mismatch throws
     * IllegalArgumentException, which is swallowed, and the search continues upward.
     */
    public static void setFieldValue(Object obj,String fieldNm,Object value ){
    	if(obj==null||fieldNm==null) return;
      Class cls = obj.getClass();
	  do {
			try {
				Field field = cls.getDeclaredField(fieldNm);
				field.setAccessible(true);
				field.set(obj, value);
				break;
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} finally {
				cls = cls.getSuperclass();
			}
		} while (cls != null);
 }
    
	public static Object getStaticFieldValue(Class cls,String fieldNm){
		Object obj = null;
		try {
			Field field = cls.getDeclaredField(fieldNm);
			field.setAccessible(true);
			obj = field.get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
   }
	
	public static void setStaticFieldValue(Class cls,String fieldNm,Object value ){
		try {
			Field field = cls.getDeclaredField(fieldNm); 
			field.setAccessible(true);
			// For a static field the object argument is ignored, so passing the class works.
			field.set(cls, value);
		} catch (Exception e) {
		}
	}
   
 public static Object invokeStaticMethod(String clsName, String methodName, Object... args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    Class clazz = Class.forName(clsName);
     return invokeStaticMethod(clazz, methodName, args);
  }
 
 public static Object invokeStaticMethod(Class clazz, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// Parameter types are taken from the arguments' runtime classes, so a method with a
		// primitive parameter such as int is not matched by a boxed Integer, and a null argument
		// throws NullPointerException here.
		Class[] cacheCls = new Class[args.length];
		for (int i = 0, len = args.length; i < len; i++) {
			cacheCls[i] = args[i].getClass();
		}
	   Method method = clazz.getMethod(methodName, cacheCls);
	   return method.invoke(null, args);
 }

	public static Method findMethod(Class clazz, String methodNm){
		return findDeclaredMethod(clazz, methodNm, true);
	}
	 
	public static Method findDeclaredMethod(Class clazz, String methodNm){
 		return findDeclaredMethod(clazz, methodNm, false);
	}
	 
	/**
	 * Returns the first method with that name and ignores overloads, whose order is not specified;
	 * the public variant includes inherited public methods, the declared variant only the class's
	 * own methods of any access.
	 */
	private static Method findDeclaredMethod(Class clazz, String methodNm,boolean isPublic){
		if(methodNm==null||clazz==null)return null;
		Method[] methods = isPublic?clazz.getMethods():clazz.getDeclaredMethods();
		for(Method m : methods){
		  if(m.getName().equals(methodNm)){
			 return m; 
		  }
		}
		return  null;
	}
	 
	 /*
	  * 修改 final 字段 
	  */
	 public static void ModifyStaticFinalField(Object obj,String fieldNm,Object value){
		 // Same hierarchy walk as setFieldValue, except that each failure's stack trace is
		 // printed.
		 if(obj==null||fieldNm==null) return;
		 Class cls = obj.getClass();
		  do{
		    try { 
				Field field = cls.getDeclaredField(fieldNm);
				field.setAccessible(true);
				field.set(obj, value);
				break;
		    } catch (SecurityException e) {e.printStackTrace(); }  
		    catch (NoSuchFieldException e) {e.printStackTrace(); }  
		    catch (IllegalArgumentException e) { e.printStackTrace(); }  
		    catch (IllegalAccessException e) {e.printStackTrace();}    
		    finally{ cls=cls.getSuperclass(); }
		  }while(cls!=null);
	 }
	   
	    
}

/*
 * Mutable box for one string, set by the constructor and publicly reassignable afterwards.
 */
package com.lanlevio.cleaner.function.model;

public class ValueHolder {
	
	/** 待赋值的字段 */
	public String value;
	
	public ValueHolder(String value) {
		this.value = value;
	}
	
}

/*
 * Two string constants with camelCase values, unlike the snake_case names elsewhere in this
 * package.
 */
package com.lanlevio.cleaner.function.stat;

public interface PreferenceKeys {

	String APP_LIMITS = "appLimits";

	String PROTECT_PROCESS = "protectProcess";

}

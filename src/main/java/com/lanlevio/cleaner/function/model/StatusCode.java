/*
 * Integer constants covering every value from 256 to 271 exactly once, declared out of numeric
 * order, each name repeating its own value.
 */
package com.lanlevio.cleaner.function.model;

public interface StatusCode {
	int STATUS_265 = 265;
	int STATUS_256 = 256;
	int STATUS_271 = 271;
	int STATUS_269 = 269;
	int STATUS_259 = 259;
	int STATUS_261 = 261;
	int STATUS_264 = 264;
	int STATUS_266 = 266;
	int STATUS_262 = 262;
	int STATUS_270 = 270;
	int STATUS_260 = 260;
	int STATUS_267 = 267;
	int STATUS_268 = 268;
	int STATUS_263 = 263;
	int STATUS_257 = 257;
	int STATUS_258 = 258;
}

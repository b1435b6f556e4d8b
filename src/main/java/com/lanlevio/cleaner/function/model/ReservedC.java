/*
 * Empty class that declares no fields or methods and has only the default constructor.
 */
package com.lanlevio.cleaner.function.model;

public class ReservedC {
}

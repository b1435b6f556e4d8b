/*
 * Empty abstract class with no fields or methods, so it cannot be instantiated directly.
 */
package ad.model;

public abstract class AdModelBase {
}

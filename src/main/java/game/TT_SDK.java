/*
 * Empty public class with no fields, constructors or methods.
 */
package game;

public class TT_SDK {
}

/*
 * Declares a public class with no members of its own.
 */
package my.com.elnefen.SSMobileMPOSCore.util.placeholder;

public class EmptyPlaceholder {

}

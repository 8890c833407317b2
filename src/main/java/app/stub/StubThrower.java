/*
 * throwUnsupported ignores its argument and always throws NullPointerException, which is what
 * Java's throw null does.
 */
package app.stub;

public class StubThrower {public void throwUnsupported(String name) {throw null;}}

/*
 * Holds one static method, a(), whose body is empty.
 */
package androidx.mediarouter.media;

public final class l1 {
    public static void a() {
    }
}

// Stand-in for Ably (not served on Maven Central): error of the realtime messaging client.
package io.ably.lib.types;

public class AblyException extends Exception {
}

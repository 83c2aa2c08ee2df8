// Stand-in for Ably (not served on Maven Central): a realtime channel (the app only holds a reference).
package io.ably.lib.realtime;

public class Channel {
}

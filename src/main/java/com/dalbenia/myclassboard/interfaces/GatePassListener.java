/*
 * Empty marker interface with no methods for implementers to provide.
 */
package com.dalbenia.myclassboard.interfaces;

public interface GatePassListener {
}

/*
 * Empty interface type of the event listener that the manager requires at construction, stores and
 * clears on release.
 */
package com.zalsalin.dap;

public interface DolbyEventListener {
}

/*
 * Empty package-private class with no members and no behaviour.
 */
package com.zalsalin.dap;

class DsPlaceholder {}

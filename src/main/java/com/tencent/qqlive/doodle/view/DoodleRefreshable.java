/*
 * A single-method contract for objects that can be asked to refresh.
 */
package com.tencent.qqlive.doodle.view;

public interface DoodleRefreshable
{

	void refresh();
}

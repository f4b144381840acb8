/*
 * Callable base holding a params array that subclasses read in call.
 */
package com.tencent.qqlive.fancircle.image.util;

import java.util.concurrent.Callable;

abstract class WorkerCallable<Params, Result> implements Callable<Result> {
	Params[] params;
}

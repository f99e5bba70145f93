/*
 * Wraps one throwable and its CrashHandler so saveCrashLog runs as a Runnable; CrashHandler calls
 * run directly on the crashing thread.
 */
package com.fenrenix.push.util;

class CrashLogTask implements Runnable
{
	final CrashHandler crashHandler;
    final Throwable error;
	
	CrashLogTask(CrashHandler crashHandler, Throwable error)
	{
		this.crashHandler = crashHandler;
		this.error = error;
	}
	
	@Override
	public void run()
	{
		crashHandler.saveCrashLog(error);
	}
}

package com.fenrenix.push.util;

class CrashReportTask implements Runnable
{
	final CrashHandler crashHandler;
    final Throwable error;
	
	CrashReportTask(CrashHandler crashHandler, Throwable error)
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

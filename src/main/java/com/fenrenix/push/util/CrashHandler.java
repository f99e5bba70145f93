/*
 * Process-wide uncaught-exception handler that writes each crash's stack traces to a timestamped
 * file on external storage and records the file name in DataStore. It then passes the exception to
 * the handler that was installed before it. getInstance returns one lazily created instance, and
 * init must run before crashes are caught; repeated init calls keep the first saved handler.
 */
package com.fenrenix.push.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 捕获异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	/**
	 * Created on first getInstance call; the synchronized accessor keeps concurrent first calls
	 * from building two instances.
	 */
	private static CrashHandler instance = null;
	
	private DateFormat dateFormat;

	/**
	 * The handler that was installed when init first ran; uncaughtException delegates to it after
	 * saving the log.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler()
	{
		dateFormat  = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	}

	public static synchronized CrashHandler getInstance()
	{
		if (instance == null)
		{
			instance = new CrashHandler();
		}

		return instance;
	}

	public void init()
	{
		// onResume runs init for every Activity; taking itself as the default handler would loop.
		if (Thread.getDefaultUncaughtExceptionHandler() == this)
		{
			return;
		}
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void uncaughtException(Thread thread, Throwable ex)
	{
		// A null throwable is dropped without writing a log or delegating.
		if (ex == null)
		{
			return;
		}
		
		// The log is written before the default handler, which usually ends the process.
		new CrashLogTask(this, ex).run();
		
		defaultHandler.uncaughtException(thread, ex);
	}

	final String saveCrashLog(Throwable ex)
	{
        StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
        
		// The top-level trace is printed first, then each cause in the chain is printed again on
		// its own until getCause returns null.
		ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null)
        {
        	cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        
		
		try
		{
			// The timestamp has second resolution, so two crashes in the same second produce the
			// same name and the later write replaces the earlier file.
			String time = dateFormat.format(new Date());
			String fileName = "crash-" + time + ".txt";

			// 判断是否有SD卡
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				// Crash files go into a hidden .mpushcrash directory at the external storage root;
				// mkdirs creates it on first use.
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mpushcrash/";
                
				File dir = new File(path);
				if (!dir.exists())
                {
					dir.mkdirs();
				}

				// 创建文件保存log信息
				FileOutputStream fos = new FileOutputStream(path + fileName);
				try
				{
					// getBytes encodes with the platform default charset.
					fos.write(result.getBytes());
				}
				finally
				{
					fos.close();
				}

                // DataStore keeps an @-separated list: with nothing stored, the first crash stores
                // @crash-<time>.txt, and later crashes append @ plus their own name.
                String crashFilenames = DataStore.get("mpush_crash");
				crashFilenames = (EmptyCheck.isEmpty(crashFilenames) ? "" : crashFilenames) + "@" + fileName;
                DataStore.put("mpush_crash", crashFilenames);

			}
			// The name is returned even when storage is not mounted and nothing was written; only
			// an exception yields null.
			return fileName;

		}
		catch (Exception e)
		{
			Log.e("CrashHandler", "an error occured while writing file...", e);
		}
		return null;
	}
}

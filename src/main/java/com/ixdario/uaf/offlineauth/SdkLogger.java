/*
 * Wraps android.util.Log in static helpers that send a message to the verbose, debug, error or
 * warn level through one of four sink objects created in the static initialiser. Every path goes
 * through write, which drops all messages while logging is disabled (the default until
 * setEnabled(true)) and splits long messages into chunks. The remaining methods are aliases that
 * map to debug or error, or that return a throwable's stack trace as text.
 */
package com.ixdario.uaf.offlineauth;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkLogger {

	/**
	 * Public and mutable; the one-argument helpers read it on each call, so changing it affects
	 * later messages.
	 */
	public static String TAG = "DaonFidoSdk";
	
	/**
	 * False by default, so nothing is written until setEnabled(true) is called.
	 */
	private static boolean enabled;
	
	/**
	 * Chunk size in characters; a message up to this length is written in a single call.
	 */
	private static int MAX_CHUNK_LENGTH = 4000;
	
	private static VerboseSink verboseSink;
	private static DebugSink debugSink;
	private static ErrorSink errorSink;
	private static WarnSink warnSink;

	static 
	{
		verboseSink = new VerboseSink();
		debugSink = new DebugSink();
		errorSink = new ErrorSink();
		warnSink = new WarnSink();
	}

	public static void setEnabled(boolean enabled)
	{
		SdkLogger.enabled = enabled;
	}
	
	public static void verbose(String msg)
	{
		SdkLogger.verbose(TAG, msg);
	}

	public static void debug(String msg)
	{
		SdkLogger.debug(TAG, msg);
	}

	public static void error(String msg)
	{
		SdkLogger.error(TAG, msg);
	}

	public static void warn(String msg)
	{
		SdkLogger.warn(TAG, msg);
	}

	public static void verbose(String tag, String msg)
	{
		write(tag, msg, verboseSink);
	}

	public static void debug(String tag, String msg)
	{
		write(tag, msg, debugSink);
	}

	public static void error(String tag, String msg)
	{
		write(tag, msg, errorSink);
	}
	
	public static void warn(String tag, String msg)
	{
		write(tag, msg, warnSink);
	}
	
	// Messages longer than MAX_CHUNK_LENGTH are written in several chunks
	private static void write(String tag, String msg, LogSink sink)
	{
		if (enabled && msg != null)
		{
			int msgLen  = msg.length();
			if (msgLen <= MAX_CHUNK_LENGTH)
			{
				sink.write(tag, msg);
			}
			else
			{
				// For example, a 9000-character message is written as [0,4000), [4000,8000) and
				// [8000,9000); an 8000-character one stops after two chunks because the end index
				// then equals the length.
				int substringEndIndex = MAX_CHUNK_LENGTH;
				int i = 0;
				boolean complete = false;
				do {
					sink.write(tag, msg.substring(i, substringEndIndex));
					if (substringEndIndex == msgLen)
					{
						complete = true;
					}
					else
					{
						i += MAX_CHUNK_LENGTH;
						substringEndIndex += MAX_CHUNK_LENGTH;
						// Clamps the last chunk so that substring never runs past the end of the
						// message.
						if (substringEndIndex > msgLen)
						{
							substringEndIndex = msgLen;
						}
					}
				} while (!complete);
			}
		}
	}
	
	public static String getStackTrace( Throwable aThrowable ) 
	{
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter( result, true );
		// A null throwable throws NullPointerException here.
		aThrowable.printStackTrace( printWriter );
		return result.getBuffer().toString();
	}
	
	public static void d(String msg) {
		debug(msg);
	}

	public static void e(String msg) {
		error(msg);
	}

	/**
	 * info, log and logDebug all write at debug level, since no info-level sink exists.
	 */
	public static void info(String msg) {
		debug(msg);
	}

	public static void log(String msg) {
		debug(msg);
	}

	public static void logDebug(String msg) {
		debug(msg);
	}

	public static void logError(String msg) {
		error(msg);
	}

	public static String getStackTraceString(Throwable throwable) {
		return getStackTrace(throwable);
	}

	public static String stackTrace(Throwable throwable) {
		return getStackTrace(throwable);
	}

	public static String stackTraceOf(Throwable throwable) {
		return getStackTrace(throwable);
	}

	public static String describe(Throwable throwable) {
		return getStackTrace(throwable);
	}
	
	/**
	 * Each sink returns the value of its Log call, and write ignores that value.
	 */
	private interface LogSink {
		
		public int write(String tag, String msg);
		
	}
	
	private static class VerboseSink implements LogSink {
		
		public int write(String tag, String msg)
		{
			return Log.v(tag, msg);
		}
		
	}

	private static class DebugSink implements LogSink {
		
		public int write(String tag, String msg)
		{
			return Log.d(tag, msg);
		}
		
	}

	private static class ErrorSink implements LogSink {
		
		public int write(String tag, String msg)
		{
			return Log.e(tag, msg);
		}
		
	}
	
	private static class WarnSink implements LogSink {
		
		public int write(String tag, String msg)
		{
			return Log.w(tag, msg);
		}
		
	}
	
}

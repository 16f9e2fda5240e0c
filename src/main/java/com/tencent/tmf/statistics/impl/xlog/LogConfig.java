/*
 * Holds immutable logging settings produced by a fluent builder. Callers chain the setters, then
 * build fills every formatter, the file namer, the file cleaner and the object-formatter map still
 * null with defaults from DefaultComponents. Only after that does the package-private constructor
 * copy each builder field into a final field of the config. The resulting object is what XLogger
 * receives in its constructor.
 */
package com.tencent.tmf.statistics.impl.xlog;

import com.tencent.tmf.statistics.impl.xlog.formatter.cleaner.LogFileCleaner;
import com.tencent.tmf.statistics.impl.xlog.formatter.message.border.BorderFormatter;
import com.tencent.tmf.statistics.impl.xlog.formatter.message.object.ObjectFormatter;
import com.tencent.tmf.statistics.impl.xlog.formatter.message.stacktrace.StackTraceFormatter;
import com.tencent.tmf.statistics.impl.xlog.formatter.message.thread.ThreadInfoFormatter;
import com.tencent.tmf.statistics.impl.xlog.formatter.naming.LogFileNamer;
import com.tencent.tmf.statistics.impl.xlog.formatter.throwable.ThrowableFormatter;
import com.tencent.tmf.statistics.impl.xlog.interceptor.LogInterceptor;
import com.tencent.tmf.statistics.impl.xlog.internal.DefaultComponents;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogConfig {

	/**
	 * Mutable settings holder; each setter returns the builder so calls chain, and only build
	 * turns it into a config.
	 */
	public static class LogConfigBuilder {
		/**
		 * Starts at Integer.MIN_VALUE, below every other int value.
		 */
		private int minLevel = Integer.MIN_VALUE;
		/**
		 * Kept as the tag unless setTag replaces it.
		 */
		private String tag = "X-LOG";
		private boolean threadInfoEnabled;
		private boolean stackTraceEnabled;
		private String stackTraceTag;
		private int stackTraceDepth;
		private boolean borderEnabled;

		private ThreadInfoFormatter threadFormatter;
		private StackTraceFormatter stackFormatter;
		private BorderFormatter borderFormatter;
		private ThrowableFormatter throwableFormatter;
		private LogFileNamer logFileNamer;
		private LogFileCleaner logFileCleaner;
		private Map<Class<?>, ObjectFormatter<?>> objectFormatters;

		/**
		 * Left as is by fillDefaults, so it stays null unless assigned before build.
		 */
		private List<LogInterceptor> interceptors;

		public LogConfigBuilder setTag(String tag) {
			this.tag = tag;
			return this;
		}

		public LogConfigBuilder enableThreadInfo() {
			this.threadInfoEnabled = true;
			return this;
		}

		/**
		 * Turns stack traces on with a null stack trace tag; only the depth is chosen.
		 */
		public LogConfigBuilder setStackTraceDepth(int depth) {
			setStackTrace(null, depth);
			return this;
		}

		/**
		 * Any call enables stack traces, whatever the depth passed, including 0.
		 */
		public LogConfigBuilder setStackTrace(String tag, int depth) {
			stackTraceEnabled = true;
			stackTraceTag = tag;
			stackTraceDepth = depth;
			return this;
		}

		public LogConfigBuilder enableBorder() {
			this.borderEnabled = true;
			return this;
		}

		public LogConfig build() {
			// Defaults must be filled first, because the constructor copies whatever the builder
			// holds at that moment.
			fillDefaults();
			return new LogConfig(this);
		}

		/**
		 * Only null slots are filled, so a component assigned earlier on the builder is kept.
		 */
		private void fillDefaults() {
			if (borderFormatter == null) {
				borderFormatter = DefaultComponents.defaultBorderFormatter();
			}
			if (threadFormatter == null) {
				threadFormatter = DefaultComponents.defaultThreadInfoFormatter();
			}
			if (stackFormatter == null) {
				stackFormatter = DefaultComponents.defaultStackTraceFormatter();
			}
			if (throwableFormatter == null) {
				throwableFormatter = DefaultComponents.defaultThrowableFormatter();
			}
			if (logFileNamer == null) {
				logFileNamer = DefaultComponents.defaultLogFileNamer();
			}
			if (logFileCleaner == null) {
				logFileCleaner = DefaultComponents.defaultLogFileCleaner();
			}

			if (objectFormatters == null) {
				// Copies the default entries into a new HashMap, so changes to this map leave the
				// one returned by defaultObjectFormatters untouched.
				objectFormatters = new HashMap<Class<?>, ObjectFormatter<?>>(DefaultComponents.defaultObjectFormatters());
			}
		}
	}

	public final int minLevel;
	public final String tag;
	public final boolean threadInfoEnabled;
	public final boolean stackTraceEnabled;
	public final String stackTraceTag;
	public final int stackTraceDepth;
	public final boolean borderEnabled;

	public final ThreadInfoFormatter threadFormatter;
	public final StackTraceFormatter stackFormatter;
	public final BorderFormatter borderFormatter;
	public final ThrowableFormatter throwableFormatter;
	public final LogFileNamer logFileNamer;
	public final LogFileCleaner logFileCleaner;
	/**
	 * Private, unlike the other fields, so only code inside LogConfig can read it.
	 */
	private final Map<Class<?>, ObjectFormatter<?>> objectFormatters;

	public final List<LogInterceptor> interceptors;

	/**
	 * Package-private, so code outside this package gets a config only through the builder; the
	 * interceptor list and formatter map are taken by reference, not copied.
	 */
	LogConfig(LogConfigBuilder builder) {
		minLevel = builder.minLevel;
		tag = builder.tag;
		threadInfoEnabled = builder.threadInfoEnabled;
		stackTraceEnabled = builder.stackTraceEnabled;
		stackTraceTag = builder.stackTraceTag;
		stackTraceDepth = builder.stackTraceDepth;
		borderEnabled = builder.borderEnabled;

		borderFormatter = builder.borderFormatter;
		threadFormatter = builder.threadFormatter;
		stackFormatter = builder.stackFormatter;
		throwableFormatter = builder.throwableFormatter;
		logFileNamer = builder.logFileNamer;
		logFileCleaner = builder.logFileCleaner;
		objectFormatters = builder.objectFormatters;
		interceptors = builder.interceptors;
	}
}

/*
 * Tests CloseableUtil.close on mixed arguments by counting the records it logs and capturing what
 * closing prints to standard output. Setup swaps System.out for a buffer and attaches a counting
 * handler. Teardown puts both back so later tests see the real stream.
 */
package com.talnerio.util.test;

import static org.junit.Assert.assertEquals;

import com.talnerio.util.CloseableUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;

public class CloseableUtilTest {
	/**
	 * Looked up by CloseableUtil's class name, so records logged under that name reach the
	 * counting handler.
	 */
	private static final Logger LOG = Logger.getLogger(CloseableUtil.class.getName());
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int errors;
	/**
	 * Counts every published record at any level; JUnit makes a fresh instance per test, so errors
	 * starts at zero.
	 */
	private final Handler handler = new Handler() {
		public void publish(LogRecord r) { errors++; }
		public void flush() {}
		public void close() {}
	};

	@Before
	public void capture() {
		// Autoflush pushes printed lines into the buffer before the assertions read it.
		System.setOut(new PrintStream(out, true));
		LOG.addHandler(handler);
	}

	@After
	public void restore() {
		System.setOut(stdout);
		LOG.removeHandler(handler);
	}

	@org.junit.Test
	public void closeablesCloseWhenOneThrows() {
		int[] closed = {0};
		// Null sits between a throwing closeable and a counting one; the last must still close.
		CloseableUtil.close(() -> { throw new IOException(); }, null, () -> closed[0]++);
		assertEquals(1, closed[0]);
		assertEquals(1, errors);
	}

	@org.junit.Test
	public void objectsCloseByReflectionTwice() {
		int[] closed = {0};
		Object throwing = new Object() {
			public void close() { throw new IllegalStateException(); }
		};
		for (int i = 0; i < 2; i++) {
			CloseableUtil.close(new Date(), throwing, null, new Close(), (Closeable) () -> closed[0]++);
		}
		assertEquals(2, closed[0]);
		assertEquals(String.format("---close%n---close%n"), out.toString());
		// Two logged records per pass times two passes gives 4.
		assertEquals(4, errors);
	}

	@org.junit.Test
	public void demoClosesTwice() throws Exception {
		// Creates the directory and an empty file before running Test.main.
		Files.createDirectories(Paths.get("f:"));
		Files.write(Paths.get("f:/手机绑定.txt"), new byte[0]);
		Test.main(null);
		assertEquals(String.format("---close%n---close%n"), out.toString());
		assertEquals(2, errors);
	}
}

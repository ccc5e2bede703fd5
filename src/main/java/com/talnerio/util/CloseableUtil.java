/*
 * Closes batches of resources and logs each failure instead of throwing it, so one bad resource
 * does not stop the rest. Closeable items are closed directly. Other objects get a public
 * no-argument close() found by reflection. The lookup result is cached per class, and the DEFAULT
 * sentinel marks classes that lack such a method.
 */
package com.talnerio.util;

import java.io.Closeable;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CloseableUtil {
	private static Log log = LogFactory.getLog(CloseableUtil.class);
	//默认方法；当传进的参数获取close方法时报异常，关联该方法；
	private static Method DEFAULT = null;
	static {
		try {
			DEFAULT = CloseableUtil.class.getDeclaredMethod("invokeClose",Object.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//参数缓存类和对应的close方法，以便在外界重复调用close方法时减少获取close方法和设置方法访问权限的时间；
	private static Map<Class<?>, Method> cache = new ConcurrentHashMap<>();

	//多个Closeable资源进行关闭；
	public static void close(Closeable... objects) {
		for (Closeable o : objects) {
			if (o != null) {
				try {
					o.close();
				} catch (Throwable t) {
					log.error("释放资源[" + o + "]异常：", t);
				}
			}
		}
	}

	//多个资源进行关闭；
	public static void close(Object... objects) {
		for (Object o : objects) {
			if (o != null) {
				try {
					if(o instanceof Closeable) {
						close((Closeable)o);
					} else {
						invokeClose(o);
					}
				} catch (Throwable t) {
					log.error("释放资源[" + o + "]异常：", t);
				}
			}
		}
	}
	
	//调用close方法
	private static void invokeClose(Object o) {
		Class<?> clz = o.getClass();
		try {
			// A cached DEFAULT means an earlier lookup failed, so throwing here reaches the same
			// logging path without calling getMethod again.
			Method m = cache.get(clz);
			if(m == null) {
				m = clz.getMethod("close");
				// setAccessible lets invoke succeed even when the declaring class is not public,
				// as with a package-private class.
				m.setAccessible(true);
				cache.put(clz, m);
			} else if(m == DEFAULT) {
				throw new NoSuchMethodException();
			}
			m.invoke(o);
		} catch (NoSuchMethodException e) {
			// For example, Date has no public close(), so its class maps to DEFAULT.
			cache.put(clz, DEFAULT);
			log.error("对象["+o+"]未包含有效的close方法！");
		} catch (Throwable t) {
			log.error("在对象["+o+"]上调用close()方法异常：", t);
		}
	}
	
}

/*
 * Maps a primitive Class to its wrapper class through wrap, which returns any non-primitive class
 * unchanged and hands primitives to box.
 */
package unnamed;

public final class ClassUtils {

	/**
	 * 基本类型转为其包装类型，其它类型原样返回
	 */
	@SuppressWarnings("unchecked")
	public static <T> Class<T> wrap(Class<T> clazz) {
		if (!clazz.isPrimitive()) {
			return clazz;
		}
		return (Class<T>) box(clazz);
	}

	/**
	 * Checks the eight primitive types other than void in turn; void.class, the only primitive
	 * left, falls through to Void.class.
	 */
	private static Class<?> box(Class<?> clazz) {
		if (clazz == int.class) {
			return Integer.class;
		} else if (clazz == long.class) {
			return Long.class;
		} else if (clazz == boolean.class) {
			return Boolean.class;
		} else if (clazz == double.class) {
			return Double.class;
		} else if (clazz == float.class) {
			return Float.class;
		} else if (clazz == short.class) {
			return Short.class;
		} else if (clazz == byte.class) {
			return Byte.class;
		} else if (clazz == char.class) {
			return Character.class;
		}
		return Void.class;
	}
}

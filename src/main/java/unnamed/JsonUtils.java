package unnamed;

public final class JsonUtils {
	/**
	 * Json字符串转换为对象
	 * 
	 * @param jsonStr
	 *            Json字符串
	 * @param clazz
	 *            对象的类
	 * @return 对象
	 */
	public static <T> T parseObject(String jsonStr, Class<T> clazz) {
		// Any parse or cast failure logs the input and returns null rather than throwing.
		T object;
		try {
			Object obj = new JsonConverter().fromJson(jsonStr, clazz);
			object = ClassUtils.wrap(clazz).cast(obj);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(jsonStr);
			object = null;
		}
		return object;
	}

}

/*
 * Converts between a java.util.Map and JSON text for the mapper framework. getJson writes each
 * entry as a JSON member. Values from java.lang are put as they are, and other values are
 * serialized by the mapper that the shared JSONMapperFactory returns for their class, then nested
 * as JSON objects. getObject does the reverse only one level deep, into a new instance of the
 * prototype class. Both methods return null on null input or on any exception.
 */
package mobi.zendanix.sdk.json;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Map的json转换类。
 */
public class MapMapper<E extends java.util.Map> implements JSONMapper<E> {

	private JSONMapperFactory factory;

	private Class<E> protoTypeClass;

	public MapMapper(JSONMapperFactory factory, Class<E> protoTypeClass) {
		this.factory = factory;
		this.protoTypeClass = protoTypeClass;
	}

	@Override
	public String getJson(E object) {
		if (null == object) {
			return null;
		}
		if (object instanceof java.util.Map) {
			try {
				@SuppressWarnings("rawtypes")
				java.util.Map emap = object;
				JSONObject subObject = new JSONObject();
				for (Object o : emap.keySet()) {
					String key = String.valueOf(o);
					Object subObj = emap.get(o);
					// Keys are turned into strings with String.valueOf. A value whose class is
					// outside java.lang, such as a nested bean, is sent to its own mapper,
					// reparsed and nested as an object, while java.lang values go in directly.
					if (null!=subObj && false==subObj.getClass().getPackage().getName().equals("java.lang")) {
						// 获取下属字段的json字符串
						@SuppressWarnings("unchecked")
						JSONMapper<Object> mapper = (JSONMapper<Object>) factory
								.getMapper(subObj.getClass());

						String subObjJson = mapper.getJson(subObj);

						// 将json字符串转换为json对象
						JSONObject subJSONObject = new JSONObject(subObjJson);

						subObject.put(key, subJSONObject);
					} else {
						subObject.put(key, subObj);
					}
				}
				return subObject.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public E getObject(String json) {
		if (null == json) {
			return null;
		}

		try {
			// The prototype class must have an accessible no-arg constructor. Nested JSON objects
			// and arrays are stored as org.json values, not converted back into maps or beans.
			java.util.Map<String, Object> emap = (java.util.Map<String, Object>)protoTypeClass.newInstance();
			JSONObject vobject = new JSONObject(json);
			for (Iterator<String> iter = vobject.keys(); iter.hasNext();) {
				String key = iter.next();
				emap.put(key, vobject.opt(key));
			}

			return (E) emap;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}

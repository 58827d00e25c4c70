/*
 * Maps JSON text onto Java objects by reflection. fromJson takes text wrapped in braces and
 * fromObject takes text wrapped in brackets; both parse it with org.json and pass each JSON object
 * to fromJsonObjectInternal. That method creates the target instance and matches each declared
 * field name to a JSON key. The runtime class of each JSON value picks one set*Field helper, which
 * converts the value to the field's declared type or throws GsonException. Nested objects and
 * arrays call back into fromJsonObjectInternal and fromJsonArrayInternal, and calls share no state
 * apart from two constants.
 */
package com.sdk.utils;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gson {
	private final static boolean DEBUG = true;
	/**
	 * Log tag used by logW for warnings about JSON values that match no conversion branch.
	 */
	private final static String TAG = "Gson";
	/**
	 * Unchecked, so the throws clauses below are not enforced by the compiler; as a non-static
	 * inner class it can only be created through an instance of the enclosing class, which every
	 * method here is.
	 */
	class GsonException extends RuntimeException {
		
		private static final long serialVersionUID = 3161169280724631148L;

		public GsonException() {
			super();
		}

		public GsonException(String msg) {
			super(msg);
		}
	}

	/**
	 * 对象必须是基本类型，若是内部类，则必须是public，否则无法实例化一个实例。若是Object，必须有空的构造函数。
	 */
	public <T> T fromJson(String json, Class<T> classOfT) throws GsonException {
		// Rejects a null target class with NullPointerException and null or empty text with
		// GsonException before any parsing.
		if (classOfT == null) {
			throw new NullPointerException();
		}
		if (json == null || json.length() == 0) {
			throw new GsonException("not valid for null or empty string");
		}

		Object tmp = null;
		// A String target gets the input back unchanged with no JSON parsing, so fromJson("{a}",
		// String.class) returns "{a}".
		if (classOfT == String.class) {
			tmp = json;
		} else {
			String newJson = json.trim();
			// Only the trimmed text is checked, so surrounding whitespace is accepted, while an
			// array or a bare value is rejected before JSONObject sees it.
			if (!newJson.startsWith("{") || !newJson.endsWith("}")) {
				throw new GsonException("invalid json format, surrounded by '{' or '}'?");
			}
			try {
				JSONObject jsonObject = new JSONObject(newJson);
				tmp = fromJsonObjectInternal(jsonObject, classOfT);
			} catch (Exception e) {
				throw new GsonException(e.getMessage());
			}

		}

		return (T) tmp;
	}

	/**
	 * 对象必须是基本类型，若是内部类，则必须是public，否则无法实例化一个实例。若是Object，必须有空的构造函数。
	 */
	public <T> T[] fromObject(String json, Class<T> classOfT) throws GsonException {
		// The array counterpart of fromJson: the same null and empty checks apply, and the trimmed
		// text must start with '[' and end with ']'.
		if (classOfT == null) {
			throw new NullPointerException();
		}
		if (json == null || json.length() == 0) {
			throw new GsonException("not valid for null or empty string");
		}

		String newJson = json.trim();
		if (!newJson.startsWith("[") || !newJson.endsWith("]")) {
			throw new GsonException("invalid json format, not started with '[' or ended with ']'");
		}

		try {
			JSONArray jsonArray = new JSONArray(newJson);
			return fromJsonArrayInternal(jsonArray, classOfT);

		} catch (Exception e) {
			throw new GsonException(e.getMessage());
		}

	}

	/**
	 * Needs a no-argument constructor that newInstance can reach, or it throws
	 * InstantiationException or IllegalAccessException. Only fields declared on classOfT itself
	 * are visited, not inherited ones. A field whose key is absent keeps the value the constructor
	 * gave it.
	 */
	public <T> T fromJsonObjectInternal(JSONObject jsonObject, Class<T> classOfT)
			throws InstantiationException, IllegalAccessException, GsonException, JSONException {

		T t = classOfT.newInstance();
		Field[] fields = classOfT.getDeclaredFields();

		if (fields != null) {

			for (Field field : fields) {

				String key = field.getName();
				// Private and package fields are written too.
				field.setAccessible(true);
				// opt gives null for an absent key and JSONObject.NULL for an explicit JSON null;
				// NULL matches none of the branches below, so it is only logged and the field
				// keeps its earlier value.
				Object obj = jsonObject.opt(key);

				if (obj != null) {
					// The JSON value's own class picks the helper, and each helper then checks the
					// field's declared type, so a wrong pairing fails inside the helper rather
					// than here.
					if (obj instanceof Number) {
						setNumberField(t, field, (Number) obj);
					} else if (obj instanceof Boolean) {
						setBooleanField(t, field, (Boolean) obj);
					} else if (obj instanceof String) {

						setStringField(t, field, (String) obj);
					} else if (obj instanceof JSONObject) {

						setJsonObjectField(t, field, (JSONObject) obj);
					} else if (obj instanceof JSONArray) {

						setJsonArrayField(t, field, (JSONArray) obj);
					} else {
						logW(TAG, "ignored object class " + obj.getClass());
					}
				}
			}
		}
		return t;
	}

	/**
	 * Forwards to Android's Log.w at warning level.
	 */
	static final void logW(final String tag, final String msg) {
		Log.w(tag, msg);
	}

	private <T> T[] fromJsonArrayInternal(JSONArray jsonArray, Class<T> classOfT)
			throws InstantiationException, IllegalAccessException, JSONException, GsonException {
		// The result holds one slot per JSON element, but only JSONObject elements are converted.
		// For example, [{...}, 5, {...}] gives a length-3 array whose middle slot stays at its
		// default.
		int len = jsonArray.length();
		Object array = Array.newInstance(classOfT, len);

		for (int i = 0; i < len; i++) {
			Object obj = jsonArray.get(i);
			// Skipped elements leave their slot at the array default, null for object arrays.
			if(obj == null){
				continue;
			}
			if (obj instanceof JSONObject) {
				Array.set(array, i, this.fromJsonObjectInternal((JSONObject) obj, classOfT));
			} 
		}

		return (T[]) (array);
	}

	private <T> void setJsonObjectField(T t, Field field, JSONObject value)
			throws IllegalAccessException, IllegalArgumentException, InstantiationException,
			GsonException, JSONException {

		// The field's declared type becomes the nested target, so it must itself be a class with a
		// reachable no-argument constructor.
		Class<?> classOfT = field.getType();
		field.set(t, fromJsonObjectInternal(value, classOfT));
	}

	private <T> void setJsonArrayField(T t, Field field, JSONArray array)
			throws IllegalAccessException, IllegalArgumentException, InstantiationException,
			GsonException, JSONException {
		Class<?> classOfT = field.getType();

		// Arrays are checked first, then any Collection, then Map; any other field type receiving
		// a JSON array fails below.
		if (classOfT.isArray()) {
			parseJsonArrayToArray(t, field, array, classOfT.getComponentType());
		} else if (Collection.class.isAssignableFrom(classOfT)) {
			Collection<Object> collection = null;
			// 构建集合对象
			if (SortedSet.class.isAssignableFrom(classOfT)) {
				collection = new TreeSet<Object>();
			} else if (Set.class.isAssignableFrom(classOfT)) {
				collection = new LinkedHashSet<Object>();
			} else if (Queue.class.isAssignableFrom(classOfT)) {
				collection = new LinkedList<Object>();
			} else {
				collection = new ArrayList<Object>();
			}

			parseJsonArrayToCollection(t, field, array, collection);

		} else if (Map.class.isAssignableFrom(classOfT)) {

			Map<?, ?> map = new LinkedHashMap();
			parseJsonArrayToMap(t, field, array, map);
		} else {
			throw new GsonException("unsupported type for JSONArray, class=" + classOfT.getName()
					+ ", key=" + field.getName());
		}

	}

	private <T> void parseJsonArrayToCollection(T t, Field field, JSONArray array,
			Collection<Object> collection) throws InstantiationException, IllegalAccessException,
			GsonException, JSONException {
		int length = array.length();
		// The collection is attached before it is filled, so later adds show up in the field, and
		// a failing element leaves the field holding the elements added so far.
		field.set(t, collection);

		// The field must be declared with a plain class as its first type argument, such as
		// List<Long>. A raw List or a wildcard argument makes one of these casts throw
		// ClassCastException.
		ParameterizedType type = (ParameterizedType) field.getGenericType();
		Class<?> componentClass = (Class<?>) type.getActualTypeArguments()[0];

		// Long elements accept Long, Integer widened to long, or numeric strings such as "12",
		// which becomes 12L; a fractional value such as 1.5 falls to the error branch.
		if (componentClass == long.class || componentClass == Long.class) {
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);
				if (value instanceof Long) {
					collection.add(((Long) value).longValue());
				} else if (value instanceof Integer) {
					// 这里对int类型进行了兼容
					collection.add(((Integer) value).longValue());
				} else if (value instanceof String) {
					try {
						long tmp = Long.parseLong((String) value);
						collection.add(tmp);
					} catch (NumberFormatException e) {
						throw new GsonException("expected long, but was \"" + value + "\"");
					}
				} else {
					throw new GsonException("expected a long element at array index " + i
							+ ", but was " + value.getClass().getSimpleName());

				}

			}
		} else if (componentClass == int.class || componentClass == Integer.class) {
			// Only Integer values or numeric strings fit; a value too large for int, such as
			// 3000000000, arrives as a non-Integer and is rejected.
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);
				if (value instanceof Integer) {
					collection.add(((Integer) value).intValue());
				} else if (value instanceof String) {
					try {
						int tmp = Integer.parseInt((String) value);
						collection.add(tmp);
					} catch (NumberFormatException e) {
						throw new GsonException("expected int, but was \"" + value + "\"");
					}
				} else {

					throw new GsonException("expected a int element at array index " + i
							+ ", but was " + value.getClass().getSimpleName());

				}
			}
		} else if (componentClass == short.class || componentClass == Short.class) {
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);
				// Integers are range-checked before narrowing. For example, 40000 exceeds 32767
				// and throws, while 123 becomes (short) 123; strings are range-checked by
				// Short.parseShort itself.
				if (value instanceof Integer) {
					// 这里对int类型进行了兼容
					int tmp = ((Integer) value).intValue();
					if (tmp >= Short.MIN_VALUE && tmp <= Short.MAX_VALUE) {

						collection.add((short) tmp);
					} else {
						throw new GsonException("short expected, but element at array index " + i
								+ " was out of range, value=" + tmp);
					}

				} else if (value instanceof String) {
					try {
						short tmp = Short.parseShort((String) value);
						collection.add(tmp);
					} catch (NumberFormatException e) {
						throw new GsonException("expected short, but was \"" + value + "\"");
					}
				} else {

					throw new GsonException("expected a short element at array index " + i
							+ ", but was " + value.getClass().getSimpleName());

				}
			}
		} else if (componentClass == byte.class || componentClass == Byte.class) {
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);
				// Same pattern as short with the range -128..127, so 200 throws rather than
				// wrapping to -56.
				if (value instanceof Integer) {
					// 这里对int类型进行了兼容
					int tmp = ((Integer) value).intValue();
					if (tmp >= Byte.MIN_VALUE && tmp <= Byte.MAX_VALUE) {
						collection.add((byte) tmp);
					} else {
						throw new GsonException("byte expected, but element at array index " + i
								+ " was out of range, value=" + tmp);
					}

				} else if (value instanceof String) {
					try {
						byte tmp = Byte.parseByte((String) value);
						collection.add(tmp);
					} catch (NumberFormatException e) {
						throw new GsonException("expected byte, but was \"" + value + "\"");
					}
				} else {

					throw new GsonException("expected a byte element at array index " + i
							+ ", but was " + value.getClass().getSimpleName());

				}
			}
		} else if (componentClass == float.class || componentClass == Float.class) {
			// Float elements accept Float, numeric strings, or Double narrowed with floatValue,
			// which can lose precision. An Integer element such as 3 matches no branch and throws.
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);
				if (value instanceof Float) {
					collection.add(((Float) value).floatValue());
				} else if (value instanceof String) {
					try {
						float tmp = Float.parseFloat((String) value);
						collection.add(tmp);
					} catch (NumberFormatException e) {
						throw new GsonException("expected float, but was \"" + value + "\"");
					}
				}else if (value instanceof Double) {
					//这里对double类型进行了兼容
					collection.add(((Double) value).floatValue());
				}	else {

					throw new GsonException("expected a float element at array index " + i
							+ ", but was " + value.getClass().getSimpleName());

				}
			}
		} else if ((componentClass == double.class || componentClass == Double.class)) {
			// Double elements accept Double, numeric strings, or Float widened; an Integer element
			// such as 3 matches no branch and throws.
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);
				if (value instanceof Double) {

					collection.add(((Double) value).doubleValue());

				} else if (value instanceof String) {

					try {
						double tmp = Double.parseDouble((String) value);
						collection.add(tmp);
					} catch (NumberFormatException e) {
						throw new GsonException("expected double, but was \"" + value + "\"");
					}
				}else if (value instanceof Float) {
					//这里对float类型进行了兼容
					collection.add(((Float) value).doubleValue());
				} else {

					throw new GsonException("expected a float element at array index " + i
							+ ", but was " + value.getClass().getSimpleName());

				}
			}
		} else if ((componentClass == boolean.class || componentClass == Boolean.class)) {
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);
				if (value instanceof Boolean) {

					collection.add(((Boolean) value).booleanValue());

				} else if (value instanceof String) {

					// Boolean.parseBoolean never throws: only "true" in any letter case gives
					// true, so "yes" or "1" silently become false.
					boolean tmp = Boolean.parseBoolean((String) value);
					collection.add(tmp);

				} else {

					throw new GsonException("expected a float element at array index " + i
							+ ", but was " + value.getClass().getSimpleName());

				}
			}
		} else if ((componentClass == String.class)) {
			// Numbers and booleans are stored as their text, so 5 becomes "5". JSON null and
			// missing entries are skipped, which can leave the collection shorter than the JSON
			// array, while nested objects or arrays throw.
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);
				if (value != null && value != JSONObject.NULL) {
					if (value instanceof JSONArray || value instanceof JSONObject) {
						throw new GsonException("expected a String at array index " + i
								+ ", but was " + value.getClass().getName());
					}
					collection.add(value.toString());

				}
			}
		} else {

			// Any other element class is treated as a bean: every element must be a JSONObject,
			// and each is mapped through fromJsonObjectInternal with the type argument as target.
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);

				if (value instanceof JSONObject) {

					collection.add(
							fromJsonObjectInternal((JSONObject) value, componentClass));
				} else {
					throw new GsonException("expected a " + componentClass.getName()
							+ " element at array index " + i + ", but was " + value.getClass().getSimpleName());

				}
			}
		}

	}

	private <T> void parseJsonArrayToMap(T object, Field field, JSONArray array,
			Map<?, ?> map) {
		// Map fields are not populated
	}

	private <T> void parseJsonArrayToArray(T t, Field field, JSONArray array,
			Class<?> componentClass) throws GsonException, InstantiationException,
			IllegalAccessException, JSONException {
		// The Java array has exactly the JSON length and is attached to the field before filling,
		// so an element that is skipped or fails leaves later slots at 0, false or null.
		int length = array.length();

		Object arrayObj = Array.newInstance(componentClass, length);
		field.set(t, arrayObj);

		if (componentClass == long.class || componentClass == Long.class) {
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);
				if (value instanceof Long) {
					// Array.set unboxes into primitive arrays, so the same code fills both long[]
					// and Long[].
					Array.set(arrayObj, i, ((Long) value).longValue());
				} else if (value instanceof Integer) {
					// 这里对int类型进行了兼容
					Array.set(arrayObj, i, ((Integer) value).longValue());
				} else if (value instanceof String) {
					try {
						long tmp = Long.parseLong((String) value);
						Array.set(arrayObj, i, tmp);
					} catch (NumberFormatException e) {
						throw new GsonException("expected long, but was \"" + value + "\"");
					}
				}else {
					throw new GsonException("expected a long element at array index " + i
							+ ", but was " + value.getClass().getSimpleName());

				}

			}
		} else if (componentClass == int.class || componentClass == Integer.class) {
			// Same rules as the int collection branch: only Integer or numeric strings.
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);
				if (value instanceof Integer) {
					Array.set(arrayObj, i, ((Integer) value).intValue());
				} else if (value instanceof String) {
					try {
						int tmp = Integer.parseInt((String) value);
						Array.set(arrayObj, i, tmp);
					} catch (NumberFormatException e) {
						throw new GsonException("expected int, but was \"" + value + "\"");
					}
				} else {
					throw new GsonException("expected a int element at array index " + i
							+ ", but was " + value.getClass().getSimpleName());

				}
			}
		} else if (componentClass == short.class || componentClass == Short.class) {
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);
				// Integers outside -32768..32767 throw instead of wrapping, so 40000 is rejected.
				if (value instanceof Integer) {
					// 这里对int类型进行了兼容
					int tmp = ((Integer) value).intValue();
					if (tmp >= Short.MIN_VALUE && tmp <= Short.MAX_VALUE) {

						Array.set(arrayObj, i, (short) tmp);
					} else {
						throw new GsonException("short expected, but element at array index " + i
								+ " was out of range, value=" + tmp);
					}

				} else if (value instanceof String) {
					try {
						short tmp = Short.parseShort((String) value);
						Array.set(arrayObj, i, tmp);
					} catch (NumberFormatException e) {
						throw new GsonException("expected short, but was \"" + value + "\"");
					}
				} else {

					throw new GsonException("expected a short element at array index " + i
							+ ", but was " + value.getClass().getSimpleName());

				}
			}
		} else if (componentClass == byte.class || componentClass == Byte.class) {
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);
				// Integers outside -128..127 throw, so 300 is rejected rather than stored as 44.
				if (value instanceof Integer) {
					// 这里对int类型进行了兼容
					int tmp = ((Integer) value).intValue();
					if (tmp >= Byte.MIN_VALUE && tmp <= Byte.MAX_VALUE) {
						Array.set(arrayObj, i, (byte) tmp);
					} else {
						throw new GsonException("byte expected, but element at array index " + i
								+ " was out of range, value=" + tmp);
					}

				} else if (value instanceof String) {
					try {
						byte tmp = Byte.parseByte((String) value);
						Array.set(arrayObj, i, tmp);
					} catch (NumberFormatException e) {
						throw new GsonException("expected byte, but was \"" + value + "\"");
					}
				} else {

					throw new GsonException("expected a byte element at array index " + i
							+ ", but was " + value.getClass().getSimpleName());

				}
			}
		} else if (componentClass == float.class || componentClass == Float.class) {
			// Double values are narrowed to float, while Integer elements fall through to the
			// error.
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);
				if (value instanceof Float) {
					Array.set(arrayObj, i, ((Float) value).floatValue());
				} else if (value instanceof String) {
					try {
						float tmp = Float.parseFloat((String) value);
						Array.set(arrayObj, i, tmp);
					} catch (NumberFormatException e) {
						throw new GsonException("expected float, but was \"" + value + "\"");
					}
				} else if (value instanceof Double) {
					//这里对double类型进行了兼容
					Array.set(arrayObj, i, ((Double) value).floatValue());
				}else {

					throw new GsonException("expected a float element at array index " + i
							+ ", but was " + value.getClass().getSimpleName());

				}
			}
		} else if ((componentClass == double.class || componentClass == Double.class)) {
			// Float values are widened to double, while Integer elements fall through to the
			// error.
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);
				if (value instanceof Double) {

					Array.set(arrayObj, i, ((Double) value).doubleValue());

				} else if (value instanceof String) {

					try {
						double tmp = Double.parseDouble((String) value);
						Array.set(arrayObj, i, tmp);
					} catch (NumberFormatException e) {
						throw new GsonException("expected double, but was \"" + value + "\"");
					}
				}else if (value instanceof Float) {
					//这里对float类型进行了兼容
					Array.set(arrayObj, i, ((Float) value).doubleValue());
				} else {

					throw new GsonException("expected a float element at array index " + i
							+ ", but was " + value.getClass().getSimpleName());

				}
			}
		} else if ((componentClass == boolean.class || componentClass == Boolean.class)) {
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);
				if (value instanceof Boolean) {

					Array.set(arrayObj, i, ((Boolean) value).booleanValue());

				} else if (value instanceof String) {

					// Any string other than "true" in any letter case stores false here; this
					// never throws.
					boolean tmp = Boolean.parseBoolean((String) value);
					Array.set(arrayObj, i, tmp);

				} else {

					throw new GsonException("expected a float element at array index " + i
							+ ", but was " + value.getClass().getSimpleName());

				}
			}
		} else if ((componentClass == String.class)) {
			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);
				// JSON null entries leave the slot null, and scalars are stored as text.
				if (value != null && value != JSONObject.NULL) {
					if (value instanceof JSONArray || value instanceof JSONObject) {
						throw new GsonException("expected a String at array index " + i
								+ ", but was " + value.getClass().getName());
					}
					Array.set(arrayObj, i, value.toString());

				}
			}
		} else {

			for (int i = 0; i < length; i++) {
				Object value = array.opt(i);

				// Object elements become beans of the component class, and array elements become
				// nested arrays of its component type. For example, a Foo[][] field has component
				// Foo[], so an inner [{...}] becomes a Foo[] built by fromJsonArrayInternal.
				if (value instanceof JSONObject) {

					Array.set(arrayObj, i,
							fromJsonObjectInternal((JSONObject) value, componentClass));

				} else if (value instanceof JSONArray) {
					Array.set(arrayObj, i, fromJsonArrayInternal((JSONArray) value,
							componentClass.getComponentType()));
				} else {

					throw new GsonException("expected a " + componentClass.getName()
							+ " element at array index " + i + ", but was " + value.getClass().getSimpleName());

				}
			}
		}

	}

	/**
	 * Converts a JSON string to the field's declared type. For example, "42" into an int field
	 * stores 42, "4.2" into an int field fails, and "TRUE" into a boolean field stores true. An
	 * unsupported field type throws at once with the key in the message.
	 */
	private <T> void setStringField(T t, Field field, String value)
			throws IllegalAccessException, IllegalArgumentException, InstantiationException,
			GsonException {
		Class<?> classOfT = field.getType();
		// Numeric parse failures are recorded here and reported once after the type chain, so
		// every numeric type shares the same error message.
		Exception cause = null;
		if (classOfT == String.class) {
			field.set(t, value);
		} else if (classOfT == Long.class || classOfT == long.class) {
			try {
				long tmp = Long.parseLong(value);
				field.set(t, tmp);
			} catch (NumberFormatException e) {
				cause = e;
			}
		} else if (classOfT == Integer.class || classOfT == int.class) {
			try {
				int tmp = Integer.parseInt(value);
				field.set(t, tmp);
			} catch (NumberFormatException e) {
				cause = e;
			}
		} else if (classOfT == Short.class || classOfT == short.class) {
			try {
				short tmp = Short.parseShort(value);
				field.set(t, tmp);
			} catch (NumberFormatException e) {
				cause = e;
			}
		} else if (classOfT == Byte.class || classOfT == byte.class) {
			try {
				byte tmp = Byte.parseByte(value);
				field.set(t, tmp);
			} catch (NumberFormatException e) {
				cause = e;
			}
		} else if (classOfT == Double.class || classOfT == double.class) {
			try {
				double tmp = Double.parseDouble(value);
				field.set(t, tmp);
			} catch (NumberFormatException e) {
				cause = e;
			}
		} else if (classOfT == Float.class || classOfT == float.class) {
			try {
				float tmp = Float.parseFloat(value);
				field.set(t, tmp);
			} catch (NumberFormatException e) {
				cause = e;
			}
		} else if (classOfT == Boolean.class || classOfT == boolean.class) {
			boolean tmp = Boolean.parseBoolean(value);
			field.set(t, tmp);

		} else {
			throw new GsonException("\"" + value + "\" is unexpected for type "
					+ classOfT.getName() + ", key=" + field.getName());
		}

		if (cause != null) {
			throw new GsonException("\"" + value + "\" is unexpected for a Number");
		}
	}

	/**
	 * Converts a JSON number, refusing any value that would be truncated. A long field takes Long
	 * or Integer, and an int field takes only Integer, so 2.5 or 3000000000 is rejected. Short and
	 * byte fields also range-check, so 300 into a byte fails. Double and float fields take any
	 * Number, so 3 becomes 3.0, and a String field gets its text, such as "7".
	 */
	private <T> void setNumberField(T t, Field field, Number value)
			throws IllegalAccessException, IllegalArgumentException, InstantiationException,
			GsonException {
		Class<?> classOfT = field.getType();
		boolean isMatched = true;
		if (classOfT == Long.class || classOfT == long.class) {
			if (value instanceof Long || value instanceof Integer) {
				// 这里对int类型进行了兼容
				field.set(t, value.longValue());
			} else {
				isMatched = false;
			}

		} else if (classOfT == Integer.class || classOfT == int.class) {
			if (value instanceof Integer) {
				field.set(t, value.intValue());
			} else {
				isMatched = false;
			}

		} else if (classOfT == Short.class || classOfT == short.class) {
			if (value instanceof Integer && (value.intValue() >= Short.MIN_VALUE && value.intValue() <= Short.MAX_VALUE)) {
				field.set(t, value.shortValue());
			} else {
				isMatched = false;
			}
		} else if (classOfT == Byte.class || classOfT == byte.class) {
			if (value instanceof Integer && (value.intValue() >= Byte.MIN_VALUE && value.intValue() <= Byte.MAX_VALUE)) {
				field.set(t, value.byteValue());
			} else {
				isMatched = false;
			}
		} else if (classOfT == Double.class || classOfT == double.class) {
			field.set(t, value.doubleValue());
		} else if (classOfT == Float.class || classOfT == float.class) {
			field.set(t, value.floatValue());
		} else if (classOfT == String.class) {
			field.set(t, value.toString());
		} else {
			throw new GsonException("Expected a " + classOfT
					+ " object, but was a number + " + value.toString() + ", key=" + field.getName());

		}
		// Truncation failures are raised after the branch chain so they share one message; an
		// unsupported field type has already thrown above.
		if (!isMatched) {
			throw new GsonException("number should not be cut, number=" + value.toString()
					+ ", field is " + classOfT.getName());
		}
	}

	/**
	 * Accepts only boolean, Boolean or String fields, storing "true" or "false" in the latter; any
	 * other field type throws with the key in the message.
	 */
	private <T> void setBooleanField(T t, Field field, Boolean value)
			throws IllegalAccessException, IllegalArgumentException, InstantiationException,
			GsonException {
		Class<?> classOfT = field.getType();
		if (classOfT == boolean.class || classOfT == Boolean.class) {
			field.set(t, value.booleanValue());
		} else if (classOfT == String.class) {
			field.set(t, value.toString());
		} else {
			throw new GsonException(value.toString() + " is unexpected for type "
					+ classOfT.getName() + ", key=" + field.getName());
		}
	}
}

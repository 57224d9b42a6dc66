package ch.ubique.libs.net.annotation;

import ch.ubique.libs.net.exception.AnnotationViolatedException;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Walks an object graph and applies the field annotations {@link NotNull} and
 * {@link CreateInstanceWhenNull}. Elements of arrays, collections and map values are walked too;
 * platform classes (java.*, javax.*, android.*) and enums are not looked into.
 */
public final class AnnotationChecker {

	private AnnotationChecker() {
	}

	/**
	 * @throws AnnotationViolatedException if a {@link NotNull} field is null, or a
	 *             {@link CreateInstanceWhenNull} field cannot be instantiated
	 */
	public static void checkAnnotations(Object rootObject) {
		check(rootObject, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
	}

	private static void check(Object object, Set<Object> visited) {
		if (object == null || !visited.add(object)) {
			return;
		}
		final Class<?> cls = object.getClass();
		if (cls.isArray()) {
			if (!cls.getComponentType().isPrimitive()) {
				for (int i = 0; i < Array.getLength(object); i++) {
					check(Array.get(object, i), visited);
				}
			}
			return;
		}
		if (object instanceof Iterable) {
			for (Object element : (Iterable<?>) object) {
				check(element, visited);
			}
			return;
		}
		if (object instanceof Map) {
			for (Object value : ((Map<?, ?>) object).values()) {
				check(value, visited);
			}
			return;
		}
		if (cls.isEnum() || isPlatformClass(cls)) {
			return;
		}
		for (Class<?> c = cls; c != null && !isPlatformClass(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || field.getType().isPrimitive()) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(object);
					if (value == null && field.isAnnotationPresent(CreateInstanceWhenNull.class)) {
						// a created default holds no loaded data, so it is not checked further
						field.set(object, createInstance(field.getType()));
					} else if (value == null && field.isAnnotationPresent(NotNull.class)) {
						throw new AnnotationViolatedException(c.getName() + "." + field.getName() + " is null");
					} else {
						check(value, visited);
					}
				} catch (IllegalAccessException e) {
					throw new AnnotationViolatedException("Cannot access " + c.getName() + "." + field.getName(), e);
				}
			}
		}
	}

	private static Object createInstance(Class<?> type) {
		if (type.isArray()) {
			return Array.newInstance(type.getComponentType(), 0);
		}
		try {
			java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new AnnotationViolatedException("Cannot create an instance of " + type.getName(), e);
		}
	}

	private static boolean isPlatformClass(Class<?> cls) {
		final String name = cls.getName();
		return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
	}

}

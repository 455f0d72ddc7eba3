// Stand-in for the schema information Realm's annotation processor generates for each model class:
// here it is read by reflection.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The persisted fields of a model class: every non-static, non-transient field without
 * {@link Ignore}, declared in the class or its superclasses below {@link RealmObject}.
 */
final class ModelInfo {

    private static final Map<Class<?>, ModelInfo> CACHE = new ConcurrentHashMap<>();

    final Class<?> type;
    final List<Field> fields;
    final Map<String, Field> byName;
    /** The field annotated with {@link PrimaryKey}, or null. */
    final Field primaryKey;

    private ModelInfo(Class<?> type) {
        this.type = type;
        Map<String, Field> named = new LinkedHashMap<>();
        Field pk = null;
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.isAnnotationPresent(Ignore.class) || named.containsKey(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                named.put(f.getName(), f);
                if (pk == null && f.isAnnotationPresent(PrimaryKey.class)) {
                    pk = f;
                }
            }
        }
        this.byName = Collections.unmodifiableMap(named);
        this.fields = Collections.unmodifiableList(new ArrayList<>(named.values()));
        this.primaryKey = pk;
    }

    static ModelInfo of(Class<?> type) {
        return CACHE.computeIfAbsent(type, ModelInfo::new);
    }

    static boolean isModelClass(Class<?> c) {
        return c != null && RealmModel.class.isAssignableFrom(c);
    }

    static boolean isList(Field f) {
        return RealmList.class.isAssignableFrom(f.getType());
    }

    static boolean isLink(Field f) {
        return isModelClass(f.getType());
    }

    /**
     * The element class of a RealmList field, or Object when the declaration does not say.
     */
    static Class<?> elementType(Field f) {
        Type t = f.getGenericType();
        if (t instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
            if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                return (Class<?>) ((ParameterizedType) arg).getRawType();
            }
        }
        return Object.class;
    }

    static Object get(Object target, Field f) {
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object target, Field f, Object value) {
        try {
            f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Resolves a field name as the query methods take it, such as "name" or "owner.id", to the
     * chain of fields it goes through. Every step but the last must be a link or a list of links.
     *
     * @throws IllegalArgumentException when a step names no persisted field
     */
    static Field[] path(Class<?> type, String fieldName) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Non-empty 'fieldName' required.");
        }
        String[] parts = fieldName.split("\\.", -1);
        Field[] chain = new Field[parts.length];
        Class<?> current = type;
        for (int i = 0; i < parts.length; i++) {
            Field f = current == null ? null : of(current).byName.get(parts[i]);
            if (f == null) {
                throw new IllegalArgumentException("Invalid query: field '" + parts[i] + "' not found in class '"
                        + (current == null ? "?" : current.getSimpleName()) + "' (field name \"" + fieldName + "\").");
            }
            chain[i] = f;
            if (i < parts.length - 1) {
                if (isLink(f)) {
                    current = f.getType();
                } else if (isList(f) && isModelClass(elementType(f))) {
                    current = elementType(f);
                } else {
                    throw new IllegalArgumentException("Invalid query: field '" + parts[i] + "' in \"" + fieldName
                            + "\" is not a link to another object.");
                }
            }
        }
        return chain;
    }

    /**
     * Creates an empty instance through the no-argument constructor that Realm requires of every
     * model class.
     */
    @SuppressWarnings("unchecked")
    static <E> E newInstance(Class<E> type) {
        try {
            Constructor<E> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Model class " + type.getName() + " needs a no-argument constructor", e);
        }
    }
}

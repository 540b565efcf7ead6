/*
 * Fills annotated fields of an object with views found by id under a root view, using reflection
 * over the fields one class declares.
 */
package z.hol.inject;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

import z.hol.b.annotations.FieldOrder;

/**
 * Sets each field annotated with {@link FieldOrder} to the view whose id is its order.
 */
public class ViewInjector {

	/**
	 * Injects the fields declared by target's own class from the given root view.
	 */
	public static void inject(View root, Object target) {
		// Only fields declared by the runtime class are seen; fields of a superclass need their
		// own injectForClass call.
		injectForClass(root, target.getClass(), target);
	}

	/**
	 * Injects the fields declared by target's own class from the activity's content.
	 */
	public static void inject(Activity activity, Object target) {
		inject(activity.getWindow().getDecorView(), target);
	}

	/**
	 * Injects the fields declared by cls (a class of target, e.g. a superclass) from root.
	 */
	public static void injectForClass(View root, Class<?> cls, Object target) {
		for (Field field : cls.getDeclaredFields()) {
			FieldOrder order = field.getAnnotation(FieldOrder.class);
			if (order == null) {
				continue;
			}
			// Needed so that private fields can be written.
			field.setAccessible(true);
			try {
				// A missing id sets the field to null, and a view of the wrong type makes set
				// throw IllegalArgumentException, which is not caught.
				field.set(target, root.findViewById(order.order()));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}

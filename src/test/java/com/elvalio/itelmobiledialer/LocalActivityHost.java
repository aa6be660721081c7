package com.elvalio.itelmobiledialer;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/**
 * Robolectric, the app's host here, cannot run an activity inside another (LocalActivityManager's
 * way through ActivityThread fails there). This shadow creates and resumes each one through
 * Robolectric instead, with its parent set, and hands back its window, as the framework would.
 */
@Implements(LocalActivityManager.class)
public class LocalActivityHost
{
	@RealObject
	private LocalActivityManager manager;
	private final HashMap<String, Activity> started = new HashMap<String, Activity>();
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException
	{
		current = started.get(id);
		if (current == null)
		{
			Activity parent = ReflectionHelpers.getField(manager, "mParent");
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName(), true,
					parent.getClassLoader()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			current = controller.get();
			Shadows.shadowOf(current).setParent(parent);
			controller.create().start().postCreate(null).resume();
			started.put(id, current);
		}
		return current.getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity()
	{
		return current;
	}
}

// Stand-in for the support library's LocalBroadcastManager: broadcasts that stay inside this
// process, delivered on the main thread after the sender returns, as the library does. There is one
// per application.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LocalBroadcastManager
{
	private static LocalBroadcastManager instance;
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<BroadcastReceiver, ArrayList<IntentFilter>> receivers = new LinkedHashMap<BroadcastReceiver, ArrayList<IntentFilter>>();

	private LocalBroadcastManager(Context context)
	{
		this.context = context;
	}

	public static synchronized LocalBroadcastManager getInstance(Context context)
	{
		// The library builds its instance once; here another application context replaces it, and
		// the new one starts with no receivers.
		if(instance == null || instance.context != context.getApplicationContext())
		{
			instance = new LocalBroadcastManager(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter)
	{
		ArrayList<IntentFilter> filters = receivers.get(receiver);
		if(filters == null)
		{
			filters = new ArrayList<IntentFilter>();
			receivers.put(receiver, filters);
		}
		filters.add(filter);
	}

	public synchronized void unregisterReceiver(BroadcastReceiver receiver)
	{
		receivers.remove(receiver);
	}

	public boolean a(Intent intent)
	{
		return sendBroadcast(intent);
	}

	public synchronized boolean sendBroadcast(final Intent intent)
	{
		boolean matched = false;
		for(Map.Entry<BroadcastReceiver, ArrayList<IntentFilter>> entry : receivers.entrySet())
		{
			for(IntentFilter filter : entry.getValue())
			{
				// Matching uses getType() alone, whereas the library resolves the MIME type of a
				// data URI through the content resolver.
				if(filter.match(intent.getAction(), intent.getType(), intent.getScheme(), intent.getData(),
						intent.getCategories(), "LocalBroadcastManager") >= 0)
				{
					final BroadcastReceiver receiver = entry.getKey();
					handler.post(new Runnable()
					{
						public void run()
						{
							if(receivers.containsKey(receiver))
							{
								receiver.onReceive(context, intent);
							}
						}
					});
					matched = true;
					break;
				}
			}
		}
		return matched;
	}
}

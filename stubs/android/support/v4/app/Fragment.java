// Stand-in for the support library's shortened Fragment: an android.app.Fragment whose short-named
// members and lifecycle hooks hand on to the framework's.
package android.support.v4.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The framework's fragment manager, not the support library's, drives this fragment; each
 * lifecycle override hands on to a short-named hook that does nothing or returns null unless a
 * subclass overrides it.
 */
public class Fragment extends android.app.Fragment
{
	public final FragmentActivity k()
	{
		return (FragmentActivity) getActivity();
	}

	public final Bundle j()
	{
		return getArguments();
	}

	public final Resources l()
	{
		return getResources();
	}

	public final void e(Bundle arguments)
	{
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return a(inflater, container, savedInstanceState);
	}

	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		a(savedInstanceState);
	}

	public void a(Bundle savedInstanceState)
	{
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		d(outState);
	}

	public void d(Bundle outState)
	{
	}

	@Override
	public void onStart()
	{
		super.onStart();
		e();
	}

	public void e()
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
		x();
	}

	public void x()
	{
	}

	@Override
	public void onPause()
	{
		super.onPause();
		y();
	}

	public void y()
	{
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		z();
	}

	public void z()
	{
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		g();
	}

	public void g()
	{
	}
}

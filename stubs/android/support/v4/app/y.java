// Stand-in for the support library's shortened transaction class y, the one FragmentManager.a() returns.
package android.support.v4.app;

public class y extends FragmentTransaction
{
	y(android.app.FragmentTransaction transaction)
	{
		super(transaction);
	}

	public y b(Fragment fragment)
	{
		transaction.remove(fragment);
		return this;
	}

	public y a(String name)
	{
		transaction.addToBackStack(name);
		return this;
	}
}

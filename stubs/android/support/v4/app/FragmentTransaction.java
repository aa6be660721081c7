// Stand-in for the support library's shortened FragmentTransaction, handing on to android.app.FragmentTransaction.
package android.support.v4.app;

/**
 * Each step goes to the wrapped framework transaction, not the support library's own.
 */
public class FragmentTransaction
{
	final android.app.FragmentTransaction transaction;

	FragmentTransaction(android.app.FragmentTransaction transaction)
	{
		this.transaction = transaction;
	}

	public FragmentTransaction a(int containerViewId, Fragment fragment)
	{
		transaction.add(containerViewId, fragment);
		return this;
	}

	public FragmentTransaction b(int containerViewId, Fragment fragment, String tag)
	{
		transaction.replace(containerViewId, fragment, tag);
		return this;
	}

	public FragmentTransaction addToBackStack(String name)
	{
		transaction.addToBackStack(name);
		return this;
	}

	public int b()
	{
		return transaction.commit();
	}
}

// Stand-in for the support library's shortened ViewPager.OnPageChangeListener.
package android.support.v4.view;

public interface bm
{
	void a(int position, float positionOffset);

	void a(int position);

	void b(int state);
}

// Stand-in for the support library's ViewPager: shows one page of its adapter at a time, side by
// side, and a horizontal swipe moves to the next or previous page, reporting to its bm listener.
// Its saved view state keeps the current page.
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup
{
	private FragmentPagerAdapter adapter;
	private bm listener;
	private int current;
	private float downX;
	private float downY;
	private boolean dragging;
	private final int touchSlop;

	public ViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Every page's fragment is added at once, while the library's pager creates only the current
	 * page and its offscreen neighbours.
	 */
	public void a(FragmentPagerAdapter pagerAdapter)
	{
		adapter = pagerAdapter;
		for (int i = 0; i < count(); i++)
		{
			adapter.a(this, i);
		}
		requestLayout();
	}

	public void a(bm pageChangeListener)
	{
		listener = pageChangeListener;
	}

	// Called once after the pager is set up; this stand-in needs nothing there.
	public void c()
	{
	}

	/**
	 * Jumps without animation; the library's setCurrentItem scrolls smoothly once laid out.
	 */
	public void a(int item)
	{
		item = Math.max(0, Math.min(item, count() - 1));
		if (item == current)
		{
			return;
		}
		current = item;
		scrollTo(item * getWidth(), 0);
		if (listener != null)
		{
			listener.a(item);
			listener.a(item, 0f);
			listener.b(0);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		Bundle state = new Bundle();
		state.putParcelable("super", super.onSaveInstanceState());
		state.putInt("current", current);
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		super.onRestoreInstanceState(((Bundle) state).getParcelable("super"));
		a(((Bundle) state).getInt("current"));
	}

	private int count()
	{
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int width = right - left;
		for (int i = 0; i < count(); i++)
		{
			View page = ((android.app.Fragment) adapter.a(this, i)).getView();
			if (page != null && page.getParent() == this)
			{
				page.layout(i * width, 0, (i + 1) * width, bottom - top);
			}
		}
		scrollTo(current * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			downX = event.getX();
			downY = event.getY();
			dragging = false;
		}
		else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging)
		{
			float dx = Math.abs(event.getX() - downX);
			if (dx > touchSlop && dx > Math.abs(event.getY() - downY))
			{
				dragging = true;
				if (listener != null)
				{
					listener.b(1);
				}
			}
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		onInterceptTouchEvent(event);
		int width = getWidth();
		if (!dragging || width == 0)
		{
			return true;
		}
		float dx = event.getX() - downX;
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
		{
			int x = (int) Math.max(0, Math.min(current * width - dx, (count() - 1) * width));
			scrollTo(x, 0);
			if (listener != null)
			{
				listener.a(x / width, (x % width) / (float) width);
			}
		}
		else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
		{
			dragging = false;
			// A release moves one page only past a quarter-width drag, and swipe speed plays no
			// part, whereas the library also turns a fast short fling.
			int target = Math.abs(dx) > width / 4 ? current - (int) Math.signum(dx) : current;
			target = Math.max(0, Math.min(target, count() - 1));
			if (target != current)
			{
				current = target;
				if (listener != null)
				{
					listener.a(target);
				}
			}
			scrollTo(current * width, 0);
			if (listener != null)
			{
				// Goes straight to idle state 0, skipping the settling state 2 that the library
				// reports while it animates.
				listener.b(0);
			}
		}
		return true;
	}
}

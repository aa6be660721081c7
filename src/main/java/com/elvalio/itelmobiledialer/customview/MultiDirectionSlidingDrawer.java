package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drawer of two children: the first is the handle, the second the content. Clicking the handle
 * opens or closes the content; the children's order in the layout sets the side it opens to.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout implements View.OnClickListener
{
	public interface OnDrawerOpenListener
	{
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener
	{
		void onDrawerClosed();
	}

	private View content;
	private boolean opened;
	private OnDrawerOpenListener openListener;
	private OnDrawerCloseListener closeListener;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		getChildAt(0).setOnClickListener(this);
		content = getChildAt(1);
		content.setVisibility(View.GONE);
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener)
	{
		openListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener)
	{
		closeListener = listener;
	}

	public void onClick(View handle)
	{
		opened = !opened;
		content.setVisibility(opened ? View.VISIBLE : View.GONE);
		if(opened && openListener != null)
		{
			openListener.onDrawerOpened();
		}
		else if(!opened && closeListener != null)
		{
			closeListener.onDrawerClosed();
		}
	}
}

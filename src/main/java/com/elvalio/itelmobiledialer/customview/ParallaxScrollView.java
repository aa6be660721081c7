package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A ScrollView whose parallax image moves at half the scroll speed. Pulling down at the top widens
 * the image by half the pull, and it snaps back when the finger lifts. Until it has its image, it
 * leaves touches to the screen behind it.
 */
public class ParallaxScrollView extends ScrollView
{
	private ImageView parallaxImage;
	private int imageHeight;
	private int layoutHeight;
	private float downY;

	public ParallaxScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setParallaxImage(ImageView image)
	{
		parallaxImage = image;
		layoutHeight = image.getLayoutParams().height;
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop)
	{
		super.onScrollChanged(left, top, oldLeft, oldTop);
		if (parallaxImage != null)
		{
			parallaxImage.setTranslationY(top / 2f);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (parallaxImage == null)
		{
			return false;
		}
		float pull = event.getY() - downY;
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			imageHeight = parallaxImage.getHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			if (getScrollY() == 0 && pull > 0)
			{
				setImageHeight(imageHeight + (int) (pull / 2));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setImageHeight(layoutHeight);
			break;
		}
		return super.onTouchEvent(event);
	}

	private void setImageHeight(int height)
	{
		parallaxImage.getLayoutParams().height = height;
		parallaxImage.requestLayout();
	}
}

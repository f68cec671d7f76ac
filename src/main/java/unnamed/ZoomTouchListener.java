package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with one finger (translation) and pinch-scales it with two. The
 * touch points come in the view's own coordinates, so distances are turned into screen pixels
 * with its scale.
 */
public class ZoomTouchListener implements View.OnTouchListener
{
	public interface ZoomCallback
	{
		void onManipulationStarted(View view);
		
		void onManipulationEnded(View view);
	}
	
	private ZoomCallback callback;
	private float downX, downY;
	private float startSpacing, startScale;
	
	public void setCallback(ZoomCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				if (callback != null)
				{
					callback.onManipulationStarted(v);
				}
				break;
			
			case MotionEvent.ACTION_POINTER_DOWN:
				startScale = v.getScaleX();
				startSpacing = spacing(event) * startScale;
				break;
			
			case MotionEvent.ACTION_POINTER_UP:
				// The finger that stays down goes on dragging from where it is.
				int stays = event.getActionIndex() == 0 ? 1 : 0;
				downX = event.getX(stays);
				downY = event.getY(stays);
				break;
			
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() > 1)
				{
					float newScale = startScale * spacing(event) * v.getScaleX() / startSpacing;
					v.setScaleX(newScale);
					v.setScaleY(newScale);
				}
				else
				{
					v.setTranslationX(v.getTranslationX() + (event.getX() - downX) * v.getScaleX());
					v.setTranslationY(v.getTranslationY() + (event.getY() - downY) * v.getScaleY());
				}
				break;
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (callback != null)
				{
					callback.onManipulationEnded(v);
				}
				break;
			
			default:
				break;
		}
		return true;
	}
	
	private float spacing(MotionEvent event)
	{
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}

package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import smart.app.studio.backgroundremover.MainActivity;
import smart.app.studio.backgroundremover.R;

/**
 * The touch listener of a layer: the layer holds its hidden source ImageView at child 0 and its
 * EraserImageView at child 1. A touch makes the layer the current one; one finger moves it and
 * two fingers scale it.
 */
public class LayerTouchListener implements View.OnTouchListener
{
	private float lastRawX, lastRawY;
	private float startDistance, startScale;
	private int movingId;

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			select((ViewGroup) v);
			movingId = event.getPointerId(0);
			lastRawX = event.getRawX();
			lastRawY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event) * v.getScaleX();
			startScale = v.getScaleX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1)
			{
				// The pointers come in the layer's own coordinates, so their distance is
				// multiplied by the scale to compare it with the distance at the start.
				float scale = startScale * distance(event) * v.getScaleX() / startDistance;
				v.setScaleX(scale);
				v.setScaleY(scale);
			}
			else if (event.getPointerId(0) == movingId)
			{
				// When the finger left after a pinch is not the first one, its first move only anchors.
				v.setTranslationX(v.getTranslationX() + event.getRawX() - lastRawX);
				v.setTranslationY(v.getTranslationY() + event.getRawY() - lastRawY);
			}
			movingId = event.getPointerId(0);
			lastRawX = event.getRawX();
			lastRawY = event.getRawY();
			break;
		}
		return true;
	}

	private static float distance(MotionEvent event)
	{
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	/**
	 * Makes the layer current and shows its opacity and blur on the sliders without changing it.
	 */
	private static void select(ViewGroup layer)
	{
		EraserImageView image = (EraserImageView) layer.getChildAt(1);
		Bitmap source = ((BitmapDrawable) ((ImageView) layer.getChildAt(0)).getDrawable()).getBitmap();
		MainActivity.currentImage = image;
		MainActivity.sourceBitmap = source;
		MainActivity.deleteButton.setVisibility(View.VISIBLE);
		// The opacity slider's listener sets the alpha that the slider shows, which is this alpha.
		// The blur slider's listener fades the source again, so the picture and its radius are put
		// back afterwards, keeping any erasure.
		MainActivity.alphaSeek.setProgress(MainActivity.alphaSeek.getMax() - image.getImageAlpha());
		Drawable shown = image.getDrawable();
		CharSequence blur = image.getContentDescription();
		MainActivity.sideBlurSeek.setMax(Math.min(source.getWidth(), source.getHeight()) / 3);
		MainActivity.sideBlurSeek.setProgress(Integer.parseInt(blur.toString()));
		image.setImageDrawable(shown);
		image.setContentDescription(blur);
		if (MainActivity.prefs.getInt("tut", 0) == 2)
		{
			// Step 3: the adjust panel opens and only its sliders can be used.
			MainActivity.clickAdjustText.setVisibility(View.GONE);
			MainActivity.clickOnPhotoText.setVisibility(View.GONE);
			MainActivity.clickSeekText.setVisibility(View.VISIBLE);
			MainActivity.backsLayout.setVisibility(View.GONE);
			MainActivity.backsPanelClosed = true;
			MainActivity.backsButton.setBackgroundResource(R.drawable.backs);
			MainActivity.seekLayout.setVisibility(View.VISIBLE);
			MainActivity.adjustPanelClosed = false;
			MainActivity.opacityButton.setBackgroundResource(R.drawable.adjust1);
			MainActivity.opacityButton.setEnabled(false);
			MainActivity.prefs.edit().putInt("tut", 3).commit();
		}
	}
}

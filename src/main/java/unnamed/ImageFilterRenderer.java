package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Renders pictures off screen with the GPUImage library: setFilter (inherited) chooses the
 * filter, applyFilter draws a picture through it.
 */
public class ImageFilterRenderer extends GPUImage
{
	public ImageFilterRenderer(Context context)
	{
		super(context);
	}

	/**
	 * Returns a new bitmap with the current filter applied; the given bitmap is left as it is.
	 */
	public Bitmap applyFilter(Bitmap bitmap)
	{
		return getBitmapWithFilterApplied(bitmap);
	}
}

/*
 * Stands in for the GPU under Robolectric, which has no OpenGL ES: GPUImage reports OpenGL ES 2 as
 * supported, and drawing a bitmap through a filter hands back an unfiltered copy, so nothing
 * reaches EGL. Everything else runs the library's real code.
 */
package gpu.standin;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImage.class)
public class ShadowGPUImage
{
	@Implementation
	protected boolean supportsOpenGLES2(Context context)
	{
		return true;
	}

	@Implementation
	protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle)
	{
		return bitmap.copy(bitmap.getConfig(), true);
	}
}

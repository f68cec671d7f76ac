/*
 * Stands in for the GPU under Robolectric, which has no OpenGL ES: GPUImageView.capture() hands
 * back the picture given to setImage instead of reading a frame back through EGL. setImage and
 * everything else run the library's real code.
 */
package gpu.standin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(GPUImageView.class)
public class ShadowGPUImageView extends ShadowViewGroup
{
	@RealObject
	private GPUImageView view;

	private Bitmap image;

	@Implementation
	protected void setImage(Bitmap bitmap)
	{
		image = bitmap;
		reflector(GPUImageViewReflector.class, view).setImage(bitmap);
	}

	@Implementation
	protected Bitmap capture()
	{
		return image;
	}

	@ForType(GPUImageView.class)
	interface GPUImageViewReflector
	{
		@Direct
		void setImage(Bitmap bitmap);
	}
}

package unnamed;
// TEMPORARY skeleton: replaced by the real class
import android.content.Context;
import android.graphics.Bitmap;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
public class ImageFilterRenderer
{
	public ImageFilterRenderer(Context context) { throw new UnsupportedOperationException(); }
	public void setFilter(GPUImageFilter filter) { throw new UnsupportedOperationException(); }
	public Bitmap applyFilter(Bitmap bitmap) { throw new UnsupportedOperationException(); }
}

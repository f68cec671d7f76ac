package unnamed;
// TEMPORARY skeleton: replaced by the real class
import android.content.Context;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
public class FilterHelper
{
	public enum FilterType { SEPIA, HUE, PIXELATION, GRAYSCALE, GAMMA, POSTERIZE, EMBOSS, HIGHLIGHT_SHADOW, RGB, MONOCHROME, WHITE_BALANCE, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, GAUSSIAN_BLUR, DILATION, KUWAHARA, RGB_DILATION, TOON, BULGE_DISTORTION, EXPOSURE, SWIRL, FALSE_COLOR, COLOR_BALANCE, LEVELS_FILTER_MIN }
	public static GPUImageFilter createFilter(Context context, FilterType type) { throw new UnsupportedOperationException(); }
	public static class FilterAdjuster
	{
		public FilterAdjuster(GPUImageFilter filter) { throw new UnsupportedOperationException(); }
		public void adjust(int percentage) { throw new UnsupportedOperationException(); }
	}
}

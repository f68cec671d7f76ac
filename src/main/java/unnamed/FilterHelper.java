/*
 * Turns an effect chosen on the effects screen into a GPUImage filter in two steps. createFilter
 * builds a new filter with the library's defaults for a FilterType. A FilterAdjuster wrapped
 * around that filter later converts the seek bar's 0 to 100 progress into that filter's own units
 * through range. Nothing is cached between calls, so each createFilter returns a separate filter,
 * and each adjuster changes only the filter it was built with.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import smart.app.studio.backgroundremover.R;

/**
 * Makes the GPUImage library's filter for each effect of the effects screen, and maps the seek
 * bar onto the main setting of a filter.
 */
public class FilterHelper
{
	/**
	 * The effects, in the order the effects screen renders their thumbnails.
	 */
	public enum FilterType
	{
		/**
		 * Each constant has exactly one case in createFilter.
		 */
		SEPIA, HUE, PIXELATION, GRAYSCALE, GAMMA, POSTERIZE, EMBOSS, HIGHLIGHT_SHADOW, RGB, MONOCHROME,
		WHITE_BALANCE, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, GAUSSIAN_BLUR, DILATION, KUWAHARA,
		RGB_DILATION, TOON, BULGE_DISTORTION, EXPOSURE, SWIRL, FALSE_COLOR, COLOR_BALANCE, LEVELS_FILTER_MIN
	}

	/**
	 * Returns a new library filter for the effect, with the library's default settings.
	 */
	public static GPUImageFilter createFilter(Context context, FilterType type)
	{
		// A switch expression over an enum must cover every constant, so a new FilterType without
		// a case here stops the build.
		return switch (type)
		{
			case SEPIA -> new GPUImageSepiaToneFilter();
			case HUE -> new GPUImageHueFilter();
			case PIXELATION -> new GPUImagePixelationFilter();
			case GRAYSCALE -> new GPUImageGrayscaleFilter();
			case GAMMA -> new GPUImageGammaFilter();
			case POSTERIZE -> new GPUImagePosterizeFilter();
			case EMBOSS -> new GPUImageEmbossFilter();
			case HIGHLIGHT_SHADOW -> new GPUImageHighlightShadowFilter();
			case RGB -> new GPUImageRGBFilter();
			case MONOCHROME -> new GPUImageMonochromeFilter();
			case WHITE_BALANCE -> new GPUImageWhiteBalanceFilter();
			case VIGNETTE -> new GPUImageVignetteFilter();
			case TONE_CURVE -> new GPUImageToneCurveFilter();
			case LOOKUP_AMATORKA ->
			{
				// The lookup table is a 512x512 picture that must reach the filter unscaled.
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Without inScaled set to false, decodeResource would scale the picture by the
				// ratio between the resource's density folder and the screen density.
				options.inScaled = false;
				GPUImageLookupFilter lookup = new GPUImageLookupFilter();
				// The table is decoded again on each call, so each lookup filter gets its own
				// bitmap.
				lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka, options));
				yield lookup;
			}
			case GAUSSIAN_BLUR -> new GPUImageGaussianBlurFilter();
			case DILATION -> new GPUImageDilationFilter();
			case KUWAHARA -> new GPUImageKuwaharaFilter();
			case RGB_DILATION -> new GPUImageRGBDilationFilter();
			case TOON -> new GPUImageToonFilter();
			case BULGE_DISTORTION -> new GPUImageBulgeDistortionFilter();
			case EXPOSURE -> new GPUImageExposureFilter();
			case SWIRL -> new GPUImageSwirlFilter();
			case FALSE_COLOR -> new GPUImageFalseColorFilter();
			case COLOR_BALANCE -> new GPUImageColorBalanceFilter();
			case LEVELS_FILTER_MIN -> new GPUImageLevelsFilter();
		};
	}

	/**
	 * Moves the main setting of one filter with the seek bar.
	 */
	public static class FilterAdjuster
	{
		/**
		 * Fixed at construction, so one adjuster serves only the filter it wraps.
		 */
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter)
		{
			this.filter = filter;
		}

		/**
		 * Maps the seek bar's progress, 0 to 100, onto the filter's main setting: progress 0 gives
		 * the low end of that setting's range and 100 the high end. A filter with no such setting
		 * (grayscale, tone curve, dilation, RGB dilation, false colour) is left as it is.
		 */
		public void adjust(int percentage)
		{
			// The first matching branch wins. A filter of a type with no branch leaves this chain
			// with nothing changed.
			if (filter instanceof GPUImageSepiaToneFilter sepia)
			{
				// Example: progress 50 gives intensity 0 + 2 * 50 / 100 = 1.0.
				sepia.setIntensity(range(percentage, 0f, 2f));
			}
			else if (filter instanceof GPUImageHueFilter hue)
			{
				// Example: progress 25 gives a hue of 90 degrees.
				hue.setHue(range(percentage, 0f, 360f));
			}
			else if (filter instanceof GPUImagePixelationFilter pixelation)
			{
				pixelation.setPixel(range(percentage, 1f, 100f));
			}
			else if (filter instanceof GPUImageGammaFilter gamma)
			{
				gamma.setGamma(range(percentage, 0f, 3f));
			}
			else if (filter instanceof GPUImagePosterizeFilter posterize)
			{
				// Example: progress 50 gives 1 + 49 * 0.5 = 25.5, which Math.round turns into 26
				// levels.
				posterize.setColorLevels(Math.round(range(percentage, 1f, 50f)));
			}
			else if (filter instanceof GPUImageEmbossFilter emboss)
			{
				emboss.setIntensity(range(percentage, 0f, 4f));
			}
			else if (filter instanceof GPUImageHighlightShadowFilter highlightShadow)
			{
				// Only the shadows value moves; highlights keep the library default.
				highlightShadow.setShadows(range(percentage, 0f, 1f));
			}
			else if (filter instanceof GPUImageRGBFilter rgb)
			{
				// Only the red channel moves; green and blue keep their defaults.
				rgb.setRed(range(percentage, 0f, 1f));
			}
			else if (filter instanceof GPUImageMonochromeFilter monochrome)
			{
				monochrome.setIntensity(range(percentage, 0f, 1f));
			}
			else if (filter instanceof GPUImageWhiteBalanceFilter whiteBalance)
			{
				// Example: progress 50 gives a temperature of 5000.
				whiteBalance.setTemperature(range(percentage, 2000f, 8000f));
			}
			else if (filter instanceof GPUImageVignetteFilter vignette)
			{
				// Only where the vignette starts moves; its end keeps the default.
				vignette.setVignetteStart(range(percentage, 0f, 1f));
			}
			else if (filter instanceof GPUImageLookupFilter lookup)
			{
				lookup.setIntensity(range(percentage, 0f, 1f));
			}
			else if (filter instanceof GPUImageGaussianBlurFilter gaussianBlur)
			{
				gaussianBlur.setBlurSize(range(percentage, 0f, 1f));
			}
			else if (filter instanceof GPUImageKuwaharaFilter kuwahara)
			{
				// Example: progress 50 gives 5.5, which Math.round turns into radius 6.
				kuwahara.setRadius(Math.round(range(percentage, 1f, 10f)));
			}
			else if (filter instanceof GPUImageToonFilter toon)
			{
				toon.setThreshold(range(percentage, 0f, 1f));
			}
			else if (filter instanceof GPUImageBulgeDistortionFilter bulgeDistortion)
			{
				// The range runs through zero: progress 50 gives scale 0, below 50 the scale is
				// negative and above 50 it is positive.
				bulgeDistortion.setScale(range(percentage, -1f, 1f));
			}
			else if (filter instanceof GPUImageExposureFilter exposure)
			{
				// Progress 50 gives exposure 0, progress 0 gives -10 and progress 100 gives +10.
				exposure.setExposure(range(percentage, -10f, 10f));
			}
			else if (filter instanceof GPUImageSwirlFilter swirl)
			{
				swirl.setAngle(range(percentage, 0f, 2f));
			}
			else if (filter instanceof GPUImageColorBalanceFilter colorBalance)
			{
				// Shifts the midtones between cyan and red.
				colorBalance.setMidtones(new float[] {range(percentage, -1f, 1f), 0f, 0f});
			}
			else if (filter instanceof GPUImageLevelsFilter levels)
			{
				// The middle input level (gamma) of all three channels.
				levels.setMin(0f, range(percentage, 0.5f, 2f), 1f);
			}
		}

		private static float range(int percentage, float start, float end)
		{
			// Linear interpolation, with no clamping, so progress outside 0 to 100 goes past the
			// ends. Example: range(30, -1, 1) = -1 + 2 * 30 / 100 = -0.4.
			return start + (end - start) * percentage / 100f;
		}
	}
}

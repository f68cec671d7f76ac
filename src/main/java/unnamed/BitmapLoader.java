package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the pictures that the editors open and fits them to the space that shows them.
 */
public class BitmapLoader
{
	/**
	 * Decodes the picture behind a content or file Uri.
	 */
	public static Bitmap loadBitmap(Uri uri, Context context) throws IOException
	{
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null)
		{
			throw new IOException("Cannot open " + uri);
		}
		try
		{
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null)
			{
				throw new IOException("Not a picture: " + uri);
			}
			return bitmap;
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Decodes the picture file at that path, or returns null when there is none.
	 */
	public static Bitmap load(String path)
	{
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Scales the bitmap to fit within width by height, keeping its aspect ratio: a 400x200
	 * picture in a 300x300 box becomes 300x150.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height)
	{
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
	}
}

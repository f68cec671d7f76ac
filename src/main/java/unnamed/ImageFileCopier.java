package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies picture files, such as a picked or shot photo to the working copy that is decoded.
 */
public class ImageFileCopier
{
	/**
	 * Copies the bytes of the file at from into the file at to, replacing what it held.
	 */
	public static void copy(String from, String to) throws IOException
	{
		InputStream in = new FileInputStream(from);
		try
		{
			OutputStream out = new FileOutputStream(to);
			try
			{
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) > 0)
				{
					out.write(buffer, 0, read);
				}
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
	}
}

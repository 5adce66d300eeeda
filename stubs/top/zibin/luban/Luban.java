// Stand-in for the Luban image compression library (not served here): each picture that the
// filter lets through is decoded, scaled so that its longer side is at most 1280 px, and written
// as a JPEG of quality 60 into the target folder; the others are handed back as they are.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
  private static final int MAX_SIDE = 1280;
  private final Context context;
  private final List<File> files = new ArrayList<>();
  private String targetDir;
  private CompressionPredicate filter = path -> true;

  private Luban(Context context) {
    this.context = context;
  }

  public static Luban with(Context context) {
    return new Luban(context);
  }

  public Luban load(File file) {
    files.add(file);
    return this;
  }

  public Luban setTargetDir(String dir) {
    targetDir = dir;
    return this;
  }

  public Luban filter(CompressionPredicate predicate) {
    filter = predicate;
    return this;
  }

  /** The compressed files, in the order they were loaded. */
  public List<File> get() throws IOException {
    File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath());
    List<File> out = new ArrayList<>();
    for (File file : files) {
      out.add(filter.apply(file.getPath()) ? compress(file, dir) : file);
    }
    return out;
  }

  private static File compress(File file, File dir) throws IOException {
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file.getPath(), bounds);
    int sample = 1;
    while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
      sample *= 2;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = sample;
    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
    if (bitmap == null) {
      throw new IOException("not a picture: " + file);
    }
    File target = new File(dir, System.nanoTime() + ".jpg");
    try (OutputStream stream = new FileOutputStream(target)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
    }
    return target;
  }
}

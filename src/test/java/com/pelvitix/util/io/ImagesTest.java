/*
 * Robolectric tests, run with native graphics, that drive the library's image reading and writing
 * helpers against a mounted, shadowed external storage. Each test writes solid blue bitmaps to
 * files through write(). It can tag a JPEG as turned 90 degrees through rotate90(). It then reads,
 * lists, saves, caches or encrypts the files with the helpers and checks sizes, paths, returned
 * flags and warning toasts. Toasts posted by the save code are read only after the main looper
 * idles. The nested Images provider takes its answers from static fields that a test sets before
 * creating it and clears afterwards.
 */
package com.pelvitix.util.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.pelvitix.util.R;
import com.pelvitix.util.album.AlbumPictures;
import com.pelvitix.util.bitmap.BitmapSize;
import com.pelvitix.util.bitmap.OrientationUtil;
import com.pelvitix.util.decrypt.DecImage;
import com.pelvitix.util.decrypt.FastDec;
import com.pelvitix.util.encrypt.FastEnc;
import com.pelvitix.util.io.read.InputStreamUtil;
import com.pelvitix.util.io.read.image.ImageAssertLoader;
import com.pelvitix.util.io.read.image.ImageSDLoader;
import com.pelvitix.util.io.read.image.OptionsUtil;
import com.pelvitix.util.io.write.SaveDIR;
import com.pelvitix.util.io.write.SaveDoneListener;
import com.pelvitix.util.io.write.cache.ImageSDCache;
import com.pelvitix.util.io.write.cache.SDCachePath;
import com.pelvitix.util.io.write.image.AsyncSDSave;
import com.pelvitix.util.io.write.image.SaveToSD;
import com.pelvitix.util.uri.UriConvert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Reading, writing and encoding images on the device's storage and in the assets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {
    private Context context;
    /**
     * Root of the shadowed external storage. The loaders resolve relative names such as pics/a.jpg
     * against it, as the first test shows by writing under it and then reading by relative name.
     */
    private File sd;

    /** A provider whose images have a file path, and an orientation column only once it is set. */
    public static class Images extends ContentProvider {
        /**
         * These are static because Robolectric creates the provider instance itself, so the test
         * sets them before querying and reads last afterwards.
         */
        static String path;
        static Integer orientation;
        static Cursor last;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the first projected column counts. The DATA column answers with path and any
            // other column answers with orientation. While orientation is null the query throws,
            // which models a provider that has no orientation column.
            boolean data = projection[0].equals(MediaStore.MediaColumns.DATA);
            if (!data && orientation == null) throw new IllegalArgumentException("no such column");
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{data ? path : orientation});
            // Kept so a test can check that the caller closed the cursor it was given.
            last = cursor;
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sd = Environment.getExternalStorageDirectory();
        // Registers block counts for the storage root so the save code's free-space check passes;
        // the save test later lowers the available blocks to 2000 to reach the low-memory warning.
        ShadowStatFs.registerStats(sd, 100000, 100000, 100000);
    }

    private static Bitmap bitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    private static File write(File file, Bitmap bitmap, Bitmap.CompressFormat format) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 matters only for JPEG; PNG stays lossless, which lets the encryption
            // test compare pixels exactly with sameAs.
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    private static void rotate90(File jpeg) throws Exception {
        // Rewrites only the EXIF orientation tag in place; the pixels keep their stored sides, so
        // only readers that honour the tag see width and height swapped.
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
    }

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void sdImagesAreReadWithTheirSizeSampleAndRotation() throws Exception {
        File jpeg = write(new File(sd, "pics/a.jpg"), bitmap(200, 100), Bitmap.CompressFormat.JPEG);
        BitmapSize size = ImageSDLoader.getImageSize(context, "pics/a.jpg");
        assertEquals("200x100", size.width + "x" + size.height);
        // Sample size 2 halves both sides, so 200x100 decodes as 100x50; nothing is turned yet
        // because the tag still reads 0.
        assertEquals("100x50", size(ImageSDLoader.getImage(context, jpeg.getPath(), 2)));
        assertEquals(0, OrientationUtil.getDegree(jpeg.getPath()));

        rotate90(jpeg);
        assertEquals(90, OrientationUtil.getDegree(jpeg.getPath()));
        // With the 90 degree tag, a 50 px limit brings the 200 px side down to a quarter, giving
        // 50x25, and the turn then makes it 25x50.
        assertEquals("25x50", size(ImageSDLoader.getImageBelowMaxPx(context, jpeg.getPath(), 50)));
        // The Uri variant with a 100 px limit halves 200x100 to 100x50 and turns it to 50x100. It
        // decodes with the 16-bit RGB_565 config.
        Bitmap small = ImageSDLoader.get565ImageBelowMaxPx(context, Uri.fromFile(jpeg), 100);
        assertEquals("50x100", size(small));
        assertEquals(Bitmap.Config.RGB_565, small.getConfig());

        // A missing file gives a null bitmap and a null stream, but its size comes back as an
        // object whose width is 0 rather than as null.
        assertNull(ImageSDLoader.getImage(context, "pics/missing.jpg"));
        assertEquals(0, ImageSDLoader.getImageSize(context, "pics/missing.jpg").width);
        assertNull(InputStreamUtil.getInputStreamFromSDFileStream(context, "pics/missing.jpg"));
        InputStream stream = InputStreamUtil.getInputStreamFromSDFileStream(context, "pics/a.jpg");
        // Reading only the bounds from the stream gives the stored width, 200, which the EXIF tag
        // does not change.
        assertEquals(200, OptionsUtil.getOptionsFromStream(stream).outWidth);
    }

    @Test
    public void assetImagesAreReadAtTheirSizeOrBelowALimit() {
        // The asset is 96 px wide, and sample 2 gives 48x48. Under a 30 px limit 48 is still too
        // big, so the result drops to a quarter, 24x24.
        assertEquals(96, ImageAssertLoader.getImageSize(context, "ui/rec/sight.png").width);
        assertEquals("48x48", size(ImageAssertLoader.getImage(context, "ui/rec/sight.png", 2)));
        assertEquals("24x24", size(ImageAssertLoader.getImageBelowMaxPx(context, "ui/rec/sight.png", 30)));
        assertNull(ImageAssertLoader.getImage(context, "ui/rec/missing.png"));
        // Missing assets give a null stream, while a drawable resource id opens one.
        assertNull(InputStreamUtil.getInputStreamFromAssertInputStream(context, "missing"));
        assertNotNull(InputStreamUtil.getInputStreamFromResourceInputStream(context, R.drawable.game));
    }

    @Test
    public void albumPicturesListsTheImagesOfAFolder() throws Exception {
        File dir = new File(sd, "DCIM/photo");
        write(new File(dir, "a.jpg"), bitmap(2, 2), Bitmap.CompressFormat.JPEG);
        // b.txt holds PNG data yet is left out, while c.PNG is kept, so the list follows the file
        // extension, including an upper-case one, and not the contents.
        write(new File(dir, "b.txt"), bitmap(2, 2), Bitmap.CompressFormat.PNG);
        write(new File(dir, "c.PNG"), bitmap(2, 2), Bitmap.CompressFormat.PNG);
        List<String> pictures = new AlbumPictures().getPictureNamesFromDir("DCIM/photo", "");
        // Sorted because the order of the returned absolute paths is not part of the check.
        Collections.sort(pictures);
        assertEquals(Arrays.asList(dir.getPath() + "/a.jpg", dir.getPath() + "/c.PNG"), pictures);
        // A non-empty second argument narrows the list to the name matching c.
        assertEquals(Arrays.asList(dir.getPath() + "/c.PNG"), new AlbumPictures().getPictureNamesFromDir("DCIM/photo", "c"));
    }

    @Test
    public void theFileBehindAUriGivesItsRotationWhenItsProviderHasNone() throws Exception {
        File jpeg = write(new File(sd, "pics/b.jpg"), bitmap(40, 20), Bitmap.CompressFormat.JPEG);
        rotate90(jpeg);
        Images.path = jpeg.getPath();
        Robolectric.buildContentProvider(Images.class).create("images.test");
        Uri content = Uri.parse("content://images.test/1");
        // A content Uri resolves to the DATA column the provider returns, and a file Uri resolves
        // to its own path.
        assertEquals(jpeg.getPath(), UriConvert.getPath(content));
        assertEquals(jpeg.getPath(), UriConvert.getPath(Uri.fromFile(jpeg)));
        // Here the provider throws for the orientation column, yet the degree still comes out as
        // 90, read from the EXIF tag of the file behind the Uri.
        assertEquals(90, OrientationUtil.getDegree(context, content));
        // A Uri that neither a provider nor a file can answer gives -1.
        assertEquals(-1, OrientationUtil.getDegree(context, Uri.parse("http://example.org/a.jpg")));

        // With the column the provider's value is read and its cursor closed.
        Images.orientation = 180;
        assertEquals(180, OrientationUtil.getDegree(context, content));
        assertTrue(Images.last.isClosed());
        // Cleared because the static field would otherwise carry into later queries of this
        // provider.
        Images.orientation = null;
    }

    @Test
    public void saveToSDWritesIntoEachFolderOrWarns() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "camera");
        // Each pair holds a target folder and its expected parent. DCIM and PICTURESAPPDIR both
        // land in DCIM/camera, SDROOT lands in the storage root and APPDIR in a named folder under
        // it.
        Object[][] folders = {{SaveDIR.DCIM, camera}, {SaveDIR.PICTURESAPPDIR, camera},
                {SaveDIR.PICTURES, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)},
                {SaveDIR.SDROOT, sd}, {SaveDIR.APPDIR, new File(sd, "Unfollower")}};
        for (Object[] folder : folders) {
            // Reset before each save so the first recorded scan path is the file just written.
            ShadowMediaScannerConnection.reset();
            assertTrue(SaveToSD.saveImage(context, bitmap(4, 4), (SaveDIR) folder[0], Bitmap.CompressFormat.JPEG, null));
            String saved = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
            assertEquals(folder[1], new File(saved).getParentFile());
            // The file name is a fixed prefix followed by eight digits, an underscore and six
            // digits.
            assertTrue(new File(saved).getName().matches("Unfollower_\\d{8}_\\d{6}\\.jpg"));
            assertTrue(new File(saved).length() > 0);
        }

        final List<Exception> failures = new ArrayList<>();
        SaveDoneListener listener = new SaveDoneListener() {
            public void onSaveDone(String path, Uri uri) {}
            public void onSavingException(Exception e) { failures.add(e); }
        };
        // Saving into a folder that does not exist returns false, hands exactly one exception to
        // the listener and posts the failed-save toast, which is visible only after the main
        // looper idles.
        assertFalse(SaveToSD.saveImage(context, bitmap(4, 4), new File(sd, "none/such").getPath(), "x.jpg", Bitmap.CompressFormat.JPEG, listener));
        assertEquals(1, failures.size());
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.warning_failed_save), ShadowToast.getTextOfLatestToast());

        assertFalse(SaveToSD.saveImage(context, null, listener));
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
        // Available blocks drop to 2000 while storage stays mounted, so the low-memory warning is
        // the one shown.
        ShadowStatFs.registerStats(sd, 100000, 100000, 2000);
        assertFalse(SaveToSD.saveImage(context, bitmap(4, 4), listener));
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.warning_no_sdmemory), ShadowToast.getTextOfLatestToast());
        // Removing the storage gives the no-storage warning.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(SaveToSD.saveImage(context, bitmap(4, 4), listener));
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.warning_no_sd), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asyncSavesAndTheCacheWriteTheirFiles() throws Exception {
        File dir = new File(sd, "async");
        dir.mkdirs();
        // The save runs in the background, so the loop idles the main looper and sleeps 20 ms up
        // to 250 times, about 5 seconds, until a file appears.
        AsyncSDSave.executeAsyncTask(context, dir.getPath(), bitmap(4, 4), null);
        for (int i = 0; i < 250 && (dir.list().length == 0); i++) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(20);
        }
        assertEquals(1, dir.list().length);
        // A save in the background warns on the main thread.
        AsyncSDSave.executeAsyncTask(context, dir.getPath(), null, null);
        // Waits the same way until a toast has been posted.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(20);
        }
        assertEquals(context.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());

        // The cache keeps files in a hidden folder under the storage root, named with a dot and
        // the package name, at the path SDCachePath builds.
        String path = ImageSDCache.saveImage(context, "c.png", bitmap(4, 4), Bitmap.CompressFormat.PNG);
        assertEquals(SDCachePath.getFilePath(context.getPackageName(), "c.png"), path);
        assertEquals(new File(sd, "." + context.getPackageName() + "/c.png").getPath(), path);
        assertTrue(ImageSDCache.imageExists(context, "c.png"));
        assertEquals("4x4", size(ImageSDCache.getImage(context, "c.png")));
        // Removing deletes the cached file, so imageExists turns false.
        ImageSDCache.remove(context, "c.png");
        assertFalse(ImageSDCache.imageExists(context, "c.png"));
    }

    @Test
    public void fastEncWritesWhatDecImageReadsBack() throws Exception {
        // Without their folders there is nothing to do.
        FastEnc.encAEC(context);
        FastDec.decAEC(context);
        Bitmap original = bitmap(20, 10);
        // One red pixel makes sameAs check more than a uniform fill.
        original.setPixel(3, 4, Color.RED);
        File png = write(new File(sd, "enc/a.png"), original, Bitmap.CompressFormat.PNG);
        FastEnc.encAEC(context);
        // The encrypted copy sits beside the PNG with .enc appended, and DecImage decodes it back
        // to the same pixels.
        File enc = new File(png.getPath() + ".enc");
        Bitmap back = DecImage.decryptMD5FromStream(context, new FileInputStream(enc));
        assertTrue(back.sameAs(original));

        // FastDec's AES key is blank, so what it reads decodes to no image.
        write(new File(sd, "dec/a.bin"), original, Bitmap.CompressFormat.PNG);
        FastDec.decAEC(context);
        // The warning is posted to the main looper, hence the idle before reading the toast.
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
    }
}

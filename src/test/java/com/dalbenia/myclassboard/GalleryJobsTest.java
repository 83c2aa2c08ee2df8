/*
 * Runs the gallery, file-attachment and viewer screens end to end under Robolectric, against a
 * local SchoolServer and a fake media index registered under the "media" authority. Each test
 * starts from the same setup: the provider is registered, the server is started, the preferences
 * are seeded and four small files are written into the app's external files directory for the
 * provider to list. A test builds one activity, taps it, takes the Intent it started and builds
 * the next activity from that Intent. Results travel back through receiveResult, which mimics the
 * startActivityForResult chain. Work that loads in the background is waited on with
 * TestSupport.await before any assertion reads views.
 */
package com.dalbenia.myclassboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.dalbenia.myclassboard.activity.DetailGalleryActivity;
import com.dalbenia.myclassboard.activity.FilePickerActivity;
import com.dalbenia.myclassboard.activity.GalleryAlbumImagesActivity;
import com.dalbenia.myclassboard.activity.GalleryAlbumsActivity;
import com.dalbenia.myclassboard.activity.GalleryImageViewPagerActivity;
import com.dalbenia.myclassboard.activity.ImageZoomInAndOutActivity;
import com.dalbenia.myclassboard.activity.NavigationActivity;
import com.dalbenia.myclassboard.activity.PdfViewActivity;
import com.dalbenia.myclassboard.activity.PlayVideoActivity;
import com.dalbenia.myclassboard.activity.SubmitParentConcernFormActivity;
import com.dalbenia.myclassboard.activity.ViewFileFromUrlActivity;
import com.dalbenia.myclassboard.fragment.FileUploadFragmentDialog;
import com.dalbenia.myclassboard.interfaces.OnImageCapturedInterface;
import com.dalbenia.myclassboard.quiltview.QuiltView;
import com.dalbenia.myclassboard.server.SchoolServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The photo gallery, attaching files from the device, and the document, image and video viewers. */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {
    /**
     * A new server is started before each test and stopped after it, so every URL a test builds
     * from baseUrl() points at that test's own instance.
     */
    private SchoolServer server;

    @Before public void start() throws Exception {
        // This must run before any activity queries media, so that content queries for the "media"
        // authority land on MediaStoreOfAppStorage and list only the files written below.
        Robolectric.setupContentProvider(MediaStoreOfAppStorage.class, "media");
        server = SchoolServer.start();
        // commit() writes synchronously, so the keys are stored before the first activity reads
        // them. apply() could leave them unwritten at that point.
        TestSupport.prefs().edit().putString("schoolApiUrlKey", "demo").putString("studentEnrollmentIdKey", "101")
                .putString("academicyearIdKey", "5").putString("orgnizationIdKey", "1").putString("BranchIdKey", "1")
                .putString("UseridKey", "201").putString("UserTypeIdKey", "4").commit();
        // Two names end in .png or .jpg and count as images for the provider. The other two are
        // plain files, so image and non-image queries each have rows to return.
        for (String name : new String[] {"report.pdf", "notes.txt", "photo.png", "class.jpg"}) {
            // try-with-resources closes each stream, so the bytes are on disk before the provider
            // reports f.length() as _size.
            try (FileOutputStream out = new FileOutputStream(new File(storage(), name))) {
                out.write(("file " + name).getBytes());
            }
        }
    }

    @After public void stop() {
        server.stop();
    }

    @Test public void galleryAlbumToItsPhotosAndVideo() throws Exception {
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("ToActivity", "gallery")).setup().get();
        // The album list is filled in the background, so the test waits until both the ListView
        // and its adapter exist before counting rows.
        TestSupport.await(() -> nav.findViewById(R.id.gallery_albums) != null
                && ((ListView) nav.findViewById(R.id.gallery_albums)).getAdapter() != null);
        ListView albums = nav.findViewById(R.id.gallery_albums);
        // The album titles, counts and description asserted here come from the demo data the
        // server returns.
        assertEquals(2, albums.getAdapter().getCount());
        View annualDay = albums.getAdapter().getView(0, null, albums);
        assertEquals("Annual Day 2024", text(annualDay, R.id.album_title));
        assertEquals("5 Items", text(annualDay, R.id.album_count));
        assertEquals("Class 5 Science Fair", text(albums.getAdapter().getView(1, null, albums), R.id.album_title));
        // Clicking row 0 starts DetailGalleryActivity. next() takes that Intent from the
        // application shadow, because the activity started it without the test holding a
        // reference.
        albums.performItemClick(annualDay, 0, 0);

        DetailGalleryActivity album = Robolectric.buildActivity(DetailGalleryActivity.class, next()).setup().get();
        assertEquals("Annual Day 2024", album.getSupportActionBar().getTitle().toString());
        assertEquals("Dances, songs and the prize distribution.", text(album.getWindow().getDecorView(), R.id.description_text));
        QuiltView tiles = album.findViewById(R.id.quilt_view);
        assertEquals(5, tiles.getChildCount());
        // Tile 1 opens the pager at item 1. The subtitle is 1-based, so it reads "2 / 5".
        tiles.getChildAt(1).performClick();
        Intent photos = next();
        GalleryImageViewPagerActivity viewer = Robolectric.buildActivity(GalleryImageViewPagerActivity.class, photos).setup().get();
        ViewPager pager = viewer.findViewById(R.id.gallery_pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Annual Day 2024", viewer.getSupportActionBar().getTitle().toString());
        assertEquals("2 / 5", viewer.getSupportActionBar().getSubtitle().toString());
        // Tile 3 is a video item. Its click starts a screen carrying VIDEO_URL rather than the
        // image pager, and that URL is read from the next captured Intent.
        tiles.getChildAt(3).performClick();
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", next().getStringExtra("VIDEO_URL"));
    }

    @Test public void attachADocumentFromTheDevice() throws Exception {
        SubmitParentConcernFormActivity form = concernForm();
        form.findViewById(R.id.txtAttachFile).performClick();
        // The attach sheet is opened by the tap on txtAttachFile. sheetAction then taps "browse
        // files" and returns the Intent that starts FilePickerActivity.
        Intent browse = sheetAction(form, R.id.browseFiles);
        assertEquals(FilePickerActivity.class.getName(), browse.getComponent().getClassName());
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, browse).setup().get();
        ListView files = picker.findViewById(R.id.fileList);
        TestSupport.await(() -> files.getAdapter() != null);
        assertEquals(3, files.getAdapter().getCount());
        // Row 2 is expected to be report.pdf in the order the picker lists the provider's rows.
        View report = files.getAdapter().getView(2, null, files);
        assertEquals("report.pdf", text(report, R.id.file_name));
        report.performClick();
        assertEquals("1 Files Selected", text(picker.getWindow().getDecorView(), R.id.no_files_selected));
        // Saving finishes the picker with a result. receiveResult hands that result back to the
        // form under the same Intent, so the form shows the attached file name.
        shadowOf(picker).clickMenuItem(R.id.action_save);
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(browse, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("report.pdf", text(form.getWindow().getDecorView(), R.id.txtAttachedFileName));
    }

    @Test public void attachAPhotoFromAnAlbumOneAtATime() throws Exception {
        SubmitParentConcernFormActivity form = concernForm();
        form.findViewById(R.id.txtAttachFile).performClick();
        Intent gallery = sheetAction(form, R.id.gallery);
        GalleryAlbumsActivity albums = Robolectric.buildActivity(GalleryAlbumsActivity.class, gallery).setup().get();
        GridView buckets = albums.findViewById(R.id.ia_grid_view);
        // Every provider row has bucket_id "1" and the name "Camera", so the album grid has
        // exactly one bucket.
        assertEquals(1, buckets.getAdapter().getCount());
        View camera = buckets.getAdapter().getView(0, null, buckets);
        assertEquals("Camera", text(camera, R.id.folder_name));
        buckets.performItemClick(camera, 0, 0);
        Intent album = shadowOf(albums).getNextStartedActivity();
        assertEquals("1", album.getStringExtra("BUCKET_ID"));

        GalleryAlbumImagesActivity images = Robolectric.buildActivity(GalleryAlbumImagesActivity.class, album).setup().get();
        GridView grid = images.findViewById(R.id.ia_grid_view);
        // Only the .png and .jpg files count as images, so the Camera album holds two cells.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("1 Selected", images.getSupportActionBar().getTitle().toString());
        assertEquals(3, grid.getNumColumns());
        // Both cells are measured at the grid's exact column width, so a picked cell that changed
        // its size would change the measured height.
        assertEquals(cellHeight(grid, 1), cellHeight(grid, 0)); // the picked cell keeps the size of the others
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // sheetAction asserts that ALLOW_MULTIPLE is false, so a second pick is refused with a
        // dialog and the selection stays at one.
        assertEquals("You can't select more than 1 files", dialogMessage());
        shadowOf(images).clickMenuItem(R.id.menu_send_ok);
        ArrayList<String> picked = shadowOf(images).getResultIntent().getStringArrayListExtra("FilePaths");
        assertEquals(1, picked.size());

        // The result goes up two levels. The images screen answers the albums screen, which then
        // finishes, and the albums screen's own result reaches the form.
        shadowOf(albums).receiveResult(album, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
        assertTrue(albums.isFinishing());
        shadowOf(form).receiveResult(gallery, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        assertEquals(new File(picked.get(0)).getName(), text(form.getWindow().getDecorView(), R.id.txtAttachedFileName));
    }

    @Test public void aFragmentThatOpensTheSheetGetsThePickedFiles() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Attacher attacher = new Attacher();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, attacher).commitNow();
        // The sheet is given an empty preselection, single selection and the Attacher as its
        // callback. The result sent below goes to the host activity.
        FileUploadFragmentDialog sheet = new FileUploadFragmentDialog(new ArrayList<>(), false, attacher);
        sheet.show(host.getSupportFragmentManager(), sheet.getTag());
        Intent browse = sheetAction(host, R.id.browseFiles);
        ArrayList<String> report = new ArrayList<>();
        report.add(new File(storage(), "report.pdf").getAbsolutePath());
        // The assertion holds only if the host passes the result to the fragment, through either
        // of Attacher's callbacks.
        shadowOf(host).receiveResult(browse, 100, new Intent().putStringArrayListExtra("FilePaths", report));
        assertEquals(report, attacher.mPicked);
    }

    @Test public void filePickerRefusesAFileOverTenMegabytes() throws Exception {
        try (RandomAccessFile big = new RandomAccessFile(new File(storage(), "big.pdf"), "rw")) {
            // 11 * 1024 * 1024 bytes is over the 10 MB limit. setLength sizes the file without
            // writing its contents.
            big.setLength(11 * 1024 * 1024);
        }
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FilePickerActivity.class).putStringArrayListExtra("AlreadySelectedFilePaths", new ArrayList<>())).setup().get();
        ListView files = picker.findViewById(R.id.fileList);
        TestSupport.await(() -> files.getAdapter() != null);
        // big.pdf is expected to be the first row of the picker's list.
        View big = files.getAdapter().getView(0, null, files);
        assertEquals("big.pdf", text(big, R.id.file_name));
        big.performClick();
        shadowOf(picker).clickMenuItem(R.id.action_save);
        assertEquals("File size should not exceed 10 MB", dialogMessage());
        // After refusing the file, the picker stays open instead of returning a result.
        assertFalse(picker.isFinishing());
    }

    @Test public void documentViewers() throws Exception {
        String pdfUrl = server.baseUrl() + "/demo/files/annual-day-programme.pdf";
        PdfViewActivity pdf = Robolectric.buildActivity(PdfViewActivity.class, viewer(PdfViewActivity.class, pdfUrl)).setup().get();
        TestSupport.await(() -> pdf.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // The downloaded PDF is looked for in the first external files directory when storage is
        // mounted, and in the internal files directory otherwise.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? RuntimeEnvironment.getApplication().getExternalFilesDirs(null)[0] : RuntimeEnvironment.getApplication().getFilesDir();
        assertTrue(new File(dir, "myFile.pdf").length() > 0);

        ViewFileFromUrlActivity doc = Robolectric.buildActivity(ViewFileFromUrlActivity.class, viewer(ViewFileFromUrlActivity.class, pdfUrl)).setup().get();
        // A PDF URL is wrapped in the Google Docs embedded viewer address. The image URL below is
        // loaded into the WebView as given.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + pdfUrl, shadowOf((WebView) doc.findViewById(R.id.webview)).getLastLoadedUrl());
        String photoUrl = server.baseUrl() + "/demo/files/annual-day-1.jpg";
        ViewFileFromUrlActivity photo = Robolectric.buildActivity(ViewFileFromUrlActivity.class, viewer(ViewFileFromUrlActivity.class, photoUrl)).setup().get();
        assertEquals(photoUrl, shadowOf((WebView) photo.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test public void pdfThatCannotBeFetchedShowsAnError() throws Exception {
        // Nothing is expected to accept connections on port 1 of localhost, so the fetch fails and
        // the test waits for the error toast.
        Robolectric.buildActivity(PdfViewActivity.class, viewer(PdfViewActivity.class, "http://127.0.0.1:1/x.pdf")).setup();
        TestSupport.await(() -> "Error in viewing file".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test public void imageZoomAndVideoDownload() throws Exception {
        ImageZoomInAndOutActivity zoom = Robolectric.buildActivity(ImageZoomInAndOutActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ImageZoomInAndOutActivity.class).putExtra("ImagePath", server.baseUrl() + "/demo/files/kit.png")).setup().get();
        // The image is fetched over the network, so the test waits until the ImageView has a
        // drawable.
        TestSupport.await(() -> ((ImageView) zoom.findViewById(R.id.imageView)).getDrawable() != null);

        // AllowDownload=true makes the download icon visible. After the click, the icon hides once
        // the save has finished, and only then is the file checked.
        PlayVideoActivity video = Robolectric.buildActivity(PlayVideoActivity.class,
                viewer(PlayVideoActivity.class, server.baseUrl() + "/demo/files/lesson.mp4").putExtra("AllowDownload", true)).setup().get();
        View download = video.findViewById(R.id.img_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        TestSupport.await(() -> download.getVisibility() == View.GONE);
        // The video is expected under a MyClassBoard folder in the public Downloads directory,
        // with the name taken from the URL's last segment.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MyClassBoard/lesson.mp4");
        assertTrue(saved.length() > 0);
    }

    // ---- helpers

    private static int cellHeight(GridView grid, int position) {
        // The view is measured without being attached: the width is fixed to the grid's column
        // width and the height is left unspecified, so the height reflects the cell's own content.
        View cell = grid.getAdapter().getView(position, null, grid);
        cell.measure(View.MeasureSpec.makeMeasureSpec(grid.getColumnWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return cell.getMeasuredHeight();
    }

    private static File storage() {
        // Setup, the provider and the fragment test all use this one directory, so files written
        // here are what the pickers list.
        return RuntimeEnvironment.getApplication().getExternalFilesDir(null);
    }

    private static SubmitParentConcernFormActivity concernForm() {
        // The form needs both a service request id and a service name as extras to open.
        return Robolectric.buildActivity(SubmitParentConcernFormActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SubmitParentConcernFormActivity.class).putExtra("ServiceRequestId", 1).putExtra("ServiceName", "Academics")).setup().get();
    }

    /** Taps one action of the attach sheet shown on the screen; returns the picker it starts. */
    private static Intent sheetAction(FragmentActivity form, int action) throws Exception {
        // A one-element array lets the lambda record the sheet it finds, because a lambda cannot
        // assign a local variable.
        Fragment[] sheet = new Fragment[1];
        TestSupport.await(() -> {
            for (Fragment f : form.getSupportFragmentManager().getFragments()) {
                // A sheet counts as found only once its view exists. Before that, findViewById on
                // it would fail.
                if (f instanceof FileUploadFragmentDialog && f.getView() != null) sheet[0] = f;
            }
            return sheet[0] != null;
        });
        sheet[0].getView().findViewById(action).performClick();
        // The Intent is read from the starting activity's own shadow. Each read consumes one
        // Intent, so this must come right after the click.
        Intent started = shadowOf(form).getNextStartedActivity();
        // Every attach flow here begins with no files preselected and with multiple selection off.
        // Both conditions are checked on each call.
        assertTrue(started.getStringArrayListExtra("AlreadySelectedFilePaths").isEmpty());
        assertFalse(started.getBooleanExtra("ALLOW_MULTIPLE", true));
        return started;
    }

    private static Intent viewer(Class<? extends Activity> screen, String url) {
        // All viewer screens read the same two extras: "Title" for the bar and "URL" for the
        // content.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Title", "File").putExtra("URL", url);
    }

    private static Intent next() {
        // Consumes the oldest activity start recorded on the application that has not been read
        // yet, whichever activity made it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String dialogMessage() throws Exception {
        // The wait covers both the dialog appearing and its standard message view being present,
        // because either may arrive late.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(View root, int id) {
        // Throws if the view with this id is missing or is not a TextView, which fails the test at
        // that step.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A page that attaches files the way HealthInfoFragment does: it opens the sheet and reads the picker's result. */
    public static class Attacher extends Fragment implements OnImageCapturedInterface {
        /**
         * Stays null until one of the two callbacks delivers a list.
         */
        ArrayList<String> mPicked;

        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only result code 100 fills the list. Any other code leaves mPicked unchanged.
            if (resultCode == 100) mPicked = data.getStringArrayListExtra("FilePaths");
        }

        @Override public void onFileCaptured(ArrayList<String> files) {
            // Stores the list the sheet hands over directly, the second way picked files can reach
            // this fragment.
            mPicked = files;
        }
    }

    /** The device's media index (the host's part): lists the files in the app's storage, images in one "Camera" album. */
    public static class MediaStoreOfAppStorage extends ContentProvider {
        @Override public boolean onCreate() {
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow the caller's projection when one is given. Otherwise a default
            // set is used that holds every key the row map can fill.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection
                    : new String[] {"_id", "_data", "_size", "date_added", "datetaken", "media_type", "bucket_id", "bucket_display_name"});
            // Spaces are stripped so that "media_type = 1" and "media_type=1" match the same way.
            String where = selection == null ? "" : selection.replace(" ", "");
            int id = 0;
            for (File f : getContext().getExternalFilesDir(null).listFiles()) {
                boolean image = f.getName().endsWith(".png") || f.getName().endsWith(".jpg");
                // The ternary splits the files three ways. With an images URI or media_type=1,
                // non-images are skipped. With a "!=" clause, images are skipped. Otherwise every
                // file is kept. For example, "media_type != 1" becomes "media_type!=1", which does
                // not contain "media_type=1", so it falls to the second case and keeps only
                // report.pdf and notes.txt.
                if (uri.getPath().contains("images") || where.contains("media_type=1") ? !image : where.contains("!=") && image) continue;
                Map<String, Object> row = new HashMap<>();
                // Ids restart at 1 on every query, so they are stable only within one cursor.
                row.put("_id", ++id);
                row.put("_data", f.getAbsolutePath());
                row.put("_size", f.length());
                // date_added is in seconds and datetaken is in milliseconds, matching the
                // MediaStore column units.
                row.put("date_added", f.lastModified() / 1000);
                row.put("datetaken", f.lastModified());
                row.put("media_type", image ? 1 : 0);
                row.put("bucket_id", "1");
                row.put("bucket_display_name", "Camera");
                Object[] values = new Object[cursor.getColumnCount()];
                // Values are placed in the cursor's own column order. A requested column the map
                // does not hold gets null.
                for (int i = 0; i < values.length; i++) values[i] = row.get(cursor.getColumnName(i));
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) {
            // Reading through query is the only operation this provider supports. The writing and
            // type operations return null or zero without doing anything.
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

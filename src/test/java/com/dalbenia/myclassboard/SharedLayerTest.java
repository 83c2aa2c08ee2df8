/*
 * Checks shared helpers under Robolectric: the stored school key and the "myclassboard.server"
 * system property together decide the API and service base URLs; email and phone inputs are
 * validated; menu URLs get the signed-in student's ids appended. Each test writes shared
 * preferences through TestSupport and commits them before calling the helper that reads them. The
 * server property is cleared after every test.
 */
package com.dalbenia.myclassboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.utils.AppConstants;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.Utility;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedLayerTest {
    /**
     * Robolectric application context, passed to the helpers that read the school key and ids from
     * shared preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The property is process-wide, so it is cleared after each test; otherwise a redirect set in
     * one test would change the URLs every later test sees.
     */
    @After public void clearSetting() {
        System.clearProperty("myclassboard.server");
    }

    @Test public void schoolKeyPicksTheHostAndTheSettingPointsItAtTheServer() {
        // Written with commit so the key is stored before getClient1 and getParentAppServiceUrl
        // read it on the next lines.
        TestSupport.prefs().edit().putString("schoolApiUrlKey", "demo").commit();
        assertEquals("https://demo.schoolapp.example/api/", ApiClient.getClient1(context).baseUrl().toString());
        assertEquals("https://demo.schoolapp.example/ParentAppService.asmx", AppConstants.getParentAppServiceUrl(context));

        System.setProperty("myclassboard.server", "http://127.0.0.1:4567");
        assertEquals("http://127.0.0.1:4567/", ApiClient.getClient().baseUrl().toString());
        assertEquals("http://127.0.0.1:4567/demo/api/", ApiClient.getClient1(context).baseUrl().toString());
        assertEquals("http://127.0.0.1:4567/demo/api/MAppTeacherAPI/", ApiClient.getClient2(context).baseUrl().toString());
        assertEquals("http://127.0.0.1:4567/demo/ParentAppService.asmx", AppConstants.getParentAppServiceUrl(context));
    }

    @Test public void contactDetailsAreValidated() {
        // Leading and trailing spaces do not make the address invalid, but an address with nothing
        // after '@' is rejected.
        assertTrue(Constants.isValidEmail(" parent@demo.school "));
        assertFalse(Constants.isValidEmail("parent@"));
        // A country-coded number passes; a five-digit number and one containing letters both fail.
        assertTrue(Constants.isValidPhoneNum("+919876543210"));
        assertFalse(Constants.isValidPhoneNum("98765"));
        assertFalse(Constants.isValidPhoneNum("98765abcde"));
    }

    @Test public void menuUrlsCarryTheSignedInStudent() {
        // The stored values reappear in the URL as UserID, StudentEnrollmentID, OrganisationID,
        // BranchID and AcademicYearID, in that order, joined to the existing query with '&'.
        TestSupport.prefs().edit().putString("UseridKey", "7").putString("studentEnrollmentIdKey", "101")
                .putString("orgnizationIdKey", "1").putString("BranchIdKey", "1").putString("academicyearIdKey", "5").commit();
        assertEquals("/demo/pages/home?a=1&UserID=7&StudentEnrollmentID=101&OrganisationID=1&BranchID=1&AcademicYearID=5",
                Utility.formURL(context, "/demo/pages/home?a=1"));
        // The id is taken from the v parameter, the later &t=3 is dropped, and the id is placed in
        // the thumbnail path.
        assertEquals("https://img.youtube.com/vi/dQw4w9WgXcQ/0.jpg",
                Utility.getThumbnailFromYoutubeURL("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=3"));
    }
}

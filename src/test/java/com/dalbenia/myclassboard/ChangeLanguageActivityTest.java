package com.dalbenia.myclassboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.dalbenia.myclassboard.activity.ChangeLanguageActivity;
import com.dalbenia.myclassboard.server.SchoolServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J7: the languages come from the school's server and the choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageActivityTest {
    private SchoolServer server;

    @Before public void start() throws Exception {
        server = SchoolServer.start();
        TestSupport.prefs().edit().putString("schoolApiUrlKey", "demo").putString("main_student_enrollment_id", "101")
                .putInt("MainOrganisationId", 1).commit();
    }

    @After public void stop() {
        server.stop();
    }

    @Test public void picksALanguageFromTheServer() throws Exception {
        ChangeLanguageActivity a = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        RadioGroup group = a.findViewById(R.id.language_radio_group);
        TestSupport.await(() -> group.getChildCount() > 0);
        assertEquals(2, group.getChildCount());
        RadioButton hindi = (RadioButton) group.getChildAt(1);
        assertEquals("Hindi", hindi.getText().toString());
        hindi.setChecked(true);
        a.findViewById(R.id.change_item_tv).performClick();
        assertEquals(2, TestSupport.prefs().getInt("ChangedLanguageId", 0));
        assertEquals("Hindi", TestSupport.prefs().getString("ChangedLanguage", ""));
        assertTrue(a.isFinishing());
    }
}

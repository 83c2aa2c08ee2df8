/*
 * Shows a student's class diary one day at a time, with arrow and date-picker navigation, an
 * academic-year spinner and a search filter. onActivityCreated reads stored ids from shared
 * preferences, and setUpIds binds the views and requests the academic years. A spinner selection,
 * a picked date or an arrow tap all end in loadData, which relabels the date strip and requests
 * that day's entries. Each response becomes DiaryModelClass items with attachments split into six
 * lists, held in mDairyList for display and in mDairyListDup unfiltered. myCalendar and
 * mAcademicYearId hold the date and year shared by every request, and attachment players are
 * paused on scroll or pause and released on destroy.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.ClassDiaryRecyclerAdapter;
import com.dalbenia.myclassboard.model.AcademicYearWithGradeModel;
import com.dalbenia.myclassboard.model.DiaryAttachmentModel;
import com.dalbenia.myclassboard.model.DiaryDataModelClass;
import com.dalbenia.myclassboard.model.DiaryModelClass;
import com.dalbenia.myclassboard.model.FilePathModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Filename;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click, search-query and date-set listener, so onClick, onQueryTextChange
 * and onDateSet are wired in through setUpIds, onCreateOptionsMenu and showDateDialog.
 */
public class ClassDiaryFragment extends Fragment implements View.OnClickListener,
        SearchView.OnQueryTextListener, DatePickerDialog.OnDateSetListener {

    public static final String TAG = ClassDiaryFragment.class.getName();
    private Context context;
    private RecyclerView mListView;
    private SearchView searchView;
    private ImageView mLeftArrow, mRightArrow, mCalenderIv;
    private TextView mPrevDate, mCurrentDate, mCurrentDay, mNextDate;
    /**
     * mDairyList is what the adapter shows and may be a filtered subset. mDairyListDup is changed
     * only by clearing and refilling it in getDairyData, so it keeps every entry loaded for the
     * current date and lets a cleared search restore them.
     */
    public ArrayList<DiaryModelClass> mDairyList = new ArrayList<>(), mDairyListDup = new ArrayList<>();
    private ConnectivityManager conMgr;
    private TextView mNoDataTxv;
    private Typeface mLatoFont;
    private TransparentProgressDialog mProgressbar;
    /**
     * Starts as the stored academic year and is replaced by the spinner's choice. It is sent with
     * every diary request.
     */
    private int mAcademicYearId = 0;
    private Activity activity;
    private SharedPreferences mSharedPref;
    /**
     * Only mBranchID starts as an empty string. The others start null, and because they are the
     * defaults passed to getString, a missing key leaves them null.
     */
    private String mUserId, mStudentEnrollmentID, mOrganizationId, mBranchID = "";
    private RelativeLayout mDiaryMainRl;
    private DatePickerDialog dateDialog;
    /**
     * The date whose diary is shown, starting at the current moment. Every navigation path edits
     * it in place before calling loadData.
     */
    private Calendar myCalendar = Calendar.getInstance();
    SharedPreferences.Editor mEditor;
    private Spinner mAcademicYearsSp;
    /**
     * A value of 2 selects the alternative background colour in setUpIds. A value of 1 or any
     * other value uses the primary one.
     */
    private int themeId = 1;
    /**
     * Holds the dy of the last scroll event that paused videos, and each new dy is compared
     * against it in the scroll listener.
     */
    private int lastScrollPosition;

    /**
     * Filled by getAcademicYears and indexed by spinner position, so this list and the spinner
     * adapter's items must stay in the same order.
     */
    private List<AcademicYearWithGradeModel> academicYearList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_class_diary, container, false);
        return rootview;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called and the search view never gets its
        // listener.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is kept for dialogs. Its application context is used for system services,
        // assets, preferences and adapters.
        activity = getActivity();
        context = activity.getApplicationContext();
        // The font is loaded from the app's assets and is applied to the date strip and the
        // no-data label.
        mLatoFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        // The year is stored as text, and the "0" default gives 0 when none is stored. parseInt
        // throws if the stored text is not a number.
        mAcademicYearId = Integer.parseInt(mSharedPref.getString("academicyearIdKey", "0"));
        mOrganizationId = mSharedPref.getString("orgnizationIdKey", mOrganizationId);
        mBranchID = mSharedPref.getString("BranchIdKey", mBranchID);
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        // This must run after the ids are read, because setUpIds ends by requesting academic years
        // with the enrollment id.
        setUpIds();
    }


    /**
     * Binds the views, applies the theme colour and fonts, attaches listeners and then starts
     * loading the years. getView() is non-null here because onActivityCreated runs after
     * onCreateView has returned the inflated layout.
     */
    private void setUpIds() {
        mListView = getView().findViewById(R.id.list_recycler_view);
        mListView.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(RecyclerView.VERTICAL);
        mListView.setLayoutManager(lm);

        mNoDataTxv = getView().findViewById(R.id.no_dairy_txv);
        mNoDataTxv.setTypeface(mLatoFont);
        mNoDataTxv.setText("No Diary Data");

        mPrevDate = getView().findViewById(R.id.prev_date_txv);
        mCurrentDate = getView().findViewById(R.id.current_date_txv);
        mCurrentDay = getView().findViewById(R.id.current_day_txv);
        mNextDate = getView().findViewById(R.id.next_date_txv);
        mLeftArrow = getView().findViewById(R.id.left_remark);
        mRightArrow = getView().findViewById(R.id.right_remark);
        mCalenderIv = getView().findViewById(R.id.calender_iv);
        mDiaryMainRl = getView().findViewById(R.id.diary_main_rl);


        // A colour saved in preferences overrides the resource default. Theme 2 reads a different
        // key and default, while case 1 and the default branch are identical.
        switch (themeId) {
            case 1:
                mDiaryMainRl.setBackgroundColor(mSharedPref.getInt("primary_color",
                        getActivity().getResources().getColor(R.color.col_ebf1f5)));
                break;
            case 2:
                mDiaryMainRl.setBackgroundColor(mSharedPref.getInt("primary_color1",
                        getActivity().getResources().getColor(R.color.col_d6e2e6)));
                break;
            default:
                mDiaryMainRl.setBackgroundColor(mSharedPref.getInt("primary_color",
                        getActivity().getResources().getColor(R.color.col_ebf1f5)));
                break;
        }


        mPrevDate.setTypeface(mLatoFont);
        mCurrentDate.setTypeface(mLatoFont);
        mCurrentDay.setTypeface(mLatoFont);
        mNextDate.setTypeface(mLatoFont);
        mPrevDate.setOnClickListener(this);
        mNextDate.setOnClickListener(this);
        mLeftArrow.setOnClickListener(this);
        mRightArrow.setOnClickListener(this);
        mProgressbar = new TransparentProgressDialog(getActivity(), R.drawable.theme);
        // The list starts visible with the placeholder hidden, and addDiaryToView switches them
        // once a response arrives.
        mNoDataTxv.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);

        // Pauses playing videos once the list has scrolled enough, so a clip scrolled past does
        // not keep playing.
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int scrollYDiff = 0;


                // Takes the distance between this event's dy and the stored one, whatever the
                // sign. Example: stored 0 and dy 15 give 15, which exceeds 10, so 15 is stored and
                // videos are paused; a following dy of 8 gives 7 and does nothing.
                if (lastScrollPosition > dy) {
                    scrollYDiff = lastScrollPosition - dy;
                }
                if (dy > lastScrollPosition) {
                    scrollYDiff = dy - lastScrollPosition;
                }


                if (scrollYDiff > 10) {
                    lastScrollPosition = dy;
                    resetVideos();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The calendar icon opens the date picker, which reports back through onDateSet.
        mCalenderIv.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               showDateDialog();
                                           }
                                       }
        );

        mAcademicYearsSp = getView().findViewById(R.id.academic_year_spinner);
        mAcademicYearsSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The guard avoids indexing an empty list. loadData still runs either way, using
                // the current year id.
                if (academicYearList.size() > 0) {
                    mAcademicYearId = academicYearList.get(position).getAcademicYearId();
                    academicYearList.get(position).getAcademicYear();
                }
                loadData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts the request chain: the years load first, and their selection in the spinner then
        // triggers the diary load.
        loadAcademicYearClasses();

    }

    /* Checks the Internet connection and loads the academic years of the student
     */

    private void loadAcademicYearClasses() {
        // Needs an active network that is both available and connected. Otherwise only a toast is
        // shown and no request is sent, so the spinner stays empty and no diary loads.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAcademicYears();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /*Below method is used to get the academic years with grades from server
    * */

    private void getAcademicYears() {
        // Show is skipped when the dialog is already up, so it is never shown twice.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        //Creating an object of our api interface
        ApiInterface api = ApiClient.getClient1(context).create(ApiInterface.class);


        // The enrollment id is parsed here, and parseInt throws when it is null or not numeric.
        Call<ArrayList<AcademicYearWithGradeModel>> call = api.GetAcademicYearsWithGrades(
                Integer.parseInt(mStudentEnrollmentID),
                "YOUR_API_KEY");

        //calling the api
        call.enqueue(new Callback<ArrayList<AcademicYearWithGradeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AcademicYearWithGradeModel>> call, Response<ArrayList<AcademicYearWithGradeModel>> response) {
                // The dialog is dismissed before any checks so that it goes away on every outcome.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // Retrofit gives a null body for non-success HTTP codes, so those responses also
                // end at the alert.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                academicYearList.clear();
                // The received list replaces the field, so later spinner positions index into it.
                academicYearList = response.body();
                // ArrayAdapter labels each row with the item's toString.
                ArrayAdapter aa = new ArrayAdapter(context, R.layout.spinner_row,academicYearList);
                mAcademicYearsSp.setAdapter(aa);
                if(academicYearList.size()>0) {
                    // Preselects the stored year, or position 0 when that year is not in the list.
                    // The selection reaches onItemSelected, which loads the diary.
                    mAcademicYearsSp.setSelection(getCurrentAcademicYearPos(academicYearList));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AcademicYearWithGradeModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);

            }
        });
    }

    /**
     * A linear scan that returns the index of the first year whose id equals mAcademicYearId, else
     * 0. Example: ids 5, 7 and 9 with a stored 7 give 1, and a stored 3 gives 0.
     */
    private int getCurrentAcademicYearPos(List<AcademicYearWithGradeModel> list){
        for (int i = 0; i < list.size(); i++) {
            if(mAcademicYearId == list.get(i).getAcademicYearId()){
                return i;
            }
        }
        return 0;
    }

    private void showDateDialog() {
        // Opens on the date currently shown. Calendar months are zero-based, which is what the
        // picker takes.
        dateDialog = DatePickerDialog.newInstance(this, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        // Today is the latest date the picker allows.
        dateDialog.setMaxDate(Calendar.getInstance());

        dateDialog.setAccentColor(ContextCompat.getColor(context, R.color.col_ebf1f5));


        dateDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged. The
        // time of day in myCalendar is left as it was.
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        loadData();
    }

    private void loadData() {
        // The weekday name in English, such as "Monday", for the label under the date.
        String strDay = new SimpleDateFormat("EEEE", Locale.US).format(myCalendar.getTime());
        mCurrentDate.setText(getDateStr(myCalendar));
        mCurrentDay.setText(strDay);

        // Copies are used so that the one-day shifts do not move myCalendar itself. Calendar.add
        // carries across months and years, so the last day of a month plus one becomes the 1st of
        // the next.
        Calendar previousDate = Calendar.getInstance();
        previousDate.setTimeInMillis(myCalendar.getTimeInMillis());

        Calendar nextDate = Calendar.getInstance();
        nextDate.setTimeInMillis(myCalendar.getTimeInMillis());

        previousDate.add(Calendar.DATE, -1);
        nextDate.add(Calendar.DATE, 1);

        mPrevDate.setText(getDateStr(previousDate));
        mNextDate.setText(getDateStr(nextDate));

        // The server gets the date as zero-padded month/day/four-digit year, formatted in the US
        // locale.
        String currentDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(myCalendar.getTime());
        loadDairyData(currentDate);
    }

    /**
     * Builds an ordinal day label from the day's digits, with 11, 12 and 13 forced to "th".
     * Example: 1 and 21 get "st", 22 gets "nd", 23 gets "rd", and 4 to 20 get "th"; the label then
     * adds the short month name, a comma and the year.
     */
    private String getDateStr(Calendar cal) {
        String dayAppend = new SimpleDateFormat("d", Locale.US).format(cal.getTime());
        SimpleDateFormat fullDate;
        if (dayAppend.endsWith("1") && !dayAppend.endsWith("11")) {
            fullDate = new SimpleDateFormat("d'st' MMM, yyyy", Locale.US);
        } else if (dayAppend.endsWith("2") && !dayAppend.endsWith("12")) {
            fullDate = new SimpleDateFormat("d'nd' MMM, yyyy", Locale.US);
        } else if (dayAppend.endsWith("3") && !dayAppend.endsWith("13")) {
            fullDate = new SimpleDateFormat("d'rd' MMM, yyyy", Locale.US);
        } else {
            fullDate = new SimpleDateFormat("d'th' MMM, yyyy", Locale.US);
        }

        return fullDate.format(cal.getTime());
    }

    private void loadDairyData(String currentDate) {
        // Uses the same connectivity rule as loadAcademicYearClasses. When offline, loadData has
        // already changed the date labels, but the previous list stays on screen.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getDairyData(currentDate);
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /*Below method is used to get the diary entries of the given date from server
    * */

    private void getDairyData(String currentDate) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        //Creating an object of our api interface
        ApiInterface api = ApiClient.getClient1(context).create(ApiInterface.class);


        // The user id is parsed from the stored text, and the date is the month/day/year string
        // built in loadData.
        Call<ArrayList<DiaryDataModelClass>> call = api.GetDairyByDate(Integer.parseInt(mUserId), mAcademicYearId,
                currentDate, "YOUR_API_KEY");

        //calling the api
        call.enqueue(new Callback<ArrayList<DiaryDataModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<DiaryDataModelClass>> call, Response<ArrayList<DiaryDataModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }

                ArrayList<DiaryDataModelClass> diaryArr = response.body();
                // Both lists are emptied before the rebuild, so entries from the previous date
                // never remain. An empty response therefore ends with the no-data text.
                mDairyList.clear();
                mDairyListDup.clear();


                for (DiaryDataModelClass ddmc : diaryArr) {
                    DiaryModelClass dmc = new DiaryModelClass();
                    dmc.setDairyId(ddmc.getDairyId());
                    dmc.setCreatedDate(ddmc.getCreatedDate());
                    dmc.setDate1(ddmc.getDate1());
                    // Text fields are trimmed and null becomes "", which lets onQueryTextChange
                    // call toLowerCase on them without a null check.
                    dmc.setClassWork(ddmc.getClassWork() != null ? ddmc.getClassWork().trim() : "");
                    dmc.setHomeWork(ddmc.getHomeWork() != null ? ddmc.getHomeWork().trim() : "");
                    dmc.setAssignment(ddmc.getAssignment() != null ? ddmc.getAssignment().trim() : "");
                    dmc.setProjectWork(ddmc.getProjectWork() != null ? ddmc.getProjectWork().trim() : "");
                    dmc.setSubjectName(ddmc.getSubjectName() != null ? ddmc.getSubjectName().trim() : "");
                    dmc.setTitle(ddmc.getTitle() != null ? ddmc.getTitle().trim() : "");
                    dmc.setDescription(ddmc.getDescription() != null ? ddmc.getDescription().trim() : "");
                    dmc.setFileStatus(ddmc.getFileStatus());
                    dmc.setSubjectId(ddmc.getSubjectId());

                    // Each attachment lands in one of six lists. Type 1 goes to class work, type 2
                    // to home work and any other type to the general lists; within each, media
                    // extensions go to the video-or-image list and all others to the file list.
                    ArrayList<FilePathModelClass> classWorkFileList = new ArrayList<>();
                    ArrayList<FilePathModelClass> classWorkVideoOrImgList = new ArrayList<>();

                    ArrayList<FilePathModelClass> homeWorkFileList = new ArrayList<>();
                    ArrayList<FilePathModelClass> homeWorkVideoOrImgList = new ArrayList<>();

                    ArrayList<FilePathModelClass> fileList = new ArrayList<>();
                    ArrayList<FilePathModelClass> videoOrImgList = new ArrayList<>();

                    ArrayList<DiaryAttachmentModel> attachments = ddmc.getAttachments();

                    if (attachments != null && attachments.size() > 0) {
                        for (DiaryAttachmentModel am : attachments) {
                            String filePath = am.getFilePath();
                            String filename = am.getFileName();


                            // A missing, empty or literal "null" display name becomes an empty
                            // string.
                            if (filename == null || filename.length() <= 0 || filename.equalsIgnoreCase("null")) {
                                filename = "";
                            }

                            // Backslashes become slashes and spaces become %20. Example:
                            // "docs\week one.pdf" becomes "docs/week%20one.pdf", and the file name
                            // stored next is "week%20one.pdf".
                            filePath = filePath.replace("\\", "/");
                            filePath = filePath.replace(" ", "%20");


                            String fileNameStr = filePath.substring(filePath.lastIndexOf("/") + 1);

                            int fileType = am.getAttachmentType();

                            FilePathModelClass fpmc = new FilePathModelClass();
                            fpmc.setFileName(fileNameStr);
                            fpmc.setFilePath(filePath);
                            fpmc.setDisplayFileName(filename);

                            // Filename derives the extension from the normalized path, given '/'
                            // as the path separator and '.' as the extension separator.
                            Filename fn = new Filename(filePath, '/', '.');
                            String extension = fn.extension();

                            // Matches case-insensitively against a set of video and image
                            // extensions, and any other extension goes to the file lists.
                            if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4P")
                                    || extension.equalsIgnoreCase("M4V") || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV")
                                    || extension.equalsIgnoreCase("WEBM")
                                    || extension.equalsIgnoreCase("MPG") || extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG")
                                    || extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV")
                                    || extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV")|| extension.equalsIgnoreCase("MKV")
                                    || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")
                                    || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")) {

                                if (fileType == 1) {
                                    classWorkVideoOrImgList.add(fpmc);
                                } else if (fileType == 2) {
                                    homeWorkVideoOrImgList.add(fpmc);
                                } else {
                                    videoOrImgList.add(fpmc);
                                }

                            } else {
                                if (fileType == 1) {
                                    classWorkFileList.add(fpmc);
                                } else if (fileType == 2) {
                                    homeWorkFileList.add(fpmc);
                                } else {
                                    fileList.add(fpmc);
                                }

                            }
                        }
                    }

                    dmc.setClassWorkFileList(classWorkFileList);
                    dmc.setClassWorkVideoOrImgList(classWorkVideoOrImgList);
                    dmc.setHomeWorkFileList(homeWorkFileList);
                    dmc.setHomeWorkVideoOrImgList(homeWorkVideoOrImgList);
                    dmc.setFileList(fileList);
                    dmc.setVideoOrImgList(videoOrImgList);

                    // An entry is added even when it has no attachments, with all six lists empty.
                    mDairyList.add(dmc);
                }

                // After the rebuild, mDairyListDup holds the full day for search to filter from.
                mDairyListDup.addAll(mDairyList);
                addDiaryToView();
            }

            @Override
            public void onFailure(Call<ArrayList<DiaryDataModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The left arrow or previous-date label steps back a day, and the right arrow or next-date
        // label steps forward. Any other view reloads the same date.
        if (v == mLeftArrow || v == mPrevDate)
            myCalendar.add(Calendar.DATE, -1);
        else if (v == mRightArrow || v == mNextDate)
            myCalendar.add(Calendar.DATE, 1);
        loadData();
    }

    @Override
    public void onPause() {
        // Dismisses the progress dialog so it is not left over the paused screen, then pauses any
        // playing video.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        resetVideos();
        super.onPause();
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Keeps entries whose subject, class work, home work, project work or assignment contains
        // the text, ignoring case. Title and description are not searched. Example: "math" matches
        // the subject "Mathematics".
        if (newText.length() > 0) {
            ArrayList<DiaryModelClass> tmpLst = new ArrayList<>();
            for (int i = 0; i < mDairyListDup.size(); i++) {
                DiaryModelClass dmc = mDairyListDup.get(i);
                String titleStr = dmc.getSubjectName();
                String moduleStr = dmc.getClassWork();
                String descrStr = dmc.getHomeWork();
                String topicStr = dmc.getProjectWork();
                String contentStr = dmc.getAssignment();

                if (titleStr.toLowerCase().contains(newText.toLowerCase())
                        || moduleStr.toLowerCase().contains(newText.toLowerCase())
                        || descrStr.toLowerCase().contains(newText.toLowerCase())
                        || topicStr.toLowerCase().contains(newText.toLowerCase())
                        || contentStr.toLowerCase().contains(newText.toLowerCase())) {
                    tmpLst.add(dmc);
                }
            }
            // The filtered list replaces mDairyList, so resetVideos and releaseVideos then reach
            // only the entries on screen.
            mDairyList = tmpLst;
        } else {
            // copy, so that reloading does not add the entries to the full list twice
            mDairyList = new ArrayList<>(mDairyListDup);
        }

        addDiaryToView();

        // Returning false lets the SearchView carry on with its default handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, because filtering already happens on every text change.
        return false;
    }

    private void addDiaryToView() {
        // A new adapter is built around the current mDairyList on each call, rather than the old
        // one being updated.
        ClassDiaryRecyclerAdapter classDiaryRecyclerAdapter = new ClassDiaryRecyclerAdapter(context, activity, mDairyList);
        mListView.setAdapter(classDiaryRecyclerAdapter);
        classDiaryRecyclerAdapter.notifyDataSetChanged();
        // An empty list hides the RecyclerView and shows the no-data text.
        if (mDairyList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoDataTxv.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            mNoDataTxv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        // Players are also released when the fragment itself is destroyed, not only in
        // onDestroyView.
        releaseVideos();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        // Players held by the attachment items are released before the view hierarchy is torn
        // down.
        releaseVideos();
        super.onDestroyView();
    }

    /**
     * Stops playback without freeing the players, across the class-work, home-work and general
     * media lists of every entry in mDairyList. Each item with a player view and player has
     * play-when-ready cleared, its image and download icon shown and its video view hidden. Items
     * without a player are skipped.
     */
    private void resetVideos() {
        if (mDairyList != null && mDairyList.size() > 0) {
            for (DiaryModelClass dmc : mDairyList) {
                ArrayList<FilePathModelClass> classWorkVideoOrImgList = dmc.getClassWorkVideoOrImgList();
                ArrayList<FilePathModelClass> homeWorkVideoOrImgList = dmc.getHomeWorkVideoOrImgList();
                ArrayList<FilePathModelClass> videoOrImgList = dmc.getVideoOrImgList();

                if (classWorkVideoOrImgList != null && classWorkVideoOrImgList.size() > 0) {
                    for (FilePathModelClass fpmc : classWorkVideoOrImgList) {
                        if (fpmc.getPlayerView() != null && fpmc.getPlayerView().getPlayer() != null) {
                            fpmc.getPlayerView().getPlayer().setPlayWhenReady(false);
                            fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                            fpmc.getImage().setVisibility(View.VISIBLE);
                            fpmc.getVideoView().setVisibility(View.GONE);
                        }
                    }
                }
                if (homeWorkVideoOrImgList != null && homeWorkVideoOrImgList.size() > 0) {
                    for (FilePathModelClass fpmc : homeWorkVideoOrImgList) {
                        if (fpmc.getPlayerView() != null && fpmc.getPlayerView().getPlayer() != null) {
                            fpmc.getPlayerView().getPlayer().setPlayWhenReady(false);
                            fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                            fpmc.getImage().setVisibility(View.VISIBLE);
                            fpmc.getVideoView().setVisibility(View.GONE);
                        }
                    }
                }
                if (videoOrImgList != null && videoOrImgList.size() > 0) {
                    for (FilePathModelClass fpmc : videoOrImgList) {
                        if (fpmc.getPlayerView() != null && fpmc.getPlayerView().getPlayer() != null) {
                            fpmc.getPlayerView().getPlayer().setPlayWhenReady(false);
                            fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                            fpmc.getImage().setVisibility(View.VISIBLE);
                            fpmc.getVideoView().setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the same lists as resetVideos but calls release on each player found, then restores
     * the image and download icon and hides the video view.
     */
    private void releaseVideos() {
        if (mDairyList != null && mDairyList.size() > 0) {
            for (DiaryModelClass dmc : mDairyList) {
                ArrayList<FilePathModelClass> classWorkVideoOrImgList = dmc.getClassWorkVideoOrImgList();
                ArrayList<FilePathModelClass> homeWorkVideoOrImgList = dmc.getHomeWorkVideoOrImgList();
                ArrayList<FilePathModelClass> videoOrImgList = dmc.getVideoOrImgList();

                if (classWorkVideoOrImgList != null && classWorkVideoOrImgList.size() > 0) {
                    for (FilePathModelClass fpmc : classWorkVideoOrImgList) {
                        if (fpmc.getPlayerView() != null && fpmc.getPlayerView().getPlayer() != null) {
                            fpmc.getPlayerView().getPlayer().release();
                            fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                            fpmc.getImage().setVisibility(View.VISIBLE);
                            fpmc.getVideoView().setVisibility(View.GONE);
                        }
                    }
                }
                if (homeWorkVideoOrImgList != null && homeWorkVideoOrImgList.size() > 0) {
                    for (FilePathModelClass fpmc : homeWorkVideoOrImgList) {
                        if (fpmc.getPlayerView() != null && fpmc.getPlayerView().getPlayer() != null) {
                            fpmc.getPlayerView().getPlayer().release();
                            fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                            fpmc.getImage().setVisibility(View.VISIBLE);
                            fpmc.getVideoView().setVisibility(View.GONE);
                        }
                    }
                }
                if (videoOrImgList != null && videoOrImgList.size() > 0) {
                    for (FilePathModelClass fpmc : videoOrImgList) {
                        if (fpmc.getPlayerView() != null && fpmc.getPlayerView().getPlayer() != null) {
                            fpmc.getPlayerView().getPlayer().release();
                            fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                            fpmc.getImage().setVisibility(View.VISIBLE);
                            fpmc.getVideoView().setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads the stored user name, or "" when it is absent, for the analytics event.
        String userName = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        // Logs a page event on every resume, including returns from the background.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_CLASS_DIARY", bundle);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The menu is not inflated here, so the search item must already be in the menu the host
        // supplied. Setting it visible shows it on this screen.
        MenuItem searchItem = menu.findItem(R.id.action_search);

        searchItem.setVisible(true);

        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Reaches the SearchView's inner text field by its AppCompat id to recolour the text, hint
        // and cursor.
        EditText searchEditText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(context, R.color.col_ddeafb));
        searchEditText.setHintTextColor(Utility.getColor(context, R.color.col_ddeafb));

        Utility.setCursorColor(searchEditText, getResources().getColor(R.color.col_ddeafb));

        // From here on, query changes reach onQueryTextChange.
        searchView.setOnQueryTextListener(this);

    }
}

/*
 * Feeds a swipeable tab pager with one screen per menu in the list it is given. getCount follows
 * the list size, and getItem maps each menu's name to a newly created fragment. Because this is a
 * state pager, fragments for pages far from view can be destroyed and recreated through getItem.
 * Each call must therefore return a fresh instance.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.myclassboard.fragment.*;
import com.dalbenia.myclassboard.model.MenuModelClass;

import java.util.ArrayList;

/**
 * One page per menu of the chosen module (ModuleWiseMenuTabsFragment): each page is the module's
 * screen, as NavigationActivity opens it for the menu's name.
 */
public class MenusViewPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<MenuModelClass> menus;

    public MenusViewPagerAdapter(Context context, FragmentManager fm, ArrayList<MenuModelClass> menus) {
        // With this behaviour only the visible page is moved to RESUMED. Neighbouring pages stop
        // at STARTED, so work done in onResume runs only for the page on screen.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.menus = menus;
    }

    @Override
    public Fragment getItem(int position) {
        // The name is lowercased before matching, so "ReportCard" and "reportcard" both reach the
        // report card screen. The keys below must stay all lowercase to match. A name with no
        // case, such as an unknown menu, falls back to MenuHomeFragment1 rather than failing. A
        // null menu name would throw here.
        switch (menus.get(position).getMenuName().toLowerCase()) {
            case "announcements": return new AnnouncementsFragment();
            case "eventcalendar": return new EventCalendarTabsFragment();
            case "gallery": return new NewGalleryFragment();
            case "assignments": return new AssignmentTabsFragment();
            case "reportcard": return new RepotCardFragment();
            case "classdiary": return new ClassDiaryFragment();
            case "timetable": return new TimetableFragment();
            case "messages": return new MessagesTabsFragment();
            case "attendance": return new AttendanceTabsFragment();
            case "conversations": return new ConversationGroupFragment();
            case "monthlyevents": return new EventsFragment();
            case "transportinfo": return new TransportInfoFragment();
            case "lunchmenu": return new LunchMenuFragment();
            case "library": return new LibraryClassFragment();
            case "health": return new HealthTabsFragment();
            case "objectiveexams": return new ObjectiveFragment();
            case "learning": return new LearningFragment();
            case "onlineexam": return new OnlineExamsFragment();
            case "anecdotes": return new AnecdotesFragment();
            case "chat": return new ParentChatFragment();
            case "parentconcernform": return new ParentConcernFormFragment();
            case "dynamicforms": return new DynamicFormsFragment();
            case "feedbackforms": return new FeedbackFormsFragment();
            case "evaluationreportcard": return new EvaluationReportCardFragment();
            case "impressaccount": return new ImpressAccountFragment();
            case "hand_book": return new HandBookFragment();
            case "ipeexams": return new IPEFragment();
            case "discipline": return new DisciplineFragment();
            case "siblingenquiry": return new AdmissionEnquiryFormFragment();
            case "otherexams": return new OtherExamsReportCardFragment();
            case "summative_exams": return new SummativeExamsFragment();
            case "google_class_rooms_announcements": return new GoogleClassRoomsAnnouncementsFragment();
            case "google_class_rooms_assignments": return new GoogleClassRoomsAssignmentsFragment();
            case "notifications": return new NotificationsFragment();
            case "studentdailylogreport": return new StudentDailyLogFragment();
            default: return new MenuHomeFragment1();
        }
    }

    @Override
    public int getCount() {
        return menus.size();
    }
}

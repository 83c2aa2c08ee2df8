/*
 * Shows the logged-in parent's messages in a pull-to-refresh list that is fetched over Retrofit
 * and can be searched from the toolbar. Setup in onActivityCreated reads the user id from shared
 * preferences, wires the list and runs the first fetch. After that, pulling down fetches newer
 * messages and pulling up fetches older ones. Each response is merged into mMessagesListDup, the
 * full set kept so far, then copied into mMessagesList, which is sorted by descending message id
 * and handed to a fresh MessagesAdapter. maxId and minId are taken from the ends of that sorted
 * list and are sent with the next request, while search text only filters mMessagesListDup into
 * mMessagesList.
 */
package com.dalbenia.myclassboard.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.folioreader.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.myclassboard.DB.MyClassBoardDB;
import com.dalbenia.myclassboard.adapter.MessagesAdapter;
import com.dalbenia.myclassboard.model.MessagesModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MessagesFragment extends Fragment
                            implements SearchView.OnQueryTextListener {

	private Context context;
	private Activity activity;
	private  TransparentProgressDialog mProgressbar;
	public static final String TAG = MessagesFragment.class.getCanonicalName();
	/**
	 * List the adapter displays; a search reassigns it to a new filtered list, so code must not
	 * hold on to an earlier reference.
	 */
	private ArrayList<MessagesModelClass> mMessagesList = new ArrayList<>();
	/**
	 * Every message received so far, in arrival order because it is copied before the display list
	 * is sorted; it is the base for each merge and for search filtering.
	 */
	private ArrayList<MessagesModelClass> mMessagesListDup = new ArrayList<>();

	private MessagesAdapter mMessageAdapter;
	private SharedPreferences mSharedPref;
	private ListView mListView;
	private TextView mShowNodataText;
	private Typeface fontMuseo;
	private String mUserId;
	private String mStudentEnrollmentID;
	private PullToRefreshListView mPullRefreshListView;
	private MyClassBoardDB db = null;

	/**
	 * Smallest message id on screen, sent with older-message requests; stays -1 until the first
	 * non-empty response.
	 */
	private long minId = -1;
	/**
	 * Largest message id on screen, sent with newer-message requests; 0 means nothing is loaded
	 * yet.
	 */
	private long maxId = 0;

	private SearchView searchView;
	/**
	 * True until the first response with a body, which limits the progress dialog to the initial
	 * load.
	 */
	private boolean isFirstHit = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_messages, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		activity = getActivity();
		context = activity.getApplicationContext();
		fontMuseo = Typeface.createFromAsset(context.getAssets(),
				"Roboto-Regular.ttf");
		mSharedPref = context.getSharedPreferences(
				"", Context.MODE_PRIVATE);
		// The field is still null here, so a missing key leaves mUserId null and the later
		// Integer.parseInt call throws; a numeric stored id is required.
		mUserId = mSharedPref.getString("UseridKey", mUserId);
		mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
		// Must run after onCreateView, since setUpIds looks up views through getView and starts
		// the first fetch.
		setUpIds();
		db = new MyClassBoardDB(context);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);
		searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
		EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);

		searchEditText.setTextColor(Utility.getColor(context, R.color.toolbar_text_color));
		searchEditText.setHintTextColor(Utility.getColor(context, R.color.toolbar_text_color));
		Utility.setCursorColor(searchEditText, getResources().getColor(R.color.toolbar_text_color));
		searchView.setOnQueryTextListener(this);
	}


	/**
	 * Binds the views and registers both pull directions. It hides both the list and the empty
	 * text until the first response decides which one shows, then starts the first load with maxId
	 * reset to 0.
	 */
	private void setUpIds() {
		mProgressbar = new TransparentProgressDialog(activity,
				R.drawable.custom_progressdialog_loadingfiles);
		mShowNodataText = (TextView) getView()
				.findViewById(R.id.messages_no_data_text);
		mShowNodataText.setText("No Data Available");
		mShowNodataText.setTypeface(fontMuseo);

		mPullRefreshListView = (PullToRefreshListView) getView()
				.findViewById(R.id.messages_list_view);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The reload shows the full, unfiltered merged list, so the search box is emptied
				// and collapsed to match it.
				searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
				loadMessagesData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
				loadOldMessagesData();
			}

		});
		// BOTH enables pull-down, which loads newer messages, and pull-up, which loads older ones.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setVisibility(View.GONE);
		mShowNodataText.setVisibility(View.GONE);
		mMessagesList.clear();
		mMessagesListDup.clear();
		maxId = 0;
		loadMessagesData();
	}

	private void loadMessagesData() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		// The request goes out only with an active network that is both available and connected;
		// otherwise a toast is shown and the refresh is ended.
		if (mConnectivityManager.getActiveNetworkInfo() != null
				&& mConnectivityManager.getActiveNetworkInfo().isAvailable()
				&& mConnectivityManager.getActiveNetworkInfo().isConnected()) {
			getParentMessages();

		} else {
			Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Sends -1 as the second bound and maxId as the third; on the first call maxId is 0.
	 */
	private void getParentMessages() {
		if(isFirstHit) {
			if (mProgressbar != null && !mProgressbar.isShowing()) {
				mProgressbar.show();
			}
		}
        ApiClient.getClient1(context).create(ApiInterface.class).getParentMessages(Integer.parseInt(mUserId), -1, maxId, "API_KEY_PLACEHOLDER")
				.enqueue(new Callback<ArrayList<MessagesModelClass>>() {
					@Override
					public void onResponse(Call<ArrayList<MessagesModelClass>> call, Response<ArrayList<MessagesModelClass>> response) {
						// The dialog and refresh spinner are closed before the body is checked, so
						// neither stays up after an empty or failed response.
						if (mProgressbar != null && mProgressbar.isShowing()) {
							mProgressbar.dismiss();
						}
						mPullRefreshListView.onRefreshComplete();

						if (response != null && response.body() != null) {
							// Rebuild the visible list as every message kept so far plus this
							// response.
							mMessagesList.clear();
							ArrayList<MessagesModelClass> tempMessages = response.body();

							for (MessagesModelClass info : mMessagesListDup) {
								mMessagesList.add(info);
							}
							if (tempMessages != null && tempMessages.size() > 0) {
								for (MessagesModelClass info : tempMessages) {
									mMessagesList.add(info);
								}
							}

							if (mMessagesList.size() > 0) {
								// Dup is refreshed before the sort, so it keeps arrival order
								// while the display list below is reordered.
								mMessagesListDup.clear();
								mMessagesListDup.addAll(mMessagesList);
								// Sorts newest first by numeric id: ids "12", "7" and "30" become
								// 30, 12, 7. Every id must parse as an int.
								Collections.sort(mMessagesList, new Comparator<MessagesModelClass>() {
									@Override
									public int compare(MessagesModelClass lhs, MessagesModelClass rhs) {
										return Integer.parseInt(rhs.getMessageId()) - Integer.parseInt(lhs.getMessageId());
									}
								});

								// With that example maxId becomes 30, and on the first load minId
								// becomes 7.
								maxId = Integer.parseInt(mMessagesList.get(0).getMessageId());
								// minId is set here only until the first messages arrive; later it
								// is moved only by loading older messages.
								if (isFirstHit || minId == -1) {
									minId = Integer.parseInt(mMessagesList.get(mMessagesList.size() - 1).getMessageId());
								}

								// A new adapter is built for each result instead of updating the
								// old one.
								mMessageAdapter = new MessagesAdapter(context, mMessagesList);
								mListView.setAdapter(mMessageAdapter);
								// Scrolls to the newest message at the top.
								mListView.setSelection(0);
								mShowNodataText.setVisibility(View.GONE);
								mPullRefreshListView.setVisibility(View.VISIBLE);
							} else {
								// Nothing kept and nothing received, so the empty-state text
								// replaces the list.
								mShowNodataText.setVisibility(View.VISIBLE);
								mPullRefreshListView.setVisibility(View.GONE);
							}

							// Cleared only after a response with a body, so a retry after a failed
							// first attempt still shows the dialog.
							if (isFirstHit) {
								isFirstHit = false;
							}
						} else {
							// A null body, as Retrofit gives for a non-2xx status, shows the
							// shared alert dialog and leaves both lists unchanged.
							Utility.showAlertDialog(activity);
						}
					}

					@Override
					public void onFailure(Call<ArrayList<MessagesModelClass>> call, Throwable t) {
						if (mProgressbar != null && mProgressbar.isShowing()) {
							mProgressbar.dismiss();
						}
						mPullRefreshListView.onRefreshComplete();
						Utility.showAlertDialog(activity);
					}
				});
	}


	private void loadOldMessagesData() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager.getActiveNetworkInfo() != null
				&& mConnectivityManager.getActiveNetworkInfo().isAvailable()
				&& mConnectivityManager.getActiveNetworkInfo().isConnected()) {
			getOldParentMessages();
		} else {
			Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Same merge as getParentMessages, but it sends minId as the second bound and 0 as the third.
	 * It shows no progress dialog and never changes maxId.
	 */
	private void getOldParentMessages() {

        ApiClient.getClient1(context).create(ApiInterface.class).getParentMessages(Integer.parseInt(mUserId), minId, 0, "API_KEY_PLACEHOLDER")
				.enqueue(new Callback<ArrayList<MessagesModelClass>>() {
					@Override
					public void onResponse(Call<ArrayList<MessagesModelClass>> call, Response<ArrayList<MessagesModelClass>> response) {
						if (mProgressbar != null && mProgressbar.isShowing()) {
							mProgressbar.dismiss();
						}
						mPullRefreshListView.onRefreshComplete();
						if (response != null && response.body() != null) {
							mMessagesList.clear();
							ArrayList<MessagesModelClass> tempMessages = response.body();

							for (MessagesModelClass info : mMessagesListDup) {
								mMessagesList.add(info);
							}
							if (tempMessages != null && tempMessages.size() > 0) {
								for (MessagesModelClass info : tempMessages) {
									mMessagesList.add(info);
								}
							}

							if (mMessagesList.size() > 0) {
								mMessagesListDup.clear();
								mMessagesListDup.addAll(mMessagesList);
								Collections.sort(mMessagesList, new Comparator<MessagesModelClass>() {
									@Override
									public int compare(MessagesModelClass lhs, MessagesModelClass rhs) {
										return Integer.parseInt(rhs.getMessageId()) - Integer.parseInt(lhs.getMessageId());
									}
								});
								// Moves the lower bound to the smallest id now held, so the next
								// pull-up continues from there.
								minId = Integer.parseInt(mMessagesList.get(mMessagesList.size() - 1).getMessageId());
								mMessageAdapter = new MessagesAdapter(context, mMessagesList);
								mListView.setAdapter(mMessageAdapter);

								if (tempMessages != null && tempMessages.size() > 0) {
									// Keeps the reader's place: with 20 messages kept and 10
									// received, selection 20 is the first row after the old ones,
									// which is the newest received message when all received ids
									// are below the kept ones.
									mListView.setSelection((mMessagesList.size() - tempMessages.size()));
								}

								mShowNodataText.setVisibility(View.GONE);
								mPullRefreshListView.setVisibility(View.VISIBLE);
							} else {
								mShowNodataText.setVisibility(View.VISIBLE);
								mPullRefreshListView.setVisibility(View.GONE);
							}
						} else {
							Utility.showAlertDialog(activity);
						}
					}

					@Override
					public void onFailure(Call<ArrayList<MessagesModelClass>> call, Throwable t) {
						if (mProgressbar != null && mProgressbar.isShowing()) {
							mProgressbar.dismiss();
						}
						mPullRefreshListView.onRefreshComplete();
						Utility.showAlertDialog(activity);
					}
				});
	}

	@Override
	public void onPause() {
		// Closes the dialog when leaving, so it is not left showing over another screen.
		if (mProgressbar != null && mProgressbar.isShowing()) {
			mProgressbar.dismiss();
		}
		super.onPause();
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to the SearchView's default handling; filtering happens as
		// the text changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Case-insensitive substring match on subject, message body and created date; for example,
		// "exam" matches the subject "Exam Schedule". None of the three may be null, or
		// toLowerCase throws.
		if(newText.length()>0){
			ArrayList<MessagesModelClass> filterList = new ArrayList<>();
			for(int i=0;i<mMessagesListDup.size();i++){
				MessagesModelClass messagesModelClass = mMessagesListDup.get(i);
				String subjectName = messagesModelClass.getSubject();
				String message = messagesModelClass.getMessage();
				String date = messagesModelClass.getCreatedDate();
				if(subjectName.toLowerCase().contains(newText.toLowerCase()) || message.toLowerCase().contains(newText.toLowerCase()) || date.toLowerCase().contains(newText.toLowerCase())){
					filterList.add(messagesModelClass);
				}
			}
			mMessagesList = filterList;
		} else {
			// Empty text copies the full set back into the current display list.
			mMessagesList.clear();
			mMessagesList.addAll(mMessagesListDup);
		}

		addDataToView();
		return false;
	}

	/**
	 * Re-sorts and rebinds the current display list, or shows the empty text when nothing matches;
	 * minId and maxId are not changed.
	 */
	private void addDataToView() {
		if (mMessagesList.size() > 0) {
			Collections.sort(mMessagesList, new Comparator<MessagesModelClass>() {
				@Override
				public int compare(MessagesModelClass lhs, MessagesModelClass rhs) {
					return Integer.parseInt(rhs.getMessageId()) - Integer.parseInt(lhs.getMessageId());
				}
			});

			mMessageAdapter = new MessagesAdapter(context, mMessagesList);
			mMessageAdapter.notifyDataSetChanged();
			mListView.setAdapter(mMessageAdapter);

			mShowNodataText.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
		} else {
			mShowNodataText.setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the stored user name, or an empty string if it is absent, and logs a page-view
		// event with it on every resume.
		SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
		String username = mSharedPref.getString("usernamekey", "");

		Bundle bundle = new Bundle();
		bundle.putString("user_name", username);
		FirebaseAnalytics.getInstance(activity).logEvent("PAGE_MESSAGES", bundle);    }
}

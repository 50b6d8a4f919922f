/*
 * Plays the stream at radioView.StreamUrl in a MyVideoView, toggles a CustomMediaController on
 * single taps, and overlays the programme scheduled now, fetched from radioView.PlanningUrl.
 * onCreateView binds the views and starts the planning request through drawLayout; onViewCreated
 * then creates the controller, sets the video URI and adds a full-size SurfaceView. A fullscreen
 * request from the controller flips the orientation and calls setFullscreen, which moves
 * layoutVideo between its original parent and the activity's content root while hiding and later
 * restoring that root's other children. EventBus events pause other playback in onCreate and
 * report the end in onDestroy.
 */
package com.telvenia.radio.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvenia.radio.R;
import com.telvenia.radio.helpers.PlanningHelper;
import com.telvenia.radio.helpers.StringUtils;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.helpers.gson.GsonHelper;
import com.telvenia.radio.model.Planning;
import com.telvenia.radio.model.PlanningItem;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.rest.RestClient;
import com.telvenia.radio.service.events.MediaPlayerEvent;
import com.telvenia.radio.widget.CustomMediaController;
import com.telvenia.radio.widget.MyVideoView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.parceler.Parcels;

public class VideoFragmentNew5 extends BaseFragment {

	String TAG="VIDEOPLAYER";
	private SurfaceView surfaceView;

	CustomMediaController mediaController;

	/**
	 * setFullscreen acts only when given a value different from this one, so a repeated call with
	 * the same value changes nothing.
	 */
	private boolean fullscreen;
	private boolean detachedByFullscreen;

	/**
	 * Video dimensions in pixels, recorded in onPrepared and read by resize; both stay 0 until the
	 * player is prepared.
	 */
	protected int initialMovieHeight;
	protected int initialMovieWidth;

	/**
	 * Original parent of layoutVideo, captured the first time fullscreen is entered and not
	 * replaced afterwards, so leaving fullscreen returns the video to that same container.
	 */
	protected ViewGroup parentView;
	/**
	 * layoutVideo's layout params from before it was moved into the content root; reapplied when
	 * it is put back.
	 */
	private ViewGroup.LayoutParams currentLayoutParams;
	/**
	 * One map per hidden content-root child, holding the view under "VIEW" and its earlier
	 * visibility as an Integer under "VISIBILITY"; filled on entering fullscreen and read on
	 * leaving it.
	 */
	List<HashMap<String,Object>> contentViews = new ArrayList<>();



	@Bind(R.id.videoPlayer)
	MyVideoView videoPlayer;

	@Bind(R.id.layoutVideo)
	RelativeLayout layoutVideo;

	@Bind(R.id.imagePlanning)
	ImageView imagePlanning;
	@Bind(R.id.layoutPlanning)
	LinearLayout layoutPlanning;

	@Bind(R.id.textPlanningOrario)
	TextView textPlanningOrario;

	@Bind(R.id.planningText1)
	TextView planningText1;
	@Bind(R.id.planningText2)
	TextView planningText2;

	@Bind(R.id.viewSeparator)
	View viewSeparator;


	public VideoFragmentNew5() {
	}

	/**
	 * Stores the RadioView in the arguments under ARG_RADIO_VIEW, wrapped by Parceler so it can go
	 * into the Bundle as a Parcelable.
	 */
	public static BaseFragment newInstance(RadioView radioView) {
		VideoFragmentNew5 fragment = new VideoFragmentNew5();
		Bundle args = new Bundle();
		args.putParcelable(ARG_RADIO_VIEW, Parcels.wrap(radioView));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Pause current playback
		EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_PAUSE_FOR_PODCAST,null));
	}

	@Override
	public void onDestroy() {
		// Playback paused in onCreate may go on.
		EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_PODCAST_ENDED,null));
		super.onDestroy();
	}

	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container,
										  Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_video_new5, container, false);
		ButterKnife.bind(this, view);

		// mediaController is created later, in onViewCreated, so this listener relies on it being
		// set by the time a tap arrives.
		videoPlayer.setOnTapListener(new MyVideoView.OnTapListener() {
			@Override
			public void onSingleTap(MotionEvent event) {
				if (mediaController.isShowing()) {
					mediaController.hide();
				} else {
					mediaController.show();
				}
			}

			@Override
			public void onDoubleTap(MotionEvent event) {

			}
		});
		// Keeps the video surface below the window instead of above it, so views in the window can
		// draw over the video.
		videoPlayer.setZOrderOnTop(false);

		drawLayout();

		return view;
	}

	@Override
	public void onViewCreated(View view,  @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mediaController = new CustomMediaController(getActivity());
		mediaController.setListener(new CustomMediaController.OnMediaControllerInteractionListener() {
			@Override
			public void onRequestFullScreen() {

				// Each request toggles the state: entering fullscreen forces landscape, leaving it
				// restores the portrait lock set in onActivityCreated.
				if (!fullscreen) {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					setFullscreen(true);
				} else {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setFullscreen(false);
				}

			}
		});

		videoPlayer.setVideoURI(Uri.parse(radioView.StreamUrl));
		videoPlayer.setMediaController(mediaController);
		videoPlayer.requestFocus();
		videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// The size is stored before start so resize has real dimensions; playback then
				// begins as soon as the stream is prepared, without user action.
				initialMovieHeight = mediaPlayer.getVideoHeight();
				initialMovieWidth = mediaPlayer.getVideoWidth();

				mediaPlayer.start();
			}
		});

		//SURFACE
		surfaceView = new SurfaceView(context);
		// Fills layoutVideo and is centred, so when resize makes it smaller it stays in the middle
		// of the area.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		surfaceView.setLayoutParams(layoutParams);
		layoutVideo.addView(surfaceView);

		setFullscreen(false);
	}

	public void setFullscreen (boolean fullscreen) throws RuntimeException {



		if (this.fullscreen != fullscreen) {
			this.fullscreen = fullscreen;

			//Save PlayPause status
			boolean wasPlaying = videoPlayer.isPlaying();

			//Pause player if playing
			if (wasPlaying) {
				videoPlayer.pause();
			}

			if (this.fullscreen) {
				// android.R.id.content is the activity's content container; the video will be
				// attached there as a sibling of its usual children.
				View rootView = layoutVideo.getRootView().findViewById(android.R.id.content);

				// Iterate over all views of the activity
				for (int i = 0; i < ((ViewGroup)rootView).getChildCount(); ++i) {
					View tmpView = ((ViewGroup)rootView).getChildAt(i);

					// Hide all the views and save their visibility
					final HashMap<String, Object> map = new HashMap<>();
					map.put("VIEW", tmpView);
					map.put("VISIBILITY", tmpView.getVisibility());
					contentViews.add(map);
					tmpView.setVisibility(View.GONE);
				}


				ViewParent viewParent = layoutVideo.getParent();
				if (viewParent instanceof ViewGroup) {

					if (parentView == null) {
						parentView = (ViewGroup) viewParent;
					}

					currentLayoutParams = layoutVideo.getLayoutParams();
					// Removing from the old parent comes first because a view that still has a
					// parent cannot be added to another ViewGroup.
					parentView.removeView(layoutVideo);
				} else {
					Log.e(TAG,"Parent View is not a ViewGroup");
				}

				if (rootView instanceof ViewGroup) {

					((ViewGroup)rootView).addView(layoutVideo);

				} else {
					Log.e(TAG,"RootView is not a ViewGroup");
				}

			} else {
				ViewParent viewParent = layoutVideo.getParent();
				if (viewParent instanceof ViewGroup) {

					boolean parentHasParent = false;

					// The video goes back only if the saved parent is still attached under another
					// view; otherwise it is just removed from the content root.
					if (parentView != null && parentView.getParent() != null) {
						//I have old ParentView, so set Layout Params and insert view again on ParentView
						parentHasParent = true;
						detachedByFullscreen = true;
					}

					// Restore the windows items
					for (HashMap<String, Object> mapItem : contentViews) {
						View tmpView= (View)mapItem.get("VIEW");
						int visibility = (Integer)mapItem.get("VISIBILITY");
						tmpView.setVisibility(visibility);
					}


					//Remove View from Current ViewGroup
					((ViewGroup) viewParent).removeView(layoutVideo);

					if (parentHasParent) {
						parentView.addView(layoutVideo);
						// Restores the layout params saved before the move, so the video takes its
						// original size and position rules in parentView again.
						layoutVideo.setLayoutParams(currentLayoutParams);
					}

				}
			}

			//Restart player if it was playing
			if (wasPlaying) {
				videoPlayer.start();
			}

		}
	}

	/**
	 * Fits the surface inside layoutVideo's parent while keeping the video's aspect ratio: the
	 * side where the video is relatively larger fills the parent and the other side is scaled.
	 * Example: a 1280x720 video (ratio about 1.78) in a 1080x1920 parent (0.5625) is the wider
	 * one, so it gets 1080 wide and 1080/1.78, cast down to 607, high.
	 */
	public void resize () {
		if (initialMovieHeight != -1 && initialMovieWidth != -1 && surfaceView != null) {
			View parent = (View)layoutVideo.getParent();
			if (parent != null) {
				// Calculate video ratio
				float videoProportion = (float)initialMovieWidth / (float)initialMovieHeight;

				//Get screen sizes
				int screenWidth = parent.getWidth();
				int screenHeight = parent.getHeight();
				float screenProportion = (float)screenWidth / (float)screenHeight;

				int newWidth,newHeight;

				if (videoProportion > screenProportion) {
					newWidth = screenWidth;
					newHeight = (int)((float)screenWidth / videoProportion);

				} else {
					newWidth = (int)((float)screenHeight * videoProportion);
					newHeight = screenHeight;
				}

				ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
				//Set the new size if necessary
				if (lp.width != newWidth || lp.height != newHeight) {
					lp.width = newWidth;
					lp.height = newHeight;
					surfaceView.setLayoutParams(lp);
				}

				Log.d(TAG,"Resizing: initialMovieWidth: "+initialMovieWidth+" - initialMovieHeight: "+initialMovieHeight);
				Log.d(TAG,"Resizing: screenWidth: "+screenWidth+" - screenHeight: "+screenHeight);
			}
		}
	}

	private void drawLayout() {
		//UI THEME -----------------------------------------------------------------------------------------------------------------------------------------

		//LAYOUT PLANNING
		UIHelper.loadImageWithLoader(theme,radioView.DefaultImageUrl,imagePlanning);
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot read, so
		// these theme values must be valid colours.
		layoutPlanning.setBackgroundColor(Color.parseColor(theme.PlanningOverlayBackgroundColor));
		textPlanningOrario.setTextColor(Color.parseColor(theme.PlanningOverlayTextColor));
		planningText1.setTextColor(Color.parseColor(theme.PlanningOverlayTextColor));
		planningText2.setTextColor(Color.parseColor(theme.PlanningOverlayTextColor));

		//SEPARATOR
		viewSeparator.setBackgroundColor(Color.parseColor(theme.ListViewDividerColor));

		// Without a planning URL the overlay is hidden and no request is made.
		if (!StringUtils.isEmpty(radioView.PlanningUrl)) {
			RestClient restClient = new RestClient();
			restClient.requestGETAsync(radioView.PlanningUrl, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// OkHttp callbacks run on a background thread: hidePlanning() posts to the UI
					// thread, and onSuccess switches threads itself.
					hidePlanning();
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response.isSuccessful()) {
						// body().string() reads the whole body and closes it, so this branch needs
						// no explicit close.
						PlanningHelper.parsePlanning(response.body().string(), new PlanningHelper.PlanningCallback() {
							@Override
							public void onSuccess(final PlanningItem planningItem) {
								// Dropped if the fragment was detached before the response
								// arrived.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										//Insert Planning
										showPlanningInfo(planningItem);
									}
								});
							}
						});
					}else {
						response.close();
						hidePlanning();
					}
				}
			});

		}else {
			hidePlanning();
		}
	}

	private void hidePlanning() {
		layoutPlanning.post(new Runnable() {
			@Override
			public void run() {
				layoutPlanning.setVisibility(View.GONE);
			}
		});
	}

	private void showPlanningInfo(PlanningItem planningItem) {
		if (planningItem != null) {
			layoutPlanning.setVisibility(View.VISIBLE);

			// An image field that is not a URL falls back to the station's default image.
			if (StringUtils.isUrl(planningItem.image)) {
				UIHelper.loadImageWithLoader(theme,planningItem.image,imagePlanning);
			}else {
				UIHelper.loadImageWithLoader(theme,radioView.DefaultImageUrl,imagePlanning);
			}

			textPlanningOrario.setText(planningItem.hour_start+" - "+planningItem.hour_end);
			planningText1.setText(planningItem.title);
			planningText2.setText(planningItem.description);

		}else {
			hidePlanning();
		}
	}

	/**
	 * Parses the planning JSON with Gson, picks the item airing now and writes it to the overlay
	 * on the UI thread; context must be an Activity for the cast below.
	 */
	private void parsePlanning(String planningString) {
		final Planning planning = GsonHelper.getGson().fromJson(planningString, Planning.class);

		SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEE", Locale.US);
		SimpleDateFormat dayHourFormat = new SimpleDateFormat("HH:mm", Locale.ITALY);

		// EEE in the US locale gives English abbreviations, so lowercasing yields the map keys
		// "mon" to "sun", e.g. "Wed" becomes "wed".
		String currentDay = dayOfWeekFormat.format(new Date()).toLowerCase();
		List<PlanningItem> planningToday, planningTomorrow, planningYesterday;
		planningToday = planningTomorrow = planningYesterday=null;

		switch (currentDay) {
			case "mon":
				planningToday = planning.days.get("mon");
				planningTomorrow = planning.days.get("tue");
				planningYesterday = planning.days.get("sun");
				break;
			case "tue":
				planningToday = planning.days.get("tue");
				planningTomorrow = planning.days.get("wed");
				planningYesterday = planning.days.get("mon");
				break;
			case "wed":
				planningToday = planning.days.get("wed");
				planningTomorrow = planning.days.get("thu");
				planningYesterday = planning.days.get("tue");
				break;
			case "thu":
				planningToday = planning.days.get("thu");
				planningTomorrow = planning.days.get("fri");
				planningYesterday = planning.days.get("wed");
				break;
			case "fri":
				planningToday = planning.days.get("fri");
				planningTomorrow = planning.days.get("sat");
				planningYesterday = planning.days.get("thu");
				break;
			case "sat":
				planningToday = planning.days.get("sat");
				planningTomorrow = planning.days.get("sun");
				planningYesterday = planning.days.get("fri");
				break;
			case "sun":
				planningToday = planning.days.get("sun");
				planningTomorrow = planning.days.get("mon");
				planningYesterday = planning.days.get("sat");
				break;
		}

		PlanningItem currentPlanning = null;
		String currentTime = dayHourFormat.format(new Date());

		//If time is before the first entry, take the last entry of the day before
		int minutesNow = getMinutesFromHour(currentTime);
		// Requires today's list to be present and non-empty; get(0) on an empty list throws
		// IndexOutOfBoundsException.
		int minutesFirstStart = getMinutesFromHour(planningToday.get(0).hour_start);

		// Before today's first start, yesterday's last entry is treated as still running, e.g.
		// 05:30 (330 minutes) before a first start of 06:00 (360).
		if (minutesNow < minutesFirstStart) {
			currentPlanning = planningYesterday.get(planningYesterday.size()-1);
		}else {
			// Bounds are inclusive and the loop does not stop at a match, so the last matching
			// item wins: at 10:00, items 08:00-10:00 and 10:00-12:00 both match and the second is
			// kept.
			for (PlanningItem pi : planningToday) {
				int minutesStart = getMinutesFromHour(pi.hour_start);
				int minutesEnd = getMinutesFromHour(pi.hour_end);

				if (minutesStart <= minutesNow && minutesNow <= minutesEnd) {
					currentPlanning = pi;
				}
			}

			//If time is greater than last entry, take last entry of the same day
			if (currentPlanning == null) {
				currentPlanning = planningToday.get(planningToday.size()-1);
			}
		}

		//Insert planning values on UI from UI Thread
		if (currentPlanning != null) {
			final PlanningItem finalCurrentPlanning = currentPlanning;
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (StringUtils.isUrl(finalCurrentPlanning.image)) {
						UIHelper.loadImageWithLoader(theme,finalCurrentPlanning.image,imagePlanning);
					}else {
						UIHelper.loadImageWithLoader(theme,radioView.DefaultImageUrl,imagePlanning);
					}

					textPlanningOrario.setText(finalCurrentPlanning.hour_start+" - "+finalCurrentPlanning.hour_end);
					planningText1.setText(finalCurrentPlanning.title);
					planningText2.setText(finalCurrentPlanning.description);
				}
			});
		}
	}

	/**
	 * Turns "HH:mm" into minutes since midnight, e.g. "09:30" gives 9*60+30 = 570; parts after a
	 * second colon are ignored, and a string without a colon throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getMinutesFromHour(String hour) {
		int result = 0;
		String[] arrHour = hour.split(":");
		result += Integer.parseInt(arrHour[0]) * 60;
		result += Integer.parseInt(arrHour[1]);
		return result;
	}
}

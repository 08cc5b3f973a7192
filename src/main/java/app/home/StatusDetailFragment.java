/*
 * Shows one status (a video, image, gif or text quote) fetched by id, with like, favourite,
 * download, share and related-item actions. onCreateView reads the 'id', 'type', 'status_type',
 * 'position' and 'Method' arguments, binds the views, registers for DownloadVideoService progress
 * and calls loadStatus. The 'single_status' response fills currentStatus and relatedList, sizes
 * the media area and wires every button. The download, share, WhatsApp and copy rows pass through
 * InterstitialAds before actionListener acts; sharing first fetches the media with
 * VideoDownloadTask or ImageDownloadTask and then hands a FileProvider URI to the target app. The
 * saved state on screen comes from updateDownloadState, which needs both a file on disk and a
 * StatusDatabase record, and playVideo plays that local file when both exist.
 */
package app.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.NativeAdViewHolder;
import app.ads.AdmobNativeAdViewHolder;
import app.adapter.RelatedPortraitAdapter;
import app.adapter.StatusAdapter2;
import app.callback.BooleanCallback;
import app.callback.CallbackMarker;
import app.callback.IntStringsCallback;
import app.callback.StringIntegerCallback;
import app.callback.StringPairCallback;
import app.database.StatusDatabase;
import app.model.ContentDetails;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.source.MediaSource;

import com.example.status.Activity.DownloadedItemsActivity;
import com.example.status.Activity.ItemDetailsActivity;
import com.example.status.Activity.ShareAppActivity;
import com.example.status.Activity.ViewImage;
import com.example.status.Service.DownloadVideoService;
import com.example.status.Util.ApiConfig;
import com.example.status.Util.ApiHelper;
import com.example.status.Util.AppHelper;
import com.example.status.Util.InterstitialAds;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentTransaction;
import com.squareup.picasso.MemoryPolicy;
import es.dmoral.toasty.Toasty;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import mahadev.mahakal.shiv.video.status.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing DownloadVideoService.DownloadProgressListener lets the service push download
 * percentages into this screen. Registration goes through the static
 * DownloadVideoService.setProgressListener in onCreateView, and onDestroy resets it to null. Being
 * a plain Fragment, it relies on the host activity's support fragment manager for every navigation
 * step here, and it adds new fragments on top of itself rather than replacing itself, except when
 * a search is submitted.
 */
public class StatusDetailFragment extends Fragment implements DownloadVideoService.DownloadProgressListener {

    /**
     * Used by the HTTP failure handlers to decide whether views and resources may still be
     * touched. It requires the fragment to be visible as well as added. A failure that arrives
     * while this fragment is hidden behind another added fragment therefore shows no dialog or
     * toast at all.
     */
    private boolean isAttached() {
        return isVisible() && getActivity() != null && isAdded();
    }
    /**
     * imageContainer wraps the picture and player area and is hidden in fullscreen mode.
     * relatedContainer holds the related-items list and is hidden when the server returns no
     * related entries.
     */
    private RelativeLayout imageContainer, relatedContainer;

    /**
     * Leaves the player presentation: it hides the player view and brings the image and detail
     * containers back. fullscreenButton is only assigned in onCreateView, so the null check turns
     * calls made before the views are bound into a no-op. The fullscreen flag and the requested
     * orientation are not reset here. Callers that leave the screen or share, such as the Share
     * action and the related button, pair it with releasePlayer.
     */
    public void showDetailLayout() {
        if (fullscreenButton != null) {
            playerView.setVisibility(View.GONE);
            imageContainer.setVisibility(View.VISIBLE);
            detailContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This progress row replaces downloadSdLayout while a download runs. Once the file and the
     * database entry both exist, the same row becomes a 'Saved!' link to the downloads screen.
     */
    private LinearLayout downloadProgressLayout;
    private MaterialTextView downloadPercentText;
    private ImageView downloadIcon;
    /**
     * Set only by updateDownloadState, and only when the file on disk and the database record both
     * exist. playVideo reads it to choose localVideoPath over streaming the remote URL.
     */
    private boolean videoSaved;
    /**
     * Filled for video statuses in updateDownloadState (the video folder path plus the file name),
     * even before the file exists. It is only read when videoSaved is true.
     */
    private String localVideoPath;
    @Override
    public void onProgressUpdate(int progress, String postId) {
        // Progress for any other post id returns here, so a download running for a different
        // status does not move this screen's bar. postId must be non-null, because equals is
        // called on it.
        if (!postId.equals(statusId)) return;


        // Each update switches the row into progress mode: the bar and the percent text are shown
        // and the download button row is hidden. The visibility checks only skip redundant
        // setVisibility calls, so their order does not matter.
        progressBar.setProgress(progress);
        downloadPercentText.setText(progress + " %");


        if (downloadProgressLayout.getVisibility() == View.GONE) {
            downloadProgressLayout.setVisibility(View.VISIBLE);
        }

        if (downloadSdLayout.getVisibility() == View.VISIBLE) {
            downloadSdLayout.setVisibility(View.GONE);
        }

        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Only an update of exactly 100 triggers the saved-state check. The 'Saved!' label then
        // appears only if updateDownloadState also finds the database record; until then the row
        // keeps showing '100 %'.
        if (progress == 100) {
            updateDownloadState();
        }
    }

    /**
     * Derives the saved state from two sources: the expected file on disk, and an entry with this
     * id in either the Landscape or the Portrait download list of StatusDatabase. File names
     * follow 'filename-' plus the id plus .mp4, .jpg or .gif, so for id 42 a video is expected as
     * 'filename-42.mp4' in ApiConfig.videoPath. Other media types, such as quote, return before
     * any lookup. Missing folders are created as a side effect, even when nothing is saved.
     */
    private void updateDownloadState() {
        File destFile;

        if (mediaType.equals("video")) {
            String videoName = "filename-" + statusId + ".mp4";
            File dir = new File(ApiConfig.videoPath);
            if (!dir.exists()) dir.mkdirs();
            destFile = new File(ApiConfig.videoPath, videoName);
            // The path is built by plain string concatenation, so ApiConfig.videoPath must end
            // with a separator for this to match the File built on the line above.
            localVideoPath = ApiConfig.videoPath + videoName;
        }
        else if (mediaType.equals("image") || mediaType.equals("gif")) {
            // 'image' maps to .jpg and 'gif' to .gif. VideoDownloadTask writes videos under the
            // same 'filename-<id>.mp4' name in videoPath, which is why a video fetched for sharing
            // also counts as present on disk here.
            String imageFileName = mediaType.equals("image") ? "filename-" + statusId + ".jpg" : "filename-" + statusId + ".gif";

            File dir = new File(ApiConfig.imagePath);
            if (!dir.exists()) dir.mkdirs();
            destFile = new File(ApiConfig.imagePath, imageFileName);
        } else {
            return;
        }

        // Check whether the status is stored in the local database
        boolean savedInDatabase = false;

        // Ids are matched case-insensitively. The Portrait list is queried only when the Landscape
        // list has no match, so a status recorded under either layout counts as saved.
        List<ContentDetails> landscapeList = statusRepository.getDownloads("Landscape");
        for (ContentDetails status : landscapeList) {
            if (status.getId().equalsIgnoreCase(statusId)) {
                savedInDatabase = true;
                break;
            }
        }

        if (!savedInDatabase) {
            List<ContentDetails> portraitList = statusRepository.getDownloads("Portrait");
            for (ContentDetails status : portraitList) {
                if (status.getId().equalsIgnoreCase(statusId)) {
                    savedInDatabase = true;
                    break;
                }
            }
        }

        // Both conditions are required. With a file but no database row, or with a row whose file
        // is gone, nothing here changes, so the UI keeps whatever state it already had.
        if (destFile.exists() && savedInDatabase) {
                videoSaved = true;

                // Download completed and stored
                progressBar.setVisibility(View.GONE);
                downloadPercentText.setText("Saved!");
                // The icon switches to the saved-video drawable, and the bar is hidden so that
                // only the 'Saved!' text and icon remain.
                downloadIcon.setImageDrawable(getResources().getDrawable(R.drawable.my_video));


                if (downloadSdLayout.getVisibility() == View.VISIBLE) {
                    downloadSdLayout.setVisibility(View.GONE);
                }
                if (downloadProgressLayout.getVisibility() == View.GONE) {
                    downloadProgressLayout.setVisibility(View.VISIBLE);
                }

            // The click handler reads currentStatus only at click time. That matters because this
            // method also runs from onCreateView, before loadStatusDetails has filled
            // currentStatus. The layout value, compared case-insensitively with 'portrait', is
            // passed to DownloadedItemsActivity as isForPortrait.
            downloadProgressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() == null) return;
                    boolean isPortrait = currentStatus.getThumbnail().equalsIgnoreCase("portrait");
                    startActivity(new Intent(getContext(), DownloadedItemsActivity.class)
                            .putExtra("isForPortrait", isPortrait));
                }
            });
        }
    }


    private Animation clickAnimation;
    private AppHelper sessionManager;
    private ProgressBar progressBar;
    private RecyclerView relatedRecyclerView;
    private LinearLayout parentLayout, detailContainer, downloadContainer;
    private ProgressBar loadingBar, playerLoadingBar;
    private MaterialTextView noDataText, quotesText, viewCountText, likeCountText, downloadCountText;
    private ImageView statusImage, facebookButton, instagramButton, twitterButton, playButton, fullscreenButton, favButton, likeButton;
    private MaterialButton relatedButton;
    /**
     * Id from the 'id' argument. It filters progress callbacks, names the saved files, and is
     * compared with currentStatus after a like or a view update.
     */
    private String statusId;
    private List<ContentDetails> relatedList;
    private RelatedPortraitAdapter relatedListAdapter;
    private StatusAdapter2 relatedGridAdapter;
    private ContentDetails currentStatus;
    /**
     * Taken from the 'status_type' argument and branched on as video, image, gif or quote. Inside
     * the success handler of loadStatusDetails a local variable with the same name holds the
     * server's status_type and shadows this field, including in every listener created there.
     */
    private String mediaType;
    /**
     * The 'position' argument. It is forwarded unchanged when the full image screen is opened.
     */
    private int position;
    private String listType;
    private AsyncHttpClient httpClient;
    /**
     * Pixel sizes taken from AppHelper and used to size the image and the player. For example,
     * width 1080 gives a landscape video box of 1080 x 540.
     */
    private int screenWidth, screenHeight;
    private PlayerView playerView;
    /**
     * A new player is built on every playVideo call. releasePlayer releases it but keeps the
     * reference, so a released player can still be referenced here until the next playVideo.
     */
    private SimpleExoPlayer player;
    private LinearLayout downloadSdLayout, whatsappSdLayout, shareSdLayout, copyQuoteLayout;
    private ImageView downloadSdIcon, whatsappSdIcon, shareSdIcon;
    private StatusDatabase statusRepository;
    /**
     * Click callback handed to the related adapters and to AppHelper. It replaces this fragment
     * with a new detail fragment for the clicked item.
     */
    private IntStringsCallback statusListener;
    private View rootView;
    /**
     * Toggled by fullscreenButton and reported to AppHelper.setFullscreen after each toggle.
     */
    private boolean fullscreen = false;
    /**
     * Makes a video's view count be reported once per fragment instance rather than on every
     * replay.
     */
    private boolean firstPlay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an activity nothing can be inflated or looked up, so no view is returned.
        if (getActivity() == null) {
            return null;
        }

        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.scdetail_fragment, container, false);

        // Getting Arguments
        if (getArguments() != null && getArguments().containsKey("Method")) {
            // AppHelper arrives as a Parcelable under 'Method'. sessionManager is used
            // unconditionally further down, so callers must either supply this argument or call
            // setSessionManager before the view is created.
            sessionManager = getArguments().getParcelable("Method");
        }

        // Initializing the variables
        httpClient = new AsyncHttpClient();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        statusRepository = new StatusDatabase(getContext());

        // These four argument keys are the contract with every caller. statusListener below
        // rebuilds them with the same keys when a related item is opened.
        statusId = getArguments().getString("id");
        listType = getArguments().getString("type");
        mediaType = getArguments().getString("status_type");
        position = getArguments().getInt("position");



        progressBar = rootView.findViewById(R.id.progress_horizontal);
        // Initialize views
        downloadProgressLayout = rootView.findViewById(R.id.llDownloadVideoProgress);
        downloadPercentText = rootView.findViewById(R.id.tvDownloadVideoPercent);
        downloadIcon = rootView.findViewById(R.id.ivDownloadProgress);


        // Bound early because updateDownloadState, called just below, touches this row. The later
        // lookup of the same id returns the same view.
        downloadSdLayout = rootView.findViewById(R.id.ll_download_sd);

        // Register progress listener
        DownloadVideoService.setProgressListener(this);

        // Runs before the status is fetched, so a previously saved file shows as 'Saved!' right
        // away. It depends on statusId and mediaType having been read above.
        updateDownloadState();


        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        // Loading the animation
        clickAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);

        // Opens a related item by swapping fragments. Playback stops, this entry is popped, and a
        // fresh StatusDetailFragment is added with the same argument keys and the shared
        // AppHelper. The parameters position and statusId shadow the fields and describe the
        // clicked item, not the current one.
        statusListener = new IntStringsCallback() {
            @Override
            public void onItemClick(int position, String type, String maintype, String mediastype, String statusId, String id) {
                if (getActivity() == null) return;

                showDetailLayout();

                releasePlayer();
                // popBackStack is asynchronous. The pop and the add below therefore run later as
                // queued operations, in that order.
                getActivity().getSupportFragmentManager().popBackStack();

                Bundle bundle = new Bundle();
                bundle.putString("id", statusId);
                bundle.putString("type", maintype);
                bundle.putString("status_type", mediastype);
                bundle.putInt("position", position);
                Fragment fragment = new StatusDetailFragment();
                bundle.putParcelable("Method", sessionManager);
                fragment.setArguments(bundle);

                // Inside ItemDetailsActivity the new fragment goes into llItemDetailsParent,
                // tagged with the item id. Any other host uses frameLayout_main, tagged with the
                // description of the related item at that position, so relatedList must still hold
                // an entry at that index.
                if (getContext() == null || !(getContext() instanceof ItemDetailsActivity)) {
                    if (getActivity() != null) {
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(R.id.frameLayout_main, fragment, relatedList.get(position).getDescription());
                        fragmentTransaction.addToBackStack(relatedList.get(position).getDescription());
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                } else {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.llItemDetailsParent, fragment, statusId);
                    fragmentTransaction.addToBackStack(statusId);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        };

        // Empty callbacks handed to AppHelper together with statusListener. A login change
        // reported through the BooleanCallback causes no reload of this screen.
        CallbackMarker callbackMarker = new CallbackMarker() {

        };

        BooleanCallback booleanCallback = new BooleanCallback() {
            @Override
            public void onChanged(boolean isLogin) {

            }
        };

        // Hands this fragment's callbacks to the shared AppHelper instance, the same instance that
        // the related adapters receive later.
        sessionManager.setActivityCallback(statusListener);
        sessionManager.setListener(booleanCallback);
        sessionManager.setCallback(callbackMarker);

        // Keeps the soft keyboard hidden when the screen opens.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // Getting screen width and height for height responsive ui
        screenWidth = sessionManager.getScreenWidth();
        // Both sizes must be known before loadStatusDetails and the fullscreen toggle compute
        // layout parameters from them.
        screenHeight = sessionManager.getScreenHeight();

        // Initializing the objects
        relatedList = new ArrayList<>();

        // Getting reference of the UI variables
        loadingBar = rootView.findViewById(R.id.progressbar_scd_fragment);
        playerLoadingBar = rootView.findViewById(R.id.progressbar_player_scd_fragment);
        relatedButton = rootView.findViewById(R.id.button_related_scd);
        statusImage = rootView.findViewById(R.id.imageView_scd);
        playButton = rootView.findViewById(R.id.imageView_play_scd);
        ImageView downloadButton = rootView.findViewById(R.id.imageView_download_scd);
        fullscreenButton = rootView.findViewById(R.id.imageView_fullscreen_scd);
        favButton = rootView.findViewById(R.id.imageView_fav_scd);
        likeButton = rootView.findViewById(R.id.imageView_like_scd);
        facebookButton = rootView.findViewById(R.id.imageView_facebook_scd);
        instagramButton = rootView.findViewById(R.id.imageView_instagram_scd);
        ImageView whatsappButton = rootView.findViewById(R.id.imageView_whatsapp_scd);
        twitterButton = rootView.findViewById(R.id.imageView_twitter_scd);
        ImageView moreButton = rootView.findViewById(R.id.imageView_more_scd);
        quotesText = rootView.findViewById(R.id.textView_quotes_scd);
        viewCountText = rootView.findViewById(R.id.textView_view_scd);
        likeCountText = rootView.findViewById(R.id.textView_like_scd);
        downloadCountText = rootView.findViewById(R.id.textView_download_scd);
        noDataText = rootView.findViewById(R.id.textView_noData_main_scd_fragment);
        imageContainer = rootView.findViewById(R.id.rel_image_scd);
        relatedContainer = rootView.findViewById(R.id.relativeLayout_related_scd);
        downloadContainer = rootView.findViewById(R.id.ll_download_scd);
        detailContainer = rootView.findViewById(R.id.ll_detail_scd);
        relatedRecyclerView = rootView.findViewById(R.id.recyclerView_scd_fragment);
        parentLayout = rootView.findViewById(R.id.linearLayout_parent_scd);
        // The whole content stays hidden until a successful response makes it visible. An error
        // response or a failure leaves only the loading area and the dialog.
        parentLayout.setVisibility(View.GONE);

        downloadSdLayout = rootView.findViewById(R.id.ll_download_sd);
        whatsappSdLayout = rootView.findViewById(R.id.ll_whatsapp_sd);
        shareSdLayout = rootView.findViewById(R.id.ll_share_sd);
        copyQuoteLayout = rootView.findViewById(R.id.ll_copy_qoute_sd);
        LinearLayout adSdMore = rootView.findViewById(R.id.llAdViewBelowShare);

        downloadSdIcon = rootView.findViewById(R.id.imageView_download_sd);
        whatsappSdIcon = rootView.findViewById(R.id.imageView_whatsapp_sd);
        shareSdIcon = rootView.findViewById(R.id.imageView_share_sd);

        // Full Size button to change layout
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onClick(View view) {

                fullscreenButton.startAnimation(clickAnimation);
                // Leaving fullscreen forces portrait orientation, clears the window fullscreen
                // flag and restores the inline size. Portrait layouts get width x (height/2 +
                // 140): a 1080 x 2000 screen gives 1080 x 1140. Other layouts get width x width/2,
                // giving 1080 x 540. currentStatus must already be loaded when the button is
                // tapped.
                if (fullscreen) {
                    fullscreen = false;
                    requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.full_screen));
                    if (currentStatus.getThumbnail().equals("Portrait")) {
                        statusImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (screenHeight / 2) + 140));
                        playerView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (screenHeight / 2) + 140));
                    } else {
                        statusImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth / 2));
                        playerView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth / 2));
                    }

                    imageContainer.setVisibility(View.VISIBLE);
                    detailContainer.setVisibility(View.VISIBLE);
                } else {
                    // Entering fullscreen stretches the player to match its parent and hides the
                    // image and detail sections. Only non-portrait layouts also hide the status
                    // bar and switch to landscape, so portrait videos stay upright.
                    fullscreen = true;
                    fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.exitfull_screen));
                    playerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    if (!currentStatus.getThumbnail().equals("Portrait") && getActivity() != null) {
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    }

                    imageContainer.setVisibility(View.GONE);
                    detailContainer.setVisibility(View.GONE);
                }


                // Reports the new state to the shared AppHelper after either branch.
                sessionManager.setFullscreen(fullscreen);
            }
        });

        // Initializing PlayerView and views
        playerView = (PlayerView) rootView.findViewById(R.id.player_view);
        // The player and its spinner stay hidden until playVideo makes them visible.
        playerView.setVisibility(View.GONE);
        playerLoadingBar.setVisibility(View.GONE);

        // Initializing the recycler view
        if (getContext() != null) {
            // A vertical list is the default. loadStatusDetails switches to a horizontal manager
            // for portrait statuses that have related items.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            relatedRecyclerView.setLayoutManager(layoutManager);
            relatedRecyclerView.setFocusable(false);
            relatedRecyclerView.setNestedScrollingEnabled(false);
        }

        // Calling the loadStatus function
        loadStatus();

        // Registration happens in onCreateView, before the fragment is started, as the Activity
        // Result API requires. loadStatus above only posts a request, and its response is
        // delivered later on the main thread, so the launcher is set before the share prompt can
        // use it. When ShareAppActivity returns RESULT_OK and the argument type is video, playback
        // restarts.
        shareLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                                if (getActivity() == null) return;
                                // Check if the result is OK
                                if (result.getResultCode() == Activity.RESULT_OK && mediaType.equalsIgnoreCase("video")) {
                                    playVideo();
                                }
                            }
                        }
                );


        return rootView;
    }

    /**
     * Entry point for loading and reloading; the retry button of the error dialog calls it too. A
     * logged-in user's profile id is sent, and guests are sent '0'. When offline only a toast
     * appears, and the content stays hidden.
     */
    private void loadStatus() {
        if (sessionManager.isNetworkConnected()) {
            if (sessionManager.prefs.getBoolean(sessionManager.loginPrefKey, false)) {
                loadStatusDetails(statusId, sessionManager.prefs.getString(sessionManager.profileIdKey, null), mediaType);
            } else {
                loadStatusDetails(statusId, "0", mediaType);
            }
        } else {
            sessionManager.showToast(getResources().getString(R.string.internet_connection));
        }
    }

    /**
     * Rebuilt on each successful response. InterstitialAds.showActionAd calls it back with an
     * action name, and it then downloads, copies, shares or sends to WhatsApp.
     */
    private StringIntegerCallback actionListener;

    /**
     * Posts a 'single_status' request. On success it builds currentStatus and relatedList, lays
     * out the media area and wires every button. The request body is the ApiHelper object
     * serialised by Gson with extra properties added, encoded by ApiHelper.encode and sent as the
     * single 'data' form field. The like, download and view calls here build their requests the
     * same way.
     */
    private void loadStatusDetails(final String sId, final String userId, final String type) {
        // Cleared first, so a retry does not append a second copy of the related items.
        relatedList.clear();

        // Showing the loadingBar
        loadingBar.setVisibility(View.VISIBLE);

        if (getActivity() != null) {
            // Initializing the params for submitting data
            RequestParams params = new RequestParams();

            // Initializing the JsonObject for data
            JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new ApiHelper(getActivity()));
            jsonObject.addProperty("method_name", "single_status");
            jsonObject.addProperty("status_id", sId);
            jsonObject.addProperty("user_id", userId);
            jsonObject.addProperty("type", type);
            // Language filter stored in preferences; an empty string is sent when none is saved.
            jsonObject.addProperty("lang_ids", sessionManager.prefs.getString(sessionManager.languageIdsKey, ""));

            // Put jsonObject to submit data
            params.put("data", ApiHelper.encode(jsonObject.toString()));

            // Submit data: parameters and api url using the http client
            httpClient.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (getActivity() != null) {
                        // Convert array of byte into string response
                        String successResponse = new String(responseBody);

                        // Convert string to jsonObject
                        try {
                            JSONObject jsonObject = new JSONObject(successResponse);
                            // Checking the status and response message
                            if (jsonObject.has(ApiConfig.statusKey)) {
                                String Status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");

                                if (Status.equals("-2")) {
                                    sessionManager.logoutAndShowMessage(message);
                                } else {
                                    showErrorDialog(message);
                                }
                            } else {
                                // Getting the item object
                                JSONObject newJsonObject = jsonObject.getJSONObject(ApiConfig.itemKey);

                                // The item counts as valid only when 'success' is exactly '1'.
                                // Otherwise parsing stops and parentLayout stays hidden.
                                boolean status = newJsonObject.getString("success").equals("1");
                                if (status) {
                                    // Getting StatusList from newJsonObject and storing in ContentDetailsList
                                    String mediaId = newJsonObject.getString("id");
                                    // This local is the server's status_type. It shadows the field
                                    // from here on, including inside the listeners created further
                                    // down.
                                    String mediaType = newJsonObject.getString("status_type");
                                    String layoutType = newJsonObject.getString("status_layout");
                                    String categoryName = newJsonObject.getString("category_name");
                                    String categoryId = newJsonObject.getString("cat_id");
                                    String mediaTitle = newJsonObject.getString("status_title");
                                    String mediaUrl = newJsonObject.getString("video_url");
                                    String thumbnailLarge = newJsonObject.getString("status_thumbnail_b");
                                    String thumbnailSmall = newJsonObject.getString("status_thumbnail_s");
                                    String bgColor = newJsonObject.getString("quote_bg");
                                    String fontName = newJsonObject.getString("quote_font");
                                    String likes = newJsonObject.getString("total_likes");
                                    String downloads = newJsonObject.getString("total_download");
                                    String views = newJsonObject.getString("total_viewer");
                                    String isLiked = newJsonObject.getString("already_like");
                                    String ownerId = newJsonObject.getString("user_id");
                                    String userName = newJsonObject.getString("user_name");
                                    String userPhoto = newJsonObject.getString("user_image");
                                    String followStatus = newJsonObject.getString("already_follow");
                                    String verifiedStatus = newJsonObject.getString("is_verified");
                                    String commentCount = newJsonObject.getString("total_comment");
                                    String watermarkUrl = newJsonObject.getString("watermark_image");
                                    String watermarkStatus = newJsonObject.getString("watermark_on_off");
                                    String isFav = newJsonObject.getString("is_favourite");


                                    // The ad flags arrive as strings. Boolean.parseBoolean returns
                                    // true only for 'true' in any letter case, so every other
                                    // value counts as false. Of these flags, the video download
                                    // flag and the video like flag decide below whether the player
                                    // is stopped before the action runs.
                                    boolean viewsAdStatus = Boolean.parseBoolean(newJsonObject.getString("video_views_status_ad"));
                                    boolean likeVideoAdStatus = Boolean.parseBoolean(newJsonObject.getString("like_video_status_ad"));
                                    boolean downloadVideoAdStatus = Boolean.parseBoolean(newJsonObject.getString("download_video_status_ad"));
                                    boolean likeImageAdStatus = Boolean.parseBoolean(newJsonObject.getString("like_image_status_ad"));
                                    boolean downloadImageAdStatus = Boolean.parseBoolean(newJsonObject.getString("download_image_status_ad"));
                                    boolean likeGifAdStatus = Boolean.parseBoolean(newJsonObject.getString("like_gif_points_status_ad"));
                                    boolean downloadGifAdStatus = Boolean.parseBoolean(newJsonObject.getString("download_gif_status_ad"));
                                    boolean likeQuotesAdStatus = Boolean.parseBoolean(newJsonObject.getString("like_quotes_status_ad"));

                                    // Each related entry becomes a ContentDetails, with empty
                                    // strings for the values the related payload does not carry.
                                    // category_image is optional; it is stored through setTags and
                                    // stays null when absent.
                                    JSONArray relatedListArray = newJsonObject.getJSONArray("related");
                                    for (int i = 0; i < relatedListArray.length(); i++) {
                                        JSONObject relatedJsonObject = relatedListArray.getJSONObject(i);

                                        String relatedId = relatedJsonObject.getString("id");
                                        String relatedMediaType = relatedJsonObject.getString("status_type");
                                        String relatedTitle = relatedJsonObject.getString("status_title");
                                        String relatedLayoutType = relatedJsonObject.getString("status_layout");
                                        String relatedThumbnailLarge = relatedJsonObject.getString("status_thumbnail_b");
                                        String relatedThumbnailSmall = relatedJsonObject.getString("status_thumbnail_s");
                                        String relatedLikes = relatedJsonObject.getString("total_likes");
                                        String relatedViews = relatedJsonObject.getString("total_viewer");
                                        String relatedCategoryName = relatedJsonObject.getString("category_name");
                                        String relatedLiked = relatedJsonObject.getString("already_like");
                                        String relatedQuoteColor = relatedJsonObject.getString("quote_bg");
                                        String relatedQuoteFont = relatedJsonObject.getString("quote_font");
                                        String isFavourite = relatedJsonObject.getString("is_favourite");
                                        String related_category_image = null;
                                        if (relatedJsonObject.has("category_image")) {
                                            related_category_image = relatedJsonObject.getString("category_image");
                                        }

                                        relatedList.add(new ContentDetails("", relatedId, relatedMediaType, relatedTitle, relatedLayoutType,
                                                relatedThumbnailLarge, relatedThumbnailSmall, relatedViews,
                                                relatedLikes, relatedLiked, relatedCategoryName, relatedQuoteColor, relatedQuoteFont,
                                                isFavourite, "", ""));

                                        relatedList.get(relatedList.size() - 1).setTags(related_category_image);
                                    }

                                    // The constructor is positional. The code below reads the
                                    // values back through getters under other names: getUrl is
                                    // matched against media types, getThumbnail against
                                    // 'Portrait', getImage, getSize and getTags are parsed as
                                    // view, like and download counts, and getDate is compared with
                                    // the user id. Reordering these arguments changes all of those
                                    // checks.
                                    currentStatus = new ContentDetails("", mediaId, categoryId, mediaType, mediaTitle, mediaUrl,
                                            layoutType, thumbnailLarge, thumbnailSmall, views,
                                            likes, downloads, isLiked,
                                            categoryName, bgColor, fontName, ownerId, userName,
                                            userPhoto, followStatus, verifiedStatus, commentCount,
                                    watermarkUrl, watermarkStatus, isFav, "", "", null);

                                    // The activity may have gone away while the response was
                                    // parsed. Stopping here keeps resource and asset lookups off a
                                    // detached fragment.
                                    if (getActivity() == null) return;

                                    // Native ads are placed only for non-portrait layouts, and
                                    // only when both the ads flag and the native flag are on in
                                    // preferences. isAdmobEnabled then picks which holder fills
                                    // rootView.
                                    if (!currentStatus.getThumbnail().equalsIgnoreCase("Portrait")) {
                                        // Native ad only for non-portrait layouts
                                        if (sessionManager.prefs.getBoolean("isAdsEnabled", false) &&
                                                sessionManager.prefs.getBoolean("isNative", false)) {
                                            if (sessionManager.prefs.getBoolean("isAdmobEnabled", false)) {
                                                new AdmobNativeAdViewHolder(getActivity(), rootView);
                                            } else {
                                                new NativeAdViewHolder(getActivity(), rootView);
                                            }
                                        }
                                    }

                                    noDataText.setVisibility(View.GONE);
                                    // Common UI logic that applies for all types
                                    parentLayout.setVisibility(View.VISIBLE);

                                    // Branches on the type returned by getUrl. Image, gif and
                                    // quote share the static-content path with no play button; any
                                    // other value is treated as video.
                                    switch (currentStatus.getUrl()) {
                                        case "image":
                                        case "gif":
                                        case "quote":
                                            playButton.setVisibility(View.GONE);

                                            // Images and gifs show the picture. The box is width x
                                            // (height/2 + 140) for portrait layouts and width x
                                            // height/2 otherwise, so a 1080 x 2000 screen gives
                                            // 1080 x 1000 for landscape images.
                                            if (!mediaType.equals("quote")) {
                                                statusImage.setVisibility(View.VISIBLE);
                                                quotesText.setVisibility(View.GONE);

                                                if (currentStatus.getThumbnail().equals("Portrait")) {
                                                    statusImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (screenHeight / 2) + 140));
                                                } else {
                                                    statusImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight / 2));
                                                }
                                            } else {
                                                // Quotes are rendered as text, with a minimum height
                                                // equal to the screen width. The download controls
                                                // are hidden and the copy row is shown. The font is
                                                // loaded from assets under 'text_font/' by the name
                                                // the status carries, and Color.parseColor throws
                                                // IllegalArgumentException for a colour string it
                                                // cannot parse.
                                                quotesText.setMinHeight(screenWidth);
                                                statusImage.setVisibility(View.GONE);
                                                downloadContainer.setVisibility(View.GONE);
                                                downloadSdLayout.setVisibility(View.GONE);

                                                copyQuoteLayout.setVisibility(View.VISIBLE);
                                                quotesText.setVisibility(View.VISIBLE);
                                                quotesText.setText(currentStatus.getDescription());

                                                if (getActivity() == null) return;

                                                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "text_font/" + currentStatus.getLanguage());
                                                quotesText.setTypeface(typeface);
                                                quotesText.setBackgroundColor((Color.parseColor(currentStatus.getBadge())));
                                            }

                                            break;

                                        // For videos, the thumbnail and the player share one box
                                        // so switching between them keeps the size. Landscape
                                        // videos use width/2 as the height, for example 1080 x
                                        // 540.
                                        default:
                                            quotesText.setVisibility(View.GONE);
                                            if (currentStatus.getThumbnail().equals("Portrait")) {
                                                statusImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (screenHeight / 2) + 140));
                                                playerView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (screenHeight / 2) + 140));
                                            } else {
                                                statusImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth / 2));
                                                playerView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth / 2));
                                            }
                                            break;
                                    }

                                    // Views of static content are counted as soon as it opens, and
                                    // only for logged-in users; videos are counted on their first
                                    // playback in playVideo instead. Unlike the video path, this
                                    // branch makes no owner check.
                                    if ((mediaType.equals("quote") || mediaType.equals("image") || mediaType.equals("gif")) &&
                                                sessionManager.prefs.getBoolean(sessionManager.loginPrefKey, false)) {

                                            String loggedInUserId = sessionManager.prefs.getString(sessionManager.profileIdKey, null);

                                                recordView(
                                                        loggedInUserId

                                                );

                                    }

                                    // For quotes the Facebook button shows the Messenger icon,
                                    // which matches the quote branch of shareToPlatform that sends
                                    // the text to Messenger.
                                    if (mediaType.equals("quote")) {
                                        facebookButton.setImageDrawable(getResources().getDrawable(R.drawable.messanger_ic));
                                    } else {
                                        facebookButton.setImageDrawable(getResources().getDrawable(R.drawable.facebook));
                                    }

                                    // The value 'true' marks the status as already favourited.
                                    // Otherwise the outline icon follows the dark or light theme.
                                    // The like icon below follows the same rule using getDuration.
                                    if (currentStatus.getViews().equals("true")) {
                                        favButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_hov));
                                    } else if (sessionManager.isDarkMode()) {
                                        favButton.setImageDrawable(getResources().getDrawable(R.drawable.fav_white_ic));
                                    } else {
                                        favButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav));
                                    }

                                    if (currentStatus.getDuration().equals("true")) {
                                        likeButton.setImageDrawable(getResources().getDrawable(R.drawable.like_hov));
                                    } else if (sessionManager.isDarkMode()) {
                                        likeButton.setImageDrawable(getResources().getDrawable(R.drawable.like_white));
                                    } else {
                                        likeButton.setImageDrawable(getResources().getDrawable(R.drawable.like_ic));
                                    }

                                    if (getActivity() == null) return;

                                    // The related section is hidden when the list is empty.
                                    // Portrait statuses use a horizontal RelatedPortraitAdapter
                                    // and show the fullscreen button. Other layouts keep the
                                    // vertical list with StatusAdapter2 and hide the button.
                                    if (relatedList.size() == 0) {
                                        relatedContainer.setVisibility(View.GONE);
                                    } else {
                                        relatedContainer.setVisibility(View.VISIBLE);
                                        if (currentStatus.getThumbnail().equals("Portrait")) {
                                            if (getContext() == null) return;
                                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false);
                                            relatedRecyclerView.setLayoutManager(layoutManager);

                                            relatedListAdapter = new RelatedPortraitAdapter(sessionManager, getActivity(), relatedList, statusListener, "related_single");
                                            relatedRecyclerView.setAdapter(relatedListAdapter);

                                            fullscreenButton.setVisibility(View.VISIBLE);
                                        } else {
                                            relatedGridAdapter = new StatusAdapter2(sessionManager, getActivity(), relatedList, statusListener, "related_single", getContext());
                                            relatedRecyclerView.setAdapter(relatedGridAdapter);

                                            fullscreenButton.setVisibility(View.GONE);
                                        }
                                    }

                                    // The counts are parsed as doubles before formatting, so the
                                    // server must send numeric strings. Quotes skip the download
                                    // count.
                                    viewCountText.setText(sessionManager.formatCount(Double.parseDouble(currentStatus.getImage())));
                                    likeCountText.setText(sessionManager.formatCount(Double.parseDouble(currentStatus.getSize())));
                                    if (!mediaType.equals("quote")) {
                                        downloadCountText.setText(sessionManager.formatCount(Double.parseDouble(currentStatus.getTags())));
                                    }

                                    // Loading the status image using picasso library
                                    Picasso.get()
                                            .load(currentStatus.getCategory())
                                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                            .into(statusImage);

                                    // Only images and gifs open full screen. ViewImage receives
                                    // the server's id and type, the argument list type and the
                                    // position, wrapped in a bundle, plus the image path.
                                    statusImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (getActivity() == null) return;

                                            if (mediaType.equals("image") || mediaType.equals("gif")) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("id", mediaId);
                                                bundle.putString("type", listType);
                                                bundle.putString("status_type", mediaType);
                                                bundle.putInt("position", position);

                                                startActivity(new Intent(getActivity(), ViewImage.class)
                                                        .putExtra("isFromStatusDetail", true)
                                                        .putExtra("bundle", bundle)
                                                        .putExtra("path", currentStatus.getCategory()));
                                            }
                                        }
                                    });


                                    actionListener = new StringIntegerCallback() {

                                        @Override
                                        public void onResult(String action, Integer who) {
                                            // Dispatches on the action name passed back by
                                            // InterstitialAds. Names not listed here are ignored.
                                            switch (action) {
                                                case "Download": {
                                                    downloadSdIcon.startAnimation(clickAnimation);

                                                    // Images and gifs go straight to downloadMedia. For
                                                    // videos with the download ad flag, when the next
                                                    // action reaches ApiConfig.actionLimit (for example
                                                    // counter 4 with limit 5), playback stops and the
                                                    // layout is restored before downloading. Without the
                                                    // flag, the saved state is refreshed first. Any
                                                    // other type, such as quote, returns without
                                                    // downloading.
                                                    if (mediaType.equals("image")) {
                                                    } else if (mediaType.equals("gif")) {
                                                    } else if (mediaType.equals("video")) {
                                                        if (downloadVideoAdStatus) {
                                                            if (ApiConfig.actionCounter + 1 == ApiConfig.actionLimit) {
                                                                releasePlayer();
                                                                showDetailLayout();
                                                            }
                                                        } else {
                                                            updateDownloadState();
                                                        }
                                                    } else {
                                                        return;
                                                    }

                                                    downloadMedia();
                                                    break;
                                                }

                                                // The quote text is copied, followed by two newlines
                                                // and the app's share text.
                                                case "Copy": {
                                                    if (getActivity() != null) {
                                                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                        ClipData clip = ClipData.newPlainText("label", currentStatus.getDescription() + "\n\n" + sessionManager.getShareText());
                                                        clipboard.setPrimaryClip(clip);

                                                        Toasty.success(getActivity(), getResources().getString(R.string.copy_qoute), Toast.LENGTH_SHORT).show();
                                                    }
                                                    break;
                                                }

                                                // Share restores the layout and stops playback
                                                // itself. WhatsApp goes straight to shareToPlatform,
                                                // which does the same as its first step.
                                                case "Share": {
                                                    showDetailLayout();
                                                    releasePlayer();
                                                    shareSdIcon.startAnimation(clickAnimation);
                                                    shareToPlatform("share");
                                                    break;
                                                }

                                                case "WhatsApp": {
                                                    whatsappSdIcon.startAnimation(clickAnimation);
                                                    shareToPlatform("whatsapp");
                                                    break;
                                                }
                                            }
                                        }
                                    };


                                // The download, WhatsApp, share and copy rows all go through
                                // InterstitialAds.showActionAd, which reports back to
                                // actionListener with the action names handled above. The
                                // social-network, like and favourite buttons call their handlers
                                // directly.
                                downloadSdLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        InterstitialAds.showActionAd(getContext(), "Download", null, actionListener);

                                    }
                                });
                                // Every tap builds a new player through playVideo, so replaying
                                // after a share or a related click starts from the beginning.
                                playButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        playButton.startAnimation(clickAnimation);

                                        playVideo();
                                    }
                                });

                                // Auto-play: foregrounded is true when the process importance
                                // differs from IMPORTANCE_FOREGROUND. The simulated click
                                // therefore runs only when the app is in front at the moment the
                                // response arrives.
                                if (mediaType.equals("video")) {
                                    // For viewing status on its active opening
                                    ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
                                    ActivityManager.getMyMemoryState(appProcessInfo);
                                    Boolean foregrounded = appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

                                    if (foregrounded != null) {
                                        if (!foregrounded) {
                                            playButton.performClick();
                                        }
                                    }
                                }

                                // Liking requires a login, and liking one's own status (owner id
                                // equal to the profile id) is refused with a toast. For video-like
                                // types with the like ad flag, playback stops when the next action
                                // reaches the limit. Guests get the layout restored, playback
                                // stopped and AppHelper.loginRequired set.
                                likeButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        likeButton.startAnimation(clickAnimation);
                                            if (sessionManager.prefs.getBoolean(sessionManager.loginPrefKey, false)) {
                                                if (!currentStatus.getDate().equals(sessionManager.prefs.getString(sessionManager.profileIdKey, null))) {
                                                    if (mediaType.equals("image")) {
                                                    } else if (mediaType.equals("gif")) {
                                                    } else if (mediaType.equals("quote")) {
                                                    } else {
                                                        if (likeVideoAdStatus) {
                                                            if (ApiConfig.actionCounter + 1 == ApiConfig.actionLimit) {
                                                                releasePlayer();
                                                                showDetailLayout();
                                                            }
                                                        }
                                                    }

                                                    sendLike();
                                                } else {
                                                    sessionManager.showToast(getResources().getString(R.string.you_have_not_like_video));
                                                }
                                            } else {
                                            showDetailLayout();
                                            releasePlayer();
                                            AppHelper.loginRequired = true;
                                        }
                                    }
                                });

                                // Favouriting goes through AppHelper.favouritePost. The first
                                // value of its callback drives the icon, and an empty value leaves
                                // the icon unchanged. Guests only get loginRequired set, and
                                // playback is not stopped for them.
                                favButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        favButton.startAnimation(clickAnimation);
                                        if (sessionManager.prefs.getBoolean(sessionManager.loginPrefKey, false)) {
                                            StringPairCallback strings = new StringPairCallback() {
                                                @Override
                                                public void onResult(String isFav, String str) {
                                                    if (!isFav.equals("")) {
                                                        if (isFav.equals("true")) {
                                                            favButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_hov));
                                                        } else if (sessionManager.isDarkMode()) {
                                                            favButton.setImageDrawable(getResources().getDrawable(R.drawable.fav_white_ic));
                                                        } else {
                                                            favButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav));
                                                        }
                                                    }
                                                }
                                            };

                                            sessionManager.favouritePost(currentStatus.getId(), sessionManager.prefs.getString(sessionManager.profileIdKey, ""), mediaType, strings);
                                        } else {
                                            AppHelper.loginRequired = true;
                                        }
                                    }
                                });

                                whatsappSdLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        InterstitialAds.showActionAd(getContext(), "WhatsApp", null, actionListener);
                                    }
                                });

                                facebookButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        facebookButton.startAnimation(clickAnimation);
                                        shareToPlatform("facebook");
                                    }
                                });

                                instagramButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        instagramButton.startAnimation(clickAnimation);
                                        shareToPlatform("instagram");
                                    }
                                });

                                twitterButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        twitterButton.startAnimation(clickAnimation);
                                        shareToPlatform("twitter");
                                    }
                                });

                                shareSdLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        InterstitialAds.showActionAd(getContext(), "Share", null, actionListener);
                                    }
                                });

                                copyQuoteLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        InterstitialAds.showActionAd(getContext(), "Copy", null, actionListener);
                                    }
                                });

                                // Opens the full related list on top of this fragment, so it
                                // remains on the back stack; that is why playback stops first. A
                                // 'Landscape' layout uses RelatedStatusFragment and every other
                                // layout uses RelatedStatusFragment2. Both receive the post id and
                                // the category id read through getName.
                                relatedButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (getActivity() != null) {
                                            showDetailLayout();
                                            releasePlayer();

                                            String mainType = getResources().getString(R.string.related_status);

                                            if (currentStatus.getThumbnail().equals("Landscape")) {
                                                RelatedStatusFragment relatedStatusFragment = new RelatedStatusFragment();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("type", "related");
                                                bundle.putString("post_id", currentStatus.getId());
                                                bundle.putString("cat_id", currentStatus.getName());
                                                bundle.putString("typeLayout", "Landscape");
                                                relatedStatusFragment.setArguments(bundle);

                                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                fragmentTransaction.add(R.id.frameLayout_main, relatedStatusFragment, mainType);
                                                fragmentTransaction.addToBackStack(mainType);
                                                fragmentTransaction.commitAllowingStateLoss();
                                            } else {
                                                RelatedStatusFragment2 relatedStatusFragment = new RelatedStatusFragment2();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("type", "related");
                                                bundle.putString("post_id", currentStatus.getId());
                                                bundle.putString("cat_id", currentStatus.getName());
                                                bundle.putString("typeLayout", "Portrait");
                                                relatedStatusFragment.setArguments(bundle);

                                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                fragmentTransaction.add(R.id.frameLayout_main, relatedStatusFragment, mainType);
                                                fragmentTransaction.addToBackStack(mainType);
                                                fragmentTransaction.commitAllowingStateLoss();
                                            }
                                        }
                                    }
                                });
                                }
                            }

                            // Show the share-app screen once enough actions were counted
                            Log.i("STATUS_ACTION_COUNT", sessionManager.prefs.getInt("COUNTER_SHOW_SHARE_POPUP",0)+"");
                            // Runs after every parsed response, error replies included. Once the
                            // stored counter reaches shareAfterActionCount (default 10),
                            // ShareAppActivity opens through shareLauncher, so a counter of 10
                            // against the default opens it. The counter is only read here, never
                            // changed.
                            if (sessionManager.prefs.getInt("COUNTER_SHOW_SHARE_POPUP",0) >= sessionManager.prefs.getLong("shareAfterActionCount",10)){
                                if (getContext() == null) return;

                                    Intent intent = new Intent(getContext(), ShareAppActivity.class);
                                    shareLauncher.launch(intent);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing key ends in the retry dialog.
                            e.printStackTrace();
                            showErrorDialog(getResources().getString(R.string.failed_to_load));
                        }
                    }

                    // Hiding the loadingBar as the data has been loaded
                    loadingBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                    // Hiding the loadingBar as failed to load data
                    if (isAttached()) {
                        loadingBar.setVisibility(View.GONE);
                        // Showing the error message
                        showErrorDialog(getResources().getString(R.string.failed_to_load));
                    }
                }
            });
        }
    }

    private ActivityResultLauncher<Intent> shareLauncher;

    /**
     * The dialog cannot be cancelled, so its only way out is the retry button, which calls
     * loadStatus again. The message is interpreted as HTML. Nothing is shown once the activity is
     * finishing.
     */
    public void showErrorDialog(String message) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(getActivity(), R.style.DialogTheme);
            materialAlertDialogBuilder.setMessage(Html.fromHtml(message));
            materialAlertDialogBuilder.setCancelable(false);
            materialAlertDialogBuilder.setPositiveButton(getResources().getString(R.string.try_again), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loadStatus();
                }
            });

            materialAlertDialogBuilder.create().show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Drops any menu items the host added and shows only the search menu.
        menu.clear();
        menuInflater.inflate(R.menu.search_menu, menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.ic_searchView));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Typing does nothing; only submitting a query searches.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting clears this back stack and replaces the main container with
                // SearchFragment for a landscape search. Returning false lets the SearchView go on
                // with its default submit handling.
                if (getActivity() == null) return false;

                if (sessionManager.isNetworkConnected()) {
                    popAllBackStack();
                    Fragment fragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("search_menu", s);
                    bundle.putString("typeLayout", "Landscape");
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frameLayout_main, fragment, s);
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    sessionManager.showToast(getResources().getString(R.string.internet_connection));
                }
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * popBackStack only queues a pop, so the entry count stays the same during the loop. One pop
     * is queued per entry, and the stack is empty once they all run.
     */
    private void popAllBackStack() {
        if (getActivity() == null) return;

        for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Toggles the like on the server with 'user_status_like'. The reply tells whether the status
     * is now liked ('activity_status' equal to '1') and gives the new total. Both replace the
     * stored count and liked flag, and the count text and the icon are updated.
     */
    private void sendLike() {
        if (getActivity() != null) {
            // Getting User ID from session
            String userId = sessionManager.prefs.getString(sessionManager.profileIdKey, null);

            // Initializing the params for submitting data
            RequestParams params = new RequestParams();

            // Initializing the JsonObject for data
            JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new ApiHelper(getActivity()));
            jsonObject.addProperty("method_name", "user_status_like");
            jsonObject.addProperty("user_id", userId);
            jsonObject.addProperty("post_id", currentStatus.getId());
            jsonObject.addProperty("type", currentStatus.getUrl());

            // Put jsonObject to submit data
            params.put("data", ApiHelper.encode(jsonObject.toString()));

            // Submit data: parameters and api url
            httpClient.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (getActivity() != null) {
                        // Convert array of byte into string response
                        String successResponse = new String(responseBody);

                        // Convert string to jsonObject
                        try {
                            JSONObject jsonObject = new JSONObject(successResponse);
                            // Checking the status and response message
                            if (jsonObject.has(ApiConfig.statusKey)) {
                                String Status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");

                                if (Status.equals("-2")) {
                                    sessionManager.logoutAndShowMessage(message);
                                } else {
                                    sessionManager.showToast(message);
                                }
                            } else {
                                if (getActivity() == null) return;

                                // Getting the item object
                                JSONObject newJsonObject = jsonObject.getJSONObject(ApiConfig.itemKey);
                                String msg = newJsonObject.getString("msg");

                                // Checking the status and response message
                                boolean status = newJsonObject.getString("success").equals("1");
                                if (status) {
                                    String like_act_status = newJsonObject.getString("activity_status");
                                    String like_count = newJsonObject.getString("total_likes");

                                    // Example: activity_status '1' with total_likes '12' stores 12
                                    // and 'true' and shows the filled icon. Any other status
                                    // stores the total with 'false' and shows the theme's outline
                                    // icon.
                                    if (like_act_status.equals("1")) {
                                        currentStatus.setSize(like_count);
                                        currentStatus.setDuration("true");
                                        likeCountText.setText(sessionManager.formatCount(Double.parseDouble(currentStatus.getSize())));

                                    } else {
                                        currentStatus.setSize(like_count);
                                        currentStatus.setDuration("false");
                                        likeCountText.setText(sessionManager.formatCount(Double.parseDouble(currentStatus.getSize())));
                                    }

                                    Toasty.success(getActivity(), msg, Toast.LENGTH_SHORT).show();

                                    if (statusId.equals(currentStatus.getId())) {
                                        String id = currentStatus.getId();
                                        String type = currentStatus.getThumbnail();
                                        String listType = currentStatus.getUrl();
                                        String likes = currentStatus.getSize();
                                        String likeStatus = currentStatus.getDuration();
                                        int position = StatusDetailFragment.this.position;
                                    }


                                        if (like_act_status.equals("1")) {
                                            likeButton.setImageDrawable(getResources().getDrawable(R.drawable.like_hov));
                                        } else {
                                            if (sessionManager.isDarkMode()) {
                                                likeButton.setImageDrawable(getResources().getDrawable(R.drawable.like_white));
                                            } else {
                                                likeButton.setImageDrawable(getResources().getDrawable(R.drawable.like_ic));
                                            }
                                        }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sessionManager.showToast(getResources().getString(R.string.failed_try_again));
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                    if (isAttached()) {
                        sessionManager.showToast(getResources().getString(R.string.failed_try_again));
                    }
                }
            });
        }
    }

    /**
     * Reports a download by a non-owner with 'single_status_download'. Only downloadMedia calls
     * it, after the owner check. The total in the reply is not shown on screen.
     */
    private void reportDownload(String userId) {
        if (getActivity() != null) {
            // Initializing the params for submitting data
            RequestParams params = new RequestParams();

            // Initializing the JsonObject for data
            JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new ApiHelper(getActivity()));
            jsonObject.addProperty("method_name", "single_status_download");
            jsonObject.addProperty("user_id", userId);
            jsonObject.addProperty("post_id", currentStatus.getId());
            jsonObject.addProperty("type", currentStatus.getUrl());

            // Put jsonObject to submit data
            params.put("data", ApiHelper.encode(jsonObject.toString()));

            // Submit data: parameters and api url
            httpClient.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (getActivity() != null) {
                        // Convert array of byte into string response
                        String successResponse = new String(responseBody);

                        // Convert string to jsonObject
                        try {
                            JSONObject jsonObject = new JSONObject(successResponse);
                            // Checking the status and response message
                            if (jsonObject.has(ApiConfig.statusKey)) {
                                String Status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");

                                if (Status.equals("-2")) {
                                    sessionManager.logoutAndShowMessage(message);
                                } else {
                                    sessionManager.showToast(message);
                                }
                            } else {
                                // Getting the item object
                                JSONObject newJsonObject = jsonObject.getJSONObject(ApiConfig.itemKey);
                                String msg = newJsonObject.getString("msg");

                                // Checking the status and response message
                                boolean status = newJsonObject.getString("success").equals("1");
                                if (status) {
                                    String download = newJsonObject.getString("total_download");

                                    String id = currentStatus.getId();
                                    String listType = currentStatus.getUrl();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sessionManager.showToast(getResources().getString(R.string.failed_try_again));
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                    if (isAttached()) {
                        sessionManager.showToast(getResources().getString(R.string.failed_try_again));
                    }
                }
            });
        }
    }

    /**
     * Posts 'single_status_view_count' together with the owner id. On success the view count is
     * raised locally by one instead of being taken from the reply, so '41' becomes 42.
     * Integer.parseInt needs the stored count to be a plain integer string.
     */
    private void recordView(String userID) {
        if (getActivity() != null) {
            RequestParams params = new RequestParams();

            // Initializing the JsonObject for data
            JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new ApiHelper(getActivity()));
            jsonObject.addProperty("method_name", "single_status_view_count");
            jsonObject.addProperty("post_id", currentStatus.getId());
            jsonObject.addProperty("user_id", userID);
            jsonObject.addProperty("owner_id", currentStatus.getDate());
            jsonObject.addProperty("type", currentStatus.getUrl());

            params.put("data", ApiHelper.encode(jsonObject.toString()));


            // Submit data: parameters and api url
            httpClient.post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (getActivity() != null) {
                        // Convert array of byte into string response
                        String successResponse = new String(responseBody);

                        // Convert string to jsonObject
                        try {
                            JSONObject jsonObject = new JSONObject(successResponse);
                            // Checking the status and response message
                            if (jsonObject.has(ApiConfig.statusKey)) {
                                String Status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");

                                if (Status.equals("-2")) {
                                    sessionManager.logoutAndShowMessage(message);
                                } else {
                                    sessionManager.showToast(message);
                                }
                            } else {
                                // Getting the item object
                                JSONObject newJsonObject = jsonObject.getJSONObject(ApiConfig.itemKey);
                                String msg = newJsonObject.getString("msg");

                                // Checking the status and response message
                                boolean status = newJsonObject.getString("success").equals("1");
                                if (status) {
                                    int views = Integer.parseInt(currentStatus.getImage()) + 1;
                                    currentStatus.setImage(String.valueOf(views));
                                    viewCountText.setText(sessionManager.formatCount(Double.parseDouble(String.valueOf(views))));

                                    if (statusId.equals(currentStatus.getId())) {
                                        String id = currentStatus.getId();
                                        String type = currentStatus.getThumbnail();
                                        String listType = currentStatus.getUrl();
                                        String listViewCount = currentStatus.getImage();
                                        int position = StatusDetailFragment.this.position;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sessionManager.showToast(getResources().getString(R.string.failed_try_again));
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                    if (isAttached()) {
                        sessionManager.showToast(getResources().getString(R.string.failed_try_again));
                    }
                }
            });
        }
    }
    /**
     * Requires the network and storage permission, requested through Dexter. On grant, both media
     * folders are made to exist. If AppHelper.canDownload is set, the status fields are handed to
     * AppHelper.downloadMedia; otherwise a 'download later' toast appears.
     */
    private void downloadMedia() {
        if (getActivity() == null) return;

        if (sessionManager.isNetworkConnected()) {
            Dexter.withActivity(getActivity())
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            File videoDir = new File(ApiConfig.videoPath);
                            if (!videoDir.exists()) videoDir.mkdirs();
                            File imageDir = new File(ApiConfig.imagePath);
                            if (!imageDir.exists()) imageDir.mkdirs();

                                // The else further down pairs with this canDownload check, not
                                // with the permission result.
                                if (AppHelper.canDownload) {
                                    sessionManager.downloadMedia(
                                                currentStatus.getId(),
                                                currentStatus.getDescription(),
                                                currentStatus.getRating(),
                                                currentStatus.getType(),
                                                currentStatus.getCategory(),
                                                currentStatus.getSubtitle(),
                                                currentStatus.getThumbnail(),
                                                currentStatus.getUrl(),
                                                currentStatus.getTime(),
                                                currentStatus.getGenre()
                                        );


                                        // Downloads by non-owners are reported to the server.
                                        // updateDownloadState runs right after the hand-off, so
                                        // 'Saved!' appears now only if the file and the record
                                        // already exist; otherwise it waits for the progress
                                        // callback at 100.
                                        if (sessionManager.prefs.getBoolean(sessionManager.loginPrefKey, false)) {
                                            String loggedInUserId = sessionManager.prefs.getString(sessionManager.profileIdKey, null);
                                            if (!loggedInUserId.equals(currentStatus.getDate())) {
                                                reportDownload(loggedInUserId);
                                            }
                                        }
                                        updateDownloadState();


                            } else {
                                if (getActivity() == null) return;
                                Toasty.success(getActivity(), getResources().getString(R.string.download_later), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            // A denial of either kind only shows a toast, and no download is
                            // attempted.
                            response.isPermanentlyDenied();
                            sessionManager.showToast(getResources().getString(R.string.cannot_use_save_permission));
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Continues to the system permission prompt without showing a
                            // rationale first.
                            token.continuePermissionRequest();
                        }
                    })
                    .check();
        } else {
            sessionManager.showToast(getResources().getString(R.string.internet_connection));
        }
    }

    /**
     * Builds a fresh player on every call. Any previous player is released first, the source is
     * the saved local file when videoSaved is true and the remote URL from getSubtitle otherwise,
     * and playback starts at once.
     */
    private void playVideo() {

        if (getActivity() == null) return;

            playerView.setVisibility(View.VISIBLE);
            playerLoadingBar.setVisibility(View.VISIBLE);

        DefaultLoadControl.Builder loadControl = new DefaultLoadControl.Builder();
        // The values follow ExoPlayer's parameter order: at least 25 s and at most 50 s buffered,
        // 1.5 s of buffer needed to start playing and 2 s to resume after a rebuffer.
        loadControl.setBufferDurationsMs(
                25_000,
                50_000,
                1500,
                2000
        );
        DefaultLoadControl loadControl2 = loadControl.createDefaultLoadControl();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getActivity());
        // Extension renderers, when they are bundled, are preferred over the platform decoders.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(getActivity(), renderersFactory);
        playerBuilder.setLoadControl(loadControl2);
        // The old player is released before the replacement is built, so repeated taps do not
        // leave two players decoding at once.
        releasePlayer();
        player = playerBuilder.build();
        playerView.setPlayer(player);

        String userAgent = getResources().getString(R.string.app_name);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), userAgent));

        // localVideoPath is a plain file path. Uri.parse gives a URI without a scheme, which
        // ExoPlayer's default data source reads as a local file.
        Uri videoUri = videoSaved ? Uri.parse(localVideoPath)
                : Uri.parse(currentStatus.getSubtitle());
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);

        player.prepare(mediaSource);

        // Start the playback.
        player.setPlayWhenReady(true);

        // Count the view on the first playback
        if (firstPlay) {
            firstPlay = false;
            // Record view count only when user has sign in
            if (sessionManager.prefs.getBoolean(sessionManager.loginPrefKey, false)) {
                // Current user is not the owner of the video post
                if (!sessionManager.prefs.getString(sessionManager.profileIdKey, null).equals(currentStatus.getDate())) {
                    String loggedInUserId = sessionManager.prefs.getString(sessionManager.profileIdKey, null);

                    // Increment the view count
                    recordView(
                            loggedInUserId

                    );
                }
            }
        }

        // Hiding the player loading bar once playback starts
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The spinner is hidden once the player is ready and set to play. Later buffering
                // does not show it again.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    playerLoadingBar.setVisibility(View.GONE);
                }
                Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
            }
        });
    }

    /**
     * Stops and releases the current player. The reference is kept, so a later call releases the
     * same object again, and the next playVideo replaces it.
     */
    public void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
        }
    }

    /**
     * Only pauses, keeping the player and its position so the play state can be resumed. onPause
     * calls it.
     */
    private void pausePlayer() {
        if (player != null) {
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        pausePlayer();
    }

    @Override
    public void onDestroy() {
        // The player is released before the fragment is torn down, and the static progress
        // listener is cleared so the service stops calling into this instance.
        releasePlayer();

        super.onDestroy();
        DownloadVideoService.setProgressListener(null);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Another way to supply AppHelper. onCreateView overwrites the value whenever the 'Method'
     * argument is present.
     */
    public void setSessionManager(AppHelper sessionManager) {
        this.sessionManager = sessionManager;
    }

    /** The file as a content URI of the app's FileProvider, which other apps may read. */
    private Uri providerUri(File file) {
        return FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
    }

    private void shareToFacebook(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mediaType.equals("gif") ? "image/gif" : "image/*");
        intent.setPackage("com.facebook.katana");

        Uri imageUri = providerUri(file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.putExtra(Intent.EXTRA_TEXT, sessionManager.getShareText());
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
    }

    /**
     * Same as the Facebook share but aimed at the Instagram package. Any exception is shown as an
     * error toast with its text.
     */
    private void shareToInstagram(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mediaType.equals("gif") ? "image/gif" : "image/*");
            intent.setPackage("com.instagram.android");

            Uri uri = providerUri(file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, sessionManager.getShareText());
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
        } catch (Exception e) {
            if (getActivity() == null) return;

            Toasty.error(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareGeneric(File file) {
        if (getActivity() == null) return;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        Uri imageUri = FileProvider.getUriForFile(getActivity(),
                getActivity().getPackageName() + ".provider",
                file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.putExtra(Intent.EXTRA_TEXT, sessionManager.getShareText());
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
    }

    private void shareToTwitter(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage("com.twitter.android");

        File shareFile = new File(path);
        Uri uri = providerUri(shareFile);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, sessionManager.getShareText());
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
    }

    /**
     * Uses regular WhatsApp when AppHelper reports it installed, and the Business package
     * otherwise.
     */
    private void shareToWhatsApp(File file) {
        if (getActivity() == null) return;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mediaType.equals("gif") ? "image/gif" : "image/*");

        // Regular WhatsApp if available, otherwise WhatsApp Business
        intent.setPackage(sessionManager.isWhatsAppInstalled() ? "com.whatsapp" : "com.whatsapp.w4b");

        if (getActivity() != null) {
            Uri imageUri = FileProvider.getUriForFile(getActivity(),
                    getActivity().getApplicationContext().getPackageName() + ".provider",
                    file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.putExtra(Intent.EXTRA_TEXT, sessionManager.getShareText());

            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
        }
    }

    /**
     * Common path for every share button. It stops playback, requires the network and the storage
     * permission, then branches on the platform and on the type from getUrl. Quotes are sent as
     * plain text. Images and gifs are fetched by ImageDownloadTask and videos by
     * VideoDownloadTask, and each task calls the matching share method once the file is ready. An
     * unknown platform name does nothing.
     */
    private void shareToPlatform(String platform) {
        if (getActivity() != null) {
            showDetailLayout();
            releasePlayer();

            if (sessionManager.isNetworkConnected()) {
                Dexter.withActivity(getActivity()).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        File videoDir = new File(ApiConfig.videoPath);
                        if (!videoDir.exists()) videoDir.mkdirs();
                        File imageDir = new File(ApiConfig.imagePath);
                        if (!imageDir.exists()) imageDir.mkdirs();

                        String type = currentStatus.getUrl();

                        switch (platform) {
                            case "facebook":
                                // Facebook quotes go to Messenger instead, and only when it is
                                // installed. The break leaves the whole switch.
                                if (type.equals("quote")) {
                                    if (sessionManager.isMessengerInstalled()) {
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("text/plain");
                                        intent.setPackage("com.facebook.orca");
                                        intent.putExtra(Intent.EXTRA_TEXT, currentStatus.getDescription());
                                        startActivity(intent);
                                    } else {
                                        sessionManager.showToast(getResources().getString(R.string.please_install_fb_messenger));
                                    }

                                    break;
                                }

                                // Whether the app is installed is checked before anything is
                                // downloaded, so nothing is fetched when the target app is
                                // missing.
                                if (sessionManager.isFacebookInstalled()) {
                                    if (type.equals("image") || type.equals("gif")) {
                                        new ImageDownloadTask().execute(type, "facebook");
                                    } else {
                                        new VideoDownloadTask().execute("facebook");
                                    }
                                } else {
                                    sessionManager.showToast(getResources().getString(R.string.please_install_facebook));
                                }

                                break;
                            case "whatsapp":
                                if (sessionManager.isWhatsAppInstalled()) {
                                    // WhatsApp quotes are handed to AppHelper.shareToApp with the
                                    // code 'wa'; the generic Share action below uses 'all'.
                                    if (type.equals("quote")) {
                                        sessionManager.shareToApp("wa", currentStatus.getDescription());
                                        break;
                                    }

                                    if (type.equals("image") || type.equals("gif")) {
                                        new ImageDownloadTask().execute(type, "whatsapp");
                                    } else {
                                        new VideoDownloadTask().execute("whatsapp");
                                    }
                                } else {
                                    sessionManager.showToast(getResources().getString(R.string.please_install_whatsapp));
                                }

                                break;
                            case "instagram":
                                if (sessionManager.isInstagramInstalled()) {
                                    if (type.equals("quote")) {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_SEND);
                                            intent.setType("text/plain");
                                            intent.setPackage("com.instagram.android");
                                            intent.putExtra(Intent.EXTRA_TEXT, currentStatus.getDescription());
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            Toasty.error(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    }

                                    if (type.equals("image") || type.equals("gif")) {
                                        new ImageDownloadTask().execute(type, "instagram");
                                    } else {
                                        new VideoDownloadTask().execute("instagram");
                                    }
                                } else {
                                    sessionManager.showToast(getResources().getString(R.string.please_install_instagram));
                                }

                                break;
                            case "twitter":
                                if (sessionManager.isTwitterInstalled()) {
                                    if (type.equals("quote")) {
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("text/plain");
                                        intent.setPackage("com.twitter.android");
                                        intent.putExtra(Intent.EXTRA_TEXT, currentStatus.getDescription());
                                        startActivity(Intent.createChooser(intent, "Share to"));
                                        break;
                                    }

                                    if (type.equals("image") || type.equals("gif")) {
                                        new ImageDownloadTask().execute(type, "twitter");
                                    } else {
                                        new VideoDownloadTask().execute("twitter");
                                    }
                                } else {
                                    sessionManager.showToast(getResources().getString(R.string.please_install_twitter));
                                }

                                break;
                            // The generic share makes no check for an installed app.
                            case "share":
                                if (type.equals("quote")) {
                                    sessionManager.shareToApp("all", currentStatus.getDescription());
                                    break;
                                }

                                if (type.equals("image") || type.equals("gif")) {
                                    new ImageDownloadTask().execute(type, "share");
                                } else {
                                    new VideoDownloadTask().execute("share");
                                }

                                break;
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        response.isPermanentlyDenied();

                        sessionManager.showToast(getResources().getString(R.string.cannot_use_save_permission));
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
            } else {
                sessionManager.showToast(getResources().getString(R.string.internet_connection));
            }
        }
    }

    private void shareVideoToTwitter(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.setPackage("com.twitter.android");

        File EncodeFile = new File(path);
        Uri EncodeUri1 = providerUri(EncodeFile);
        intent.putExtra(Intent.EXTRA_STREAM, EncodeUri1);
        intent.putExtra(Intent.EXTRA_TEXT, sessionManager.getShareText());
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
    }

    private void shareVideoToWhatsApp(String path) {
        if (getActivity() == null) return;

        Uri videoUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider",
                new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.setPackage(sessionManager.isWhatsAppInstalled() ? "com.whatsapp" : "com.whatsapp.w4b");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, videoUri);
        intent.putExtra(Intent.EXTRA_TEXT, sessionManager.getShareText());
        startActivity(intent);
    }

    private void shareVideoToFacebook(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.setPackage("com.facebook.katana");
        intent.putExtra(Intent.EXTRA_STREAM, providerUri(new File(path)));
        intent.putExtra(Intent.EXTRA_TEXT, sessionManager.getShareText());
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
    }

    /**
     * Uses Instagram's story intent with the video as its data. The intent starts only when some
     * activity resolves it, so without a handler nothing happens. It is started on the activity
     * with request code 0, so any result goes to the activity and not to this fragment.
     */
    private void shareVideoToInstagram(File file) {
        if (getActivity() == null) return;

        try {
            Intent intent = new Intent("com.instagram.share.ADD_TO_STORY");
            intent.setDataAndType(providerUri(file), "video/*");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("content_url", "");
            Activity activity = getActivity();
            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                activity.startActivityForResult(intent, 0);
            }
        } catch (Exception e) {
            Toasty.error(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the video into ApiConfig.videoPath under the same 'filename-<id>.mp4' name that
     * updateDownloadState checks, then shares it to the platform given as the only argument.
     * onPreExecute shows a progress dialog with a cancel button. doInBackground returns null on
     * success and the exception text on failure. onPostExecute dismisses the dialog and then
     * shares or shows a toast.
     */
    @SuppressLint("StaticFieldLeak")
    public class VideoDownloadTask extends AsyncTask<String, String, String> {
        private String platform;
        private ProgressDialog progressDialog;
        private File mediaFile;

        @Override
        protected String doInBackground(String... url) {
            if (getActivity() == null) return null;

            try {
                URL mediaUrl = new URL(currentStatus.getSubtitle());
                String id = currentStatus.getId();
                platform = url[0];

                String filename = "filename-" + id + ".mp4";
                File file = getActivity().getExternalCacheDir();
                String cacheDirPath2 = file.getAbsolutePath();

                // An existing file with this name is reused as it is, so a video already saved by
                // a download is shared without fetching it again.
                mediaFile = new File(ApiConfig.videoPath, filename);

                if (!mediaFile.exists()) {
                    URLConnection conn = mediaUrl.openConnection();
                    // Asking for identity encoding stops the server from compressing, so the
                    // reported content length matches the bytes read for the percentage.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    int lenghtOfFile = conn.getContentLength();

                    InputStream input = new BufferedInputStream(mediaUrl.openStream(), 8192);
                    OutputStream output = new FileOutputStream(mediaFile);
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Percent of bytes read so far: 512000 of 2048000 gives 25. total is a
                        // long, so total * 100 stays in range for large files.
                        int progress = (int) ((total * 100) / lenghtOfFile);

                        progressDialog.setProgress(progress);
                        output.write(data, 0, count);

                        if (progress == 100) {
                            // At 100 the saved state is re-checked on the UI thread, because views
                            // may only be touched there.
                            getActivity().runOnUiThread(() -> updateDownloadState());
                        }
                    }

                    output.flush();
                    output.close();
                    input.close();
                } else {
                    Log.d("File_name", "File_name");
                }
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // A partial file is deleted on error so that the exists check does not reuse it
                // next time.
                if (mediaFile != null) mediaFile.delete();
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            progressDialog.dismiss();
            // A non-null result is the error text. Only a generic failure toast is shown, and
            // nothing is shared.
            if (unused != null) {
                sessionManager.showToast(getResources().getString(R.string.failed_try_again));
                return;
            }
            switch (platform) {
                case "facebook":
                    shareVideoToFacebook(mediaFile.toString());
                    break;
                case "share":
                    shareGeneric(mediaFile);
                    break;
                case "whatsapp":
                    shareVideoToWhatsApp(mediaFile.toString());
                    break;
                case "instagram":
                    shareVideoToInstagram(mediaFile);
                    break;
                case "twitter":
                    shareVideoToTwitter(mediaFile.toString());
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            if (getActivity() == null) return;

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel_dialog),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel deletes the partial file and cancels the task. A cancelled
                            // AsyncTask runs onCancelled instead of onPostExecute, so nothing is
                            // shared.
                            if (mediaFile != null) {
                                mediaFile.delete();
                            }

                            dialog.dismiss();
                            cancel(true);
                        }
                    });
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Image and gif counterpart of VideoDownloadTask. Its arguments are the media type and the
     * platform. The file goes to the app's external cache directory as 'file<id>.jpg' or
     * 'file<id>.gif', apart from saved downloads, and is reused when already present.
     */
    @SuppressLint("StaticFieldLeak")
    public class ImageDownloadTask extends AsyncTask<String, String, String> {
        /**
         * Shadows the fragment's mediaType inside this task. It is set from the first argument and
         * picks the file extension.
         */
        private String mediaType;
        private String shareTo;
        private ProgressDialog progressDialog;
        private String cacheDirPath;
        private File mediaFile;

        @Override
        protected String doInBackground(String... url) {
            if (getActivity() == null) return null;

            try {
                URL downloadUrl = new URL(currentStatus.getCategory());
                String id = currentStatus.getId();
                mediaType = url[0];
                shareTo = url[1];

                File file = getActivity().getExternalCacheDir();
                cacheDirPath = file.getAbsolutePath();

                String mediaName = mediaType.equals("image")
                        ? "file" + id + ".jpg"
                        : "file" + id + ".gif";
                mediaFile = new File(cacheDirPath, mediaName);

                if (!mediaFile.exists()) {
                    URLConnection conn = downloadUrl.openConnection();
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    int lenghtOfFile = conn.getContentLength();

                    InputStream input = new BufferedInputStream(downloadUrl.openStream(), 8192);
                    OutputStream output = new FileOutputStream(mediaFile);
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Same percentage formula as the video task: bytes read times 100, divided
                        // by the reported length.
                        progressDialog.setProgress((int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();
                } else {
                    Log.d("File_name", "File_name");
                }
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                if (mediaFile != null) mediaFile.delete();
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            progressDialog.dismiss();
            if (unused != null) {
                sessionManager.showToast(getResources().getString(R.string.failed_try_again));
                return;
            }

            // Dispatches on the platform from the second argument. Twitter receives a path string
            // and the other platforms receive the File.
            switch (shareTo) {
                case "facebook":
                    shareToFacebook(mediaFile);
                    break;
                case "share":
                    shareGeneric(mediaFile);
                    break;
                case "whatsapp":
                    shareToWhatsApp(mediaFile);
                    break;
                case "instagram":
                    shareToInstagram(mediaFile);
                    break;
                case "twitter":
                    shareToTwitter(mediaFile.toString());
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            if (getActivity() == null) return;

            // Uses MyProgressDialogStyle; the video task builds its dialog with the default style.
            progressDialog = new ProgressDialog(getActivity(), R.style.MyProgressDialogStyle);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel_dialog),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mediaFile != null) {
                                mediaFile.delete();
                            }

                            dialog.dismiss();
                            cancel(true);
                        }
                    });
            progressDialog.show();
            super.onPreExecute();
        }
    }
}

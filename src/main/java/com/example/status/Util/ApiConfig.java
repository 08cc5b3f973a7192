package com.example.status.Util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.model.ContentInfo;

/**
 * Constants and mutable static state shared by all screens. The statics live as long as the
 * process.
 */
public class ApiConfig {

    // Server of the app (the stand-in server on this machine)
    public static final String SERVER = "http://localhost:8765/";

    // API endpoint
    public static final String apiUrl = SERVER + "api.php";

    // Error key of a response
    public static final String statusKey = "status";

    // Data key of a response
    public static final String RESULT_KEY = "STATUS_APP";
    /**
     * Every alias names the same key, so the response data key changes in one place.
     */
    public static final String dataKey = RESULT_KEY;
    public static final String DATA = RESULT_KEY;
    public static final String ROOT = RESULT_KEY;
    public static final String KEY_DATA = RESULT_KEY;
    public static final String arrayTag = RESULT_KEY;
    public static final String itemKey = RESULT_KEY;

    // App settings
    public static ContentInfo contentInfo;
    public static int interstitialAdClick;
    public static int rewardedVideoClick;

    // Feature defaults
    public static final boolean showHomeCategory = true;
    public static final boolean defaultShowLanguage = true;

    // Ad counters
    public static int actionInterstitialCount = 0;
    public static int interstitialCount = 0;
    public static int actionCounter = 0;
    public static int actionLimit = 1;

    // Download directories
    public static final String videoPath = Environment.getExternalStorageDirectory() + "/MahadevStatus/Video/";
    public static final String imagePath = Environment.getExternalStorageDirectory() + "/MahadevStatus/Image/";

    // WhatsApp status directories, relative to the external storage
    public static final String whatsappStatusPath = "WhatsApp/Media/.Statuses";
    public static final String whatsappStatusPathScoped = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    public static final String businessStatusPath = "WhatsApp Business/Media/.Statuses";
    public static final String businessStatusPathScoped = "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";

    // Saved statuses directory
    public static final String SAVED_STATUS_DIR = Environment.getExternalStorageDirectory() + "/MahadevStatus/Status/";

    // Status files: live images and videos, saved images and videos
    public static List<File> statusFiles = new ArrayList<>();
    public static List<File> statusVideoFiles = new ArrayList<>();
    public static List<File> savedStatusFiles = new ArrayList<>();
    public static List<File> downloadedFiles = new ArrayList<>();
    // The lists the status detail screens page through, pointed at one pair above by DownloadStatusDetail.selectFiles()
    public static List<File> imageFiles;
    public static List<File> videoFiles;
}

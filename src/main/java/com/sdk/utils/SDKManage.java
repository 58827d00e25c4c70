/*
 * Keeps one shared instance that loads a list of advertised apps and makes purchases depend on how
 * many of those apps are installed. getInstance(Context) creates the instance and the setters
 * configure it. init() must run before setPrice, order or getLevel, because it creates the
 * collections and loads the ad list from the server, or from a bundled JSON asset when offline or
 * on failure. When too few apps are installed, order shows an ad for a random uninstalled one.
 * Picture and APK download results return as messages to a main-thread Handler.
 */
package com.sdk.utils;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.example.newactivity.R;
import com.pribenia.sdk.ADActivity;
import com.sdk.model.AdInfo;
import com.sdk.model.AdInfoSimple;
import com.sdk.task.DownloadImageTask;
import com.sdk.task.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDKManage {

    /**
     * Set only by getInstance(Context); the chaining setters return this field rather than the
     * receiver, so chained calls act on the instance that getInstance(Context) created.
     */
    private static SDKManage mInstance;
    //assist
    public static String jsonPath = "ADJson/AdInfoSimple.json";

    /**
     * Ad-list endpoint that getAdInfos picks when isDebugVersion is true; onlineUrl is picked
     * otherwise. Both are static, so setServer changes them for every instance.
     */
    private static String debugUrl = "http://192.168.1.112/Ad/test.php";
    private static String onlineUrl = "http://203.0.113.7/Ad/AdInfos.php";
    /**
     * The one APK the detail dialog's button downloads, whichever ad is shown.
     */
    private static String apkUrl = "http://192.168.1.112/Ad/static/test.apk";
    /**
     * Root folder on external storage: cached ad pictures go in its Pic/ subfolder and downloaded
     * APKs directly in it.
     */
    private static String path = Environment.getExternalStorageDirectory() + "/MEGA/";
    private Context mCon = null;
    /**
     * Created by downLoadNotice and rewritten by the handler on each message 114; both stay null
     * until doDownload has run.
     */
    private Notification notif = null;
    private NotificationManager manager = null;
    //config
    private Boolean isDebugVersion = true;//是否测试版本
    /**
     * Picks the _por or _lan part of every picture file name and is passed on to the ad screen.
     */
    private Boolean isPortrait = false;//广告横竖屏幕

    /**
     * Product ID mapped to the number of advertised apps that must be installed before order
     * succeeds.
     */
    private Map<String, Integer> goodPrices = null;

    /**
     * Filled while init() runs; getLevel checks each entry's packageName against the installed
     * apps.
     */
    private List<AdInfoSimple> adinfos = null;//广告列表
    private String adinfoUrl = "";//广告服务器地址
    /**
     * Rebuilt by every getLevel call to hold the ads whose apps are not installed; order picks a
     * random entry from it.
     */
    private List<AdInfoSimple> adInfoNoAvail = null;

    public SDKManage(Context con) {
        mCon = con;
    }

    public SDKManage setOritation(Boolean isportrait) {
        isPortrait = isportrait;
        return mInstance;
    }

    public static SDKManage getInstance() {
        return mInstance;
    }

    /**
     * A null context returns null without creating anything; otherwise the first context given is
     * kept and later ones are ignored.
     */
    public static SDKManage getInstance(Context con) {
        if (con == null) {
            return null;
        }
        if (mInstance == null) {
            mInstance = new SDKManage(con);
        }
        return mInstance;
    }

    /**
     * 广告服务器, 如 http://127.0.0.1:8080: 替换debugUrl、onlineUrl和apkUrl的协议、主机和端口, 路径不变。在init()之前调用
     */
    public SDKManage setServer(String server) {
        // In replaceFirst the replacement string treats '$' and '\' as special, so the server text
        // must not contain them unescaped. The pattern stops at the first '/', so only scheme,
        // host and port change.
        debugUrl = debugUrl.replaceFirst("^\\w+://[^/]+", server);
        onlineUrl = onlineUrl.replaceFirst("^\\w+://[^/]+", server);
        apkUrl = apkUrl.replaceFirst("^\\w+://[^/]+", server);
        return mInstance;
    }

    public SDKManage setDebugMode(Boolean isDebug) {
        isDebugVersion = isDebug;
        return mInstance;
    }

    /**
     * The collections are created before getAdInfos so the loaders can append to them.
     * setDebugMode and setServer must come first, because the URL is chosen inside this call.
     */
    public SDKManage init() {
        goodPrices = new HashMap<String, Integer>();
        adinfos = new ArrayList<AdInfoSimple>();
        adInfoNoAvail = new ArrayList<AdInfoSimple>();
        getAdInfos();

        return mInstance;
    }

    public interface orderListener {
        public void onSucc(String productID);

        public void onFail(String reason);
    }

    /**
     * While isDownloaing is true, further requests are ignored; the listener clears it on success
     * or failure. The saved file is Pic/<apkName>_<por|lan>_<adVersion>.jpg, the pattern
     * picNeedUpdate parses: apkName "game", portrait, version "3" gives game_por_3.jpg.
     */
    private void requestPic(String url, final AdInfoSimple info) {
        if (!isDownloaing) {
            isDownloaing = true;
            // Posted to the main looper so the dialog is shown on the UI thread whichever thread
            // called order.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    proDialog = ProgressDialog.show(mCon, "", "正在连接");
                }
            });

            String fPath = path + "Pic/";
            File file = new File(fPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            fPath += info.getApkName();
            if (isPortrait) {
                fPath += "_por";
            } else {
                fPath += "_lan";
            }
            fPath += "_" + info.getAdVersion() + ".jpg";

            new DownloadImageTask(mHandler, url, fPath, info.getApkName(), info.getDownloadUrl(), listener).execute();
        }
    }

    /**
     * Runs on the main looper, so download tasks can report from background threads. Every message
     * first dismisses the connecting dialog if one was shown.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (proDialog != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        proDialog.dismiss();
                    }
                });
            }
            switch (msg.what) {
                case 112://下载图片成功
                    if (isDebugVersion) {
                        Toast.makeText(mCon, "下载图片成功", Toast.LENGTH_LONG).show();
                    }
                    //显示广告
                    String picPath = msg.getData().getString("picPath");
                    String linkUrl = msg.getData().getString("linkUrl");
                    showFromStorage(picPath, linkUrl);
                    break;
                // Falls back to the bundled asset picture, whose name has no version suffix, e.g.
                // ADPic/game_lan.jpg.
                case 113://下载图片失败
                    if (isDebugVersion) {
                        Toast.makeText(mCon, "下载图片失败", Toast.LENGTH_LONG).show();
                    }
                    picPath = "ADPic/" + msg.getData().getString("apkName");
                    if (isPortrait) {
                        picPath += "_por";
                    } else {
                        picPath += "_lan";
                    }
                    picPath += ".jpg";
                    linkUrl = msg.getData().getString("linkUrl");
                    showFromAsset(picPath, linkUrl);
                    break;
                case 114://文件下载状态,由通知栏显示进度
                    int curSize = msg.getData().getInt("curSize");
                    int allSize = msg.getData().getInt("allSize");
                    String filePath = msg.getData().getString("filePath");
                    // Casting to float before dividing avoids integer division, which would give 0
                    // until the end; e.g. 512 of 2048 bytes gives 25.
                    int perInt = (int) ((float) curSize / allSize * 100);

                    // notif must already exist, so this message only works after doDownload has
                    // called downLoadNotice.
                    notif.contentView = new RemoteViews(mCon.getPackageName(), R.layout.notice_pbar);
                    notif.contentView.setTextViewText(R.id.content_view_text1, perInt + "%");
                    notif.contentView.setProgressBar(R.id.content_view_progress, 100, perInt, false);
                    // Uses the same id 0 as downLoadNotice, so updates replace the one
                    // notification instead of adding new ones.
                    manager.notify(0, notif);// 开启通知

                    Log.e("adsdk", "path = " + filePath);
                    // The installer opens once the reported size equals the total.
                    if (curSize == allSize) {//openfile
                        //	开始安装
                        SDKUtils.openFile(filePath, mCon);
                    }
                    break;
                case 1:
                    if (isDebugVersion) {
                        Toast.makeText(mCon, "下载结束", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * Clears isDownloaing so the next requestPic can start; every DownloadImageTask gets this same
     * listener.
     */
    DownloadImageTask.DownloadImageListener listener = new DownloadImageTask.DownloadImageListener() {

        @Override
        public void onSucc() {
            isDownloaing = false;

        }

        @Override
        public void onFail() {
            isDownloaing = false;
        }
    };
    Boolean isDownloaing = false;

    /**
     * fromAssect false tells the ad screen that picPath is a file on storage; the bundle keys must
     * match what ADActivity reads.
     */
    private void showFromStorage(String picUrl, String linkUrl) {
        Intent intent = new Intent();
        intent.setClass(mCon, ADActivity.class);
        Bundle bundel = new Bundle();
        bundel.putString("picPath", picUrl);
        bundel.putBoolean("fromAssect", false);
        bundel.putString("downloadUrl", linkUrl);
        bundel.putBoolean("isPortrait", isPortrait);
        intent.putExtras(bundel);
        mCon.startActivity(intent);
    }

    /**
     * Same as showFromStorage, but fromAssect true marks picPath as relative to the app's assets.
     */
    private void showFromAsset(String picUrl, String linkUrl) {
        Intent intent = new Intent();
        intent.setClass(mCon, ADActivity.class);
        Bundle bundel = new Bundle();
        bundel.putString("picPath", picUrl);
        bundel.putBoolean("fromAssect", true);
        bundel.putString("downloadUrl", linkUrl);
        bundel.putBoolean("isPortrait", isPortrait);
        intent.putExtras(bundel);
        mCon.startActivity(intent);
    }

    /**
     * Counts installed advertised apps and puts the rest in adInfoNoAvail: three ads with one
     * installed returns 1 and leaves two candidates. An empty list returns 0. apkIsAvilible
     * queries the package manager once per ad.
     */
    public int getLevel() {
        int level = 0;
        adInfoNoAvail.clear();
        for (AdInfoSimple info : adinfos) {

            if (SDKUtils.apkIsAvilible(info.packageName, mCon)) {
                level++;
            } else {
                adInfoNoAvail.add(info);
            }
        }
        return level;


    }

    /**
     * Calling again with the same ID overwrites the earlier level.
     */
    public void setPrice(String productID, int level) {
        goodPrices.put(productID, level);
    }

    /**
     * onFail gets "0" when no price was set and "1" when too few apps are installed. With level 2
     * and one app installed, onFail("1") runs, then an ad for a random uninstalled app is shown.
     * If every ad is installed but the count is still short, no ad appears.
     */
    public void order(String productID, orderListener listener) {
        if (!goodPrices.containsKey(productID)) {
            if (listener != null) {
                listener.onFail("0");
            }
        } else {
            Integer level = goodPrices.get(productID);
            int currentLevel = getLevel();

            if (currentLevel < level) {
                if (listener != null) {
                    listener.onFail("1");
                }
                //show ad
                int len = adInfoNoAvail.size();
                if (len > 0) {
                    Random random = new Random();
                    int index = random.nextInt(len);
                    AdInfoSimple info = adInfoNoAvail.get(index);
                    requestAd(info);
                }
            } else {
                if (listener != null) {
                    listener.onSucc(productID);
                }
            }
        }
    }

    public interface RequestListener {
        public void onSucc();

        public void onFail(String reason);
    }

    /**
     * On Wi-Fi, the cached picture is used when its version matches; otherwise the
     * orientation-specific picture URL is downloaded. Off Wi-Fi, the bundled asset is shown.
     */
    private void requestAd(AdInfoSimple info) {
        if (NetUtils.isWifi(mCon)) {
            String picPath = "";
            String longName;
            if (isPortrait) {
                longName = info.getAdPicUrl_portrait();
            } else {
                longName = info.getAdPicUrl_landscape();
            }
            picPath += info.getApkName();
            //我们的逻辑是apk名加"_"+"屏幕方向"（por为竖向，lan为横向）+"_"+广告版本号。
            //然后，当加载广告时，看看本地有无此图，无，则进入请求逻辑。
            //有则判断版本号是否与当前的不同，是，则进入请求逻辑。
            //否则直接展示广告。
            if (isPortrait) {
                picPath += "_por";
            } else {
                picPath += "_lan";
            }
            // picPath is only the name prefix at this point, e.g. game_por; the full path with
            // version and folder is built in the else branch.
            if (picNeedUpdate(picPath, info.getAdVersion())) {
                requestPic(longName, info);
            } else {
                picPath = path + "Pic/" + picPath + "_" + info.getAdVersion() + ".jpg";
                showFromStorage(picPath, info.downloadUrl);
            }
        } else {
            String picPath = "ADPic/" + info.getApkName();
            if (isPortrait) {
                picPath += "_por";
            } else {
                picPath += "_lan";
            }
            picPath += ".jpg";
            showFromAsset(picPath, info.downloadUrl);
        }
    }

    /**
     * Looks in Pic/ for a file starting with the prefix plus "_". The text between its last "_"
     * and last "." is the cached version: game_por_3.jpg yields "3". Returns at the first match;
     * true if the folder is missing, nothing matches, or the version differs.
     */
    private Boolean picNeedUpdate(String fileName, String nowVersionCode) {
        String searchPath = path + "Pic/";
        File dirFile = new File(searchPath);
        File[] files = dirFile.listFiles();

        // listFiles returns null when the folder does not exist yet, i.e. before any picture
        // download.
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith(fileName + "_")) {
                    //此图存在，依次判断版本号
                    String oldFileName = f.getName();
                    int index = oldFileName.lastIndexOf("_");
                    int index2 = oldFileName.lastIndexOf(".");
                    String OldCode = oldFileName.substring(index + 1, index2);
                    if (!OldCode.equals(nowVersionCode))
                        return true;
                    else {
                        return false;
                    }

                }
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * The URL is taken from isDebugVersion at call time, so calling setDebugMode after init does
     * not change the list already loaded.
     */
    private void getAdInfos() {
        if (isDebugVersion) {
            adinfoUrl = debugUrl;
        } else {
            adinfoUrl = onlineUrl;
        }
        if (NetUtils.isNetworkAvailable(mCon)) {
            getAdinfoFromNet();
        } else {
            getAdInfosFromLocal();
        }
    }

    /**
     * Parses the bundled JSON array and appends each element as an AdInfoSimple. A parse error
     * stops the loop but keeps the entries already added.
     */
    private void getAdInfosFromLocal() {

        String jsonStr = FileUtils.getJson(mCon, jsonPath);
        JSONArray jArray;
        try {
            jArray = new JSONArray(jsonStr);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);
                AdInfoSimple info = new Gson().fromJsonObjectInternal(obj, AdInfoSimple.class);
                Log.e("adsdk", "info = " + info.toString());
                adinfos.add(info);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A bad response first clears any partly added entries, so server and bundled entries are not
     * mixed. A failed request also falls back to the bundled list.
     */
    private void getAdinfoFromNet() {
        NetUtils.getReq(adinfoUrl, new NetUtils.NetRequestListener() {
            @Override
            public void onSucc(String content) {
                JSONArray jArray;
                try {
                    jArray = new JSONArray(content);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);
                        AdInfoSimple info = new Gson().fromJsonObjectInternal(obj, AdInfoSimple.class);
                        Log.e("adsdk", "info = " + info.toString());
                        adinfos.add(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    adinfos.clear();
                    getAdInfosFromLocal();
                }
            }

            @Override
            public void onFail(int errcode) {
                getAdInfosFromLocal();
            }
        });
    }

    /**
     * Set by requestPic on the main thread and dismissed by the handler on the next message.
     */
    ProgressDialog proDialog = null;

    /**
     * Fills the detail layout from adInfo; the download button always fetches apkUrl, not an
     * address from adInfo. A null adInfo shows a plain message dialog. Exceptions are caught and
     * logged.
     */
    public void showAdDetail(AdInfo adInfo) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mCon);

            if (adInfo != null) {
                View view = View.inflate(mCon, R.layout.detail, null);

                ImageView icon = view.findViewById(R.id.detail_icon);
                TextView title = view.findViewById(R.id.detail_title);
                TextView version = view.findViewById(R.id.detail_version);
                TextView filesize = view.findViewById(R.id.detail_filesize);
                TextView points = view.findViewById(R.id.detail_points);
                Button downButton1 = view.findViewById(R.id.detail_downButton1);
                TextView content = view.findViewById(R.id.detail_content);
                TextView description = view.findViewById(R.id.detail_description);
                ImageView view1 = view.findViewById(R.id.detail_image1);
                ImageView view2 = view.findViewById(R.id.detail_image2);

                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

                title.setText(adInfo.getAppName());
                version.setText("  " + adInfo.getAppVersion());
                filesize.setText("  " + adInfo.getAppSize() + "M");
                points.setText("");
                content.setText(adInfo.getTitle());
                description.setText(adInfo.getAppDescribe());
                downButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String downloadUrl = apkUrl;
                        doDownload(downloadUrl);
                    }
                });
                builder.setView(view);
            } else {
                builder.setMessage("s");
            }
            builder.create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 下载, 包含:开始下载,显示notification,显示notification进度
     */
    public void doDownload(String donwUrl) {
        File file = new File(path);
        // mkdir creates only the last folder, so the external storage root must already exist.
        if (!file.exists()) file.mkdir();

        // The file is named after the text after the last slash, e.g. a URL ending in
        // /static/test.apk is saved as test.apk under path.
        int index = donwUrl.lastIndexOf("/");
        String fileName = donwUrl.substring(index + 1);
        /* 取得欲下载的档名 */
        int threadNum = 5;
        /* 取得下载路径 */
        String filepath = path + fileName;
        Log.e("adsdk", "download file  path:" + filepath);
        // The notification must exist before the task starts, because the handler's progress case
        // writes to notif.
        downLoadNotice();
        // The task gets a thread count of 5 and sends its progress messages to mHandler.
        DownloadTask task = new DownloadTask(donwUrl, threadNum, filepath, mHandler);
        task.start();
    }

    private void downLoadNotice() {
        // 1.通过name来得到NotificationManager对象
        // 2.实例化一个通知，指定图标、状态栏显示的通知文本提示
        manager = (NotificationManager) mCon.getSystemService(Context.NOTIFICATION_SERVICE);
        notif = new Notification();
        notif.icon = R.drawable.logo;
        notif.tickerText = "\ufffd\ufffd\u03f7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
        notif.contentView = new RemoteViews(mCon.getPackageName(), R.layout.notice_pbar);

        manager.notify(0, notif);// 开启通知
    }
}

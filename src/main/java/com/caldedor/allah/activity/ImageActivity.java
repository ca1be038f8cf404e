/*
 * Shows a swipeable, wrap-around gallery of images and lets the user download the current one,
 * share it, or set it as wallpaper, while running banner, interstitial and rewarded-video ads. The
 * image list comes either from the launching intent or from an asset folder. The pager adds one
 * extra page at each end, so pager position p maps to images.get(p - 1) in every method here. Each
 * image action loads the bitmap through Picasso into the shared target field and then writes a
 * file, opens a share chooser, or opens a crop screen whose result comes back through
 * onActivityResult. The ad loading flags and the one-time first auto-show are shared by the
 * interstitial listener, the rewarded callbacks and the page listener under mLock, and each fourth
 * counted page selection tries to show whichever ad is ready.
 */
package com.caldedor.allah.activity;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.caldedor.allah.R;
import com.caldedor.allah.adapter.ImageAdapter;
import com.caldedor.allah.app.MyApplication;
import com.caldedor.allah.model.Image;
import com.caldedor.allah.utils.DialogUtils;
import com.caldedor.allah.utils.ImageUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ImageActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {

    private ViewPager mViewPager;
    /**
     * Starts empty so the asset-folder path can append to it; it is replaced outright when the
     * intent carries an "image" list.
     */
    private ArrayList<Image> images = new ArrayList<>();
    /**
     * Index into images of the image to open first; the pager shows it at position selected + 1.
     */
    private int selected;
    private TextView txtPage;
    private Handler handler;
    private ImageButton btnPrevious, btnResize, btnDownload, btnShare, btnNext;
    /**
     * Picasso holds targets only weakly, so keeping the current anonymous Target in this field
     * stops it from being collected before its load finishes; each new action overwrites it.
     */
    private Target target;
    /**
     * Request code for the crop screen; onActivityResult acts only on results that carry it.
     */
    private final int PIC_CROP = 1;

    private AdView mAdView;

    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mAd;

    private ImageAdapter imageAdapter;
    /**
     * Page selections counted toward the ad threshold; it is reset to 0 as soon as it reaches 4.
     */
    private int count = 0;
    /**
     * Overlay that every rewarded-video callback hides, except the load-failure callback.
     */
    private LinearLayout layoutDialog;

    /**
     * Each loading flag is true while a request of that kind is in flight, so loadRewardedVideoAd
     * and loadInterAd skip a second request; the matching loaded or failed callback clears it.
     */
    private boolean mIsRewardedVideoLoading = false;
    private boolean mIsInterLoading = false;
    /**
     * Lets only the first ad of either kind to finish loading show itself at once; whichever
     * callback reaches the check first under mLock flips it, and the other ad then waits for the
     * page listener.
     */
    private boolean isFirstTime = true;
    /**
     * Guards the two loading flags and isFirstTime, which the ad callbacks and the page listener
     * all read and write.
     */
    private final Object mLock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);

        Intent intent = getIntent();
        // The launching screen passes the whole list plus the position to open; a missing
        // "selected" extra means the first image.
        if (intent != null && intent.hasExtra("image")) {
            images = intent.getParcelableArrayListExtra("image");
            selected = intent.getIntExtra("selected", 0);
        } else {
            selected = 0;
            // Without extras, every file in the mainfolder asset directory becomes a page and the
            // first one opens.
            getlistFiles("mainfolder");
        }
        txtPage = (TextView) findViewById(R.id.txtPage);
        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "Ando_Bold.otf");
        txtPage.setTypeface(typefaceBold);
        btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
        btnResize = (ImageButton) findViewById(R.id.btnResize);
        btnDownload = (ImageButton) findViewById(R.id.btnDownload);
        btnShare = (ImageButton) findViewById(R.id.btnShare);
        btnNext = (ImageButton) findViewById(R.id.btnNext);
        layoutDialog = (LinearLayout) findViewById(R.id.layoutDialog);

        btnPrevious.setOnClickListener(this);
        btnResize.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.vp);
        // Must run after images is filled, because the adapter is built from that list.
        setUpViewPager();

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Setup InterstitialAd.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Both load outcomes clear mIsInterLoading so a later loadInterAd can request again, and
        // closing a shown interstitial starts loading the next one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                synchronized (mLock) {
                    mIsInterLoading = false;
                }
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                synchronized (mLock) {
                    mIsInterLoading = false;
                    // Auto-shows only if no rewarded video has already claimed the first show.
                    if (isFirstTime) {
                        isFirstTime = false;
                        showInterstitial();
                    }
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterAd();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        // Setup RewardedVideoAd.
        MobileAds.initialize(this, getString(R.string.app_id));
        // The rewarded video starts loading before the first interstitial request below, so both
        // are fetched side by side and whichever loads first is shown.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        // Marked as loading here because this request bypasses loadInterAd; a loadInterAd call
        // before the result arrives is then a no-op.
        mIsInterLoading = true;
        AdRequest adRequestInterstitial = new AdRequest.Builder().addTestDevice("8BE62424DE5E4AB46D08BFE7828930B3").build();
        mInterstitialAd.loadAd(adRequestInterstitial);
    }

    private void setUpViewPager() {
        imageAdapter = new ImageAdapter(images);
        mViewPager.setAdapter(imageAdapter);
        mViewPager.addOnPageChangeListener(mViewPagerOnPageChangeListener);
        // Offset by one because position 0 is the wrap copy of the last image; selected 2 opens
        // page 3, which shows images.get(2).
        mViewPager.setCurrentItem(selected + 1);
    }

    private void loadRewardedVideoAd() {
        // The check and the set happen under one lock, so a second call while a request is in
        // flight does nothing; the flag clears in onRewardedVideoAdLoaded or
        // onRewardedVideoAdFailedToLoad.
        synchronized (mLock) {
            if (!mIsRewardedVideoLoading) {
                mIsRewardedVideoLoading = true;
                Bundle extras = new Bundle();
                extras.putBoolean("_noRefresh", true);
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                mAd.loadAd(getString(R.string.video_ad), adRequest);
            }
        }
    }

    private void loadInterAd() {
        // Same guard as for the rewarded video; the flag clears in the interstitial listener's
        // onAdLoaded or onAdFailedToLoad.
        synchronized (mLock) {
            if (!mIsInterLoading) {
                mIsInterLoading = true;
                AdRequest adRequestInterstitial = new AdRequest.Builder().addTestDevice("8BE62424DE5E4AB46D08BFE7828930B3").build();
                mInterstitialAd.loadAd(adRequestInterstitial);
            }
        }
    }

    private void showInterstitial() {
        // Does nothing when no interstitial is ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void getlistFiles(String dirFrom) {
        Resources res = getResources();
        AssetManager assetManager = res.getAssets();
        try {
            String[] fileList = assetManager.list(dirFrom);
            if (fileList != null)
                for (int i = 0; i < fileList.length; i++) {
                    images.add(new Image("file:///android_asset/" + dirFrom + "/" + fileList[i], getFileName(fileList[i])));
                }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips only the last extension, so "a.b.png" gives "a.b". Returns null when there is no dot
     * or the only dot comes first, as in "moon" or ".png", so such images get a null name.
     */
    public String getFileName(String fileName) {
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex <= 0) {
            return null;
        }
        return fileName.substring(0, dotIndex);
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

        // Screen views are tracked under the package name for every visit to this activity.
        String appPackageName = getPackageName();
        MyApplication.getInstance().trackScreenView(appPackageName);
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Drops a pending delayed download load so it cannot run after the activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPrevious:
                // Wraps backward: with 5 images, page 1 goes to page 5, and any other page moves
                // back one.
                int currentPre = mViewPager.getCurrentItem();
                if (currentPre == 1) {
                    currentPre = images.size();
                } else {
                    currentPre--;
                }
                mViewPager.setCurrentItem(currentPre);
                break;
            case R.id.btnResize:
                doSetWallpaper();
                break;
            case R.id.btnDownload:
                doDownload();
                break;
            case R.id.btnShare:
                doShare();
                break;
            case R.id.btnNext:
                // Wraps forward: with 5 images, page 5 goes to page 1, and any other page moves on
                // one.
                int currentNext = mViewPager.getCurrentItem();
                if (currentNext == images.size()) {
                    currentNext = 1;
                } else {
                    currentNext++;
                }
                mViewPager.setCurrentItem(currentNext);
                break;
            default:
                break;
        }

    }

    private void doDownload() {
        final int currentItem = mViewPager.getCurrentItem();
        // Pager position minus one is the image index; the bounds check rejects positions outside
        // 1 to images.size().
        if (currentItem - 1 >= 0 && currentItem - 1 < images.size()) {
            final Image image = images.get(currentItem - 1);
            MyApplication.getInstance().trackEvent("Book", "Download", image.getName());
            // On success the bitmap is written to a file from ImageUtils.getOutputMediaFile under
            // the app-name folder and a dialog reports success; a null file or a failed load
            // closes the progress dialog and reports failure instead.
            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    File file = ImageUtils.getOutputMediaFile(getString(R.string.app_name), image.getName());
                    if (file != null) {
                        ImageUtils.writeBitmapToMemory(bitmap, file);
                        DialogUtils.dismissProgressDialog();
                        DialogUtils.alertDialog(ImageActivity.this, image.getName(), getString(R.string.download_success_message) + " " + getString(R.string.app_name) + ".", getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, true);
                    } else {
                        DialogUtils.dismissProgressDialog();
                        DialogUtils.alertDialog(ImageActivity.this, image.getName(), getString(R.string.download_failed), getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, true);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    DialogUtils.dismissProgressDialog();
                    DialogUtils.alertDialog(ImageActivity.this, image.getName(), getString(R.string.download_failed), getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, true);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            // The progress dialog appears at once and Picasso starts one second later; handler is
            // kept in the field so onDestroy can cancel the delayed load.
            DialogUtils.showProgress(this, getString(R.string.processing));
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Picasso.with(ImageActivity.this).load(image.getPath()).into(target);
                }
            }, 1000);
        }
    }

    private void doShare() {
        final int currentItem = mViewPager.getCurrentItem();
        if (currentItem - 1 >= 0 && currentItem - 1 < images.size()) {
            final Image image = images.get(currentItem - 1);

            MyApplication.getInstance().trackEvent("Book", "Share", image.getName());
            // Share target: a loaded bitmap is shared as an image file, and a failed load falls
            // back to a text-only share.
            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Shared copies go to a separate Temp_ folder, not the download folder.
                    File file = ImageUtils.getOutputMediaFile("Temp_" + getString(R.string.app_name), image.getName());
                    if (file != null) {
                        ImageUtils.writeBitmapToMemory(bitmap, file);

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");

                        String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                        // The stream is a file URI of the written image; if getOutputMediaFile
                        // returns null, nothing is shared and no message appears.
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        String subject = getString(R.string.app_name) + " - " + image.getName();
                        share.putExtra(Intent.EXTRA_SUBJECT, subject);
                        share.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(share, getString(R.string.share_page_by)));

                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // When the image cannot be loaded, shares only the subject and the store link
                    // built from the package name as plain text, under the share_app_by chooser
                    // title.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                    sharingIntent.setType("text/plain");
                    String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    String subject = getString(R.string.app_name) + " - " + image.getName();
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_app_by)));
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // Loads at once with no progress dialog and no delay, unlike doDownload.
            Picasso.with(this).load(image.getPath()).into(target);
        }
    }

    private void doSetWallpaper() {
        // Asks for confirmation first; the first listener does nothing and the second one runs the
        // whole wallpaper flow.
        DialogUtils.alertDialog2Action(this, getString(R.string.set_wallpaper_confirm), getString(R.string.set_wallpaper_message), getString(R.string.btn_cancle), getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The page is read when the user confirms, not when the dialog opened.
                final int currentItem = mViewPager.getCurrentItem();
                if (currentItem - 1 >= 0 && currentItem - 1 < images.size()) {
                    final Image image = images.get(currentItem - 1);

                    MyApplication.getInstance().trackEvent("Book", "Wallpaper", image.getName());
                    target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                            // The image is written to the Temp_ folder because the crop screen
                            // reads it from a file URI.
                            File file = ImageUtils.getOutputMediaFile("Temp_" + getString(R.string.app_name), image.getName());
                            if (file != null) {
                                ImageUtils.writeBitmapToMemory(bitmap, file);

                                try {
                                    Uri picUri = Uri.fromFile(file);
                                    // Asks an external crop activity for a square 256 by 256 crop
                                    // returned inline as the "data" extra, which onActivityResult
                                    // hands to setBitmapWallpaper.
                                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                                    cropIntent.setDataAndType(picUri, "image/*");
                                    cropIntent.putExtra("crop", "true");
                                    cropIntent.putExtra("aspectX", 1);
                                    cropIntent.putExtra("aspectY", 1);
                                    cropIntent.putExtra("outputX", 256);
                                    cropIntent.putExtra("outputY", 256);
                                    cropIntent.putExtra("return-data", true);
                                    startActivityForResult(cropIntent, PIC_CROP);

                                } catch (ActivityNotFoundException anfe) {
                                    // No crop activity available: use the full bitmap
                                    setBitmapWallpaper(bitmap);
                                }
                            } else {
                                Toast.makeText(ImageActivity.this, getString(R.string.set_wallpaper_failed), Toast.LENGTH_LONG).show();
                            }

                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            Toast.makeText(ImageActivity.this, getString(R.string.set_wallpaper_failed), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };
                    Picasso.with(ImageActivity.this).load(image.getPath()).into(target);
                } else {
                    Toast.makeText(ImageActivity.this, getString(R.string.set_wallpaper_failed), Toast.LENGTH_LONG).show();
                }
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on a successful crop result with extras; a cancelled crop leaves the wallpaper
        // unchanged and shows no message.
        if (requestCode == PIC_CROP && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            Bitmap thePic = extras.getParcelable("data");
            setBitmapWallpaper(thePic);
        }
    }

    /**
     * Replaces the system wallpaper with the bitmap and reports the outcome by toast; an
     * IOException from WallpaperManager shows the failure message.
     */
    private void setBitmapWallpaper(Bitmap bitmap) {
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        try {
            myWallpaperManager.setBitmap(bitmap);
            Toast.makeText(ImageActivity.this, getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ImageActivity.this, getString(R.string.set_wallpaper_failed), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        synchronized (mLock) {
            mIsRewardedVideoLoading = false;
            if (isFirstTime) {
                isFirstTime = false;
                mAd.show();
            }
        }
        layoutDialog.setVisibility(View.GONE);
        Log.d("Ads", "Video ad loaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        layoutDialog.setVisibility(View.GONE);
        Log.d("Ads", "Video ad openend");
    }

    @Override
    public void onRewardedVideoStarted() {
        layoutDialog.setVisibility(View.GONE);
        Log.d("Ads", "Video started playing");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Starts fetching the next video so one can be ready for the next ad slot.
        loadRewardedVideoAd();
        layoutDialog.setVisibility(View.GONE);
        Log.d("Ads", "Video ad closed");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        layoutDialog.setVisibility(View.GONE);
        Log.d("Ads", "Rewarded");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        layoutDialog.setVisibility(View.GONE);
        Log.d("Ads", "Video left application");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Only clears the flag; the next request comes from the page listener when an ad slot
        // finds neither ad ready.
        synchronized (mLock) {
            mIsRewardedVideoLoading = false;
        }
        Log.d("Ads", "Video Failed To load");
    }

    private ViewPager.OnPageChangeListener mViewPagerOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (mViewPager != null) {
                int index = position;
                // Pages 0 and size + 1 are wrap-around copies; jump to the matching real page
                if (position == 0) {
                    index = images.size();
                    mViewPager.setCurrentItem(index, false);
                } else if (position == images.size() + 1) {
                    index = 1;
                    mViewPager.setCurrentItem(index, false);
                } else {
                    // Only the branch for positions 1 to images.size() adds to count.
                    count++;
                    mViewPager.setCurrentItem(index);
                }
                // index is always between 1 and images.size() here, so index - 1 is a valid list
                // position when the list is not empty.
                txtPage.setText(images.get(index - 1).getName());
                MyApplication.getInstance().trackEvent("Book", "Reading", images.get(index - 1).getName());
                // Show an ad after every fourth page change
                if (count == 4) {
                    // The rewarded video takes priority over the interstitial; if neither is
                    // ready, any request not already in flight is started and this slot passes
                    // without an ad.
                    if (mAd.isLoaded()) {
                        mAd.show();
                    } else if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        if (!mIsInterLoading) {
                            loadInterAd();
                        }
                        if (!mIsRewardedVideoLoading) {
                            loadRewardedVideoAd();
                        }
                    }
                    // Reset in every case, so a slot with no ready ad is skipped, not retried on
                    // the next page.
                    count = 0;
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}

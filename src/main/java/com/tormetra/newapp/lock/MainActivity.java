/*
 * Runs the home screen of a lock app. onCreate starts the InMobi SDK, binds Play billing, builds
 * the sliding drawer, binds the tiles and labels, and fills a tabbed pager of app lists; it loads
 * a banner ad only when the stored purchase flag is not "TRUE". A toggle image turns the app-lock
 * preference on or off, but first checks overlay permission, the accessibility service and whether
 * a security answer exists. Tile clicks go through one onClick to the vault, intruder, settings,
 * theme and GIF screens. setupDrawer must run before initViews, because initViews paints
 * rootLayout and only homeLayoutInit looks it up.
 */
package com.tormetra.newapp.lock;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.vending.billing.IInAppBillingService;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.material.tabs.TabLayout;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.nineoldandroids.view.ViewHelper;
import com.tormetra.newapp.lock.Setting.SettingActivity;
import com.tormetra.newapp.lock.applist.AppListFragment;
import com.tormetra.newapp.lock.applist.AppListLockedFragment;
import com.tormetra.newapp.lock.gallerylocker.PrefStore;
import com.tormetra.newapp.lock.utils.FileNames;
import com.tormetra.newapp.lock.dialogs.AccessibilityDialog;
import com.tormetra.newapp.lock.dialogs.OverlayDialog;
import com.tormetra.newapp.lock.dialogs.SecurityQuestionDialog;
import com.tormetra.newapp.lock.dialogs.UsageStatV1Dialog;
import com.tormetra.newapp.lock.drawer.DrawerStateHelper;
import com.tormetra.newapp.lock.giffoes.GiffsMain;
import com.tormetra.newapp.lock.inturder.MainInturderActivity;
import com.tormetra.newapp.lock.lock.AppLockService;
import com.tormetra.newapp.lock.lock.LockService;
import com.tormetra.newapp.lock.lock.MyAccessibilityService;
import com.tormetra.newapp.lock.model.AppInfo;
import com.tormetra.newapp.lock.prefs.BillingKeys;
import com.tormetra.newapp.lock.prefs.BillingStorage;
import com.tormetra.newapp.lock.prefs.LockHelper;
import com.tormetra.newapp.lock.prefs.PrefsUtil;
import com.tormetra.newapp.lock.subscription.SubscriptionFragment;
import com.tormetra.newapp.lock.term.Splash;
import com.tormetra.newapp.lock.themeos.Themes;
import com.tormetra.newapp.lock.ui.LockTypeDialog;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the one click listener for every tile and drawer row bound in initViews and
 * homeLayoutInit, and onClick dispatches on the view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
  TextView titleText, photoVaultText, videoVaultText,applicationText, intruderText, settingText, themeText;
  ImageView giffImage, photoVaultImage, videoVaultImage, appLockImage, intruderImage, settingImage, themeImage, subscribeImage;
  LinearLayout shareLayout,privacyLayout,rateUsLayout, giffLayout, intruderLayout, subscribeLayout;
  Toolbar toolbar;
  RelativeLayout drawerView, rootLayout;
  View contentView;
  ImageView menuButton;
  private DrawerLayout drawerLayout;
  private LockHelper lockHelper;
  private ImageView toggleImage;
  /**
   * Turns true once a slide passes an offset of 0.1 and turns false only when the offset returns
   * to exactly 0.
   */
  boolean drawerOpening;
  private ActionBarDrawerToggle drawerToggle;
  SearchView searchView;
  BroadcastReceiver closeAppReceiver;
  LocalBroadcastManager localBroadcastManager;
  /**
   * Created in initViews and read by applyLanguage and the toggle listener, so initViews must run
   * before either of them.
   */
  PrefStore preferences;
  Resources resources;
  /**
   * Static, so every instance shares it; only onProductPurchased sets it, to true.
   */
  public static boolean purchased;
  private BillingProcessor billingProcessor;
  /**
   * Holds the billing binder interface while the connection is up and is reset to null when the
   * service disconnects.
   */
  IInAppBillingService billingService;
  private boolean billingUnavailable;
  private InMobiBanner adBanner;
  ServiceConnection billingConnection = new ServiceConnection() {
    public void onServiceDisconnected(ComponentName name) {
      billingService = null;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
      billingService = IInAppBillingService.Stub.asInterface(service);
    }
  };
  /**
   * Caches the last AppLockService.isRunning answer and is refreshed just before each decision to
   * start the service.
   */
  private boolean appLockRunning = false;

  /**
   * Opens the store web page for this package through ACTION_VIEW. A failure, such as
   * ActivityNotFoundException when nothing handles the intent, is printed and ignored.
   */
  private void openPlayStore() {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()));
      startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shares the store link as plain text, and createChooser makes the picker appear on every share.
   */
  private void shareApp() {
    try {
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("text/plain");
      shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
      shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
      shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
      shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());
      startActivity(Intent.createChooser(shareIntent, "Share this app via"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Asks for the permission only when it is not granted and no rationale is flagged; if a
   * rationale is pending, nothing is asked. Request code 100 tags the result. Both branches below
   * call ensureAccessibilityEnabled, so it runs on every call.
   */
  private void requestReadStorage() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
            !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
    }
    if (!isAccessibilityEnabled()) {
      ensureAccessibilityEnabled();
    } else {
      ensureAccessibilityEnabled();
    }
  }

  /**
   * Same gate as the read request, with request code 101 and no accessibility step.
   */
  private void requestWriteStorage() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
            !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }
  }

  /**
   * Runs from onCreate and again from every onResume, so labels are re-read from resources after
   * applyLanguage and all listeners are bound again. Each run replaces preferences and lockHelper
   * with new objects. It needs rootLayout, which homeLayoutInit sets.
   */
  private void initViews() {
    this.preferences = new PrefStore(this);
    this.resources = this.getResources();

    this.searchView = this.findViewById(R.id.searchview);
    // search_src_text is the EditText inside the SearchView; both its hint and its text are made
    // white.
    EditText editText = this.searchView.findViewById(R.id.search_src_text);
    editText.setHintTextColor(this.getResources().getColor(R.color.white));
    editText.setTextColor(this.getResources().getColor(R.color.white));

    // Swap the cursor drawable through reflection; failures are ignored
    try {
      // mCursorDrawableRes is a private TextView field. If the lookup or the set throws, the catch
      // leaves the default cursor in place.
      Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
      field.setAccessible(true);
      field.set(editText, R.drawable.my_cursor);
    } catch (Exception ignored) {
    }

    intruderLayout = findViewById(R.id.lin_intruder);
    subscribeLayout = findViewById(R.id.lin_subscribe);
    photoVaultImage = findViewById(R.id.img_photo_vault);
    videoVaultImage = findViewById(R.id.img_video_vault);
    appLockImage = findViewById(R.id.img_app_lock);
    intruderImage = findViewById(R.id.img_intruder);
    settingImage = findViewById(R.id.img_setting);
    themeImage = findViewById(R.id.img_theme);
    giffImage = findViewById(R.id.img_giff);
    subscribeImage = findViewById(R.id.img_subscribe);
    giffLayout = findViewById(R.id.rel_giff);

    titleText = findViewById(R.id.txt_title);
    titleText.setText(resources.getString(R.string.titlename));

    photoVaultText = findViewById(R.id.txt_photo_vault);
    photoVaultText.setText(resources.getString(R.string.photovault));

    videoVaultText = findViewById(R.id.txt_video_vault);
    videoVaultText.setText(resources.getString(R.string.videovault));

    applicationText = findViewById(R.id.txt_application);
    applicationText.setText(resources.getString(R.string.application));

    intruderText = findViewById(R.id.txt_intruder);
    intruderText.setText(resources.getString(R.string.intuder));

    settingText = findViewById(R.id.txt_setting);
    settingText.setText(resources.getString(R.string.setting));

    themeText = findViewById(R.id.txt_theme);
    themeText.setText(resources.getString(R.string.theme));

    // With "pref_Night_Mode" on, the root turns black, the title turns white, and the photo, video
    // and app labels turn black. In both modes the intruder, setting and theme labels are white.
    if (preferences.getBoolean("pref_Night_Mode")) {

      this.rootLayout.setBackgroundResource(R.color.black);
      this.titleText.setTextColor(this.getResources().getColor(R.color.white));
      this.photoVaultText.setTextColor(this.getResources().getColor(R.color.black));
      this.videoVaultText.setTextColor(this.getResources().getColor(R.color.black));
      this.applicationText.setTextColor(this.getResources().getColor(R.color.black));
      this.intruderText.setTextColor(this.getResources().getColor(R.color.white));
      this.settingText.setTextColor(this.getResources().getColor(R.color.white));
      this.themeText.setTextColor(this.getResources().getColor(R.color.white));

    } else {
      this.rootLayout.setBackgroundResource(R.color.white);
      this.intruderText.setTextColor(this.getResources().getColor(R.color.white));
      this.settingText.setTextColor(this.getResources().getColor(R.color.white));
      this.themeText.setTextColor(this.getResources().getColor(R.color.white));
    }
    photoVaultImage.setOnClickListener(this);
    videoVaultImage.setOnClickListener(this);
    appLockImage.setOnClickListener(this);
    intruderImage.setOnClickListener(this);
    settingImage.setOnClickListener(this);
    themeImage.setOnClickListener(this);
    giffLayout.setOnClickListener(this);
    giffImage.setOnClickListener(this);
    intruderLayout.setOnClickListener(this);
    subscribeLayout.setOnClickListener(this);
    subscribeImage.setOnClickListener(this);
    // onPause calls lockHelper.pause, so this field must be set before the first pause; onCreate
    // sets it again as well.
    lockHelper = new LockHelper();

  }

  private void setupBilling() {
    // The intent is made explicit with setPackage, because Android 5.0 and later reject implicit
    // intents in bindService. onDestroy unbinds this same connection.
    Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
    serviceIntent.setPackage("com.android.vending");
    this.bindService(serviceIntent, this.billingConnection, Context.BIND_AUTO_CREATE);

    BillingProcessor.isIabServiceAvailable(this);
    // The handler writes the purchase flag, and every callback except onBillingError ends by
    // reloading owned purchases through refreshPurchases.
    this.billingProcessor = new BillingProcessor(this, "YOUR_LICENSE_KEY", "YOUR_MERCHANT_ID", new BillingProcessor.IBillingHandler() {
      public void onProductPurchased(String productId, TransactionDetails details) {
        (new BillingStorage(MainActivity.this.getApplicationContext())).put(BillingKeys.PURCHASED, "TRUE");
        MainActivity.purchased = true;
        Intent intent = new Intent(MainActivity.this, Splash.class);
        startActivity(intent);
        finish();
        MainActivity.this.refreshPurchases();
      }

      public void onBillingError(int errorCode, Throwable error) {
      }

      public void onBillingInitialized() {
        MainActivity.this.billingUnavailable = true;
        MainActivity.this.refreshPurchases();
      }

      public void onPurchaseHistoryRestored() {
        // Logs each owned managed product id, then each subscription id, and then reloads
        // purchases.
        Iterator iterator = MainActivity.this.billingProcessor.listOwnedProducts().iterator();

        String subscription;
        while(iterator.hasNext()) {
          subscription = (String)iterator.next();
          Log.d("MainActivity", "Owned Managed Product: " + subscription);
        }

        iterator = MainActivity.this.billingProcessor.listOwnedSubscriptions().iterator();

        while(iterator.hasNext()) {
          subscription = (String)iterator.next();
          Log.d("MainActivity", "Owned Subscription: " + subscription);
        }

        MainActivity.this.refreshPurchases();
      }
    });
    // Asks for owned purchases right after construction; refreshPurchases repeats this after
    // initialization, restore and purchase.
    this.billingProcessor.loadOwnedPurchasesFromGoogle();
  }


  private void setupDrawer() {
    this.homeLayoutInit();
  }

  /**
   * contentView is the DrawerLayout's first child, the main content that the slide animation moves
   * and scales. The row, toolbar and root lookups here must happen before initViews and before the
   * menuButton listener in onCreate.
   */
  private void homeLayoutInit() {
    rateUsLayout = findViewById(R.id.lin_rate_us);
    shareLayout = findViewById(R.id.lin_Share);
    privacyLayout = findViewById(R.id.lin_privacy);
    rateUsLayout.setOnClickListener(this);
    shareLayout.setOnClickListener(this);
    privacyLayout.setOnClickListener(this);
    this.toolbar = this.findViewById(R.id.toolbar);
    rootLayout = this.findViewById(R.id.main_root_layout);
    drawerView = this.findViewById(R.id.drawerView);
    this.drawerLayout = this.findViewById(R.id.drawer_layout);
    this.menuButton = this.findViewById(R.id.leftSide);
    this.setSupportActionBar(this.toolbar);
    this.contentView = this.drawerLayout.getChildAt(0);
    this.drawerView = this.findViewById(R.id.drawerView);
    // Both string arguments are the open and close content descriptions, and both use the app
    // name.
    this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.app_name, R.string.app_name) {
      public void onDrawerSlide(View drawerView, float slideOffset) {
        // super receives the activity's drawerView field, not the parameter; the parameter is the
        // one faded below.
        super.onDrawerSlide(MainActivity.this.drawerView, slideOffset);
        // Set on every frame, so the content is never darkened and the drawer casts no shadow.
        MainActivity.this.drawerLayout.setScrimColor(MainActivity.this.getResources().getColor(android.R.color.transparent));
        MainActivity.this.drawerLayout.setDrawerElevation(0.0F);
        // moveFactor runs from 1 when closed to 0 when fully open.
        float moveFactor = (1.0F-slideOffset);
        if (slideOffset > 0.1F) {
          if (!MainActivity.this.drawerOpening && !MainActivity.this.drawerOpening) {
            MainActivity.this.drawerOpening = true;
          }
        }

        if (slideOffset == 0.0F) {
          MainActivity.this.drawerOpening = false;
        }

        // Shift and shrink the main content while the drawer slides in
        float alpha = 0.6F+0.4F*(1.0F-moveFactor);
        // Worked example at slideOffset 0.5: moveFactor is 0.5, alpha is 0.6+0.4×0.5=0.8, and
        // scale is 0.9+0.1×0.5=0.95. Fully open, alpha is 1.0 and scale is 0.9.
        float scale = 0.9F+0.1F*moveFactor;
        ViewHelper.setAlpha(drawerView, alpha);
        // Moves the content right by slideOffset times the drawer width, so a fully open drawer
        // pushes it by the whole drawer width.
        ViewHelper.setTranslationX(MainActivity.this.contentView, (1.0F-moveFactor) *drawerView.getMeasuredWidth());
        MainActivity.this.contentView.invalidate();
        ViewHelper.setScaleX(MainActivity.this.contentView, scale);
        ViewHelper.setScaleY(MainActivity.this.contentView, scale);
      }

      public void onDrawerOpened(View drawerView) {
        // Records the open state through DrawerStateHelper; onDrawerClosed writes false.
        DrawerStateHelper.setDrawerOpen(MainActivity.this, true);
      }

      public void onDrawerClosed(View drawerView) {
        DrawerStateHelper.setDrawerOpen(MainActivity.this, false);
      }
    };
    this.drawerLayout.setDrawerListener(this.drawerToggle);
  }

  private void setupTabs() {
    // setupWithViewPager makes one tab per adapter page, so tab count and titles come from
    // LockPagerAdapter.
    LockPagerAdapter adapter = new LockPagerAdapter(this, this.getSupportFragmentManager());
    ViewPager viewPager = this.findViewById(R.id.view_pager);
    viewPager.setAdapter(adapter);
    TabLayout tabLayout = this.findViewById(R.id.tabs);
    tabLayout.setupWithViewPager(viewPager);
  }

  /**
   * Reads the "android:get_usage_stats" app-op for this app's uid. Only MODE_ALLOWED counts as
   * granted, so MODE_DEFAULT or MODE_IGNORED gives false, and so does a missing package.
   */
  private boolean hasUsageStatsPermission(){
    boolean granted = false;
    try {
      PackageManager packageManager = getPackageManager();
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
      AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
      int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats",
              applicationInfo.uid, applicationInfo.packageName);

      granted = (mode == AppOpsManager.MODE_ALLOWED);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
    return granted;
  }

  /**
   * Builds "package/canonical class name" for MyAccessibilityService and looks for it in the
   * secure enabled-services list. This is the logging twin of isAccessibilityEnabled.
   */
  private boolean isAccessibilityServiceEnabled(Context context) {
    String serviceName = this.getPackageName() + "/" + MyAccessibilityService.class.getCanonicalName();
    int accessibilityEnabled = 0;

    try {
      // getInt throws SettingNotFoundException when the key is absent; the value then stays 0 and
      // the method returns false.
      accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), "accessibility_enabled");
      Log.v("MainActivity", "accessibilityEnabled = " + accessibilityEnabled);
    } catch (Settings.SettingNotFoundException e) {
      Log.e("MainActivity", "Error finding setting, default accessibility to not found: " + e.getMessage());
    }

    // The setting is colon-separated. For example, "a/a.X:b/b.Y" splits into "a/a.X" and "b/b.Y",
    // and each part is compared to serviceName ignoring case.
    TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
    if (accessibilityEnabled == 1) {
      Log.v("MainActivity", "***ACCESSIBILITY IS ENABLED*** -----------------");
      String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), "enabled_accessibility_services");
      if (settingValue != null) {
        mStringColonSplitter.setString(settingValue);

        while(mStringColonSplitter.hasNext()) {
          String accessibilityService = mStringColonSplitter.next();
          Log.v("MainActivity", "-------------- > accessibilityService :: " + accessibilityService + " " + serviceName);
          if (accessibilityService.equalsIgnoreCase(serviceName)) {
            Log.v("MainActivity", "We've found the correct setting - accessibility is switched on!");
            return true;
          }
        }
      }
    } else {
      Log.v("MainActivity", "***ACCESSIBILITY IS DISABLED***");
    }

    return false;
  }

  /**
   * Walks down through ContextWrapper base contexts until it reaches an Activity. It returns null
   * for a null context or for a chain that ends in something other than an Activity or wrapper.
   */
  private static Activity unwrapActivity(Context context) {
    if (context == null) {
      return null;
    } else if (context instanceof Activity) {
      return (Activity) context;
    } else {
      return context instanceof ContextWrapper ? unwrapActivity(((ContextWrapper) context).getBaseContext()) : null;
    }
  }

  /**
   * "default" keeps the device locale; any other stored value is used as a language code for new
   * Locale.
   */
  private void applyLanguage() {
    String langPref = this.preferences.getString("SelectLanguage");
    if (langPref.equals("default")) {
      Locale locale = Locale.getDefault();
      Locale.setDefault(locale);
      Configuration config = new Configuration();
      config.locale = locale;
      this.getBaseContext()
              .getResources()
              .updateConfiguration(config, this.getBaseContext()
                      .getResources()
                      .getDisplayMetrics());
    } else {
      Locale locale = new Locale(langPref);
      Locale.setDefault(locale);
      Configuration config = new Configuration();
      config.locale = locale;
      // Updates the base context's resources, so later getString calls such as those in initViews
      // return the chosen language. onResume runs this before initViews for that reason.
      this.getBaseContext()
              .getResources()
              .updateConfiguration(config, this.getBaseContext()
                      .getResources()
                      .getDisplayMetrics());
    }
  }

  /**
   * Fixes the banner at 320×50 dp, at the bottom and centered. With density 2.0 that is 640×100
   * px.
   */
  private void sizeAdBanner() {
    int w = dpToPx(320);
    int h = dpToPx(50);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    this.adBanner.setLayoutParams(params);
  }

  private void loadAd() {
    // The banner is built with the long id passed here. The listener below only logs, so a failed
    // load leaves the adLayout slot empty and shows no message.
    this.adBanner = new InMobiBanner(this, 1594782464144L);
    LinearLayout layout = findViewById(R.id.adLayout);
    this.adBanner.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
    BannerAdEventListener listener = new BannerAdEventListener() {
      @Override
      public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo info) {
        Log.d("MainActivity", "onAdLoadSucceeded with bid " + info.getBid());
      }

      @Override
      public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus status) {
        Log.d("MainActivity", "" + "Banner ad failed to load with error: " + status.getMessage());
      }

      @Override
      public void onAdDisplayed(InMobiBanner inMobiBanner) {
        Log.d("MainActivity", "onAdDisplayed");
      }

      @Override
      public void onAdDismissed(InMobiBanner inMobiBanner) {
        Log.d("MainActivity", "onAdDismissed");
      }

      @Override
      public void onUserLeftApplication(InMobiBanner inMobiBanner) {
        Log.d("MainActivity", "onUserLeftApplication");
      }

      @Override
      public void onRewardsUnlocked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
        Log.d("MainActivity", "onRewardsUnlocked");
      }

      @Override
      public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
        Log.d("MainActivity", "onAdClicked");
      }
    };
    this.adBanner.setListener(listener);

    // Size and placement are set before the banner is added to adLayout, and it is added before
    // load is called.
    this.sizeAdBanner();
    layout.addView(this.adBanner);
    this.adBanner.load();
  }

  /**
   * Shows the lock screen only when PrefsUtil reports locked and the intent carries no "unlocked"
   * extra. The extra is then set to the opposite of the argument; with false, as onCreate passes,
   * it becomes true.
   */
  private void lockIfNeeded(boolean isFromFingerprintScanner) {
    boolean unlocked = this.getIntent()
            .getBooleanExtra("com.appslock.fingerprint.unlocked", false);
    if (!(new PrefsUtil(this)).isUnlocked()) {
      if (!unlocked) {
        LockService.showLockScreen(this, this.getPackageName());
      }
    }

    this.getIntent()
            .putExtra("com.appslock.fingerprint.unlocked", !isFromFingerprintScanner);
    this.getIntent()
            .putExtra("com.appslock.fingerprint.unlocked_Activity", "Main");
  }

  private void showSetupDialog() {
    try {
      // Shown full-screen on a transparent window; any failure while building or showing it is
      // printed and skipped.
      Dialog securityQuestionDialog = new SecurityQuestionDialog(this, "");
      securityQuestionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      securityQuestionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      securityQuestionDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private int dpToPx(int dp) {
    // Rounds dp×density to the nearest pixel, for example 50 dp at density 2.625 is 131.25, which
    // rounds to 131.
    return Math.round((float)dp * this.getResources().getDisplayMetrics().density);
  }

  private void refreshPurchases() {
    new BillingStorage(this.getApplicationContext());
    // Reloads owned purchases; the handler callbacks above call this again after initialization,
    // restore and purchase.
    this.billingProcessor.loadOwnedPurchasesFromGoogle();
  }

  public boolean isPremiumUnlocked() {
    // Exact, case-sensitive match with "TRUE"; in this class only onProductPurchased writes that
    // value.
    return (new BillingStorage(this.getApplicationContext())).get(BillingKeys.PURCHASED).equals("TRUE");
  }

  public void requestOverlayPermission() {
    // Opens the system overlay settings for this package; request code 10101 is the one
    // onActivityResult checks.
    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.getPackageName()));
    this.startActivityForResult(intent, 10101);
  }

  /**
   * Same check as isAccessibilityServiceEnabled, without logs and always against this activity's
   * application context.
   */
  public boolean isAccessibilityEnabled() {
    String service = this.getPackageName() + "/" + MyAccessibilityService.class.getCanonicalName();
    int accessibilityEnabled = 0;

    try {
      accessibilityEnabled = Settings.Secure.getInt(this.getApplicationContext().getContentResolver(), "accessibility_enabled");
    } catch (Settings.SettingNotFoundException e) {
    }

    TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
    if (accessibilityEnabled == 1) {
      String settingValue = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), "enabled_accessibility_services");
      if (settingValue != null) {
        mStringColonSplitter.setString(settingValue);

        while(mStringColonSplitter.hasNext()) {
          String accessibilityService = mStringColonSplitter.next();
          if (accessibilityService.equalsIgnoreCase(service)) {
            return true;
          }
        }
      }
    }

    return false;
  }

  public void updateAppLock(String packageName, boolean islocked) {
    try {
      // The adapter is a static field of AppListFragment and is null until that fragment builds
      // it; any exception from setLocked is printed and ignored.
      if (AppListFragment.appListAdapter != null) {
        AppListFragment.appListAdapter.setLocked(packageName, islocked);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void updateAppItem(AppInfo appInfo, boolean islocked) {
    try {
      if (AppListLockedFragment.appListAdapter != null) {
        // Uses AppListLockedFragment's static adapter, guarded the same way, to refresh the row
        // for appInfo.
        AppListLockedFragment.appListAdapter.updateItem(appInfo);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void showSubscriptionFragment() {
    SubscriptionFragment fragment = new SubscriptionFragment();
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    // Replaces the content of drawer_layout itself. addToBackStack lets Back remove the fragment
    // and bring the home layout back.
    fragmentTransaction.replace(R.id.drawer_layout, fragment);
    fragmentTransaction.addToBackStack((String)null);
    fragmentTransaction.commit();
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 10101 matches the request code in requestOverlayPermission.
    if (requestCode == 10101) {
      Settings.canDrawOverlays(this);
    }

  }

  public void onBackPressed() {
    super.onBackPressed();
  }

  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.img_app_lock:
        this.checkPremium(this);
        // Starts AppLockService only if it is not already running, then opens HomeActivity either
        // way.
        this.appLockRunning = AppLockService.isRunning(this.getApplicationContext());
        if (!this.appLockRunning) {
          AppLockService.start(this);
        }
        startActivity(new Intent(this, HomeActivity.class));
        return;
      case R.id.img_back:
        this.onBackPressed();
        return;
      case R.id.img_giff:
        startActivity(new Intent(this, GiffsMain.class));
        return;
      case R.id.img_photo_vault:
        this.checkPremium(this);
        // FileNames.fileType is a static field set before the launch, and the same type also goes
        // in the "type" and "typeTwo" extras. The video case sets "video" for all three.
        FileNames.fileType = "image";
        startActivity(new Intent(this, VaultHiderActivity.class).putExtra("type", "image").putExtra("typeTwo", "images"));
        return;
      case R.id.img_setting:
        this.checkPremium(this);
        startActivity(new Intent(this, SettingActivity.class));
        return;
      case R.id.img_subscribe:
        this.showSubscriptionFragment();
        return;
      case R.id.img_theme:
        this.checkPremium(this);
        startActivity(new Intent(this, Themes.class));
        return;
      case R.id.img_video_vault:
        this.checkPremium(this);
        FileNames.fileType = "video";
        startActivity(new Intent(this, VaultHiderActivity.class).putExtra("type", "video").putExtra("typeTwo", "video"));
        return;
      case R.id.lin_Share:
        shareApp();
        return;
      // The intruder image and its surrounding layout share one case, so either tap opens the
      // intruder screen.
      case R.id.img_intruder:
      case R.id.lin_intruder:
        this.checkPremium(this);
        startActivity(new Intent(this, MainInturderActivity.class));
        return;
      case R.id.lin_privacy:
        try {
          // The privacy URL comes from a string resource; a failure to open it is printed and
          // ignored.
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_link)));
          startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
      case R.id.lin_rate_us:
        openPlayStore();
        return;
      case R.id.lin_subscribe:
        this.showSubscriptionFragment();
        return;
      case R.id.rel_giff:
        startActivity(new Intent(this, GiffsMain.class));
        return;
      default:
        return;
    }
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // Initialize InMobi SDK
      InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
      // The consent object is passed to InMobiSdk.init below; a JSONException only skips the put.
      JSONObject consentObject = new JSONObject();
      try {
        consentObject.put("gdpr_consent_available", true);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // Initialization is reported asynchronously, and the callback only logs success or failure.
      // Any exception thrown here is caught, so the screen still builds.
      InMobiSdk.init(this, "YOUR_INMOBI_ACCOUNT_ID", consentObject, new SdkInitializationListener() {
        @Override
        public void onInitializationComplete(Error error) {
          if (null != error) {
            Log.e("MainActivity", "InMobi SDK Initialization failed: " + error.getMessage());
          } else {
            Log.d("MainActivity", "InMobi SDK Initialization Success");
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Must come before every findViewById call below.
    this.setContentView(R.layout.activity_main_3);

    this.getSharedPreferences("com.wooll.apps.lock.prefs.default", Context.MODE_PRIVATE);

    this.isPremiumUnlocked();

    // Order matters: setupDrawer finds rootLayout and menuButton, which initViews and the menu
    // listener use. initViews creates searchView and preferences, which the search listener and
    // applyLanguage need.
    this.setupBilling();
    this.setupDrawer();
    this.initViews();
    this.setupTabs();
    // Each change filters both app-list adapters. If either is still null, the exception is caught
    // and the query is dropped.
    this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      public boolean onQueryTextChange(String query) {
        try {
          AppListFragment.appListAdapter.getFilter().filter(query);
          AppListLockedFragment.appListAdapter.getFilter().filter(query);
        } catch (Exception e) {
          e.printStackTrace();
        }

        return false;
      }

      public boolean onQueryTextSubmit(String query) {
        return false;
      }
    });
    this.applyLanguage();
    // The ad is loaded only when the purchase flag is not "TRUE", and a failure while loading is
    // printed and ignored.
    if (!this.isPremiumUnlocked()) {
      try {
        this.loadAd();
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }

    this.menuButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        MainActivity.this.drawerLayout.openDrawer(MainActivity.this.drawerView);
      }
    });
    // On Android 8.0 and later, Dexter asks for REQUEST_DELETE_PACKAGES. The granted result is
    // read but changes nothing.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      MultiplePermissionsListener permissionlistener = new MultiplePermissionsListener() {
        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
          report.areAllPermissionsGranted();
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
          // Continuing the token lets the system dialog appear instead of pausing for a rationale.
          token.continuePermissionRequest();
        }
      };

      Dexter.withActivity(this)
              .withPermissions(Manifest.permission.REQUEST_DELETE_PACKAGES)
              .withListener(permissionlistener).check();

    }

    MultiplePermissionsListener permissionlistener = new MultiplePermissionsListener() {
      @Override
      public void onPermissionsChecked(MultiplePermissionsReport report) {
        report.areAllPermissionsGranted();
      }

      @Override
      public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        token.continuePermissionRequest();
      }
    };

    // Dexter asks for these four permissions together; the listener ignores the outcome.
    Dexter.withActivity(this)
            .withPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.KILL_BACKGROUND_PROCESSES,
                    Manifest.permission.CAMERA)
            .withListener(permissionlistener).check();

    toggleImage = findViewById(R.id.tv_on_off);
    // Read once here, only to pick the starting icon and decide whether lockIfNeeded runs below.
    // The click handler reads the preference again on each tap.
    final boolean isServiceLockEnabled = (new PrefsUtil(this)).getBoolean(R.string.pref_key_AppsLock, R.bool.pref_def_AppsLock);

    toggleImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PrefsUtil appsLockPreference = (new PrefsUtil(MainActivity.this));
        boolean  appsLock = appsLockPreference.getBoolean(R.string.pref_key_AppsLock, R.bool.pref_def_AppsLock);

        // Lock currently on. On Android 6.0 and later without overlay permission, the overlay
        // dialog is shown and the preference stays true; otherwise the lock is switched off.
        if (appsLock) {

          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(MainActivity.this)) {
              Dialog overlayDialog = new OverlayDialog(MainActivity.this);
              overlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
              overlayDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
              overlayDialog.show();
            } else {

              toggleImage.setImageResource(R.drawable.n_off_btn);
              appsLockPreference.put(R.string.pref_key_AppsLock, false);
              appsLockPreference.apply();

            }
          } else {
            toggleImage.setImageResource(R.drawable.n_off_btn);
            appsLockPreference.put(R.string.pref_key_AppsLock, false);
            appsLockPreference.apply();

          }

        } else {
          // Lock currently off and "LockPlace" set: after the overlay check, the lock is enabled
          // directly. The accessibility check follows, and the security-question dialog appears
          // when "SecurityAns" is empty.
          if (preferences.getBoolean("LockPlace")){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
              if (!Settings.canDrawOverlays(MainActivity.this)) {
                Dialog overlayDialog = new OverlayDialog(MainActivity.this);
                overlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                overlayDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                overlayDialog.show();
              } else {
                toggleImage.setImageResource(R.drawable.n_on_btn);
                Toast.makeText(getApplicationContext(), "Lock Service On", Toast.LENGTH_SHORT).show();

                appsLockPreference.put(R.string.pref_key_AppsLock, true);
                appsLockPreference.apply();
                ensureAccessibilityEnabled();

                if (preferences.getString("SecurityAns").isEmpty()) {
                  MainActivity.this.showSetupDialog();
                }

              }
            } else {
              toggleImage.setImageResource(R.drawable.n_on_btn);
              Toast.makeText(getApplicationContext(), "Lock Service On", Toast.LENGTH_SHORT).show();

              appsLockPreference.put(R.string.pref_key_AppsLock, true);
              appsLockPreference.apply();
              ensureAccessibilityEnabled();
              if (preferences.getString("SecurityAns").isEmpty()) {
                MainActivity.this.showSetupDialog();
              }
            }
          } else {
            // Lock off without "LockPlace": after the overlay check, LockTypeDialog is shown
            // instead of enabling the lock here.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
              if (!Settings.canDrawOverlays(MainActivity.this)) {
                Dialog overlayDialog = new OverlayDialog(MainActivity.this);
                overlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                overlayDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                overlayDialog.show();
              } else {
                Dialog lockTypeDialog = new LockTypeDialog(MainActivity.this);
                lockTypeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                lockTypeDialog.show();
              }
            } else {
              Dialog lockTypeDialog = new LockTypeDialog(MainActivity.this);
              lockTypeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
              lockTypeDialog.show();
            }
          }
        }
      }
    });

    // Read storage runs first, which also triggers the accessibility check; write storage follows
    // with its own request code.
    requestReadStorage();
    requestWriteStorage();

    new PrefsUtil(getApplicationContext());

    lockHelper = new LockHelper();
    // Sets the toggle icon from the starting preference. lockIfNeeded is called with false, so it
    // marks the intent as unlocked after its check.
    if (isServiceLockEnabled) {
      toggleImage.setImageResource(R.drawable.n_on_btn);
      this.lockIfNeeded(false);
    } else {
      toggleImage.setImageResource(R.drawable.n_off_btn);
    }

    closeAppReceiver = new BroadcastReceiver() {
      public void onReceive(Context context, Intent intent) {
        // Reacts only to "<package>.closeapp". Android 4.1 to 4.4 uses finishAffinity, 5.0 and
        // later uses finishAndRemoveTask, and earlier versions do nothing.
        if (intent.getAction().equals(MainActivity.this.getPackageName() + ".closeapp")) {
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            MainActivity.this.finishAffinity();
          } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            MainActivity.this.finishAndRemoveTask();
          }
        }
      }
    };

    localBroadcastManager = LocalBroadcastManager.getInstance(this);
    IntentFilter closeAppIntentFilter = new IntentFilter();
    closeAppIntentFilter.addAction(this.getPackageName() + ".closeapp");
    // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it;
    // onDestroy unregisters it.
    localBroadcastManager.registerReceiver(closeAppReceiver, closeAppIntentFilter);

    // Without usage-stats access, a full-screen UsageStatV1Dialog is shown on every create.
    // unwrapActivity on this activity returns the activity itself.
    if (!hasUsageStatsPermission()) {
      Activity activity = unwrapActivity(MainActivity.this);
      Dialog dialog = new UsageStatV1Dialog(activity);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      dialog.show();
    }

  }

  public void checkPremium(Context ctx){
    isPremiumUnlocked();
  }

  protected void onDestroy() {
    // Unbinds the billing connection from setupBilling and removes the close receiver registered
    // in onCreate.
    super.onDestroy();
    this.unbindService(this.billingConnection);
    this.localBroadcastManager.unregisterReceiver(this.closeAppReceiver);
  }

  protected void onNewIntent(Intent intent) {
    Log.d("", "onNewIntent");
    super.onNewIntent(intent);
    // Replaces the stored intent, so later getIntent calls return this one instead of the launch
    // intent.
    this.setIntent(intent);
  }

  protected void onPause() {
    super.onPause();

    try {
      // LockService.notifyPaused is wrapped so any exception it throws is logged and the pause
      // goes on; lockHelper.pause then runs on every pause.
      LockService.notifyPaused(this);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("VerifyError", e.toString());
    }

    this.lockHelper.pause();
  }

  protected void onResume() {
    super.onResume();

    // Reapplies the language, then rebuilds labels and listeners through initViews so they use the
    // current locale.
    this.applyLanguage();

    this.initViews();
  }

  /**
   * If MyAccessibilityService is not listed as enabled, it shows AccessibilityDialog. Otherwise it
   * starts AppLockService when that service is not already running.
   */
  public void ensureAccessibilityEnabled() {
    if (!this.isAccessibilityServiceEnabled(this)) {
      Dialog accessibilityDialog = new AccessibilityDialog(this);
      accessibilityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      accessibilityDialog.show();
    } else {
      this.appLockRunning = AppLockService.isRunning(this.getApplicationContext());
      if (!this.appLockRunning) {
        AppLockService.start(this);
      }
    }

  }
}

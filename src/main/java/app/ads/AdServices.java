/*
 * Holds one process-wide set of ad-related helper objects in a single eagerly created instance and
 * hands each one out through a static getter. The instance is built when the class is initialised,
 * so the first use of any getter constructs all 27 stored helpers in the constructor's order.
 * Every later call returns those same objects. The fields are final and never reassigned, so
 * callers share state only through the objects they get back.
 */
package app.ads;

import android.os.Build;

import com.google.android.gms.ads.internal.c_2;
import com.google.android.gms.ads.internal.util.f0_2;
import com.google.android.gms.ads.internal.util.q0_2;
import com.google.android.gms.ads.internal.util.w_2;
import com.google.android.gms.internal.ads.ag0;
import com.google.android.gms.internal.ads.ak;
import com.google.android.gms.internal.ads.c60;
import com.google.android.gms.internal.ads.fv;
import com.google.android.gms.internal.ads.i30;
import com.google.android.gms.internal.ads.jh0;
import com.google.android.gms.internal.ads.q90;
import com.google.android.gms.internal.ads.qh0;
import com.google.android.gms.internal.ads.qk;
import com.google.android.gms.internal.ads.r90;
import com.google.android.gms.internal.ads.sk0;
import com.google.android.gms.internal.ads.ti;
import com.google.android.gms.internal.ads.ub0;
import com.google.android.gms.internal.ads.v40;
import com.google.android.gms.internal.ads.vt1;
import com.google.android.gms.internal.ads.wm0;
import com.google.android.gms.internal.ads.wt1;
import com.google.android.gms.internal.ads.xe0;

import adplatform.DeviceInfo;
import adplatform.FileStore;
import adplatform.HttpClient;
import adplatform.LifecycleTracker;

import adsupport.AdConfig;
import adsupport.AdStorage;
import adsupport.CookieStore;
import adsupport.PingSender;

import commonutil.DefaultIdentityProvider;
import commonutil.IdentityProvider;

public final class AdServices {

  /**
   * Created during class initialisation, before any getter can run, so getters never see a null
   * instance. A constructor that throws here surfaces as an ExceptionInInitializerError, and the
   * class then stays unusable for the rest of the process.
   */
  private static final AdServices instance = new AdServices();

  private final AdConfig adConfig;
  private final AdStorage adStorage;
  private final q0_2 utilHelper;
  private final wm0 mediaHelper;
  private final DeviceInfo deviceInfo;
  private final ti messageBus;
  private final ag0 signalCollector;
  private final HttpClient httpClient;
  private final ak clockProvider;
  private final IdentityProvider identityProvider;
  private final c_2 adsInternal;
  private final fv eventBus;
  private final w_2 logger;
  private final ub0 networkMonitor;
  private final jh0 preferenceStore;
  private final v40 timerFactory;
  private final FileStore fileStore;
  private final PingSender pingSender;
  private final CookieStore cookieStore;
  private final c60 taskRunner;
  private final LifecycleTracker lifecycleTracker;
  private final r90 threadPool;
  private final qk schedulerService;
  private final xe0 configLoader;
  private final f0_2 appInfo;
  private final sk0 dispatcher;
  private final qh0 stateHolder;

  /**
   * Builds each helper once, in this order.
   */
  protected AdServices() {
    // While this constructor runs, the static instance field is still null. A helper whose own
    // constructor called back into one of the static getters would therefore hit a
    // NullPointerException.
    this.adConfig = new AdConfig();
    this.adStorage = new AdStorage();
    this.utilHelper = new q0_2();
    this.mediaHelper = new wm0();
    // The device description is chosen once, from the SDK level of the platform the process is
    // running on, and is never refreshed afterwards.
    this.deviceInfo = DeviceInfo.forSdkVersion(Build.VERSION.SDK_INT);
    this.messageBus = new ti();
    this.signalCollector = new ag0();
    this.httpClient = new HttpClient();
    this.clockProvider = new ak();
    // Unlike the other helpers, this one comes from a shared accessor rather than a fresh
    // constructor call. It may be the same object that other code obtains from
    // DefaultIdentityProvider.getInstance().
    this.identityProvider = DefaultIdentityProvider.getInstance();
    this.adsInternal = new c_2();
    this.eventBus = new fv();
    this.logger = new w_2();
    this.networkMonitor = new ub0();
    new i30();
    this.preferenceStore = new jh0();
    this.timerFactory = new v40();
    this.fileStore = new FileStore();
    this.pingSender = new PingSender();
    this.cookieStore = new CookieStore();
    this.taskRunner = new c60();
    this.lifecycleTracker = new LifecycleTracker();
    // The field's declared type is r90, while the stored object is a wt1 composed from a vt1 and a
    // q90. Callers of getThreadPool see only the r90 type.
    this.threadPool = new wt1(new vt1(), new q90());
    this.schedulerService = new qk();
    this.configLoader = new xe0();
    this.appInfo = new f0_2();
    this.dispatcher = new sk0();
    this.stateHolder = new qh0();
  }

  /**
   * Each getter reads the single instance, so repeated calls return the identical object every
   * time.
   */
  public static qh0 getStateHolder() {
    return instance.stateHolder;
  }

  public static xe0 getConfigLoader() {
    return instance.configLoader;
  }

  public static AdConfig getAdConfig() {
    return instance.adConfig;
  }

  public static AdStorage getAdStorage() {
    return instance.adStorage;
  }

  public static q0_2 getUtilHelper() {
    return instance.utilHelper;
  }

  public static wm0 getMediaHelper() {
    return instance.mediaHelper;
  }

  public static DeviceInfo getDeviceInfo() {
    return instance.deviceInfo;
  }

  public static ti getMessageBus() {
    return instance.messageBus;
  }

  public static ag0 getSignalCollector() {
    return instance.signalCollector;
  }

  public static HttpClient getHttpClient() {
    return instance.httpClient;
  }

  public static ak getClockProvider() {
    return instance.clockProvider;
  }

  public static IdentityProvider getIdentityProvider() {
    return instance.identityProvider;
  }

  public static c_2 getAdsInternal() {
    return instance.adsInternal;
  }

  public static fv getEventBus() {
    return instance.eventBus;
  }

  public static w_2 getLogger() {
    return instance.logger;
  }

  public static ub0 getNetworkMonitor() {
    return instance.networkMonitor;
  }

  public static jh0 getPreferenceStore() {
    return instance.preferenceStore;
  }

  public static v40 getTimerFactory() {
    return instance.timerFactory;
  }

  public static FileStore getFileStore() {
    return instance.fileStore;
  }

  public static r90 getThreadPool() {
    return instance.threadPool;
  }

  public static PingSender getPingSender() {
    return instance.pingSender;
  }

  public static CookieStore getCookieStore() {
    return instance.cookieStore;
  }

  public static c60 getTaskRunner() {
    return instance.taskRunner;
  }

  public static LifecycleTracker getLifecycleTracker() {
    return instance.lifecycleTracker;
  }

  public static qk getSchedulerService() {
    return instance.schedulerService;
  }

  public static f0_2 getAppInfo() {
    return instance.appInfo;
  }

  public static sk0 getDispatcher() {
    return instance.dispatcher;
  }
}

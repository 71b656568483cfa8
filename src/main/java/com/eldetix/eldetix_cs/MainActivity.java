/*
 * Runs an eight-page device console: a toolbar and a ViewPager of fragments stay in step, and a
 * connect dialog hands a server URL and device serial to HSSDKManager, saving both to
 * SharedPreferences for next time. Once the SDK reports a product, the activity takes each
 * component from the DNEST object and installs state callbacks on them. These callbacks set range
 * flags on its own fields, forward events to whichever listener a fragment has registered, and
 * route control-center events into shared result fields. Timer tasks run a stepwise system test,
 * four repeating fatigue tests and a firmware update watcher, each writing a StringBuilder that a
 * separate 500 ms timer copies to the info view. The connection flags and component fields are
 * shared by SDK callbacks, timer threads and the UI thread, and every test depends on initDevice
 * having run.
 */
package com.eldetix.eldetix_cs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.eldetix.eldetix_cs.Listener.AirConditionerListener;
import com.eldetix.eldetix_cs.Listener.CanopyListener;
import com.eldetix.eldetix_cs.Listener.ChargerListener;
import com.eldetix.eldetix_cs.Listener.ControlCenterListener;
import com.eldetix.eldetix_cs.Listener.EdgeListener;
import com.eldetix.eldetix_cs.Listener.PositionBarListener;
import com.eldetix.eldetix_cs.Listener.RemoteControlListener;
import com.eldetix.eldetix_cs.fragment.ACFragment;
import com.eldetix.eldetix_cs.fragment.CanopyFragment;
import com.eldetix.eldetix_cs.fragment.ChargerFragment;
import com.eldetix.eldetix_cs.fragment.ControlCenterFragment;
import com.eldetix.eldetix_cs.fragment.EdgeFragment;
import com.eldetix.eldetix_cs.fragment.FirmwareFragment;
import com.eldetix.eldetix_cs.fragment.PositionBarFragment;
import com.eldetix.eldetix_cs.fragment.RemoteControlFragment;
import com.eldetix.eldetix_cs.utils.HSLog;
import com.eldetix.eldetix_cs.utils.ToolBarUtil;
import com.eldetix.eldetix_sdk.Component.AirConditioner.AirConditioner;
import com.eldetix.eldetix_sdk.Component.AirConditioner.AirConditionerStateCallback;
import com.eldetix.eldetix_sdk.Component.AirConditioner.AirConditionerWorkingMode;
import com.eldetix.eldetix_sdk.Component.BaseComponent;
import com.eldetix.eldetix_sdk.Component.Canopy.Canopy;
import com.eldetix.eldetix_sdk.Component.Canopy.CanopyState;
import com.eldetix.eldetix_sdk.Component.Canopy.CanopyStateCallback;
import com.eldetix.eldetix_sdk.Component.Charger.BatteryDetectState;
import com.eldetix.eldetix_sdk.Component.Charger.BatteryPackType;
import com.eldetix.eldetix_sdk.Component.Charger.ChargeState;
import com.eldetix.eldetix_sdk.Component.Charger.Charger;
import com.eldetix.eldetix_sdk.Component.Charger.ChargerStateCallback;
import com.eldetix.eldetix_sdk.Component.Charger.DroneSwitchState;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigFailReason;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigParameter;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ControlCenter;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ControlCenterStateCallback;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ThingCode;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ThingLevel;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.EdgeComputing;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.EdgeStateCallback;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.FirmwareUpdateState;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.FirmwareUpdater;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.Hygrothermograph;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.MeteorologicalStation;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.PowerState;
import com.eldetix.eldetix_sdk.Component.PositionBar.PositionBar;
import com.eldetix.eldetix_sdk.Component.PositionBar.PositionBarState;
import com.eldetix.eldetix_sdk.Component.PositionBar.PositionBarStateCallback;
import com.eldetix.eldetix_sdk.Component.RemoteControl.RemoteControl;
import com.eldetix.eldetix_sdk.Component.RemoteControl.RemoteControlStateCallback;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.SDKManagerCallback;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;
import com.eldetix.eldetix_sdk.Product.DNEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The public fields are what fragments use: they read component objects, connection flags and
 * availability flags directly, and call the start and stop test methods and the set*Listener
 * setters. SDK callbacks, the Timer threads and the UI thread all touch the same fields; only the
 * four fatigue-test buffers are accessed under a lock.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    /**
     * Built last in onCreate and used only by the system test, which calls createLog, writeLog and
     * uploadLog on a fresh thread whenever a tick settles a result.
     */
    private HSLog mHSLog;
    /**
     * Created in initView; its tab index is the same number as the ViewPager page index, which
     * initListener relies on in both directions.
     */
    private ToolBarUtil mToolBarUtil;
    /**
     * Filled once in initView in the same order as the toolbar titles; MyPagerAdapter serves page
     * N from entry N, so the two orders must stay aligned.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();


    /**
     * Set true only by onServerConnected, and false by onServerDisconnected or disconnectDevice;
     * every test task reads it on each tick, and the fatigue tests also require it before
     * starting.
     */
    public boolean isServerConnected = false;  // 是否连接了服务器
    /**
     * Set true in onProductConnected just before initDevice runs, and false on product loss or in
     * disconnectDevice; the system test treats a false value as a round failure.
     */
    public boolean isDeviceConnected = false;  // 是否与设备连接
    /**
     * Handed to the control center listener with every server state change. It grows by one only
     * when a connection follows a loss, so the first connect reports 0, a loss followed by a
     * reconnect reports 1, and disconnectDevice sets it back to 0.
     */
    public int reconnectionTimes = 0;  // 重连次数
    /**
     * Armed by onServerDisconnected and consumed by the next onServerConnected; this is what keeps
     * the very first connection from being counted as a reconnect.
     */
    private boolean reConnectionFlag = false;

    /**
     * Each listener slot holds at most one fragment callback, set through the matching setter;
     * device callbacks check the slot for null before forwarding, so events that arrive with no
     * fragment registered are dropped.
     */
    private CanopyListener mCanopyListener;
    private PositionBarListener mPositionBarListener;
    private ChargerListener mChargerListener;
    private AirConditionerListener mACListener;
    private EdgeListener mEdgeListener;
    private RemoteControlListener mRemoteControlListener;
    private ControlCenterListener mControlCenterListener;

    /**
     * Opened in onCreate as the "connection info" file; it holds the keys serverURL and
     * deviceSerial, which prefill the connect dialog and are rewritten each time Connect is
     * pressed.
     */
    private SharedPreferences mPref;

    // Control Center
    public ControlCenter mControlCenter;

    // Canopy
    public Canopy mCanopy;
    /**
     * Recomputed on each canopy update from the canopy hygrothermograph: true only for a
     * temperature strictly between -5 and 50. It starts false, so the system-test step that reads
     * it fails until the first update arrives.
     */
    public boolean mCanopyTempAvailable = false;
    /**
     * True only for humidity strictly between 0 and 100, so readings of exactly 0 or 100 count as
     * unavailable.
     */
    public boolean mCanopyHumAvailable = false;

    // Position Bar
    public PositionBar mPositionBar;
    /**
     * Set from the position bar on each of its updates: tilt must lie in 0 to 10 inclusive, so 10
     * passes and anything above it fails.
     */
    public boolean mTiltAvailable = false;
    /**
     * Vibration passes from 0 to 1000 inclusive; negative readings fail.
     */
    public boolean mVibrationAvailable = false;

    // Charger
    public Charger mCharger;

    public BatteryPackType mBatteryPackType;
    /**
     * Cabin and vent temperature pass strictly between -5 and 50; smoke passes from 0 to 800 and
     * waterlogging from 0 to 100, both inclusive. All four are recomputed on each air-conditioner
     * update and read by the matching system-test steps.
     */
    public boolean mCabinTempAvailable = false;
    public boolean mVentTempAvailable = false;
    public boolean mSmokeValueAvailable = false;
    public boolean mWaterloggingAvailable = false;
    /**
     * The remote-control cabin flags use the same bounds as the canopy: temperature strictly
     * between -5 and 50, humidity strictly between 0 and 100.
     */
    public boolean mRCTempAvailable = false;
    public boolean mRCHumAvailable = false;
    /**
     * Charging current passes from 0 up to 99 and fails at 100; voltage passes from 130 to 178
     * inclusive, so 129 or 179 fail. Both come from the charger update's own arguments rather than
     * from a fresh read.
     */
    public boolean mChargingCurrentAvailable = false;
    public boolean mChargingVoltageAvailable = false;
    /**
     * Battery temperature is read from the charger's battery manager during each charger update
     * and passes strictly between -5 and 70, a higher ceiling than the cabin checks.
     */
    public boolean mBatteryTempAvailable = false;

    // A/C
    public AirConditioner mAirConditioner;
    // 最近5次的空调数据
    private float[] cabinTems = {0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    /**
     * Together with cabinTems, these four arrays are five-slot windows over the latest
     * air-conditioner readings, oldest at index 0 and newest at index 4. They start as zeros, so
     * until five updates have arrived the older slots still hold 0.
     */
    private float[] ventTems = {0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    private int[] smokes = {0, 0, 0, 0, 0};
    private int[] waterloggings = {0, 0, 0, 0, 0};

    // Edge Computing
    public EdgeComputing mEdgeComputing;

    /**
     * Set from the edge computing weather station on each edge update. Temperature must be
     * strictly between 5 and 50, a floor of 5 rather than the -5 used elsewhere; humidity must be
     * strictly between 0 and 100.
     */
    public boolean mMeteorologicalTemAvailable = false;
    public boolean mMeteorologicalHumAvailable = false;
    /**
     * Rainfall passes for any value of 0 or more.
     */
    public boolean mMeteorologicalRainfallAvailable = false;
    /**
     * Wind speed passes from 0 up to, but not including, 20.
     */
    public boolean mMeteorologicalWindSpeedAvailable = false;
    /**
     * Wind direction passes from 0 up to, but not including, 360, so 0 passes and 360 fails.
     */
    public boolean mMeteorologicalWindDirectionAvailable = false;

    // Remote Control
    public RemoteControl mRemoteControl;

    // DNEST
    public DNEST mDNEST;

    // Firmware Update
    private FirmwareUpdater mFirmwareUpdater;

    // 一键备飞与一键充电测试结果
    public TestResult mShortcutReadyFlyingResult = TestResult.RESULT_UNKNOWN;
    /**
     * Both one-click results are reset to RESULT_UNKNOWN by the system test just before it sends
     * the command. onThingsPost then sets them to RESULT_SUCCESS, or to RESULT_STEP_FAIL when the
     * failure event carries an alarm above 0, and the test polls them on each tick.
     */
    public TestResult mShortcutChargingResult = TestResult.RESULT_UNKNOWN;

    private ViewPager mMainViewPager;
    private LinearLayout mMainToolbar;
    private FloatingActionButton btnLogin;
    /**
     * Scrolled to the bottom after each refresh so the newest lines stay visible.
     */
    private ScrollView mScrollInfo;
    /**
     * Shows whichever buffer printWindowUpdate or the system-test task last wrote into it.
     */
    private TextView mTxtInfo;
    /**
     * Takes values from 0 to 100: the system-test step ratio or the firmware update percentage.
     */
    private ProgressBar mProgressTotal;
    private ImageView btnClear;


    /**
     * Order matters here: the layout must be set before initView looks up views, and initView must
     * create mToolBarUtil and the pager before initListener attaches to them. The refresh timer
     * starts before mHSLog exists, which causes no trouble because only a running system test uses
     * the log.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // The permission request is asynchronous, so setup continues; a denial arrives later in
        // onRequestPermissionsResult, which finishes the activity.
        checkPermissions();
        // MODE_PRIVATE keeps the file readable by this app only.
        mPref = getSharedPreferences("connection info", Context.MODE_PRIVATE);
        initView();
        initListener();
        // Starts the 500 ms display timer now; it shows nothing until some test or update sets its
        // running flag.
        printWindowUpdate();
        mHSLog = new HSLog(this);
    }

    /**
     * Disconnecting first lets the control center listener hear DISCONNECTED for each link that
     * was up. Each timer is cancelled only if it exists: the system timer is null when no test ran
     * or stopSystemTest has just dropped it, and the fatigue and firmware timers are created only
     * on their first start.
     */
    @Override
    protected void onDestroy() {
        disconnectDevice();
        if (mSystemTestTimer != null)
            mSystemTestTimer.cancel();
        if (mFatigueTestTimer != null)
            mFatigueTestTimer.cancel();
        if (mScheduleTimer != null)
            mScheduleTimer.cancel();
        if (mWindowTimer != null)
            mWindowTimer.cancel();
        super.onDestroy();
    }

    /**
     * Collects only the storage permissions not yet granted and asks for them together under
     * request code 1; when both are already granted, no request is made and no result callback
     * follows.
     */
    private void checkPermissions() {
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        }
    }

    /**
     * For request code 1, a single denied entry is enough to show a toast and finish the activity.
     * An empty grantResults array, which the platform delivers when the request is interrupted, is
     * ignored, so the activity keeps running without the permissions; other request codes are
     * ignored too.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, "" +
                                    "Deny authorization will not start the application.", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 断开连接
     */
    public void disconnectDevice() {
        // The SDK disconnect is issued first; the notifications that follow depend on the flags,
        // so calling this twice, or after the callbacks have already reported a loss, notifies the
        // listener only once per link.
        HSSDKManager.getInstance().disconnect();

        if (isServerConnected) {
            isServerConnected = false;
            // The count passed here is the one built up during this session; it is zeroed only
            // afterwards.
            mControlCenterListener.onServerConnectionChanged(ConnStatus.DISCONNECTED, this.reconnectionTimes);
        }

        if (isDeviceConnected) {
            isDeviceConnected = false;
            // mControlCenterListener must be set before any connection, because these calls, and
            // those in registApp, have no null check.
            mControlCenterListener.onDeviceConnectionChanged(ConnStatus.DISCONNECTED, mDNEST.getDeviceName());
        }

        // Starting again from zero means the next successful connection reports 0 reconnections.
        this.reconnectionTimes = 0;
    }

    /**
     * 注册APP
     */
    private void registApp(String serverURL, String deviceSerial) {
        // Registers with the SDK and routes every connection event through the callback below. The
        // SDK takes the device serial before the server URL. Both values arrive exactly as typed
        // in the dialog, including empty strings.
        HSSDKManager.getInstance().registAPP(deviceSerial, serverURL, "xxx", "xxxxxx",  new SDKManagerCallback() {

            @Override
            public void onRegister() {
                // Registration success is only logged; connection state is driven by the later
                // callbacks.
                Log.d(TAG, "onRegister: 注册成功");
            }

            @Override
            public void onServerConnected(boolean reconnect, String url) {
                // The flag is set before the listener is told, so a fragment reacting to CONNECTED
                // already sees it true.
                isServerConnected = true;
                // Only a connection that follows a loss is counted. Example: the first connect
                // leaves the count at 0; a loss arms the flag; the next connect raises the count
                // to 1 and disarms it.
                if (reConnectionFlag) {
                    reconnectionTimes++;
                    reConnectionFlag = false;
                }
                mControlCenterListener.onServerConnectionChanged(ConnStatus.CONNECTED, reconnectionTimes);
                Log.d(TAG, "connectComplete: 连接服务器成功");
                Toast.makeText(MainActivity.this, "连接服务器成功", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onServerDisconnected(Throwable throwable) {
                // Arming reConnectionFlag here is what makes the next onServerConnected count as a
                // reconnect. Running tests see the cleared flag on their next tick: the system
                // test stops and the fatigue tests go back to their first step.
                isServerConnected = false;
                reConnectionFlag = true;
                mControlCenterListener.onServerConnectionChanged(ConnStatus.DISCONNECTED, reconnectionTimes);
                Log.d(TAG, "connectionLost: 服务器连接丢失");
                Toast.makeText(MainActivity.this, "服务器连接丢失", Toast.LENGTH_SHORT).show();
                throwable.printStackTrace();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onProductConnected(String deviceName) {
                Log.d(TAG, "onProductConnected: 设备连接成功");
                // The order below matters: initDevice fills the component fields,
                // initDeviceCallback then uses every one of them, and the listener hears CONNECTED
                // last, so a fragment can read those fields straight away.
                isDeviceConnected = true;
                Toast.makeText(MainActivity.this, "设备连接成功", Toast.LENGTH_SHORT).show();
                initDevice(deviceName);
                initDeviceCallback();
                mControlCenterListener.onDeviceConnectionChanged(ConnStatus.CONNECTED, deviceName);
            }

            @Override
            public void onProductDisconnected() {
                // The component fields and mDNEST keep the objects from the last connection; a
                // later onProductConnected replaces them and installs fresh callbacks.
                isDeviceConnected = false;
                mControlCenterListener.onDeviceConnectionChanged(ConnStatus.DISCONNECTED, mDNEST.getDeviceName());
                Log.d(TAG, "onProductConnected: 设备连接丢失");
                Toast.makeText(MainActivity.this, "设备连接丢失", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onComponentChanged(BaseComponent baseComponent, ConnStatus connStatus) {
                // Only logged; the tests read each component's connection state from the component
                // itself.
                Log.d(TAG, "onComponentChanged: " + baseComponent.getClass().getSimpleName() + "组件状态改变");
            }
        });
    }

    /**
     * Looks up the views, builds an eight-tab toolbar, creates the eight fragments and installs
     * the pager adapter, then wires the connect and clear buttons to one click listener. Tab
     * titles, fragment order and the adapter count of 8 must all agree, since tab index, list
     * index and page index are used as the same number.
     */
    private void initView() {
        mMainToolbar = findViewById(R.id.layout_tool_bar);
        mMainViewPager = findViewById(R.id.view_pager_fragment);

        btnLogin = findViewById(R.id.btn_login);
        mScrollInfo = findViewById(R.id.scroll_info);
        mTxtInfo = findViewById(R.id.txt_info);
        mProgressTotal = findViewById(R.id.progress_total);
        btnClear = findViewById(R.id.btn_clear);

        mToolBarUtil = new ToolBarUtil();
        // The titles name, in order, the control center, canopy, position bar, charger, air
        // conditioner, edge computing, remote control and firmware pages, matching the fragment
        // list below.
        final String[] title = {
                "中控",
                "防雨盖",
                "归中杆",
                "充电管理",
                "空调",
                "边缘计算",
                "遥控器",
                "固件更新"};
        mToolBarUtil.createToolBar(mMainToolbar, title);
        // Tab 0 is coloured here because the pager starts on page 0 and its page listener is only
        // attached later, in initListener, so nothing else colours the first tab.
        mToolBarUtil.changeColor(0);

        // Fragment实例化
        mFragmentList.add(new ControlCenterFragment());
        mFragmentList.add(new CanopyFragment());
        mFragmentList.add(new PositionBarFragment());
        mFragmentList.add(new ChargerFragment());
        mFragmentList.add(new ACFragment());
        mFragmentList.add(new EdgeFragment());
        mFragmentList.add(new RemoteControlFragment());
        mFragmentList.add(new FirmwareFragment());

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is moved to RESUMED;
        // neighbouring pages kept by the pager stop at STARTED.
        mMainViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));

        // One listener serves both buttons, told apart by view id; any other id falls through to
        // default and does nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_login:
                        // The dialog layout is inflated fresh on every tap, with no parent, so
                        // each dialog gets its own fields.
                        LinearLayout layout = (LinearLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_connect, null);
                        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
                        dialog.setTitle("连接到DNEST设备");
                        dialog.setView(layout);
                        dialog.show();
                        final EditText editServerURL = layout.findViewById(R.id.edit_server_address);
                        final EditText editDeviceSerial = layout.findViewById(R.id.edit_device_serial);
                        Button btnConnect = layout.findViewById(R.id.btn_connect);
                        // Prefills the fields with the values saved by the last Connect, or with
                        // empty text when nothing has been saved yet.
                        editServerURL.setText(mPref.getString("serverURL", ""));
                        editDeviceSerial.setText(mPref.getString("deviceSerial", ""));
                        btnConnect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String serverURL = editServerURL.getText().toString();
                                String deviceSerial = editDeviceSerial.getText().toString();
                                // registApp is called before saving, and the values are stored
                                // whatever the outcome of the connection, so a mistyped URL is
                                // also remembered. apply() writes the preferences in the
                                // background.
                                registApp(serverURL, deviceSerial);
                                SharedPreferences.Editor editor = mPref.edit();
                                editor.putString("serverURL", serverURL);
                                editor.putString("deviceSerial", deviceSerial);
                                editor.apply();
                                dialog.dismiss();
                            }
                        });
                        break;
                    case R.id.btn_clear:
                        // Clearing only lasts while nothing is running: if a test or the firmware
                        // update is active, the refresh timer writes its buffer back within 500
                        // ms.
                        mTxtInfo.setText("");
                        mProgressTotal.setProgress(0);
                        break;
                    default:
                        break;
                }
            }
        };
        btnLogin.setOnClickListener(onClickListener);
        btnClear.setOnClickListener(onClickListener);
    }

    /**
     * Keeps the toolbar and pager in step both ways. A tab click moves the pager, and any page
     * change, whether from a tap or a swipe, recolours the tab through onPageSelected, so a tapped
     * tab is coloured by the second listener rather than the first.
     */
    private void initListener() {
        // 这里给工具栏设置页卡的切换事件
        mToolBarUtil.setOnToolBarClickListener(new ToolBarUtil.OnToolBarClickListener() {

            @Override
            public void onToolBarClick(int position) {
                // 当工具栏的对应事件被触发的时候,要切换到viewPager中的对应页卡
                mMainViewPager.setCurrentItem(position);
            }
        });
        // 给viewPager设置监听事件
        mMainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // 当viewPager中的页卡切换的时候，要改变工具栏的状态
                mToolBarUtil.changeColor(position);
            }
        });
    }

    /**
     * The product registered under deviceName must be a DNEST, since it is cast without a check.
     * Every component field is replaced on each product connection, and the firmware updater comes
     * from the edge computing component, so mEdgeComputing has to be assigned before the last
     * line.
     */
    private void initDevice(String deviceName) {
        // Canopy
        mDNEST = (DNEST) HSSDKManager.getInstance().getProduct(deviceName);
        mCanopy = mDNEST.getCanopy();
        // Position Bar
        mPositionBar = mDNEST.getPositionBar();

        // Charger
        mCharger = mDNEST.getCharger();
        // Edge Computing
        mEdgeComputing = mDNEST.getEdgeComputing();
        // Control Center
        mControlCenter = mDNEST.getControlCenter();
        // Air Conditioner
        mAirConditioner = mDNEST.getAirConditioner();
        // Remote Control
        mRemoteControl = mDNEST.getRemoteControl();
        mFirmwareUpdater = mEdgeComputing.getFirmwareUpdater();
    }

    // ======================================== Device Callback ========================================
    private void initDeviceCallback(){
        // 防雨盖状态回调
        mCanopy.setStateCallback(new CanopyStateCallback() {
            // Each component callback here except the control center's follows one pattern:
            // onUpdate logs, forwards the arguments to the registered listener if any, then
            // recomputes that component's availability flags, and onOperateResult logs and
            // forwards. Because forwarding comes first, a listener that reads a flag inside onPost
            // still sees the value from the previous update.
            @SuppressLint("DefaultLocale")
            @Override
            public void onUpdate(ConnStatus connectionStatus, CanopyState canopyState) {
                Log.d(TAG, "canopy: connection state:" + connectionStatus.toString() + ", state:" + canopyState.toString());
                if (mCanopyListener != null)
                    mCanopyListener.onPost(connectionStatus, canopyState);
                // The readings are taken from the canopy's hygrothermograph at the time of the
                // update; they are not part of the callback arguments.
                Hygrothermograph hygrothermograph = mCanopy.getHygrothermograph();
                float temperature = hygrothermograph.getTemperature();
                float humidity = hygrothermograph.getHumidity();
                // Example: a reading of 49.9 sets the flag and 50.0 clears it; -5.0 also clears
                // it, since both bounds are exclusive.
                mCanopyTempAvailable = temperature > -5 && temperature < 50;
                mCanopyHumAvailable = humidity > 0 && humidity < 100;
            }

            @Override
            public void onOperateResult(ServiceCode serviceCode, ServiceResult serviceResult) {
                Log.d(TAG, "canopy operate:" + serviceCode.toString() + ", result:" + serviceResult.toString());
                if (mCanopyListener != null)
                    mCanopyListener.onOperationResult(serviceCode, serviceResult);
            }
        });

        // 归中杆状态回调
        mPositionBar.setStateCallback(new PositionBarStateCallback() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onUpdate(ConnStatus connectionStatus, PositionBarState positionBarState) {
                Log.d(TAG, "position bar: connection state:" + connectionStatus.toString() + ", state:" + positionBarState.toString());
                if (mPositionBarListener != null)
                    mPositionBarListener.onPost(connectionStatus, positionBarState);
                // Example: a tilt of 0 or 10 passes, while 11 or any negative value fails.
                mTiltAvailable = mPositionBar.getTilt() >= 0 && mPositionBar.getTilt() <= 10;
                // Example: a vibration of 1000 passes and 1001 fails.
                mVibrationAvailable = mPositionBar.getVibration() >= 0 && mPositionBar.getVibration() <= 1000;
            }

            @Override
            public void onOperateResult(ServiceCode serviceCode, ServiceResult serviceResult) {
                Log.d(TAG, "position bar operate:" + serviceCode.toString() + ", result:" + serviceResult.toString());
                if (mPositionBarListener != null)
                    mPositionBarListener.onOperationResult(serviceCode, serviceResult);
            }
        });

        // 充电模块状态
        mCharger.setStateCallback(new ChargerStateCallback() {
            // Voltage and current come in as arguments and set their flags directly, while battery
            // temperature has to be read from the charger's battery manager.
            @SuppressLint("DefaultLocale")
            @Override
            public void onUpdate(ConnStatus connectionStatus,
                                 ChargeState chargeState,
                                 BatteryDetectState batteryDetectState,
                                 DroneSwitchState droneSwitchState,
                                 int voltage,
                                 int current) {
                Log.d(TAG, "charger: connection state:" + connectionStatus.toString() + ", state:" + chargeState.toString() + ", battery detect:" + batteryDetectState.toString() + ", drone state:" + droneSwitchState.toString());
                if (mChargerListener != null)
                    mChargerListener.onPost(connectionStatus, chargeState, batteryDetectState, droneSwitchState, voltage, current);
                // Example: a current of 99 passes and 100 fails; voltages of 130 and 178 pass,
                // while 129 and 179 fail.
                mChargingCurrentAvailable = current >= 0 && current < 100;
                mChargingVoltageAvailable = voltage >= 130 && voltage <= 178;

                float batteryTemp = mCharger.getBatteryManager().getBatteryTemperature();
                // Example: 69.9 passes, while 70 and -5 fail.
                mBatteryTempAvailable = batteryTemp > -5 && batteryTemp < 70;
            }

            @Override
            public void onOperateResult(ServiceCode serviceCode, ServiceResult serviceResult) {
                Log.d(TAG, "charger operate:" + serviceCode.toString() + ", result:" + serviceResult.toString());
                if (mChargerListener != null)
                    mChargerListener.onOperationResult(serviceCode, serviceResult);
            }
        });

        // 边缘计算模块状态
        mEdgeComputing.setStateCallback(new EdgeStateCallback() {
            // The two power states are only forwarded; all five weather-station flags are
            // recomputed from fresh reads of the station on every edge update.
            @Override
            public void onUpdate(PowerState androidPowerState, PowerState nvidiaPowerState) {
                Log.d(TAG, "Edge: android power:" + androidPowerState.toString() + ", NVIDIA power:" + nvidiaPowerState.toString());
                if (mEdgeListener != null)
                    mEdgeListener.onPost(androidPowerState, nvidiaPowerState);
                MeteorologicalStation meteorologicalStation = mEdgeComputing.getMeteorologicalStation();
                // Example: 5.0 fails, 5.1 passes and 50.0 fails.
                mMeteorologicalTemAvailable = meteorologicalStation.getHygrothermograph().getTemperature() > 5 && meteorologicalStation.getHygrothermograph().getTemperature() < 50;
                mMeteorologicalHumAvailable = meteorologicalStation.getHygrothermograph().getHumidity() > 0 && meteorologicalStation.getHygrothermograph().getHumidity() < 100;
                mMeteorologicalRainfallAvailable = meteorologicalStation.getRainGauge().getRainfall() >= 0;
                mMeteorologicalWindSpeedAvailable = meteorologicalStation.getAnemograph().getWindSpeed() >= 0 && meteorologicalStation.getAnemograph().getWindSpeed() < 20;
                // Example: 0 and 359 pass, 360 fails.
                mMeteorologicalWindDirectionAvailable = meteorologicalStation.getWindDirection() >= 0 && meteorologicalStation.getWindDirection() < 360;
            }

            @Override
            public void onOperateResult(ServiceCode serviceCode, ServiceResult serviceResult) {
                Log.d(TAG, "Edge operate:" + serviceCode.toString() + ", result:" + serviceResult.toString());
                if (mEdgeListener != null)
                    mEdgeListener.onOperationResult(serviceCode, serviceResult);
            }
        });

        // 控制中心模块状态
        mControlCenter.setStateCallback(new ControlCenterStateCallback() {
            @Override
            public void onUpdate() {

            }

            @Override
            public void onThingsPost(ThingLevel thingLevel, int thingCode) {
                switch (ThingCode.convert(thingCode)) {
                    case THING_CODE_ONE_CLICK_FLIGHT_PREPARATION_SUCCESSFUL:
                        // Success needs no alarm check; the system test picks it up on its next
                        // tick.
                        mShortcutReadyFlyingResult = TestResult.RESULT_SUCCESS;
                        break;
                    case THING_CODE_ONE_CLICK_FLIGHT_PREPARATION_FAILED:
                        // A failure with alarm 0 leaves the result at RESULT_UNKNOWN, so the
                        // system test does not fail at once but keeps waiting until its 120 s
                        // timeout. Either way the alarm is kept in mAlarm for the failure message.
                        mAlarm = mControlCenter.getThing().getParam().getAlarm();
                        if (mAlarm > 0)
                            mShortcutReadyFlyingResult = TestResult.RESULT_STEP_FAIL;
                        break;
                    case THING_CODE_ONE_CLICK_CHARGING_SUCCESSFUL:
                        mShortcutChargingResult = TestResult.RESULT_SUCCESS;
                        break;
                    case THING_CODE_ONE_CLICK_CHARGING_FAILED:
                        // Same rule as the flight-preparation failure: only an alarm above 0 marks
                        // the charging step failed.
                        mAlarm = mControlCenter.getThing().getParam().getAlarm();
                        if (mAlarm > 0)
                            mShortcutChargingResult = TestResult.RESULT_STEP_FAIL;
                        break;
                    case THING_CODE_T100_FIRMWARE_UPDATED_SUCCESSFUL:
                        // The firmware update task polls mUpdateThingCode. The success and
                        // failure codes of the type it updates end or abort it.
                        mUpdateThingCode = mControlCenter.getThing().getCode();
                        Toast.makeText(MainActivity.this, "T100固件更新成功,文件名：" + mControlCenter.getThing().getParam().getFileName(), Toast.LENGTH_SHORT).show();
                        break;
                    case THING_CODE_T100_FIRMWARE_UPDATED_FAILED:
                        mUpdateThingCode = mControlCenter.getThing().getCode();
                        Toast.makeText(MainActivity.this, "T100固件更新失败,文件名：" + mControlCenter.getThing().getParam().getFileName(), Toast.LENGTH_SHORT).show();
                        break;
                    case THING_CODE_CAN_FIRMWARE_UPDATED_SUCCESSFUL:
                        mUpdateThingCode = mControlCenter.getThing().getCode();
                        Toast.makeText(MainActivity.this, "K100固件更新成功", Toast.LENGTH_SHORT).show();
                        break;
                    case THING_CODE_CAN_FIRMWARE_UPDATED_FAILED:
                        mUpdateThingCode = mControlCenter.getThing().getCode();
                        Toast.makeText(MainActivity.this, "K100固件更新失败", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                Log.d(TAG, "onThingsPost: " + thingLevel.toString() + " code" + thingCode);
            }

            @Override
            public void onOperateResult(ServiceCode serviceCode, ServiceResult serviceResult) {
                // Forwarded without logging, unlike the component callbacks.
                if (mControlCenterListener != null)
                    mControlCenterListener.onOperationResult(serviceCode, serviceResult);
            }

            @Override
            public void onGetConfigVersionInfo(int version, int paramNum) {
                if (mControlCenterListener != null)
                    mControlCenterListener.onGetConfigVersionInfo(version, paramNum);
            }

            @Override
            public void onGetConfig(ServiceResult serviceResult, ConfigParameter configParameter, int dataValue) {
                switch (configParameter) {
                    case SERVICE_PARAM_POST_RATE_CANOPY:
                    case SERVICE_PARAM_CANOPY_DELAY_TIME:
                    case SERVICE_PARAM_STRIP_LIGHT_BRIGHTNESS:
                    case SERVICE_PARAM_CANOPY_MOTOR_ZERO_OFFSET:
                        if (mCanopyListener != null)
                            mCanopyListener.onGetParam(serviceResult, configParameter, dataValue);
                        break;
                    case SERVICE_PARAM_POST_RATE_POSBAR:
                        if (mPositionBarListener != null)
                            mPositionBarListener.onGetParam(serviceResult, configParameter, dataValue);
                        break;
                    case SERVICE_PARAM_BATTERY_TYPE:
                    case SERVICE_PARAM_POST_RATE_CD:
                        if (mChargerListener != null)
                            mChargerListener.onGetParam(serviceResult, configParameter, dataValue);
                        break;
                    case SERVICE_PARAM_POST_RATE_EDGE:
                        if (mEdgeListener != null)
                            mEdgeListener.onGetParam(serviceResult, configParameter, dataValue);
                        break;
                    case SERVICE_PARAM_POST_RATE_AC:
                    case SERVICE_PARAM_AIR_ROOM_MAXTEM:
                    case SERVICE_PARAM_AIR_ROOM_MINTEM:
                        if (mACListener != null)
                            mACListener.onGetParam(serviceResult, configParameter, dataValue);
                        break;
                    case SERVICE_PARAM_POST_RATE_RC:
                        if (mRemoteControlListener != null)
                            mRemoteControlListener.onGetParam(serviceResult, configParameter, dataValue);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSetConfig(ServiceResult serviceResult, ConfigParameter configParameter, ConfigFailReason configFailReason) {
                switch (configParameter) {
                    case SERVICE_PARAM_POST_RATE_CANOPY:
                    case SERVICE_PARAM_CANOPY_DELAY_TIME:
                    case SERVICE_PARAM_STRIP_LIGHT_BRIGHTNESS:
                    case SERVICE_PARAM_CANOPY_MOTOR_ZERO_OFFSET:
                        if (mCanopyListener != null)
                            mCanopyListener.onSetParam(serviceResult, configParameter, configFailReason);
                        break;
                    case SERVICE_PARAM_POST_RATE_POSBAR:
                        if (mPositionBarListener != null)
                            mPositionBarListener.onSetParam(serviceResult, configParameter, configFailReason);
                        break;
                    case SERVICE_PARAM_POST_RATE_CD:
                    case SERVICE_PARAM_BATTERY_TYPE:
                        if (mChargerListener != null)
                            mChargerListener.onSetParam(serviceResult, configParameter, configFailReason);
                        break;
                    case SERVICE_PARAM_POST_RATE_EDGE:
                        if (mEdgeListener != null)
                            mEdgeListener.onSetParam(serviceResult, configParameter, configFailReason);
                        break;
                    case SERVICE_PARAM_POST_RATE_AC:
                    case SERVICE_PARAM_AIR_ROOM_MAXTEM:
                    case SERVICE_PARAM_AIR_ROOM_MINTEM:
                        if (mACListener != null)
                            mACListener.onSetParam(serviceResult, configParameter, configFailReason);
                        break;
                    case SERVICE_PARAM_POST_RATE_RC:
                        if (mRemoteControlListener != null)
                            mRemoteControlListener.onSetParam(serviceResult, configParameter, configFailReason);
                        break;
                    default:
                        break;
                }
            }
        });

        // 空调模块状态
        mAirConditioner.setStateCallback(new AirConditionerStateCallback() {

            // Besides recomputing the flags, each update pushes the cabin, vent, smoke and
            // waterlogging readings into the five-slot windows.
            @SuppressLint("DefaultLocale")
            @Override
            public void onUpdate(ConnStatus connectionStatus, AirConditionerWorkingMode airConditionerWorkingMode) {
                Log.d(TAG, "AirConditioner: connection state: " + connectionStatus.toString() + ", Working Mode:" + airConditionerWorkingMode.toString());
                if (mACListener != null)
                    mACListener.onPost(connectionStatus, airConditionerWorkingMode);
                float cabinTemperature = mAirConditioner.getCabinTemperature();
                float ventTemperature = mAirConditioner.getVentTemperature();
                // Example: a cabin temperature of 49.9 passes and 50 fails; smoke 800 passes and
                // 801 fails; waterlogging 100 passes and 101 fails.
                mCabinTempAvailable = cabinTemperature > -5 && cabinTemperature < 50;
                mVentTempAvailable = ventTemperature > -5 && ventTemperature < 50;
                int smokeValue = mAirConditioner.getSmokeValue();
                mSmokeValueAvailable = smokeValue >= 0 && smokeValue <= 800;
                int waterloggingValue = mAirConditioner.getWaterloggingValue();
                mWaterloggingAvailable = waterloggingValue >= 0 && waterloggingValue <= 100;

                // 入队，队列中的元素存放为从最早到最新
                System.arraycopy(cabinTems, 1, cabinTems, 0, cabinTems.length - 1);
                cabinTems[4] = cabinTemperature;
                System.arraycopy(ventTems, 1, ventTems, 0, ventTems.length - 1);
                ventTems[4] = ventTemperature;
                System.arraycopy(smokes, 1, smokes, 0, smokes.length - 1);
                smokes[4] = smokeValue;
                System.arraycopy(waterloggings, 1, waterloggings, 0, waterloggings.length - 1);
                waterloggings[4] = waterloggingValue;
                // 取队列的中间值
                float cabinTem = cabinTems[2];
                float ventTem = ventTems[2];
                int smoke = smokes[2];
                int waterlogging = waterloggings[2];
            }

            @Override
            public void onOperateResult(ServiceCode serviceCode, ServiceResult serviceResult) {
                Log.d(TAG, "AirConditioner operate:" + serviceCode.toString() + ", result:" + serviceResult.toString());
                if (mACListener != null)
                    mACListener.onOperationResult(serviceCode, serviceResult);
            }
        });

        // 遥控器模块状态
        mRemoteControl.setStateCallback(new RemoteControlStateCallback() {
            // The remote control update carries only the connection status; temperature and
            // humidity are read from its hygrothermograph afterwards.
            @SuppressLint("DefaultLocale")
            @Override
            public void onUpdate(ConnStatus connectionStatus) {
                Log.d(TAG, "RemoteControl connection state: " + connectionStatus.toString());
                if (mRemoteControlListener != null)
                    mRemoteControlListener.onPost(connectionStatus);

                Hygrothermograph hygrothermograph = mRemoteControl.getHygrothermograph();
                float temperature = hygrothermograph.getTemperature();
                float humidity = hygrothermograph.getHumidity();
                // Same bounds as the canopy: temperature strictly between -5 and 50, humidity
                // strictly between 0 and 100.
                mRCTempAvailable = temperature > -5 && temperature < 50;
                mRCHumAvailable = humidity > 0 && humidity < 100;
            }

            @Override
            public void onOperateResult(ServiceCode serviceCode, ServiceResult serviceResult) {
                Log.d(TAG, "RemoteControl operate:" + serviceCode.toString() + ", result:" + serviceResult.toString());
                if (mRemoteControlListener != null)
                    mRemoteControlListener.onOperationResult(serviceCode, serviceResult);
            }
        });
    }
    // ======================================== Listener ========================================
    public void setCanopyListener(CanopyListener listener) {
        // Each setter replaces the single slot for its component, so a second fragment that
        // registers takes over from the first. Passing null stops forwarding, because the device
        // callbacks check for null.
        mCanopyListener = listener;
    }

    public void setPositionBarListener(PositionBarListener listener) {
        mPositionBarListener = listener;
    }

    public void setChargerListener(ChargerListener listener) {
        mChargerListener = listener;
    }

    public void setACListener(AirConditionerListener listener) {
        mACListener = listener;
    }

    public void setEdgeListener(EdgeListener listener) {
        mEdgeListener = listener;
    }

    public void setRemoteControlListener(RemoteControlListener listener) {
        mRemoteControlListener = listener;
    }

    public void setControlCenterListener(ControlCenterListener listener) {
        // This slot differs from the others: the connection callbacks and disconnectDevice call it
        // unchecked, while the control center device callbacks check it.
        mControlCenterListener = listener;
    }

    // ----------------------------------------------------------------------------------------
    private Timer mSystemTestTimer;
    /**
     * Written by the system-test task on its timer thread and read through toString on the UI
     * thread; cleared when a test starts and when a round's cool-down ends.
     */
    private final StringBuilder mPrintSystemTest = new StringBuilder();
    /**
     * Blocks a second start, blocks every fatigue test from starting, and tells printWindowUpdate
     * to show the system-test buffer. Cleared by stopSystemTest, or by the task when a tick ends
     * with a result other than success.
     */
    private boolean mIsSystemTestRunning = false;
    /**
     * Advanced one enum step at a time through CheckStep.convert(ordinal + 1); a failing step
     * leaves it in place, so its name shows where the round stopped.
     */
    private CheckStep mCheckStep = CheckStep.STEP_INIT;
    /**
     * Zeroed before each one-click command, filled by onThingsPost on a failure event, and printed
     * in the failure message and the log.
     */
    private int mAlarm;  // 一键备飞与一键充电的故障代码
    /**
     * Must be set before startSystemTest, because the task reads it from the first step after
     * STEP_INIT without a null check. The item for an ordinary step sits at that step's ordinal
     * minus one; the flight-preparation and charging items sit third and second from the end.
     */
    public CheckItem[] mCheckItems = null;  // 用于控制测试步骤的选择性输出

    // =========================================== System Test ===========================================
    public void startSystemTest() {
        // A system test starts only when it and every fatigue test are idle. Connections are not
        // checked here; a missing server or device instead fails the first round at the connection
        // steps.
        if (!mIsSystemTestRunning &&
                !mIsCanopyTestRunning &&
                !mIsPosBarTestRunning &&
                !mIsRCTestRunning &&
                !mIsDroneTestRunning) {
            mIsSystemTestRunning = true;
            // Each start begins a fresh run from STEP_INIT with an empty buffer; testRound
            // restarts at 0 because every start builds a new task.
            mCheckStep = CheckStep.STEP_INIT;
            mPrintSystemTest.delete(0, mPrintSystemTest.length());
            // The timer survives a task that cancels itself after a failure and is reused;
            // stopSystemTest cancels and drops it, so the next start builds a new one.
            if (mSystemTestTimer == null)
                mSystemTestTimer = new Timer();
            // Runs every 500 ms after a 1 s delay. On each tick it first skips deselected steps
            // and handles the current step once. It then checks both connections and refreshes the
            // view, and when a result was set it writes and uploads a log line; any result other
            // than success also ends the test.
            TimerTask systemTestTask = new TimerTask() {
                // 输出异常原因
                TestResult result = TestResult.RESULT_UNKNOWN;
                // Built on the timer thread and read by the log thread started at the end of the
                // same tick.
                private String logStr;
                // Counts finished rounds; messages about the round in progress print testRound +
                // 1.
                private int testRound = 0;
                // Marks the start of the current wait: a one-click attempt's 120 s timeout or a 60
                // s pause.
                private long waitTimestamp;
                private float compareTemperature;
                // Each bit is set once and only in order, each needing the one before it, so the
                // log lists the stages in sequence even if the device states change out of order.
                short actionResult = 0;  // 备飞,充电测试的中间结果

                @Override
                public void run() {
                    // 只输出选择了的测试步骤
                    if (mCheckStep.ordinal() > CheckStep.STEP_INIT.ordinal() &&
                            mCheckStep.ordinal() < CheckStep.STEP_SHORTCUT_READY_FLYING_INIT.ordinal()) {
                        while (!mCheckItems[mCheckStep.ordinal() - 1].isCheckEnable()) {
                            mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            if (mCheckStep == CheckStep.STEP_SHORTCUT_READY_FLYING_INIT) break;
                        }
                    }
                    // The two one-click phases are switched on and off separately by the items
                    // third and second from the end. If both are disabled, the first check moves
                    // to STEP_SHORTCUT_CHARGING_INIT and the second moves straight on to STEP_MAX,
                    // finishing the round on this tick.
                    if (mCheckStep.ordinal() >= CheckStep.STEP_SHORTCUT_READY_FLYING_INIT.ordinal()) {
                        if (mCheckStep == CheckStep.STEP_SHORTCUT_READY_FLYING_INIT && !mCheckItems[mCheckItems.length - 3].isCheckEnable()) {
                            mCheckStep = CheckStep.STEP_SHORTCUT_CHARGING_INIT;
                        }
                        if (mCheckStep == CheckStep.STEP_SHORTCUT_CHARGING_INIT && !mCheckItems[mCheckItems.length - 2].isCheckEnable()) {
                            mCheckStep = CheckStep.STEP_MAX;
                        }
                    }

                    // Every check case has the same shape: on pass it appends a pass line and
                    // advances; on fail it sets result and stays, and the code after the switch
                    // then ends the test on the same tick.
                    switch (mCheckStep) {
                        // STEP_INIT prints the round header using testRound + 1 and never fails.
                        case STEP_INIT:
                            mPrintSystemTest.append("第 ").append(testRound + 1).append(" 轮系统测试开始\n");
                            mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            break;
                        /** 连接检查 **/
                        case STEP_SERVER_CONN:
                            if (isServerConnected) {
                                mPrintSystemTest.append("mqtt服务器已连接").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                // A server loss gets its own result, which the code after the
                                // switch also sets, so the log line names the disconnection rather
                                // than the step.
                                result = TestResult.RESULT_SERVER_DISCONNECTED;
                                mPrintSystemTest.append("mqtt服务器断开连接").append(" ❌\n");
                            }
                            break;
                        case STEP_DEVICE_CONN:
                            if (isDeviceConnected) {
                                mPrintSystemTest.append("黑砂设备已连接").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_DEVICE_DISCONNECTED;
                                mPrintSystemTest.append("黑砂设备断开连接").append(" ❌\n");
                            }
                            break;
                        case STEP_CANOPY_CONN:
                            // From here on the steps read component objects. Those exist because
                            // the device step has just passed, which required onProductConnected,
                            // which runs initDevice.
                            if (mCanopy.getConnectionState() == ConnStatus.CONNECTED) {
                                mPrintSystemTest.append("防雨盖已连接").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("防雨盖未连接").append(" ❌\n");
                            }
                            break;
                        case STEP_CANOPY_STATUS:
                            if (mCanopy.getCanopyState() != CanopyState.CANOPY_STATUS_FAULT) {
                                mPrintSystemTest.append("防雨盖状态正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("防雨盖状态异常").append(" ❌\n");
                            }
                            break;
                        case STEP_POSITION_BAR_CONN:
                            if (mPositionBar.getConnectionState() == ConnStatus.CONNECTED) {
                                mPrintSystemTest.append("归中模块已连接").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("归中模块未连接").append(" ❌\n");
                            }
                            break;
                        case STEP_POSITION_BAR_STATUS:
                            if (mPositionBar.getPositionBarState() != PositionBarState.POSITION_BAR_STATUS_FAULT) {
                                mPrintSystemTest.append("归中模块状态正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("归中模块状态异常").append(" ❌\n");
                            }
                            break;
                        case STEP_CHARGER_CONN:
                            if (mCharger.getConnectionStatus() == ConnStatus.CONNECTED) {
                                mPrintSystemTest.append("充电模块已连接").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("充电模块未连接").append(" ❌\n");
                            }
                            break;
                        case STEP_CHARGING_STATUS:
                            if (mCharger.getChargingStatus() != ChargeState.CHARGE_STATUS_FAULT) {
                                mPrintSystemTest.append("充电状态正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("充电状态异常").append(" ❌\n");
                            }
                            break;
                        case STEP_AC_CONN:
                            if (mAirConditioner.getConnectionState() == ConnStatus.CONNECTED) {
                                mPrintSystemTest.append("空调模块已连接").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("空调模块未连接").append(" ❌\n");
                            }
                            break;
                        case STEP_RC_CONN:
                            if (mRemoteControl.getConnectionStatus() == ConnStatus.CONNECTED) {
                                mPrintSystemTest.append("遥控器模块已连接").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("遥控器模块未连接").append(" ❌\n");
                            }
                            break;

                        /** 温湿度检测 **/
                        case STEP_CANOPY_HYGROTHERMOGRAPH_CONN:
                            if (mCanopy.getHygrothermograph().getConnStatus() == ConnStatus.CONNECTED) {
                                mPrintSystemTest.append("防雨盖内部温湿度计已连接").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("防雨盖内部温湿度计未连接").append(" ❌\n");
                            }
                            break;
                        case STEP_CANOPY_TEMPERATURE:
                            // Flag steps test the value computed by the component's last update,
                            // not a fresh reading, so a component that has stopped updating keeps
                            // its last verdict.
                            if (mCanopyTempAvailable) {
                                mPrintSystemTest.append("防雨盖内部温度正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("防雨盖内部温度异常").append(" ❌\n");
                            }
                            break;
                        case STEP_CANOPY_HUMIDITY:
                            if (mCanopyHumAvailable) {
                                mPrintSystemTest.append("防雨盖内部湿度正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("防雨盖内部湿度异常").append(" ❌\n");
                            }
                            break;
                        case STEP_RC_HYGROTHERMOGRAPH_CONN:
                            if (mRemoteControl.getHygrothermograph().getConnStatus() == ConnStatus.CONNECTED) {
                                mPrintSystemTest.append("遥控器舱温湿度计已连接").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("遥控器舱温湿度计未连接").append(" ❌\n");
                            }
                            break;
                        case STEP_RC_TEMPERATURE:
                            if (mRCTempAvailable) {
                                mPrintSystemTest.append("遥控器舱温度正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("遥控器舱温度异常").append(" ❌\n");
                            }
                            break;
                        case STEP_RC_HUMIDITY:
                            if (mRCHumAvailable) {
                                mPrintSystemTest.append("遥控器舱湿度正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("遥控器舱湿度异常").append(" ❌\n");
                            }
                            break;

                        /** 倾角检测 **/
                        case STEP_TILT:
                            if (mTiltAvailable) {
                                mPrintSystemTest.append("充电平台倾角值正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("充电平台倾角值异常").append(" ❌\n");
                            }
                            break;
                        /** 震动检测 **/
                        case STEP_VIBRATION:
                            if (mVibrationAvailable) {
                                mPrintSystemTest.append("充电平台震动值正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("充电平台震动值异常").append(" ❌\n");
                            }
                            break;
                        case STEP_CABIN_TEMPERATURE:
                            if (mCabinTempAvailable) {
                                mPrintSystemTest.append("空调机舱内温度正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("空调机舱内温度异常").append(" ❌\n");
                            }
                            break;
                        case STEP_VENT_TEMPERATURE:
                            if (mVentTempAvailable) {
                                mPrintSystemTest.append("空调机舱出风口温度正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("空调机舱出风口温度异常").append(" ❌\n");
                            }
                            break;
                        case STEP_WATERLOGGING_VALUE:
                            if (mWaterloggingAvailable) {
                                mPrintSystemTest.append("水浸值正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("水浸值异常").append(" ❌\n");
                            }
                            break;
                        case STEP_SMOKE_VALUE:
                            if (mSmokeValueAvailable) {
                                mPrintSystemTest.append("舱内烟雾值正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("舱内烟雾值异常").append(" ❌\n");
                            }
                            break;
                        case STEP_CHARGING_VOLTAGE:
                            if (mChargingVoltageAvailable) {
                                mPrintSystemTest.append("充电电压正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("充电电压异常").append(" ❌\n");
                            }
                            break;
                        case STEP_CHARGING_CURRENT:
                            if (mChargingCurrentAvailable) {
                                mPrintSystemTest.append("充电电流正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("充电电流异常").append(" ❌\n");
                            }
                            break;
                        case STEP_BATTERY_TEMPERATURE:
                            if (mBatteryTempAvailable) {
                                mPrintSystemTest.append("电池温度正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("电池温度异常").append(" ❌\n");
                            }
                            break;

                        /** 气象站测试 **/
                        case STEP_METEOROLOGICALSTATION_CONN:
                            if (mEdgeComputing.getMeteorologicalStation().getConnStatus() == ConnStatus.CONNECTED) {
                                mPrintSystemTest.append("气象站已连接").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("气象站未连接").append(" ❌\n");
                            }
                            break;
                        case STEP_METEOROLOGICAL_TEMPERATURE:
                            if (mMeteorologicalTemAvailable) {
                                mPrintSystemTest.append("环境温度正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("环境温度异常").append(" ❌\n");
                            }
                            break;
                        case STEP_METEOROLOGICAL_HUMIDITY:
                            if (mMeteorologicalHumAvailable) {
                                mPrintSystemTest.append("环境湿度正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("环境湿度异常").append(" ❌\n");
                            }
                            break;
                        case STEP_METEOROLOGICAL_RAINFALL:
                            if (mMeteorologicalRainfallAvailable) {
                                mPrintSystemTest.append("降雨量正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("降雨量异常").append(" ❌\n");
                            }
                            break;
                        case STEP_METEOROLOGICAL_WINDSPEED:
                            if (mMeteorologicalWindSpeedAvailable) {
                                mPrintSystemTest.append("风速正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("风速异常").append(" ❌\n");
                            }
                            break;
                        case STEP_METEOROLOGICAL_WINDDIRECTION:
                            if (mMeteorologicalWindDirectionAvailable) {
                                mPrintSystemTest.append("风向正常").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("风向异常").append(" ❌\n");
                            }
                            break;

                        /** 其他模块连接检查 **/
                        case STEP_GPS_CONN:
                            if (mEdgeComputing.getGPSLocator().getConnStatus() == ConnStatus.CONNECTED) {
                                mPrintSystemTest.append("gps模块已连接").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("gps模块未连接").append(" ❌\n");
                            }
                            break;
                        case STEP_ALICLOUD_CONN:
                            if (mEdgeComputing.getAliCloudConnStatus() == ConnStatus.CONNECTED) {
                                mPrintSystemTest.append("阿里云服务器已连接").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("阿里云服务器断开连接").append(" ❌\n");
                            }
                            break;
                        case STEP_POWER_SUPPLY_CONN:
                            if (mEdgeComputing.getPowerSupplyController().getConnStatus() == ConnStatus.CONNECTED) {
                                mPrintSystemTest.append("边缘计算模块供电器已连接").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            } else {
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("边缘计算模块供电器未连接").append(" ❌\n");
                            }
                            break;

                        /** 备飞测试 **/
                        case STEP_SHORTCUT_READY_FLYING_INIT:
                            // The result field is cleared before the command is sent, so an
                            // outcome left from the previous round cannot count for this one;
                            // actionResult, mAlarm and the timeout start are reset along with it.
                            mShortcutReadyFlyingResult = TestResult.RESULT_UNKNOWN;
                            mControlCenter.OneClickFlightPreparation();
                            mPrintSystemTest.append("一键备飞测试开始\n");
                            mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            actionResult = 0;
                            mAlarm = 0;
                            waitTimestamp = System.currentTimeMillis();
                            break;
                        case STEP_SHORTCUT_READY_FLYING:
                            // Bits 0x1 and 0x2 are set on the first tick without reading the
                            // device. After that, each bit waits for both its device state and the
                            // bit before it: drone powered on (0x4), bar unlocked (0x8), canopy
                            // open (0x10). If bar and canopy are already in place, 0x8 and 0x10
                            // are set on the same tick, because the bar is checked first.
                            if ((actionResult & 0x1) == 0) {
                                actionResult |= 0x1;
                                mPrintSystemTest.append("遥控器已开机").append(" ✅\n");
                            }
                            if ((actionResult & 0x2) == 0 && (actionResult & 1) > 0) {
                                actionResult |= 0x2;
                                mPrintSystemTest.append("遥控器USB数据线已插入").append(" ✅\n");
                            }
                            if (mCharger.getDroneSwitch().getDroneStatus() == DroneSwitchState.DRONE_STATUS_POWER_ON) {
                                if ((actionResult & 0x4) == 0 && (actionResult & 2) > 0) {
                                    actionResult |= 0x4;
                                    mPrintSystemTest.append("无人机已开机").append(" ✅\n");
                                }
                            }
                            if (mPositionBar.getPositionBarState() == PositionBarState.POSITION_BAR_STATUS_UNLOCKED) {
                                if ((actionResult & 0x8) == 0 && (actionResult & 4) > 0) {
                                    actionResult |= 0x8;
                                    mPrintSystemTest.append("归中杆已松开").append(" ✅\n");
                                }
                            }
                            if (mCanopy.getCanopyState() == CanopyState.CANOPY_STATUS_OPEN) {
                                if ((actionResult & 0x10) == 0 && (actionResult & 0x8) > 0) {
                                    actionResult |= 0x10;
                                    mPrintSystemTest.append("防雨盖已打开").append(" ✅\n");
                                }
                            }
                            // The success event sets 0x20 whether or not the five status bits are
                            // set yet; a failure event marks the step failed, and the test ends on
                            // this tick.
                            if (mShortcutReadyFlyingResult == TestResult.RESULT_SUCCESS) {
                                actionResult |= 0x20;
                            }else if(mShortcutReadyFlyingResult == TestResult.RESULT_STEP_FAIL){
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("一键备飞测试失败,alarm code 为 ").append(mAlarm).append(" ❌\n");
                            }

                            // The limit is 60 * 2000 ms, which is 120 s. If all five status bits
                            // (0x1F) are set by then, the missing success event is treated as
                            // received; otherwise the step fails and the edge computing alarm
                            // parameter and code are printed.
                            if (System.currentTimeMillis() - waitTimestamp >= 60 * 2000) {
                                waitTimestamp = System.currentTimeMillis();
                                if (actionResult == 0x1F) {
                                    actionResult |= 0x20;
                                } else {
                                    result = TestResult.RESULT_STEP_FAIL;
                                    mPrintSystemTest.append("一键备飞测试超时,失败").append("TX_Alarm_Param ").append(mEdgeComputing.getCSAlarmParam()).append("TX_Alarm_Code ").append(mEdgeComputing.getCSAlarmCode()).append(" ❌\n");
                                }
                            }

                            // 0b111111 is 0x3F: five status bits plus the success bit. A success
                            // event that arrives early, say with actionResult at 0x27, keeps the
                            // step waiting until the remaining status bits are set.
                            if (actionResult == 0b111111) {
                                mPrintSystemTest.append("一键备飞测试完成").append(" ✅\n");
                                // The countdown text ends in "...60", and the next step rewrites
                                // the digits after the last '.' on each tick, so nothing
                                // containing '.' may be appended after it until the pause ends.
                                mPrintSystemTest.append("一键充电测试即将开始,请稍候...60");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                                waitTimestamp = System.currentTimeMillis();
                            }
                            break;
                        // A fixed 60 s pause comes before charging. Example countdown: 12 345 ms
                        // into the pause, 60 - 1 - 12 gives 47, which replaces the digits after
                        // the last '.'.
                        case STEP_SHORTCUT_READY_FLYING_END:
                            actionResult = 0;
                            if (System.currentTimeMillis() - waitTimestamp >= 60 * 1000) {
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                                waitTimestamp = System.currentTimeMillis();
                                mPrintSystemTest.append("\n");
                            } else{
                                mPrintSystemTest.delete(mPrintSystemTest.lastIndexOf(".") + 1, mPrintSystemTest.length());
                                mPrintSystemTest.append(60-1-(System.currentTimeMillis() - waitTimestamp) / 1000);
                            }
                            break;
                        /** 充电测试 **/
                        case STEP_SHORTCUT_CHARGING_INIT:
                            // Same reset as for flight preparation, with the charging command; the
                            // result field is cleared before the command is sent.
                            mShortcutChargingResult = TestResult.RESULT_UNKNOWN;
                            mControlCenter.OneClickChargingEnforcedly();
                            mPrintSystemTest.append("一键充电测试开始\n");
                            mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            actionResult = 0;
                            mAlarm = 0;
                            waitTimestamp = System.currentTimeMillis();
                            break;
                        case STEP_SHORTCUT_CHARGING:
                            // Charging stages, each needing the previous bit: bar locked 0x1,
                            // canopy closed 0x2, drone detected 0x4, drone off 0x8, and charger in
                            // any state other than UNCHARGE or FAULT 0x10. Bit 0x20 is then set
                            // without a device read once 0x10 is set, and 0x40 comes from the
                            // success event.
                            if (mPositionBar.getPositionBarState() == PositionBarState.POSITION_BAR_STATUS_LOCKED) {
                                if ((actionResult & 0x1) == 0) {
                                    actionResult |= 0x1;
                                    mPrintSystemTest.append("归中杆已收紧").append(" ✅\n");
                                }
                            }
                            if (mCanopy.getCanopyState() == CanopyState.CANOPY_STATUS_CLOSE) {
                                if ((actionResult & 0x2) == 0 && (actionResult & 0x1) > 0) {
                                    actionResult |= 0x02;
                                    mPrintSystemTest.append("防雨盖已关闭").append(" ✅\n");
                                }
                            }
                            if (mCharger.getBatteryManager().getBatteryDetectStatus() == BatteryDetectState.BATTERY_DETECT_YES) {
                                if ((actionResult & 0x4) == 0 && (actionResult & 0x2) > 0) {
                                    actionResult |= 0x04;
                                    mPrintSystemTest.append("检测到无人机").append(" ✅\n");
                                }
                            }
                            if (mCharger.getDroneSwitch().getDroneStatus() == DroneSwitchState.DRONE_STATUS_POWER_OFF) {
                                if ((actionResult & 0x8) == 0 && (actionResult & 0x4) > 0) {
                                    actionResult |= 0x08;
                                    mPrintSystemTest.append("无人机已关机").append(" ✅\n");
                                }
                            }
                            if (mCharger.getChargingStatus() != ChargeState.CHARGE_STATUS_UNCHARGE &&
                                    mCharger.getChargingStatus() != ChargeState.CHARGE_STATUS_FAULT) {
                                if ((actionResult & 0x10) == 0 && (actionResult & 0x8) > 0) {
                                    actionResult |= 0x10;
                                    mPrintSystemTest.append("充电中").append(" ✅\n");
                                }
                            }
                            if ((actionResult & 0x20) == 0 && (actionResult & 0x10) > 0) {
                                actionResult |= 0x20;
                                mPrintSystemTest.append("遥控器已关机").append(" ✅\n");
                            }
                            if (mShortcutChargingResult == TestResult.RESULT_SUCCESS) {
                                actionResult |= 0x40;
                            }else if(mShortcutChargingResult == TestResult.RESULT_STEP_FAIL){
                                result = TestResult.RESULT_STEP_FAIL;
                                mPrintSystemTest.append("一键充电测试失败,alarm code 为 ").append(mAlarm).append(" ❌\n");
                            }

                            // The same 120 s limit applies; with all six status bits (0b111111)
                            // set, the success bit 0x40 is supplied, otherwise the step fails with
                            // the alarm parameter and code.
                            if (System.currentTimeMillis() - waitTimestamp >= 60 * 2000) {
                                waitTimestamp = System.currentTimeMillis();
                                if (actionResult == 0b111111) {
                                    actionResult |= 0x40;
                                } else {
                                    result = TestResult.RESULT_STEP_FAIL;
                                    mPrintSystemTest.append("一键充电测试超时,失败").append("TX_Alarm_Param ").append(mEdgeComputing.getCSAlarmParam()).append("TX_Alarm_Code ").append(mEdgeComputing.getCSAlarmCode()).append(" ❌\n");
                                }
                            }

                            // 0b1111111 is 0x7F: all six status bits plus the success bit.
                            if (actionResult == 0b1111111) {
                                mPrintSystemTest.append("一键充电测试完成").append(" ✅\n");
                                mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            }
                            break;
                        // Unlike flight preparation, charging ends with no pause; this step only
                        // clears the mask and moves on.
                        case STEP_SHORTCUT_CHARGING_END:
                            actionResult = 0;
                            mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            break;
                        // A completed round sets RESULT_SUCCESS, which is logged and uploaded at
                        // the end of this tick but does not stop the test. testRound is raised
                        // before the message, so it prints the number of the round just finished,
                        // and a 60 s countdown begins.
                        case STEP_MAX:
                            result = TestResult.RESULT_SUCCESS;
                            testRound++;
                            waitTimestamp = System.currentTimeMillis();
                            mCheckStep = CheckStep.convert(mCheckStep.ordinal() + 1);
                            mPrintSystemTest.append("第 ").append(testRound).append(" 轮系统测试完成").append(" ✅\n");
                            mPrintSystemTest.append("新一轮系统测试即将开始,请稍候...60");
                            break;
                        // When the 60 s are up, the buffer is cleared and the next round starts at
                        // STEP_INIT. While waiting, result goes back to RESULT_UNKNOWN, so the
                        // success from STEP_MAX is logged only once per round.
                        case STEP_COOLING_DOWN:
                            if (System.currentTimeMillis() - waitTimestamp >= 60 * 1000) {
                                mPrintSystemTest.delete(0, mPrintSystemTest.length());
                                mCheckStep = CheckStep.STEP_INIT;
                            } else{
                                result = TestResult.RESULT_UNKNOWN;
                                mPrintSystemTest.delete(mPrintSystemTest.lastIndexOf(".") + 1, mPrintSystemTest.length());
                                mPrintSystemTest.append(60-1-(System.currentTimeMillis() - waitTimestamp) / 1000);
                            }
                            break;
                        default:
                            break;
                    }

                    // These checks run after every step, cool-down included, and override any
                    // result set above. When both links are down, both lines are appended and the
                    // device result, assigned last, is the one logged.
                    if (!isServerConnected) {
                        result = TestResult.RESULT_SERVER_DISCONNECTED;
                        mPrintSystemTest.append("第 ").append(testRound + 1).append(" 轮系统测试失败于mqtt服务器断开连接\n等待重连...\n");
                    }
                    if (!isDeviceConnected) {
                        result = TestResult.RESULT_DEVICE_DISCONNECTED;
                        mPrintSystemTest.append("第 ").append(testRound + 1).append(" 轮系统测试失败于黑砂设备断开连接\n等待重连...\n");
                    }

                    // The step name printed is the failing step, since a failed step does not
                    // advance.
                    if (result == TestResult.RESULT_STEP_FAIL) {
                        mPrintSystemTest.append("第 ").append(testRound + 1).append(" 轮系统测试失败于步骤 ").append(mCheckStep.toString()).append("\n等待重新开始...\n");
                    }
                    // Progress is the step ordinal divided by the ordinal of STEP_MAX in floating
                    // point, times 100. Example: ordinal 10 with STEP_MAX at 40 shows 25.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTxtInfo.setText(mPrintSystemTest.toString());
                            mScrollInfo.fullScroll(ScrollView.FOCUS_DOWN);
                            mProgressTotal.setProgress((int) ((float) mCheckStep.ordinal() / CheckStep.STEP_MAX.ordinal() * 100));
                        }
                    });
                    // A tick with a settled result writes exactly one log line, built from the
                    // result and, for failures, the number of the round in progress.
                    if (result != TestResult.RESULT_UNKNOWN) {
                        logStr = "";
                        switch (result) {
                            case RESULT_SUCCESS:
                                logStr = "System test round " + testRound + " complete.";
                                break;
                            case RESULT_STEP_FAIL:
                                logStr = "System test round " + (testRound + 1) + " failed in step " + mCheckStep.toString();
                                // Only the two one-click steps have an alarm to report, so only
                                // they append mAlarm.
                                if (mCheckStep == CheckStep.STEP_SHORTCUT_READY_FLYING || mCheckStep == CheckStep.STEP_SHORTCUT_CHARGING) {
                                    logStr += ",alarm code is " + mAlarm;
                                }
                                logStr += ".";
                                break;
                            case RESULT_SERVER_DISCONNECTED:
                                logStr = "System test round " + (testRound + 1) + " failed due to mqtt server disconnected.";
                                break;
                            case RESULT_DEVICE_DISCONNECTED:
                                logStr = "System test round " + (testRound + 1) + " failed due to EldeTix divice disconnected.";
                                break;
                            default:
                                break;
                        }
                        // createLog, writeLog and uploadLog run in that order on a new thread,
                        // keeping file and network work off the timer thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mHSLog.createLog();
                                mHSLog.writeLog(logStr);
                                mHSLog.uploadLog(mDNEST.getDeviceName());
                            }
                        }).start();
                        // 测试失败则停止系统测试
                        if (result != TestResult.RESULT_SUCCESS) {
                            // Only this task is cancelled; purge drops it from the timer queue,
                            // and the timer itself is kept for the next start.
                            mIsSystemTestRunning = false;
                            this.cancel();
                            mSystemTestTimer.purge();
                        }
                    }
                }
            };
            mSystemTestTimer.schedule(systemTestTask, 1000, 500);
        }
    }

    /**
     * 停止系统测试
     */
    public void stopSystemTest() {
        // Acts only while a test runs; after the task has stopped itself on a failure, the flag is
        // already false and nothing happens. The timer is cancelled and dropped because a
        // cancelled java.util.Timer accepts no new tasks, so the next start builds a new one.
        if (mIsSystemTestRunning) {
            if (mSystemTestTimer != null) {
                mSystemTestTimer.cancel();
                mSystemTestTimer = null;
            }
            mIsSystemTestRunning = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The stop text is shown here directly, since the refresh timer stops showing
                    // the system buffer once the flag is false.
                    mPrintSystemTest.append("测试已经停止");
                    mTxtInfo.setText(mPrintSystemTest.toString());
                    mScrollInfo.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    // ========================================== Canopy Test ==========================================
    private int mCanopyTestSuccessCount = 0;
    private int mCanopyTestFailCount = 0;
    /**
     * The header's two counts sit between the last '[' and the last ']', and updates delete that
     * span and insert the new pair. The task and printWindowUpdate both lock on the builder
     * itself.
     */
    private final StringBuilder mPrintCanopyTest = new StringBuilder();
    /**
     * Shared by all four fatigue tests; a java.util.Timer runs its tasks one at a time on a single
     * thread, so the tests take turns. It is cancelled only in onDestroy.
     */
    private Timer mFatigueTestTimer;
    /**
     * Kept so stopCanopyTest can cancel this task alone without disturbing the other tests on the
     * shared timer.
     */
    private TimerTask mCanopyTestTask;
    private boolean mIsCanopyTestRunning = false;

    /**
     * 防雨盖疲劳测试
     */
    public void startCanopyTest() {
        // Needs the system test idle, this test idle and both connections up; it can run alongside
        // the other fatigue tests.
        if(!mIsSystemTestRunning && !mIsCanopyTestRunning &&
                isServerConnected && isDeviceConnected) {
            mIsCanopyTestRunning = true;
            mCanopyTestSuccessCount = 0;
            mCanopyTestFailCount = 0;
            if (mFatigueTestTimer == null)
                mFatigueTestTimer = new Timer();
            synchronized (mPrintCanopyTest) {
                // Resets the header to "[0 , 0]" before the task is scheduled.
                mPrintCanopyTest.delete(0, mPrintCanopyTest.length())
                        .append("防雨盖测试次数([成功,失败]) : [")
                        .append(mCanopyTestSuccessCount)
                        .append(" , ")
                        .append(mCanopyTestFailCount)
                        .append("]\n\n");
            }
            // The cycle: step 0 brings the canopy to open; step 1 waits 5 s and closes it; step 2
            // waits for closed; step 3 waits 5 s and opens it; step 4 waits for open; step 5
            // counts a success and loops to step 1; step 6 counts a failure and goes back to step
            // 0. Steps 2 and 4 give up on a fault or after 60 s.
            mCanopyTestTask = new TimerTask() {
                private int testStep = 0;
                // Starting 5 s in the past makes step 0 act on the first tick instead of waiting.
                private long testTimestamp = System.currentTimeMillis() - 5 * 1000;
                @Override
                public void run() {
                    switch (testStep) {
                        case 0:
                            // Until the canopy is open, step 0 retries every 5 s: closed or
                            // unknown gets another open command and a fault gets a reset, while
                            // other states just wait.
                            if (System.currentTimeMillis() - testTimestamp >= 5 * 1000) {
                                testTimestamp = System.currentTimeMillis();
                                switch (mCanopy.getCanopyState()) {
                                    case CANOPY_STATUS_UNKNOWN:
                                    case CANOPY_STATUS_CLOSE:
                                        mCanopy.startOpening();
                                        Log.d(TAG, "run: Canopy Test Step = " + testStep);
                                        break;
                                    case CANOPY_STATUS_OPEN:
                                        // Open has been reached, so the 5 s wait before closing
                                        // starts now.
                                        testStep++;
                                        testTimestamp = System.currentTimeMillis();
                                        break;
                                    case CANOPY_STATUS_FAULT:
                                        mCanopy.resetState();
                                        Log.d(TAG, "run: Canopy Test Step = " + testStep);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 1:
                            if (System.currentTimeMillis() - testTimestamp >= 5 * 1000) {
                                mCanopy.startClosing();
                                Log.d(TAG, "run: Canopy Test Step = " + testStep);
                                testTimestamp = System.currentTimeMillis();
                                testStep++;
                            }
                            break;
                        case 2:
                            if (mCanopy.getCanopyState() == CanopyState.CANOPY_STATUS_CLOSE) {
                                testTimestamp = System.currentTimeMillis();
                                testStep++;
                            } else if (mCanopy.getCanopyState() == CanopyState.CANOPY_STATUS_FAULT) {
                                testStep = 6;
                            } else if (System.currentTimeMillis() - testTimestamp >= 60 * 1000) {
                                testStep = 6;
                            }
                            break;
                        case 3:
                            if (System.currentTimeMillis() - testTimestamp >= 5 * 1000) {
                                mCanopy.startOpening();
                                Log.d(TAG, "run: Canopy Test Step = " + testStep);
                                testTimestamp = System.currentTimeMillis();
                                testStep++;
                            }
                            break;
                        case 4:
                            if (mCanopy.getCanopyState() == CanopyState.CANOPY_STATUS_OPEN) {
                                testTimestamp = System.currentTimeMillis();
                                testStep++;
                            } else if (mCanopy.getCanopyState() == CanopyState.CANOPY_STATUS_FAULT) {
                                testStep = 6;
                            } else if (System.currentTimeMillis() - testTimestamp >= 60 * 1000) {
                                testStep = 6;
                            }
                            break;
                        case 5:
                            // Success returns to step 1, not step 0, because the canopy is already
                            // open.
                            testTimestamp = System.currentTimeMillis();
                            testStep = 1;
                            mCanopyTestSuccessCount++;
                            synchronized (mPrintCanopyTest) {
                                // Example: "[3 , 1]" becomes "[4 , 1]"; the span between the
                                // brackets is replaced whole, so counts of any width fit.
                                mPrintCanopyTest.delete(mPrintCanopyTest.lastIndexOf("[") + 1, mPrintCanopyTest.lastIndexOf("]"))
                                        .insert(mPrintCanopyTest.lastIndexOf("[") + 1, mCanopyTestSuccessCount + " , " + mCanopyTestFailCount);
                            }
                            break;
                        case 6:
                            // Failure returns to step 0, so the canopy is brought back to open
                            // before the next cycle.
                            testStep = 0;
                            mCanopyTestFailCount++;
                            synchronized (mPrintCanopyTest) {
                                mPrintCanopyTest.delete(mPrintCanopyTest.lastIndexOf("[") + 1, mPrintCanopyTest.lastIndexOf("]"))
                                        .insert(mPrintCanopyTest.lastIndexOf("[") + 1, mCanopyTestSuccessCount + " , " + mCanopyTestFailCount);
                            }
                            break;
                        default:
                            break;
                    }
                    // Any connection loss sends the test back to step 0 without counting a
                    // failure; this is checked after the step logic on every tick.
                    if (!isServerConnected || !isDeviceConnected || mCanopy.getConnectionState() == ConnStatus.DISCONNECTED) {
                        testStep = 0;
                    }
                }
            };
            // Ticks every 1 s after a 1 s delay.
            mFatigueTestTimer.schedule(mCanopyTestTask, 1000, 1000);
        }
    }

    /**
     * 停止防雨盖疲劳测试
     */
    public void stopCanopyTest() {
        // cancel returns true only if the task still had runs ahead, and purge then drops it from
        // the queue. The shared timer stays alive for the other fatigue tests, and the flag is
        // cleared either way.
        if (mIsCanopyTestRunning) {
            if (mCanopyTestTask.cancel())
                mFatigueTestTimer.purge();
            mIsCanopyTestRunning = false;
        }
    }

// ======================================== PosBar Test =======================================
    private int mPosBarTestSuccessCount = 0;
    private int mPosBarTestFailCount = 0;
    private final StringBuilder mPrintPosBarTest = new StringBuilder();
    private TimerTask mPosBarTestTask;
    private boolean mIsPosBarTestRunning = false;

    /**
     * 归中杆疲劳测试
     */
    public void startPosBarTest() {
        // Same start rule as the canopy test.
        if(!mIsSystemTestRunning && !mIsPosBarTestRunning &&
                isServerConnected && isDeviceConnected) {
            mIsPosBarTestRunning = true;
            mPosBarTestSuccessCount = 0;
            mPosBarTestFailCount = 0;
            if (mFatigueTestTimer == null)
                mFatigueTestTimer = new Timer();
            synchronized (mPrintPosBarTest) {
                mPrintPosBarTest.delete(0, mPrintPosBarTest.length())
                        .append("归中杆测试次数([成功,失败]) : [")
                        .append(mPosBarTestSuccessCount)
                        .append(" , ")
                        .append(mPosBarTestFailCount)
                        .append("]\n\n");
            }
            // Follows the canopy cycle with the position bar: step 0 brings it to unlocked by
            // releasing, step 1 tightens after 5 s, step 2 waits for locked, step 3 releases after
            // 5 s and step 4 waits for unlocked. A fault, or 60 s without the target state, counts
            // a failure.
            mPosBarTestTask = new TimerTask() {
                private int testStep = 0;
                // Starting 5 s in the past makes step 0 act on the first tick.
                private long testTimestamp = System.currentTimeMillis() - 5 * 1000;
                @Override
                public void run() {
                    switch (testStep) {
                        case 0:
                            if (System.currentTimeMillis() - testTimestamp >= 5 * 1000) {
                                testTimestamp = System.currentTimeMillis();
                                // Retries every 5 s: locked or unknown gets another release, a
                                // fault gets a reset, and unlocked moves on.
                                switch (mPositionBar.getPositionBarState()) {
                                    case POSITION_BAR_STATUS_UNKNOWN:
                                    case POSITION_BAR_STATUS_LOCKED:
                                        mPositionBar.startReleasing();
                                        Log.d(TAG, "run: Position Bar Test Step = " + testStep);
                                        break;
                                    case POSITION_BAR_STATUS_UNLOCKED:
                                        testStep++;
                                        testTimestamp = System.currentTimeMillis();
                                        break;
                                    case POSITION_BAR_STATUS_FAULT:
                                        mPositionBar.resetState();
                                        Log.d(TAG, "run: Position Bar Test Step = " + testStep);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 1:
                            if (System.currentTimeMillis() - testTimestamp >= 5 * 1000) {
                                mPositionBar.startTightening();
                                Log.d(TAG, "run: Position Bar Test Step = " + testStep);
                                testTimestamp = System.currentTimeMillis();
                                testStep++;
                            }
                            break;
                        case 2:
                            if (mPositionBar.getPositionBarState() == PositionBarState.POSITION_BAR_STATUS_LOCKED) {
                                testTimestamp = System.currentTimeMillis();
                                testStep++;
                            } else if (mPositionBar.getPositionBarState() == PositionBarState.POSITION_BAR_STATUS_FAULT) {
                                testStep = 6;
                            } else if (System.currentTimeMillis() - testTimestamp >= 60 * 1000) {
                                testStep = 6;
                            }
                            break;
                        case 3:
                            if (System.currentTimeMillis() - testTimestamp >= 5 * 1000) {
                                mPositionBar.startReleasing();
                                Log.d(TAG, "run: Position Bar Test Step = " + testStep);
                                testTimestamp = System.currentTimeMillis();
                                testStep++;
                            }
                            break;
                        case 4:
                            if (mPositionBar.getPositionBarState() == PositionBarState.POSITION_BAR_STATUS_UNLOCKED) {
                                testTimestamp = System.currentTimeMillis();
                                testStep++;
                            } else if (mPositionBar.getPositionBarState() == PositionBarState.POSITION_BAR_STATUS_FAULT) {
                                testStep = 6;
                            } else if (System.currentTimeMillis() - testTimestamp >= 60 * 1000) {
                                testStep = 6;
                            }
                            break;
                        case 5:
                            testTimestamp = System.currentTimeMillis();
                            // Success returns to step 1 because the bar is already unlocked.
                            testStep = 1;
                            mPosBarTestSuccessCount++;
                            synchronized (mPrintPosBarTest) {
                                // Example: "[0 , 0]" becomes "[1 , 0]" after the first full
                                // lock-and-release cycle.
                                mPrintPosBarTest.delete(mPrintPosBarTest.lastIndexOf("[") + 1, mPrintPosBarTest.lastIndexOf("]"))
                                        .insert(mPrintPosBarTest.lastIndexOf("[") + 1, mPosBarTestSuccessCount + " , " + mPosBarTestFailCount);
                            }
                            break;
                        case 6:
                            testStep = 0;
                            mPosBarTestFailCount++;
                            synchronized (mPrintPosBarTest) {
                                mPrintPosBarTest.delete(mPrintPosBarTest.lastIndexOf("[") + 1, mPrintPosBarTest.lastIndexOf("]"))
                                        .insert(mPrintPosBarTest.lastIndexOf("[") + 1, mPosBarTestSuccessCount + " , " + mPosBarTestFailCount);
                            }
                            break;
                        default:
                            break;
                    }
                    // A connection loss restarts at step 0 without counting a failure.
                    if (!isServerConnected || !isDeviceConnected || mPositionBar.getConnectionState() == ConnStatus.DISCONNECTED) {
                        testStep = 0;
                    }
                }
            };
            mFatigueTestTimer.schedule(mPosBarTestTask, 1000, 1000);
        }
    }

    /**
     * 停止归中杆疲劳测试
     */
    public void stopPosBarTest() {
        // Cancels only this task; the shared timer keeps running for the other fatigue tests.
        if (mIsPosBarTestRunning) {
            if (mPosBarTestTask.cancel())
                mFatigueTestTimer.purge();
            mIsPosBarTestRunning = false;
        }
    }

    // ======================================== Remote Control Test ========================================
    private int mRCTestSuccessCount = 0;
    private int mRCTestFailCount = 0;
    private final StringBuilder mPrintRCTest = new StringBuilder();
    private TimerTask mRCTestTask;
    private boolean mIsRCTestRunning = false;

    /**
     * 遥控器疲劳测试
     */
    public void startRCTest() {
        // Same start rule as the canopy and bar tests.
        if(!mIsSystemTestRunning && !mIsRCTestRunning &&
                isServerConnected && isDeviceConnected) {
            mIsRCTestRunning = true;
            mRCTestSuccessCount = 0;
            mRCTestFailCount = 0;
            if (mFatigueTestTimer == null)
                mFatigueTestTimer = new Timer();
            synchronized (mPrintRCTest) {
                mPrintRCTest.delete(0, mPrintRCTest.length())
                        .append("遥控器测试次数([成功,失败]) : [")
                        .append(mRCTestSuccessCount)
                        .append(" , ")
                        .append(mRCTestFailCount)
                        .append("]\n\n");
            }
            // The cycle toggles the remote control's power. From step 0, a powered-on remote is
            // turned off and awaited in step 4, a powered-off one is turned on and awaited in step
            // 3, and any other state waits. Step 3 goes to step 2 once it is on; step 2 turns it
            // off after 60 s; step 4 counts a success once it is off and moves to step 1, which
            // turns it on after 60 s. Waits longer than 80 s count a failure and return to step 0.
            mRCTestTask = new TimerTask() {
                private int testStep = 0;
                // No preset value is needed: step 0 does not read it, and every move out of step 0
                // sets it.
                private long testTimestamp;
                @Override
                public void run() {
                    switch (testStep) {
                        case 0:
                            // Step 0 acts on its first tick with no delay, unlike the canopy and
                            // bar tests.
                            switch (mRemoteControl.getRCPowerState()) {
                                case POWER_ON:
                                    mRemoteControl.RCTurnOff();
                                    testStep = 4;
                                    testTimestamp = System.currentTimeMillis();
                                    break;
                                case POWER_OFF:
                                    mRemoteControl.RCTurnOn();
                                    testStep = 3;
                                    testTimestamp = System.currentTimeMillis();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 1:
                            if (System.currentTimeMillis() - testTimestamp >= 60 * 1000) {
                                mRemoteControl.RCTurnOn();
                                testStep = 3;
                                testTimestamp = System.currentTimeMillis();
                            }
                            break;
                        case 2:
                            if (System.currentTimeMillis() - testTimestamp >= 60 * 1000) {
                                mRemoteControl.RCTurnOff();
                                testStep = 4;
                                testTimestamp = System.currentTimeMillis();
                            }
                            break;
                        case 3:
                            if (mRemoteControl.getRCPowerState() == PowerState.POWER_ON) {
                                testStep = 2;
                                testTimestamp = System.currentTimeMillis();
                            } else if (System.currentTimeMillis() - testTimestamp >= 80 * 1000) {
                                testStep = 0;
                                mRCTestFailCount++;
                                synchronized (mPrintRCTest) {
                                    mPrintRCTest.delete(mPrintRCTest.lastIndexOf("[") + 1, mPrintRCTest.lastIndexOf("]"))
                                            .insert(mPrintRCTest.lastIndexOf("[") + 1, mRCTestSuccessCount + " , " + mRCTestFailCount);
                                }
                            }
                            break;
                        case 4:
                            if (mRemoteControl.getRCPowerState() == PowerState.POWER_OFF) {
                                testStep = 1;
                                testTimestamp = System.currentTimeMillis();
                                // A success is counted only when power-off is confirmed, so a run
                                // that starts powered on scores its first success after one
                                // transition and each later one after a full on-off cycle.
                                mRCTestSuccessCount++;
                                synchronized (mPrintRCTest) {
                                    mPrintRCTest.delete(mPrintRCTest.lastIndexOf("[") + 1, mPrintRCTest.lastIndexOf("]"))
                                            .insert(mPrintRCTest.lastIndexOf("[") + 1, mRCTestSuccessCount + " , " + mRCTestFailCount);
                                }
                            } else if (System.currentTimeMillis() - testTimestamp >= 80 * 1000) {
                                testStep = 0;
                                mRCTestFailCount++;
                                synchronized (mPrintRCTest) {
                                    mPrintRCTest.delete(mPrintRCTest.lastIndexOf("[") + 1, mPrintRCTest.lastIndexOf("]"))
                                            .insert(mPrintRCTest.lastIndexOf("[") + 1, mRCTestSuccessCount + " , " + mRCTestFailCount);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // A connection loss returns to step 0 without counting a failure; no timestamp
                    // reset is needed because step 0 does not wait.
                    if (!isServerConnected || !isDeviceConnected || mRemoteControl.getConnectionStatus() == ConnStatus.DISCONNECTED) {
                        testStep = 0;
                    }
                }
            };
            mFatigueTestTimer.schedule(mRCTestTask, 1000, 1000);
        }
    }

    /**
     * 停止遥控器疲劳测试
     */
    public void stopRCTest() {
        if (mIsRCTestRunning) {
            if (mRCTestTask.cancel())
                mFatigueTestTimer.purge();
            mIsRCTestRunning = false;
        }
    }

    // ========================================= Drone Test =========================================
    private int mDroneTestSuccessCount = 0;
    private int mDroneTestFailCount = 0;
    private final StringBuilder mPrintDroneTest = new StringBuilder();
    private TimerTask mDroneTestTask;
    private boolean mIsDroneTestRunning = false;

    /**
     * 无人机疲劳测试
     */
    public void startDroneTest() {
        // Besides the usual rule, this refuses to start while the position bar test runs, because
        // it can move the bar itself.
        if(!mIsSystemTestRunning && !mIsDroneTestRunning && !mIsPosBarTestRunning &&
                isServerConnected && isDeviceConnected) {
            mIsDroneTestRunning = true;
            mDroneTestSuccessCount = 0;
            mDroneTestFailCount = 0;
            if (mFatigueTestTimer == null)
                mFatigueTestTimer = new Timer();
            synchronized (mPrintDroneTest) {
                mPrintDroneTest.delete(0, mPrintDroneTest.length())
                        .append("无人机测试次数([成功,失败]) : [")
                        .append(mDroneTestSuccessCount)
                        .append(" , ")
                        .append(mDroneTestFailCount)
                        .append("]\n\n");
            }
            // Toggles drone power the way the remote control test toggles its power: off goes to
            // on and is awaited in step 3, on goes to off and is awaited in step 4. Steps 2 and 1
            // pause 60 s between commands, 80 s waits count a failure, and a success is counted on
            // confirmed power-off.
            mDroneTestTask = new TimerTask() {
                private int testStep = 0;
                // Starting 20 s in the past makes step 0 act on the first tick.
                private long testTimestamp = System.currentTimeMillis() - 20 * 1000;
                @Override
                public void run() {
                    switch (testStep) {
                        case 0:
                            // Step 0 retries every 20 s. An unknown drone state moves the position
                            // bar instead: a locked bar is released, an unlocked or unknown one is
                            // tightened and a faulty one is reset, while other bar states do
                            // nothing.
                            if (System.currentTimeMillis() - testTimestamp >= 20 * 1000) {
                                testTimestamp = System.currentTimeMillis();
                                // 判断无人机是否在充电板上,执行相应操作
                                switch (mCharger.getDroneSwitch().getDroneStatus()) {
                                    case DRONE_STATUS_POWER_OFF:
                                        mCharger.getDroneSwitch().turnDroneON();
                                        testStep = 3;
                                        testTimestamp = System.currentTimeMillis();
                                        break;
                                    case DRONE_STATUS_POWER_ON:
                                        mCharger.getDroneSwitch().turnDroneOFF();
                                        testStep = 4;
                                        testTimestamp = System.currentTimeMillis();
                                        break;
                                    case DRONE_STATUS_UNKNOWN:
                                        switch (mPositionBar.getPositionBarState()) {
                                            case POSITION_BAR_STATUS_LOCKED:
                                                mPositionBar.startReleasing();
                                                break;
                                            case POSITION_BAR_STATUS_UNLOCKED:
                                            case POSITION_BAR_STATUS_UNKNOWN:
                                                mPositionBar.startTightening();
                                                break;
                                            case POSITION_BAR_STATUS_FAULT:
                                                mPositionBar.resetState();
                                                break;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 1:
                            if (System.currentTimeMillis() - testTimestamp >= 60 * 1000) {
                                mCharger.getDroneSwitch().turnDroneON();
                                testStep = 3;
                                testTimestamp = System.currentTimeMillis();
                            }
                            break;
                        case 2:
                            if (System.currentTimeMillis() - testTimestamp >= 60 * 1000) {
                                mCharger.getDroneSwitch().turnDroneOFF();
                                testStep = 4;
                                testTimestamp = System.currentTimeMillis();
                            }
                            break;
                        case 3:
                            if (mCharger.getDroneSwitch().getDroneStatus() == DroneSwitchState.DRONE_STATUS_POWER_ON) {
                                testStep = 2;
                                testTimestamp = System.currentTimeMillis();
                            } else if (System.currentTimeMillis() - testTimestamp >= 80 * 1000) {
                                testStep = 0;
                                // Failures restart the 20 s wait, so step 0 pauses before the next
                                // attempt.
                                testTimestamp = System.currentTimeMillis();
                                mDroneTestFailCount++;
                                synchronized (mPrintDroneTest) {
                                    mPrintDroneTest.delete(mPrintDroneTest.lastIndexOf("[") + 1, mPrintDroneTest.lastIndexOf("]"))
                                            .insert(mPrintDroneTest.lastIndexOf("[") + 1, mDroneTestSuccessCount + " , " + mDroneTestFailCount);
                                }
                            }
                            break;
                        case 4:
                            if (mCharger.getDroneSwitch().getDroneStatus() == DroneSwitchState.DRONE_STATUS_POWER_OFF) {
                                testStep = 1;
                                testTimestamp = System.currentTimeMillis();
                                mDroneTestSuccessCount++;
                                synchronized (mPrintDroneTest) {
                                    mPrintDroneTest.delete(mPrintDroneTest.lastIndexOf("[") + 1, mPrintDroneTest.lastIndexOf("]"))
                                            .insert(mPrintDroneTest.lastIndexOf("[") + 1, mDroneTestSuccessCount + " , " + mDroneTestFailCount);
                                }
                            } else if (System.currentTimeMillis() - testTimestamp >= 80 * 1000) {
                                testStep = 0;
                                testTimestamp = System.currentTimeMillis();
                                mDroneTestFailCount++;
                                synchronized (mPrintDroneTest) {
                                    mPrintDroneTest.delete(mPrintDroneTest.lastIndexOf("[") + 1, mPrintDroneTest.lastIndexOf("]"))
                                            .insert(mPrintDroneTest.lastIndexOf("[") + 1, mDroneTestSuccessCount + " , " + mDroneTestFailCount);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // A connection loss restarts step 0 with a fresh 20 s wait.
                    if (!isServerConnected || !isDeviceConnected || mCharger.getConnectionStatus() == ConnStatus.DISCONNECTED) {
                        testStep = 0;
                        testTimestamp = System.currentTimeMillis();
                    }
                    // 归中杆测试运行时停止无人机测试
                    if (mIsPosBarTestRunning) {
                        // stopDroneTest cancels this task from inside its own run: the current
                        // tick finishes and no later tick runs.
                        stopDroneTest();
                    }
                }
            };
            mFatigueTestTimer.schedule(mDroneTestTask, 1000, 1000);
        }
    }

    /**
     * Works like the other fatigue stops; the drone task also calls it on itself when it finds a
     * position bar test running.
     */
    public void stopDroneTest() {
        if (mIsDroneTestRunning) {
            if (mDroneTestTask.cancel())
                mFatigueTestTimer.purge();
            mIsDroneTestRunning = false;
        }
    }

    // ====================== Firmware Update ============================
    private Timer mScheduleTimer;
    private TimerTask mFirmwareUpdateTask;
    /**
     * While set, a second update is refused, and printWindowUpdate shows the update buffer when no
     * test is running; the task clears it 2 s after it finishes or fails.
     */
    private boolean mIsFirmwareUpdating = false;
    private int mUpdateProgress = 0;  // 更新进度[0-100]
    /**
     * Written by onThingsPost with the control center's latest firmware code and read by the
     * update task; reset to THING_CODE_NOT_AVAILABLE at the start and at the end, so a code from
     * an earlier update is not reused.
     */
    private ThingCode mUpdateThingCode = ThingCode.THING_CODE_NOT_AVAILABLE;
    /**
     * The task keeps the progress number between the last '[' and the last '%' of this buffer.
     */
    private final StringBuilder mPrintFirmwareUpdate = new StringBuilder();

    /**
     * 开始更新固件
     *
     * @param type      1 : T100固件
     *                  2 : K100固件
     * @param fileName  固件文件名
     */
    public void startFirmwareUpdate(int type, String fileName) {
        // Nothing here starts the transfer; the task only reads the firmware updater and the
        // control center codes. Type 1 waits for the T100 codes, and any other type waits for the
        // CAN codes.
        if (!mIsFirmwareUpdating) {
            mIsFirmwareUpdating = true;
            mUpdateProgress = 0;
            mUpdateThingCode = ThingCode.THING_CODE_NOT_AVAILABLE;
            // Created on first use and kept between updates; each finished task cancels itself and
            // is purged, and the timer itself is cancelled only in onDestroy.
            if (mScheduleTimer == null)
                mScheduleTimer = new Timer();
            if (type == 1) {
                mPrintFirmwareUpdate.delete(0, mPrintFirmwareUpdate.length())
                        .append("T100固件更新开始\n更新的固件名:")
                        .append(fileName)
                        .append("\n");
            } else if (type == 2){
                mPrintFirmwareUpdate.delete(0, mPrintFirmwareUpdate.length())
                        .append("K100固件更新开始\n更新的固件名:")
                        .append(fileName)
                        .append("\n");
            }

            // Steps: 0 waits for a positive file size and prints it with "[0%]"; 1 waits for
            // UPDATING; 2 tracks progress until completion; 3 prints the completion line; 4 holds
            // the final text for 2 s, then clears the flag and code and cancels the task.
            mFirmwareUpdateTask = new TimerTask() {
                private byte updateStep = 0;
                // Overwritten before step 4 reads it, whether step 4 is reached through step 3 or
                // through a failure.
                private long timeStamp = System.currentTimeMillis();
                @Override
                public void run() {
                    switch (updateStep) {
                        case 0:
                            // Step 0 has no timeout: if the updater never reports a size, the task
                            // keeps polling every 500 ms until a failure code arrives.
                            if (mFirmwareUpdater.getFirmwareFileSize() > 0) {
                                mPrintFirmwareUpdate.append("文件大小为: ")
                                        .append(mFirmwareUpdater.getFirmwareFileSize())
                                        .append(" Bytes\n固件更新中...\n[0%]\n");
                                updateStep++;
                            }
                            break;
                        case 1:
                            // Once UPDATING is seen, progress tracking moves to step 2.
                            if (mFirmwareUpdater.getUpdateState() == FirmwareUpdateState.UPDATE_STATE_UPDATING) {
                                updateStep++;
                            }
                            break;
                        case 2:
                            // While the received size is positive, only the percentage is updated.
                            // Completion is checked only when the size reads zero, and it needs
                            // both COMPLETED and the success code of this type (T100 for 1, CAN
                            // otherwise) stored by onThingsPost.
                            if (mFirmwareUpdater.getReceivedSize() > 0) {
                                // The percentage is computed in integers, and step 0 has already
                                // seen a positive file size. Example: 512000 bytes received of
                                // 2048000 gives 25.
                                mUpdateProgress = mFirmwareUpdater.getReceivedSize() * 100 /
                                        mFirmwareUpdater.getFirmwareFileSize();
                            } else if (mFirmwareUpdater.getUpdateState() == FirmwareUpdateState.UPDATE_STATE_COMPLETED
                                    && mUpdateThingCode == (type == 1 ? ThingCode.THING_CODE_T100_FIRMWARE_UPDATED_SUCCESSFUL
                                    : ThingCode.THING_CODE_CAN_FIRMWARE_UPDATED_SUCCESSFUL)) {
                                updateStep++;
                                mUpdateProgress = 100;
                            }
                            // Example: "[25%]" becomes "[40%]"; only the digits between the last
                            // '[' and '%' change.
                            mPrintFirmwareUpdate.delete(mPrintFirmwareUpdate.lastIndexOf("[") + 1, mPrintFirmwareUpdate.lastIndexOf("%"))
                                    .insert(mPrintFirmwareUpdate.lastIndexOf("[") + 1, mUpdateProgress);
                            break;
                        case 3:
                            mPrintFirmwareUpdate.append("固件更新完成!\n");
                            timeStamp = System.currentTimeMillis();
                            updateStep++;
                            break;
                        case 4:
                            if (System.currentTimeMillis() - timeStamp >= 2 * 1000) {
                                mIsFirmwareUpdating = false;
                                mUpdateThingCode = ThingCode.THING_CODE_NOT_AVAILABLE;
                                // Cancels only this task; the timer stays for the next update.
                                this.cancel();
                                mScheduleTimer.purge();
                            }
                            break;
                        default:
                            break;
                    }
                    // The failure code of this type aborts the update. Before step 3, it prints
                    // the failure and jumps to step 4, which ends the task after 2 s.
                    if (mUpdateThingCode == (type == 1 ? ThingCode.THING_CODE_T100_FIRMWARE_UPDATED_FAILED
                            : ThingCode.THING_CODE_CAN_FIRMWARE_UPDATED_FAILED)) {
                        if (updateStep < 3) {
                            mPrintFirmwareUpdate.append("固件更新失败!\n");
                            timeStamp = System.currentTimeMillis();
                            updateStep = 4;
                        }
                    }
                }
            };
            // The first check runs after 500 ms, then every 500 ms.
            mScheduleTimer.schedule(mFirmwareUpdateTask, 500, 500);
        } else {
            // A second call while an update is being watched only shows a toast; the running task
            // is left as it is.
            Toast.makeText(MainActivity.this, "固件更新中，请稍后操作", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created once in printWindowUpdate and cancelled in onDestroy.
     */
    private Timer mWindowTimer;

    /**
     * 控制界面的更新
     */
    private void printWindowUpdate() {
        // Refreshes the UI every 500 ms on its own Timer, cancelled in onDestroy. Only one source
        // is shown, in this priority: system test, then the fatigue tests with all four builders
        // joined, then the firmware update.
        mWindowTimer = new Timer();
        // Runs at once, then every 500 ms; each tick only posts a Runnable to the UI thread and
        // does not wait for it.
        mWindowTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mIsSystemTestRunning) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTxtInfo.setText(mPrintSystemTest.toString());
                            mScrollInfo.fullScroll(ScrollView.FOCUS_DOWN);
                            // Same progress formula as the system-test task: the step ordinal over
                            // the STEP_MAX ordinal, times 100.
                            mProgressTotal.setProgress((int) ((float) mCheckStep.ordinal()
                                        / CheckStep.STEP_MAX.ordinal()
                                        * 100));
                        }
                    });
                } else  if (mIsCanopyTestRunning | mIsPosBarTestRunning
                        | mIsRCTestRunning | mIsDroneTestRunning) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each builder is read under the lock its fatigue test writes it under.
                            StringBuilder text = new StringBuilder();
                            // All four buffers are shown in this fixed order whenever any fatigue
                            // test runs. A stopped test still shows its last counts, and a test
                            // never started shows nothing.
                            for (StringBuilder print : new StringBuilder[] {mPrintCanopyTest,
                                    mPrintPosBarTest, mPrintRCTest, mPrintDroneTest}) {
                                synchronized (print) {
                                    text.append(print);
                                }
                            }
                            mTxtInfo.setText(text.toString());
                        }
                    });
                } else if (mIsFirmwareUpdating) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress bar takes the 0 to 100 percentage straight from the
                            // update task.
                            mTxtInfo.setText(mPrintFirmwareUpdate);
                            mScrollInfo.fullScroll(ScrollView.FOCUS_DOWN);
                            mProgressTotal.setProgress(mUpdateProgress);
                        }
                    });
                }
            }
        }, 0, 500);
    }

    /**
     * 给ViewPager做适配
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The behavior flag is the one chosen in initView.
         */
        public MyPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance, so each page keeps the fragment created in initView.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Must equal the number of fragments and toolbar titles built in initView.
            return 8;
        }

    }
}
